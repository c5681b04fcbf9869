/*
 * Reads one request into decoded path segments, query parameters and body fields, reading the
 * whole body before any handler runs. A JSON body keeps only its top-level scalar values, as text,
 * so nested objects and arrays are dropped. A multipart body is split on its boundary, and parsing
 * stops quietly at the first part it cannot frame instead of rejecting the request.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in API server (stubserver.ApiServer): one request as the app sends it, with
 * its path segments, query, and body fields read from a form, a JSON object or a multipart body
 * (text parts as fields, file parts as {@link Part}s).
 */
final class Request {
    final HttpExchange exchange;
    final String method;
    final String[] path;
    final String rawQuery;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final Map<String, List<String>> fields = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();

    static final class Part {
        final String name, fileName, type;
        final byte[] data;

        Part(String name, String fileName, String type, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        path = Arrays.stream(exchange.getRequestURI().getRawPath().split("/"))
                .filter(s -> !s.isEmpty()).map(s -> decode(s, false)).toArray(String[]::new);
        rawQuery = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        pairs(rawQuery, query, false);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            pairs(new String(body, StandardCharsets.UTF_8), fields, true);
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonNode json = ApiServer.JSON.readTree(body);
            for (Iterator<Map.Entry<String, JsonNode>> it = json.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getValue().isValueNode()) add(fields, e.getKey(), e.getValue().asText());
            }
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) multipart(body, m.group(1));
        }
    }

    /** The first value of a query parameter, or def. */
    String param(String name, String def) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? def : v.get(0);
    }

    /** Every value of a repeated query parameter (group=1&group=2). */
    List<String> paramList(String name) {
        return query.getOrDefault(name, Collections.emptyList());
    }

    /** The first value of a body field, or def. */
    String field(String name, String def) {
        List<String> v = fields.get(name);
        return v == null || v.isEmpty() ? def : v.get(0);
    }

    /** Every value of a repeated body field (recipients[]). */
    List<String> fieldList(String name) {
        return fields.getOrDefault(name, Collections.emptyList());
    }

    boolean has(String field) {
        return fields.containsKey(field);
    }

    private static void pairs(String text, Map<String, List<String>> into, boolean form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            add(into, decode(eq < 0 ? pair : pair.substring(0, eq), form), eq < 0 ? "" : decode(pair.substring(eq + 1), form));
        }
    }

    private static void add(Map<String, List<String>> into, String key, String value) {
        into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** Percent-decoding; '+' is a space only in a form body (the app builds its queries by hand). */
    private static String decode(String s, boolean form) {
        try {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // URLDecoder throws IllegalArgumentException on a malformed escape such as a lone '%';
            // here the text is kept as it came instead, so such a request still parses.
            return s;
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = header(head, "(?<![a-z])name=\"([^\"]*)\""), fileName = header(head, "filename=\"([^\"]*)\"");
            if (fileName != null) files.add(new Part(name, fileName, header(head, "(?i)content-type:\\s*([^\\r\\n]+)"), data));
            else if (name != null) add(fields, name, new String(data, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Answers with a JSON body (HTTP/1.1, the JDK's standard reason phrases such as "OK"). */
    void send(int code, Object body) throws IOException {
        byte[] bytes = ApiServer.JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
