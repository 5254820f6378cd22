package workshop.stub;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A vehicle's service history on the DMS, from data.json's serviceHistory (past job cards with their
 * lines) and the job cards of State.jobCards (opened here; header only):
 * GetHistoryMasterDetail (RegNum) → HistoryMaster{S, M, PS: [K1..K7]}, GetVehicleHistoryHDR (RegNum,
 * UserID) → VehicleHistoryHDR{S, M, HHDR: [HistoryBean]}, newest first, GetVehicleHistoryDetails
 * (jcno, UserID, RegNum) → VehicleHistoryDetails with the card's parts, labour, demands and
 * follow-ups, GetNewUserVehicleDetails (UserID, RegNum) → the same with the customer and vehicle.
 * Registration numbers are compared as VehicleRoutes does; any dealer's user sees the history of
 * every dealer. Amounts are the sums of the lines (rejected lines left out), as "0.00".
 */
final class HistoryRoutes {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private HistoryRoutes() {
    }

    /**
     * A past job card of data.json. opened, ready, promised and billed are relative to the day the
     * server runs ("-120 10:15", as News); category a Category code of the dealer; advisor an
     * Advisor code; line amounts in rupees; billableType e.g. "PAID", "WARRANTY", "FOC" or
     * "REJ_PART"/"REJ_LABOUR" for what the customer rejected.
     */
    static final class Card {
        String jobCardNo = "", regNo = "", dealer = "", location = "", category = "", odometer = "";
        String opened = "", ready = "", promised = "", billed = "", billNo = "";
        String advisor = "", mechanic = "", techAdvisor = "", group = "", psfStatus = "", pickUpType = "";
        String unapprovedFitment = "", remarks = "", estimatePart = "", estimateLabour = "";
        List<Part> parts = new ArrayList<>();
        List<Labour> labours = new ArrayList<>();
        List<Demand> demands = new ArrayList<>();
        List<FollowUp> followUps = new ArrayList<>();
    }

    static final class Part {
        String partNo = "", description = "", qty = "", amount = "", billableType = "";
    }

    static final class Labour {
        String code = "", description = "", amount = "", billableType = "";
    }

    static final class Demand {
        String code = "", description = "", customerVoice = "";
    }

    /** A follow-up call after the service; date relative as the card's. */
    static final class FollowUp {
        String date = "", by = "", remarks = "", flag = "";
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetHistoryMasterDetail", HistoryRoutes::master);
        router.on(StubServer.DMS, "GetVehicleHistoryHDR", HistoryRoutes::header);
        router.on(StubServer.DMS, "GetVehicleHistoryDetails", HistoryRoutes::details);
        router.on(StubServer.DMS, "GetNewUserVehicleDetails", HistoryRoutes::vehicleDetails);
    }

    /** PS: one row per job card, newest first: K1 number, K2 date, K3 category, K4 odometer, K5 dealer, K6 bill number, K7 total. */
    static Object master(Request request, State state) {
        String regNo = request.param("RegNum");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> bean : beans(state, regNo)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("K1", bean.get("JCN"));
            row.put("K2", bean.get("JCDT"));
            row.put("K3", bean.get("SRVCATCD"));
            row.put("K4", bean.get("OMR"));
            row.put("K5", bean.get("SRVDLRDSC"));
            row.put("K6", bean.get("BILLNO"));
            row.put("K7", bean.get("TOTAMT"));
            rows.add(row);
        }
        Map<String, Object> answer = failure(state, null, regNo, rows.isEmpty());
        answer.put("PS", rows);
        return answer;
    }

    static Object header(Request request, State state) {
        String regNo = request.param("RegNum");
        List<Map<String, Object>> beans = beans(state, regNo);
        Map<String, Object> answer = failure(state, request.param("UserID"), regNo, beans.isEmpty());
        answer.put("HHDR", beans);
        return answer;
    }

    static Object details(Request request, State state) {
        String regNo = request.param("RegNum"), number = request.param("jcno");
        Map<String, Object> answer;
        List<Object> parts = new ArrayList<>(), labours = new ArrayList<>(), demands = new ArrayList<>();
        List<Object> followUps = new ArrayList<>();
        Card card = card(state, number);
        Data.JobCard open = state.jobCards.get(number);
        if (state.user(request.param("UserID")) == null) {
            answer = Reply.dms(false, "Invalid User ID");
        } else if (card != null && same(card.regNo, regNo)) {
            answer = Reply.dms(true, "");
            for (Part p : card.parts) {
                parts.add(Map.of("PN", p.partNo, "PD", p.description, "IQTY", p.qty, "PAMT", p.amount,
                        "PBILLABLETYPE", p.billableType));
            }
            for (Labour l : card.labours) {
                labours.add(Map.of("LCD", l.code, "LDSC", l.description, "LAMT", l.amount, "LBILLABLETYPE", l.billableType));
            }
            for (Demand d : card.demands) {
                demands.add(Map.of("DC", d.code, "DD", d.description, "CV", d.customerVoice));
            }
            for (FollowUp f : card.followUps) {
                followUps.add(Map.of("FUD", day(f.date), "FUBY", f.by, "REMARKS", f.remarks, "SFLG", f.flag));
            }
        } else if (open != null && same(open.regNo, regNo)) {
            answer = Reply.dms(true, "");
        } else {
            answer = Reply.dms(false, "No job card " + number + " for Registration No. " + regNo);
        }
        customer(state, answer, null);
        answer.put("FOLLOWUP", followUps);
        answer.put("P", parts);
        answer.put("L", labours);
        answer.put("D", demands);
        return answer;
    }

    static Object vehicleDetails(Request request, State state) {
        String regNo = request.param("RegNum");
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, regNo);
        Map<String, Object> answer = state.user(request.param("UserID")) == null ? Reply.dms(false, "Invalid User ID")
                : v == null ? Reply.dms(false, "No vehicle found for Registration No. " + regNo.trim())
                : Reply.dms(true, "");
        customer(state, answer, "0".equals(answer.get("S")) ? v : null);
        for (String key : new String[] {"FOLLOWUP", "P", "L", "D"}) {
            answer.put(key, new ArrayList<>());
        }
        return answer;
    }

    /** S "1" with the reason for an unknown user (when a user id is given) or vehicle, or no history. */
    private static Map<String, Object> failure(State state, String userId, String regNo, boolean none) {
        if (userId != null && state.user(userId) == null) return Reply.dms(false, "Invalid User ID");
        if (regNo.trim().isEmpty()) return Reply.dms(false, "Please enter the Registration No.");
        if (VehicleRoutes.vehicleByRegNo(state, regNo) == null) {
            return Reply.dms(false, "No vehicle found for Registration No. " + regNo.trim());
        }
        return none ? Reply.dms(false, "No service history for Registration No. " + regNo.trim()) : Reply.dms(true, "");
    }

    private static void customer(State state, Map<String, Object> answer, Data.Vehicle v) {
        Data.Customer c = v == null ? null : VehicleRoutes.customer(state, v.customer);
        if (c == null) c = new Data.Customer();
        if (v == null) v = new Data.Vehicle();
        answer.put("CN", c.name);
        answer.put("A1", c.address1);
        answer.put("A2", c.address2);
        answer.put("A3", c.address3);
        answer.put("MC", v.modelCode);
        answer.put("MD", v.model);
        answer.put("VD", v.variant);
        answer.put("CHSN", v.chassisNo);
        answer.put("MO", c.mobile);
        answer.put("EN", v.engineNo);
        answer.put("EM", c.email);
        answer.put("SD", v.saleDate);
    }

    /** The vehicle's job cards as HistoryBean maps, newest first: data.json's past ones and State.jobCards'. */
    static List<Map<String, Object>> beans(State state, String regNo) {
        List<Object[]> dated = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Card c : state.data.serviceHistory) {
            if (same(c.regNo, regNo)) dated.add(new Object[] {NewsRoutes.at(today, c.opened), bean(state, c)});
        }
        List<Data.JobCard> open;
        synchronized (state.jobCards) {
            open = new ArrayList<>(state.jobCards.values());
        }
        for (Data.JobCard j : open) {
            if (!same(j.regNo, regNo) || card(state, j.jobCardNo) != null) continue;
            LocalDateTime at = j.opened.isEmpty() ? LocalDateTime.now()
                    : LocalDateTime.parse(j.opened, JobCardRoutes.DATE_TIME);
            dated.add(new Object[] {at, bean(state, j, at)});
        }
        dated.sort(Comparator.comparing((Object[] d) -> (LocalDateTime) d[0]).reversed());
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Object[] d : dated) {
            @SuppressWarnings("unchecked")
            Map<String, Object> bean = (Map<String, Object>) d[1];
            beans.add(bean);
        }
        return beans;
    }

    private static Map<String, Object> bean(State state, Card c) {
        BigDecimal partAmount = BigDecimal.ZERO, labourAmount = BigDecimal.ZERO;
        for (Part p : c.parts) {
            if (!p.billableType.equalsIgnoreCase("REJ_PART")) partAmount = partAmount.add(new BigDecimal(p.amount));
        }
        for (Labour l : c.labours) {
            if (!l.billableType.equalsIgnoreCase("REJ_LABOUR")) labourAmount = labourAmount.add(new BigDecimal(l.amount));
        }
        BigDecimal estPart = new BigDecimal(c.estimatePart.isEmpty() ? "0" : c.estimatePart);
        BigDecimal estLabour = new BigDecimal(c.estimateLabour.isEmpty() ? "0" : c.estimateLabour);
        Map<String, Object> bean = header(state, c.jobCardNo, c.regNo, c.dealer, c.location, day(c.opened), c.category);
        bean.put("OMR", c.odometer);
        bean.put("BILLDATE", day(c.billed));
        bean.put("BILLNO", c.billNo);
        bean.put("READYDATE", day(c.ready));
        bean.put("PROMISEDDATE", day(c.promised));
        bean.put("SANAME", AppointmentRoutes.advisorName(state, c.dealer, c.advisor));
        bean.put("MECHNAME", c.mechanic);
        bean.put("TECHADVNAME", c.techAdvisor);
        bean.put("GROUPNAME", c.group);
        bean.put("PSFSTATUS", c.psfStatus);
        bean.put("PARTAMT", money(partAmount));
        bean.put("LABOURAMT", money(labourAmount));
        bean.put("TOTAMT", money(partAmount.add(labourAmount)));
        bean.put("ESTPARTAMT", money(estPart));
        bean.put("ESTLABOURAMTe", money(estLabour));
        bean.put("TOTESTAMT", money(estPart.add(estLabour)));
        bean.put("UNFITMENTYN", c.unapprovedFitment);
        bean.put("PICKUPTYPE", c.pickUpType);
        bean.put("REMARKS", c.remarks);
        return bean;
    }

    /** A job card opened here: its header; no bill, lines or amounts yet. */
    private static Map<String, Object> bean(State state, Data.JobCard j, LocalDateTime opened) {
        String category = j.serviceType;
        for (Data.Category c : state.data.serviceCategories) {
            if (c.dealer.equals(j.dealer) && c.name.equalsIgnoreCase(j.serviceType)) category = c.code;
        }
        Map<String, Object> bean = header(state, j.jobCardNo, j.regNo, j.dealer, j.location, opened.format(DAY), category);
        for (String key : new String[] {"OMR", "BILLDATE", "BILLNO", "READYDATE", "MECHNAME", "TECHADVNAME", "GROUPNAME",
                "PSFSTATUS", "PARTAMT", "LABOURAMT", "TOTAMT", "ESTPARTAMT", "ESTLABOURAMTe", "TOTESTAMT", "UNFITMENTYN",
                "PICKUPTYPE", "REMARKS"}) {
            bean.put(key, "");
        }
        bean.put("PROMISEDDATE", j.promised.length() >= 11 ? j.promised.substring(0, 11) : j.promised);
        bean.put("SANAME", AppointmentRoutes.advisorName(state, j.dealer, j.advisor));
        return bean;
    }

    private static Map<String, Object> header(State state, String number, String regNo, String dealer, String location,
                                              String opened, String category) {
        Data.Dealer d = state.dealer(dealer);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("JCN", number);
        bean.put("JCDT", opened);
        bean.put("RODATE", opened);
        bean.put("SRVCATCD", category);
        bean.put("SRVCATDSC", AppointmentRoutes.categoryName(state, dealer, category));
        bean.put("SRVDLRCD", d == null ? dealer : d.dealerCode + "-" + location);
        bean.put("SRVDLRDSC", d == null ? "" : d.name);
        bean.put("REGNO", regNo);
        return bean;
    }

    static Card card(State state, String number) {
        for (Card c : state.data.serviceHistory) {
            if (c.jobCardNo.equals(number)) return c;
        }
        return null;
    }

    private static boolean same(String a, String b) {
        return !VehicleRoutes.normal(b).isEmpty() && VehicleRoutes.normal(a).equals(VehicleRoutes.normal(b));
    }

    /** A relative data date as dd-MMM-yyyy; "" stays "". */
    private static String day(String relative) {
        return relative.trim().isEmpty() ? "" : NewsRoutes.at(LocalDate.now(), relative).format(DAY);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
