package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (the company backend that api/Method/*, message/api/Method/*,
 * widget/Connecter and message/UploadDataService call), on 127.0.0.1 with the seed data of
 * stubs/server/data (seed.json and files/). It checks passwords and tokens, builds every answer
 * from its data, keeps what is posted (in memory) and serves files with Range.
 * <p>
 * Routes (paths relative to {@link #baseUrl()}):
 * POST auth/login (account, password[, firebase_token]; form or JSON),
 * POST auth/{login|logout}/log (user_id), GET company/info/?device&amp;lang&amp;user_id,
 * GET group/{phone|pad_ios|pad_android}/info?device&amp;user_id&amp;lang, GET app/button/{id}?user_id,
 * POST news/items ({"lang"}), GET news/items/{id}, POST fcm/register (fcm_token, device),
 * POST ads/readed (ad_schedule_id, user_id), the message board {lang}/threads... (see {@link Board};
 * token in the query) and GET files/... (Range, HEAD).
 * <p>
 * Tests: {@code ApiServer server = ApiServer.start(0); GtmcApplication.baseurl = server.baseUrl();}
 * then {@code server.stop()}. The public methods below are the in-process switches for the
 * server-driven gates and data changes; seed accounts: demo/demo1234 (unit 1), manager/manager1234
 * (units 1 and 2), former/former1234 (disabled).
 */
public final class ApiServer {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final String NOW = "2024-05-01 09:00:00";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    final File data;
    final ObjectNode company;
    final ArrayNode users, units, news;
    private final ObjectNode archive;
    final Board board;
    private final Map<String, Integer> sessions = new LinkedHashMap<>();
    final Map<String, Request.Part> uploads = new LinkedHashMap<>();
    private final Map<String, String> fcmDevices = new LinkedHashMap<>();
    private final List<String> auditLog = new ArrayList<>(), adReceipts = new ArrayList<>();
    private boolean forceOnce;
    private volatile boolean rangeIgnored;
    private int homeVersion = 1, homeServed = 1, archiveVersion = 1, nextArchiveId = 1000;

    private ApiServer(int port) throws IOException {
        data = dataFolder();
        JsonNode seed = JSON.readTree(new File(data, "seed.json"));
        company = (ObjectNode) seed.get("company");
        users = (ArrayNode) seed.get("users");
        units = (ArrayNode) seed.get("units");
        news = (ArrayNode) seed.get("news");
        archive = (ObjectNode) seed.get("archive");
        board = new Board(this, (ArrayNode) seed.get("threads"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** The README's server: {@code ApiServer [port]}, 8080 by default (the app's base_url). */
    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in API server at " + server.baseUrl() + " (data: " + server.data + ")");
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- in-process switches (tests) ----

    /** company/info answers updated "2": the app must be updated (forced update dialog). */
    public synchronized void forceUpdate(boolean on) {
        company.put("updated", on ? "2" : "0");
    }

    /** company/info answers updated "1": an app update is suggested. */
    public synchronized void suggestUpdate(boolean on) {
        company.put("updated", on ? "1" : "0");
    }

    /** company/info answers app_allowable "false": the app is disabled. */
    public synchronized void appDisabled(boolean on) {
        company.put("app_allowable", !on);
    }

    /** company/info answers unit_allowable "false": no unit may be used without logging in. */
    public synchronized void unitsAllowed(boolean on) {
        company.put("unit_allowable", on);
    }

    /** company/info answers public "false": the app asks a logged-out user to log in. */
    public synchronized void companyPublic(boolean on) {
        company.put("public", on);
    }

    /** Disables (or enables) an account: user_status 0, login refused, its tokens dropped. */
    public synchronized void accountActive(String account, boolean active) {
        ObjectNode user = userByAccount(account);
        user.put("active", active ? 1 : 0);
        if (!active) sessions.values().removeIf(id -> id == user.get("id").asInt());
    }

    /** The next company/info answers force 1 (reload the home data now), later ones 0 again. */
    public synchronized void forceReload() {
        forceOnce = true;
    }

    /** Removes a home button; company/info then answers update 1 until the groups are fetched. */
    public synchronized void removeButton(long buttonId) {
        for (JsonNode unit : units) {
            for (Iterator<JsonNode> it = unit.get("buttons").elements(); it.hasNext(); ) {
                if (it.next().get("id").asLong() == buttonId) it.remove();
            }
        }
        homeVersion++;
    }

    /** Removes an archive item (a folder with everything in it) from its button's tree. */
    public synchronized void removeArchiveItem(long id) {
        for (JsonNode tree : archive) {
            List<Long> gone = new ArrayList<>(List.of(id));
            for (int i = 0; i < gone.size(); i++) {
                for (Iterator<JsonNode> it = tree.elements(); it.hasNext(); ) {
                    JsonNode item = it.next();
                    if (item.get("id").asLong() == gone.get(i)) it.remove();
                    else if (item.get("parent").asLong() == gone.get(i)) gone.add(item.get("id").asLong());
                }
            }
        }
        archiveVersion++;
    }

    /**
     * Adds a file of files/ (e.g. "archive/photo.png") to an archive button's tree under the
     * folder parentId (0: top level); returns its archive id.
     */
    public synchronized long addArchiveFile(long buttonId, long parentId, String name, String file) {
        int id = nextArchiveId++;
        ObjectNode item = JSON.createObjectNode().put("id", id).put("type", kindOf(file)).put("name", name)
                .put("parent", parentId).put("order", 99).put("file", file).put("file_id", id + 5000);
        ArrayNode tree = archive.has("" + buttonId) ? (ArrayNode) archive.get("" + buttonId) : archive.putArray("" + buttonId);
        tree.add(item);
        archiveVersion++;
        return id;
    }

    /** Files are served whole (200), as by a server that ignores Range. */
    public void ignoreRange(boolean on) {
        rangeIgnored = on;
    }

    /** Logs an active account in without the app (as auth/login does) and returns its token. */
    public synchronized String issueToken(String account) {
        ObjectNode user = userByAccount(account);
        if (user.get("active").asInt() != 1) throw new IllegalStateException(account + " is disabled");
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("id").asInt());
        return token;
    }

    /** What the app posted to auth/{login|logout}/log: "login 7", "logout 7". */
    public synchronized List<String> auditLog() {
        return new ArrayList<>(auditLog);
    }

    /** The FCM tokens registered through fcm/register, with their device. */
    public synchronized Map<String, String> fcmDevices() {
        return new LinkedHashMap<>(fcmDevices);
    }

    /** The ad read receipts posted to ads/readed: "schedule 3 user 7". */
    public synchronized List<String> adReceipts() {
        return new ArrayList<>(adReceipts);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request r = new Request(exchange);
            if (r.path.length > 0 && r.path[0].equals("files")) {
                serveFile(r);
                return;
            }
            Object[] answer;
            synchronized (this) {
                answer = route(r);
            }
            r.send((Integer) answer[0], answer[1]);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    static Object[] answer(int code, Object body) {
        return new Object[]{code, body};
    }

    static Object[] message(int code, String text) {
        return answer(code, JSON.createObjectNode().put("message", text));
    }

    private Object[] route(Request r) throws IOException {
        String[] p = r.path;
        String first = p.length > 0 ? p[0] : "", second = p.length > 1 ? p[1] : "";
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        if (first.equals("auth") && second.equals("login") && p.length == 2 && post) return login(r);
        if (first.equals("auth") && p.length == 3 && p[2].equals("log") && post) return log(r, second);
        if (first.equals("company") && second.equals("info") && p.length == 2 && get) return companyInfo(r);
        if (first.equals("group") && p.length == 3 && p[2].equals("info") && second.matches("phone|pad_ios|pad_android") && get)
            return groups(r);
        if (first.equals("app") && second.equals("button") && p.length == 3 && get) return archive(r, p[2]);
        if (first.equals("news") && second.equals("items") && p.length == 2 && post) return newsList(r);
        if (first.equals("news") && second.equals("items") && p.length == 3 && get) return newsItem(p[2]);
        if (first.equals("fcm") && second.equals("register") && p.length == 2 && post) return fcmRegister(r);
        if (first.equals("ads") && second.equals("readed") && p.length == 2 && post) return adRead(r);
        if (second.equals("threads")) {
            Integer userId = sessions.get(r.param("token", ""));
            if (userId == null) return message(401, "Unauthenticated.");
            return board.route(r, userById(userId + ""));
        }
        return message(404, "Not found");
    }

    // ---- auth ----

    private Object[] login(Request r) {
        ObjectNode user = userByAccount(r.field("account", ""));
        if (user == null || !user.get("password").asText().equals(r.field("password", null)))
            return message(200, "您輸入帳號及密碼有誤");
        if (user.get("active").asInt() != 1) return message(200, "此帳號已停用");
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("id").asInt());
        if (!r.field("firebase_token", "").isEmpty()) fcmDevices.put(r.field("firebase_token", ""), "android");
        ObjectNode body = JSON.createObjectNode().put("token", token).put("token_allowable", "true");
        body.putObject("user").put("id", user.get("id").asLong()).put("actual_user_id", user.get("id").asLong())
                .put("account", user.get("account").asText()).put("name", user.get("name").asText())
                .put("email", user.get("email").asText()).put("role", user.get("role").asText())
                .put("file_url", fileUrl(user.get("avatar").asText())).put("file_id", user.get("id").asLong() + 900)
                .put("active", 1).put("company_name", company.get("name").asText()).put("phone", user.get("phone").asText())
                .put("address", user.get("address").asText()).put("backend_code", "gtmc").put("country_code", "TW")
                .put("database", "gtmc").put("limit_time_start", "2024-01-01").put("limit_time_end", "2099-12-31")
                .put("created_at", company.get("created_at").asText()).put("updated_at", NOW);
        return answer(200, body);
    }

    private Object[] log(Request r, String action) {
        if (!action.equals("login") && !action.equals("logout")) return message(404, "Not found");
        auditLog.add(action + " " + r.field("user_id", ""));
        return message(200, "logged");
    }

    // ---- home: company, units and buttons ----

    private Object[] companyInfo(Request r) {
        ObjectNode user = userById(r.param("user_id", "-1"));
        boolean active = user != null && user.get("active").asInt() == 1;
        ObjectNode body = JSON.createObjectNode().put("status", 1).put("id", company.get("id").asInt())
                .put("user_id", user == null ? -1 : user.get("id").asInt()).put("user_status", active ? 1 : 0)
                .put("app_allowable", "" + company.get("app_allowable").asBoolean())
                .put("unit_allowable", "" + (company.get("unit_allowable").asBoolean() && !visibleUnits(user).isEmpty()))
                .put("public", "" + company.get("public").asBoolean())
                .put("update", homeVersion > homeServed ? 1 : 0).put("force", forceOnce ? 1 : 0)
                .put("home_updated", homeVersion).put("archive_updated", archiveVersion)
                .put("updated", company.get("updated").asText())
                .put("created_at", company.get("created_at").asText()).put("updated_at", company.get("updated_at").asText())
                .put("firebase_token", r.param("firebase_token", "")).put("device_system", r.param("device", ""))
                .put("lang", r.param("lang", "tw"));
        forceOnce = false;
        return answer(200, body);
    }

    private Object[] groups(Request r) {
        ObjectNode user = userById(r.param("user_id", "-1"));
        ObjectNode body = JSON.createObjectNode();
        ArrayNode groups = body.putArray("groups");
        for (JsonNode unit : visibleUnits(user)) {
            ObjectNode group = groups.addObject().put("id", unit.get("id").asLong()).put("lang_name", unit.get("lang").asText())
                    .put("public", unit.get("public").asInt()).put("tw_name", unit.get("tw_name").asText())
                    .put("en_name", unit.get("en_name").asText()).put("jp_name", unit.get("jp_name").asText());
            JsonNode images = unit.get("images");
            ObjectNode app = group.putObject("app").put("app_updated_at", unit.get("updated_at").asText())
                    .put("app_file_url", fileUrl(images.get("app").asText()))
                    .put("tool_update_file_url", fileUrl(images.get("update").asText()))
                    .put("tool_update_active_file_url", fileUrl(images.get("update_active").asText()))
                    .put("tool_member_file_url", fileUrl(images.get("member").asText()))
                    .put("tool_member_logout_file_url", fileUrl(images.get("member_logout").asText()))
                    .put("tool_group_file_url", fileUrl(images.get("group").asText()))
                    .put("screen", unit.get("screen").asText());
            ArrayNode buttons = app.putArray("button");
            for (JsonNode b : unit.get("buttons")) {
                JsonNode box = b.get("box");
                buttons.addObject().put("button_id", b.get("id").asLong()).put("name", b.get("name").asText())
                        .put("button_function_type", b.get("type").asText())
                        .put("button_function_content", withBase(b.get("content").asText()))
                        .put("button_updated_at", unit.get("updated_at").asText())
                        .put("button_file_url", fileUrl(b.get("image").asText()))
                        .put("isLogin", b.path("login").asBoolean() && !isMember(user, unit) ? 1 : 0)
                        .put("isVisible", b.path("visible").asBoolean(true) ? 1 : 0)
                        .put("position_left_x", box.get(0).asDouble()).put("position_left_y", box.get(1).asDouble())
                        .put("position_right_x", box.get(2).asDouble()).put("position_right_y", box.get(3).asDouble());
            }
        }
        homeServed = homeVersion;
        return answer(200, body);
    }

    /** The units a user may open: the public ones, and the user's own while the account is active. */
    List<JsonNode> visibleUnits(ObjectNode user) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode unit : units) if (unit.get("public").asInt() == 1 || isMember(user, unit)) list.add(unit);
        return list;
    }

    static boolean isMember(JsonNode user, JsonNode unit) {
        if (user == null || user.get("active").asInt() != 1) return false;
        for (JsonNode id : user.get("units")) if (id.asLong() == unit.get("id").asLong()) return true;
        return false;
    }

    // ---- archive ----

    private Object[] archive(Request r, String buttonId) {
        JsonNode unit = null, button = null;
        for (JsonNode u : units) for (JsonNode b : u.get("buttons")) if ((b.get("id").asText()).equals(buttonId)) {
            unit = u;
            button = b;
        }
        if (button == null || !button.get("type").asText().equals("archive")) return message(404, "No query results");
        ObjectNode user = userById(r.param("user_id", "-1"));
        if ((unit.get("public").asInt() != 1 || button.path("login").asBoolean()) && !isMember(user, unit))
            return message(403, "This action is unauthorized.");
        ObjectNode body = JSON.createObjectNode().put("browse", company.get("browse").asText())
                .put("home_updated", homeVersion).put("file_updated", archiveVersion);
        ArrayNode list = body.putArray("archive");
        for (JsonNode item : archive.path(buttonId)) {
            ObjectNode row = list.addObject().put("id", item.get("id").asInt()).put("type", item.get("type").asText())
                    .put("name", item.get("name").asText()).put("description", item.path("description").asText(null))
                    .put("updated_at", company.get("updated_at").asText()).put("parent_path_id", item.get("parent").asInt())
                    .put("order", item.get("order").asInt()).put("shared", 1);
            if (item.has("file")) {
                String file = item.get("file").asText();
                row.put("thumbnail_public_url", fileUrl(kindOf(file).equals("image") ? file : "archive/thumb.png"))
                        .put("archive_public_url", fileUrl(file)).put("file_id", item.get("file_id").asInt())
                        .put("size", new File(data, "files/" + file).length()).put("mime_type", mime(file))
                        .put("extension", file.substring(file.lastIndexOf('.') + 1));
            } else {
                row.put("thumbnail_public_url", fileUrl("archive/thumb.png"));
            }
        }
        return answer(200, body);
    }

    static String kindOf(String file) {
        String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase();
        if (ext.matches("png|jpe?g|gif")) return "image";
        if (ext.matches("mp4|mov")) return "video";
        if (ext.equals("zip")) return "book";
        return ext.equals("pdf") ? "pdf" : "office";
    }

    // ---- news ----

    private Object[] newsList(Request r) {
        String lang = r.field("lang", "");
        ArrayNode types = JSON.createArrayNode();
        for (JsonNode type : news) {
            if (!type.get("lang").asText().equals(lang)) continue;
            ObjectNode typeRow = types.addObject().put("name", type.get("name").asText()).put("type_id", type.get("type_id").asLong())
                    .put("sort", type.get("sort").asLong());
            ArrayNode items = typeRow.putArray("item");
            for (JsonNode item : type.get("items")) {
                ObjectNode itemRow = items.addObject().put("name", item.get("name").asText()).put("sort", item.get("sort").asLong())
                        .put("news_id", item.get("news_id").asLong()).put("date", item.get("date").asText())
                        .put("editor_web_page", item.has("editor_web_page") ? withBase(item.get("editor_web_page").asText()) : null);
                itemRow.set("content", newsContent(item));
            }
        }
        return answer(200, types);
    }

    private Object[] newsItem(String id) {
        for (JsonNode type : news) for (JsonNode item : type.get("items")) {
            if (!item.get("news_id").asText().equals(id)) continue;
            ObjectNode body = JSON.createObjectNode().put("name", item.get("name").asText()).put("date", item.get("date").asText())
                    .put("editor_web_page", item.has("editor_web_page") ? withBase(item.get("editor_web_page").asText()) : null)
                    .put("type_id", type.get("type_id").asInt()).put("content_type_id", type.get("type_id").asText())
                    .put("sort", item.get("sort").asInt());
            body.set("content", newsContent(item));
            return answer(200, body);
        }
        return message(200, "No data");
    }

    private ArrayNode newsContent(JsonNode item) {
        ArrayNode list = JSON.createArrayNode();
        int sort = 0;
        for (JsonNode c : item.get("content")) {
            sort++;
            ObjectNode row = list.addObject().put("content_id", item.get("news_id").asInt() * 100 + sort).put("sort", sort)
                    .put("type", c.get("type").asText());
            if (c.has("content")) row.put("content", withBase(c.get("content").asText()));
            if (c.has("file")) {
                String file = c.get("file").asText();
                row.put("extension", file.substring(file.lastIndexOf('.') + 1)).put("file_url", fileUrl(file));
            }
        }
        return list;
    }

    // ---- FCM and ads ----

    private Object[] fcmRegister(Request r) {
        String token = r.field("fcm_token", ""), device = r.field("device", "android");
        if (token.isEmpty()) return message(422, "The fcm token field is required.");
        fcmDevices.put(token, device);
        ObjectNode body = JSON.createObjectNode().put("status", 1);
        body.putObject("fcm").put("id", fcmDevices.size()).put("fcm_token", token).put("device", device)
                .put("created_at", Board.now()).put("updated_at", Board.now());
        return answer(200, body);
    }

    private Object[] adRead(Request r) {
        adReceipts.add("schedule " + r.field("ad_schedule_id", "") + " user " + r.field("user_id", ""));
        return answer(200, JSON.createObjectNode().put("status", 1));
    }

    // ---- files (Range: 206 with the asked bytes) ----

    private void serveFile(Request r) throws IOException {
        HttpExchange ex = r.exchange;
        byte[] bytes = null;
        String name = r.path[r.path.length - 1], type = mime(name);
        synchronized (this) {
            Request.Part upload = r.path.length == 4 && r.path[1].equals("uploads") ? uploads.get(r.path[2] + "/" + name) : null;
            if (upload != null) {
                bytes = upload.data;
                if (upload.type != null) type = upload.type;
            }
        }
        File file = new File(data, String.join("/", r.path));
        if (bytes == null && file.isFile() && !List.of(r.path).contains("..")) bytes = Files.readAllBytes(file.toPath());
        if (bytes == null) {
            r.send(404, JSON.createObjectNode().put("message", "Not found"));
            return;
        }
        long total = bytes.length, from = 0, to = total - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && !rangeIgnored && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split(",")[0].trim().split("-", 2);
            if (bounds[0].isEmpty()) {
                from = Math.max(0, total - Long.parseLong(bounds[1]));
            } else {
                from = Long.parseLong(bounds[0]);
                if (bounds.length > 1 && !bounds[1].isEmpty()) to = Math.min(Long.parseLong(bounds[1]), total - 1);
            }
            if (from >= total || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        long length = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (r.method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", "" + length);
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length);
        ex.getResponseBody().write(bytes, (int) from, (int) length);
    }

    static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "zip": return "application/zip";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "html": return "text/html; charset=utf-8";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    // ---- data helpers ----

    /** The absolute URL of a file under files/ (path segments URL-encoded). */
    String fileUrl(String path) {
        StringBuilder url = new StringBuilder(baseUrl()).append("files");
        for (String s : path.split("/")) url.append('/').append(URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"));
        return url.toString();
    }

    String withBase(String text) {
        return text.replace("{base}", baseUrl());
    }

    ObjectNode userById(String id) {
        for (JsonNode u : users) if (u.get("id").asText().equals(id)) return (ObjectNode) u;
        return null;
    }

    private ObjectNode userByAccount(String account) {
        for (JsonNode u : users) if (u.get("account").asText().equals(account)) return (ObjectNode) u;
        return null;
    }

    /** stubs/server/data under the working folder (the project root under Maven), else beside the classes. */
    private static File dataFolder() {
        if (System.getProperty("stubserver.data") != null) return new File(System.getProperty("stubserver.data"));
        File here = new File("stubs/server/data");
        if (here.isDirectory()) return here.getAbsoluteFile();
        try {
            File classes = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/server/data");
        } catch (Exception e) {
            return here;
        }
    }
}
