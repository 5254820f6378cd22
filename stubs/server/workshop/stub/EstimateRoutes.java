package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Estimates on the DMS (legacy func= requests of the estimate screens; the job-card wizard asks the
 * same menu, part, labour and sub-system funcs through Retrofit, so those answers carry the keys of
 * both): GetSaleTypeJB → GSTYBLL [{code: name}]; GetNewMenuDetails (UserID, svar_cd) → MCD
 * [{MC, MD, POPYN}]; NewGetPartDetails (UserID, PartNum) → P [{PN, PD, MRP, STCKNUM}];
 * GetVehicleSystemDetail → VSD [{code: name}]; GetVehicleSubSystemDetail (userid, veh_sys_cd) → VSSD
 * [{code: name}]; GetNewLaborDetails (UserID, svar_cd, veh_sys_cd, veh_sub_sys_cd or labour_cd) →
 * LDTL [{LC/OPR, LDSC/OPRD, VSD, VSSD, FRMHRS, FAMT, IS_DEL}]; CalculateEstmCharges and
 * InsertEstmDetails (the lines as "f1$,f2$,..$," records) → the charges, and the estimate number.
 * The prices are data.json's "estimate": parts at MRP × quantity, labour at its rate, each less the
 * discount percent of its kind, then the tax percent of its kind on what is left.
 */
final class EstimateRoutes {
    private EstimateRoutes() {
    }

    /** data.json "estimate": the price data. */
    static final class Prices {
        List<Code> saleTypes = new ArrayList<>();
        List<Menu> menus = new ArrayList<>();
        List<Part> parts = new ArrayList<>();
        List<VehicleSystem> vehicleSystems = new ArrayList<>();
        List<Labour> labours = new ArrayList<>();
        double partTaxPercent, labourTaxPercent;
    }

    static final class Code {
        String code = "", name = "";
    }

    /** A service menu of a model (svar_cd, the vehicle's model code). */
    static final class Menu {
        String model = "", code = "", description = "", popup = "N";
    }

    static final class Part {
        String partNo = "", description = "";
        double mrp;
        int stock;
    }

    static final class VehicleSystem {
        String code = "", name = "";
        List<Code> subSystems = new ArrayList<>();
    }

    /** A labour operation of a model in a vehicle sub-system, at a flat rate. */
    static final class Labour {
        String model = "", system = "", subSystem = "", code = "", description = "";
        String hours = "";
        double rate;
    }

    /** One priced line. */
    static final class Line {
        String code = "", description = "";
        int qty = 1;
        double rate, value, discount, tax, total;
    }

    /** A stored estimate (InsertEstmDetails). */
    static final class Estimate {
        String number = "", user = "", dealer = "", regNo = "", serviceType = "", saleType = "";
        String odometer = "", remarks = "", days = "", hours = "";
        List<Line> parts = new ArrayList<>(), labours = new ArrayList<>();
        Map<String, String> insurance = new LinkedHashMap<>();
        String partTotal = "", labourTotal = "", discountTotal = "", taxTotal = "", estimateTotal = "";
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetSaleTypeJB", EstimateRoutes::saleTypes);
        router.on(StubServer.DMS, "GetNewMenuDetails", EstimateRoutes::menus);
        router.on(StubServer.DMS, "NewGetPartDetails", EstimateRoutes::parts);
        router.on(StubServer.DMS, "GetVehicleSystemDetail", EstimateRoutes::systems);
        router.on(StubServer.DMS, "GetVehicleSubSystemDetail", EstimateRoutes::subSystems);
        router.on(StubServer.DMS, "GetNewLaborDetails", EstimateRoutes::labours);
        router.on(StubServer.DMS, "CalculateEstmCharges", EstimateRoutes::calculate);
        router.on(StubServer.DMS, "InsertEstmDetails", EstimateRoutes::insert);
    }

    private static Map<String, Object> invalidUser() {
        return Reply.dms(false, "Invalid User ID");
    }

    /** The lists both callers' models hold, present and empty. */
    private static Map<String, Object> lists(Map<String, Object> answer) {
        for (String key : new String[] {"MCD", "DCD", "DC", "P", "L", "LDTL"}) {
            answer.putIfAbsent(key, new ArrayList<>());
        }
        answer.putIfAbsent("RF", "");
        answer.putIfAbsent("MC", "");
        return answer;
    }

    static Object saleTypes(Request request, State state) {
        if (state.user(request.param("UserID")) == null) return invalidUser();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Code c : state.data.estimate.saleTypes) rows.add(Map.of(c.code, c.name));
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("GSTYBLL", rows);
        return answer;
    }

    static Object menus(Request request, State state) {
        if (state.user(request.param("UserID")) == null) return lists(invalidUser());
        String model = request.param("svar_cd");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Menu m : state.data.estimate.menus) {
            if (m.model.equalsIgnoreCase(model)) rows.add(Map.of("MC", m.code, "MD", m.description, "POPYN", m.popup));
        }
        Map<String, Object> answer = rows.isEmpty() ? Reply.dms(false, "No menu found for model " + model) : Reply.dms(true, "");
        answer.put("MCD", rows);
        return lists(answer);
    }

    /** Parts whose number starts with PartNum or whose description holds it (case ignored). */
    static Object parts(Request request, State state) {
        if (state.user(request.param("UserID")) == null) return lists(invalidUser());
        String wanted = request.param("PartNum").trim().toUpperCase(Locale.ROOT);
        List<Map<String, String>> rows = new ArrayList<>();
        if (!wanted.isEmpty()) {
            for (Part p : state.data.estimate.parts) {
                if (p.partNo.toUpperCase(Locale.ROOT).startsWith(wanted) || p.description.toUpperCase(Locale.ROOT).contains(wanted)) {
                    rows.add(Map.of("PN", p.partNo, "PD", p.description, "MRP", money(p.mrp), "STCKNUM", String.valueOf(p.stock)));
                }
            }
        }
        Map<String, Object> answer = rows.isEmpty() ? Reply.dms(false, "Part not found") : Reply.dms(true, "");
        answer.put("P", rows);
        return lists(answer);
    }

    static Object systems(Request request, State state) {
        if (state.user(request.param("UserID")) == null) return invalidUser();
        List<Map<String, String>> rows = new ArrayList<>();
        for (VehicleSystem s : state.data.estimate.vehicleSystems) rows.add(Map.of(s.code, s.name));
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("VSD", rows);
        return answer;
    }

    static Object subSystems(Request request, State state) {
        if (state.user(request.param("userid")) == null) return lists(invalidUser());
        String system = request.param("veh_sys_cd");
        List<Map<String, String>> rows = new ArrayList<>();
        for (VehicleSystem s : state.data.estimate.vehicleSystems) {
            if (s.code.equals(system)) {
                for (Code c : s.subSystems) rows.add(Map.of(c.code, c.name));
            }
        }
        Map<String, Object> answer = rows.isEmpty() ? Reply.dms(false, "Invalid vehicle system") : Reply.dms(true, "");
        answer.put("VSSD", rows);
        return lists(answer);
    }

    /** The model's labour in the system, narrowed to the sub-system (estimate) or the code (job card) when given. */
    static Object labours(Request request, State state) {
        if (state.user(request.param("UserID")) == null) return lists(invalidUser());
        String model = request.param("svar_cd"), system = request.param("veh_sys_cd");
        String subSystem = request.param("veh_sub_sys_cd"), code = request.param("labour_cd");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Labour l : state.data.estimate.labours) {
            if (!l.model.equalsIgnoreCase(model) || !l.system.equals(system)) continue;
            if (!subSystem.isEmpty() && !l.subSystem.equals(subSystem)) continue;
            if (!code.isEmpty() && !l.code.equalsIgnoreCase(code)) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("LC", l.code);
            row.put("LDSC", l.description);
            row.put("OPR", l.code);
            row.put("OPRD", l.description);
            row.put("VSD", name(state.data.estimate.vehicleSystems, l.system, null));
            row.put("VSSD", name(state.data.estimate.vehicleSystems, l.system, l.subSystem));
            row.put("FRMHRS", l.hours);
            row.put("FAMT", money(l.rate));
            row.put("IS_DEL", "N");
            rows.add(row);
        }
        Map<String, Object> answer = rows.isEmpty() ? Reply.dms(false, "No labour found") : Reply.dms(true, "");
        answer.put("LDTL", rows);
        return lists(answer);
    }

    private static String name(List<VehicleSystem> systems, String system, String subSystem) {
        for (VehicleSystem s : systems) {
            if (!s.code.equals(system)) continue;
            if (subSystem == null) return s.name;
            for (Code c : s.subSystems) {
                if (c.code.equals(subSystem)) return c.name;
            }
        }
        return "";
    }

    /** The priced estimate, or the failure message. */
    private static final class Priced {
        Estimate estimate = new Estimate();
        String error = "";
    }

    /**
     * Prices the request's lines: records of n fields each ("PN$,PD$,QTY$,..$;" or run together as
     * "$,"), a record with no code skipped; unknown parts or labour, or a part quantity that is not
     * a whole number above 0, fail.
     */
    private static Priced price(Request request, State state, String regNo, String serviceType) {
        Priced priced = new Priced();
        Prices prices = state.data.estimate;
        Data.User user = state.user(request.param("UserID"));
        Data.Vehicle vehicle = VehicleRoutes.vehicleByRegNo(state, regNo);
        double partDisc = percent(request.param("part_disc")), labourDisc = percent(request.param("labor_disc"));
        if (user == null) {
            priced.error = "Invalid User ID";
        } else if (vehicle == null) {
            priced.error = "Vehicle " + regNo + " not found";
        } else if (serviceType.isEmpty() || request.param("sale_type_cd").isEmpty()) {
            priced.error = "Service category and sale type are required";
        } else if (partDisc < 0 || partDisc > 100 || labourDisc < 0 || labourDisc > 100) {
            priced.error = "Invalid discount";
        }
        if (!priced.error.isEmpty()) return priced;
        Estimate e = priced.estimate;
        for (List<String> r : records(request.param("part_ins_str"), 7)) {
            Part part = null;
            for (Part p : prices.parts) {
                if (p.partNo.equalsIgnoreCase(r.get(0))) part = p;
            }
            if (part == null) {
                priced.error = "Part " + r.get(0) + " not found";
                return priced;
            }
            Line line = new Line();
            try {
                line.qty = Integer.parseInt(r.get(2).trim());
            } catch (NumberFormatException ex) {
                line.qty = 0;
            }
            if (line.qty <= 0) {
                priced.error = "Enter the quantity of part " + part.partNo;
                return priced;
            }
            line.code = part.partNo;
            line.description = part.description;
            line.rate = part.mrp;
            e.parts.add(charge(line, part.mrp * line.qty, partDisc, prices.partTaxPercent));
        }
        for (List<String> r : records(request.param("labor_ins_str"), 5)) {
            Labour labour = null;
            for (Labour l : prices.labours) {
                if (l.code.equalsIgnoreCase(r.get(0)) && l.model.equalsIgnoreCase(vehicle.modelCode)) labour = l;
            }
            if (labour == null) {
                priced.error = "Labour " + r.get(0) + " not found for model " + vehicle.modelCode;
                return priced;
            }
            Line line = new Line();
            line.code = labour.code;
            line.description = labour.description;
            line.rate = labour.rate;
            e.labours.add(charge(line, labour.rate, labourDisc, prices.labourTaxPercent));
        }
        if (e.parts.isEmpty() && e.labours.isEmpty()) {
            priced.error = "Add parts or labour to the estimate";
            return priced;
        }
        double parts = 0, labours = 0, discount = 0, tax = 0;
        for (Line l : e.parts) {
            parts += l.value - l.discount;
            discount += l.discount;
            tax += l.tax;
        }
        for (Line l : e.labours) {
            labours += l.value - l.discount;
            discount += l.discount;
            tax += l.tax;
        }
        e.user = user.id;
        e.dealer = user.dealer;
        e.regNo = vehicle.regNo;
        e.serviceType = serviceType;
        e.saleType = request.param("sale_type_cd");
        e.partTotal = money(parts);
        e.labourTotal = money(labours);
        e.discountTotal = money(discount);
        e.taxTotal = money(tax);
        e.estimateTotal = money(round(parts) + round(labours) + round(tax));
        return priced;
    }

    private static Line charge(Line line, double value, double discountPercent, double taxPercent) {
        line.value = round(value);
        line.discount = round(line.value * discountPercent / 100);
        line.tax = round((line.value - line.discount) * taxPercent / 100);
        line.total = round(line.value - line.discount + line.tax);
        return line;
    }

    static List<List<String>> records(String text, int fields) {
        String[] tokens = text.replace("$;", "$,").split("\\$,", -1);
        List<List<String>> records = new ArrayList<>();
        for (int i = 0; i + fields <= tokens.length; i += fields) {
            List<String> record = new ArrayList<>();
            for (int f = 0; f < fields; f++) record.add(tokens[i + f].trim());
            if (!record.get(0).isEmpty()) records.add(record);
        }
        return records;
    }

    private static double percent(String text) {
        try {
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static Object calculate(Request request, State state) {
        Priced priced = price(request, state, request.param("reg_num"), request.param("srv_Type_cd"));
        if (!priced.error.isEmpty()) return Reply.dms(false, priced.error);
        Estimate e = priced.estimate;
        String discPercent = money(percent(request.param("part_disc"))), labourPercent = money(percent(request.param("labor_disc")));
        String partTax = money(state.data.estimate.partTaxPercent), labourTax = money(state.data.estimate.labourTaxPercent);
        List<Map<String, String>> parts = new ArrayList<>(), labours = new ArrayList<>();
        for (Line l : e.parts) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("PN", l.code);
            row.put("PD", l.description);
            row.put("QTY", String.valueOf(l.qty));
            row.put("TTCD", "GST");
            row.put("TTDSC", "GST " + partTax + "%");
            row.put("RATE", money(l.rate));
            row.put("DI", "P");
            row.put("DID", "PERCENT");
            row.put("DV", discPercent);
            row.put("TXCHRG", money(l.tax));
            row.put("DPRI", "N");
            row.put("DPRID", "NO DEPRECIATION");
            row.put("DPRV", "0");
            row.put("DPRAMT", "0.00");
            row.put("TVAL", money(l.total));
            parts.add(row);
        }
        for (Line l : e.labours) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("LC", l.code);
            row.put("LDSC", l.description);
            row.put("FRMHRS", hours(state, l.code));
            row.put("MODYN", "N");
            row.put("FLATAMT", money(l.rate));
            row.put("CPER", "0");
            row.put("NPER", "100");
            row.put("LDI", "P");
            row.put("LDID", "PERCENT");
            row.put("LDIV", labourPercent);
            row.put("LTAXCHRG", money(l.tax));
            row.put("LAMT", money(l.value));
            labours.add(row);
        }
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("CHRGPRF", parts);
        answer.put("CHRGLRF", labours);
        answer.put("TPAMT", e.partTotal);
        answer.put("TLAMT", e.labourTotal);
        answer.put("TTXAMT", e.taxTotal);
        answer.put("TEAMT", e.estimateTotal);
        answer.put("TDIAMT", e.discountTotal);
        return answer;
    }

    private static String hours(State state, String code) {
        for (Labour l : state.data.estimate.labours) {
            if (l.code.equals(code)) return l.hours;
        }
        return "";
    }

    private static final String[] INSURANCE = {"pn_insr_name", "pn_insr_branch", "pn_insr_add1", "pn_insr_add2",
        "pn_insr_add3", "pn_driver_name", "pn_dl_num", "pn_dl_exp_date", "pn_policy_num", "pn_policy_exp_date",
        "pn_surveyor_name", "pn_surv_int_date", "pn_accident_place", "pn_accident_date", "pn_fir_num", "pn_fir_date"};

    /** Prices the lines again, numbers the estimate per dealer (ES&lt;dealer&gt;-000001) and stores it. */
    static Object insert(Request request, State state) {
        Priced priced = price(request, state, request.param("RegNum"), request.param("srv_type_cd"));
        if (!priced.error.isEmpty()) return Reply.dms(false, priced.error);
        Estimate e = priced.estimate;
        e.odometer = request.param("omr");
        e.remarks = request.param("remarks");
        e.days = request.param("estm_days");
        e.hours = request.param("estm_hrs");
        for (String key : INSURANCE) e.insurance.put(key, request.param(key));
        synchronized (state.estimates) {
            int count = 0;
            for (Estimate other : state.estimates.values()) {
                if (other.dealer.equals(e.dealer)) count++;
            }
            e.number = String.format(Locale.ROOT, "ES%s-%06d", e.dealer, count + 1);
            state.estimates.put(e.number, e);
        }
        Map<String, Object> answer = Reply.dms(true, "Estimate " + e.number + " generated");
        answer.put("ESTMNUM", e.number);
        return answer;
    }
}
