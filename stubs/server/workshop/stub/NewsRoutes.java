package workshop.stub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Dashboard news on the DIY Azure server: getServiceTimesNewsFeeds (the news feed, the ticker and
 * the flash item), updateNotificationStatus (read status per user) and getNotificationHistory (a
 * region's notifications), all {code "200", message, result}. The news files are served under
 * "<DIY Azure base>files/..." from stubs/server/files/, and the feed answers them as full URLs.
 */
final class NewsRoutes {
    static final Path FILES = Paths.get("stubs/server/files");
    static final String FILES_ROUTE = "files/";

    /** fromDate/toDate as the app sends them (dd-MMM-yyyy, e.g. 05-Jan-2025). */
    static final DateTimeFormatter REQUEST_DAY = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("d-MMM-yyyy").toFormatter(Locale.ENGLISH);
    /** UploadDate, CreationDate and the notification times: the app parses dd-MM-yyyy HH:mm:ss. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    /** Offer start and end dates, shown as they come. */
    static final DateTimeFormatter OFFER_DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private NewsRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.DIY_AZURE, "getServiceTimesNewsFeeds", NewsRoutes::serviceTimesNewsFeeds);
        router.on(StubServer.DIY_AZURE, "updateNotificationStatus", NewsRoutes::updateNotificationStatus);
        router.on(StubServer.DIY_AZURE, "getNotificationHistory", NewsRoutes::notificationHistory);
        router.fallback(StubServer.DIY_AZURE, NewsRoutes::file);
    }

    /**
     * ServiceTimesFeedsRequestModel{category, fromDate, toDate, key, id, dealercode, loccode} →
     * {code, message, result: {total, data: [DataItem]}}, newest upload first. An empty category
     * gives every item but the flash ones (code "F"), any other category the items of that code;
     * items are for every dealer or for the asking dealer (map code); an empty date is no bound.
     */
    static Object serviceTimesNewsFeeds(Request request, State state) {
        JsonObject body = request.json();
        String category = Request.str(body, "category");
        String id = Request.str(body, "id");
        String dealer = Request.str(body, "dealercode");
        LocalDate from, to;
        try {
            from = requestDay(Request.str(body, "fromDate"));
            to = requestDay(Request.str(body, "toDate"));
        } catch (DateTimeParseException e) {
            return Reply.coded("400", "Invalid date: " + e.getParsedString(), result(new ArrayList<>()));
        }
        LocalDate today = LocalDate.now();
        List<Data.News> found = new ArrayList<>();
        for (Data.News n : state.data.news) {
            boolean categoryOk = category.isEmpty() ? !"F".equals(n.categoryCode) : category.equals(n.categoryCode);
            if (categoryOk && (id.isEmpty() || id.equals(n.id))
                    && (n.dealers.isEmpty() || n.dealers.contains(dealer))
                    && within(at(today, n.uploaded).toLocalDate(), from, to)) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparing((Data.News n) -> at(today, n.uploaded)).reversed());
        List<Object> items = new ArrayList<>();
        for (Data.News n : found) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Category", n.category);
            item.put("CategoryCode", n.categoryCode);
            item.put("CreationDate", at(today, n.created).format(DATE_TIME));
            item.put("FilePath", fileUrl(state, n.file));
            item.put("FileType", n.fileType);
            item.put("LongDescription", n.longDescription);
            item.put("OfferEndDate", at(today, n.offerEnd).format(OFFER_DAY));
            item.put("OfferStartDate", at(today, n.offerStart).format(OFFER_DAY));
            item.put("Region", n.region);
            item.put("ServiceType", n.serviceType);
            item.put("ShortDescription", n.shortDescription);
            item.put("ThumbnailPath", fileUrl(state, n.thumbnail));
            item.put("Title", n.title);
            item.put("UploadDate", at(today, n.uploaded).format(DATE_TIME));
            item.put("id", n.id);
            items.add(item);
        }
        return Reply.coded("200", "Success", result(items));
    }

    /**
     * UpdateNotifStatusRequestModel{id, userid, readStatus ("READ"), DealerCode, LocationCode, key} →
     * {code, message, result: the status stored}; kept in State.newsRead by user and item.
     */
    static Object updateNotificationStatus(Request request, State state) {
        JsonObject body = request.json();
        String id = Request.str(body, "id");
        String userId = Request.str(body, "userid");
        String status = Request.str(body, "readStatus");
        if (news(state, id) == null) {
            return Reply.coded("404", "Unknown news item: " + id, "");
        }
        if (state.user(userId) == null) {
            return Reply.coded("404", "Unknown user: " + userId, "");
        }
        if (status.isEmpty()) {
            return Reply.coded("400", "No read status given", "");
        }
        state.newsRead.put(userId.toUpperCase() + " " + id, status);
        return Reply.coded("200", "Status updated", status);
    }

    /**
     * MyNotificationsRequestModel{Region_cd, fromDate, toDate, key, DealerName, dealercode, loccode} →
     * {code, message, result: {total, data: [NotificationList]}}: the region's notifications for
     * every dealer or this dealer (map code), notified within the dates, newest first.
     */
    static Object notificationHistory(Request request, State state) {
        JsonObject body = request.json();
        String region = Request.str(body, "Region_cd");
        String dealer = Request.str(body, "dealercode");
        LocalDate from, to;
        try {
            from = requestDay(Request.str(body, "fromDate"));
            to = requestDay(Request.str(body, "toDate"));
        } catch (DateTimeParseException e) {
            return Reply.coded("400", "Invalid date: " + e.getParsedString(), result(new ArrayList<>()));
        }
        LocalDate today = LocalDate.now();
        List<Data.Notification> found = new ArrayList<>();
        for (Data.Notification n : state.data.notifications) {
            if (n.region.equalsIgnoreCase(region) && (n.dealer.isEmpty() || n.dealer.equals(dealer))
                    && within(at(today, n.notified).toLocalDate(), from, to)) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparing((Data.Notification n) -> at(today, n.notified)).reversed());
        List<Object> items = new ArrayList<>();
        for (Data.Notification n : found) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("NotificationDatetime", at(today, n.notified).format(DATE_TIME));
            item.put("NotificationMessage", n.message);
            item.put("NotificationOccurDatetime", at(today, n.occurred).format(DATE_TIME));
            item.put("NotificationReceiveDatetime", at(today, n.received).format(DATE_TIME));
            item.put("NotificationWarningCode", n.warningCode);
            item.put("NotificationWarningName", n.warningName);
            items.add(item);
        }
        return Reply.coded("200", "Success", result(items));
    }

    /** Any other path on the DIY Azure server: "files/<path>" is a file under stubs/server/files/. */
    static Object file(Request request, State state) throws Exception {
        if (!request.name.startsWith(FILES_ROUTE)) {
            return Reply.text(404, "no route: " + request.prefix + " " + request.name);
        }
        Path file = FILES.resolve(request.name.substring(FILES_ROUTE.length())).normalize();
        if (!file.startsWith(FILES) || !Files.isRegularFile(file)) {
            return Reply.text(404, "no file: " + request.name);
        }
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file));
    }

    private static Map<String, Object> result(List<Object> items) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", String.valueOf(items.size()));
        result.put("data", items);
        return result;
    }

    private static Data.News news(State state, String id) {
        for (Data.News n : state.data.news) {
            if (n.id.equals(id)) return n;
        }
        return null;
    }

    /** A file path of the data as the full URL the app loads; "" stays "". */
    private static String fileUrl(State state, String path) {
        return path.isEmpty() ? "" : state.settings.base(StubServer.DIY_AZURE) + FILES_ROUTE + path;
    }

    /** A request date, null for "" (no bound). */
    private static LocalDate requestDay(String text) {
        return text.trim().isEmpty() ? null : LocalDate.parse(text.trim(), REQUEST_DAY);
    }

    private static boolean within(LocalDate day, LocalDate from, LocalDate to) {
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    /** A data date relative to today: "<days>[ HH:mm:ss]", e.g. "-5 10:30:00" (midnight without a time). */
    static LocalDateTime at(LocalDate today, String relative) {
        String[] parts = relative.trim().split("\\s+", 2);
        LocalDate day = today.plusDays(Long.parseLong(parts[0]));
        return parts.length > 1 ? day.atTime(LocalTime.parse(parts[1])) : day.atStartOfDay();
    }
}
