package workshop.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * The demands-and-repairs step of opening a job card (DMS, all DMS style unless said): demand codes
 * (GetNewDemandCodeDetails → DCD [{DC, DD, POPYN, SRVT}]), a menu's demands, parts and labours
 * (GetMenuCodeDetails → DC [{code: desc}], P [{PN, PD, IQTY, PA}], L [{LCD, LDSC, LAMT}], RF), the
 * menu card of a service type (GetMenuCardDetails → MCDTL), a part group's alternates
 * (GetGroupPartDetails → GGPDTL), the labours of a service category for the vehicle's model
 * (GetNJCOLabourDetails → MC, LDTL, from data.json's jobOpening.labours), wash types (GetWashTypes,
 * a bare array), the repeat checks (GetJCDemandValidation / GetJCpartValidation: the same demand or
 * part on the vehicle's service history within a rule's days or km → M names the job card), the
 * menu-card rejection reasons, bays, groups and their technicians, and the customer's recorded
 * demands (diy-azure getDMDAudioList). The masters are data.json's "demandRepairs" (Masters).
 */
final class DemandRoutes {
    private DemandRoutes() {
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    /** data.json's "demandRepairs". */
    static final class Masters {
        List<DemandCode> demandCodes = new ArrayList<>();
        List<Menu> menus = new ArrayList<>();
        List<MenuCard> menuCards = new ArrayList<>();
        List<PartGroup> partGroups = new ArrayList<>();
        List<Code> washTypes = new ArrayList<>();
        List<Code> rejectReasons = new ArrayList<>();
        List<Rule> demandRules = new ArrayList<>();
        List<Rule> partRules = new ArrayList<>();
        List<Bay> bays = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Recorded> recordedDemands = new ArrayList<>();
    }

    /** A demand code; popular "Y" lists it among the popular demands; serviceType e.g. PMS, RR. */
    static final class DemandCode {
        String code = "", description = "", popular = "", serviceType = "";
    }

    static final class Code {
        String code = "", description = "";
    }

    /** What a menu (job code) brings: demands, parts and labours. */
    static final class Menu {
        String code = "";
        List<Code> demands = new ArrayList<>();
        List<MenuPart> parts = new ArrayList<>();
        List<MenuLabour> labours = new ArrayList<>();
    }

    static final class MenuPart {
        String partNo = "", description = "", qty = "", amount = "";
    }

    static final class MenuLabour {
        String code = "", description = "", amount = "";
    }

    /** The menu card of a service category, for a model variant ("" every variant). */
    static final class MenuCard {
        String serviceType = "", variant = "";
        List<CardLine> lines = new ArrayList<>();
    }

    /** A menu-card line: type P (part, with its alternate group) or L (labour). */
    static final class CardLine {
        String type = "", typeDesc = "", code = "", description = "", qty = "", group = "", rate = "";
    }

    /** Parts that stand in for each other. */
    static final class PartGroup {
        String code = "";
        List<GroupPart> parts = new ArrayList<>();
    }

    static final class GroupPart {
        String partNo = "", description = "", mrp = "";
    }

    /** A repeat check: code (demand code or part number) seen within days or km ("0" no limit). */
    static final class Rule {
        String code = "";
        int days, km;
    }

    static final class Bay {
        String dealer = "", code = "", type = "", description = "";
    }

    /** A dealer's work group and its technicians (jobOpening.technicians codes). */
    static final class Group {
        String dealer = "", code = "", name = "";
        List<String> technicians = new ArrayList<>();
    }

    /** A demand the customer recorded through the self-service app (path on the DIY server). */
    static final class Recorded {
        String dealer = "", regNo = "", path = "", text = "";
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetNewDemandCodeDetails", DemandRoutes::demandCodes);
        router.on(StubServer.DMS, "GetMenuCodeDetails", DemandRoutes::menuCode);
        router.on(StubServer.DMS, "GetMenuCardDetails", DemandRoutes::menuCard);
        router.on(StubServer.DMS, "GetGroupPartDetails", DemandRoutes::groupParts);
        router.on(StubServer.DMS, "GetNJCOLabourDetails", DemandRoutes::labours);
        router.on(StubServer.DMS, "GetWashTypes", DemandRoutes::washTypes);
        router.on(StubServer.DMS, "GetJCDemandValidation", DemandRoutes::demandValidation);
        router.on(StubServer.DMS, "GetJCpartValidation", DemandRoutes::partValidation);
        router.on(StubServer.DMS, "GetMCardRejReason", DemandRoutes::rejectReasons);
        router.on(StubServer.DMS, "GetBayDetails", DemandRoutes::bays);
        router.on(StubServer.DMS, "GetGroupDetails", DemandRoutes::groups);
        router.on(StubServer.DMS, "GetTechDetails", DemandRoutes::technicians);
        router.on(StubServer.DIY_AZURE, "getDMDAudioList", DemandRoutes::recorded);
    }

    private static Masters masters(State state) {
        return state.data.demandRepairs;
    }

    /** The DMS envelope for a user id: S "1" "Invalid User ID" when nobody has it. */
    private static Map<String, Object> envelope(State state, String userId) {
        return state.user(userId) == null ? Reply.dms(false, "Invalid User ID") : Reply.dms(true, "");
    }

    static Object demandCodes(Request request, State state) {
        Map<String, Object> answer = envelope(state, request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        if ("0".equals(answer.get("S"))) {
            for (DemandCode d : masters(state).demandCodes) {
                list.add(Map.of("DC", d.code, "DD", d.description, "POPYN", d.popular, "SRVT", d.serviceType));
            }
        }
        answer.put("DCD", list);
        return answer;
    }

    static Object menuCode(Request request, State state) {
        Map<String, Object> answer = envelope(state, request.param("UserID"));
        Menu menu = null;
        for (Menu m : masters(state).menus) {
            if (m.code.equalsIgnoreCase(request.param("menu_cd"))) menu = m;
        }
        if ("0".equals(answer.get("S")) && menu == null) {
            answer = Reply.dms(false, "No details for menu code " + request.param("menu_cd"));
        }
        List<Map<String, String>> demands = new ArrayList<>(), parts = new ArrayList<>(), labours = new ArrayList<>();
        if (menu != null && "0".equals(answer.get("S"))) {
            for (Code c : menu.demands) demands.add(Map.of(c.code, c.description));
            for (MenuPart p : menu.parts) parts.add(Map.of("PN", p.partNo, "PD", p.description, "IQTY", p.qty, "PA", p.amount));
            for (MenuLabour l : menu.labours) labours.add(Map.of("LCD", l.code, "LDSC", l.description, "LAMT", l.amount));
        }
        answer.put("DC", demands);
        answer.put("P", parts);
        answer.put("L", labours);
        answer.put("RF", "");
        return answer;
    }

    static Object menuCard(Request request, State state) {
        Map<String, Object> answer = envelope(state, request.param("UserID"));
        List<Map<String, String>> lines = new ArrayList<>();
        for (MenuCard card : masters(state).menuCards) {
            if (!"0".equals(answer.get("S")) || !card.serviceType.equals(request.param("srv_type_cd"))
                    || !(card.variant.isEmpty() || card.variant.equals(request.param("svar_cd")))) continue;
            for (CardLine l : card.lines) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("STC", l.type);
                row.put("STDSC", l.typeDesc);
                row.put("SRVCD", l.code);
                row.put("SRVDSC", l.description);
                row.put("SRVQTY", l.qty);
                row.put("GRPCD", l.group);
                row.put("RATE", l.rate);
                lines.add(row);
            }
        }
        if ("0".equals(answer.get("S")) && lines.isEmpty()) {
            answer = Reply.dms(false, "No menu card for service type " + request.param("srv_type_cd"));
        }
        answer.put("MCDTL", lines);
        return answer;
    }

    /** The parts of the group, the part asked about among them, each with that part as PC. */
    static Object groupParts(Request request, State state) {
        Map<String, Object> answer = envelope(state, request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        for (PartGroup g : masters(state).partGroups) {
            if (!"0".equals(answer.get("S")) || !g.code.equals(request.param("group_cd"))) continue;
            for (GroupPart p : g.parts) {
                list.add(Map.of("APC", p.partNo, "APD", p.description, "MRP", p.mrp, "PC", request.param("srv_cd")));
            }
        }
        if ("0".equals(answer.get("S")) && list.isEmpty()) {
            answer = Reply.dms(false, "No alternate parts for " + request.param("srv_cd"));
        }
        answer.put("GGPDTL", list);
        return answer;
    }

    /** The labours of the service category for the vehicle's model (NJCOLabourDetails). */
    static Object labours(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, request.param("RegNum"));
        Map<String, Object> answer = state.dealer(request.param("dealer_map_cd")) == null
                ? Reply.dms(false, "Invalid dealer " + request.param("dealer_map_cd"))
                : v == null ? Reply.dms(false, "No vehicle found for Registration No. " + request.param("RegNum"))
                : Reply.dms(true, "");
        List<Map<String, Object>> list = new ArrayList<>();
        if (v != null && "0".equals(answer.get("S"))) {
            for (JobOpeningData.Labour l : state.data.jobOpening.labours) {
                if (!l.category.equals(request.param("srv_cat_cd")) || !(l.model.isEmpty() || l.model.equals(v.modelCode))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("OPR", l.code);
                row.put("VSD", l.system);
                row.put("VSSD", l.subSystem);
                row.put("FRMHRS", l.hours);
                row.put("FAMT", l.amount);
                row.put("OPRD", l.desc);
                row.put("IS_DEL", true);
                list.add(row);
            }
            if (list.isEmpty()) answer = Reply.dms(false, "No labour for service category " + request.param("srv_cat_cd"));
        }
        answer.put("MC", v == null ? "" : v.modelCode);
        answer.put("P", new ArrayList<>());
        answer.put("LDTL", list);
        return answer;
    }

    static Object washTypes(Request request, State state) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Code c : masters(state).washTypes) list.add(Map.of("LIST_CODE", c.code, "LIST_DESC", c.description));
        return list;
    }

    /**
     * {S, M}: S "0"; M names the earlier job card when the vehicle (by VIN) had the same demand
     * within the rule's days before date or km below omr, else "". Unknown VIN: S "1".
     */
    static Object demandValidation(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, request.param("vin"));
        if (v == null) return Reply.dms(false, "No vehicle found for VIN " + request.param("vin"));
        String code = request.param("demand_cd");
        LocalDate date;
        try {
            date = LocalDate.parse(request.param("date"), DATE);
        } catch (RuntimeException e) {
            return Reply.dms(false, "Invalid date " + request.param("date"));
        }
        int omr = number(request.param("omr"));
        for (Rule r : masters(state).demandRules) {
            if (!r.code.equalsIgnoreCase(code)) continue;
            for (HistoryRoutes.Card c : state.data.serviceHistory) {
                if (!VehicleRoutes.normal(c.regNo).equals(VehicleRoutes.normal(v.regNo))) continue;
                for (HistoryRoutes.Demand d : c.demands) {
                    if (!d.code.equalsIgnoreCase(code)) continue;
                    LocalDateTime opened = JobOpeningRoutes.when(c.opened);
                    long days = ChronoUnit.DAYS.between(opened.toLocalDate(), date);
                    int km = omr - number(c.odometer);
                    if ((r.days > 0 && days <= r.days) || (r.km > 0 && km <= r.km)) {
                        return Reply.dms(true, "Demand " + code + " (" + d.description + ") was attended in job card "
                                + c.jobCardNo + " on " + opened.format(DATE) + " at " + c.odometer + " km");
                    }
                }
            }
        }
        return Reply.dms(true, "");
    }

    /**
     * {S, M}: as demandValidation for a part on the vehicle's past job cards, within the rule's days
     * before today (the request has no date or odometer).
     */
    static Object partValidation(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, request.param("vin"));
        if (v == null) return Reply.dms(false, "No vehicle found for VIN " + request.param("vin"));
        String partNo = request.param("PartNum");
        for (Rule r : masters(state).partRules) {
            if (!r.code.equalsIgnoreCase(partNo)) continue;
            for (HistoryRoutes.Card c : state.data.serviceHistory) {
                if (!VehicleRoutes.normal(c.regNo).equals(VehicleRoutes.normal(v.regNo))) continue;
                for (HistoryRoutes.Part p : c.parts) {
                    LocalDateTime opened = JobOpeningRoutes.when(c.opened);
                    if (p.partNo.equalsIgnoreCase(partNo) && ChronoUnit.DAYS.between(opened.toLocalDate(), LocalDate.now()) <= r.days) {
                        return Reply.dms(true, "Part " + partNo + " (" + p.description + ") was fitted in job card "
                                + c.jobCardNo + " on " + opened.format(DATE));
                    }
                }
            }
        }
        return Reply.dms(true, "");
    }

    /** MCardRejReason{S, MCDRR: [{code: reason}]}. */
    static Object rejectReasons(Request request, State state) {
        Map<String, Object> answer = envelope(state, request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        if ("0".equals(answer.get("S"))) {
            for (Code c : masters(state).rejectReasons) list.add(Map.of(c.code, c.description));
        }
        answer.put("MCDRR", list);
        return answer;
    }

    /** BayDetailsModel with BAYDTL: the user's dealer's bays. */
    static Object bays(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        for (Bay b : masters(state).bays) {
            if (user != null && b.dealer.equals(user.dealer)) list.add(Map.of("BT", b.type, "BDSC", b.description, "BCD", b.code));
        }
        return allocation(state, user, "BAYDTL", list);
    }

    /** BayDetailsModel with GRPDTL: the user's dealer's groups as {code: name}. */
    static Object groups(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        for (Group g : masters(state).groups) {
            if (user != null && g.dealer.equals(user.dealer)) list.add(Map.of(g.code, g.name));
        }
        return allocation(state, user, "GRPDTL", list);
    }

    /** BayDetailsModel with TCHDTL: the group's technicians as {code: name}. */
    static Object technicians(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        for (Group g : masters(state).groups) {
            if (user == null || !g.dealer.equals(user.dealer) || !g.code.equals(request.param("group_cd"))) continue;
            for (JobOpeningData.Technician t : state.data.jobOpening.technicians) {
                if (t.dealer.equals(g.dealer) && g.technicians.contains(t.code)) list.add(Map.of(t.code, t.name));
            }
        }
        return allocation(state, user, "TCHDTL", list);
    }

    private static Map<String, Object> allocation(State state, Data.User user, String key, List<Map<String, String>> list) {
        Map<String, Object> answer = user == null ? Reply.dms(false, "Invalid User ID")
                : list.isEmpty() ? Reply.dms(false, "No records found") : Reply.dms(true, "");
        answer.put("BAYDTL", new ArrayList<>());
        answer.put("GRPDTL", new ArrayList<>());
        answer.put("TCHDTL", new ArrayList<>());
        answer.put(key, list);
        return answer;
    }

    /**
     * DmdAudioResponseModel{code "200", message, result: [{DemandsDetail: [{DmdPath, DmdText}]}]}:
     * the demands the customer recorded for the vehicle at the dealer (may be none).
     */
    static Object recorded(Request request, State state) {
        JsonObject body = request.json();
        String dealer = Request.str(body, "DealerCode"), regNo = Request.str(body, "RegNo");
        if (state.dealer(dealer) == null) return Reply.coded("404", "Invalid dealer " + dealer, new ArrayList<>());
        List<Map<String, String>> demands = new ArrayList<>();
        for (Recorded r : masters(state).recordedDemands) {
            if (r.dealer.equals(dealer) && VehicleRoutes.normal(r.regNo).equals(VehicleRoutes.normal(regNo))) {
                demands.add(Map.of("DmdPath", r.path, "DmdText", r.text));
            }
        }
        return Reply.coded("200", "", List.of(Map.of("DemandsDetail", demands)));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
