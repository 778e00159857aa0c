// Stand-in for the app's web service, which can't be had: a small working replacement on localhost:8642 (see SERVER.md).
package standin;

import static standin.Data.*;

import com.calmelin.swackett.models.*;
import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * The web service the app talks to, run in-process: {@link #start()}, {@link #stop()}, {@link #reset()}.
 * Accounts live in memory; every answer is computed from the request and the data files.
 */
public final class StandInServer {
    public static final int PORT = 8642;
    public static final String BASE = "http://localhost:" + PORT;
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html", PNG = "image/png";
    private static StandInServer running;

    private final HttpServer http;
    private final ExecutorService pool;

    private StandInServer() throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        // Each Robolectric sandbox loads this class anew: a server that another one started gives way.
        Object other = System.getProperties().get(HttpServer.class.getName());
        if (other instanceof HttpServer) ((HttpServer) other).stop(0);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        System.getProperties().put(HttpServer.class.getName(), http);
    }

    /** Starts the server on localhost:8642 unless it runs already; returns the running one. */
    public static synchronized StandInServer start() {
        if (running != null && System.getProperties().get(HttpServer.class.getName()) != running.http) {
            running.pool.shutdownNow();
            running = null;
        }
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new UncheckedIOException("stand-in server: cannot bind localhost:" + PORT, e);
            }
        }
        return running;
    }

    /** Stops the server if it runs. Accounts are kept until {@link #reset()}. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** Forgets all accounts (and restarts the id counters). */
    public static void reset() {
        Accounts.reset();
    }

    private void serve(HttpExchange ex) {
        try {
            Map<String, String> p = params(ex);
            String[] parts = ex.getRequestURI().getPath().split("/");
            String head = parts.length > 1 ? parts[1] : "", tail = parts.length > 2 ? parts[2] : "";
            String name = tail.replaceAll("\\.(png|gif)$", "");
            long now = System.currentTimeMillis();
            Place at = where(p);
            JsonObject u = head.equals("data") ? Accounts.user(Accounts.parseInt(p.get("id"))) : null;
            JsonObject ed = head.equals("edition") ? Data.EDITIONS.get(name.toLowerCase(Locale.US)) : null;
            int zone = Arrays.asList(Forecast.ZONES).indexOf(name);
            String page = head.equals("page") ? Pages.item(name) : null;
            if (!name.matches("[A-Za-z0-9_-]*")) send(ex, 404, HTML, "not found");
            else if (head.equals("account")) send(ex, 200, JSON, Accounts.handle(p));
            else if (u != null) send(ex, 200, JSON, Forecast.data(u, p));
            else if (head.equals("lookup")) send(ex, 200, JSON, lookup(p));
            else if (head.equals("image")) send(ex, 200, PNG, Pictures.shape(name, size(p, "w", 64), size(p, "h", 64)));
            else if (head.equals("radar") && name.startsWith("legend")) send(ex, 200, PNG, Pictures.legend(name, size(p, "w", 320), size(p, "h", 16)));
            else if (head.equals("radar")) {
                double lat = dbl(p.get("lat"), 0), lon = dbl(p.get("lon"), 0);
                List<BufferedImage> frames = Pictures.radar(lat, lon, Math.max(1, Math.min(3, Accounts.parseInt(p.get("z")))),
                        size(p, "w", 320), size(p, "h", 320), new Forecast(lat, lon).at(now), 6);
                if (tail.endsWith(".gif")) send(ex, 200, "image/gif", Pictures.gif(frames));
                else send(ex, 200, PNG, Pictures.png(frames.get(frames.size() - 1)));
            } else if (head.equals("alerts") && at != null) {
                send(ex, 200, HTML, Pages.alerts(at.name, new Forecast(at.lat, at.lon).alerts(now, at.metric)));
            } else if (head.equals("feed") && at != null && zone >= 0) {
                Forecast fc = new Forecast(at.lat, at.lon);
                send(ex, 200, HTML, Pages.feed(name, at.name, fc.at(fc.zoneTimes(now)[zone]), at.metric));
            } else if (ed != null) send(ex, 200, HTML, Pages.edition(ed));
            else if (page != null) send(ex, 200, HTML, page);
            else send(ex, 404, head.equals("data") ? JSON : HTML, head.equals("data") ? "{\"failure\":\"No such account\"}" : "not found");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", "stand-in server error: " + e);
            } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    /** GET /lookup: city=TEXT (prefix matches, then the others containing it) or lat=&lon= (nearest first). */
    private static String lookup(Map<String, String> p) {
        List<String[]> hits = new ArrayList<>();
        String q = p.getOrDefault("city", "").trim().toLowerCase(Locale.ROOT);
        for (int pass = 0; pass < 2 && !q.isEmpty(); pass++) {
            for (String[] r : Data.PLACES) {
                String c = r[1].toLowerCase(Locale.ROOT);
                if (pass == 0 ? c.startsWith(q) : !c.startsWith(q) && c.contains(q)) hits.add(r);
            }
        }
        if (q.isEmpty() && p.containsKey("lat") && p.containsKey("lon")) {
            hits = Data.nearest(dbl(p.get("lat"), 0), dbl(p.get("lon"), 0)).subList(0, 10);
        }
        List<JsonObject> out = new ArrayList<>();
        for (String[] r : hits) out.add(Data.place(r));
        return Data.asModel(Data.a(out), new TypeToken<List<LocationSearchResult>>() { }.getType());
    }

    private record Place(String name, double lat, double lon, boolean metric) { }

    /** The location of location_id (lat/lon parameters win, naming the nearest place) and its owner's unit, or null. */
    private static Place where(Map<String, String> p) {
        int id = Accounts.parseInt(p.get("location_id"));
        JsonObject u = Accounts.ownerOf(id);
        for (JsonElement e : u == null ? new JsonArray() : u.getAsJsonArray("locations")) {
            JsonObject l = e.getAsJsonObject();
            if (num(l, "location_id", 0) != id) continue;
            double lat = dbl(p.get("lat"), l.get("slat").getAsDouble()), lon = dbl(p.get("lon"), l.get("slon").getAsDouble());
            String name = p.containsKey("lat") ? Data.nearest(lat, lon).get(0)[1]
                    : str(l, "location_name").isEmpty() ? str(l, "city") : str(l, "location_name");
            return new Place(name, lat, lon, num(u, "metric", 0) == 1);
        }
        return null;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (ex.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static int size(Map<String, String> p, String k, int dflt) {
        int v = Accounts.parseInt(p.get(k));
        return v < 1 ? dflt : Math.min(v, 2048);
    }

    private static double dbl(String s, double dflt) {
        try {
            return s == null ? dflt : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
