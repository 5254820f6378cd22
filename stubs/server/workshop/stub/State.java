package workshop.stub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the server knows: the data file, plus what the app creates while it runs (kept in memory,
 * gone at stop). Handlers run on several threads, so run-time stores are concurrent maps.
 */
final class State {
    final Settings settings;
    final Aes aes;
    final Data data;

    /** Device registrations from updateDeviceInfo, by user id (upper case). */
    final Map<String, Device> devices = new ConcurrentHashMap<>();

    /** Scan (OCR) jobs from upLoadImage, by job id. */
    final Map<String, ScanRoutes.Job> scanJobs = new ConcurrentHashMap<>();

    /** Fraud detection reports from postFraudDetectionReport (the request fields), in arrival order. */
    final List<Map<String, String>> fraudReports = new CopyOnWriteArrayList<>();

    /** News read status from updateNotificationStatus, by "USERID newsId" (user id upper case). */
    final Map<String, String> newsRead = new ConcurrentHashMap<>();

    /**
     * Job cards by number, in the order they came: data.json's (dates made absolute at start) and
     * the ones the app opens; GetExistingJC lists them.
     */
    final Map<String, Data.JobCard> jobCards = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Short links from getTinyUrl: code → long URL. */
    final Map<String, String> shortLinks = new ConcurrentHashMap<>();

    /** Self-service links sent by sendCustomerLink, in order. */
    final List<LinkRoutes.SentLink> sentLinks = new CopyOnWriteArrayList<>();

    /** PDI job cards and the files on the PDI CMS (PdiRoutes). */
    final PdiRoutes.Store pdi = new PdiRoutes.Store();

    /** Connected-car service requests from getSubmitSCReport, in order (ConnectRoutes). */
    final List<ConnectRoutes.ConnectRequest> connectRequests = new CopyOnWriteArrayList<>();

    /** Estimates from InsertEstmDetails, by number, in order (EstimateRoutes). */
    final Map<String, EstimateRoutes.Estimate> estimates = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Bills from GenerateBillJB, by number, in order (BillingRoutes). */
    final Map<String, BillingRoutes.Bill> bills = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The customer approval's media ids, files and media per job card (ApprovalRoutes). */
    final ApprovalRoutes.Store approvals = new ApprovalRoutes.Store();

    /** Recall pictures by VIN and the run-time folder of stored and made files (RecallRoutes). */
    final RecallRoutes.Store recall = new RecallRoutes.Store();

    /** Job cards whose audio was mailed (getEmailSuccessRequest), in order (AudioRoutes). */
    final List<String> audioMails = new CopyOnWriteArrayList<>();

    /** Parts issues from InsertIssueDetailsW (WorkshopRoutes). */
    final WorkshopRoutes.Records workshop = new WorkshopRoutes.Records();

    State(Settings settings, Data data) {
        this.settings = settings;
        this.aes = new Aes(settings.aesKey);
        this.data = data;
        JobCardRoutes.load(this);
        PdiRoutes.load(this);
    }

    Data.User user(String id) {
        for (Data.User u : data.users) {
            if (u.id.equalsIgnoreCase(id)) return u;
        }
        return null;
    }

    Data.Dealer dealer(String mapCode) {
        for (Data.Dealer d : data.dealers) {
            if (d.mapCode.equals(mapCode)) return d;
        }
        return null;
    }

    Data.Location location(Data.Dealer dealer, String code) {
        for (Data.Location l : dealer.locations) {
            if (l.code.equals(code)) return l;
        }
        return null;
    }

    /** One device registration: the decrypted request fields and whether it is active. */
    static final class Device {
        final Map<String, String> fields;
        final boolean active;
        final long time = System.currentTimeMillis();

        Device(Map<String, String> fields, boolean active) {
            this.fields = fields;
            this.active = active;
        }
    }
}
