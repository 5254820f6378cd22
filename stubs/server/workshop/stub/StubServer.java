/*
 * The replacement for the app's back-end servers, for runs and tests here: one small HTTP server on
 * the config server's address (settings.xml, cms_path_config), one path prefix per back-end server.
 * The config answer hands the app every other base URL, all on this server. Data comes from one
 * JSON file (stubs/server/data.json); what the app creates at run time is kept in memory (State).
 *
 * Start it alone, from the repository root (see stubs/server/README.md):
 *   GSON=~/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar
 *   ITEXT=~/.m2/repository/com/itextpdf/itextpdf/5.5.13.3/itextpdf-5.5.13.3.jar
 *   javac -d /tmp/stub-server -cp $GSON:$ITEXT stubs/server/workshop/stub/*.java
 *   java -cp /tmp/stub-server:$GSON:$ITEXT workshop.stub.StubServer [data.json [settings.xml]]
 * Tests: StubServer.start() ... StubServer.stop().
 */
package workshop.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
    // Path prefixes, one per back-end server (the config server's comes from settings.xml)
    static final String DMS = "dms", CMS = "cms", PDI_DMS = "pdi-dms", PDI_CMS = "pdi-cms",
            DIY_DMS = "diy-dms", DIY_AZURE = "diy-azure", DIY_JC = "diy-jc", PICKDROP = "pickdrop",
            SCAN = "scan", SPEECH = "speech";

    static final Path DATA = Paths.get("stubs/server/data.json");
    static final Path SETTINGS = Paths.get("src/main/res/values/settings.xml");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static State state;
    private static Router router;

    private StubServer() {
    }

    /** Every route; a later group of calls adds its class here. */
    private static Router routes(Settings settings) {
        Router router = new Router();
        ConfigRoutes.register(router, settings.configPrefix);
        LoginRoutes.register(router);
        DeviceRoutes.register(router);
        VehicleRoutes.register(router);
        ScanRoutes.register(router);
        NewsRoutes.register(router);
        PdiRoutes.register(router);
        AppointmentRoutes.register(router);
        JobCardRoutes.register(router);
        LinkRoutes.register(router);
        JobOpeningRoutes.register(router);
        HistoryRoutes.register(router);
        DrivableRoutes.register(router);
        ConnectRoutes.register(router);
        DemandRoutes.register(router);
        JobCardOpenRoutes.register(router);
        EstimateRoutes.register(router);
        AudioRoutes.register(router);
        SpeechRoutes.register(router);
        RecallRoutes.register(router, settings.configPrefix);
        ApprovalRoutes.register(router);
        SenseGizRoutes.register(router);
        WorkshopRoutes.register(router);
        CloseRoutes.register(router);
        BillingRoutes.register(router);
        return router;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Paths.get(args[0]) : DATA, args.length > 1 ? Paths.get(args[1]) : SETTINGS);
        System.err.println("stub server on " + state.settings.base(state.settings.configPrefix));
        Thread.currentThread().join();
    }

    /** Starts it with the files under the working directory (the repository root). */
    public static synchronized void start() throws Exception {
        start(DATA, SETTINGS);
    }

    public static synchronized void start(Path dataFile, Path settingsFile) throws Exception {
        if (server != null) return;
        Settings settings = new Settings(settingsFile);
        Data data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        state = new State(settings, data);
        router = routes(settings);
        server = HttpServer.create(new InetSocketAddress(settings.host, settings.port), 0);
        server.createContext("/", StubServer::dispatch);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        state = null;
    }

    /** The running server's data and run-time records (for tests). */
    static State state() {
        return state;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        String prefix = "", name = "";
        try {
            // "/<prefix>/<name>" or "/<prefix>/?func=<name>&..."
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
            int slash = path.indexOf('/');
            prefix = slash < 0 ? path : path.substring(0, slash);
            name = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (name.isEmpty()) name = Request.parseQuery(rawQuery).getOrDefault("func", "");
            Router.Handler handler = router.find(prefix, name);
            if (handler == null) {
                reply = Reply.text(404, "no route: " + prefix + " " + name);
            } else {
                Object answer = handler.handle(new Request(exchange.getRequestMethod(), prefix, name, rawQuery,
                        exchange.getRequestHeaders(), body), state);
                reply = answer instanceof Reply ? (Reply) answer
                        : new Reply(200, "application/json; charset=utf-8",
                                GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        System.err.println("stub: " + exchange.getRequestMethod() + " " + prefix + " " + name + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }
}
