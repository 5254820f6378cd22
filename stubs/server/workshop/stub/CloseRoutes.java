package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The job-card close on the DMS (the app's legacy func= calls of JobCardCloseAsynctask): the
 * repair-action codes (demands of the job card's service category, problems, their faults and
 * actions), CSI and delay reasons and discount authorities from data.json's "jobClose"; the close
 * values saved (UpdateJobCardClose) into the job card's fields; the close itself (GetJobCardClose),
 * checked and setting the card "Closed"; and the pre-invoice values of the card's parts and labour
 * (GetPreinVoiceDetails); the billing tabs' discount indicators, split ratios of a bill type and the
 * labour bill-type check (GetDiscIndJC, GetSplitRatioJC, ValidateBillTypeLabourJC). The open details (GetJCOpenDetails) are the job card's own route.
 */
final class CloseRoutes {

    private CloseRoutes() {
    }

    /** data.json "jobClose". */
    static final class Masters {
        List<Problem> problems = new ArrayList<>();
        List<EstimateRoutes.Code> csiReasons = new ArrayList<>();
        List<EstimateRoutes.Code> delayReasons = new ArrayList<>();
        List<EstimateRoutes.Code> discountAuthorities = new ArrayList<>();
        List<EstimateRoutes.Code> discountIndicators = new ArrayList<>();
        List<Split> splitRatios = new ArrayList<>();
    }

    /** How a bill type's amount is shared (percent) by customer, insurer, dealer and maker; source "P", "L" or "" for both. */
    static final class Split {
        String billType = "", source = "", code = "", description = "", customer = "0", insurance = "0", dealer = "0", oem = "0";
    }

    static final class Problem {
        String code = "", name = "";
        List<Fault> faults = new ArrayList<>();
    }

    static final class Fault {
        String code = "", name = "";
        List<EstimateRoutes.Code> actions = new ArrayList<>();
    }

    /** Values of the close request kept in the job card's fields. */
    static final String[] SAVED = {"srv_cat_cd", "sub_srv_type_cd", "sa_adv", "tech_adv", "bay_cd", "group_cd", "tech_cd",
            "demand_ins_str", "repair_ins_str", "part_ins_str", "labor_ins_str", "mcard_ins_str", "tcamp_ins_str",
            "pickup_type", "pickup_date", "free_pikcup_flag", "pickup_loc_cd", "pickup_driver", "pikcup_remarks", "mms_num",
            "rtest_startime", "rtest_startkm", "rtest_endtime", "rtest_endkm", "delay_reas_cd", "delay_reas_rem",
            "csi_reas_cd", "csi_reas_rem"};

    static void register(Router router) {
        router.on(StubServer.DMS, "GetDemandLovJC", CloseRoutes::demands);
        router.on(StubServer.DMS, "GetProblemLovJC", CloseRoutes::problems);
        router.on(StubServer.DMS, "GetFaultLovJC", CloseRoutes::faults);
        router.on(StubServer.DMS, "GetActionLovJC", CloseRoutes::actions);
        router.on(StubServer.DMS, "GetCsiReasonJC", (r, s) -> BillingRoutes.codes("CSIR", s.data.jobClose.csiReasons));
        router.on(StubServer.DMS, "GetDelayReasonJC", (r, s) -> BillingRoutes.codes("DLYR", s.data.jobClose.delayReasons));
        router.on(StubServer.DMS, "GetDiscAuthJC", (r, s) -> BillingRoutes.codes("DABY", s.data.jobClose.discountAuthorities));
        router.on(StubServer.DMS, "GetDiscIndJC", (r, s) -> BillingRoutes.codes("DISCIND", s.data.jobClose.discountIndicators));
        router.on(StubServer.DMS, "GetSplitRatioJC", CloseRoutes::splitRatios);
        router.on(StubServer.DMS, "ValidateBillTypeLabourJC", CloseRoutes::validateLabourBillType);
        router.on(StubServer.DMS, "UpdateJobCardClose", CloseRoutes::save);
        router.on(StubServer.DMS, "GetJobCardClose", CloseRoutes::close);
        router.on(StubServer.DMS, "GetPreinVoiceDetails", CloseRoutes::preInvoice);
    }

    /** The job card of the request ("jcno") at the request's dealer, or null. */
    static Data.JobCard card(Request request, State state) {
        Data.JobCard card = state.jobCards.get(request.param("jcno"));
        return card != null && card.dealer.equals(request.param("dealer_map_cd")) ? card : null;
    }

    /** GetDemandLovJC (…, jcno) → DMNLOV: the demand codes of the card's service category (all when none is). */
    static Object demands(Request request, State state) {
        Data.JobCard card = card(request, state);
        if (card == null) return Reply.dms(false, "Job card not found");
        List<EstimateRoutes.Code> codes = new ArrayList<>(), all = new ArrayList<>();
        for (DemandRoutes.DemandCode d : state.data.demandRepairs.demandCodes) {
            EstimateRoutes.Code c = new EstimateRoutes.Code();
            c.code = d.code;
            c.name = d.description;
            all.add(c);
            if (d.serviceType.equals(card.fields.getOrDefault("srv_cat_cd", ""))) codes.add(c);
        }
        return BillingRoutes.codes("DMNLOV", codes.isEmpty() ? all : codes);
    }

    static Object problems(Request request, State state) {
        List<EstimateRoutes.Code> codes = new ArrayList<>();
        for (Problem p : state.data.jobClose.problems) codes.add(code(p.code, p.name));
        return BillingRoutes.codes("PROBLOV", codes);
    }

    /** GetFaultLovJC (…, problem_cd) → FALTLOV. */
    static Object faults(Request request, State state) {
        List<EstimateRoutes.Code> codes = new ArrayList<>();
        for (Problem p : state.data.jobClose.problems) {
            if (p.code.equals(request.param("problem_cd"))) for (Fault f : p.faults) codes.add(code(f.code, f.name));
        }
        if (codes.isEmpty()) return Reply.dms(false, "No fault codes for problem " + request.param("problem_cd"));
        return BillingRoutes.codes("FALTLOV", codes);
    }

    /** GetActionLovJC (…, problem_cd, fault_cd) → ACTLOV. */
    static Object actions(Request request, State state) {
        List<EstimateRoutes.Code> codes = new ArrayList<>();
        for (Problem p : state.data.jobClose.problems) {
            if (!p.code.equals(request.param("problem_cd"))) continue;
            for (Fault f : p.faults) if (f.code.equals(request.param("fault_cd"))) codes.addAll(f.actions);
        }
        if (codes.isEmpty()) return Reply.dms(false, "No action codes for fault " + request.param("fault_cd"));
        return BillingRoutes.codes("ACTLOV", codes);
    }

    /** GetSplitRatioJC (…, bill_type_cd, source P/L) → SPLTR [{SC, SD, CUSTPR, INSPR, DLRPR, OEMPR}]. */
    static Object splitRatios(Request request, State state) {
        if (!WorkshopRoutes.issueType(state, request.param("bill_type_cd"))) {
            return Reply.dms(false, "Invalid bill type " + request.param("bill_type_cd"));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Split s : state.data.jobClose.splitRatios) {
            if (!s.billType.equals(request.param("bill_type_cd")) || !(s.source.isEmpty() || s.source.equals(request.param("source")))) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("SC", s.code);
            row.put("SD", s.description);
            row.put("CUSTPR", s.customer);
            row.put("INSPR", s.insurance);
            row.put("DLRPR", s.dealer);
            row.put("OEMPR", s.oem);
            rows.add(row);
        }
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("SPLTR", rows);
        return answer;
    }

    /** ValidateBillTypeLabourJC (…, jcno, labor_cd, bill_type_cd): a known bill type for a labour of the open card. */
    static Object validateLabourBillType(Request request, State state) {
        Data.JobCard card = card(request, state);
        String refusal = refusal(request, card);
        if (!refusal.isEmpty()) return Reply.dms(false, refusal);
        if (!WorkshopRoutes.issueType(state, request.param("bill_type_cd"))) {
            return Reply.dms(false, "Invalid bill type " + request.param("bill_type_cd"));
        }
        synchronized (card) {
            for (Data.Line l : card.lines) {
                if (l.type.equals("L") && !l.status.equals("R") && l.code.equals(request.param("labor_cd"))) return Reply.dms(true, "");
            }
        }
        return Reply.dms(false, "Labour " + request.param("labor_cd") + " is not on job card " + card.jobCardNo);
    }

    static EstimateRoutes.Code code(String code, String name) {
        EstimateRoutes.Code c = new EstimateRoutes.Code();
        c.code = code;
        c.name = name;
        return c;
    }

    /** The reason the card may not be closed or saved, "" when it may. */
    static String refusal(Request request, Data.JobCard card) {
        if (card == null) return "Job card " + request.param("jcno") + " not found";
        if (!card.status.equalsIgnoreCase("Open")) return "Job card " + card.jobCardNo + " is already " + card.status;
        return "";
    }

    static void keep(Request request, Data.JobCard card) {
        synchronized (card) {
            for (String key : SAVED) {
                if (request.query.containsKey(key)) card.fields.put(key, request.param(key));
            }
        }
    }

    /** UpdateJobCardClose: the close values saved into the open card's fields. */
    static Object save(Request request, State state) {
        Data.JobCard card = card(request, state);
        String refusal = refusal(request, card);
        if (!refusal.isEmpty()) return Reply.dms(false, refusal);
        keep(request, card);
        return Reply.dms(true, "Job card " + card.jobCardNo + " updated");
    }

    /**
     * GetJobCardClose: an open card closes when its service category and advisor are given and every repair-action row ("demand$,problem$,fault$,action$;") has all four codes; the
     * answer carries the (empty) K, DRF, BRF, LRF and PRF arrays its reader requires.
     */
    static Object close(Request request, State state) {
        Data.JobCard card = card(request, state);
        String refusal = refusal(request, card);
        if (refusal.isEmpty()) {
            String[][] required = {{"srv_cat_cd", "service category"}, {"sa_adv", "service advisor"}};
            for (String[] r : required) {
                if (request.param(r[0]).trim().isEmpty()) {
                    refusal = "Select the " + r[1] + " before closing";
                    break;
                }
            }
        }
        if (refusal.isEmpty()) {
            for (String row : request.param("repair_ins_str").split("\\$;")) {
                if (row.isEmpty()) continue;
                for (String code : (row + "$,end").split("\\$,", -1)) {
                    if (code.trim().isEmpty()) refusal = "Repair actions value should not be blank";
                }
            }
        }
        if (!refusal.isEmpty()) return Reply.dms(false, refusal);
        keep(request, card);
        synchronized (card) {
            card.status = "Closed";
            card.flag = "C-Closed";
        }
        Map<String, Object> answer = Reply.dms(true, "Job card " + card.jobCardNo + " closed successfully");
        for (String key : new String[]{"K", "DRF", "BRF", "LRF", "PRF"}) answer.put(key, new ArrayList<>());
        return answer;
    }

    /**
     * GetPreinVoiceDetails (UserID, jcno, …): K (the card, vehicle and customer), DRF (the repair
     * actions saved with the close values), LRF and PRF (its labour and parts, not removed), BRF
     * (parts, labour and tax totals at the estimate's tax percents).
     */
    static Object preInvoice(Request request, State state) {
        Data.JobCard card = card(request, state);
        if (card == null) return Reply.dms(false, "Job card " + request.param("jcno") + " not found");
        Data.Vehicle vehicle = null;
        for (Data.Vehicle v : state.data.vehicles) if (v.regNo.equalsIgnoreCase(card.regNo)) vehicle = v;
        Data.Customer customer = null;
        for (Data.Customer c : state.data.customers) if (vehicle != null && c.id.equals(vehicle.customer)) customer = c;
        Data.User advisor = null;
        for (Data.User u : state.data.users) if (u.empCode.equals(card.advisor)) advisor = u;
        List<Map<String, String>> parts = new ArrayList<>(), labours = new ArrayList<>(), repairs = new ArrayList<>(), totals = new ArrayList<>();
        double partTotal = 0, labourTotal = 0, partTax = 0, labourTax = 0;
        double partPercent = state.data.estimate.partTaxPercent, labourPercent = state.data.estimate.labourTaxPercent;
        synchronized (card) {
            for (Data.Line l : card.lines) {
                if (l.status.equals("R")) continue;
                double value = l.qty * l.rate;
                Map<String, String> row = new LinkedHashMap<>();
                if (l.type.equals("P")) {
                    double tax = value * partPercent / 100;
                    partTotal += value;
                    partTax += tax;
                    row.put("SCHFLGDSC", "PARTS");
                    row.put("SN", String.valueOf(parts.size() + 1));
                    row.put("PN", l.code);
                    row.put("PD", l.description);
                    row.put("QTY", String.valueOf((int) l.qty));
                    row.put("RATE", EstimateRoutes.money(l.rate));
                    row.put("TAXAMT", EstimateRoutes.money(tax));
                    row.put("TAXPAMT", EstimateRoutes.money(value + tax));
                    parts.add(row);
                } else {
                    labourTotal += value;
                    labourTax += value * labourPercent / 100;
                    row.put("LSD", "LABOUR");
                    row.put("SN", String.valueOf(labours.size() + 1));
                    row.put("LC", l.code);
                    row.put("LD", l.description);
                    row.put("LCHRGS", EstimateRoutes.money(value));
                    labours.add(row);
                }
            }
            int n = 0;
            for (String r : card.fields.getOrDefault("repair_ins_str", "").split("\\$;")) {
                if (r.isEmpty()) continue;
                String[] f = (r + "$,$,$,").split("\\$,", -1);
                repairs.add(Map.of("SN", String.valueOf(++n), "DD", f[0], "FD", f[2], "AD", f[3]));
            }
        }
        String[][] lines = {{"PARTS", EstimateRoutes.money(partTotal), EstimateRoutes.money(partTax)}, {"LABOUR", EstimateRoutes.money(labourTotal), EstimateRoutes.money(labourTax)}};
        for (String[] t : lines) totals.add(Map.of("HDR", t[0], "BTA", t[1], "BTPA", t[2], "BLCHR", EstimateRoutes.money(Double.parseDouble(t[1]) + Double.parseDouble(t[2]))));
        double bill = partTotal + partTax + labourTotal + labourTax;
        Map<String, String> k = new LinkedHashMap<>();
        k.put("CID", customer == null ? "" : customer.id);
        k.put("JD", card.opened);
        k.put("RN", card.regNo);
        k.put("RDT", card.opened);
        k.put("MODEL", vehicle == null ? "" : vehicle.model);
        k.put("SOLDT", vehicle == null ? "" : vehicle.saleDate);
        k.put("CRP", card.jobCardNo);
        k.put("COFP", card.promised);
        k.put("CHNUM", vehicle == null ? "" : vehicle.chassisNo);
        k.put("EW", vehicle == null ? "" : vehicle.ewType);
        k.put("CMP", card.fields.getOrDefault("csi_reas_rem", ""));
        k.put("MLG", card.fields.getOrDefault("omr", vehicle == null ? "" : vehicle.lastOdometer));
        k.put("NSRVD", "");
        k.put("SANAME", advisor == null ? card.advisor : advisor.name);
        k.put("LASTSRV", "");
        k.put("SRVTP", card.serviceType);
        k.put("CNAME", customer == null ? "" : customer.name);
        k.put("BAMT", EstimateRoutes.money(bill));
        k.put("CADD", customer == null ? "" : String.join(", ", customer.address1, customer.address2, customer.address3));
        k.put("UAFT", "");
        k.put("BAMTW", EstimateRoutes.money(bill));
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("K", List.of(k));
        answer.put("DRF", repairs);
        answer.put("BRF", totals);
        answer.put("LRF", labours);
        answer.put("PRF", parts);
        return answer;
    }
}
