package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * The details of one road-side failure on the DMS: getDrivableAdviceDetails ({P_REG_NUM,
 * P_FAILURE_ID}) → DrivableAdviceDetailsResponseModel{code, message, result: [{ADDINTERVIEWLIST,
 * CHARTLIST, DTCLIST, EVENTLIST, NOTIFICATIONLIST, p_FAIL_SAFE}]}. The failures themselves (and
 * getDrivableAdvice, which lists them) are JobOpeningRoutes' (data.json jobOpening.failures); what
 * the car reported around each failure is data.json's drivableDetails, by failure id. Dates are
 * relative to the day the server runs ("-40 18:05:00", as News) and sent as dd-MMM-yyyy HH:mm:ss.
 */
final class DrivableRoutes {
    private DrivableRoutes() {
    }

    /** What the car and the call centre recorded for one failure. */
    static final class Details {
        String failureId = "";
        List<Dtc> dtcs = new ArrayList<>();
        List<Warning> notifications = new ArrayList<>();
        List<Event> events = new ArrayList<>();
        List<Chart> charts = new ArrayList<>();
        List<Interview> interview = new ArrayList<>();
    }

    static final class Dtc {
        String controller = "", level = "", code = "", name = "", description = "", occurred = "", received = "";
        String warningCode = "", warningName = "";
    }

    static final class Warning {
        String occurred = "", received = "", notified = "", code = "", name = "", message = "";
    }

    static final class Event {
        String at = "", trigger = "", userAction = "";
    }

    /** The call centre's decision on the case. */
    static final class Chart {
        String requestNo = "", decided = "", decision = "", operation = "", status = "", memo = "";
    }

    static final class Interview {
        String id = "", question = "", answer = "";
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "getDrivableAdviceDetails", DrivableRoutes::details);
    }

    static Object details(Request request, State state) {
        JsonObject body = request.json();
        String regNo = Request.str(body, "P_REG_NUM"), id = Request.str(body, "P_FAILURE_ID");
        JobOpeningData.Failure failure = null;
        for (JobOpeningData.Failure f : state.data.jobOpening.failures) {
            if (f.id.equals(id) && !regNo.trim().isEmpty()
                    && VehicleRoutes.normal(f.regNo).equals(VehicleRoutes.normal(regNo))) failure = f;
        }
        if (failure == null) {
            return Reply.coded("404", "No failure " + id + " for Registration No. " + regNo, new ArrayList<>());
        }
        Details d = new Details();
        for (Details x : state.data.drivableDetails) {
            if (x.failureId.equals(id)) d = x;
        }
        List<Object> dtcs = new ArrayList<>(), warnings = new ArrayList<>(), events = new ArrayList<>();
        List<Object> charts = new ArrayList<>(), interview = new ArrayList<>();
        for (Dtc t : d.dtcs) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ControllerName", t.controller);
            m.put("DrivableLevel", t.level);
            m.put("Dtc", t.code);
            m.put("DtcDescription", t.description);
            m.put("DtcName", t.name);
            m.put("OccurDatetime", at(t.occurred));
            m.put("ReceiveDatetime", at(t.received));
            m.put("WarningCode", t.warningCode);
            m.put("WarningName", t.warningName);
            dtcs.add(m);
        }
        for (Warning w : d.notifications) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("NotificationDatetime", at(w.notified));
            m.put("NotificationMessage", w.message);
            m.put("NotificationOccurDatetime", at(w.occurred));
            m.put("NotificationReceiveDatetime", at(w.received));
            m.put("NotificationWarningCode", w.code);
            m.put("NotificationWarningName", w.name);
            warnings.add(m);
        }
        for (Event e : d.events) {
            events.add(Map.of("EVENT_DATE_TIME", at(e.at), "EVENT_TRIGGER_INFO", e.trigger, "PRIMARY_USER_ACTION", e.userAction));
        }
        for (Chart c : d.charts) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CHARTSTATUS", c.status);
            m.put("DECISIONDATETIME", at(c.decided));
            m.put("DECISIONRESULT", c.decision);
            m.put("MEMO", c.memo);
            m.put("OPERATIONRESULT", c.operation);
            m.put("REQUESTNO", c.requestNo);
            charts.add(m);
        }
        for (Interview i : d.interview) {
            interview.add(Map.of("Answer", i.answer, "InquiryID", i.id, "Question", i.question));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ADDINTERVIEWLIST", interview);
        result.put("CHARTLIST", charts);
        result.put("DTCLIST", dtcs);
        result.put("EVENTLIST", events);
        result.put("NOTIFICATIONLIST", warnings);
        result.put("p_FAIL_SAFE", failure.failSafe);
        return Reply.coded("200", "", List.of(result));
    }

    private static String at(String relative) {
        return relative.trim().isEmpty() ? "" : JobOpeningRoutes.when(relative).format(JobOpeningRoutes.SECOND);
    }
}
