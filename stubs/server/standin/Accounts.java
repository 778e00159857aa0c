// Stand-in for the app's web service, which can't be had: the account API (POST /account), kept in memory.
package standin;

import static standin.Data.*;

import com.calmelin.swackett.models.*;
import com.google.gson.*;

import java.util.*;

/** Users as the JSON of SwackettUser, by user_id. */
final class Accounts {
    private static final Map<Integer, JsonObject> USERS = new LinkedHashMap<>();
    private static int nextUser, nextLocation, nextUserEdition;
    /** Fields "save" takes over from the client when it sends them. */
    private static final String[] EDITABLE = {"first_name", "last_name", "user_email", "user_password", "metric",
            "favor", "language", "easter_eggs", "accept_push", "push_watches", "push_warnings",
            "temp_range_warm_above", "temp_range_hot_above", "temp_range_cold_below", "temp_range_frigid_below"};
    /** Defaults for what the client never sends: temperature ranges in F. */
    private static final Object[] DEFAULTS = {"language", "en", "metric", 0, "favor", 0, "easter_eggs", 0,
            "accept_push", 0, "push_watches", 0, "push_warnings", 0, "paid_adfree", 0,
            "temp_range_warm_above", 65, "temp_range_hot_above", 80, "temp_range_cold_below", 50,
            "temp_range_frigid_below", 32};

    static { reset(); }

    private Accounts() { }

    static synchronized void reset() {
        USERS.clear();
        nextUser = nextUserEdition = 1;
        nextLocation = 101;
    }

    static synchronized JsonObject user(int id) {
        JsonObject u = USERS.get(id);
        return u == null ? null : u.deepCopy();
    }

    /** The stored user owning a location id, or null. */
    static synchronized JsonObject ownerOf(int locationId) {
        for (JsonObject u : USERS.values()) {
            for (JsonElement l : u.getAsJsonArray("locations")) {
                if (num(l.getAsJsonObject(), "location_id", 0) == locationId) return u.deepCopy();
            }
        }
        return null;
    }

    /** Answers one POST /account as the JSON of a SwackettGetUserResponse. */
    static synchronized String handle(Map<String, String> p) {
        String action = p.getOrDefault("action", "");
        int id = parseInt(p.get("id"));
        JsonObject stored = USERS.get(id);
        switch (action) {
            case "create": {
                JsonObject u = parseUser(p.get("user"));
                if (u == null) return reply("No account was sent", null);
                if (!str(u, "user_email").isEmpty() && byEmail(str(u, "user_email")) != null) {
                    return reply("That email address is already registered", null);
                }
                if (!hasLocations(u)) return reply("An account needs a weather location", null);
                int userId = nextUser++;
                u.addProperty("user_id", userId);
                u.addProperty("paid_adfree", 0); // a new account is unpaid, whatever is sent
                fixLocations(u, userId, new HashSet<>());
                for (int i = 0; i < DEFAULTS.length; i += 2) {
                    JsonElement v = u.get((String) DEFAULTS[i]);
                    if (v == null || v.isJsonNull()) u.add((String) DEFAULTS[i], GSON.toJsonTree(DEFAULTS[i + 1]));
                }
                List<JsonObject> licensed = new ArrayList<>();
                for (JsonObject e : Data.EDITIONS.values()) {
                    if (e.get("free").getAsBoolean()) {
                        licensed.add(o("user_edition_id", nextUserEdition++, "name", str(e, "name"),
                                "title", str(e, "title"), "enabled", 1));
                    }
                }
                u.add("licensed_editions", a(licensed));
                USERS.put(userId, u);
                return reply(null, u);
            }
            case "login": {
                String email = p.getOrDefault("email", "").trim();
                JsonObject u = email.isEmpty() ? null : byEmail(email);
                if (u == null || !str(u, "user_password").equals(p.get("password"))) {
                    return reply("Invalid email or password", null);
                }
                return reply(null, u);
            }
            case "get":
                return stored == null ? reply("No such account", null) : reply(null, stored);
            case "save": {
                if (stored == null) return reply("No such account", null);
                JsonObject u = parseUser(p.get("user"));
                if (u == null) return reply("No account was sent", null);
                String email = str(u, "user_email");
                JsonObject other = email.isEmpty() ? null : byEmail(email);
                if (other != null && other != stored) return reply("That email address is already registered", null);
                if (u.has("locations") && !hasLocations(u)) return reply("An account needs a weather location", null);
                for (String k : EDITABLE) {
                    if (u.has(k) && !u.get(k).isJsonNull()) stored.add(k, u.get(k));
                }
                if (u.has("locations")) {
                    Set<Integer> own = new HashSet<>();
                    for (JsonElement l : stored.getAsJsonArray("locations")) own.add(num(l.getAsJsonObject(), "location_id", 0));
                    fixLocations(u, id, own);
                    stored.add("locations", u.get("locations"));
                    stored.add("primary_location_id", u.get("primary_location_id"));
                }
                if (u.has("licensed_editions")) {
                    for (JsonElement sent : u.getAsJsonArray("licensed_editions")) {
                        for (JsonElement mine : stored.getAsJsonArray("licensed_editions")) {
                            if (str(mine.getAsJsonObject(), "name").equalsIgnoreCase(str(sent.getAsJsonObject(), "name"))) {
                                mine.getAsJsonObject().addProperty("enabled", num(sent.getAsJsonObject(), "enabled", 0) == 1 ? 1 : 0);
                            }
                        }
                    }
                }
                return reply(null, stored);
            }
            case "reset":
                // This only checks that some account uses the address. No password is changed and
                // no message is sent, so a reset has no effect beyond the reply.
                return p.getOrDefault("email", "").isBlank() || byEmail(p.get("email").trim()) == null
                        ? reply("No account uses that email address", null) : reply(null, null);
            case "purchase":
                // Every purchase is refused. Since create forces paid_adfree to 0 and save never
                // copies it, no account ever becomes ad-free, and show-ads in GET /data stays
                // true.
                return reply("The purchase could not be verified: the licence service is not available", null);
            default:
                return reply("Unknown action '" + action + "'", null);
        }
    }

    private static String reply(String failure, JsonObject user) {
        List<JsonObject> editions = new ArrayList<>();
        for (JsonObject e : Data.EDITIONS.values()) editions.add(edition(e));
        return Data.asModel(o("failure", failure, "user", user, "editions", a(editions)), SwackettGetUserResponse.class);
    }

    /** A catalog entry as SwackettEdition JSON. */
    static JsonObject edition(JsonObject e) {
        String name = str(e, "name");
        return o("edition_id", num(e, "edition_id", 0), "name", name, "title", str(e, "title"),
                "credits", str(e, "credits"), "oneliner", str(e, "oneliner"), "copyright", str(e, "copyright"),
                "iphone_thumbnail", StandInServer.BASE + "/image/thumb_" + name + ".png?w=120&h=120",
                "info", StandInServer.BASE + "/edition/" + name);
    }

    /** The client's user JSON read through the app's SwackettUser model, or null. */
    private static JsonObject parseUser(String json) {
        try {
            SwackettUser u = json == null ? null : GSON.fromJson(json, SwackettUser.class);
            if (u == null) return null;
            JsonObject j = GSON.toJsonTree(u).getAsJsonObject();
            j.remove("failure");
            return j;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static boolean hasLocations(JsonObject u) {
        return u.has("locations") && u.get("locations").isJsonArray() && u.getAsJsonArray("locations").size() > 0;
    }

    private static JsonObject byEmail(String email) {
        for (JsonObject u : USERS.values()) if (str(u, "user_email").equalsIgnoreCase(email)) return u;
        return null;
    }

    /**
     * Gives every location that is not one of {@code own} a new id (temporary negative ids included), has
     * primary_location_id follow, sets user_id, and numbers sort_order in the order sent.
     */
    private static void fixLocations(JsonObject u, int userId, Set<Integer> own) {
        List<JsonObject> locs = new ArrayList<>();
        for (JsonElement l : u.getAsJsonArray("locations")) locs.add(l.getAsJsonObject());
        locs.sort(Comparator.comparingInt(l -> num(l, "sort_order", 0)));
        int prim = num(u, "primary_location_id", 0), newPrim = 0;
        JsonArray out = new JsonArray();
        for (JsonObject l : locs) {
            int old = num(l, "location_id", 0);
            int nid = old > 0 && own.contains(old) ? old : nextLocation++;
            if (old == prim && newPrim == 0) newPrim = nid;
            l.addProperty("location_id", nid);
            l.addProperty("user_id", userId);
            l.addProperty("sort_order", out.size());
            out.add(l);
        }
        u.add("locations", out);
        u.addProperty("primary_location_id", newPrim != 0 ? newPrim : num(locs.get(0), "location_id", 0));
    }

    static int parseInt(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
