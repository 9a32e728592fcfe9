/*
 * Stand-in for the IPTV panel (player_api.php, xmltv.php and the stream files under /live/,
 * /movie/, /series/ and /timeshift/) and for the app's own service at AppConfig's base URL (update
 * check and APK, notifications, app store, VPN key at the open-proxy path, images, trailers, and
 * the sign-up page at /). A small HTTP server on a loopback port: it reads its accounts and
 * catalogue from panel.json and its files from media/ (both in stubs/panel, or the folder named by
 * -Dpanel.dir) and answers from them. In the data, "{panel}", "{host}", "{port}" and "{now}" stand
 * for its own address, host, port and the current time in seconds.
 */
package panel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public final class PanelServer {
    private final HttpServer server;
    private final File dir;
    private final JsonObject data;
    private final String host;

    private PanelServer(String host, int port, File dir) throws IOException {
        this.host = host;
        this.dir = dir;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "panel.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        this.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "panel");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
    }

    /** Starts a panel on host:port (0: a free port) with the data in dir. */
    private static PanelServer start(String host, int port, File dir) throws IOException {
        PanelServer panel = new PanelServer(host, port, dir);
        panel.server.start();
        return panel;
    }

    /**
     * Starts one panel for this JVM on a free 127.0.0.1 port and points the app's settings at it
     * (AppConfig reads them once: call this first). When ltq.serverUrl is already set, it starts
     * nothing. Returns the panel's address.
     */
    public static synchronized String startShared() throws IOException {
        String running = System.getProperty("ltq.serverUrl");
        if (running != null) {
            return running;
        }
        PanelServer panel = start("127.0.0.1", 0, new File(System.getProperty("panel.dir", "stubs/panel")));
        System.setProperty("ltq.serverUrl", panel.getUrl());
        System.setProperty("ltq.baseUrl", panel.getUrl() + "/");
        System.setProperty("ltq.openProxyUrl", panel.getUrl() + "/securevpn/openproxy.php");
        System.setProperty("ltq.registerUrl", panel.getUrl() + "/");
        return panel.getUrl();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://" + host + ":" + getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            body.readAllBytes();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String[] parts = path.split("/");
            String name = parts.length > 0 ? parts[parts.length - 1] : "";
            if (path.equals("/player_api.php")) {
                playerApi(exchange, query);
            } else if (path.equals("/xmltv.php")) {
                xmltv(exchange, query);
            } else if (parts.length >= 5 && data.getAsJsonObject("files").has(parts[1])) {
                stream(exchange, parts[1], parts[2], parts[3], name.replaceFirst("\\.[^.]*$", ""));
            } else if (path.equals("/")) {
                send(exchange, 200, "text/html; charset=utf-8", data.get("home_page").getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/update")) {
                JsonObject updates = data.getAsJsonObject("updates");
                String username = query.get("username");
                sendJson(exchange, updates.has(String.valueOf(username)) ? updates.get(username) : updates.get("default"));
            } else if (path.equals("/notifications")) {
                sendJson(exchange, data.get("notifications"));
            } else if (path.equals("/appstore")) {
                sendJson(exchange, data.get("apps"));
            } else if (path.equals("/securevpn/openproxy.php")) {
                send(exchange, 200, "text/plain", data.get("vpn_key").getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") || path.startsWith("/apk/")) {
                sendFile(exchange, new File(dir, "media" + path.substring(0, path.lastIndexOf('/') + 1) + name), false);
            } else if (path.startsWith("/trailers/") && contains(data.getAsJsonArray("trailers"), name.replaceFirst("\\.[^.]*$", ""))) {
                sendFile(exchange, new File(dir, data.get("trailer_file").getAsString()), false);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (IOException gone) {
            // The client went away, e.g. a paused download.
            exchange.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    /** Without a matching username and password: user_info with auth 0. */
    private void playerApi(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject account = account(query.get("username"), query.get("password"));
        JsonObject reply = new JsonObject();
        String action = query.get("action");
        if (account == null) {
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("auth", 0);
            reply.add("user_info", userInfo);
            sendJson(exchange, reply);
        } else if (action == null) {
            JsonObject userInfo = account.deepCopy();
            userInfo.addProperty("auth", 1);
            reply.add("user_info", userInfo);
            reply.add("server_info", data.get("server_info"));
            sendJson(exchange, reply);
        } else if (action.equals("get_vod_info")) {
            JsonObject stream = find(data.getAsJsonArray("get_vod_streams"), "stream_id", query.get("vod_id"));
            JsonObject info = data.getAsJsonObject("vod_info").getAsJsonObject(String.valueOf(query.get("vod_id")));
            if (stream != null && info != null) {
                reply.add("info", info.get("info"));
                reply.add("movie_data", stream);
            }
            sendJson(exchange, reply);
        } else if (action.equals("get_series_info")) {
            JsonObject series = find(data.getAsJsonArray("get_series"), "series_id", query.get("series_id"));
            JsonObject info = data.getAsJsonObject("series_info").getAsJsonObject(String.valueOf(query.get("series_id")));
            if (series != null && info != null) {
                reply.add("seasons", info.get("seasons"));
                reply.add("info", series);
                reply.add("episodes", info.get("episodes"));
            }
            sendJson(exchange, reply);
        } else if (data.has(action)) {
            // The lists: categories, live streams, movies, series; category_id narrows them.
            JsonArray list = new JsonArray();
            for (JsonElement item : data.getAsJsonArray(action)) {
                String category = query.get("category_id");
                if (category == null || category.equals(item.getAsJsonObject().get("category_id").getAsString())) {
                    list.add(item);
                }
            }
            sendJson(exchange, list);
        } else {
            sendJson(exchange, new JsonArray());
        }
    }

    /** The guide: every channel with an epg_channel_id, programmes placed from the current hour on. */
    private void xmltv(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (account(query.get("username"), query.get("password")) == null) {
            send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long hour = System.currentTimeMillis() / 3600000L * 3600000L;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
        for (JsonElement item : data.getAsJsonArray("get_live_streams")) {
            JsonObject stream = item.getAsJsonObject();
            String channel = stream.get("epg_channel_id").getAsString();
            if (!channel.isEmpty()) {
                xml.append("  <channel id=\"").append(escape(channel)).append("\"><display-name>")
                        .append(escape(stream.get("name").getAsString())).append("</display-name></channel>\n");
            }
        }
        for (JsonElement item : data.getAsJsonArray("epg")) {
            JsonObject programme = item.getAsJsonObject();
            // Programme times come from no fixed schedule: each is the start of the current UTC
            // hour plus start_minutes or stop_minutes, so the guide moves with the clock. For
            // example, at 14:37 UTC a programme with start_minutes 30 starts at 14:30 and one with
            // 90 at 15:30. A real panel's guide lists set broadcast times instead.
            xml.append("  <programme start=\"").append(format.format(hour + programme.get("start_minutes").getAsLong() * 60000L))
                    .append("\" stop=\"").append(format.format(hour + programme.get("stop_minutes").getAsLong() * 60000L))
                    .append("\" channel=\"").append(escape(programme.get("channel").getAsString())).append("\">")
                    .append("<title>").append(escape(programme.get("title").getAsString())).append("</title>")
                    .append("<desc>").append(escape(programme.get("desc").getAsString())).append("</desc></programme>\n");
        }
        xml.append("</tv>\n");
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A stream file: /live|movie|series|timeshift/USER/PASS/.../ID.EXT, for an id the catalogue holds. */
    private void stream(HttpExchange exchange, String kind, String username, String password, String id) throws IOException {
        if (account(username, password) == null) {
            send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        boolean known;
        if (kind.equals("series")) {
            known = false;
            for (Map.Entry<String, JsonElement> series : data.getAsJsonObject("series_info").entrySet()) {
                for (Map.Entry<String, JsonElement> season : series.getValue().getAsJsonObject().getAsJsonObject("episodes").entrySet()) {
                    known |= find(season.getValue().getAsJsonArray(), "id", id) != null;
                }
            }
        } else {
            JsonObject stream = find(data.getAsJsonArray(kind.equals("movie") ? "get_vod_streams" : "get_live_streams"), "stream_id", id);
            known = stream != null && (!kind.equals("timeshift") || stream.get("tv_archive").getAsInt() == 1);
        }
        if (!known) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        // Every known id of a kind gets the one file named for that kind under files in
        // panel.json, unlike a real panel, which sends each stream its own content; wrong
        // credentials give 401 and an id the catalogue lacks gives 404 before this point.
        sendFile(exchange, new File(dir, data.getAsJsonObject("files").get(kind).getAsString()), true);
    }

    /** Sends a file, from the offset of a "Range: bytes=N-" request on (206); a stream is paced. */
    private void sendFile(HttpExchange exchange, File file, boolean paced) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // Only the start offset of a Range header is read, so a request for bytes=100-199
            // still gets everything from byte 100 to the end of the file, whereas an HTTP server
            // that honours ranges would send just those 100 bytes.
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", Files.probeContentType(file.toPath()) == null ? "application/octet-stream" : Files.probeContentType(file.toPath()));
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
        long rate = data.get("stream_bytes_per_second").getAsLong();
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                out.flush();
                if (paced) {
                    Thread.sleep(read * 1000L / rate);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private JsonObject account(String username, String password) {
        for (JsonElement item : data.getAsJsonArray("accounts")) {
            JsonObject account = item.getAsJsonObject();
            if (account.get("username").getAsString().equals(username) && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement item : list) {
            if (item.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void sendJson(HttpExchange exchange, JsonElement reply) throws IOException {
        String json = new Gson().toJson(reply).replace("{panel}", getUrl()).replace("{host}", host)
                .replace("{port}", String.valueOf(getPort())).replace("{now}", String.valueOf(System.currentTimeMillis() / 1000L));
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, body.length == 0 || head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }
}
