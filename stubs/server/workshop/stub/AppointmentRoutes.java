package workshop.stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The service-list masters and the day's appointments on the DMS, each for the user's dealer:
 * GetAppointmentDetails (UserID, dealer_map_cd, loc_cd) → AppointmentDetailsListModel{S, M, ROWCNT,
 * GADTL}, today's appointments at that location; GetSaAdv (UserID) → SavedAdvanceModel{S, M, SRVADV:
 * [{code: name}]}; GetServiceCategory (UserID) → ServiceCategoryModel{S, M, SRVCAT: [{code: name}]}.
 */
final class AppointmentRoutes {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private AppointmentRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetAppointmentDetails", AppointmentRoutes::appointmentDetails);
        router.on(StubServer.DMS, "GetSaAdv", AppointmentRoutes::advisors);
        router.on(StubServer.DMS, "GetServiceCategory", AppointmentRoutes::serviceCategories);
    }

    static Object appointmentDetails(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> answer;
        if (user == null) {
            answer = Reply.dms(false, "Invalid User ID");
        } else if (!user.dealer.equals(request.param("dealer_map_cd"))) {
            answer = Reply.dms(false, "Dealer " + request.param("dealer_map_cd") + " is not the user's dealer");
        } else {
            LocalDate today = LocalDate.now();
            for (Data.Appointment a : state.data.appointments) {
                // only today's, at the asked location
                if (!a.dealer.equals(user.dealer) || !a.location.equals(request.param("loc_cd"))
                        || Long.parseLong(a.day.trim()) != 0) continue;
                Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, a.regNo);
                Data.Customer c = v == null ? null : VehicleRoutes.customer(state, v.customer);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("REGNUM", a.regNo);
                row.put("CNAME", c == null ? "" : c.name);
                row.put("CONTACTNO", c == null ? "" : c.mobile);
                row.put("VMODEL", v == null ? "" : v.model);
                row.put("SVRD", categoryName(state, user.dealer, a.category));
                row.put("TIME", a.time);
                row.put("APTDT", today.format(DAY));
                row.put("PICKTYPE", a.pickType);
                row.put("REMARKS", a.remarks);
                row.put("RMRK", a.note);
                row.put("APPTYPE", a.type);
                row.put("M", "");
                rows.add(row);
            }
            answer = Reply.dms(true, "");
        }
        answer.put("ROWCNT", String.valueOf(rows.size()));
        answer.put("GADTL", rows);
        return answer;
    }

    static Object advisors(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        if (user != null) {
            for (Data.Advisor a : state.data.serviceAdvisors) {
                if (a.dealer.equals(user.dealer)) list.add(Map.of(a.code, a.name));
            }
        }
        Map<String, Object> answer = user == null ? Reply.dms(false, "Invalid User ID") : Reply.dms(true, "");
        answer.put("SRVADV", list);
        return answer;
    }

    static Object serviceCategories(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        if (user != null) {
            for (Data.Category c : state.data.serviceCategories) {
                if (c.dealer.equals(user.dealer)) list.add(Map.of(c.code, c.name));
            }
        }
        Map<String, Object> answer = user == null ? Reply.dms(false, "Invalid User ID") : Reply.dms(true, "");
        answer.put("SRVCAT", list);
        return answer;
    }

    /** A dealer's category name for its code; the code itself when unknown. */
    static String categoryName(State state, String dealer, String code) {
        for (Data.Category c : state.data.serviceCategories) {
            if (c.dealer.equals(dealer) && c.code.equals(code)) return c.name;
        }
        return code;
    }

    /** A dealer's advisor name for a code (or the value itself, e.g. a name). */
    static String advisorName(State state, String dealer, String codeOrName) {
        for (Data.Advisor a : state.data.serviceAdvisors) {
            if (a.dealer.equals(dealer) && a.code.equals(codeOrName)) return a.name;
        }
        return codeOrName;
    }
}
