package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * The connected-car service request on the self-service server (DIY-AZURE): GET
 * getSuzukiConnectConcerns → {code "200", message, result: [{Code, Description}]} from data.json's
 * connectConcerns; POST getSubmitSCReport (SuzukiConnectRequestModel) → {code, message, result}:
 * "200" with the request's number as result once every required field holds (dealer code of a known
 * dealer, a known vehicle, the customer's name, a 10-digit mobile, an e-mail address, a concern of
 * the list, the customer's voice), stored in State.connectRequests; "400" with the first missing or
 * wrong field otherwise.
 */
final class ConnectRoutes {
    private ConnectRoutes() {
    }

    /** A concern the connected-car service knows. */
    static final class Concern {
        String code = "", description = "";
    }

    /** A stored request: its number and the fields the app sent. */
    static final class ConnectRequest {
        final String number;
        final Map<String, String> fields;

        ConnectRequest(String number, Map<String, String> fields) {
            this.number = number;
            this.fields = fields;
        }
    }

    static void register(Router router) {
        router.on(StubServer.DIY_AZURE, "getSuzukiConnectConcerns", ConnectRoutes::concerns);
        router.on(StubServer.DIY_AZURE, "getSubmitSCReport", ConnectRoutes::submit);
    }

    static Object concerns(Request request, State state) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Concern c : state.data.connectConcerns) {
            list.add(Map.of("Code", c.code, "Description", c.description));
        }
        return Reply.coded("200", list.isEmpty() ? "No concerns found" : "", list);
    }

    static Object submit(Request request, State state) {
        JsonObject body = request.json();
        Map<String, String> fields = new LinkedHashMap<>();
        for (String key : body.keySet()) fields.put(key, Request.str(body, key));
        String wrong = check(state, fields);
        if (wrong != null) return Reply.coded("400", wrong, "");
        String number;
        synchronized (state.connectRequests) {
            number = String.format("SC%06d", state.connectRequests.size() + 1);
            state.connectRequests.add(new ConnectRequest(number, fields));
        }
        return Reply.coded("200", "Service request " + number + " saved", number);
    }

    /** The first required field that is missing or wrong, as the message for the user; null when all hold. */
    private static String check(State state, Map<String, String> f) {
        boolean dealer = false, concern = false;
        for (Data.Dealer d : state.data.dealers) dealer |= d.dealerCode.equals(f.getOrDefault("DealerCode", ""));
        for (Concern c : state.data.connectConcerns) concern |= c.description.equals(f.getOrDefault("ConcernedFaced", "").trim());
        if (!dealer) return "Unknown dealer code " + f.getOrDefault("DealerCode", "");
        if (VehicleRoutes.vehicleByRegNo(state, f.getOrDefault("RegNo", "")) == null) {
            return "No vehicle found for Registration No. " + f.getOrDefault("RegNo", "");
        }
        if (f.getOrDefault("CustomerName", "").trim().isEmpty()) return "Customer name is required";
        if (!f.getOrDefault("CustomerMobile", "").trim().matches("\\d{10}")) return "Customer mobile must have 10 digits";
        if (!f.getOrDefault("CustomerEmail", "").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "Customer e-mail is not valid";
        if (!concern) return "Select a concern from the list";
        if (f.getOrDefault("CustomerVoiceText", "").trim().isEmpty()) return "Customer voice is required";
        return null;
    }
}
