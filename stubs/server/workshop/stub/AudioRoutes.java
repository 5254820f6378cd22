package workshop.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * The job cards' recorded audio on the DMS: getJCMediaAudioList ({ParentGroup, LocCd, DealerMapCd,
 * fromDate, toDate "d-M-yyyy", UserID only for advisors}) → JobDescriptionModel{result, message,
 * media: [{RegNo, CustomerName, CustomerMobile, CustomerEmailId, JobCardNo, OpenDate
 * "yyyy-MM-ddTHH:mm:ss.000", PromisedDate, AudioCount, EmailStatus, JCMediaDetails: [{MediaId,
 * MediaPath "~/files/audio/..", FileName, DemandOrPartNumber}]}]}: the cards of State.jobCards at
 * the location, opened between the two dates (from, then to), the advisor's own when UserID is
 * given, that have audio in data.json's jobCardAudio. getEmailSuccessRequest ({ParentGroup, LocCd,
 * DealerMapCd, JobCardNo}) → {result, message} records that the card's audio was mailed
 * (State.audioMails). The files are served by the CMS under "files/" from stubs/server/files/.
 */
final class AudioRoutes {
    private AudioRoutes() {
    }

    /** data.json "jobCardAudio": one job card's recordings. */
    static final class CardAudio {
        String jobCardNo = "";
        List<Recording> files = new ArrayList<>();
    }

    static final class Recording {
        String mediaId = "", fileName = "", demandOrPart = "";
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter OPEN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

    static void register(Router router) {
        router.on(StubServer.DMS, "getJCMediaAudioList", AudioRoutes::list);
        router.on(StubServer.DMS, "getEmailSuccessRequest", AudioRoutes::mailed);
        router.fallback(StubServer.CMS, NewsRoutes::file);
    }

    static Object list(Request request, State state) {
        JsonObject body = request.json();
        String dealer = Request.str(body, "DealerMapCd"), location = Request.str(body, "LocCd");
        String userId = Request.str(body, "UserID");
        Data.User user = userId.isEmpty() ? null : state.user(userId);
        LocalDate from, to;
        try {
            from = LocalDate.parse(Request.str(body, "fromDate").trim(), DAY);
            to = LocalDate.parse(Request.str(body, "toDate").trim(), DAY);
        } catch (Exception e) {
            return answer(false, "Invalid date", new ArrayList<>());
        }
        if (state.dealer(dealer) == null || (!userId.isEmpty() && user == null)) {
            return answer(false, "Invalid dealer or user", new ArrayList<>());
        }
        List<Data.JobCard> cards;
        synchronized (state.jobCards) {
            cards = new ArrayList<>(state.jobCards.values());
        }
        List<Object> media = new ArrayList<>();
        for (Data.JobCard c : cards) {
            CardAudio audio = audio(state, c.jobCardNo);
            if (audio == null || !c.dealer.equals(dealer) || !c.location.equals(location)) continue;
            if (user != null && !c.advisor.equals(user.empCode)) continue;
            LocalDateTime opened;
            try {
                opened = LocalDateTime.parse(c.opened, JobCardRoutes.DATE_TIME);
            } catch (Exception e) {
                continue;
            }
            if (opened.toLocalDate().isBefore(from) || opened.toLocalDate().isAfter(to)) continue;
            Data.Vehicle vehicle = VehicleRoutes.vehicleByRegNo(state, c.regNo);
            Data.Customer customer = vehicle == null ? null : VehicleRoutes.customer(state, vehicle.customer);
            List<Object> details = new ArrayList<>();
            for (Recording r : audio.files) {
                details.add(Map.of("MediaId", r.mediaId, "MediaPath", "~/" + NewsRoutes.FILES_ROUTE + "audio/" + r.fileName,
                        "FileName", r.fileName, "DemandOrPartNumber", r.demandOrPart));
            }
            Map<String, Object> row = new java.util.LinkedHashMap<>();
            row.put("RegNo", c.regNo);
            row.put("CustomerName", customer == null ? "" : customer.name);
            row.put("CustomerMobile", customer == null ? "" : customer.mobile);
            row.put("CustomerEmailId", customer == null ? "" : customer.email);
            row.put("JobCardNo", c.jobCardNo);
            row.put("OpenDate", opened.format(OPEN));
            row.put("PromisedDate", c.promised);
            row.put("AudioCount", String.valueOf(audio.files.size()));
            row.put("EmailStatus", state.audioMails.contains(c.jobCardNo) ? "Sent" : "Pending");
            row.put("JCMediaDetails", details);
            media.add(row);
        }
        return answer(true, media.isEmpty() ? "No data found" : "", media);
    }

    private static Map<String, Object> answer(boolean ok, String message, List<Object> media) {
        Map<String, Object> answer = Reply.result(ok, message);
        answer.put("media", media);
        return answer;
    }

    private static CardAudio audio(State state, String jobCardNo) {
        for (CardAudio a : state.data.jobCardAudio) {
            if (a.jobCardNo.equals(jobCardNo)) return a;
        }
        return null;
    }

    static Object mailed(Request request, State state) {
        JsonObject body = request.json();
        String number = Request.str(body, "JobCardNo");
        Data.JobCard card = state.jobCards.get(number);
        if (card == null || !card.dealer.equals(Request.str(body, "DealerMapCd")) || audio(state, number) == null) {
            return Reply.result(false, "Job card " + number + " has no audio");
        }
        state.audioMails.add(number);
        return Reply.result(true, "Email status updated");
    }
}
