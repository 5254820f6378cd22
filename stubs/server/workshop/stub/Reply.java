package workshop.stub;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The three answer envelopes the app reads, and raw answers (files, plain text). A handler returns
 * either a Reply or any object, which is sent as JSON. Payload keys are added to the envelope maps;
 * strings are sent as "", never null.
 */
final class Reply {
    final int status;
    final String contentType;
    final byte[] bytes;
    /** Further response headers (e.g. Location). */
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A 302 to another URL. */
    static Reply redirect(String location) {
        Reply reply = text(302, location);
        reply.headers.put("Location", location);
        return reply;
    }

    /** DMS envelope: S "0" is success, "1" failure with M shown to the user. */
    static Map<String, Object> dms(boolean ok, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("S", ok ? "0" : "1");
        map.put("M", message);
        return map;
    }

    /** code/message/result envelope; code is an int (PDI masters) or a string (CMS, DIY, config) as the call wants. */
    static Map<String, Object> coded(Object code, String message, Object result) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("result", result);
        return map;
    }

    /** result/message envelope: result "success" or "failure". */
    static Map<String, Object> result(boolean ok, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("result", ok ? "success" : "failure");
        map.put("message", message);
        return map;
    }
}
