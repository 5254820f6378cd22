package workshop.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * The masters of the data file's key "jobOpening", for the first steps of opening a job card
 * (JobOpeningRoutes): the service-category rules, technicians, the gates and their RF tag reads,
 * Find-ID check-ins, VTS slips, labour per category, maintenance plans and extended-warranty
 * types on offer, failure history with QA instructions, counter measures per model, pick-up
 * records, the body-shop promise rules, inventory items, unapproved fitments and cities. Times
 * are relative: "<days> HH:mm[:ss]" from today ("-1 16:00" yesterday) or "<+-minutes>m" from now. Read with Gson.
 */
final class JobOpeningData {
    List<CategoryRule> categoryRules = new ArrayList<>();
    List<Technician> technicians = new ArrayList<>();
    List<Gate> gates = new ArrayList<>();
    List<TagRead> tagReads = new ArrayList<>();
    List<FindId> findIds = new ArrayList<>();
    List<VtsSlip> vtsSlips = new ArrayList<>();
    List<Labour> labours = new ArrayList<>();
    List<McpPlan> mcpPlans = new ArrayList<>();
    List<EwType> ewTypes = new ArrayList<>();
    List<Failure> failures = new ArrayList<>();
    List<CounterMeasure> counterMeasures = new ArrayList<>();
    List<PickUp> pickUps = new ArrayList<>();
    PromiseRules promise = new PromiseRules();
    List<Item> inventoryItems = new ArrayList<>();
    List<Item> fitments = new ArrayList<>();
    List<Item> cities = new ArrayList<>();

    /**
     * How a service category (a serviceCategories code) is checked: a free service is due up to
     * maxKm and within maxMonths of the sale date; a paid service every intervalKm (the
     * sub-service is the next multiple); other kinds have no limits.
     */
    static final class CategoryRule {
        String code = "", kind = "";
        int maxKm, maxMonths, intervalKm;
    }

    /** A dealer's technician (GetTechAdv). */
    static final class Technician {
        String dealer = "", code = "", name = "";
    }

    /** A workshop gate; avts "Y" where RF tag readers record the vehicles coming in. */
    static final class Gate {
        String dealer = "", location = "", avts = "";
    }

    /** A gate read of an RF tag (relative time). */
    static final class TagRead {
        String dealer = "", location = "", rfidTag = "", at = "";
    }

    /** A Find-ID device checked in at a location (relative time) for a vehicle. */
    static final class FindId {
        String dealer = "", location = "", findId = "", regNo = "", at = "";
    }

    /** A vehicle tracking slip issued at a location. */
    static final class VtsSlip {
        String dealer = "", location = "", number = "", regNo = "";
    }

    /** A labour that a service category brings for a model ("" for every model). */
    static final class Labour {
        String category = "", model = "", code = "", desc = "", amount = "", system = "", subSystem = "", hours = "";
    }

    /** A maintenance plan on sale for vehicles under maxKm. */
    static final class McpPlan {
        String code = "", desc = "", price = "";
        int years, maxKm;
    }

    /** An extended warranty on sale for vehicles younger than maxAgeMonths; cover to years after sale, maxKm. */
    static final class EwType {
        String type = "", desc = "", price = "";
        int years, maxKm, maxAgeMonths;
    }

    /** A road-side failure of a vehicle, with the advice given and the factory's QA instruction for its DTC. */
    static final class Failure {
        String regNo = "", id = "", ticket = "", created = "", closed = "", status = "", area = "", odometer = "";
        String advice = "", adviceSummary = "", failSafe = "", dtc = "", qaInstruction = "";
    }

    /** A counter-measure check for a model. */
    static final class CounterMeasure {
        String model = "", partNo = "", checkingPoints = "", remarks = "", referenceNo = "";
    }

    /**
     * A vehicle picked up by the pick-up and drop service (dealer is the dealer code the app
     * sends): odometer and fuel as recorded, inventory item codes and fitment codes found in the
     * car.
     */
    static final class PickUp {
        String dealer = "", regNo = "", appointmentNo = "", type = "", area = "", driver = "", at = "";
        String odometer = "", fuelPercent = "";
        List<String> inventory = new ArrayList<>();
        List<String> fitments = new ArrayList<>();
    }

    /**
     * Body-shop hours for the promise date: per affected panel, and for cutting/welding, part
     * replacement, engine/transmission work, an insurance survey; the working day's hours.
     */
    static final class PromiseRules {
        int perPanel, cuttingWelding, partReplacement, engineTransmission, insuranceSurvey, dayStart, dayEnd;
    }

    /** A code and its name (inventory items, fitments, cities). */
    static final class Item {
        String code = "", name = "";
    }
}
