// Stand-in for the app's web service, which can't be had: its data files and JSON helpers.
package standin;

import com.google.gson.*;

import java.io.*;
import java.lang.reflect.Type;
import java.nio.charset.*;
import java.util.*;

/** The data files under resources/standin/ (read once, through the class loader) and small JSON helpers. */
final class Data {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Gazetteer rows: id, city, state, zip, county, country, lat, lon. */
    static final List<String[]> PLACES = new ArrayList<>();
    /** The edition catalog, by lower-cased name, as in editions.json. */
    static final Map<String, JsonObject> EDITIONS = new LinkedHashMap<>();
    static final JsonObject EASTER_EGG, CLOTHING;

    static {
        for (String line : text("gazetteer.csv").split("\n")) if (!line.isBlank() && !line.startsWith("#")) PLACES.add(line.trim().split(",", -1));
        JsonObject ed = JsonParser.parseString(text("editions.json")).getAsJsonObject();
        for (JsonElement e : ed.getAsJsonArray("editions")) {
            EDITIONS.put(e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.US), e.getAsJsonObject());
        }
        EASTER_EGG = ed.getAsJsonObject("easter_egg");
        CLOTHING = JsonParser.parseString(text("clothing.json")).getAsJsonObject();
    }

    private Data() { }

    private static String text(String name) {
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("standin/" + name)) {
            if (in == null) throw new IllegalStateException("stand-in data file missing: standin/" + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gazetteer rows, nearest to lat/lon first. */
    static List<String[]> nearest(double lat, double lon) {
        // Only the rows of gazetteer.csv can be returned, so the nearest row is used however far
        // away it lies. For example, it supplies the city in GET /data when follow-me sends a
        // position.
        List<String[]> l = new ArrayList<>(PLACES);
        l.sort(java.util.Comparator.comparingDouble(r -> km(lat, lon, Double.parseDouble(r[6]), Double.parseDouble(r[7]))));
        return l;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double c = Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    /** A gazetteer row as LocationSearchResult JSON. */
    static JsonObject place(String[] r) {
        return o("id", Integer.parseInt(r[0]), "weather_xml_code", r[5].toLowerCase(Locale.US) + "-" + r[0], "city", r[1],
                "state", r[2], "zip", r[3], "county", r[4], "country", r[5],
                "slat", Double.parseDouble(r[6]), "slon", Double.parseDouble(r[7]));
    }

    /** A JSON object from key/value pairs; values are JsonElements, Strings, Numbers, Booleans or null (left out). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof String) o.addProperty(k, (String) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        }
        return o;
    }

    static JsonArray a(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(i instanceof JsonElement ? (JsonElement) i : GSON.toJsonTree(i));
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k, int dflt) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? dflt : e.getAsInt();
        } catch (RuntimeException ex) {
            return dflt;
        }
    }

    /**
     * Parses what was built into the app's own model class and checks that every key sent survives
     * the round trip, i.e. is one of the model's @SerializedName fields. Returns the JSON text.
     */
    static String asModel(JsonElement built, Type model) {
        Object parsed = GSON.fromJson(built, model);
        same(built, GSON.toJsonTree(parsed, model), model.getTypeName().replaceAll(".*\\.", ""));
        return GSON.toJson(built);
    }

    private static void same(JsonElement sent, JsonElement back, String path) {
        if (sent.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
                JsonElement b = back.isJsonObject() ? back.getAsJsonObject().get(e.getKey()) : null;
                if (e.getValue().isJsonNull()) continue;
                if (b == null) throw new IllegalStateException(path + "." + e.getKey() + " is not a field of the app's model");
                same(e.getValue(), b, path + "." + e.getKey());
            }
        } else if (sent.isJsonArray()) {
            JsonArray s = sent.getAsJsonArray(), b = back.getAsJsonArray();
            for (int i = 0; i < s.size(); i++) same(s.get(i), b.get(i), path + "[" + i + "]");
        }
    }
}
