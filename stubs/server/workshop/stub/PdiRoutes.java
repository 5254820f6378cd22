/*
 * Registers handlers on the PDI DMS and PDI CMS prefixes, and the CMS fallback serves the
 * in-memory files. All runtime state sits in State.pdi: job cards keyed by number, uploaded and
 * generated files keyed by path without "~/", and two counters. load must run before any save so
 * that seeded cards take the first sequence numbers and new numbers ("PDI" + dealer + five-digit
 * seq) follow on. save and update first pass refusal, then take replaces the card's fields, check
 * statuses and defect records. Handlers lock a card while reading or changing it. A due re-PDI
 * counts as done once any card with that VIN and DUE_PDI_TYPE exists.
 */
package workshop.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Pre-delivery inspection (PDI). On the PDI DMS (JSON bodies, {code (int), message, result}): the
 * masters (check sheets, master lists, groups, technicians, parts, FTIR numbers, counter
 * measures), the VIN look-up, the due re-PDIs, and the PDI job cards: savePdiDetails creates and
 * numbers one from PDIInfo (CHKST_INS_STR "TYPE$,CODE$,0|1|2$;...", DEFECT_INS_STR
 * "n$,DEFECT_CD$,PART$,MAKE$,BATCH$,REMARKS$,ACTION$;..."), updatePdiDetails changes an open one,
 * getPdiJobCardList and getPdiJobCardDetails read them back. PDI_STATUS "10" is open, "20" closed.
 * On the PDI CMS (AES-encrypted fields, {result, message, ...}): the media upload (one file per
 * request, under "~/PdiMedia/<n>/<file>"), the media details of a job card (savePdiJCDetails), the
 * media by job card or by VIN, and the job card's PDF (made here, a plain one-page PDF); every
 * uploaded or made file is served back under the PDI CMS base.
 */
final class PdiRoutes {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    static final String MEDIA_FOLDER = "PdiMedia/", PDF_FOLDER = "PdiInvoice/";

    private PdiRoutes() {
    }

    static void register(Router router) {
        String dms = StubServer.PDI_DMS, cms = StubServer.PDI_CMS;
        router.on(dms, "getCheckSheetCode", PdiRoutes::checkSheetCodes);
        router.on(dms, "getCheckSheetDetails", PdiRoutes::checkSheetDetails);
        router.on(dms, "getDefects", PdiRoutes::masterList);
        router.on(dms, "getIQS", PdiRoutes::masterList);
        router.on(dms, "getMasterListTyre", PdiRoutes::masterList);
        router.on(dms, "getMasterList", PdiRoutes::masterList);
        router.on(dms, "getGroupCode", PdiRoutes::groups);
        router.on(dms, "getEmpCode", PdiRoutes::employees);
        router.on(dms, "getPartNumber", PdiRoutes::partNumbers);
        router.on(dms, "validatePartNumber", PdiRoutes::validatePartNumber);
        router.on(dms, "getFTIR", PdiRoutes::ftir);
        router.on(dms, "getCounterMeasureListPdi", PdiRoutes::counterMeasures);
        router.on(dms, "getVinDetail", PdiRoutes::vinDetail);
        router.on(dms, "getDuePdiList", PdiRoutes::duePdiList);
        router.on(dms, "getPdiJobCardList", PdiRoutes::jobCardList);
        router.on(dms, "getPdiJobCardDetails", PdiRoutes::jobCardDetails);
        router.on(dms, "savePdiDetails", PdiRoutes::save);
        router.on(dms, "updatePdiDetails", PdiRoutes::update);
        router.on(cms, "savePdiJCMediaStream", PdiRoutes::uploadMedia);
        router.on(cms, "savePdiJCDetails", PdiRoutes::saveMediaDetails);
        router.on(cms, "getPdiJCMediaDetails", PdiRoutes::jobCardMedia);
        router.on(cms, "getPDIMediaDetailsWithVin", PdiRoutes::vinMedia);
        router.on(cms, "getPdiJCInvoice", PdiRoutes::invoice);
        router.fallback(cms, PdiRoutes::file);
    }

    /** What the PDI routes keep while the server runs (State.pdi). */
    static final class Store {
        /** PDI job cards by number. */
        final Map<String, JobCard> jobCards = new ConcurrentHashMap<>();
        /** Uploaded media and made PDFs by path under the PDI CMS base (without "~/"). */
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        final AtomicInteger jobCardSeq = new AtomicInteger();
        final AtomicInteger uploadSeq = new AtomicInteger();
    }

    /** One PDI job card: the PDIInfo fields as sent, the parsed check results and defects, its media. */
    static final class JobCard {
        final String number, dealer, location, user;
        final LocalDateTime opened;
        final int seq;
        Map<String, String> fields = new LinkedHashMap<>();
        /** Status ("0" not OK, "1" OK, "2" not applicable) by "TYPE_CD CODE". */
        Map<String, String> checks = new LinkedHashMap<>();
        /** DEFECT_INS_STR records: n, DEFECT_CD, PART, MAKE, BATCH, REMARKS, ACTION. */
        List<String[]> defects = new ArrayList<>();
        /** Media details from savePdiJCDetails, by file name, in display order. */
        final Map<String, Media> media = new LinkedHashMap<>();
        String mediaCount = "", defectMediaCount = "";

        JobCard(String number, int seq, String dealer, String location, String user, LocalDateTime opened) {
            this.number = number;
            this.seq = seq;
            this.dealer = dealer;
            this.location = location;
            this.user = user;
            this.opened = opened;
        }

        String field(String key) {
            return fields.getOrDefault(key, "");
        }

        boolean open() {
            return !"20".equals(field("PDI_STATUS"));
        }
    }

    static final class Media {
        String mediaId = "", fileName = "", type = "", path = "";
        int order;
    }

    /** The data file's PDI job cards into the store, their media files made as small pictures; numbering goes on after them. */
    static void load(State state) {
        for (PdiData.Card c : state.data.pdi.jobCards) {
            int seq = state.pdi.jobCardSeq.incrementAndGet();
            JobCard jc = new JobCard(c.number, seq, c.dealer, c.location, c.user, NewsRoutes.at(LocalDate.now(), c.opened));
            take(jc, new LinkedHashMap<>(c.fields));
            for (String entry : c.media) {
                Media m = new Media();
                m.type = entry.substring(0, entry.indexOf(' '));
                m.fileName = entry.substring(entry.indexOf(' ') + 1);
                m.mediaId = m.fileName.substring(0, m.fileName.lastIndexOf('.'));
                m.path = "~/" + MEDIA_FOLDER + c.number + "/" + m.fileName;
                m.order = jc.media.size() + 1;
                state.pdi.files.put(m.path.substring(2), picture(m.fileName.endsWith(".png") ? "png" : "jpg"));
                jc.media.put(m.fileName, m);
            }
            jc.mediaCount = String.valueOf(jc.media.values().stream().filter(m -> m.type.equals("M")).count());
            jc.defectMediaCount = String.valueOf(jc.media.values().stream().filter(m -> m.type.equals("D")).count());
            state.pdi.jobCards.put(jc.number, jc);
        }
    }

    /** A small grey picture in this format. */
    static byte[] picture(String format) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(120, 140, 160));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, format, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- masters

    static Object checkSheetCodes(Request request, State state) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (PdiData.CheckSheet sheet : state.data.pdi.checkSheets) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("TYPE_CD", sheet.code);
            item.put("TYPE_DESC", sheet.desc);
            result.add(item);
        }
        return Reply.coded(200, result.isEmpty() ? "No Data Found" : "SUCCESS", result);
    }

    /** {result: {CheckList: [CheckList]}}: every check "0" (not yet checked). */
    static Object checkSheetDetails(Request request, State state) {
        String code = Request.str(request.json(), "PN_PDI_CHKST_CD");
        PdiData.CheckSheet sheet = sheet(state, code);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("CheckList", sheet == null ? new ArrayList<>() : checkList(sheet, Collections.emptyMap()));
        return sheet == null ? Reply.coded(404, "No check sheet " + code, result) : Reply.coded(200, "SUCCESS", result);
    }

    /** getDefects, getIQS, getMasterListTyre, getMasterList: the list PN_LIST_NAME names. */
    static Object masterList(Request request, State state) {
        String name = Request.str(request.json(), "PN_LIST_NAME");
        List<PdiData.Item> list = masterList(state, name);
        if (list == null) return Reply.coded(404, "Unknown list " + name, new ArrayList<>());
        List<Map<String, Object>> result = new ArrayList<>();
        for (PdiData.Item item : list) result.add(listItem(item));
        return Reply.coded(200, result.isEmpty() ? "No Data Found" : "SUCCESS", result);
    }

    static List<PdiData.Item> masterList(State state, String name) {
        switch (name) {
            case "PDI_DEFECT": return state.data.pdi.defects;
            case "IQS_FLAG": return state.data.pdi.iqs;
            case "TYRE_MAKE": return state.data.pdi.tyreMakes;
            case "BATTERY_MAKE": return state.data.pdi.batteryMakes;
            default: return null;
        }
    }

    static Object groups(Request request, State state) {
        JsonObject body = request.json();
        List<Map<String, Object>> result = new ArrayList<>();
        for (PdiData.Group g : state.data.pdi.groups) {
            if (!g.dealer.equals(Request.str(body, "PN_DEALER_CD")) || !g.location.equals(Request.str(body, "PN_LOC_CD"))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("GROUP_CD", g.code);
            item.put("GROUP_NAME", g.name);
            result.add(item);
        }
        return Reply.coded(200, result.isEmpty() ? "No Groups Found" : "SUCCESS", result);
    }

    static Object employees(Request request, State state) {
        JsonObject body = request.json();
        List<Map<String, Object>> result = new ArrayList<>();
        for (PdiData.Employee e : state.data.pdi.employees) {
            if (!e.dealer.equals(Request.str(body, "PN_DEALER_CD")) || !e.location.equals(Request.str(body, "PN_LOC_CD"))
                    || !e.group.equals(Request.str(body, "PN_GRP_CD"))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("EMP_CD", e.code);
            item.put("EMP_NAME", e.name);
            result.add(item);
        }
        return Reply.coded(200, result.isEmpty() ? "No Technician Found" : "SUCCESS", result);
    }

    /** Parts whose number contains the text typed (ignoring case and spaces). */
    static Object partNumbers(Request request, State state) {
        String text = VehicleRoutes.normal(Request.str(request.json(), "PN_PART_NUM"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (PdiData.Part p : state.data.pdi.parts) {
            if (!text.isEmpty() && VehicleRoutes.normal(p.number).contains(text)) result.add(part(p));
        }
        return Reply.coded(200, result.isEmpty() ? "No Part Found" : "SUCCESS", result);
    }

    /** message "SUCCESS" for a known part that the dealer stocks; the reason otherwise. */
    static Object validatePartNumber(Request request, State state) {
        JsonObject body = request.json();
        String number = Request.str(body, "PN_PART_NUM");
        PdiData.Part p = part(state, number);
        if (p == null) return Reply.coded(200, "Invalid Part No. " + number, part(new PdiData.Part()));
        if (!p.dealers.isEmpty() && !p.dealers.contains(Request.str(body, "PN_DEALER_CD"))) {
            return Reply.coded(200, "Part No. " + number + " is not stocked at this dealer", part(p));
        }
        return Reply.coded(200, "SUCCESS", part(p));
    }

    /** The FTIR numbers of the VIN's model. */
    static Object ftir(Request request, State state) {
        PdiData.Vin v = vin(state, Request.str(request.json(), "Vin"));
        List<String> result = new ArrayList<>();
        for (PdiData.Ftir f : state.data.pdi.ftir) {
            if (v != null && f.model.equals(v.model)) result.add(f.number);
        }
        return Reply.coded(200, result.isEmpty() ? "No FTIR Found" : "SUCCESS", result);
    }

    /** code is the string "200" on this one. */
    static Object counterMeasures(Request request, State state) {
        String vin = VehicleRoutes.normal(Request.str(request.json(), "Vin"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (PdiData.CounterMeasure c : state.data.pdi.counterMeasures) {
            if (!VehicleRoutes.normal(c.vin).equals(vin)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Checking_Point", c.checkingPoint);
            item.put("Defect_Desc", c.defectDesc);
            item.put("Part_Desc", c.partDesc);
            item.put("Part_No", c.partNo);
            item.put("Reference_No", c.referenceNo);
            item.put("Checked_result", "");
            result.add(item);
        }
        return Reply.coded("200", result.isEmpty() ? "No Counter Measure Found" : "SUCCESS", result);
    }

    /** [VinDetailsResponseResult] of a VIN in this dealer's stock; empty for any other. */
    static Object vinDetail(Request request, State state) {
        JsonObject body = request.json();
        PdiData.Vin v = vin(state, Request.str(body, "pn_vin"));
        List<Map<String, Object>> result = new ArrayList<>();
        if (v == null || !v.dealer.equals(Request.str(body, "PN_DEALER_CD"))) {
            return Reply.coded(200, "VIN " + Request.str(body, "pn_vin") + " is not in this dealer's stock", result);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("PO_AC", v.acYn);
        item.put("code", "200");
        for (String key : new String[] {"PO_ADDR1", "PO_ADDR2", "PO_ADDR3", "PO_CITY_CD", "PO_CITY_DESC", "PO_CUST_CD",
                "PO_CUST_NAME", "PO_MOBILE", "PO_RES_PHONE", "PO_WORK_PHONE"}) {
            item.put(key, ""); // a vehicle in stock has no owner yet
        }
        item.put("PO_CHASSIS_NUM", v.chassisNo);
        item.put("PO_ECOLOR_CD", v.colourCode);
        item.put("PO_ECOLOR_DESC", v.colour);
        item.put("PO_ENGINE_NUM", v.engineNo);
        item.put("PO_KEY_NUM", v.keyNo);
        item.put("PO_MNF_INVOICE_DATE", v.invoiceDate);
        item.put("PO_SALE_DATE", v.saleDate);
        item.put("PO_SVAR_CD", v.svarCode);
        item.put("PO_SVAR_DESC", v.svarDesc);
        item.put("PO_TECH_YN", v.techYn);
        item.put("PO_VARIANT_CD", v.variantCode);
        item.put("PO_VARIANT_DESC", v.variant);
        item.put("PO_COMPULSORY_YN", v.compulsoryYn);
        item.put("PO_PROD_BATTERY_NUM", v.prodBatteryNo);
        List<PdiData.Due> pending = pendingDue(state, v);
        item.put("PO_DUE_PDI_TYPE", pending.isEmpty() ? "PDI0" : pending.get(0).type);
        result.add(item);
        return Reply.coded(200, "SUCCESS", result);
    }

    /** The re-PDIs due at the dealer's location that no PDI job card of that type has done yet. */
    static Object duePdiList(Request request, State state) {
        JsonObject body = request.json();
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> result = new ArrayList<>();
        for (PdiData.Vin v : state.data.pdi.vins) {
            if (!v.dealer.equals(Request.str(body, "DealerMapCode")) || !v.location.equals(Request.str(body, "LocCd"))) continue;
            for (PdiData.Due due : pendingDue(state, v)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Due_Pdi_Date", NewsRoutes.at(today, due.date).format(DATE_TIME));
                item.put("Due_Pdi_Type", due.type);
                item.put("Receipt_Date", NewsRoutes.at(today, v.received).format(DATE_TIME));
                item.put("Srv_Model", v.model);
                item.put("Vin", v.vin);
                result.add(item);
            }
        }
        return Reply.coded(200, result.isEmpty() ? "No Due PDI Found" : "SUCCESS", result);
    }

    static List<PdiData.Due> pendingDue(State state, PdiData.Vin v) {
        List<PdiData.Due> pending = new ArrayList<>();
        for (PdiData.Due due : v.due) {
            boolean done = false;
            for (JobCard jc : state.pdi.jobCards.values()) {
                done |= VehicleRoutes.normal(jc.field("VIN")).equals(VehicleRoutes.normal(v.vin))
                        && jc.field("DUE_PDI_TYPE").equals(due.type);
            }
            if (!done) pending.add(due);
        }
        return pending;
    }

    // ---------------------------------------------------------------- job cards

    /** The location's PDI job cards, newest first; PDI_STATUS "Open" or "Close". */
    static Object jobCardList(Request request, State state) {
        JsonObject body = request.json();
        if (state.user(Request.str(body, "PN_USER_ID")) == null) {
            return Reply.coded(401, "Invalid User ID", new ArrayList<>());
        }
        List<JobCard> cards = new ArrayList<>();
        for (JobCard jc : state.pdi.jobCards.values()) {
            if (jc.dealer.equals(Request.str(body, "PN_DEALER_CD")) && jc.location.equals(Request.str(body, "PN_LOC_CD"))) cards.add(jc);
        }
        cards.sort(Comparator.comparingInt((JobCard jc) -> jc.seq).reversed());
        List<Map<String, Object>> result = new ArrayList<>();
        for (JobCard jc : cards) {
            synchronized (jc) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("EMP_NAME", employeeName(state, jc));
                item.put("JC_NUM", jc.number);
                item.put("JC_OPEN_DATE", jc.opened.format(DATE_TIME));
                item.put("PDI_STATUS", jc.open() ? "Open" : "Close");
                PdiData.Vin v = vin(state, jc.field("VIN"));
                item.put("SRV_MODEL", v == null ? "" : v.model);
                item.put("VIN", jc.field("VIN"));
                result.add(item);
            }
        }
        return Reply.coded(200, result.isEmpty() ? "No Data Found" : "SUCCESS", result);
    }

    /** PdiDetailsResponse: the card's fields, its check sheets with their results, its defects. */
    static Object jobCardDetails(Request request, State state) {
        JsonObject body = request.json();
        JobCard jc = state.pdi.jobCards.get(Request.str(body, "PN_JC_NUM"));
        if (jc == null || !jc.dealer.equals(Request.str(body, "PN_DEALER_CD"))) {
            return Reply.coded(404, "No PDI job card " + Request.str(body, "PN_JC_NUM"), details(state, null));
        }
        synchronized (jc) {
            return Reply.coded(200, "SUCCESS", details(state, jc));
        }
    }

    static final String[] FIELDS = {"VIN", "DUE_PDI_TYPE", "EMP_CD", "GRP_CD", "OMR", "KM_IN", "KM_OUT", "CO", "HC",
            "DTC_YN", "DTC_REMARKS", "BATTERY_CHK_YN", "BATTERY_MAKE", "BATTERY_NO", "BATTERY_SCAN_TYPE", "VIN_SCAN_TYPE",
            "PROD_BATTERY_NUM", "REMARKS", "DEFECT_INS_STR", "PDI_COUNTERMEASURE_DTL", "FTIR_NO",
            "TYRE_NO_FL", "TYRE_NO_FR", "TYRE_NO_RL", "TYRE_NO_RR", "SPARE_WHEEL",
            "TBR_FL", "TBR_FR", "TBR_RL", "TBR_RR", "TBR_SPARE_WHEEL", "TAR_FL", "TAR_FR", "TAR_RL", "TAR_RR", "TAR_SPARE_WHEEL"};
    static final String[] TYRE_MAKES = {"MK_LEFT_FRONT", "MK_LEFT_REAR", "MK_RIGHT_FRONT", "MK_RIGHT_REAR", "MK_SPARE_WHEEL"};

    static Map<String, Object> details(State state, JobCard jc) {
        if (jc == null) jc = new JobCard("", 0, "", "", "", LocalDateTime.now());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("JC_NUM", jc.number);
        d.put("JC_DATE", jc.number.isEmpty() ? "" : jc.opened.format(DATE_TIME));
        for (String key : FIELDS) d.put(key, jc.field(key));
        PdiData.Vin v = vin(state, jc.field("VIN"));
        d.put("VARIANT_DESC", v == null ? "" : v.variant);
        d.put("MNF_INVOICE_DATE", v == null ? "" : v.invoiceDate);
        d.put("SALE_DATE", v == null ? "" : v.saleDate);
        for (String key : TYRE_MAKES) {
            d.put(key, jc.field(key));
            d.put(key + "_DESC", describe(state.data.pdi.tyreMakes, jc.field(key)));
        }
        List<Map<String, Object>> checks = new ArrayList<>();
        if (!jc.number.isEmpty()) {
            for (PdiData.CheckSheet sheet : state.data.pdi.checkSheets) checks.addAll(checkList(sheet, jc.checks));
        }
        d.put("CHKST_REFCUR", checks);
        List<Map<String, Object>> defects = new ArrayList<>();
        for (String[] f : jc.defects) {
            Map<String, Object> defect = new LinkedHashMap<>();
            PdiData.Part part = part(state, f[2]);
            defect.put("SRL_NUM", f[0]);
            defect.put("DEFECT_NAME", describe(state.data.pdi.defects, f[1]));
            defect.put("REMARKS", f[5]);
            defect.put("PART_NUM", f[2]);
            defect.put("PART_NUM_DESC", part == null ? "" : part.number + "/" + part.desc);
            defect.put("MAKE", f[3]);
            defect.put("DEFECT_CD", f[1]);
            defect.put("DEFECT_DESC", describe(state.data.pdi.defects, f[1]));
            defect.put("ACTION_TAKEN_DESC", describe(state.data.pdi.iqs, f[6]));
            defect.put("BATCH", f[4]);
            defect.put("ACTION_TAKEN", f[6]);
            // the defect string names no check and no picture: those stay ""
            for (String key : new String[] {"IMG_URL1", "IMG_URL2", "VIDEO_URL", "CODE", "DESC", "TYPE_CD", "TYPE_DESC"}) {
                defect.put(key, "");
            }
            defect.put("FTIR", jc.field("FTIR_NO"));
            defects.add(defect);
        }
        d.put("DEFECT_REFCUR", defects);
        for (String key : new String[] {"MEDIA_LIST", "DEFECT_LIST", "SIGNATURE", "DOCUMENT"}) {
            d.put(key, new ArrayList<>()); // the app fills these from the media details
        }
        return d;
    }

    /** savePdiDetails({PDIInfo}): {code, message "SUCCESS", result {JC_NUM}}. */
    static Object save(Request request, State state) {
        Map<String, String> info = info(request);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("JC_NUM", "");
        String refused = refusal(state, info);
        if (refused != null) return Reply.coded(200, refused, result);
        int seq = state.pdi.jobCardSeq.incrementAndGet();
        JobCard jc = new JobCard(String.format("PDI%s%05d", info.get("DEALER_CD"), seq), seq, info.get("DEALER_CD"),
                info.get("LOC_CD"), info.get("USER_ID"), LocalDateTime.now());
        take(jc, info);
        state.pdi.jobCards.put(jc.number, jc);
        result.put("JC_NUM", jc.number);
        return Reply.coded(200, "PDI job card " + jc.number + " saved: SUCCESS", result);
    }

    /** updatePdiDetails({PDIInfo}) of an open job card of the dealer: {code, message, result JC_NUM}. */
    static Object update(Request request, State state) {
        Map<String, String> info = info(request);
        String number = info.getOrDefault("JC_NUM", "");
        JobCard jc = state.pdi.jobCards.get(number);
        if (jc == null || !jc.dealer.equals(info.get("DEALER_CD"))) return Reply.coded(200, "No PDI job card " + number, "");
        String refused = refusal(state, info);
        if (refused != null) return Reply.coded(200, refused, "");
        synchronized (jc) {
            if (!jc.open()) return Reply.coded(200, "PDI job card " + number + " is closed", "");
            take(jc, info);
        }
        return Reply.coded(200, "PDI job card " + number + " updated: SUCCESS", number);
    }

    /** The PDIInfo object's fields as strings. */
    static Map<String, String> info(Request request) {
        JsonObject info = request.json().has("PDIInfo") ? request.json().getAsJsonObject("PDIInfo") : new JsonObject();
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
        }
        return fields;
    }

    /** Why a save or update is refused, or null: user, VIN, technician and the two strings are checked. */
    static String refusal(State state, Map<String, String> info) {
        Data.User user = state.user(info.getOrDefault("USER_ID", ""));
        if (user == null || !user.dealer.equals(info.get("DEALER_CD"))) return "Invalid User ID";
        PdiData.Vin v = vin(state, info.getOrDefault("VIN", ""));
        if (v == null || !v.dealer.equals(info.get("DEALER_CD"))) return "VIN " + info.get("VIN") + " is not in this dealer's stock";
        if (!employeeName(state, info.get("DEALER_CD"), info.get("LOC_CD"), info.get("GRP_CD"), info.get("EMP_CD")).isPresent()) {
            return "Invalid technician " + info.get("EMP_CD") + " of group " + info.get("GRP_CD");
        }
        for (String[] f : records(info.getOrDefault("CHKST_INS_STR", ""))) {
            if (f.length != 3 || !f[2].matches("[012]") || check(state, f[0], f[1]) == null) {
                return "Invalid check sheet entry " + String.join(",", f);
            }
        }
        for (String[] f : records(info.getOrDefault("DEFECT_INS_STR", ""))) {
            if (f.length != 7) return "Invalid defect entry " + String.join(",", f);
        }
        return null;
    }

    static void take(JobCard jc, Map<String, String> info) {
        jc.fields = info;
        Map<String, String> checks = new LinkedHashMap<>();
        for (String[] f : records(info.getOrDefault("CHKST_INS_STR", ""))) checks.put(f[0] + " " + f[1], f[2]);
        jc.checks = checks;
        jc.defects = records(info.getOrDefault("DEFECT_INS_STR", ""));
    }

    /** "a$,b$,c$;d$,e$,f$;" → [[a,b,c],[d,e,f]]. */
    static List<String[]> records(String text) {
        List<String[]> records = new ArrayList<>();
        for (String record : text.split("\\$;")) {
            if (!record.trim().isEmpty()) records.add(record.split("\\$,", -1));
        }
        return records;
    }

    // ---------------------------------------------------------------- media (PDI CMS)

    /** One file per request, part name = file name: {result, message, serverFilePath ["~/..."]}. */
    static Object uploadMedia(Request request, State state) {
        Map<String, Object> answer = Reply.result(false, "No file");
        List<String> paths = new ArrayList<>();
        int n = state.pdi.uploadSeq.incrementAndGet();
        for (Map.Entry<String, Request.Part> part : request.parts().entrySet()) {
            String name = part.getValue().filename.isEmpty() ? part.getKey() : part.getValue().filename;
            if (name.isEmpty() || name.contains("/") || name.contains("..")) continue;
            String path = MEDIA_FOLDER + n + "/" + name;
            state.pdi.files.put(path, part.getValue().bytes);
            paths.add("~/" + path);
        }
        if (!paths.isEmpty()) answer = Reply.result(true, "File uploaded");
        answer.put("serverFilePath", paths);
        return answer;
    }

    /** SavePdiJCDetailsRequest (every field encrypted): the media of a job card. {result, message}. */
    static Object saveMediaDetails(Request request, State state) throws Exception {
        JsonObject body = request.json();
        Map<String, String> f = decrypt(state, body);
        JobCard jc = state.pdi.jobCards.get(f.getOrDefault("JobCardNo", ""));
        if (jc == null || !jc.dealer.equals(f.get("DealerMapCd"))) {
            return Reply.result(false, "No PDI job card " + f.get("JobCardNo"));
        }
        List<Media> media = new ArrayList<>();
        if (body.has("MediaDetails")) {
            for (JsonElement e : body.getAsJsonArray("MediaDetails")) {
                Map<String, String> d = decrypt(state, e.getAsJsonObject());
                Media m = new Media();
                m.mediaId = d.getOrDefault("MediaId", "");
                m.fileName = d.getOrDefault("FileName", "");
                m.type = d.getOrDefault("MediaType", "");
                m.path = d.getOrDefault("ServerFilePath", "");
                m.order = d.getOrDefault("DisplayOrder", "").matches("\\d+") ? Integer.parseInt(d.get("DisplayOrder")) : 0;
                if (!state.pdi.files.containsKey(m.path.replaceFirst("^~/", ""))) {
                    return Reply.result(false, "File " + m.fileName + " was not uploaded");
                }
                media.add(m);
            }
        }
        synchronized (jc) {
            for (Media m : media) jc.media.put(m.fileName, m);
            jc.mediaCount = f.getOrDefault("MediaCount", "");
            jc.defectMediaCount = f.getOrDefault("DefectMediaCount", "");
        }
        return Reply.result(true, media.size() + " media files of job card " + jc.number + " saved successfully");
    }

    /** PdiJCDetailsRequest: the job card's media (of one MediaType when it is sent). */
    static Object jobCardMedia(Request request, State state) throws Exception {
        Map<String, String> f = decrypt(state, request.json());
        JobCard jc = state.pdi.jobCards.get(f.getOrDefault("JobCardNo", ""));
        Map<String, Object> answer;
        List<Map<String, Object>> media = new ArrayList<>();
        if (jc == null || !jc.dealer.equals(f.get("DealerMapCd"))) {
            answer = Reply.result(false, "No PDI job card " + f.get("JobCardNo"));
        } else {
            String type = f.getOrDefault("MediaType", "");
            synchronized (jc) {
                for (Media m : jc.media.values()) {
                    if (type.isEmpty() || type.equals(m.type)) media.add(media(jc, m, false));
                }
            }
            answer = Reply.result(true, media.isEmpty() ? "No Media Details Found" : "");
        }
        answer.put("media", media);
        return answer;
    }

    /** PDIMediaDetailsWithVinRequest: the media of every job card of the VIN at the dealer. */
    static Object vinMedia(Request request, State state) throws Exception {
        Map<String, String> f = decrypt(state, request.json());
        String vin = VehicleRoutes.normal(f.getOrDefault("Vin", ""));
        List<JobCard> cards = new ArrayList<>(state.pdi.jobCards.values());
        cards.sort(Comparator.comparingInt(jc -> jc.seq));
        List<Map<String, Object>> media = new ArrayList<>();
        String types = f.getOrDefault("MediaTypes", "");
        for (JobCard jc : cards) {
            synchronized (jc) {
                if (!jc.dealer.equals(f.get("DealerMapCd")) || !VehicleRoutes.normal(jc.field("VIN")).equals(vin)) continue;
                for (Media m : jc.media.values()) {
                    if (types.isEmpty() || List.of(types.split(",")).contains(m.type)) media.add(media(jc, m, true));
                }
            }
        }
        Map<String, Object> answer = Reply.result(true, media.isEmpty() ? "No Media Found" : "");
        answer.put("media", media);
        return answer;
    }

    /** OcasMediaModel (job card media) or MediaModel (by VIN). */
    static Map<String, Object> media(JobCard jc, Media m, boolean withVin) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("JobCardId", jc.number);
        item.put("MediaPath", m.path);
        item.put("MediaId", m.mediaId);
        item.put("FileName", m.fileName);
        item.put("DisplayOrder", m.order);
        if (withVin) {
            item.put("Vin", jc.field("VIN"));
        } else {
            item.put("IsApproved", "");
            item.put("IsDeleted", 0);
            item.put("IsType", 1);
            item.put("fullMediaPath", "");
            item.put("IsShowCust", 0);
            item.put("imageRes", 0);
        }
        item.put("MediaType", m.type);
        return item;
    }

    /** PdiJCInvoiceRequest: makes the job card's PDF; {result "SUCCESS", message, serverFilePath "~/..."}. */
    static Object invoice(Request request, State state) throws Exception {
        Map<String, String> f = decrypt(state, request.json());
        JobCard jc = state.pdi.jobCards.get(f.getOrDefault("JobCardNo", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (jc == null || !jc.dealer.equals(f.get("DealerMapCd"))) {
            answer.put("result", "FAILURE");
            answer.put("message", "No PDI job card " + f.get("JobCardNo"));
            answer.put("serverFilePath", "");
            return answer;
        }
        String path = PDF_FOLDER + jc.number + ".pdf";
        synchronized (jc) {
            state.pdi.files.put(path, pdf(pdfLines(state, jc)));
        }
        answer.put("result", "SUCCESS");
        answer.put("message", "");
        answer.put("serverFilePath", "~/" + path);
        return answer;
    }

    /** Any other path under the PDI CMS: an uploaded file or a made PDF. */
    static Object file(Request request, State state) {
        byte[] bytes = state.pdi.files.get(request.name);
        if (bytes == null) return Reply.text(404, "no file: " + request.name);
        String name = request.name.toLowerCase(Locale.ROOT);
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".png") ? "image/png" : "image/jpeg";
        return new Reply(200, type, bytes);
    }

    /** Every string field decrypted ("" stays ""); nested objects and arrays are left out. */
    static Map<String, String> decrypt(State state, JsonObject body) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) continue;
            String value = e.getValue().getAsString();
            fields.put(e.getKey(), value.isEmpty() ? "" : state.aes.decrypt(value));
        }
        return fields;
    }

    // ---------------------------------------------------------------- the PDF

    static List<String> pdfLines(State state, JobCard jc) {
        List<String> lines = new ArrayList<>();
        Data.Dealer dealer = state.dealer(jc.dealer);
        PdiData.Vin v = vin(state, jc.field("VIN"));
        lines.add("PDI Job Card " + jc.number);
        lines.add("Dealer: " + (dealer == null ? jc.dealer : dealer.name + " (" + dealer.dealerCode + ")") + ", location " + jc.location);
        lines.add("Opened: " + jc.opened.format(DATE_TIME) + "   Status: " + (jc.open() ? "Open" : "Closed")
                + "   PDI type: " + jc.field("DUE_PDI_TYPE"));
        lines.add("VIN: " + jc.field("VIN") + "   Model: " + (v == null ? "" : v.model + " " + v.variant));
        lines.add("Technician: " + employeeName(state, jc) + " (" + jc.field("EMP_CD") + ", group " + jc.field("GRP_CD") + ")");
        lines.add("Odometer: " + jc.field("OMR") + "   Road test km in/out: " + jc.field("KM_IN") + "/" + jc.field("KM_OUT"));
        lines.add("DTC: " + jc.field("DTC_YN") + " " + jc.field("DTC_REMARKS") + "   CO: " + jc.field("CO") + "   HC: " + jc.field("HC"));
        lines.add("Battery checked: " + jc.field("BATTERY_CHK_YN") + "   Make: " + describe(state.data.pdi.batteryMakes, jc.field("BATTERY_MAKE"))
                + "   No.: " + jc.field("BATTERY_NO"));
        String[][] tyres = {{"Front right", "RIGHT_FRONT", "FR"}, {"Front left", "LEFT_FRONT", "FL"},
                {"Rear right", "RIGHT_REAR", "RR"}, {"Rear left", "LEFT_REAR", "RL"}, {"Spare", "SPARE_WHEEL", "SPARE_WHEEL"}};
        for (String[] t : tyres) {
            lines.add("Tyre " + t[0] + ": " + describe(state.data.pdi.tyreMakes, jc.field("MK_" + t[1])) + "  No. "
                    + jc.field(t[2].equals("SPARE_WHEEL") ? "SPARE_WHEEL" : "TYRE_NO_" + t[2]) + "  pressure "
                    + jc.field("TBR_" + t[2]) + " / " + jc.field("TAR_" + t[2]));
        }
        int[] counts = new int[3];
        List<String> notOk = new ArrayList<>();
        for (Map.Entry<String, String> c : jc.checks.entrySet()) {
            counts[Integer.parseInt(c.getValue())]++;
            if (c.getValue().equals("0")) {
                String[] key = c.getKey().split(" ");
                notOk.add("  Not OK: " + key[0] + "/" + key[1] + " " + check(state, key[0], key[1]).desc);
            }
        }
        lines.add("Checks: " + counts[1] + " OK, " + counts[2] + " not applicable, " + counts[0] + " not OK");
        lines.addAll(notOk);
        lines.add("Defects: " + jc.defects.size());
        for (String[] d : jc.defects) {
            lines.add("  " + d[0] + ". " + describe(state.data.pdi.defects, d[1]) + "  part " + d[2] + "  action "
                    + describe(state.data.pdi.iqs, d[6]) + "  " + d[5]);
        }
        lines.add("Remarks: " + jc.field("REMARKS"));
        lines.add("Media files: " + jc.media.size());
        return lines;
    }

    /** A one-page PDF (Helvetica, 10 pt) with the lines, written by hand: catalog, pages, page, font, content. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (String line : lines.subList(0, Math.min(lines.size(), 55))) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                    .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- look-ups

    static PdiData.CheckSheet sheet(State state, String code) {
        for (PdiData.CheckSheet s : state.data.pdi.checkSheets) {
            if (s.code.equals(code)) return s;
        }
        return null;
    }

    /** A check or sub-check of a sheet. */
    static PdiData.Check check(State state, String type, String code) {
        PdiData.CheckSheet sheet = sheet(state, type);
        if (sheet == null) return null;
        for (PdiData.Check c : sheet.checks) {
            if (c.code.equals(code)) return c;
            for (PdiData.Check sub : c.subChecks) {
                if (sub.code.equals(code)) return sub;
            }
        }
        return null;
    }

    /**
     * The sheet's checks as the app's CheckList (sub-checks as ChildCheckList), with the statuses
     * given ("0" where none is). The Uri fields imageUrl1/imageUrl2 are left out: Gson can't make
     * an android.net.Uri.
     */
    static List<Map<String, Object>> checkList(PdiData.CheckSheet sheet, Map<String, String> statuses) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (PdiData.Check c : sheet.checks) {
            Map<String, Object> item = new LinkedHashMap<>();
            List<Map<String, Object>> subs = new ArrayList<>();
            for (PdiData.Check sub : c.subChecks) subs.add(checkItem(sheet, sub, statuses, false));
            item.put("SubCheckList", subs);
            item.putAll(checkItem(sheet, c, statuses, true));
            list.add(item);
        }
        return list;
    }

    static Map<String, Object> checkItem(PdiData.CheckSheet sheet, PdiData.Check c, Map<String, String> statuses, boolean parent) {
        Map<String, Object> item = new LinkedHashMap<>();
        String status = statuses.getOrDefault(sheet.code + " " + c.code, "0");
        item.put("CODE", c.code);
        item.put("DESC", c.desc);
        item.put("TYPE_DESC", sheet.desc);
        item.put("TYPE_CD", sheet.code);
        item.put("STATUS_CD", status);
        item.put("STATUS", status.equals("1") ? "CHECKED OK" : status.equals("2") ? "CHECKED NA" : "NOT OK");
        item.put("imageUrl3", "");
        for (String key : new String[] {"ACTION_TAKEN", "PART_NUM", "BATCH", "REMARKS", "SRL_NUM", "DEFECT_CD",
                "PART_NUM_DESC", "DEFECT_DESC", "ACTION_TAKEN_DESC"}) {
            item.put(key, "");
        }
        if (parent) {
            for (String key : new String[] {"KM_OUT", "KM_IN", "CO", "HC", "DTC_YN", "DTC_REMARKS", "PROD_BATTERY_NUM"}) {
                item.put(key, "");
            }
        }
        item.put("IS_ENABLED", false);
        return item;
    }

    static Map<String, Object> listItem(PdiData.Item item) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("LIST_CODE", item.code);
        map.put("LIST_DESC", item.desc);
        return map;
    }

    static Map<String, Object> part(PdiData.Part p) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("PART_NUM", p.number);
        map.put("PART_DESC", p.desc);
        return map;
    }

    static PdiData.Part part(State state, String number) {
        for (PdiData.Part p : state.data.pdi.parts) {
            if (!number.trim().isEmpty() && VehicleRoutes.normal(p.number).equals(VehicleRoutes.normal(number))) return p;
        }
        return null;
    }

    static PdiData.Vin vin(State state, String vin) {
        for (PdiData.Vin v : state.data.pdi.vins) {
            if (!vin.trim().isEmpty() && VehicleRoutes.normal(v.vin).equals(VehicleRoutes.normal(vin))) return v;
        }
        return null;
    }

    /** The description of a master list code; the code itself when the list lacks it (typed text). */
    static String describe(List<PdiData.Item> list, String code) {
        for (PdiData.Item item : list) {
            if (item.code.equals(code)) return item.desc;
        }
        return code;
    }

    static String employeeName(State state, JobCard jc) {
        return employeeName(state, jc.dealer, jc.location, jc.field("GRP_CD"), jc.field("EMP_CD")).orElse("");
    }

    static java.util.Optional<String> employeeName(State state, String dealer, String location, String group, String code) {
        for (PdiData.Employee e : state.data.pdi.employees) {
            if (e.dealer.equals(dealer) && e.location.equals(location) && e.group.equals(group) && e.code.equals(code)) {
                return java.util.Optional.of(e.name);
            }
        }
        return java.util.Optional.empty();
    }
}
