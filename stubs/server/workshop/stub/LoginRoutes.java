package workshop.stub;

import java.util.Map;

/**
 * Login on the DMS: ValidateLogin (UserID, Password, IMEI, VersionName, Flag) → LoginResponse.
 */
final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "ValidateLogin", LoginRoutes::validateLogin);
    }

    static Object validateLogin(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        if (user == null) {
            return loginFields(Reply.dms(false, "Invalid User ID"), null, null, null);
        }
        if (!user.password.equals(request.param("Password"))) {
            return loginFields(Reply.dms(false, "Invalid Password"), null, null, null);
        }
        Data.Dealer dealer = state.dealer(user.dealer);
        return loginFields(Reply.dms(true, ""), user, dealer, state.location(dealer, user.location));
    }

    /** The LoginResponse fields after S and M; all "" on a failed login. */
    private static Map<String, Object> loginFields(Map<String, Object> answer, Data.User user,
            Data.Dealer dealer, Data.Location location) {
        boolean ok = user != null;
        answer.put("DN", ok ? dealer.name : "");
        answer.put("PG", ok ? dealer.parentGroup : "");
        // EMPCD is "code$Full Name" (the app splits it); EMPCD1 the bare code
        answer.put("EMPCD", ok ? user.empCode + "$" + user.name : "");
        answer.put("EMPCD1", ok ? user.empCode : "");
        answer.put("DMC", ok ? dealer.mapCode : "");
        answer.put("LC", ok ? location.code : "");
        answer.put("CFA", ok ? dealer.cfa : "");
        // DESGCD is "code$description"; the app gates features on the code's prefix
        answer.put("DESGCD", ok ? user.designationCode + "$" + user.designation : "");
        answer.put("DEALER_CODE", ok ? dealer.dealerCode : "");
        answer.put("REGION_CD", ok ? dealer.regionCode : "");
        answer.put("REGION", ok ? dealer.region : "");
        answer.put("ZONE_CD", ok ? dealer.zoneCode : "");
        answer.put("ZONE", ok ? dealer.zone : "");
        answer.put("LDSC", ok ? location.address : "");
        answer.put("ACCESS_FLAG", ok ? user.access : "");
        return answer;
    }
}
