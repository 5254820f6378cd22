package workshop.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
