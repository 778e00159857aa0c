// Stand-in for the app's web service, which can't be had: its HTML pages (alerts, editions, hotspot pages, feed layers).
package standin;

import static standin.Data.*;

import com.google.gson.*;

import java.util.*;

final class Pages {
    private Pages() { }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}</style></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** The alerts computed for a place. */
    static String alerts(String place, List<String[]> alerts) {
        StringBuilder b = new StringBuilder();
        if (alerts.isEmpty()) b.append("<p>No watches or warnings are in effect.</p>");
        else b.append("<ul>");
        for (String[] a : alerts) {
            b.append("<li class=\"alert\"><b>").append(esc(a[0])).append("</b> (").append(esc(a[1])).append(")<br>")
                    .append(esc(a[2])).append("</li>");
        }
        if (!alerts.isEmpty()) b.append("</ul>");
        return page("Watches and warnings for " + place, b.toString());
    }

    /** About an edition of the catalog. */
    static String edition(JsonObject e) {
        JsonObject m = Accounts.edition(e);
        String sale = e.get("free").getAsBoolean() ? "Included with every account."
                : "For sale: " + str(e, "price") + " (item " + str(e, "name").toLowerCase() + ").";
        return page(str(e, "title"), "<img src=\"" + esc(str(m, "iphone_thumbnail")) + "\" width=\"120\" height=\"120\">"
                + "<p>" + esc(str(e, "oneliner")) + "</p><p>" + esc(sale) + "</p><p>" + esc(str(e, "credits"))
                + "</p><p><small>" + esc(str(e, "copyright")) + "</small></p>");
    }

    /** A hotspot page about a piece of clothing: when the rules put it on. */
    static String item(String name) {
        JsonObject it = Data.CLOTHING.getAsJsonObject("items").getAsJsonObject(name);
        if (it == null) return null;
        List<String> when = new ArrayList<>();
        for (JsonElement b : Data.CLOTHING.getAsJsonArray("bands")) {
            JsonObject band = b.getAsJsonObject();
            for (JsonElement w : band.getAsJsonArray("wear")) {
                if (w.getAsString().equals(name)) when.add(str(band, "band") + " weather");
            }
        }
        for (String p : new String[]{"rain", "snow"}) {
            for (JsonElement w : Data.CLOTHING.getAsJsonArray(p)) if (w.getAsString().equals(name)) when.add(p);
        }
        return page(str(it, "label"), "<p>Worn for: " + esc(String.join(", ", when)) + ".</p>");
    }

    /** A feed layer: one line about a zone. */
    static String feed(String zone, String place, Forecast.Wx w, boolean metric) {
        return page(place + ", " + zone, "<p>" + esc(Forecast.look(w)[1]) + ", " + Forecast.degU(w.f, metric)
                + ", wind " + Forecast.wind(w.wind, metric) + ".</p>");
    }
}
