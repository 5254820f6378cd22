package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * The workshop's tag readers on the PDI DMS: getSensegizStageDetails ({PN_USER_ID,
 * pn_parent_group, pn_dealer_map_cd, pn_loc_Cd, PN_RO_NUM}) → SensegizListResponse{code, message,
 * result: [SenseGizListItem]}, one item per job card of State.jobCards at that dealer and location
 * whose registration (the app sends its regNo) or number is PN_RO_NUM (all of them when it is
 * blank), with the times each stage's reader saw the car: data.json's senseGiz, by job-card number,
 * relative like the job cards' dates ("0 09:05") and sent as dd-MMM-yyyy HH:mm; "" where no reader
 * saw it (and for cards without an entry).
 */
final class SenseGizRoutes {
    /** The stage fields of SenseGizListItem, each an _IN/_OUT pair. */
    static final String[] STAGES = {"GATE", "JC", "SHOP_FLOOR", "SHOP_FLOOR_2", "TESTER_LINE", "UNDER_WASHING",
            "WASHING", "WASHING_ZONE_2", "FINAL_INSPECTION", "VEHICLE_READY"};

    private SenseGizRoutes() {
    }

    /** One job card's tag readings: its find-id tag and the stage times ("GATE_IN" → "0 09:05"). */
    static final class Stages {
        String jobCardNo = "", findId = "";
        Map<String, String> times = new LinkedHashMap<>();
    }

    static void register(Router router) {
        router.on(StubServer.PDI_DMS, "getSensegizStageDetails", SenseGizRoutes::stageDetails);
    }

    static Object stageDetails(Request request, State state) {
        JsonObject body = request.json();
        String dealer = Request.str(body, "pn_dealer_map_cd"), location = Request.str(body, "pn_loc_Cd");
        String ro = VehicleRoutes.normal(Request.str(body, "PN_RO_NUM"));
        if (state.user(Request.str(body, "PN_USER_ID")) == null) {
            return Reply.coded("401", "Invalid User ID", new ArrayList<>());
        }
        List<Data.JobCard> cards;
        synchronized (state.jobCards) {
            cards = new ArrayList<>(state.jobCards.values());
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Data.JobCard c : cards) {
            if (!c.dealer.equals(dealer) || !c.location.equals(location)) continue;
            if (!ro.isEmpty() && !ro.equals(VehicleRoutes.normal(c.regNo)) && !ro.equals(c.jobCardNo)) continue;
            Stages s = new Stages();
            for (Stages x : state.data.senseGiz) {
                if (x.jobCardNo.equals(c.jobCardNo)) s = x;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            for (String stage : STAGES) {
                item.put(stage + "_IN", JobCardRoutes.absolute(s.times.getOrDefault(stage + "_IN", "")));
                item.put(stage + "_OUT", JobCardRoutes.absolute(s.times.getOrDefault(stage + "_OUT", "")));
            }
            item.put("FIND_ID", s.findId);
            item.put("REG_NUM", c.regNo);
            item.put("RO_DATE", c.opened);
            item.put("RO_NUM", c.jobCardNo);
            item.put("RO_STATUS", c.status);
            for (String field : new String[] {"ADVISOR_NAME", "MSPIN", "MODEL", "REG_NO", "JC_OPENING_DATE",
                    "JC_PROMISE_TIME", "CUSTOMER_NAME"}) {
                item.put(field, "");
            }
            item.put("stages", new ArrayList<>());
            result.add(item);
        }
        return Reply.coded("200", result.isEmpty() ? "No job cards found" : "", result);
    }
}
