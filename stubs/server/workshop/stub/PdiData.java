package workshop.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * The PDI masters of the data file (key "pdi"): check sheets with their checks, the master lists
 * (defects, IQS actions, tyre and battery makes), technician groups and employees, parts, FTIR
 * numbers, the vehicles in stock with their due re-PDIs, and counter measures. Read with Gson.
 */
final class PdiData {
    List<CheckSheet> checkSheets = new ArrayList<>();
    /** PN_LIST_NAME lists: PDI_DEFECT, IQS_FLAG, TYRE_MAKE, BATTERY_MAKE. */
    List<Item> defects = new ArrayList<>();
    List<Item> iqs = new ArrayList<>();
    List<Item> tyreMakes = new ArrayList<>();
    List<Item> batteryMakes = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Employee> employees = new ArrayList<>();
    List<Part> parts = new ArrayList<>();
    List<Ftir> ftir = new ArrayList<>();
    List<Vin> vins = new ArrayList<>();
    List<CounterMeasure> counterMeasures = new ArrayList<>();
    /** PDI job cards held from the start (PdiRoutes.load). */
    List<Card> jobCards = new ArrayList<>();

    /** A check sheet (TYPE_CD is a 1-based number: the app uses it as its tab index). */
    static final class CheckSheet {
        String code = "", desc = "";
        List<Check> checks = new ArrayList<>();
    }

    /** A check; one with sub-checks is answered through its sub-checks. */
    static final class Check {
        String code = "", desc = "";
        List<Check> subChecks = new ArrayList<>();
    }

    /** An entry of a master list (LIST_CODE, LIST_DESC). */
    static final class Item {
        String code = "", desc = "";
    }

    /** A technician group of a dealer's location. */
    static final class Group {
        String dealer = "", location = "", code = "", name = "";
    }

    /** A technician of a group. */
    static final class Employee {
        String dealer = "", location = "", group = "", code = "", name = "";
    }

    /** A part; dealers are the map codes that stock it (a refused part elsewhere). */
    static final class Part {
        String number = "", desc = "";
        List<String> dealers = new ArrayList<>();
    }

    /** An FTIR (field technical information report) number, for one model. */
    static final class Ftir {
        String number = "", model = "";
    }

    /**
     * A new vehicle in a dealer's stock. received and the due dates are relative to the day the
     * server runs, as in Data.News ("-40 09:30:00"). due lists its re-PDIs (Due_Pdi_Type PDI2...PDI35).
     */
    static final class Vin {
        String vin = "", dealer = "", location = "";
        String model = "", variantCode = "", variant = "", svarCode = "", svarDesc = "";
        String engineNo = "", chassisNo = "", keyNo = "", colourCode = "", colour = "";
        String invoiceDate = "", saleDate = "", prodBatteryNo = "", received = "";
        String techYn = "", compulsoryYn = "", acYn = "";
        List<Due> due = new ArrayList<>();
    }

    static final class Due {
        String type = "", date = "";
    }

    /**
     * A PDI job card as the app saved it: the PDIInfo fields by name, opened relative as in Vin.received,
     * media as "TYPE FileName" (the server holds a small picture for each).
     */
    static final class Card {
        String number = "", dealer = "", location = "", user = "", opened = "";
        java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
        List<String> media = new ArrayList<>();
    }

    /** A counter measure to check on a VIN at its PDI. */
    static final class CounterMeasure {
        String vin = "", checkingPoint = "", defectDesc = "", partNo = "", partDesc = "", referenceNo = "";
    }
}
