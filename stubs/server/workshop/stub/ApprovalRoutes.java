package workshop.stub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The customer approval of a job card held in State.jobCards: its header and lines on the DMS
 * (GetJCOpenDetails), what the CMS holds of it (getJCAdditionalDetails: lines with ids, media,
 * remarks), the video upload (startSaveJCMediaStream gives a media id, saveJCMediaStreamNew takes
 * the file "<jcNo>_<mediaId>.<ext>"), the submit (/Sync/SaveJCDetails, every field AES-encrypted:
 * removed lines become "R", added ones new lines awaiting the customer, media stored) and the DMS
 * update (func=UpdateJCDetails: header values and the approval status). Stored media are served
 * back at cms/jcMedia?file=<name>.
 */
final class ApprovalRoutes {
    static final String MEDIA_ROUTE = "jcMedia";

    private ApprovalRoutes() {
    }

    /** Media ids handed out, uploaded files and the media records of each job card. */
    static final class Store {
        final AtomicInteger lastMediaId = new AtomicInteger(5000);
        /** Media id → job-card number, from startSaveJCMediaStream. */
        final Map<String, String> mediaIds = new ConcurrentHashMap<>();
        /** Stored files by name. */
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** Job-card number → its media by MediaType (the slot), in the order stored. */
        final Map<String, Map<String, Media>> media = new ConcurrentHashMap<>();
    }

    static final class Media {
        String mediaId = "", fileName = "", mediaType = "", path = "";
        int displayOrder, isShowCust;
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetJCOpenDetails", ApprovalRoutes::openDetails);
        router.on(StubServer.DMS, "UpdateJCDetails", ApprovalRoutes::updateDetails);
        router.on(StubServer.CMS, "getJCAdditionalDetails", ApprovalRoutes::additionalDetails);
        router.on(StubServer.CMS, "startSaveJCMediaStream", ApprovalRoutes::startMedia);
        router.on(StubServer.CMS, "saveJCMediaStreamNew", ApprovalRoutes::uploadMedia);
        // the app joins getCMSPath() and "/Sync/SaveJCDetails"; the client sends the path with one slash
        router.on(StubServer.CMS, "Sync/SaveJCDetails", ApprovalRoutes::saveDetails);
        router.on(StubServer.CMS, MEDIA_ROUTE, ApprovalRoutes::file);
    }

    /**
     * The string fields of a request the app encrypts field by field, decrypted: "" stays "",
     * numbers and MediaBase64String (plain Base64 of the file) are kept as sent.
     */
    private static Map<String, String> decrypt(State state, JsonObject body) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) continue;
            String value = e.getValue().getAsString();
            boolean plain = value.isEmpty() || !e.getValue().getAsJsonPrimitive().isString() || e.getKey().equals("MediaBase64String");
            fields.put(e.getKey(), plain ? value : state.aes.decrypt(value));
        }
        return fields;
    }

    /** The card if it is at this dealer and location, else null. */
    private static Data.JobCard card(State state, String number, String dealer, String location) {
        Data.JobCard c = state.jobCards.get(number);
        return c != null && c.dealer.equals(dealer) && c.location.equals(location) ? c : null;
    }

    /** GetJCOpenDetails: K (the header), PRF (parts), LRF (labour), the other lists empty. */
    static Object openDetails(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        Data.JobCard c = user == null ? null
                : card(state, request.param("jcno"), request.param("dealer_map_cd"), request.param("loc_cd"));
        Map<String, Object> answer = user == null ? Reply.dms(false, "Invalid User ID")
                : c == null ? Reply.dms(false, "Job card not found") : Reply.dms(true, "");
        List<Object> k = new ArrayList<>(), prf = new ArrayList<>(), lrf = new ArrayList<>();
        if (c != null) {
            synchronized (c) {
                k.add(header(state, c));
                for (Data.Line l : c.lines) {
                    if (l.type.equals("P")) prf.add(part(l));
                    else lrf.add(labour(l));
                }
            }
        }
        answer.put("PRF", prf);
        answer.put("LRF", lrf);
        answer.put("K", k);
        // CMPLY and K's CCS, COAMT, PFLOT: the job-card close (JobCardCloseActivity) reads this answer too
        for (String empty : new String[] {"DRF", "UFTRF", "IRF", "SCRF", "TCRF", "RARF", "CMPLY"}) answer.put(empty, new ArrayList<>());
        return answer;
    }

    private static final String[] PICK_KEYS = {"JS", "OMR", "STD", "SSD", "BD", "GD", "TD", "TAD", "CEOA", "LFDT", "LFC",
            "LFB", "PTD", "PLD", "PDD", "RPDT", "JCCDT", "JCODT", "RELA", "REPA", "AMCYN", "AMCN", "AMCDT", "RCYN", "DRC",
            "DRD", "DRR", "CRC", "CRR", "PDP", "LDP", "DABC", "DABD", "CHKDT", "VTSN", "RST", "RSKM", "RSET", "RSEK", "STC",
            "SAD", "SSC", "SAC", "PDT", "TAC", "BC", "GC", "TC", "PT", "IPDT", "FPYN", "PL", "PDR", "PRM", "PROB", "MMSNUM",
            "JSD", "EPA", "ELA", "ESLA", "ESPA", "VIN", "FINAL_INSPECTION", "ADD_CHK", "CCS", "COAMT", "PFLOT"};

    private static Map<String, String> header(State state, Data.JobCard c) {
        Map<String, String> k = new LinkedHashMap<>();
        for (String key : PICK_KEYS) k.put(key, "");
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, c.regNo);
        String category = "";
        for (Data.Category cat : state.data.serviceCategories) {
            if (cat.dealer.equals(c.dealer) && cat.name.equalsIgnoreCase(c.serviceType)) category = cat.code;
        }
        double parts = 0, labour = 0;
        for (Data.Line l : c.lines) {
            if (l.additional) continue;
            if (l.type.equals("P")) parts += l.qty * l.rate;
            else labour += l.qty * l.rate;
        }
        k.put("JS", c.status);
        k.put("JSD", c.status);
        k.put("JCODT", c.opened);
        k.put("STC", category);
        k.put("STD", c.serviceType);
        k.put("SAD", c.advisor);
        k.put("SAC", c.advisor);
        k.put("IPDT", c.promised);
        k.put("EPA", EstimateRoutes.money(parts));
        k.put("ELA", EstimateRoutes.money(labour));
        k.put("ESPA", "0");
        k.put("ESLA", "0");
        k.put("VIN", v == null ? "" : v.vin);
        k.put("FINAL_INSPECTION", c.finalInspection);
        // the bay, group, technician and odometer the opening (or a saved close) gave the card
        String[][] given = {{"BC", "bay_cd"}, {"GC", "group_cd"}, {"TC", "tech_cd"}, {"OMR", "omr"}};
        for (String[] g : given) k.put(g[0], c.fields.getOrDefault(g[1], ""));
        return k;
    }

    private static Map<String, String> part(Data.Line l) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String key : new String[] {"SN", "DN", "RTNQ", "BTD", "DID", "SDPRF", "CS", "RQ", "R", "PD", "PN", "TA", "IQ",
                "BQ", "BT", "AD", "DI", "DV", "SR", "CP", "IP", "OP", "DP"}) p.put(key, "");
        p.put("RQ", qty(l.qty));
        p.put("R", EstimateRoutes.money(l.rate));
        p.put("PD", l.description);
        p.put("PN", l.code);
        p.put("IQ", "0");
        return p;
    }

    private static Map<String, String> labour(Data.Line l) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String key : new String[] {"LSN", "MYN", "FAMT", "FHRS", "LBTD", "LDID", "LSD", "TCHD", "TCH2D", "SCD", "LAMT",
                "LD", "LC", "LBT", "LDI", "LDV", "LSR", "LCP", "LIP", "LDP", "LOP", "TCH", "TCH2", "SYN", "SAMT", "SCC"}) p.put(key, "");
        p.put("LAMT", EstimateRoutes.money(l.qty * l.rate));
        p.put("LD", l.description);
        p.put("LC", l.code);
        return p;
    }

    private static String qty(double q) {
        return q == Math.rint(q) ? String.valueOf((long) q) : String.valueOf(q);
    }

    /** getJCAdditionalDetails (AES fields): every line with its id (position + 1), the media, the remarks. */
    static Object additionalDetails(Request request, State state) throws Exception {
        Map<String, String> f = decrypt(state, request.json());
        Data.JobCard c = card(state, f.getOrDefault("JobCardNo", ""), f.getOrDefault("DealerMapCd", ""), f.getOrDefault("LocCd", ""));
        if (c == null) return Reply.result(false, "Job card not found");
        Map<String, Object> answer = Reply.result(true, "");
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, c.regNo);
        List<Object> parts = new ArrayList<>(), labour = new ArrayList<>(), media = new ArrayList<>(), remarks = new ArrayList<>();
        synchronized (c) {
            answer.put("IsRecall", v == null ? "N" : v.techCampaign);
            answer.put("approvalStatus", c.approvalStatus);
            answer.put("revisedDate", c.fields.getOrDefault("PromisedDate", "").trim());
            answer.put("RevisedPartsEst", c.fields.getOrDefault("RevisedPartsEst", ""));
            answer.put("RevisedLabourEst", c.fields.getOrDefault("RevisedLabourEst", ""));
            for (int i = 0; i < c.lines.size(); i++) {
                Data.Line l = c.lines.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                boolean part = l.type.equals("P");
                row.put(part ? "PartNumber" : "LabourCode", l.code);
                row.put(part ? "PartDescription" : "LabourDescription", l.description);
                if (part) {
                    row.put("Quantity", qty(l.qty));
                    row.put("MRP", EstimateRoutes.money(l.rate));
                } else {
                    row.put("Amount", EstimateRoutes.money(l.qty * l.rate));
                }
                row.put("IsApproved", l.status.equals("A") ? "1" : "");
                row.put("IsAdditional", l.additional ? 1 : 0);
                row.put("IsDeleted", l.status.equals("R") ? 1 : 0);
                row.put(part ? "PartId" : "LabourId", String.valueOf(i + 1));
                (part ? parts : labour).add(row);
            }
            String remark = c.fields.getOrDefault("Remarks", "");
            if (!remark.isEmpty()) remarks.add(Map.of("Type", "D", "Remark", remark));
        }
        for (Media m : state.approvals.media.getOrDefault(c.jobCardNo, Map.of()).values()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("JobCardId", c.jobCardNo);
            row.put("MediaPath", "~/" + m.path);
            row.put("MediaId", m.mediaId);
            row.put("FileName", m.fileName);
            row.put("DisplayOrder", m.displayOrder);
            row.put("IsApproved", "");
            row.put("IsDeleted", 0);
            row.put("IsShowCust", m.isShowCust);
            row.put("MediaType", m.mediaType);
            media.add(row);
        }
        answer.put("parts", parts);
        answer.put("labour", labour);
        answer.put("media", media);
        answer.put("remarks", remarks);
        return answer;
    }

    /** startSaveJCMediaStream (AES JobCardNo, FileName): a new media id for the card's upload. */
    static Object startMedia(Request request, State state) throws Exception {
        Map<String, String> f = decrypt(state, request.json());
        String number = f.getOrDefault("JobCardNo", "");
        Map<String, Object> answer;
        if (!state.jobCards.containsKey(number)) {
            answer = Reply.result(false, "Job card not found");
            answer.put("mediaId", "");
        } else if (f.getOrDefault("FileName", "").isEmpty()) {
            answer = Reply.result(false, "File name missing");
            answer.put("mediaId", "");
        } else {
            String id = String.valueOf(state.approvals.lastMediaId.incrementAndGet());
            state.approvals.mediaIds.put(id, number);
            answer = Reply.result(true, "");
            answer.put("mediaId", id);
        }
        return answer;
    }

    /**
     * saveJCMediaStreamNew: the multipart "file" named "<jcNo>_<mediaId>.<ext>" for a media id
     * handed out; an empty file is refused with 400, an unknown id with 404.
     */
    static Object uploadMedia(Request request, State state) {
        Request.Part file = request.parts().get("file");
        String name = file == null ? "" : file.filename;
        int under = name.lastIndexOf('_'), dot = name.indexOf('.', Math.max(under, 0));
        String id = under < 0 || dot < 0 ? "" : name.substring(under + 1, dot);
        String number = state.approvals.mediaIds.get(id);
        if (file == null || number == null || !name.startsWith(number + "_") || name.contains("/")) {
            return Reply.text(404, "no such media: " + name);
        }
        if (file.bytes.length == 0) return Reply.text(400, "empty file: " + name);
        state.approvals.files.put(name, file.bytes);
        Map<String, Object> answer = Reply.result(true, "File uploaded");
        answer.put("serverFilePath", List.of(state.settings.base(StubServer.CMS) + MEDIA_ROUTE + "?file=" + name));
        return answer;
    }

    /** A stored file, at cms/jcMedia?file=<name>. */
    static Object file(Request request, State state) {
        String name = request.param("file");
        byte[] bytes = state.approvals.files.get(name);
        if (bytes == null) return Reply.text(404, "no file: " + name);
        String lower = name.toLowerCase(Locale.ROOT);
        return new Reply(200, lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    /**
     * /Sync/SaveJCDetails (SaveJCDetailsRequest, every field AES-encrypted except MediaBase64String):
     * the card's top-level values go to its fields and approval status; a sent line with an id is
     * "R" when deleted, one without an id is a new line awaiting the customer; media are stored.
     */
    static Object saveDetails(Request request, State state) throws Exception {
        JsonObject body = request.json();
        Map<String, String> f = decrypt(state, body);
        Data.JobCard c = card(state, f.getOrDefault("JobCardNo", ""), f.getOrDefault("DealerMapCd", ""), f.getOrDefault("LocCd", ""));
        if (c == null) return Reply.result(false, "Job card not found");
        Map<String, Media> media = state.approvals.media.computeIfAbsent(c.jobCardNo, n -> new ConcurrentHashMap<>());
        synchronized (c) {
            lines(state, c, body.getAsJsonArray("PartsDetails"), "P");
            lines(state, c, body.getAsJsonArray("LabourDetails"), "L");
            JsonArray sent = body.getAsJsonArray("MediaDetails");
            for (JsonElement e : sent == null ? new JsonArray() : sent) {
                JsonObject o = e.getAsJsonObject();
                Map<String, String> m = decrypt(state, o);
                String type = m.getOrDefault("MediaType", "");
                if (type.isEmpty()) continue;
                if (m.getOrDefault("IsDeleted", "0").equals("1")) {
                    media.remove(type);
                    c.files.remove(type);
                    continue;
                }
                String base64 = o.has("MediaBase64String") ? o.get("MediaBase64String").getAsString() : "";
                String serverPath = m.getOrDefault("ServerFilePath", "");
                String path;
                String fileName = m.getOrDefault("FileName", "");
                if (!base64.isEmpty()) {
                    String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
                    String name = c.jobCardNo + "_" + state.approvals.lastMediaId.incrementAndGet() + ext;
                    state.approvals.files.put(name, Base64.getMimeDecoder().decode(base64));
                    path = MEDIA_ROUTE + "?file=" + name;
                } else if (serverPath.contains(MEDIA_ROUTE + "?file=")
                        && state.approvals.files.containsKey(serverPath.substring(serverPath.indexOf("?file=") + 6))) {
                    path = serverPath.substring(serverPath.indexOf(MEDIA_ROUTE));
                } else {
                    continue;
                }
                Media stored = new Media();
                stored.mediaId = m.getOrDefault("MediaId", "");
                stored.fileName = fileName;
                stored.mediaType = type;
                stored.path = path;
                stored.displayOrder = Integer.parseInt(m.getOrDefault("DisplayOrder", "0"));
                stored.isShowCust = Integer.parseInt(m.getOrDefault("IsShowCust", "0"));
                media.put(type, stored);
                c.files.put(type, path);
            }
            c.fields.putAll(f);
            c.approvalStatus = f.getOrDefault("ApprovalStatus", c.approvalStatus);
        }
        return Reply.result(true, "Job card " + c.jobCardNo + " saved");
    }

    private static void lines(State state, Data.JobCard c, JsonArray sent, String type) throws Exception {
        if (sent == null) return;
        boolean part = type.equals("P");
        for (JsonElement e : sent) {
            Map<String, String> l = decrypt(state, e.getAsJsonObject());
            String id = l.getOrDefault(part ? "PartId" : "LabourId", "");
            boolean deleted = l.getOrDefault("IsDeleted", "0").equals("1");
            if (!id.isEmpty()) {
                int i = Integer.parseInt(id) - 1;
                if (i >= 0 && i < c.lines.size() && c.lines.get(i).type.equals(type) && deleted) c.lines.get(i).status = "R";
            } else if (!deleted) {
                Data.Line line = new Data.Line();
                line.type = type;
                line.code = l.getOrDefault(part ? "PartNumber" : "LabourCode", "");
                line.description = l.getOrDefault(part ? "PartDescription" : "LabourDescription", "");
                line.qty = part ? Double.parseDouble(l.getOrDefault("Quantity", "1")) : 1;
                line.rate = Double.parseDouble(l.getOrDefault(part ? "MRP" : "Amount", "0"));
                line.additional = true;
                c.lines.add(line);
            }
        }
    }

    /**
     * func=UpdateJCDetails: the header values of the approval (promised date, advisors, remarks,
     * approval status, media counts) go to the card's fields by parameter name; every part of
     * part_ins_str ("code$,$,qty$,status$,price$;") must be a known part.
     */
    static Object updateDetails(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        Data.JobCard c = user == null ? null : state.jobCards.get(request.param("jcnum"));
        if (user == null) return Reply.dms(false, "Invalid User ID");
        if (c == null || !c.dealer.equals(user.dealer) || !c.location.equals(user.location)) {
            return Reply.dms(false, "Job card not found");
        }
        for (String row : request.param("part_ins_str").split("\\$;")) {
            if (row.isEmpty()) continue;
            String code = row.split("\\$,")[0];
            boolean known = false;
            for (EstimateRoutes.Part p : state.data.estimate.parts) known |= p.partNo.equalsIgnoreCase(code);
            if (!known) return Reply.dms(false, "Part " + code + " not found");
        }
        synchronized (c) {
            for (String key : new String[] {"promised_date", "sa_adv", "tech_adv", "bay_cd", "dlr_Remarks", "approval_Status",
                    "save_cnt", "sent_cnt", "ocas_cnt", "final_Ins", "addChk"}) {
                c.fields.put(key, request.param(key));
            }
            if (!request.param("approval_Status").isEmpty()) c.approvalStatus = request.param("approval_Status");
        }
        return Reply.dms(true, "");
    }
}
