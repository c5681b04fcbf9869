/*
 * Serves an in-memory message board kept in a shared Jackson ArrayNode of threads, each holding an
 * id, subject, author, status number, group and recipient id lists, and a messages array whose
 * first entry is the thread's own text. The constructor fills in url, name, size and mime for the
 * seeded files, reading the size from disk under server.data/files. route picks a handler from the
 * path length and HTTP method, and every handler reaches threads only through the visibility check
 * for the requesting user. A thread's created and updated times are the "at" of its first and last
 * message, so a new comment moves the thread up the listing. The listing sorts by latest update,
 * then by higher id, and cuts pages of PER_PAGE. Uploaded parts go into server.uploads under a
 * random key and are referred to as uploads/<key>, and every reply is built as new Jackson objects
 * on each call.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in API server (stubserver.ApiServer): the message board under {lang}/threads,
 * for the user whose token the query carries.
 * GET {lang}/threads[?search&amp;group*&amp;author*&amp;status&amp;start&amp;end&amp;page] lists the threads the user may
 * see, PER_PAGE a page (next_page_url keeps the token and filters); GET {lang}/threads/create gives
 * the groups (units) and people; GET {lang}/threads/{id} a thread with its comments (the last
 * LATEST in "latest", earlier ones in "old"); POST {lang}/threads (multipart: subject, message,
 * message_files[], group_recipients[], recipients[]) creates one; POST (PUT, PATCH)
 * {lang}/threads/{id} adds a comment (message[, message_files[]]), sets the status (status_id) or
 * else the audience (group_recipients[], recipients[]); DELETE {lang}/threads/{id} and
 * DELETE {lang}/threads/messages/{id} delete. Changing a thread is for its author and managers.
 */
final class Board {
    static final int PER_PAGE = 3, LATEST = 3;
    private static final String[][] STATUSES = {{"new", "新建", "New"}, {"open", "開啟", "Open"},
            {"processing", "處理中", "Processing"}, {"resolved", "已解決", "Resolved"}, {"hold", "暫緩", "Hold"}, {"close", "關閉", "Close"}};

    private final ApiServer server;
    private final ArrayNode threads;
    private int nextThread = 100, nextMessage = 1000, nextFile = 2000;

    Board(ApiServer server, ArrayNode threads) {
        this.server = server;
        this.threads = threads;
        for (JsonNode t : threads) {
            for (JsonNode m : t.get("messages")) {
                for (JsonNode f : m.path("files")) {
                    String file = f.get("file").asText();
                    ((ObjectNode) f).put("url", file).put("name", file.substring(file.lastIndexOf('/') + 1))
                            .put("size", new File(server.data, "files/" + file).length()).put("mime", ApiServer.mime(file));
                }
            }
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    Object[] route(Request r, ObjectNode user) {
        String[] p = r.path;
        String method = r.method;
        if (p.length == 2) {
            if (method.equals("GET")) return list(r, user);
            if (method.equals("POST")) return create(r, user);
        } else if (p.length == 3 && p[2].equals("create") && method.equals("GET")) {
            return createData();
        } else if (p.length == 3) {
            ObjectNode t = thread(p[2], user);
            if (t == null) return ApiServer.message(404, "No query results for model [Thread] " + p[2]);
            if (method.equals("GET")) return detail(t);
            if (method.matches("POST|PUT|PATCH")) return update(r, t, user);
            if (method.equals("DELETE")) return delete(t, user);
        } else if (p.length == 4 && p[2].equals("messages") && method.equals("DELETE")) {
            return deleteMessage(p[3], user);
        }
        return ApiServer.message(404, "Not found");
    }

    // ---- listing ----

    private Object[] list(Request r, ObjectNode user) {
        List<JsonNode> rows = new ArrayList<>();
        String search = r.param("search", "").toLowerCase(), status = r.param("status", ""), start = r.param("start", ""), end = r.param("end", "");
        for (JsonNode t : threads) {
            if (!visible(t, user)) continue;
            if (!search.isEmpty() && !t.get("subject").asText().toLowerCase().contains(search) && !bodyContains(t, search)) continue;
            if (!r.paramList("group").isEmpty() && r.paramList("group").stream().noneMatch(g -> contains(t.get("groups"), g))) continue;
            if (!r.paramList("author").isEmpty() && !r.paramList("author").contains(t.get("user").asText())) continue;
            if (!status.isEmpty() && !t.get("status").asText().equals(status)) continue;
            String day = created(t).substring(0, 10);
            if (!start.isEmpty() && day.compareTo(start) < 0 || !end.isEmpty() && day.compareTo(end) > 0) continue;
            rows.add(t);
        }
        rows.sort(Comparator.comparing((JsonNode t) -> updated(t)).thenComparing(t -> t.get("id").asInt()).reversed());
        int page = Math.max(1, parseInt(r.param("page", "1"))), total = rows.size();
        int last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE), from = (page - 1) * PER_PAGE, to = Math.min(total, from + PER_PAGE);
        String path = server.baseUrl() + r.path[0] + "/threads";
        ObjectNode body = ApiServer.JSON.createObjectNode();
        ObjectNode threadsPage = body.putObject("threads").put("current_page", page).put("from", from < to ? from + 1 : 0)
                .put("last_page", last).put("next_page_url", page < last ? pageUrl(path, r.rawQuery, page + 1) : null)
                .put("path", path).put("per_page", PER_PAGE)
                .put("prev_page_url", page > 1 ? pageUrl(path, r.rawQuery, page - 1) : null)
                .put("to", from < to ? to : 0).put("total", total);
        ArrayNode data = threadsPage.putArray("data");
        for (int i = from; i < to; i++) data.add(threadJson(rows.get(i)));
        ObjectNode statuses = body.putObject("statuses");
        for (int i = 0; i < STATUSES.length; i++) {
            statuses.putObject("" + (i + 1)).put("class", STATUSES[i][0]).putObject("descriptions")
                    .put("tw", STATUSES[i][1]).put("en", STATUSES[i][2]);
        }
        return ApiServer.answer(200, body);
    }

    private static String pageUrl(String path, String rawQuery, int page) {
        StringBuilder query = new StringBuilder();
        for (String pair : rawQuery.split("&")) if (!pair.isEmpty() && !pair.startsWith("page=")) query.append(pair).append('&');
        return path + "?" + query + "page=" + page;
    }

    private Object[] createData() {
        ObjectNode body = ApiServer.JSON.createObjectNode();
        body.set("groups", groupsJson());
        ArrayNode people = body.putArray("users");
        for (JsonNode u : server.users) if (u.get("active").asInt() == 1) people.add(userJson(u, null));
        return ApiServer.answer(200, body);
    }

    // ---- one thread ----

    private Object[] detail(ObjectNode t) {
        ObjectNode body = ApiServer.JSON.createObjectNode();
        body.set("thread", threadJson(t));
        ArrayNode old = body.putObject("messages").putArray("old"), latest = ((ObjectNode) body.get("messages")).putArray("latest");
        JsonNode messages = t.get("messages");
        for (int i = 1; i < messages.size(); i++) (i < messages.size() - LATEST ? old : latest).add(messageJson(t, messages.get(i)));
        body.set("groups", groupsJson());
        ArrayNode people = body.putArray("users");
        for (JsonNode u : server.users) if (u.get("active").asInt() == 1) people.add(userJson(u, null));
        body.set("participantsIds", t.get("recipients").deepCopy());
        body.set("groupParticipantsIds", t.get("groups").deepCopy());
        return ApiServer.answer(200, body);
    }

    private Object[] create(Request r, ObjectNode user) {
        if (r.field("subject", "").isBlank() || !r.has("message")) return ApiServer.message(422, "The given data was invalid.");
        String at = now();
        ObjectNode t = threads.addObject().put("id", nextThread++).put("subject", r.field("subject", "")).put("user", user.get("id").asInt())
                .put("status", 1);
        audience(t, r);
        t.putArray("messages");
        addMessage(t, r, user, at);
        ObjectNode body = ApiServer.JSON.createObjectNode().put("message", "Thread created");
        body.set("data", threadData(t, user));
        return ApiServer.answer(200, body);
    }

    private Object[] update(Request r, ObjectNode t, ObjectNode user) {
        if (r.has("message")) {
            addMessage(t, r, user, now());
            ObjectNode body = ApiServer.JSON.createObjectNode().put("message", "Message created");
            body.set("data", threadData(t, user));
            return ApiServer.answer(200, body);
        }
        if (!mayChange(t, user)) return ApiServer.message(403, "This action is unauthorized.");
        if (r.has("status_id")) {
            int status = parseInt(r.field("status_id", ""));
            if (status < 1 || status > STATUSES.length) return ApiServer.message(422, "The selected status id is invalid.");
            t.put("status", status);
            ObjectNode body = ApiServer.JSON.createObjectNode().put("message", "Thread updated");
            body.putObject("data").put("id", t.get("id").asInt()).put("status_id", "" + status).put("subject", t.get("subject").asText())
                    .put("user_id", t.get("user").asInt()).put("created_at", created(t)).put("updated_at", updated(t)).putNull("deleted_at");
            return ApiServer.answer(200, body);
        }
        audience(t, r);
        ObjectNode body = ApiServer.JSON.createObjectNode().put("message", "Thread updated");
        body.set("data", threadData(t, user));
        return ApiServer.answer(200, body);
    }

    private Object[] delete(ObjectNode t, ObjectNode user) {
        if (!mayChange(t, user)) return ApiServer.answer(403, ApiServer.JSON.createObjectNode().put("deleted", false));
        for (Iterator<JsonNode> it = threads.elements(); it.hasNext(); ) if (it.next() == t) it.remove();
        return ApiServer.answer(200, ApiServer.JSON.createObjectNode().put("deleted", true));
    }

    private Object[] deleteMessage(String id, ObjectNode user) {
        for (JsonNode t : threads) {
            if (!visible(t, user)) continue;
            ArrayNode messages = (ArrayNode) t.get("messages");
            for (int i = 0; i < messages.size(); i++) {
                if (!messages.get(i).get("id").asText().equals(id)) continue;
                // the first message is the thread's own text: it goes with the thread
                boolean own = messages.get(i).get("user").asInt() == user.get("id").asInt() || manager(user);
                if (i == 0 || !own) return ApiServer.answer(403, ApiServer.JSON.createObjectNode().put("deleted", false));
                messages.remove(i);
                return ApiServer.answer(200, ApiServer.JSON.createObjectNode().put("deleted", true));
            }
        }
        return ApiServer.message(404, "No query results for model [Message] " + id);
    }

    // ---- rules ----

    private ObjectNode thread(String id, ObjectNode user) {
        for (JsonNode t : threads) if (t.get("id").asText().equals(id) && visible(t, user)) return (ObjectNode) t;
        return null;
    }

    /** Managers see every thread; others their own, those sent to them and those of their units. */
    private static boolean visible(JsonNode t, ObjectNode user) {
        if (manager(user) || t.get("user").asInt() == user.get("id").asInt() || contains(t.get("recipients"), user.get("id").asText()))
            return true;
        for (JsonNode unit : user.get("units")) if (contains(t.get("groups"), unit.asText())) return true;
        return false;
    }

    private static boolean mayChange(JsonNode t, ObjectNode user) {
        return manager(user) || t.get("user").asInt() == user.get("id").asInt();
    }

    private static boolean manager(ObjectNode user) {
        return user.get("role").asText().matches("系統管理者|公司管理者|單位管理者");
    }

    private static boolean contains(JsonNode ids, String id) {
        for (JsonNode i : ids) if (i.asText().equals(id)) return true;
        return false;
    }

    private static boolean bodyContains(JsonNode t, String text) {
        for (JsonNode m : t.get("messages")) if (m.get("body").asText().toLowerCase().contains(text)) return true;
        return false;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String created(JsonNode t) {
        return t.get("messages").get(0).get("at").asText();
    }

    private static String updated(JsonNode t) {
        JsonNode messages = t.get("messages");
        return messages.get(messages.size() - 1).get("at").asText();
    }

    private static void audience(ObjectNode t, Request r) {
        ArrayNode groups = t.putArray("groups"), people = t.putArray("recipients");
        for (String g : r.fieldList("group_recipients[]")) if (parseInt(g) > 0 && !contains(groups, g)) groups.add(parseInt(g));
        for (String u : r.fieldList("recipients[]")) if (parseInt(u) > 0 && !contains(people, u)) people.add(parseInt(u));
    }

    /** Keeps a posted message with its files (served under files/uploads/). */
    private void addMessage(ObjectNode t, Request r, ObjectNode user, String at) {
        ObjectNode m = ((ArrayNode) t.get("messages")).addObject().put("id", nextMessage++).put("user", user.get("id").asInt())
                .put("at", at).put("body", r.field("message", ""));
        ArrayNode files = m.putArray("files");
        for (Request.Part part : r.files) {
            String key = UUID.randomUUID().toString().substring(0, 8) + "/" + part.fileName;
            server.uploads.put(key, part);
            files.addObject().put("id", nextFile++).put("url", "uploads/" + key).put("name", part.fileName)
                    .put("size", part.data.length).put("mime", part.type != null ? part.type : ApiServer.mime(part.fileName));
        }
    }

    // ---- JSON shapes (the app's beans) ----

    private ObjectNode threadJson(JsonNode t) {
        ObjectNode o = ApiServer.JSON.createObjectNode().put("id", t.get("id").asInt()).put("subject", t.get("subject").asText())
                .put("status_id", t.get("status").asInt()).put("user_id", t.get("user").asInt())
                .put("messages_count", t.get("messages").size()).put("created_at", created(t)).put("updated_at", updated(t))
                .putNull("deleted_at");
        o.set("author", userJson(server.userById(t.get("user").asText()), null));
        o.set("message", messageJson(t, t.get("messages").get(0)));
        return o;
    }

    private ObjectNode messageJson(JsonNode t, JsonNode m) {
        ObjectNode o = ApiServer.JSON.createObjectNode().put("id", m.get("id").asInt()).put("thread_id", t.get("id").asInt())
                .put("user_id", m.get("user").asInt()).put("body", m.get("body").asText()).put("created_at", m.get("at").asText())
                .put("updated_at", m.get("at").asText()).putNull("deleted_at");
        ArrayNode files = o.putArray("files");
        for (JsonNode f : m.path("files")) {
            files.addObject().put("id", f.get("id").asInt()).put("message_id", m.get("id").asInt())
                    .put("public_url", server.fileUrl(f.get("url").asText())).put("mime_type", f.get("mime").asText())
                    .put("original_name", f.get("name").asText()).put("disk", "public").put("size", f.get("size").asInt())
                    .put("created_at", m.get("at").asText()).put("updated_at", m.get("at").asText());
        }
        o.set("user", userJson(server.userById(m.get("user").asText()), null));
        return o;
    }

    /** A person as the listing (avatar), the comments (file) and the pickers (role, pivot) read it. */
    private ObjectNode userJson(JsonNode u, JsonNode unit) {
        int id = u.get("id").asInt();
        String avatar = u.get("avatar").asText();
        ObjectNode o = ApiServer.JSON.createObjectNode().put("id", id).put("name", u.get("name").asText())
                .put("account", u.get("account").asText()).put("email", u.get("email").asText()).put("phone", u.get("phone").asText())
                .put("address", u.get("address").asText()).put("database", "gtmc").put("actual_user_id", id)
                .put("active", u.get("active").asInt()).put("file_id", id + 900).put("limit_time_start", "2024-01-01")
                .put("limit_time_end", "2099-12-31").put("created_at", "2024-01-02 09:00:00").put("updated_at", "2024-05-01 09:00:00");
        ObjectNode file = o.putObject("avatar").put("id", id + 900).put("public_url", server.fileUrl(avatar))
                .put("real_path", avatar).put("extension", "png").put("modify_name", id + ".png").put("type", "image")
                .put("disk", "public").put("size", new File(server.data, "files/" + avatar).length()).put("mime_type", "image/png")
                .put("storage_path", "files/" + avatar).put("original_name", id + ".png").put("parent_path", "avatars")
                .put("created_at", "2024-01-02 09:00:00").put("updated_at", "2024-01-02 09:00:00");
        o.set("file", file.deepCopy());
        o.putArray("role").addObject().put("code", u.get("role").asText());
        if (unit != null) o.putObject("pivot").put("user_id", id).put("group_id", unit.get("id").asInt()).put("role_id", 1);
        return o;
    }

    /** The units as message groups, with their members. */
    private ArrayNode groupsJson() {
        ArrayNode list = ApiServer.JSON.createArrayNode();
        for (JsonNode unit : server.units) list.add(groupJson(unit));
        return list;
    }

    private ObjectNode groupJson(JsonNode unit) {
        int id = unit.get("id").asInt();
        ObjectNode g = ApiServer.JSON.createObjectNode().put("id", id).put("app_public", unit.get("public").asInt())
                .put("app_active", 1).put("sort", id).put("default_lang_id", unit.get("lang").asText().equals("tw") ? 1 : 2)
                .put("created_at", "2024-01-02 09:00:00").put("updated_at", unit.get("updated_at").asText());
        ArrayNode langs = g.putArray("langs");
        langs.addObject().put("id", 1).put("code", "tw").put("name", "繁體中文").put("title_name", unit.get("tw_name").asText()).put("active", 1);
        langs.addObject().put("id", 2).put("code", "en").put("name", "English").put("title_name", unit.get("en_name").asText()).put("active", 1);
        ArrayNode members = g.putArray("users");
        for (JsonNode u : server.users) if (ApiServer.isMember(u, unit)) members.add(userJson(u, unit));
        return g;
    }

    /** The "data" of the create, comment and audience answers: the thread and its groups. */
    private ObjectNode threadData(JsonNode t, ObjectNode user) {
        ObjectNode d = ApiServer.JSON.createObjectNode().put("id", t.get("id").asInt()).put("subject", t.get("subject").asText())
                .put("user_id", t.get("user").asInt()).put("created_at", created(t)).put("updated_at", updated(t)).putNull("deleted_at");
        ArrayNode groups = d.putArray("groups");
        for (JsonNode unit : server.units) {
            if (!contains(t.get("groups"), unit.get("id").asText())) continue;
            ObjectNode g = groupJson(unit);
            g.remove("langs");
            g.putObject("pivot").put("group_id", unit.get("id").asInt()).put("user_id", user.get("id").asInt());
            groups.add(g);
        }
        return d;
    }
}
