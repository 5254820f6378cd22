package workshop.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.Headers;

/**
 * One request as the handlers see it: the server prefix, the route name (path segment or func),
 * query parameters, headers and the raw body.
 */
final class Request {
    final String verb;
    final String prefix;
    final String name;
    final Map<String, String> query;
    final Headers headers;
    final byte[] body;

    Request(String verb, String prefix, String name, String rawQuery, Headers headers, byte[] body) {
        this.verb = verb;
        this.prefix = prefix;
        this.name = name;
        this.query = parseQuery(rawQuery);
        this.headers = headers;
        this.body = body;
    }

    /** A query parameter, "" when absent. */
    String param(String key) {
        return query.getOrDefault(key, "");
    }

    String header(String key) {
        String value = headers.getFirst(key);
        return value == null ? "" : value;
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body (Gson of the app's request class); empty when there is none. */
    JsonObject json() {
        String text = text().trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** One part of a multipart/form-data body: file name ("" for a text part), content type, bytes. */
    static final class Part {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * The parts of a multipart/form-data body by part name, in body order; empty when the body is
     * not multipart. Plain: split on the boundary, headers up to the blank line, then the bytes.
     */
    Map<String, Part> parts() {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = header("Content-Type");
        String boundary = headerParam(type, "boundary");
        if (!type.toLowerCase().startsWith("multipart/") || boundary.isEmpty()) return parts;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            // the CRLF before the next delimiter belongs to the delimiter
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headersEnd = indexOf(body, blankLine, start);
            if (headersEnd >= 0 && headersEnd <= end) {
                String disposition = "", contentType = "";
                for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) continue;
                    String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
                    if (key.equalsIgnoreCase("Content-Disposition")) disposition = value;
                    if (key.equalsIgnoreCase("Content-Type")) contentType = value;
                }
                parts.put(headerParam(disposition, "name"), new Part(headerParam(disposition, "filename"),
                        contentType, Arrays.copyOfRange(body, headersEnd + blankLine.length, end)));
            }
            at = next;
        }
        return parts;
    }

    /** A parameter of a header value ("a/b; key=value; key2=\"value\""), "" when absent. */
    static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            int eq = piece.indexOf('=');
            if (eq < 0 || !piece.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String value = piece.substring(eq + 1).trim();
            return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                    ? value.substring(1, value.length() - 1) : value;
        }
        return "";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A string field of a JSON object, "" when absent or null. */
    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return map;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
