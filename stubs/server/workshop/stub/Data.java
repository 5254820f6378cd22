package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data file (stubs/server/data.json), read with Gson: field names are the file's keys.
 * Later masters (customers, vehicles, parts, ...) are added here as further top-level lists.
 */
final class Data {
    Config config = new Config();
    List<Dealer> dealers = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Customer> customers = new ArrayList<>();
    List<Vehicle> vehicles = new ArrayList<>();
    List<News> news = new ArrayList<>();
    List<Notification> notifications = new ArrayList<>();
    /** The PDI masters (PdiData). */
    PdiData pdi = new PdiData();
    /** The masters for opening a job card (JobOpeningData). */
    JobOpeningData jobOpening = new JobOpeningData();
    List<Advisor> serviceAdvisors = new ArrayList<>();
    List<Category> serviceCategories = new ArrayList<>();
    List<Appointment> appointments = new ArrayList<>();
    List<JobCard> jobCards = new ArrayList<>();
    List<DiyRequest> diyRequests = new ArrayList<>();
    /** Past job cards with their lines (HistoryRoutes). */
    List<HistoryRoutes.Card> serviceHistory = new ArrayList<>();
    /** What the car reported around each road-side failure (DrivableRoutes). */
    List<DrivableRoutes.Details> drivableDetails = new ArrayList<>();
    /** The connected-car service's concerns (ConnectRoutes). */
    List<ConnectRoutes.Concern> connectConcerns = new ArrayList<>();
    /** The pick-up masters of the job-card opening's last step: pick-up types, locations, drivers, MMS numbers (JobCardOpenRoutes). */
    JobCardOpenRoutes.Masters pickUpMasters = new JobCardOpenRoutes.Masters();
    /** The demands-and-repairs masters (DemandRoutes). */
    DemandRoutes.Masters demandRepairs = new DemandRoutes.Masters();
    /** The estimate's price data: sale types, menus, parts, vehicle systems, labour, tax (EstimateRoutes). */
    EstimateRoutes.Prices estimate = new EstimateRoutes.Prices();
    /** The workshop parts issue's stores, bins, alternates and issue types (WorkshopRoutes). */
    WorkshopRoutes.Masters workshop = new WorkshopRoutes.Masters();
    /** The job-card close's problem/fault/action codes and reasons (CloseRoutes). */
    CloseRoutes.Masters jobClose = new CloseRoutes.Masters();
    /** The billing's cash/credit, reasons, bill types and taxes per line kind and group (BillingRoutes). */
    BillingRoutes.Masters billing = new BillingRoutes.Masters();
    /** The job cards' recorded audio, files under stubs/server/files/audio/ (AudioRoutes). */
    List<AudioRoutes.CardAudio> jobCardAudio = new ArrayList<>();
    /** The tag readers' stage times of the job cards, by job-card number (SenseGizRoutes). */
    List<SenseGizRoutes.Stages> senseGiz = new ArrayList<>();

    /** A dealer's service advisor (GetSaAdv), by employee code. */
    static final class Advisor {
        String dealer = "", code = "", name = "";
    }

    /** A dealer's service category (GetServiceCategory), e.g. "PMS" "PAID SERVICE". */
    static final class Category {
        String dealer = "", code = "", name = "";
    }

    /**
     * A service appointment at a dealer's location (GetAppointmentDetails); day relative to today
     * ("0" today, "1" tomorrow), time HH:mm, category a Category code; customer and model come from
     * the vehicle.
     */
    static final class Appointment {
        String dealer = "", location = "", regNo = "", day = "", time = "", category = "";
        String pickType = "", remarks = "", note = "", type = "";
    }

    /**
     * A job card (GetExistingJC); State.jobCards holds them by number, these and the ones the app
     * opens. In data.json, opened and promised are relative: "<days> HH:mm" or "<+-minutes>m" from
     * now; in State they are "dd-MMM-yyyy HH:mm". advisor is an Advisor code (or a name);
     * customer, contact and model come from the vehicle. status (JCS) e.g. Open, Billed, Closed;
     * flag "A|B|C-<stage>"; approvalStatus SA, CUS, A or R.
     */
    static final class JobCard {
        String jobCardNo = "", regNo = "", dealer = "", location = "", opened = "", serviceType = "";
        String status = "", flag = "", advisor = "", promised = "", approvalStatus = "", finalInspection = "";
        /** Its parts ("P") and labours ("L"): sent when the app opened it, changed by approval, issue and bill. */
        List<Line> lines = new ArrayList<>();
        /** Other values the app sent for it (opening, job card, approval, close, bill), by the app's field name. */
        Map<String, String> fields = new LinkedHashMap<>();
        /** Files stored for it (pictures, videos, recall images, PDFs): slot or file name → path under files/. */
        Map<String, String> files = new LinkedHashMap<>();
    }

    /** One line of a job card. status: "" proposed, "A" approved, "R" removed by the customer. */
    static final class Line {
        String type = "", code = "", description = "", group = "", status = "";
        double qty = 1, rate;
        /** Added at the customer approval (IsAdditional), not when the card was opened. */
        boolean additional;
    }

    /**
     * A self-service request to a customer (getApprovalsStatusDashList): status "N" link sent, "A"
     * form submitted; sent/received relative like News ("-2 10:15:00"), received "" while open.
     */
    static final class DiyRequest {
        String dealer = "", regNo = "", advisor = "", sent = "", received = "", status = "", odometer = "", category = "";
    }

    /**
     * One service news item (getServiceTimesNewsFeeds). Dates are kept relative to the day the server
     * runs, so that the app's "last three months" window always finds them: "-5 10:30:00" is five
     * days ago at 10:30, "20" twenty days ahead. file and thumbnail are paths under
     * stubs/server/files/ ("" for none). categoryCode "n" is ticker news, "b" a banner, "F" flash.
     */
    static final class News {
        String id = "", title = "", category = "", categoryCode = "", serviceType = "", region = "";
        String shortDescription = "", longDescription = "";
        String created = "", uploaded = "", offerStart = "", offerEnd = "";
        /** "image", "video" or "doc". */
        String fileType = "", file = "", thumbnail = "";
        /** Dealer map codes the item is for; empty for every dealer. */
        List<String> dealers = new ArrayList<>();
    }

    /** One notification of a region's history (getNotificationHistory); dates relative as in News. */
    static final class Notification {
        /** Region code; dealer is a dealer map code, "" for every dealer of the region. */
        String region = "", dealer = "";
        String warningCode = "", warningName = "", message = "";
        String occurred = "", received = "", notified = "";
    }

    static final class Config {
        /** Accepted AllConfigRequest.Type values. */
        List<String> types = new ArrayList<>();
        String scanBearerToken = "";
        String speechKey = "";
    }

    /** One dealer (map code) with its workshop locations. */
    static final class Dealer {
        String mapCode = "", dealerCode = "", name = "", parentGroup = "", cfa = "";
        String regionCode = "", region = "", zoneCode = "", zone = "";
        List<Location> locations = new ArrayList<>();
    }

    static final class Location {
        String code = "", address = "";
    }

    /** A login user; dealer is the dealer's mapCode, location one of its location codes. */
    static final class User {
        String id = "", password = "", name = "", empCode = "";
        String designationCode = "", designation = "";
        /** JCO, PDI or JCP. */
        String access = "";
        String dealer = "", location = "";
    }

    /** A vehicle owner (or connected-service subscriber); the DMS keys are in brackets. Dates dd-MMM-yyyy. */
    static final class Customer {
        String id = "", name = "";                                  // ID, CN
        String address1 = "", address2 = "", address3 = "";       // A1, A2, A3
        String cityCode = "", city = "", stateCode = "", state = "", pin = "";  // CC, CD
        String email = "", phone = "", workPhone = "", mobile = ""; // EM, PH, WP, MO
        String birthDate = "", anniversary = "";                    // DB, PD
        /** Customer category (CCT), e.g. "IND" or "COR". */
        String category = "";
    }

    /**
     * A vehicle: customer is the owner's Customer id, dealer/location where it is serviced (an RFID
     * tag is issued there). Flags are "Y"/"N"; dates dd-MMM-yyyy; odometers in km.
     */
    static final class Vehicle {
        String regNo = "", vin = "", chassisNo = "", engineNo = "";                   // REG_NUM, VI, CHSN, EN
        String modelCode = "", model = "", variantCode = "", variant = "";            // MC, MD, VC, VD
        String colourCode = "", colour = "", saleDate = "";                           // CO, DE, SD
        String customer = "", carUser = "", dealer = "", location = "", rfidTag = ""; // ID, MM/UN
        String serviceAdvisor = "", checkInDate = "";                                 // SACD, VCDT
        String techCampaign = "", recallPictures = "", counterMeasure = "", findId = "", ccpEligible = ""; // TC, RECALL_PIC, COUNTER_MEASURE, FIND_ID_YN, CCP_YN
        String lastOdometer = "", diyOdometer = "", diyServiceType = "";              // LOMR, DIY_ODOMETER, DIY_SRV_TYPE
        String ewType = "", ewContract = "", ewExpiry = "";                           // WT, WC, EE
        String tvFlag = "", tvContract = "", tvExpiry = "", tvSaleDate = "";          // FG, TVCN, ED, TS
        String n2nFlag = "", n2nContract = "", n2nExpiry = "";                        // PF, PN, PE
        String miFlag = "", miContract = "", miExpiry = "";                           // MF, PM, TA
        String mcpPackage = "", mcpExpiry = "";                                       // APN, AEDT
        /** Customer ids of the vehicle's connected-service subscribers (SUBSCRIBER_DET). */
        List<String> subscribers = new ArrayList<>();
    }
}
