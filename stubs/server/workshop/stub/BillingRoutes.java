package workshop.stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The job-card billing on the DMS (the app's legacy func= calls of JobCardBillingAsyncTask): the bill
 * details of a closed job card (GetJcBillDtlJB: header K, its parts PRF and labours LRF, not removed,
 * numbered 1..n per kind, with the estimate: the approved lines priced), the cash/credit, variation and
 * bill-delay reason lists from data.json's "billing", the dealer's staff who deliver vehicles; the bill
 * computed from the lines the request names (part_ins_str "SRL$,PN$,BT$,SN$;", labor_ins_str
 * "LSN$,LCD$,LBT$,LSETNO$;"): qty × rate less the card's discount percent (part_disc / labor_disc, plus
 * the request's cus_part_disc / cus_lab_disc), then the tax of the line's kind and group ("billing"
 * taxes), each amount rounded to paise, the total rounded to the rupee (CalculateBillJB); one bill per
 * bill type, numbered BL<dealer>-000001 in State.bills, the card marked "Billed" (GenerateBillJB); and
 * a bill's print values (NewjcBillPrint), which the app puts into its bill page. Sale types are
 * EstimateRoutes' GetSaleTypeJB.
 */
final class BillingRoutes {
    private BillingRoutes() {
    }

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm", Locale.ENGLISH);

    /** data.json "billing". */
    static final class Masters {
        List<EstimateRoutes.Code> cashCredit = new ArrayList<>();
        List<EstimateRoutes.Code> varianceReasons = new ArrayList<>();
        List<EstimateRoutes.Code> delayReasons = new ArrayList<>();
        /** The bill type of the lines by sale type code (e.g. CS → C). */
        Map<String, String> billTypes = new LinkedHashMap<>();
        /** The printed bill's name by bill type. */
        Map<String, String> billNames = new LinkedHashMap<>();
        List<Tax> taxes = new ArrayList<>();
        String terms = "";
    }

    /** The tax of a line kind ("P"/"L") and group; group "" is the kind's default. */
    static final class Tax {
        String type = "", group = "", category = "";
        double percent;
    }

    /** One priced line of a bill. */
    static final class Row {
        String type = "", serial = "", code = "", description = "", group = "", billType = "", setNo = "", taxCategory = "";
        double qty, rate, value, discountPercent, discount, taxPercent, tax, total;
    }

    /** A generated bill (State.bills, by number). */
    static final class Bill {
        String number = "", type = "", setNo = "", jobCardNo = "", dealer = "", user = "", date = "";
        String saleType = "", cashCredit = "", deliveredBy = "", varianceReason = "", delayReason = "", delayRemarks = "", remarks = "";
        List<Row> rows = new ArrayList<>();
        double parts, labour, exact, total;
    }

    /** A refusal, sent as S "1" with the message. */
    static final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetJcBillDtlJB", BillingRoutes::details);
        router.on(StubServer.DMS, "GetCashcreditJB", (r, s) -> codes("CASHCREDIT", s.data.billing.cashCredit));
        router.on(StubServer.DMS, "GetEstVarRsnJB", (r, s) -> codes("VAREASRF", s.data.billing.varianceReasons));
        router.on(StubServer.DMS, "GetBillDlyRsJB", (r, s) -> codes("BDLYRS", s.data.billing.delayReasons));
        router.on(StubServer.DMS, "GetVehDelDtlJB", BillingRoutes::deliverers);
        router.on(StubServer.DMS, "CalculateBillJB", BillingRoutes::calculate);
        router.on(StubServer.DMS, "GenerateBillJB", BillingRoutes::generate);
        router.on(StubServer.DMS, "NewjcBillPrint", BillingRoutes::print);
    }

    /** {S, M, <key>: [{code: name}, ...]}. */
    static Object codes(String key, List<EstimateRoutes.Code> codes) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (EstimateRoutes.Code c : codes) rows.add(Map.of(c.code, c.name));
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put(key, rows);
        return answer;
    }

    static double paise(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static double number(String text) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The closed, unbilled card of the request's user's dealer (jcno). */
    static Data.JobCard card(Request request, State state) throws Refusal {
        Data.User user = state.user(request.param("UserID"));
        if (user == null) throw new Refusal("Invalid User ID");
        Data.JobCard card = state.jobCards.get(request.param("jcno"));
        if (card == null || !card.dealer.equals(user.dealer)) throw new Refusal("Job card " + request.param("jcno") + " not found");
        if (card.status.equalsIgnoreCase("Billed")) throw new Refusal("Job card " + card.jobCardNo + " is already billed");
        if (!card.status.equalsIgnoreCase("Closed")) throw new Refusal("Job card " + card.jobCardNo + " is not closed");
        return card;
    }

    static Tax tax(State state, String type, String group) {
        Tax fallback = new Tax();
        for (Tax t : state.data.billing.taxes) {
            if (!t.type.equals(type)) continue;
            if (t.group.equalsIgnoreCase(group)) return t;
            if (t.group.isEmpty()) fallback = t;
        }
        return fallback;
    }

    /** The card's lines of a kind that are billed (not removed), in order. */
    static List<Data.Line> lines(Data.JobCard card, String type) {
        List<Data.Line> lines = new ArrayList<>();
        for (Data.Line l : card.lines) {
            if (l.type.equals(type) && !l.status.equals("R")) lines.add(l);
        }
        return lines;
    }

    static Row price(State state, Data.Line line, int serial, String billType, String setNo, double discountPercent) {
        Row row = new Row();
        Tax tax = tax(state, line.type, line.group);
        row.type = line.type;
        row.serial = String.valueOf(serial);
        row.code = line.code;
        row.description = line.description;
        row.group = line.group;
        row.billType = billType;
        row.setNo = setNo;
        row.qty = line.qty;
        row.rate = line.rate;
        row.value = paise(line.qty * line.rate);
        row.discountPercent = discountPercent;
        row.discount = paise(row.value * discountPercent / 100);
        row.taxCategory = tax.category;
        row.taxPercent = tax.percent;
        row.tax = paise((row.value - row.discount) * tax.percent / 100);
        row.total = paise(row.value - row.discount + row.tax);
        return row;
    }

    static double percent(Data.JobCard card, String field, Request request, String param) {
        return number(card.fields.getOrDefault(field, "")) + number(request.param(param));
    }

    /** The rows the request names, priced; "SRL$,PN$,BT$,SN$;" per line, checked against the card. */
    static List<Row> rows(Request request, State state, Data.JobCard card) throws Refusal {
        List<Row> rows = new ArrayList<>();
        String[][] kinds = {{"P", "part_ins_str", "part_disc", "cus_part_disc", "Part"}, {"L", "labor_ins_str", "labor_disc", "cus_lab_disc", "Labour"}};
        synchronized (card) {
            for (String[] kind : kinds) {
                List<Data.Line> lines = lines(card, kind[0]);
                double discount = percent(card, kind[2], request, kind[3]);
                for (String record : request.param(kind[1]).split("\\$;")) {
                    if (record.trim().isEmpty()) continue;
                    String[] f = (record + "$,$,$,$,").split("\\$,", -1);
                    int serial = (int) number(f[0]);
                    if (serial < 1 || serial > lines.size() || !lines.get(serial - 1).code.equals(f[1].trim())) {
                        throw new Refusal(kind[4] + " " + f[1] + " (" + f[0] + ") is not on job card " + card.jobCardNo);
                    }
                    if (f[2].trim().isEmpty()) throw new Refusal("Bill type of " + f[1] + " should not be blank");
                    rows.add(price(state, lines.get(serial - 1), serial, f[2].trim(), f[3].trim().isEmpty() ? "1" : f[3].trim(), discount));
                }
            }
        }
        if (rows.isEmpty()) throw new Refusal("No parts or labour to bill on job card " + card.jobCardNo);
        return rows;
    }

    static double sum(List<Row> rows, String type, boolean total) {
        double sum = 0;
        for (Row r : rows) if (type.isEmpty() || r.type.equals(type)) sum += total ? r.total : r.value;
        return paise(sum);
    }

    /** The approved lines, priced at the card's discount: what the customer agreed to. */
    static List<Row> estimate(State state, Data.JobCard card, String billType) {
        List<Row> rows = new ArrayList<>();
        for (String type : new String[] {"P", "L"}) {
            double discount = number(card.fields.getOrDefault(type.equals("P") ? "part_disc" : "labor_disc", ""));
            List<Data.Line> lines = lines(card, type);
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).status.equals("A")) rows.add(price(state, lines.get(i), i + 1, billType, "1", discount));
            }
        }
        return rows;
    }

    static String billType(State state, String saleType) {
        return state.data.billing.billTypes.getOrDefault(saleType, "C");
    }

    static Data.Vehicle vehicle(State state, Data.JobCard card) {
        return VehicleRoutes.vehicleByRegNo(state, card.regNo);
    }

    static Data.Customer customer(State state, Data.JobCard card) {
        Data.Vehicle v = vehicle(state, card);
        return v == null ? null : VehicleRoutes.customer(state, v.customer);
    }

    static Data.User staff(State state, String dealer, String empCode) {
        for (Data.User u : state.data.users) if (u.dealer.equals(dealer) && u.empCode.equals(empCode)) return u;
        return null;
    }

    /** What the customer owes on credit bills. */
    static double outstanding(State state, Data.Customer customer) {
        double sum = 0;
        synchronized (state.bills) {
            for (Bill b : state.bills.values()) {
                Data.JobCard c = state.jobCards.get(b.jobCardNo);
                Data.Customer owner = c == null ? null : customer(state, c);
                if (b.cashCredit.equals("R") && owner != null && customer != null && owner.id.equals(customer.id)) sum += b.total;
            }
        }
        return sum;
    }

    static Object details(Request request, State state) {
        Data.JobCard card;
        try {
            card = card(request, state);
        } catch (Refusal r) {
            return Reply.dms(false, r.getMessage());
        }
        Data.Vehicle v = vehicle(state, card);
        Data.Customer c = customer(state, card);
        List<Map<String, String>> parts = new ArrayList<>(), labours = new ArrayList<>();
        Map<String, String> k = new LinkedHashMap<>();
        synchronized (card) {
            String saleType = card.fields.getOrDefault("saletyp", state.data.estimate.saleTypes.isEmpty() ? "" : state.data.estimate.saleTypes.get(0).code);
            String billType = billType(state, saleType);
            String authorisedBy = card.fields.getOrDefault("disc_auth_by", "");
            String authorityName = "";
            for (EstimateRoutes.Code a : state.data.jobClose.discountAuthorities) if (a.code.equals(authorisedBy)) authorityName = a.name;
            List<Row> estimate = estimate(state, card, billType);
            k.put("JCDT", card.fields.getOrDefault("closed", card.opened));
            k.put("STP", saleType);
            k.put("CSCR", card.fields.getOrDefault("cashcr", "C"));
            k.put("VIN", v == null ? "" : v.vin);
            k.put("REGN", card.regNo);
            k.put("SVARCD", v == null ? "" : v.modelCode);
            k.put("SVARD", v == null ? "" : (v.model + " " + v.variant).trim());
            k.put("UAYN", v == null ? "" : v.ewContract);
            k.put("UCLY", v == null || !v.miFlag.equals("Y") ? "" : v.miContract);
            k.put("CLS", card.status);
            k.put("CT", c == null ? "" : c.category);
            k.put("CD", c == null ? "" : c.id);
            k.put("CN", c == null ? "" : c.name);
            k.put("ICD", c == null ? "" : c.id);
            k.put("ICN", c == null ? "" : c.name);
            k.put("CTG", c == null ? "" : c.category);
            k.put("CUN", v == null ? "" : v.carUser);
            k.put("RM", card.fields.getOrDefault("remarks", ""));
            k.put("OAMT", EstimateRoutes.money(outstanding(state, c)));
            k.put("PT", card.fields.getOrDefault("pickup_type", ""));
            k.put("PTD", card.fields.getOrDefault("pickup_type", "").isEmpty() ? "" : "PICK-UP");
            k.put("PDT", card.fields.getOrDefault("pickup_date", ""));
            k.put("PDP", EstimateRoutes.money(number(card.fields.getOrDefault("part_disc", ""))));
            k.put("LDP", EstimateRoutes.money(number(card.fields.getOrDefault("labor_disc", ""))));
            k.put("DAB", authorisedBy);
            k.put("DAD", authorityName);
            k.put("EPA", EstimateRoutes.money(sum(estimate, "P", true)));
            k.put("ELA", EstimateRoutes.money(sum(estimate, "L", true)));
            k.put("ETA", EstimateRoutes.money(sum(estimate, "", true)));
            k.put("ESPA", EstimateRoutes.money(sum(estimate, "P", false)));
            k.put("ESLA", EstimateRoutes.money(sum(estimate, "L", false)));
            List<Data.Line> partLines = lines(card, "P"), labourLines = lines(card, "L");
            double partDisc = number(card.fields.getOrDefault("part_disc", "")), labourDisc = number(card.fields.getOrDefault("labor_disc", ""));
            for (int i = 0; i < partLines.size(); i++) {
                Row r = price(state, partLines.get(i), i + 1, billType, "1", partDisc);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("SRL", r.serial);
                row.put("PN", r.code);
                row.put("PD", r.description);
                row.put("QTY", qty(r.qty));
                row.put("RATE", EstimateRoutes.money(r.rate));
                row.put("IV", EstimateRoutes.money(r.value));
                row.put("BT", r.billType);
                row.put("BP", "100");
                row.put("BB", EstimateRoutes.money(r.value));
                row.put("DI", "P");
                row.put("DID", "PERCENT");
                row.put("DV", EstimateRoutes.money(r.discountPercent));
                row.put("TC", r.taxCategory);
                row.put("PTC", EstimateRoutes.money(r.taxPercent));
                row.put("SN", r.setNo);
                parts.add(row);
            }
            for (int i = 0; i < labourLines.size(); i++) {
                Row r = price(state, labourLines.get(i), i + 1, billType, "1", labourDisc);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("LSN", r.serial);
                row.put("LCD", r.code);
                row.put("LDSC", r.description);
                row.put("LFHRS", qty(r.qty));
                row.put("LCP", "100");
                row.put("LNP", "100");
                row.put("LAMT", EstimateRoutes.money(r.value));
                row.put("LBT", r.billType);
                row.put("LBP", "100");
                row.put("LBB", EstimateRoutes.money(r.value));
                row.put("LDI", "P");
                row.put("LDID", "PERCENT");
                row.put("LDV", EstimateRoutes.money(r.discountPercent));
                row.put("LTC", r.taxCategory);
                row.put("LSETNO", r.setNo);
                labours.add(row);
            }
        }
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("K", List.of(k));
        answer.put("PRF", parts);
        answer.put("LRF", labours);
        return answer;
    }

    static String qty(double qty) {
        return qty == Math.rint(qty) ? String.valueOf((long) qty) : EstimateRoutes.money(qty);
    }

    /** VDDTL: the dealer's staff, {empCode: name}. */
    static Object deliverers(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        if (user == null) return Reply.dms(false, "Invalid User ID");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Data.User u : state.data.users) if (u.dealer.equals(user.dealer)) rows.add(Map.of(u.empCode, u.name));
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("VDDTL", rows);
        return answer;
    }

    /** Per bill type: the parts' and labours' basic, discount, tax and total (BRF rows). */
    static List<Map<String, String>> billTotals(List<Row> rows) {
        Map<String, double[]> byType = new LinkedHashMap<>();
        Map<String, String> sets = new LinkedHashMap<>();
        for (Row r : rows) {
            double[] t = byType.computeIfAbsent(r.billType, x -> new double[8]);
            int at = r.type.equals("P") ? 0 : 4;
            t[at] += r.value;
            t[at + 1] += r.discount;
            t[at + 2] += r.tax;
            t[at + 3] += r.total;
            sets.putIfAbsent(r.billType, r.setNo);
        }
        List<Map<String, String>> list = new ArrayList<>();
        byType.forEach((type, t) -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("RIT", type);
            String[] keys = {"PBA", "PTD", "PTC", "PTA", "LBA", "LTD", "LTC", "LTA"};
            for (int i = 0; i < keys.length; i++) row.put(keys[i], EstimateRoutes.money(paise(t[i])));
            row.put("SETNO", sets.get(type));
            list.add(row);
        });
        return list;
    }

    static Object calculate(Request request, State state) {
        List<Row> rows;
        try {
            rows = rows(request, state, card(request, state));
        } catch (Refusal r) {
            return Reply.dms(false, r.getMessage());
        }
        double parts = sum(rows, "P", true), labour = sum(rows, "L", true), exact = paise(parts + labour);
        double total = Math.round(exact);
        Map<String, String> k = new LinkedHashMap<>();
        k.put("APAMT", EstimateRoutes.money(parts));
        k.put("ALAMT", EstimateRoutes.money(labour));
        k.put("ATAMT", EstimateRoutes.money(total));
        k.put("RNDOFF", EstimateRoutes.money(paise(total - exact)));
        List<Map<String, String>> partRows = new ArrayList<>(), labourRows = new ArrayList<>();
        for (Row r : rows) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("SRL", r.serial);
            if (r.type.equals("P")) {
                row.put("PN", r.code);
                row.put("PD", r.description);
                row.put("QTY", qty(r.qty));
                row.put("RATE", EstimateRoutes.money(r.rate));
                row.put("IV", EstimateRoutes.money(r.value));
            } else {
                row.put("LCD", r.code);
                row.put("LDSC", r.description);
                row.put("FHRS", qty(r.qty));
                row.put("LCOMPER", "100");
                row.put("NP", "100");
                row.put("LAMT", EstimateRoutes.money(r.value));
            }
            row.put("BT", r.billType);
            row.put("BP", "100");
            row.put("BB", EstimateRoutes.money(r.value));
            row.put("DI", "P");
            row.put("DID", "PERCENT");
            row.put("DV", EstimateRoutes.money(r.discountPercent));
            row.put("DAMT", EstimateRoutes.money(r.discount));
            row.put("TAXCAT", r.taxCategory);
            row.put("TAXCH", EstimateRoutes.money(r.tax));
            row.put("TAXAMT", EstimateRoutes.money(r.total));
            row.put("SETNO", r.setNo);
            (r.type.equals("P") ? partRows : labourRows).add(row);
        }
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("K", List.of(k));
        answer.put("BRF", billTotals(rows));
        answer.put("PRF", partRows);
        answer.put("LRF", labourRows);
        return answer;
    }

    static boolean known(List<EstimateRoutes.Code> codes, String code) {
        for (EstimateRoutes.Code c : codes) if (c.code.equals(code)) return true;
        return false;
    }

    /**
     * GenerateBillJB: the rows as CalculateBillJB prices them, one bill per bill type; refused when
     * who delivered the vehicle is not of the dealer, the bill-delay reason is unknown, or the bill
     * differs from the estimate without a known variation reason.
     */
    static Object generate(Request request, State state) {
        Data.JobCard card;
        List<Row> rows;
        try {
            card = card(request, state);
            rows = rows(request, state, card);
            if (staff(state, card.dealer, request.param("veh_delvd_by")) == null) throw new Refusal("Select who delivered the vehicle");
            if (!known(state.data.billing.delayReasons, request.param("bill_delay_reas_cd"))) throw new Refusal("Select a bill delay reason");
            double estimated;
            synchronized (card) {
                estimated = sum(estimate(state, card, ""), "", true);
            }
            if (Math.abs(estimated - sum(rows, "", true)) >= 0.005 && !known(state.data.billing.varianceReasons, request.param("est_var_reas_cd"))) {
                throw new Refusal("Select the variation reason for estimated value and bill value");
            }
        } catch (Refusal r) {
            return Reply.dms(false, r.getMessage());
        }
        Map<String, List<Row>> byType = new LinkedHashMap<>();
        for (Row r : rows) byType.computeIfAbsent(r.billType, x -> new ArrayList<>()).add(r);
        List<Map<String, String>> brf = new ArrayList<>();
        String now = LocalDateTime.now().format(DATE_TIME);
        synchronized (state.bills) {
            synchronized (card) {
                if (card.status.equalsIgnoreCase("Billed")) return Reply.dms(false, "Job card " + card.jobCardNo + " is already billed");
                for (Map.Entry<String, List<Row>> e : byType.entrySet()) {
                    Bill b = new Bill();
                    int n = 1;
                    for (Bill other : state.bills.values()) if (other.dealer.equals(card.dealer)) n++;
                    b.number = String.format(Locale.ROOT, "BL%s-%06d", card.dealer, n);
                    b.type = e.getKey();
                    b.setNo = e.getValue().get(0).setNo;
                    b.jobCardNo = card.jobCardNo;
                    b.dealer = card.dealer;
                    b.user = request.param("UserID");
                    b.date = now;
                    b.saleType = request.param("saletyp");
                    b.cashCredit = request.param("cashcr");
                    b.deliveredBy = request.param("veh_delvd_by");
                    b.varianceReason = request.param("est_var_reas_cd");
                    b.delayReason = request.param("bill_delay_reas_cd");
                    b.delayRemarks = request.param("bill_delay_remarks");
                    b.remarks = request.param("pn_bill_remarks");
                    b.rows = e.getValue();
                    b.parts = sum(b.rows, "P", true);
                    b.labour = sum(b.rows, "L", true);
                    b.exact = paise(b.parts + b.labour);
                    b.total = Math.round(b.exact);
                    state.bills.put(b.number, b);
                    brf.add(Map.of("BILLNO", b.number, "BILLTYPE", b.type, "SETNO", b.setNo, "Active", "Y"));
                }
                card.status = "Billed";
                card.flag = "C-Ready For Delivery";
                card.fields.put("saletyp", request.param("saletyp"));
                card.fields.put("cashcr", request.param("cashcr"));
                card.fields.put("billed", now);
            }
        }
        Map<String, Object> answer = Reply.dms(true, "Bill generated for job card " + card.jobCardNo);
        answer.put("BRF", brf);
        return answer;
    }

    /** NewjcBillPrint (dealer_map_code, doc_type, doc_num): the values of the bill's page. */
    static Object print(Request request, State state) {
        Bill b = state.bills.get(request.param("doc_num"));
        if (b == null || !b.dealer.equals(request.param("dealer_map_code")) || !b.type.equals(request.param("doc_type"))) {
            return Reply.dms(false, "Bill " + request.param("doc_num") + " not found");
        }
        Data.JobCard card = state.jobCards.get(b.jobCardNo);
        Data.Vehicle v = vehicle(state, card);
        Data.Customer c = customer(state, card);
        Data.Dealer dealer = state.dealer(b.dealer);
        Data.Location location = dealer == null ? null : state.location(dealer, card.location);
        Data.User advisor = staff(state, card.dealer, card.advisor);
        Data.User user = state.user(b.user);
        double basic = 0, discount = 0, partTax = 0, labourTax = 0, partBasic = 0, labourPaid = 0;
        List<Map<String, String>> parts = new ArrayList<>(), labours = new ArrayList<>(), partCharges = new ArrayList<>(), labourCharges = new ArrayList<>();
        Map<String, double[]> partTaxes = new LinkedHashMap<>(), labourTaxes = new LinkedHashMap<>();
        for (Row r : b.rows) {
            basic += r.value;
            discount += r.discount;
            if (r.type.equals("P")) {
                partBasic += r.value;
                partTax += r.tax;
                double[] t = partTaxes.computeIfAbsent(r.taxCategory + " " + qty(r.taxPercent) + "%", x -> new double[2]);
                t[0] += r.value - r.discount;
                t[1] += r.tax;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("PSG", r.group);
                row.put("PN", r.code);
                row.put("PD", r.description);
                row.put("BQTY", qty(r.qty));
                row.put("SP", EstimateRoutes.money(r.rate));
                row.put("TXAT", EstimateRoutes.money(r.tax));
                row.put("TPAT", EstimateRoutes.money(r.total));
                parts.add(row);
            } else {
                labourPaid += r.total;
                labourTax += r.tax;
                double[] t = labourTaxes.computeIfAbsent(r.taxCategory + " " + qty(r.taxPercent) + "%", x -> new double[2]);
                t[1] += r.tax;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("LSG", r.group.isEmpty() ? "LABOUR" : r.group);
                row.put("OC", r.code);
                row.put("OD", r.description);
                row.put("OA", EstimateRoutes.money(r.total));
                labours.add(row);
            }
        }
        partTaxes.forEach((name, t) -> partCharges.add(Map.of("PCD", name, "TXCAT", EstimateRoutes.money(paise(t[0])), "TXPCAT", EstimateRoutes.money(paise(t[1])))));
        labourTaxes.forEach((name, t) -> labourCharges.add(Map.of("LCHD", "LABOUR " + name, "LCAT", EstimateRoutes.money(paise(t[1])))));
        Map<String, String> k = new LinkedHashMap<>();
        k.put("CC", dealer == null ? "" : dealer.name);
        k.put("DOCL", state.data.billing.billNames.getOrDefault(b.type, "INVOICE"));
        k.put("DOCD", b.date);
        k.put("RN", b.jobCardNo);
        k.put("RD", card.opened);
        k.put("REGN", card.regNo);
        k.put("OMR", card.fields.getOrDefault("rtest_endkm", v == null ? "" : v.lastOdometer));
        k.put("CRP", card.fields.getOrDefault("remarks", ""));
        k.put("COP", b.cashCredit.equals("R") ? "CREDIT" : "CASH");
        k.put("SN", advisor == null ? card.advisor : advisor.name);
        k.put("SP", card.promised);
        k.put("CM", c == null ? "" : c.mobile);
        k.put("MDL", v == null ? "" : (v.model + " " + v.variant).trim());
        k.put("LCN", location == null ? "" : location.address);
        k.put("CHN", v == null ? "" : v.chassisNo);
        k.put("ST", card.serviceType);
        k.put("CN", c == null ? "" : c.name);
        k.put("CA", c == null ? "" : String.join(", ", java.util.stream.Stream.of(c.address1, c.address2, c.address3, c.city + " " + c.pin).filter(x -> !x.trim().isEmpty()).toArray(String[]::new)));
        k.put("PTBA", EstimateRoutes.money(paise(partBasic)));
        k.put("PTPA", EstimateRoutes.money(b.parts));
        k.put("LAT", EstimateRoutes.money(paise(labourPaid)));
        k.put("TPTB", EstimateRoutes.money(paise(basic)));
        k.put("TPTP", EstimateRoutes.money(paise(partTax + labourTax)));
        k.put("TLAT", EstimateRoutes.money(paise(discount)));
        k.put("DA", EstimateRoutes.money(b.total));
        k.put("DAIW", "Rupees " + words((long) b.total) + " Only");
        k.put("GRPN", dealer == null ? "" : dealer.parentGroup);
        k.put("GPDT", LocalDateTime.now().format(DATE_TIME));
        k.put("UAFT", b.remarks);
        k.put("TRM", state.data.billing.terms);
        k.put("RT", EstimateRoutes.money(paise(b.total - b.exact)));
        k.put("CBY", user == null ? b.user : user.name);
        k.put("MD", b.deliveredBy);
        k.put("TAN", dealer == null ? "" : dealer.dealerCode);
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("K", List.of(k));
        answer.put("PCHRF", partCharges);
        answer.put("PRF", parts);
        answer.put("LRF", labours);
        answer.put("LCHRF", labourCharges);
        answer.put("GPJRF", List.of(Map.of("RON", b.jobCardNo, "DOCN", b.number, "DOCDT", b.date, "DOCA", EstimateRoutes.money(b.total))));
        return answer;
    }

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    /** An amount in words, Indian style (lakh, crore). */
    static String words(long n) {
        if (n == 0) return "Zero";
        String[][] units = {{"10000000", "Crore"}, {"100000", "Lakh"}, {"1000", "Thousand"}, {"100", "Hundred"}};
        StringBuilder text = new StringBuilder();
        for (String[] u : units) {
            long size = Long.parseLong(u[0]);
            if (n >= size) {
                text.append(words(n / size)).append(' ').append(u[1]).append(' ');
                n %= size;
            }
        }
        if (n >= 20) {
            text.append(TENS[(int) (n / 10)]).append(' ');
            n %= 10;
        }
        if (n > 0) text.append(ONES[(int) n]);
        return text.toString().trim();
    }
}
