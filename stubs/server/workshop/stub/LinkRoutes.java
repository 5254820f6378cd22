/*
 * Answers the customer-link requests from in-memory State and ties them together through two
 * shared collections. getTinyUrl stores each long URL in State.shortLinks under a code and reuses
 * the code when the same URL comes again. sendCustomerLink accepts only a link that starts with
 * the short-link base and whose code is already a key there, so getTinyUrl has to run first. Each
 * accepted send is appended to State.sentLinks. The approvals board then merges those sends with
 * data.json's requests for the user's dealer and orders the rows by send time, newest first.
 */
package workshop.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * The customer self-service link and its approval board.
 * - getCustomerContacts (DIY-DMS, {PN_USER_ID, PN_REG_NUM, PN_VIN}) → CustomerContactModel{code,
 *   message, result: [ContactDetails]}: the owner's mobile, and the car user's when the car user is
 *   a known customer.
 * - getTinyUrl (CMS, {Url}) → ShortenedUrResponse{shortenedUrl, message "Success"}: the long URL is
 *   stored under a code; a GET on "/s/<code>" answers a redirect to it. The long URL itself (the
 *   DIY JC server, "?UserId=&RegNo=&MapCode=") answers the customer's page for the vehicle.
 * - sendCustomerLink (DIY-DMS, {PN_USER_ID, PN_REG_NUM, PN_SMS_NUM, PN_SMS_LINK}) →
 *   SendLinkResponseModel{code, message}: the text message to the number is recorded (State.sentLinks).
 * - getApprovalsStatusDashList (DIY-DMS, {PN_USER_ID}) → ApprovalStatusResponseModel{code, message,
 *   result: [DashboardItem]}: data.json's requests and the links sent, for the user's dealer, newest first.
 */
final class LinkRoutes {
    /** Path prefix of the short links. */
    static final String SHORT = "s";
    /** SENT_DATE and RECEIVE_DATE as DashboardAdapter parses them. */
    static final DateTimeFormatter BOARD_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

    private LinkRoutes() {
    }

    /** One text message with a link, as sent. */
    static final class SentLink {
        final String userId, dealer, regNo, number, link, message;
        final LocalDateTime sent = LocalDateTime.now();

        SentLink(String userId, String dealer, String regNo, String number, String link, String message) {
            this.userId = userId;
            this.dealer = dealer;
            this.regNo = regNo;
            this.number = number;
            this.link = link;
            this.message = message;
        }
    }

    static void register(Router router) {
        router.on(StubServer.DIY_DMS, "getCustomerContacts", LinkRoutes::customerContacts);
        router.on(StubServer.CMS, "getTinyUrl", LinkRoutes::tinyUrl);
        router.on(StubServer.DIY_DMS, "sendCustomerLink", LinkRoutes::sendCustomerLink);
        router.on(StubServer.DIY_DMS, "getApprovalsStatusDashList", LinkRoutes::approvalsStatus);
        router.fallback(SHORT, LinkRoutes::shortLink);
        router.on(StubServer.DIY_JC, "", LinkRoutes::customerPage);
    }

    static Object customerContacts(Request request, State state) {
        JsonObject body = request.json();
        String regNo = Request.str(body, "PN_REG_NUM"), vin = Request.str(body, "PN_VIN");
        List<Map<String, Object>> result = new ArrayList<>();
        if (state.user(Request.str(body, "PN_USER_ID")) == null) {
            return Reply.coded("401", "Invalid User ID", result);
        }
        Data.Vehicle v = regNo.trim().isEmpty() ? VehicleRoutes.vehicleByVin(state, vin) : VehicleRoutes.vehicleByRegNo(state, regNo);
        if (v == null) {
            return Reply.coded("404", "No contact details found for " + (regNo.trim().isEmpty() ? vin : regNo).trim(), result);
        }
        Data.Customer owner = VehicleRoutes.customer(state, v.customer);
        Data.Customer carUser = null;
        for (Data.Customer c : state.data.customers) {
            if (c.name.equalsIgnoreCase(v.carUser.trim())) carUser = c;
        }
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("PN_REG_NUM", v.regNo);
        contact.put("PN_USER_ID", Request.str(body, "PN_USER_ID"));
        contact.put("PN_VIN", v.vin);
        contact.put("PO_CAR_USER_NUM", carUser == null ? "" : carUser.mobile);
        contact.put("PO_CUST_MOBILE_NUM", owner == null ? "" : owner.mobile);
        contact.put("PO_CONTACT_YN", carUser == null && owner == null ? "N" : "Y");
        Data.Dealer dealer = state.dealer(v.dealer);
        contact.put("PO_DEALER_CD", dealer == null ? "" : dealer.dealerCode);
        result.add(contact);
        return Reply.coded("200", "Success", result);
    }

    static Object tinyUrl(Request request, State state) {
        String url = Request.str(request.json(), "Url").trim();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (url.isEmpty()) {
            answer.put("shortenedUrl", "");
            answer.put("message", "Url is required");
            return answer;
        }
        String code = null;
        synchronized (state.shortLinks) {
            for (Map.Entry<String, String> e : state.shortLinks.entrySet()) {
                if (e.getValue().equals(url)) code = e.getKey();
            }
            if (code == null) {
                code = Integer.toString(46656 + state.shortLinks.size() * 7919, 36);
                state.shortLinks.put(code, url);
            }
        }
        answer.put("shortenedUrl", state.settings.base(SHORT) + code);
        answer.put("message", "Success");
        return answer;
    }

    /** GET /s/<code> → 302 to the long URL. */
    static Object shortLink(Request request, State state) {
        String url = state.shortLinks.get(request.name);
        return url == null ? Reply.text(404, "no such link: " + request.name) : Reply.redirect(url);
    }

    /** The long link: the customer's page for the vehicle. */
    static Object customerPage(Request request, State state) {
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, request.param("RegNo"));
        Data.Dealer dealer = state.dealer(request.param("MapCode"));
        if (v == null || dealer == null) return Reply.text(404, "no such vehicle or dealer");
        Data.Customer owner = VehicleRoutes.customer(state, v.customer);
        return new Reply(200, "text/html; charset=utf-8", ("<html><body><h1>" + dealer.name + "</h1><p>"
                + (owner == null ? "" : owner.name + ", ") + "tell us what your " + v.model + " " + v.regNo
                + " needs before your visit.</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static Object sendCustomerLink(Request request, State state) {
        JsonObject body = request.json();
        Data.User user = state.user(Request.str(body, "PN_USER_ID"));
        String number = Request.str(body, "PN_SMS_NUM").trim(), link = Request.str(body, "PN_SMS_LINK").trim();
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, Request.str(body, "PN_REG_NUM"));
        String prefix = state.settings.base(SHORT);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null) return message(answer, "401", "Invalid User ID");
        if (v == null) return message(answer, "404", "No vehicle found for " + Request.str(body, "PN_REG_NUM"));
        if (!number.matches("[6-9]\\d{9}")) return message(answer, "400", "Please enter a valid mobile number");
        if (!link.startsWith(prefix) || !state.shortLinks.containsKey(link.substring(prefix.length()))) {
            return message(answer, "400", "Invalid link");
        }
        Data.Customer owner = VehicleRoutes.customer(state, v.customer);
        Data.Dealer dealer = state.dealer(user.dealer);
        String text = "Dear " + (owner == null ? "Customer" : owner.name) + ", tell us what your car " + v.regNo
                + " needs before your visit: " + link + " - " + (dealer == null ? "" : dealer.name);
        state.sentLinks.add(new SentLink(user.id, user.dealer, v.regNo, number, link, text));
        return message(answer, "200", "Link sent successfully");
    }

    static Object approvalsStatus(Request request, State state) {
        Data.User user = state.user(Request.str(request.json(), "PN_USER_ID"));
        if (user == null) return Reply.coded("401", "Invalid User ID", new ArrayList<>());
        List<Object[]> rows = new ArrayList<>(); // {sent time, item}
        LocalDate today = LocalDate.now();
        for (Data.DiyRequest r : state.data.diyRequests) {
            if (!r.dealer.equals(user.dealer)) continue;
            LocalDateTime sent = NewsRoutes.at(today, r.sent);
            String received = r.received.trim().isEmpty() ? "" : NewsRoutes.at(today, r.received).format(BOARD_DATE);
            rows.add(new Object[] {sent, item(state, r.regNo, AppointmentRoutes.advisorName(state, r.dealer, r.advisor),
                    sent.format(BOARD_DATE), received, r.status, r.odometer, r.category)});
        }
        for (SentLink s : state.sentLinks) {
            if (!s.dealer.equals(user.dealer)) continue;
            Data.User sender = state.user(s.userId);
            rows.add(new Object[] {s.sent, item(state, s.regNo, sender == null ? s.userId : sender.name,
                    s.sent.format(BOARD_DATE), "", "N", "", "")});
        }
        rows.sort(Comparator.comparing((Object[] r) -> (LocalDateTime) r[0]).reversed());
        List<Object> result = new ArrayList<>();
        for (Object[] r : rows) result.add(r[1]);
        return Reply.coded("200", "Success", result);
    }

    private static Map<String, Object> item(State state, String regNo, String advisor, String sent, String received,
            String status, String odometer, String category) {
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, regNo);
        Data.Customer owner = v == null ? null : VehicleRoutes.customer(state, v.customer);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("CUST_NAME", owner == null ? "" : owner.name);
        item.put("ODOMETER_READING", odometer);
        item.put("RCATEG_CD", category);
        item.put("RECEIVE_DATE", received);
        item.put("REG_NUM", regNo);
        item.put("SA_NAME", advisor);
        item.put("SENT_DATE", sent);
        item.put("STATUS", status);
        item.put("VIN", v == null ? "" : v.vin);
        return item;
    }

    private static Map<String, Object> message(Map<String, Object> answer, String code, String message) {
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
