// Stand-in for the app's web service, which can't be had: a simple deterministic weather model and GET /data.
package standin;

import static standin.Data.*;
import static standin.StandInServer.BASE;

import com.calmelin.swackett.models.*;
import com.google.gson.*;

import java.time.*;
import java.time.format.*;
import java.util.*;

/**
 * Weather at a place: temperature from latitude, season and hour of local (solar) time plus a day-to-day
 * swing, and sky, precipitation and wind from a hash of the place and the 6-hour block. Same input, same answer.
 */
final class Forecast {
    static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    static final String[] ZONES = {"current", "today", "tonight", "tomorrow"};

    /** Conditions at one instant; temperatures in F, wind in mph, sky 0 clear / 1 partly / 2 cloudy, precip 0 / 1 rain / 2 snow. */
    static final class Wx {
        double f, feels;
        int sky, precip, pop, wind, humidity;
        boolean day;
    }

    final double lat;
    final long offset, cell;

    Forecast(double lat, double lon) {
        this.lat = lat;
        offset = Math.round(lon / 15) * HOUR;
        cell = Math.round(lat * 10) * 100_000L + Math.round(lon * 10);
    }

    /** Start of the local day holding utc, as a UTC instant. */
    long midnight(long utc) {
        return Math.floorDiv(utc + offset, DAY) * DAY - offset;
    }

    private double noise(long t, int salt) {
        long h = cell * 0x9E3779B97F4A7C15L + t * 0xC2B2AE3D27D4EB4FL + salt * 0x165667B19E3779F9L;
        h = (h ^ (h >>> 33)) * 0xff51afd7ed558ccdL;
        h = (h ^ (h >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return ((h ^ (h >>> 33)) >>> 11) * 0x1.0p-53;
    }

    /**
     * These conditions are computed from latitude, date, hour and a hash of the place, not from
     * any observed or forecast weather. Places that share a rounded tenth of a degree share the
     * same random draws for sky, rain and wind.
     */
    Wx at(long utc) {
        Wx w = new Wx();
        long local = utc + offset, dayNo = Math.floorDiv(local, DAY);
        double hour = Math.floorMod(local, DAY) / (double) HOUR;
        int doy = java.time.LocalDate.ofEpochDay(dayNo).getDayOfYear();
        double abs = Math.abs(lat), frac = hour / 24;
        double season = Math.cos(2 * Math.PI * (doy - 196) / 365.25) * (lat >= 0 ? 1 : -1);
        double swing = ((1 - frac) * noise(dayNo, 1) + frac * noise(dayNo + 1, 1) - 0.5) * 8;
        double c = 28 - 0.4 * abs + 0.25 * abs * season + 5 * Math.cos(2 * Math.PI * (hour - 15) / 24) + swing;
        long block = Math.floorDiv(local, 6 * HOUR);
        double cloud = noise(block, 2);
        w.sky = cloud < 0.4 ? 0 : cloud < 0.68 ? 1 : 2;
        w.pop = w.sky == 2 ? (int) (40 + noise(block, 3) * 60) : w.sky == 1 ? (int) (noise(block, 3) * 30) : 0;
        w.precip = w.pop >= 60 ? (c <= 1 ? 2 : 1) : 0;
        w.wind = (int) (2 + noise(block, 4) * 26);
        w.humidity = (int) (30 + cloud * 60);
        w.f = c * 9 / 5 + 32;
        w.feels = w.f < 50 ? w.f - w.wind * 0.4 : w.f > 80 ? w.f + (w.humidity - 40) * 0.024 * (w.f - 80) : w.f;
        w.day = hour >= 6 && hour < 19;
        return w;
    }

    /** Icon code ("01".."44") and text for the conditions. */
    static String[] look(Wx w) {
        if (w.precip == 2) return new String[]{w.day ? "22" : "44", "Snow"};
        if (w.precip == 1 && w.wind >= 22) return new String[]{w.day ? "15" : "41", "Thunderstorms"};
        if (w.precip == 1) return w.pop >= 80 ? new String[]{w.day ? "18" : "40", "Rain"} : new String[]{w.day ? "12" : "40", "Showers"};
        if (w.wind >= 24) return new String[]{"32", "Windy"};
        if (w.f >= 95 && w.day) return new String[]{"30", "Hot and sunny"};
        if (w.f <= 10) return new String[]{"31", "Bitter cold"};
        String[][] sky = w.day ? new String[][]{{"01", "Sunny"}, {"03", "Partly sunny"}, {"07", "Cloudy"}}
                : new String[][]{{"33", "Clear"}, {"35", "Partly cloudy"}, {"38", "Cloudy"}};
        return sky[w.sky];
    }

    /** The bare number, for the timelines: the app adds the degree sign there itself. */
    static String bare(double f, boolean metric) {
        return Long.toString(Math.round(metric ? (f - 32) * 5 / 9 : f));
    }

    static String deg(double f, boolean metric) {
        return bare(f, metric) + "\u00b0";
    }

    static String degU(double f, boolean metric) {
        return deg(f, metric) + (metric ? "C" : "F");
    }

    static String wind(int mph, boolean metric) {
        return metric ? Math.round(mph * 1.609) + " km/h" : mph + " mph";
    }

    /** Instant of each zone: now, this afternoon, the small hours of tonight, tomorrow afternoon. */
    long[] zoneTimes(long now) {
        long m = midnight(now);
        return new long[]{now, m + 15 * HOUR, m + 28 * HOUR, m + 39 * HOUR};
    }

    /** Clothing item names for the conditions, from clothing.json and the user's temp_range_* (F). */
    static List<String> wear(JsonObject user, Wx w) {
        JsonObject rules = Data.CLOTHING, items = rules.getAsJsonObject("items");
        List<String> out = new ArrayList<>();
        for (JsonElement b : rules.getAsJsonArray("bands")) {
            JsonObject band = b.getAsJsonObject();
            boolean hit = band.has("below") ? w.f < num(user, str(band, "below"), 0)
                    : !band.has("above") || w.f > num(user, str(band, "above"), 0);
            if (hit) {
                for (JsonElement i : band.getAsJsonArray("wear")) out.add(i.getAsString());
                break;
            }
        }
        if (w.precip > 0) {
            for (JsonElement i : rules.getAsJsonArray(w.precip == 1 ? "rain" : "snow")) {
                String slot = str(items.getAsJsonObject(i.getAsString()), "slot");
                out.removeIf(x -> str(items.getAsJsonObject(x), "slot").equals(slot));
                out.add(i.getAsString());
            }
        }
        return out;
    }

    /** Watches and warnings over the next three days: {title, when, text}. */
    List<String[]> alerts(long now, boolean metric) {
        List<String[]> out = new ArrayList<>();
        long m = midnight(now);
        for (int d = 0; d < 3; d++) {
            Wx hi = at(m + d * DAY + 15 * HOUR), lo = at(m + d * DAY + 28 * HOUR);
            String when = dayName(m + d * DAY, d);
            if (hi.f >= 95) out.add(new String[]{"Heat advisory", when, "Highs near " + degU(hi.f, metric) + ", feeling like " + degU(hi.feels, metric) + "."});
            if (lo.f <= 28) out.add(new String[]{"Freeze warning", d == 0 ? "Tonight" : when + " night", "Lows near " + degU(lo.f, metric) + "."});
            if (hi.precip == 2 || lo.precip == 2) out.add(new String[]{"Winter weather advisory", when, "Snow likely, " + Math.max(hi.pop, lo.pop) + "% chance."});
            if (hi.precip == 1 && hi.pop >= 85) out.add(new String[]{"Flood watch", when, "Heavy rain, " + hi.pop + "% chance."});
            if (Math.max(hi.wind, lo.wind) >= 25) out.add(new String[]{"Wind advisory", when, "Winds up to " + wind(Math.max(hi.wind, lo.wind), metric) + "."});
        }
        return out;
    }

    String dayName(long utc, int index) {
        return index == 0 ? "Today" : index == 1 ? "Tomorrow" : fmt(utc, "EEEE");
    }

    String fmt(long utc, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.US).format(Instant.ofEpochMilli(utc + offset).atOffset(ZoneOffset.UTC));
    }

    // ---------------------------------------------------------------- GET /data

    /** The SwackettData JSON for a stored user (see SERVER.md). */
    static String data(JsonObject user, Map<String, String> p) {
        boolean metric = num(user, "metric", 0) == 1;
        int scale = "2x".equals(p.get("s")) ? 2 : 1;
        JsonArray locations = user.getAsJsonArray("locations");
        JsonObject loc = locations.get(0).getAsJsonObject();
        for (JsonElement l : locations) {
            if (num(l.getAsJsonObject(), "location_id", 0) == num(user, "primary_location_id", 0)) loc = l.getAsJsonObject();
        }
        int locId = num(loc, "location_id", 0);
        double lat = loc.get("slat").getAsDouble(), lon = loc.get("slon").getAsDouble();
        boolean follow = num(loc, "follow_me", 0) == 1, here = false;
        String[] ll = p.getOrDefault("loc", "").split(",");
        if (follow && ll.length == 2) {
            try {
                lat = Double.parseDouble(ll[0].trim());
                lon = Double.parseDouble(ll[1].trim());
                here = true;
            } catch (NumberFormatException ignored) { }
        }
        String city = !here && !str(loc, "city").isEmpty() ? str(loc, "city") : Data.nearest(lat, lon).get(0)[1];
        String name = here || str(loc, "location_name").isEmpty() ? city : str(loc, "location_name");
        String where = "location_id=" + locId + (here ? String.format(Locale.US, "&lat=%.4f&lon=%.4f", lat, lon) : "");

        Forecast fc = new Forecast(lat, lon);
        long now = System.currentTimeMillis();
        long[] times = fc.zoneTimes(now);
        String[] tempLabel = {"Now", "High", "Low", "High"};
        List<JsonObject> zones = new ArrayList<>();
        List<String> tweets = new ArrayList<>();
        for (int z = 0; z < 4; z++) {
            Wx w = fc.at(times[z]);
            String[] look = look(w);
            List<String> wear = wear(user, w);
            List<String> wearText = new ArrayList<>();
            for (String i : wear) wearText.add(str(Data.CLOTHING.getAsJsonObject("items").getAsJsonObject(i), "label").toLowerCase(Locale.US));
            String weather = look[1] + ". " + tempLabel[z] + " " + degU(w.f, metric) + ", feels like " + degU(w.feels, metric)
                    + ". Wind " + wind(w.wind, metric) + ", " + w.pop + "% chance of precipitation.";
            zones.add(o("title", ZONES[z], "weather", weather, "icon", o("code", look[0]),
                    "temp", o("label", tempLabel[z], "value", deg(w.f, metric)),
                    "temp-alt", o("label", "Feels like", "value", deg(w.feels, metric)),
                    "badges", a(badges(user, w)),
                    "peeps", o("sets", Peeps.sets(user, ZONES[z], w, wear, scale, BASE + "/feed/" + ZONES[z] + "?" + where))));
            tweets.add("Swackett for " + name + ", " + ZONES[z] + ": " + look[1].toLowerCase(Locale.US) + ", "
                    + tempLabel[z].toLowerCase(Locale.US) + " " + degU(w.f, metric) + ". Wear: " + String.join(", ", wearText) + ".");
        }

        List<JsonObject> radar = new ArrayList<>();
        String[] radarLabel = {"Local", "Regional", "Wide"};
        for (int z = 1; z <= 3; z++) {
            String q = String.format(Locale.US, "?lat=%.4f&lon=%.4f&z=%d&w=%d&h=%d", lat, lon, z, 320 * scale, 320 * scale);
            radar.add(o("label", radarLabel[z - 1], "img", BASE + "/radar/loop.gif" + q, "final", BASE + "/radar/still.png" + q,
                    "animated", true, "legend_top_url", BASE + "/radar/legend_top.png?w=" + 320 * scale + "&h=" + 16 * scale,
                    "legend_bottom_url", BASE + "/radar/legend_bottom.png?w=" + 320 * scale + "&h=" + 16 * scale,
                    "width", 320 * scale, "height", 320 * scale));
        }

        String observed = fc.fmt(now, "h:mm a");
        JsonObject data = o("user-locations", o("locations", locations, "primary_location_id", num(user, "primary_location_id", locId)),
                "watches-and-warnings", BASE + "/alerts?" + where,
                "peeps", a(zones), "radar", a(radar),
                "timelines", o("hours", fc.hours(now, metric, observed), "days", fc.days(now, metric, observed)),
                "clear-cache", 0, "use-cache", 1, "online", true, "follow-me", follow ? 1 : 0,
                "badge-count", fc.alerts(now, metric).size(),
                "location", name, "location-city", city,
                "location-lat", String.format(Locale.US, "%.4f", lat), "location-lon", String.format(Locale.US, "%.4f", lon),
                "metric", metric, "zone-tweet-text", a(tweets), "show-ads", num(user, "paid_adfree", 0) != 1,
                "observation-time", observed);
        return Data.asModel(data, SwackettData.class);
    }

    private static List<JsonObject> badges(JsonObject user, Wx w) {
        List<JsonObject> b = new ArrayList<>();
        if (w.precip == 1) b.add(o("name", "rain", "class", "precip", "style", "spineBlueBadge", "icon", "rain", "label", w.pop + "%"));
        if (w.precip == 2) b.add(o("name", "snow", "class", "precip", "style", "spineCoolBadge", "icon", "snow", "label", w.pop + "%"));
        if (w.f > num(user, "temp_range_hot_above", 80)) b.add(o("name", "heat", "class", "temp", "style", "spineRedBadge", "label", "Hot"));
        if (w.f < num(user, "temp_range_frigid_below", 32)) b.add(o("name", "frigid", "class", "temp", "style", "spineCoolBadge", "label", "Frigid"));
        if (w.wind >= 20) b.add(o("name", "wind", "class", "wind", "style", "spineYellowBadge", "label", "Windy"));
        return b;
    }

    private JsonArray details(Wx w, boolean metric, boolean range, Wx low) {
        List<JsonObject> d = new ArrayList<>();
        d.add(o("key", "temp", "label", range ? "High" : "Temperature", "value", degU(w.f, metric)));
        if (range) d.add(o("key", "temp_low", "label", "Low", "value", degU(low.f, metric)));
        d.add(o("key", "real_feel", "label", "Feels like", "value", degU(w.feels, metric)));
        d.add(o("key", "precip", "label", "Precipitation", "value", w.pop + "%"));
        d.add(o("key", "wind", "label", "Wind", "value", wind(w.wind, metric)));
        d.add(o("key", "humidity", "label", "Humidity", "value", w.humidity + "%"));
        return a(d);
    }

    /** Next 12 hours, the first one now. */
    JsonObject hours(long now, boolean metric, String observed) {
        List<JsonObject> e = new ArrayList<>();
        long first = Math.floorDiv(now, HOUR) * HOUR, m = midnight(now);
        for (int i = 0; i < 12; i++) {
            long t = i == 0 ? now : first + i * HOUR;
            Wx w = at(t);
            String type = i == 0 ? "current" : t < m + 19 * HOUR && w.day ? "today" : t < m + 30 * HOUR ? "tonight" : "tomorrow";
            e.add(o("time", i == 0 ? "Now" : fmt(t, "h a"), "text", look(w)[1], "daylight", w.day, "real_feel", bare(w.feels, metric),
                    "details", details(w, metric, false, null), "icon", o("code", look(w)[0]), "type", type));
        }
        return o("type", "hours", "observation-time", observed, "entries", a(e));
    }

    /** Next 7 days: the afternoon's conditions, the night's low. */
    JsonObject days(long now, boolean metric, String observed) {
        List<JsonObject> e = new ArrayList<>();
        long m = midnight(now);
        for (int d = 0; d < 7; d++) {
            Wx hi = at(m + d * DAY + 15 * HOUR), lo = at(m + d * DAY + 28 * HOUR);
            e.add(o("time", dayName(m + d * DAY, d), "text", look(hi)[1], "daylight", true, "temp_low", bare(lo.f, metric),
                    "real_feel", bare(hi.f, metric), "details", details(hi, metric, true, lo), "icon", o("code", look(hi)[0]),
                    "type", d == 0 ? "today" : "tomorrow"));
        }
        return o("type", "days", "observation-time", observed, "entries", a(e));
    }
}
