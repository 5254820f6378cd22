package workshop.stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
 * The first steps of opening a job card (CustomerAndVehicle, InventoryDetailsActivity,
 * UnApprovedFitments and the header tabs), from the masters under data.json's "jobOpening"
 * (JobOpeningData), the vehicles and customers, and the job cards of State.jobCards.
 * DMS: GetTechAdv, GetNewOmrValidation, GetNewServiceCategoryValidation, GetNewVTSvalidation,
 * GetRFTagDetail, GetRFTagScanTime, LabourAutoFlow, GetMcpDetail and GetEwType (bare arrays),
 * getDrivableAdvice and getGETQAINS (JSON bodies), GetCounterMeasureList, GetPromiseDateEstimated,
 * GetInventoryDetails, GetUnApprovedFitmentDetail, GetNewBillPrint, GetCityDetails,
 * GetEditableSavedetail and GetNewModifyCustomerDetails (a save is stored on the customer),
 * GetNewModifyVehicleDetails; PDI DMS: getSenseGizFindID; pick-up and drop: getPickUpAndDropData.
 */
final class JobOpeningRoutes {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);

    private JobOpeningRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetTechAdv", JobOpeningRoutes::technicians);
        router.on(StubServer.DMS, "GetNewOmrValidation", JobOpeningRoutes::odometer);
        router.on(StubServer.DMS, "GetNewServiceCategoryValidation", JobOpeningRoutes::category);
        router.on(StubServer.DMS, "GetNewVTSvalidation", JobOpeningRoutes::vts);
        router.on(StubServer.DMS, "GetRFTagDetail", JobOpeningRoutes::rfTag);
        router.on(StubServer.DMS, "GetRFTagScanTime", JobOpeningRoutes::rfTagScanTime);
        router.on(StubServer.DMS, "LabourAutoFlow", JobOpeningRoutes::labourFlow);
        router.on(StubServer.DMS, "GetMcpDetail", JobOpeningRoutes::mcpPlans);
        router.on(StubServer.DMS, "GetEwType", JobOpeningRoutes::ewTypes);
        router.on(StubServer.DMS, "getDrivableAdvice", JobOpeningRoutes::drivableAdvice);
        router.on(StubServer.DMS, "getGETQAINS", JobOpeningRoutes::qaInstructions);
        router.on(StubServer.DMS, "GetCounterMeasureList", JobOpeningRoutes::counterMeasures);
        router.on(StubServer.DMS, "GetPromiseDateEstimated", JobOpeningRoutes::promiseDate);
        router.on(StubServer.DMS, "GetInventoryDetails", JobOpeningRoutes::inventory);
        router.on(StubServer.DMS, "GetUnApprovedFitmentDetail", JobOpeningRoutes::fitments);
        router.on(StubServer.DMS, "GetNewBillPrint", JobOpeningRoutes::billPrint);
        router.on(StubServer.DMS, "GetCityDetails", JobOpeningRoutes::cities);
        router.on(StubServer.DMS, "GetEditableSavedetail", JobOpeningRoutes::saveCustomer);
        router.on(StubServer.DMS, "GetNewModifyCustomerDetails", JobOpeningRoutes::modifyCustomer);
        router.on(StubServer.DMS, "GetNewModifyVehicleDetails", JobOpeningRoutes::modifyVehicle);
        router.on(StubServer.PDI_DMS, "getSenseGizFindID", JobOpeningRoutes::findId);
        router.on(StubServer.PICKDROP, "getPickUpAndDropData", JobOpeningRoutes::pickUp);
    }

    /** A relative time of the masters: "<days> HH:mm[:ss]" from today or "<+-minutes>m" from now. */
    static LocalDateTime when(String relative) {
        String text = relative.trim();
        return text.endsWith("m") ? LocalDateTime.now().plusMinutes(Long.parseLong(text.substring(0, text.length() - 1).replace("+", "")))
                : NewsRoutes.at(LocalDate.now(), text);
    }

    private static JobOpeningData masters(State state) {
        return state.data.jobOpening;
    }

    /** {code: name} maps as the DMS lists its masters. */
    private static List<Map<String, String>> codeMaps(List<JobOpeningData.Item> items) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JobOpeningData.Item i : items) list.add(Map.of(i.code, i.name));
        return list;
    }

    /** TechAdvDetailModel{S, M, TECHADV: [{code: name}]}: the user's dealer's technicians. */
    static Object technicians(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        List<Map<String, String>> list = new ArrayList<>();
        if (user != null) {
            for (JobOpeningData.Technician t : masters(state).technicians) {
                if (t.dealer.equals(user.dealer)) list.add(Map.of(t.code, t.name));
            }
        }
        Map<String, Object> answer = user == null ? Reply.dms(false, "Invalid User ID") : Reply.dms(true, "");
        answer.put("TECHADV", list);
        return answer;
    }

    static JobOpeningData.CategoryRule rule(State state, String code) {
        for (JobOpeningData.CategoryRule r : masters(state).categoryRules) {
            if (r.code.equals(code)) return r;
        }
        return new JobOpeningData.CategoryRule();
    }

    private static int number(String text) {
        return text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
    }

    /**
     * OdoMeterDetailModel{S, M, SSTC, SSTD, OMRCHNG}: the reading may not be below the last one,
     * a free service only up to its km limit; a paid service's sub-service is the next multiple of
     * its interval. M warns of a jump of more than 30000 km; OMRCHNG "Y" when the reading moved.
     */
    static Object odometer(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        String code = request.param("srv_cat_cd");
        String sstc = "", sstd = "", change = "";
        Map<String, Object> answer;
        if (user == null) {
            answer = Reply.dms(false, "Invalid User ID");
        } else if (!request.param("omr").trim().matches("\\d+")) {
            answer = Reply.dms(false, "Odometer reading should be a number of km");
        } else {
            int omr = number(request.param("omr")), last = number(request.param("last_omr"));
            JobOpeningData.CategoryRule rule = rule(state, code);
            String name = AppointmentRoutes.categoryName(state, user.dealer, code);
            if (omr < last) {
                answer = Reply.dms(false, "Odometer reading " + omr + " km is lower than the last reading " + last + " km");
            } else if (rule.kind.equals("FREE") && omr > rule.maxKm) {
                answer = Reply.dms(false, name + " is due up to " + rule.maxKm + " km; the odometer shows " + omr + " km");
            } else {
                answer = Reply.dms(true, last > 0 && omr - last > 30000
                        ? "The odometer is " + (omr - last) + " km above the last reading; please check it" : "");
                if (rule.kind.equals("PAID") && rule.intervalKm > 0) {
                    int due = (omr + rule.intervalKm - 1) / rule.intervalKm * rule.intervalKm;
                    sstc = code + due / 1000;
                    sstd = due + " KM " + name;
                } else if (rule.kind.equals("FREE")) {
                    sstc = code;
                    sstd = name;
                }
                change = omr != last ? "Y" : "N";
            }
        }
        answer.put("SSTC", sstc);
        answer.put("SSTD", sstd);
        answer.put("OMRCHNG", change);
        return answer;
    }

    /**
     * ServiceCategoryValidateModel{S, M, SSRVTCD, SSRVTCDESC}: the category must be the dealer's,
     * no other job card of the vehicle may be open, a free service only within its months from
     * the sale date. M warns when a repair meets a running extended warranty.
     */
    static Object category(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, request.param("vin"));
        String code = request.param("srv_cat_cd");
        Map<String, Object> answer;
        String name = user == null ? code : AppointmentRoutes.categoryName(state, user.dealer, code);
        if (user == null) {
            answer = Reply.dms(false, "Invalid User ID");
        } else if (v == null) {
            answer = Reply.dms(false, "No vehicle found for VIN " + request.param("vin"));
        } else if (name.equals(code)) {
            answer = Reply.dms(false, "Service category " + code + " is not offered at this dealer");
        } else {
            String open = openJobCard(state, v.regNo, request.param("jcno"));
            JobOpeningData.CategoryRule rule = rule(state, code);
            LocalDate sold = LocalDate.parse(v.saleDate, DAY);
            if (!open.isEmpty()) {
                answer = Reply.dms(false, "Job card " + open + " is already open for " + v.regNo);
            } else if (rule.kind.equals("FREE") && sold.plusMonths(rule.maxMonths).isBefore(LocalDate.now())) {
                answer = Reply.dms(false, name + " is valid up to " + rule.maxMonths + " months from the sale date ("
                        + v.saleDate + ")");
            } else if ((rule.kind.equals("RR") || rule.kind.equals("BANDP")) && !v.ewExpiry.isEmpty()
                    && !LocalDate.parse(v.ewExpiry, DAY).isBefore(LocalDate.now())) {
                answer = Reply.dms(true, "Vehicle is covered by " + v.ewType + " up to " + v.ewExpiry
                        + ": check the warranty before billing");
            } else {
                answer = Reply.dms(true, "");
            }
        }
        boolean ok = "0".equals(answer.get("S"));
        answer.put("SSRVTCD", ok ? code : "");
        answer.put("SSRVTCDESC", ok ? name : "");
        return answer;
    }

    /** The number of an open job card of the vehicle other than jcno, "" when none. */
    static String openJobCard(State state, String regNo, String jcno) {
        synchronized (state.jobCards) {
            for (Data.JobCard c : state.jobCards.values()) {
                if (VehicleRoutes.normal(c.regNo).equals(VehicleRoutes.normal(regNo)) && c.status.equalsIgnoreCase("Open")
                        && !c.jobCardNo.equals(jcno)) return c.jobCardNo;
            }
        }
        return "";
    }

    /** {S, M}: "0" (none typed) passes; otherwise a slip issued at the user's location. */
    static Object vts(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        String number = request.param("vts_no").trim();
        if (user == null) return Reply.dms(false, "Invalid User ID");
        if (number.equals("0")) return Reply.dms(true, "");
        for (JobOpeningData.VtsSlip s : masters(state).vtsSlips) {
            if (s.dealer.equals(user.dealer) && s.location.equals(user.location) && s.number.equalsIgnoreCase(number)) {
                return Reply.dms(true, "");
            }
        }
        return Reply.dms(false, "VTS number " + number + " is not issued at this workshop");
    }

    static JobOpeningData.Gate gate(State state, String dealer, String location) {
        for (JobOpeningData.Gate g : masters(state).gates) {
            if (g.dealer.equals(dealer) && g.location.equals(location)) return g;
        }
        return new JobOpeningData.Gate();
    }

    /** The latest gate read of the tag at the location today, null when none. */
    static LocalDateTime lastRead(State state, String location, String tag) {
        LocalDateTime last = null;
        for (JobOpeningData.TagRead r : masters(state).tagReads) {
            if (!tag.isEmpty() && r.rfidTag.equalsIgnoreCase(tag) && r.location.equals(location)) {
                LocalDateTime at = when(r.at);
                if (at.toLocalDate().equals(LocalDate.now()) && (last == null || at.isAfter(last))) last = at;
            }
        }
        return last;
    }

    /**
     * RfTagDetailModel{S, M, AVTS, RFTNO, CDATETIME}: AVTS "Y" where the gate reads tags; then the
     * vehicle's tag (issued at this dealer) and today's gate-in read ("" when not read yet).
     */
    static Object rfTag(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, request.param("vin"));
        String dealer = request.param("dealer_cd"), location = request.param("loc_cd");
        String avts = gate(state, dealer, location).avts.equals("Y") ? "Y" : "N";
        Map<String, Object> answer;
        String tag = "", read = "";
        if (state.user(request.param("UserID")) == null) {
            answer = Reply.dms(false, "Invalid User ID");
        } else if (v == null) {
            answer = Reply.dms(false, "No vehicle found for VIN " + request.param("vin"));
        } else if (avts.equals("N")) {
            answer = Reply.dms(true, "");
        } else if (v.rfidTag.isEmpty() || !v.dealer.equals(dealer)) {
            answer = Reply.dms(false, "No RF tag is issued to " + v.regNo + " at this dealer");
        } else {
            tag = v.rfidTag;
            LocalDateTime at = lastRead(state, location, tag);
            read = at == null ? "" : at.format(MINUTE);
            answer = Reply.dms(true, "");
        }
        answer.put("AVTS", avts);
        answer.put("RFTNO", tag);
        answer.put("CDATETIME", read);
        return answer;
    }

    /** RFTScanTimeModel{CDATETIME, M, S}: today's gate-in read of the tag at the location. */
    static Object rfTagScanTime(Request request, State state) {
        String tag = request.param("rf_tag_num").trim();
        LocalDateTime at = lastRead(state, request.param("loc_cd"), tag);
        Map<String, Object> answer = at == null
                ? Reply.dms(false, "RF tag " + tag + " has not been read at the gate today") : Reply.dms(true, "");
        answer.put("CDATETIME", at == null ? "" : at.format(MINUTE));
        return answer;
    }

    /** LabourFlowModel{S, M, FLAG, LABOR}: the labours the category brings for the vehicle's model. */
    static Object labourFlow(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, request.param("vin"));
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> answer;
        if (state.user(request.param("UserID")) == null) {
            answer = Reply.dms(false, "Invalid User ID");
        } else if (v == null) {
            answer = Reply.dms(false, "No vehicle found for VIN " + request.param("vin"));
        } else {
            for (JobOpeningData.Labour l : masters(state).labours) {
                if (!l.category.equals(request.param("srv_cat_cd")) || !(l.model.isEmpty() || l.model.equals(v.modelCode))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("CD", l.code);
                row.put("DESC", l.desc);
                row.put("AMT", l.amount);
                row.put("SYSDE", l.system);
                row.put("SUBSYSDE", l.subSystem);
                row.put("FRMHRS", l.hours);
                list.add(row);
            }
            answer = Reply.dms(true, "");
        }
        answer.put("FLAG", list.isEmpty() ? "N" : "Y");
        answer.put("LABOR", list);
        return answer;
    }

    /** [MCPModel]: the plans for a vehicle under their km limit without a running plan. */
    static Object mcpPlans(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, request.param("RegNum"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (v == null || (!v.mcpExpiry.isEmpty() && !LocalDate.parse(v.mcpExpiry, DAY).isBefore(LocalDate.now()))) return list;
        int km = request.param("last_omr").trim().matches("\\d+") ? number(request.param("last_omr")) : 0;
        LocalDate today = LocalDate.now();
        for (JobOpeningData.McpPlan p : masters(state).mcpPlans) {
            if (km >= p.maxKm) continue;
            LocalDate end = today.plusYears(p.years).minusDays(1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code", p.code);
            row.put("desc", p.desc);
            row.put("price", p.price);
            row.put("startDate", today.format(DAY));
            row.put("startDate1", today.format(ISO_DAY));
            row.put("expiryDate", end.format(DAY));
            row.put("expiryDate1", end.format(ISO_DAY));
            list.add(row);
        }
        return list;
    }

    /** [EWModel]: the warranties for a vehicle young enough, without a running one; cover from the sale date. */
    static Object ewTypes(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, request.param("vin"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (v == null || (!v.ewExpiry.isEmpty() && !LocalDate.parse(v.ewExpiry, DAY).isBefore(LocalDate.now()))) return list;
        LocalDate sold = LocalDate.parse(v.saleDate, DAY);
        for (JobOpeningData.EwType e : masters(state).ewTypes) {
            if (sold.plusMonths(e.maxAgeMonths).isBefore(LocalDate.now())) continue;
            LocalDate end = sold.plusYears(e.years).minusDays(1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ewtype", e.type);
            row.put("ewtypedesc", e.desc);
            row.put("ewrexpirydate", end.format(DAY));
            row.put("ewrexpirydate1", end.format(ISO_DAY));
            row.put("ewrexpirymileage", String.valueOf(e.maxKm));
            row.put("ewrprice", e.price);
            list.add(row);
        }
        return list;
    }

    private static List<JobOpeningData.Failure> failures(State state, String regNo) {
        List<JobOpeningData.Failure> list = new ArrayList<>();
        for (JobOpeningData.Failure f : masters(state).failures) {
            if (!regNo.trim().isEmpty() && VehicleRoutes.normal(f.regNo).equals(VehicleRoutes.normal(regNo))) list.add(f);
        }
        return list;
    }

    /** DrivableAdviceResponseModel{code, message, result: [{FAILURE_HIST, P_REG_NUM}]}, latest failure first. */
    static Object drivableAdvice(Request request, State state) {
        JsonObject body = request.json();
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, Request.str(body, "P_VIN"));
        if (v == null) v = VehicleRoutes.vehicleByRegNo(state, Request.str(body, "P_REG_NUM"));
        if (v == null) {
            return Reply.coded("404", "No vehicle found for " + (Request.str(body, "P_VIN").isEmpty() ? "Registration No. " + Request.str(body, "P_REG_NUM") : "VIN " + Request.str(body, "P_VIN")), new ArrayList<>());
        }
        List<Map<String, Object>> history = new ArrayList<>();
        Data.Customer c = VehicleRoutes.customer(state, v.customer);
        for (JobOpeningData.Failure f : failures(state, v.regNo)) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("ADVICEMESSAGE", f.advice);
            h.put("ADVICE_MSG_SUMMARY", f.adviceSummary);
            h.put("ADVICE_SUMMARY", f.adviceSummary);
            h.put("ASSISTANCE_STATUS", f.status);
            h.put("BREAKDOWN_AREA", f.area);
            h.put("CASE_CLOSURE_DATE", f.closed.isEmpty() ? "" : when(f.closed).format(SECOND));
            h.put("CASE_CREATED_DATE", when(f.created).format(SECOND));
            h.put("CASE_STATUS", f.closed.isEmpty() ? "OPEN" : "CLOSED");
            h.put("FAILURE_ID", f.id);
            h.put("FAIL_SAFE", f.failSafe);
            h.put("LATITUDE", "");
            h.put("LONGITUDE", "");
            h.put("MSIL_QA_INST", f.qaInstruction);
            h.put("MSIL_QA_INST_DATE", f.qaInstruction.isEmpty() ? "" : when(f.created).format(SECOND));
            h.put("Model_code", v.modelCode);
            h.put("ODOMETER_READING", f.odometer);
            h.put("REQUEST_GENERATED_FROM", "CALL CENTRE");
            h.put("VIN", v.vin);
            h.put("customer_name", c == null ? "" : c.name);
            h.put("model_name", v.model);
            h.put("ticket_num", f.ticket);
            history.add(0, h);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("FAILURE_HIST", history);
        result.put("P_REG_NUM", v.regNo);
        return Reply.coded("200", "", List.of(result));
    }

    /** DrivableGETQAINSResponseModel{code, message, result: [{PLIST: [{DTC, INS_FROM_MANUF}]}]}. */
    static Object qaInstructions(Request request, State state) {
        String regNo = Request.str(request.json(), "PN_REG");
        if (VehicleRoutes.vehicleByRegNo(state, regNo) == null) {
            return Reply.coded("404", "No vehicle found for Registration No. " + regNo, new ArrayList<>());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JobOpeningData.Failure f : failures(state, regNo)) {
            if (f.qaInstruction.isEmpty()) continue;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("DTC", f.dtc);
            p.put("INS_FROM_MANUF", f.qaInstruction);
            list.add(p);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("PLIST", list);
        return Reply.coded("200", "", List.of(result));
    }

    /** CounterMeasureListResponseModel{S, M, CounterMeasureDtl}: the checks for the vehicle's model. */
    static Object counterMeasures(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, request.param("vin"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (v != null) {
            for (JobOpeningData.CounterMeasure m : masters(state).counterMeasures) {
                if (!m.model.equals(v.modelCode)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("part_num", m.partNo);
                row.put("remarks", m.remarks);
                row.put("checking_points", m.checkingPoints);
                row.put("reference_no", m.referenceNo);
                row.put("user_remarks", "");
                row.put("user_flag", "");
                list.add(row);
            }
        }
        Map<String, Object> answer = v == null ? Reply.dms(false, "No vehicle found for VIN " + request.param("vin"))
                : list.isEmpty() ? Reply.dms(false, "No counter measures for " + v.model) : Reply.dms(true, "");
        answer.put("CounterMeasureDtl", list);
        return answer;
    }

    /**
     * EstimatedPromiseDateResponseModel{S, M, PROMISE_DATE}. The app sends the body-shop answers
     * under these names: service_req_date the billable type (C customer, I insurance),
     * service_req_time MI/NMI, check_in_hour the affected panels, check_in_min cutting/welding,
     * srv_cd part replacement, est_srv_time engine/transmission work (Y/N), srv_interval the
     * workshop (the dealer code's part after "-"). The hours are laid into working days from now.
     */
    static Object promiseDate(Request request, State state) {
        JobOpeningData.PromiseRules rules = masters(state).promise;
        String workshop = request.param("srv_interval");
        boolean known = false;
        for (Data.Dealer d : state.data.dealers) {
            known |= !workshop.isEmpty() && d.dealerCode.endsWith("-" + workshop);
        }
        Map<String, Object> answer;
        if (!known) {
            answer = Reply.dms(false, "Workshop " + workshop + " has no body shop");
            answer.put("PROMISE_DATE", "");
            return answer;
        }
        int hours = number(request.param("check_in_hour").replaceAll("\\D", "")) * rules.perPanel
                + (request.param("check_in_min").equals("Y") ? rules.cuttingWelding : 0)
                + (request.param("srv_cd").equals("Y") ? rules.partReplacement : 0)
                + (request.param("est_srv_time").equals("Y") ? rules.engineTransmission : 0)
                + (request.param("service_req_date").equals("I") ? rules.insuranceSurvey : 0);
        answer = Reply.dms(true, "");
        answer.put("PROMISE_DATE", promise(LocalDateTime.now(), hours, rules).format(MINUTE));
        return answer;
    }

    /** The time after so many working hours from the start, working dayStart to dayEnd every day. */
    static LocalDateTime promise(LocalDateTime start, int hours, JobOpeningData.PromiseRules rules) {
        LocalDateTime at = start.truncatedTo(ChronoUnit.MINUTES);
        if (at.getHour() < rules.dayStart) at = at.toLocalDate().atTime(rules.dayStart, 0);
        if (at.getHour() >= rules.dayEnd) at = at.toLocalDate().plusDays(1).atTime(rules.dayStart, 0);
        long minutes = hours * 60L;
        while (true) {
            long left = ChronoUnit.MINUTES.between(at, at.toLocalDate().atTime(rules.dayEnd, 0));
            if (minutes <= left) return at.plusMinutes(minutes);
            minutes -= left;
            at = at.toLocalDate().plusDays(1).atTime(rules.dayStart, 0);
        }
    }

    /** InventoryDetail{S, M, K: [{code: name}]}. */
    static Object inventory(Request request, State state) {
        boolean user = state.user(request.param("UserID")) != null;
        Map<String, Object> answer = user ? Reply.dms(true, "") : Reply.dms(false, "Invalid User ID");
        answer.put("K", user ? codeMaps(masters(state).inventoryItems) : new ArrayList<>());
        return answer;
    }

    /** UnApprovedFitmentDetail{S, M, UAFT: [{code: name}]}. */
    static Object fitments(Request request, State state) {
        boolean user = state.user(request.param("UserID")) != null;
        Map<String, Object> answer = user ? Reply.dms(true, "") : Reply.dms(false, "Invalid User ID");
        answer.put("UAFT", user ? codeMaps(masters(state).fitments) : new ArrayList<>());
        return answer;
    }

    /** CityDetail{S, M, CITYDTL: [{code: name}]}. */
    static Object cities(Request request, State state) {
        boolean user = state.user(request.param("UserID")) != null;
        Map<String, Object> answer = user ? Reply.dms(true, "") : Reply.dms(false, "Invalid User ID");
        answer.put("CITYDTL", user ? codeMaps(masters(state).cities) : new ArrayList<>());
        return answer;
    }

    /**
     * GetNewBillPrint (UserID, jcno) → CustomerVehicleDetailModel of the job card's vehicle: a job
     * card the server holds, else S "1" (a new job card has none yet).
     */
    @SuppressWarnings("unchecked")
    static Object billPrint(Request request, State state) {
        Data.JobCard card = state.jobCards.get(request.param("jcno").trim());
        Map<String, Object> answer = (Map<String, Object>) VehicleRoutes.customerVehicleDetails(new Request("POST",
                StubServer.DMS, "", "UserID=" + encode(request.param("UserID")) + "&RegNum=" + encode(card == null ? "" : card.regNo),
                null, new byte[0]), state);
        if (card == null) answer.putAll(Reply.dms(false, "Job card " + request.param("jcno") + " not found"));
        return answer;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The customer fields of a customer edit (CN, A1..A3, CC, CD, EM, PH, WP, MO, DB, PD) stored on the customer. */
    private static void store(Request request, Data.Customer c) {
        c.name = request.param("CN");
        c.address1 = request.param("A1");
        c.address2 = request.param("A2");
        c.address3 = request.param("A3");
        c.cityCode = request.param("CC");
        c.city = request.param("CD");
        c.email = request.param("EM");
        c.phone = request.param("PH");
        c.workPhone = request.param("WP");
        c.mobile = request.param("MO");
        c.birthDate = request.param("DB");
        c.anniversary = request.param("PD");
    }

    /** Why an edit of the customer by the user (Emid) is refused, "" when it may go ahead. */
    private static String refusal(Request request, State state, Data.Customer c) {
        if (state.user(request.param("Emid")) == null) return "Invalid User ID";
        if (c == null) return "No customer " + request.param("CustId");
        if (request.param("CN").trim().isEmpty()) return "Customer name should not be blank";
        if (!request.param("MO").isEmpty() && !request.param("MO").matches("\\d{10}")) return "Mobile number should have 10 digits";
        return "";
    }

    /** CitySavedDetail{S, M, CN, A1..A3, CC, CD, EM, PH, WP, MO, DB, PD}: Flag "Y" stores the edit; the stored customer. */
    static Object saveCustomer(Request request, State state) {
        Data.Customer c = VehicleRoutes.customer(state, request.param("CustId"));
        String refusal = refusal(request, state, c);
        if (refusal.isEmpty() && request.param("Flag").equals("Y")) store(request, c);
        Map<String, Object> answer = refusal.isEmpty()
                ? Reply.dms(true, request.param("Flag").equals("Y") ? "Customer details saved" : "") : Reply.dms(false, refusal);
        if (c == null || !refusal.isEmpty()) c = new Data.Customer();
        answer.put("CN", c.name);
        answer.put("A1", c.address1);
        answer.put("A2", c.address2);
        answer.put("A3", c.address3);
        answer.put("CC", c.cityCode);
        answer.put("CD", c.city);
        answer.put("EM", c.email);
        answer.put("PH", c.phone);
        answer.put("WP", c.workPhone);
        answer.put("MO", c.mobile);
        answer.put("DB", c.birthDate);
        answer.put("PD", c.anniversary);
        return answer;
    }

    /** ModifyCustomerDetail{S, M}: whether the customer may be edited; Flag "Y" also stores the edit. */
    static Object modifyCustomer(Request request, State state) {
        Data.Customer c = VehicleRoutes.customer(state, request.param("CustId"));
        String refusal = refusal(request, state, c);
        if (refusal.isEmpty() && request.param("Flag").equals("Y")) store(request, c);
        return refusal.isEmpty() ? Reply.dms(true, "") : Reply.dms(false, refusal);
    }

    /** ModifyVehicleDetails{S, M, UN}: the vehicle's car user; a name sent replaces it. */
    static Object modifyVehicle(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, request.param("RegNum"));
        Map<String, Object> answer;
        if (state.user(request.param("UserID")) == null) {
            answer = Reply.dms(false, "Invalid User ID");
        } else if (v == null) {
            answer = Reply.dms(false, "No vehicle found for Registration No. " + request.param("RegNum"));
        } else {
            if (!request.param("car_user_name").trim().isEmpty()) v.carUser = request.param("car_user_name").trim();
            answer = Reply.dms(true, "");
        }
        answer.put("UN", v == null ? "" : v.carUser);
        return answer;
    }

    /** SensegizIDResponse{code, message, result: [{IN_DATE}]}: the Find ID's check-in at the location. */
    static Object findId(Request request, State state) {
        JsonObject body = request.json();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JobOpeningData.FindId f : masters(state).findIds) {
            if (f.findId.equalsIgnoreCase(Request.str(body, "PN_find_id").trim())
                    && f.dealer.equals(Request.str(body, "PN_DEALER_MAP_CD")) && f.location.equals(Request.str(body, "PN_LOC_CD"))) {
                list.add(Map.of("IN_DATE", when(f.at).format(SECOND)));
            }
        }
        return Reply.coded("200", list.isEmpty() ? "Find ID " + Request.str(body, "PN_find_id") + " is not checked in" : "", list);
    }

    /**
     * PickUpAndDropResponseModel{code, message, result{mediaDetails, appointmentDetails}}: the
     * pick-up record of the vehicle for the dealer code; message "SUCCESS", or "" when none.
     */
    static Object pickUp(Request request, State state) {
        JsonObject body = request.json();
        JobOpeningData.PickUp p = null;
        for (JobOpeningData.PickUp candidate : masters(state).pickUps) {
            if (candidate.dealer.equals(Request.str(body, "DealerCode"))
                    && VehicleRoutes.normal(candidate.regNo).equals(VehicleRoutes.normal(Request.str(body, "RegNo")))) p = candidate;
        }
        Map<String, Object> media = new LinkedHashMap<>();
        Map<String, Object> appointment = new LinkedHashMap<>();
        List<Map<String, Object>> basic = new ArrayList<>(), inventory = new ArrayList<>(), fitments = new ArrayList<>(),
                images = new ArrayList<>();
        String stage = Request.str(body, "StageCode");
        if (p != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[] {"Cust_Sign_Drop", "Cust_Sign_Pickup", "SAName", "SCAddress", "ServiceType",
                    "ToalDent", "TotalBroken", "TotalNotFoud", "TotalScartch"}) info.put(key, "");
            info.put("OMR", p.odometer);
            info.put("RegistrationNo", p.regNo);
            info.put("StageCode", stage);
            info.put("UniqueAppointmentNo", p.appointmentNo);
            basic.add(info);
            for (String code : p.inventory) {
                String name = "";
                for (JobOpeningData.Item i : masters(state).inventoryItems) if (i.code.equals(code)) name = i.name;
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[] {"Description_B", "Description_I", "ImageName", "ImagePath", "Remarks"}) item.put(key, "");
                item.put("InventoryID", code);
                item.put("Inventory_cd", code);
                item.put("Inventory_desc", name);
                item.put("ItemName", name);
                item.put("ItemType", "INV");
                item.put("Quantity", "1");
                item.put("RegistrationNo", p.regNo);
                item.put("StageCode", stage);
                item.put("UniqueAppointmentNo", p.appointmentNo);
                inventory.add(item);
            }
            for (String code : p.fitments) {
                String name = "";
                for (JobOpeningData.Item i : masters(state).fitments) if (i.code.equals(code)) name = i.name;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Apprv_fit_code", code);
                item.put("Apprv_fit_desc", name);
                item.put("RegistrationNo", p.regNo);
                item.put("StageCode", stage);
                item.put("UniqueAppointmentNo", p.appointmentNo);
                fitments.add(item);
            }
            if (!p.fuelPercent.isEmpty()) {
                Map<String, Object> fuel = new LinkedHashMap<>();
                for (String key : new String[] {"BrokenCount", "DentCount", "ImageName", "ImagePath", "ImagePlace", "NotFoundCount", "Pencil"}) fuel.put(key, "");
                fuel.put("FuelPercentage", p.fuelPercent);
                fuel.put("ImageType", "3");
                fuel.put("RegistrationNo", p.regNo);
                images.add(fuel);
            }
            appointment.put("PDType", p.type);
            appointment.put("PickAreaCode", p.area);
            appointment.put("PickDriver", p.driver);
            appointment.put("PickUpDate", when(p.at).format(MINUTE));
        } else {
            for (String key : new String[] {"PDType", "PickAreaCode", "PickDriver", "PickUpDate"}) appointment.put(key, "");
        }
        media.put("Audios", new ArrayList<>());
        media.put("MiscleItems", new ArrayList<>());
        media.put("fitmentItems", fitments);
        media.put("images", images);
        media.put("inventoryItems", inventory);
        media.put("vehicleBasicInfo", basic);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("mediaDetails", media);
        result.put("appointmentDetails", appointment);
        return Reply.coded(p == null ? "404" : "200", p == null ? "" : "SUCCESS", result);
    }
}
