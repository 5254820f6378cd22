package workshop.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The existing job-card list on the DMS: GetExistingJC (UserID) → ExistingJCModel{S, M, EXJC:
 * [ExistingJCData]}, the job cards of State.jobCards at the user's dealer and location, in
 * the order they came (data.json's, then the ones the app opened).
 */
final class JobCardRoutes {
    /** JCOD and PROMDT as the app reads them (ExistingJobCardAdapter parses PROMDT so). */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm", Locale.ENGLISH);

    private JobCardRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetExistingJC", JobCardRoutes::existingJobCards);
    }

    /** Puts data.json's job cards into State.jobCards with their relative dates made absolute. */
    static void load(State state) {
        for (Data.JobCard c : state.data.jobCards) {
            Data.JobCard card = StubServer.GSON.fromJson(StubServer.GSON.toJson(c), Data.JobCard.class);
            card.opened = absolute(c.opened);
            card.promised = absolute(c.promised);
            state.jobCards.put(card.jobCardNo, card);
        }
    }

    /** "<days> HH:mm" from today or "<+-minutes>m" from now, as dd-MMM-yyyy HH:mm ("" stays ""). */
    static String absolute(String relative) {
        String text = relative.trim();
        if (text.isEmpty()) return "";
        LocalDateTime at = text.endsWith("m")
                ? LocalDateTime.now().plusMinutes(Long.parseLong(text.substring(0, text.length() - 1).replace("+", "")))
                : NewsRoutes.at(LocalDate.now(), text);
        return at.format(DATE_TIME);
    }

    static Object existingJobCards(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (user != null) {
            List<Data.JobCard> cards;
            synchronized (state.jobCards) {
                cards = new ArrayList<>(state.jobCards.values());
            }
            for (Data.JobCard c : cards) {
                if (c.dealer.equals(user.dealer) && c.location.equals(user.location)) rows.add(row(state, c));
            }
        }
        Map<String, Object> answer = user == null ? Reply.dms(false, "Invalid User ID")
                : rows.isEmpty() ? Reply.dms(false, "No job cards found") : Reply.dms(true, "");
        answer.put("EXJC", rows);
        return answer;
    }

    private static Map<String, Object> row(State state, Data.JobCard c) {
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, c.regNo);
        Data.Customer owner = v == null ? null : VehicleRoutes.customer(state, v.customer);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("RegNum", c.regNo);
        row.put("JCOD", c.opened);
        row.put("JCNO", c.jobCardNo);
        row.put("CN", owner == null ? "" : owner.name);
        row.put("CONTNUM", owner == null ? "" : owner.mobile);
        row.put("MDL", v == null ? "" : v.model);
        row.put("SRVTYPE", c.serviceType);
        row.put("JCS", c.status);
        row.put("SRVSDVNAME", AppointmentRoutes.advisorName(state, c.dealer, c.advisor));
        row.put("FLG", c.flag);
        row.put("PROMDT", c.promised);
        row.put("APPROVALSTATUS", c.approvalStatus);
        row.put("EMAIL", owner == null ? "" : owner.email);
        row.put("CCP_ELIGIBLE", v == null ? "" : v.ccpEligible);
        row.put("FINAL_INSPECTION", c.finalInspection);
        return row;
    }
}
