// Replacement for the app's back-end servers (API, reports, media, portal): a small HTTP server on
// the JDK's com.sun.net.httpserver, on localhost, answering every path the app calls from a store of
// JSON tables seeded from seed.json (next to this file). seed.json also maps each path to a route:
//   login   - checks mobileNumber/password against the users table, replies [user] (a refusal: Status 0, empty Content)
//   list    - replies the table's rows that match the request ("match" keys; an empty or missing
//             request value does not filter), optionally wrapped ("wrap") or only unacknowledged
//   save    - stores the JSON body (or the multipart "body" field plus its file) in a table, merged
//             by "id" when given; replies the "reply" fields of the stored row ("" for one it lacks)
//   session - login status: the caller's row of "table" plus LoginHistoryId and serverHitTime
//   hit     - [{serverHitTime}]; session and hit also apply "set" to the caller's row of "table"
//   ack     - marks the numbers named in the body (tId list or ContactUniqueId) as delivered
//   (list routes may name a "range": {"field", "from", "to"}: the request's from/to dates bound the row's date field,
//   and a "limit": {"count", "field", "done"}: given the request's count, at most that many rows not yet done;
//   save routes may name "needsFile": the refusal when no file part came)
// The day-log rows that status requests carry ("dayLog") are kept, and a session route's "dayLog" row is logged
// at each login; the attendance page lists a user's.
// Replies are {"Status":"1","Mssg":...,"Content":[...]}; a bad request (unparseable body, unknown
// userId, unknown path) gets {"Status":"0","Mssg":...} without Content. GET serves uploaded files,
// the attendance page, the seed's pages, and a silent MP3 for any audio path. Every request is kept for tests: received().
// The app reaches it through the system property bpo.server (see common.services.ServerUrls.host).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class ReplacementServer {

    /** One request as the server received it. body is the JSON text (the "body" field for multipart). */
    public static class Received {
        public final String method, path, body;
        public final Map<String, String> fields;
        public final String fileField, fileName;
        public final byte[] file;

        Received(String method, String path, String body, Map<String, String> fields, String fileField, String fileName, byte[] file) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.fields = fields;
            this.fileField = fileField;
            this.fileName = fileName;
            this.file = file;
        }

        /** The body parsed as JSON (JsonNull when it does not parse). */
        public JsonElement json() {
            return parse(body);
        }
    }

    private static ReplacementServer shared;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String seedText;
    private JsonObject routes;
    private JsonObject pages;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<Received> received = new ArrayList<>();
    private int nextId;
    private HttpServer http;
    private String base;

    /** A server seeded from seed.json (class path resource server/seed.json, else the file named by
     *  the property bpo.seed, else stubs/server/server/seed.json under the working directory). */
    public ReplacementServer() {
        this(readSeed());
    }

    public ReplacementServer(String seedJson) {
        this.seedText = seedJson;
        reset();
    }

    /**
     * The server shared by all tests of this JVM: started on first use, and the property bpo.server
     * set to it (before the app's URL classes load, the app then talks to it). Call reset() between
     * tests for a fresh store.
     */
    public static synchronized ReplacementServer shared() {
        if (shared == null) {
            shared = new ReplacementServer();
            shared.start();
        }
        System.setProperty("bpo.server", shared.base);
        return shared;
    }

    /** Starts on a free localhost port; returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public String start() {
        return start(0);
    }

    public synchronized String start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server", e);
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public String baseUrl() {
        return base;
    }

    /** Back to the seeded store; forgets received requests and uploaded files. */
    public synchronized void reset() {
        JsonObject seed = parse(seedText).getAsJsonObject();
        routes = seed.getAsJsonObject("routes");
        pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
        tables.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        files.clear();
        received.clear();
        nextId = 1000;
    }

    /** Every request received, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The requests whose path ends with the given text (e.g. "save_lead.php"), oldest first. */
    public synchronized List<Received> received(String pathEnd) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) if (r.path.endsWith(pathEnd)) list.add(r);
        return list;
    }

    /** Copies of the stored rows of a table (empty when there is no such table), "{base}" filled in. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject row : rows(name)) copy.add(parse(gson.toJson(row).replace("{base}", "" + base)).getAsJsonObject());
        return copy;
    }

    /** Adds a row (JSON object text) to a table, e.g. to set up a test. */
    public synchronized void put(String table, String rowJson) {
        rows(table).add(parse(rowJson).getAsJsonObject());
    }

    /** Stored upload at a path such as "profilepics/o1_u101.png", or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    received.add(new Received("GET", path, "", Collections.<String, String>emptyMap(), null, null, null));
                }
                serveGet(ex, path, ex.getRequestURI().getQuery());
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new LinkedHashMap<>();
            String[] file = new String[2];
            byte[][] fileBytes = new byte[1][];
            String body;
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type, fields, file, fileBytes);
                body = fields.containsKey("body") ? fields.get("body") : "";
            } else {
                body = new String(raw, StandardCharsets.UTF_8);
            }
            JsonObject reply;
            synchronized (this) {
                received.add(new Received(ex.getRequestMethod(), path, body, fields, file[0], file[1], fileBytes[0]));
                reply = answer(path, body, file[1], fileBytes[0]);
            }
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(reply).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", ("" + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveGet(HttpExchange ex, String path, String query) throws IOException {
        path = URLDecoder.decode(path, "UTF-8");
        byte[] data;
        synchronized (this) {
            data = files.get(path);
        }
        if (data != null) {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", data);
        } else if (path.equals("assets/rthg/ccv1/index.html")) {
            send(ex, 200, "text/html; charset=utf-8", attendancePage(query).getBytes(StandardCharsets.UTF_8));
        } else if (pages.has(path)) {
            send(ex, 200, "text/html; charset=utf-8", pages.get(path).getAsString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("audio/") || path.endsWith(".mp3")) {
            send(ex, 200, "audio/mpeg", silentMp3());
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    // ---- Routes ----

    private JsonObject answer(String path, String body, String fileName, byte[] file) {
        JsonObject route = routes.has(path) ? routes.getAsJsonObject(path) : null;
        if (route == null) return fail("Unknown request.");
        JsonElement req = parse(body);
        if (!req.isJsonObject() && !req.isJsonArray()) return fail("Invalid request.");
        for (JsonElement item : req.isJsonArray() ? req.getAsJsonArray() : single(req)) {
            String userId = item.isJsonObject() ? str(item.getAsJsonObject(), "userId") : "";
            if (!userId.isEmpty() && find("users", "userId", userId) == null) return fail("Unknown user.");
        }
        String kind = route.get("kind").getAsString();
        String table = route.has("table") ? route.get("table").getAsString() : null;
        String mssg = route.has("mssg") ? route.get("mssg").getAsString() : "Success";
        JsonArray content = new JsonArray();
        if (req.isJsonArray()) {
            if (!"save".equals(kind)) return fail("Invalid request.");
            for (JsonElement item : req.getAsJsonArray()) {
                if (item.isJsonObject()) save(route, table, item.getAsJsonObject(), null, null);
            }
            return ok(mssg, content);
        }
        JsonObject in = req.getAsJsonObject();
        if (in.has("dayLog") && in.get("dayLog").isJsonArray()) {
            // the status requests carry the day-log (attendance) rows: kept for the attendance page
            for (JsonElement log : in.getAsJsonArray("dayLog")) {
                if (log.isJsonObject()) keepDayLog(in, log.getAsJsonObject());
            }
        }
        switch (kind) {
            case "login": {
                String mobile = str(in, "mobileNumber"), password = str(in, "password");
                JsonObject user = mobile.isEmpty() || password.isEmpty() ? null : find("users", "mobileNumber", mobile);
                if (user == null || !password.equals(str(user, "userPwd"))) {
                    // the login reply always carries Content (the app reads Mssg only when it does)
                    JsonObject refused = fail("Invalid mobile number or password.");
                    refused.add("Content", new JsonArray());
                    return refused;
                }
                content.add(user.deepCopy());
                break;
            }
            case "list": {
                // "limit": {count, field, done}: when the request gives the count, at most that many rows not yet done
                JsonObject limit = route.has("limit") ? route.getAsJsonObject("limit") : null;
                String count = limit == null ? "" : str(in, limit.get("count").getAsString());
                int max = count.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(count);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : rows(table)) {
                    if (rows.size() >= max) break;
                    if (max != Integer.MAX_VALUE && limit.get("done").getAsString().equals(str(row, limit.get("field").getAsString()))) continue;
                    if (matches(route, in, row) && !(route.has("unacked") && row.has("__acked"))) rows.add(visible(row));
                }
                if (route.has("wrap")) {
                    if (!rows.isEmpty()) {
                        JsonObject group = new JsonObject();
                        group.add(route.get("wrap").getAsString(), gson.toJsonTree(rows));
                        content.add(group);
                    }
                } else {
                    for (JsonObject row : rows) content.add(row);
                }
                break;
            }
            case "save": {
                if (route.has("needsFile") && file == null) return fail(route.get("needsFile").getAsString());
                JsonObject stored = save(route, table, in, fileName, file);
                if (route.has("reply")) {
                    JsonObject out = new JsonObject();
                    for (JsonElement f : route.getAsJsonArray("reply")) {
                        String key = f.getAsString();
                        out.add(key, stored.has(key) ? stored.get(key) : new JsonPrimitive(""));
                    }
                    content.add(out);
                }
                break;
            }
            case "session":
            case "hit": {
                JsonObject row = table == null ? null : find(table, "userId", str(in, "userId"));
                if (row != null && route.has("set")) merge(row, route.getAsJsonObject("set"));
                JsonObject out = "session".equals(kind) && row != null ? visible(row) : new JsonObject();
                if ("session".equals(kind)) {
                    out.addProperty("LoginHistoryId", "" + (nextId++));
                    if (route.has("add")) merge(out, route.getAsJsonObject("add"));
                }
                out.addProperty("serverHitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                if (route.has("dayLog")) {
                    // the login is logged by the server itself, at the time it replies
                    keepDayLog(in, route.getAsJsonObject("dayLog")).add("time", out.get("serverHitTime"));
                }
                content.add(out);
                break;
            }
            case "ack": {
                Set<String> ids = new HashSet<>(Arrays.asList(str(in, "tId").split(",")));
                ids.add(str(in, "ContactUniqueId"));
                ids.remove("");
                for (JsonObject row : rows(table)) {
                    if (ids.contains(str(row, "ContactUniqueId"))) row.addProperty("__acked", true);
                }
                break;
            }
            default:
                return fail("Unknown request.");
        }
        return ok(mssg, content);
    }

    /**
     * Stores one received object. "rename" renames keys, "drop" removes keys (and _id always),
     * "json" fills a key with the JSON parsed from another key's text, "set" sets fields, the file
     * is kept under "file_path" (placeholders {key} from the body) or files/<id>_<name> and its URL
     * put in "file_field". With "id" the row merges into the stored row of the same id (a new id is
     * given when the body has none). "mark" sets fields on the row of another table named by a body
     * value. "fallback" fills an empty key from another key of the stored row; "copy" also saves,
     * when the "when" key is set, a row of "fields" (new key -> stored key) in its "table" by its own route options.
     */
    private JsonObject save(JsonObject route, String table, JsonObject in, String fileName, byte[] file) {
        JsonObject row = new JsonObject();
        JsonObject rename = route.has("rename") ? route.getAsJsonObject("rename") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            String key = rename.has(e.getKey()) ? rename.get(e.getKey()).getAsString() : e.getKey();
            row.add(key, e.getValue().deepCopy());
        }
        row.remove("_id");
        if (route.has("drop")) for (JsonElement k : route.getAsJsonArray("drop")) row.remove(k.getAsString());
        if (route.has("json")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("json").entrySet()) {
                if (row.has(e.getKey())) continue;
                JsonElement parsed = parse(str(row, e.getValue().getAsString()));
                row.add(e.getKey(), parsed.isJsonNull() ? new JsonObject() : parsed);
            }
        }
        if (route.has("set")) merge(row, route.getAsJsonObject("set"));
        if (file != null) {
            String name = route.has("file_path") ? fill(route.get("file_path").getAsString(), row)
                    : "files/" + (nextId++) + "_" + (fileName == null ? "upload" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
            files.put(name, file);
            if (route.has("file_field")) row.addProperty(route.get("file_field").getAsString(), "{base}" + name);
        }
        if (route.has("mark")) {
            JsonObject mark = route.getAsJsonObject("mark");
            JsonObject target = find(mark.get("table").getAsString(), mark.get("key").getAsString(), str(row, mark.get("from").getAsString()));
            if (target != null) merge(target, mark.getAsJsonObject("set"));
        }
        JsonObject stored = row;
        if (route.has("id")) {
            String id = route.get("id").getAsString();
            if (str(row, id).isEmpty()) row.addProperty(id, "" + (nextId++));
            JsonObject old = find(table, id, str(row, id));
            if (old != null) {
                merge(old, row);
                stored = old;
            }
        }
        if (stored == row) rows(table).add(row);
        if (route.has("fallback")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("fallback").entrySet()) {
                if (str(stored, e.getKey()).isEmpty()) stored.addProperty(e.getKey(), str(stored, e.getValue().getAsString()));
            }
        }
        if (route.has("copy") && !str(stored, route.getAsJsonObject("copy").get("when").getAsString()).isEmpty()) {
            JsonObject copy = route.getAsJsonObject("copy"), other = new JsonObject();
            for (Map.Entry<String, JsonElement> e : copy.getAsJsonObject("fields").entrySet()) {
                other.addProperty(e.getKey(), str(stored, e.getValue().getAsString()));
            }
            save(copy, copy.get("table").getAsString(), other, null, null);
        }
        return stored;
    }

    /** Keeps a copy of a day-log row under the request's user and owner; returns the kept row. */
    private JsonObject keepDayLog(JsonObject in, JsonObject log) {
        JsonObject row = log.deepCopy();
        row.addProperty("userId", str(in, "userId"));
        row.addProperty("ownerId", str(in, "ownerId"));
        rows("day_logs").add(row);
        return row;
    }

    /** The names the app's stop-calling list gives its day-log types (the app uploads them with an empty status). */
    private static final Map<String, String> STOP_REASONS = new LinkedHashMap<>();
    static {
        STOP_REASONS.put("7", "Short Break");
        STOP_REASONS.put("8", "Lunch Break");
        STOP_REASONS.put("9", "Training");
        STOP_REASONS.put("14", "Manual DialOn");
    }

    /** The attendance page: the day-log rows uploaded for the query's userId and ownerId, and the logins. */
    private synchronized String attendancePage(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(kv[0], kv[1]);
        }
        String userId = "" + params.get("userId"), ownerId = "" + params.get("ownerId");
        JsonObject user = find("users", "userId", userId);
        StringBuilder html = new StringBuilder("<html><head><meta name='viewport' content='width=device-width'>"
                + "<title>Attendance</title></head><body><h2>Attendance" + (user == null ? "" : " of " + html(str(user, "displayName"))) + "</h2>");
        StringBuilder rows = new StringBuilder();
        for (JsonObject row : rows("day_logs")) {
            if (!userId.equals(str(row, "userId")) || !ownerId.equals(str(row, "ownerId"))) continue;
            String status = str(row, "status").isEmpty() ? STOP_REASONS.getOrDefault(str(row, "type"), "") : str(row, "status");
            rows.append("<tr><td>").append(html(str(row, "time"))).append("</td><td>").append(html(str(row, "type")))
                    .append("</td><td>").append(html(status)).append("</td></tr>");
        }
        html.append(rows.length() == 0 ? "<p>No attendance recorded.</p>"
                : "<table><tr><th>Time</th><th>Type</th><th>Status</th></tr>" + rows + "</table>");
        return html.append("</body></html>").toString();
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The route's "match" keys: a list of keys, or request key -> row key. */
    private static boolean matches(JsonObject route, JsonObject in, JsonObject row) {
        JsonElement match = route.has("match") ? route.get("match") : parse("[\"userId\",\"ownerId\"]");
        Map<String, String> keys = new LinkedHashMap<>();
        if (match.isJsonArray()) {
            for (JsonElement k : match.getAsJsonArray()) keys.put(k.getAsString(), k.getAsString());
        } else {
            for (Map.Entry<String, JsonElement> e : match.getAsJsonObject().entrySet()) keys.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, String> k : keys.entrySet()) {
            String want = str(in, k.getKey());
            if (!want.isEmpty() && row.has(k.getValue()) && !want.equals(str(row, k.getValue()))) return false;
        }
        if (route.has("range")) {
            // the request's from/to dates ("yyyy-MM-dd", either may be empty) bound the row's date field
            JsonObject range = route.getAsJsonObject("range");
            String day = str(row, range.get("field").getAsString());
            day = day.length() > 10 ? day.substring(0, 10) : day;
            String from = str(in, range.get("from").getAsString()), to = str(in, range.get("to").getAsString());
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) return false;
        }
        return true;
    }

    // ---- Store helpers ----

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject row : rows(table)) if (value.equals(str(row, key))) return row;
        return null;
    }

    /** A copy without the server's own keys (those starting with "__"). */
    private static JsonObject visible(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String key : new ArrayList<>(copy.keySet())) if (key.startsWith("__")) copy.remove(key);
        return copy;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonNull()) into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static String fill(String template, JsonObject row) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            template = template.replace("{" + e.getKey() + "}", str(row, e.getKey()));
        }
        return template;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        if (v == null || v.isJsonNull()) return "";
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static List<JsonElement> single(JsonElement e) {
        return Collections.singletonList(e);
    }

    private static JsonObject ok(String mssg, JsonArray content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "1");
        reply.addProperty("Mssg", mssg);
        reply.add("Content", content);
        return reply;
    }

    private static JsonObject fail(String mssg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "0");
        reply.addProperty("Mssg", mssg);
        return reply;
    }

    static JsonElement parse(String text) {
        try {
            JsonElement e = new JsonParser().parse(text == null ? "" : text);
            return e == null ? JsonNull.INSTANCE : e;
        } catch (Exception e) {
            return JsonNull.INSTANCE;
        }
    }

    // ---- Multipart, files, seed ----

    /** Splits a multipart/form-data body: text fields into fields, the one file part into file/fileBytes. */
    private static void parseMultipart(byte[] raw, String type, Map<String, String> fields, String[] file, byte[][] fileBytes) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4, dataEnd = next - 2;
            byte[] data = Arrays.copyOfRange(raw, dataStart, Math.max(dataStart, dataEnd));
            String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                file[0] = name;
                file[1] = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                fileBytes[0] = data;
            } else {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Ten silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each). */
    static byte[] silentMp3() {
        byte[] data = new byte[417 * 10];
        for (int f = 0; f < 10; f++) {
            data[f * 417] = (byte) 0xFF;
            data[f * 417 + 1] = (byte) 0xFB;
            data[f * 417 + 2] = (byte) 0x90;
            data[f * 417 + 3] = (byte) 0x64;
        }
        return data;
    }

    private static String readSeed() {
        try {
            InputStream in = ReplacementServer.class.getResourceAsStream("seed.json");
            if (in == null) {
                String path = System.getProperty("bpo.seed", "stubs/server/server/seed.json");
                in = new FileInputStream(new File(path));
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    /** Start command: java server.ReplacementServer [port]; runs until stopped. */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = new ReplacementServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server at " + url + "  (run the app with -Dbpo.server=" + url + ")");
        Thread.currentThread().join();
    }
}
