package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Config server: getPullAllConfiguration hands the app every base URL (all on this server), the
 * scan bearer token and the speech key (LoginActivity.saveConfigPrefs reads result[0] when code is "0").
 */
final class ConfigRoutes {
    private ConfigRoutes() {
    }

    static void register(Router router, String configPrefix) {
        router.on(configPrefix, "getPullAllConfiguration", ConfigRoutes::pullAllConfiguration);
    }

    /** AllConfigRequest{Type: "Liv"|"Dev"} → AllConfigsResponse{code, message, result: [ConfigItem]}. */
    static Object pullAllConfiguration(Request request, State state) {
        JsonObject body = request.json();
        String type = Request.str(body, "Type");
        if (!state.data.config.types.contains(type)) {
            return Reply.coded("1", "Unknown configuration type: " + type, new ArrayList<>());
        }
        Settings s = state.settings;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ConfigType", type);
        item.put("DIYCMS", s.base(StubServer.DIY_AZURE));
        item.put("DIYDMS", s.base(StubServer.DIY_DMS));
        item.put("DIYJCCMS", s.base(StubServer.DIY_JC));
        item.put("MTABCMS", s.base(StubServer.CMS));
        item.put("MTABDMS", s.base(StubServer.DMS));
        item.put("PDICMS", s.base(StubServer.PDI_CMS));
        item.put("PDIDMS", s.base(StubServer.PDI_DMS));
        item.put("SCAN", s.base(StubServer.SCAN));
        item.put("BEARERTOKENSCAN", state.data.config.scanBearerToken);
        item.put("GOOGLESPEECHURL", s.base(StubServer.SPEECH));
        item.put("GOOGLEKEYSPEECH", state.data.config.speechKey);
        item.put("SMARTPICKCMS", s.base(StubServer.PICKDROP));
        return Reply.coded("0", "Success", List.of(item));
    }
}
