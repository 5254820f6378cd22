package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Customer and vehicle look-ups on the DMS: NewUserCustomerVehicleDetails (UserID, RegNum) and
 * NewUserCustomerVehicleDetailsUsingVin (UserID, vin) → CustomerVehicleDetailModel, GetVehicleRFID
 * (rf_id, dealer_map_cd, loc_cd) → CustomerVehicleRFIDDetails. Registration numbers and VINs are
 * compared ignoring case and spaces; any dealer's user finds any vehicle, an RFID tag only at the
 * dealer and location that issued it.
 */
final class VehicleRoutes {
    private VehicleRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "NewUserCustomerVehicleDetails", VehicleRoutes::customerVehicleDetails);
        router.on(StubServer.DMS, "NewUserCustomerVehicleDetailsUsingVin", VehicleRoutes::customerVehicleDetailsUsingVin);
        router.on(StubServer.DMS, "GetVehicleRFID", VehicleRoutes::vehicleRfid);
    }

    static Object customerVehicleDetails(Request request, State state) {
        String regNo = request.param("RegNum");
        return detail(state, request.param("UserID"), "Registration No.", regNo, vehicleByRegNo(state, regNo));
    }

    static Object customerVehicleDetailsUsingVin(Request request, State state) {
        String vin = request.param("vin");
        return detail(state, request.param("UserID"), "VIN", vin, vehicleByVin(state, vin));
    }

    /** CustomerVehicleRFIDDetails{S, M, REGNO}. */
    static Object vehicleRfid(Request request, State state) {
        String tag = normal(request.param("rf_id"));
        for (Data.Vehicle v : state.data.vehicles) {
            if (!tag.isEmpty() && normal(v.rfidTag).equals(tag) && v.dealer.equals(request.param("dealer_map_cd"))
                    && v.location.equals(request.param("loc_cd"))) {
                Map<String, Object> answer = Reply.dms(true, "");
                answer.put("REGNO", v.regNo);
                return answer;
            }
        }
        Map<String, Object> answer = Reply.dms(false, "RFID tag " + request.param("rf_id") + " is not issued at this workshop");
        answer.put("REGNO", "");
        return answer;
    }

    static Data.Vehicle vehicleByRegNo(State state, String regNo) {
        for (Data.Vehicle v : state.data.vehicles) {
            if (!normal(regNo).isEmpty() && normal(v.regNo).equals(normal(regNo))) return v;
        }
        return null;
    }

    static Data.Vehicle vehicleByVin(State state, String vin) {
        for (Data.Vehicle v : state.data.vehicles) {
            if (!normal(vin).isEmpty() && normal(v.vin).equals(normal(vin))) return v;
        }
        return null;
    }

    static Data.Customer customer(State state, String id) {
        for (Data.Customer c : state.data.customers) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** Upper case without white space. */
    static String normal(String value) {
        return value.replaceAll("\\s+", "").toUpperCase();
    }

    /**
     * The CustomerVehicleDetailModel answer: S "0" with M "" (the app shows a non-empty M even on
     * success) and every key; S "1" with the reason and every key "" when the user or vehicle is
     * unknown. The bill-print keys (RF, EPA, ELA, ESLT, ESPT, NM, JD, JJ, MI, CP, ST) stay "" here.
     */
    private static Map<String, Object> detail(State state, String userId, String what, String value, Data.Vehicle v) {
        Map<String, Object> answer;
        if (state.user(userId) == null) {
            answer = Reply.dms(false, "Invalid User ID");
            v = null;
        } else if (value.trim().isEmpty()) {
            answer = Reply.dms(false, "Please enter the " + what);
        } else if (v == null) {
            answer = Reply.dms(false, "No vehicle found for " + what + " " + value.trim());
        } else {
            answer = Reply.dms(true, "");
        }
        Data.Customer c = v == null ? null : customer(state, v.customer);
        if (c == null) c = new Data.Customer();
        if (v == null) v = new Data.Vehicle();
        answer.put("ID", c.id);
        answer.put("REG_NUM", v.regNo);
        answer.put("RN", v.regNo);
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
        answer.put("CCT", c.category);
        answer.put("VCDT", v.checkInDate);
        answer.put("MM", v.carUser);
        answer.put("UN", v.carUser);
        answer.put("MC", v.modelCode);
        answer.put("MD", v.model);
        answer.put("VC", v.variantCode);
        answer.put("VD", v.variant);
        answer.put("CO", v.colourCode);
        answer.put("DE", v.colour);
        answer.put("VI", v.vin);
        answer.put("CHSN", v.chassisNo);
        answer.put("EN", v.engineNo);
        answer.put("SD", v.saleDate);
        answer.put("SACD", v.serviceAdvisor);
        answer.put("TC", v.techCampaign);
        answer.put("FG", v.tvFlag);
        answer.put("TVCN", v.tvContract);
        answer.put("ED", v.tvExpiry);
        answer.put("TS", v.tvSaleDate);
        answer.put("PF", v.n2nFlag);
        answer.put("PN", v.n2nContract);
        answer.put("PE", v.n2nExpiry);
        answer.put("WT", v.ewType);
        answer.put("WC", v.ewContract);
        answer.put("EE", v.ewExpiry);
        answer.put("MF", v.miFlag);
        answer.put("PM", v.miContract);
        answer.put("TA", v.miExpiry);
        answer.put("APN", v.mcpPackage);
        answer.put("AEDT", v.mcpExpiry);
        answer.put("LOMR", v.lastOdometer);
        answer.put("DIY_ODOMETER", v.diyOdometer);
        answer.put("DIY_SRV_TYPE", v.diyServiceType);
        answer.put("CCP_YN", v.ccpEligible);
        answer.put("RECALL_PIC", v.recallPictures);
        answer.put("COUNTER_MEASURE", v.counterMeasure);
        answer.put("FIND_ID_YN", v.findId);
        for (String key : new String[] {"RF", "EPA", "ELA", "ESLT", "ESPT", "NM", "JD", "JJ", "MI", "CP", "ST", "RVS"}) {
            answer.put(key, "");
        }
        List<Map<String, Object>> subscribers = new ArrayList<>();
        for (String id : v.subscribers) {
            Data.Customer s = customer(state, id);
            if (s == null) continue;
            Map<String, Object> sub = new LinkedHashMap<>();
            sub.put("DMS_SUBSCRIBER_ID", s.id);
            sub.put("SUBS_NAME", s.name);
            sub.put("SUBS_EMAIL", s.email);
            sub.put("SUBS_DOB", s.birthDate);
            sub.put("SUBS_ADD1", s.address1);
            sub.put("SUBS_ADD2", s.address2);
            sub.put("SUBS_ADD3", s.address3);
            sub.put("SUBS_PIN", s.pin);
            sub.put("SUBS_CITY_CD", s.cityCode);
            sub.put("SUBS_CITY_DESC", s.city);
            sub.put("SUBS_STATE_CD", s.stateCode);
            sub.put("SUBS_STATE_DESC", s.state);
            sub.put("SUBS_MOBILE", s.mobile);
            subscribers.add(sub);
        }
        answer.put("SUBSCRIBER_DET", subscribers);
        return answer;
    }
}
