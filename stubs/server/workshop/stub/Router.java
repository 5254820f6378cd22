package workshop.stub;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes keyed by (server prefix, name). The name is the path segment after the prefix (the Java
 * method name of the app's Post call), or the "func" query parameter when that segment is empty
 * (the DMS calls, Retrofit and legacy alike). A prefix may also have a fallback for any other path
 * under it (e.g. files served back as "~/..." paths).
 */
final class Router {
    interface Handler {
        Object handle(Request request, State state) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> fallbacks = new HashMap<>();

    Router on(String prefix, String name, Handler handler) {
        if (routes.put(prefix + " " + name, handler) != null) {
            throw new IllegalStateException("route twice: " + prefix + " " + name);
        }
        return this;
    }

    Router fallback(String prefix, Handler handler) {
        fallbacks.put(prefix, handler);
        return this;
    }

    Handler find(String prefix, String name) {
        Handler handler = routes.get(prefix + " " + name);
        return handler != null ? handler : fallbacks.get(prefix);
    }
}
