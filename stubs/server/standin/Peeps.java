// Stand-in for the app's web service, which can't be had: the peep sets, slots and layers of a zone.
package standin;

import static standin.Data.*;
import static standin.StandInServer.BASE;

import com.google.gson.*;

import java.util.*;

/** One set per enabled licensed edition (+ the easter-egg set), each with the same three slots. */
final class Peeps {
    private static final String[][] SLOTS = {{"F", "left", "Her"}, {"M", "right", "Him"}, {"U", "left", "Kid"}};

    private Peeps() { }

    static JsonArray sets(JsonObject user, String zone, Forecast.Wx w, List<String> wear, int scale, String feedUrl) {
        List<JsonObject> editions = new ArrayList<>();
        JsonArray licensed = user.getAsJsonArray("licensed_editions");
        for (JsonElement e : licensed) if (num(e.getAsJsonObject(), "enabled", 0) == 1) editions.add(e.getAsJsonObject());
        if (editions.isEmpty() && licensed.size() > 0) editions.add(licensed.get(0).getAsJsonObject()); // a peep needs a set
        if (num(user, "easter_eggs", 0) == 1) editions.add(Data.EASTER_EGG);
        String scene = w.precip == 2 ? "snow" : w.precip == 1 ? "rain" : w.sky == 2 ? "cloudy" : "clear";
        List<JsonObject> sets = new ArrayList<>();
        for (JsonObject ed : editions) {
            String name = str(ed, "name");
            List<JsonObject> slots = new ArrayList<>();
            for (String[] sl : SLOTS) {
                slots.add(o("edition_id", name, "name", sl[2], "gender", sl[0], "spine", sl[1],
                        "layers", layers(name, sl, scene + (w.day ? "" : "_night"), wear, scale, feedUrl)));
            }
            sets.add(o("set_name", str(ed, "title") + " - " + zone, "edition_name", name, "set_id", name + "-" + zone,
                    "inside", false, "easter_egg", ed == Data.EASTER_EGG, "force_default_slot", false,
                    "default_slot_index", 1, "slots", a(slots)));
        }
        return a(sets);
    }

    /** Layers, top first: social, clothing, figure, feed (last slot only), spine, background. */
    private static JsonArray layers(String ed, String[] slot, String scene, List<String> wear, int scale, String feedUrl) {
        boolean left = slot[1].equals("left");
        int dx = left ? 47 : -47; // the figure stands clear of the spine
        JsonObject items = Data.CLOTHING.getAsJsonObject("items");
        List<JsonObject> ls = new ArrayList<>();
        int sx = left ? 274 : 6;
        ls.add(layer("social", img("social", 40, 40, scale), sx, 6, 40, 40, false, new JsonArray(),
                a(List.of(hotspot(sx, 6, 40, 40, "social", "", "")))));
        for (String item : wear) {
            JsonObject it = items.getAsJsonObject(item);
            JsonArray b = it.getAsJsonArray("box");
            int x = b.get(0).getAsInt() + dx, y = b.get(1).getAsInt(), bw = b.get(2).getAsInt(), bh = b.get(3).getAsInt();
            JsonObject label = o("text", str(it, "label"), "hpos", "" + x / 2, "vpos", "" + (y + bh / 2 - 10) / 2,
                    "width", "" + bw / 2, "right", "0");
            ls.add(layer(item, img(ed + "_" + item, bw, bh, scale), x, y, bw, bh, false, a(List.of(label)),
                    a(List.of(hotspot(x, y, bw, bh, "url", BASE + "/page/" + item, "swackett")))));
        }
        JsonArray f = Data.CLOTHING.getAsJsonArray("figure");
        int fw = f.get(2).getAsInt(), fh = f.get(3).getAsInt();
        ls.add(layer("figure", img(ed + "_figure_" + slot[0].toLowerCase(), fw, fh, scale), f.get(0).getAsInt() + dx, f.get(1).getAsInt(),
                fw, fh, false, new JsonArray(), new JsonArray()));
        // A feed only in the last slot: a slot with one can't be composited (share, widgets), so the first slots
        // (the widgets' 0 and 1) are all pictures.
        if (slot == SLOTS[SLOTS.length - 1]) {
            JsonObject feed = layer("feed", feedUrl, left ? 94 : 0, 372, 226, 34, false, new JsonArray(), new JsonArray());
            feed.addProperty("is_feed", true);
            ls.add(feed);
        }
        ls.add(layer("spine_" + slot[1], img("spine_" + slot[1], 94, 410, scale), left ? 0 : 226, 0, 94, 410, false,
                new JsonArray(), new JsonArray()));
        ls.add(layer("background", img(ed + "_bg_" + scene, 320, 410, scale), 0, 0, 320, 410, true, new JsonArray(), new JsonArray()));
        return a(ls);
    }

    private static String img(String name, int w, int h, int scale) {
        return BASE + "/image/" + name + ".png?w=" + w * scale + "&h=" + h * scale;
    }

    private static JsonObject layer(String name, String image, int x, int y, int w, int h, boolean background,
                                    JsonArray labels, JsonArray active) {
        return o("name", name, "image", image, "bbox", o("x", "" + x, "y", "" + y, "width", "" + w, "height", "" + h),
                "labels", labels, "active", active, "background_layer", background, "is_feed", false);
    }

    private static JsonObject hotspot(int x, int y, int w, int h, String type, String url, String target) {
        return o("hpos", "" + x, "vpos", "" + y, "width", "" + w, "height", "" + h,
                "payload", o("type", type, "url", url, "target", target));
    }
}
