package workshop.stub;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * The last steps of opening a job card: the pick-up masters (DMS NewGetPickupDetails → PickUpDetails
 * {S, M, PT [{code: type}], PL [{code: location}], DN [{code: driver}], MMSNUM [{M}]}, the user's
 * dealer's, from data.json's "pickUpMasters"), the job card itself (DMS NewInsertAllDetails and
 * NewInsertAllDetailsWithoutMMS → JCDetailsInsertion {S, M, JB, PT, PL, DN, MMSNUM}: the card goes into
 * State.jobCards numbered JC&lt;dealer&gt;-&lt;6 digits&gt; after the dealer's highest, with its parts and
 * labours as lines and every other value sent as fields), the job card screen's CMS calls
 * (saveJCDetails: AES-encrypted fields, demands, labours and pictures as Base64, stored on the card;
 * getJCPDFUrl: the card's PDF, made with iText from what the server holds, answered as
 * serverFilePath "~/jobCardPdf?jc=&lt;number&gt;", which downloadPdf fetches) and the recall DMS's
 * saveFinalData (the recall-picture flag of the vehicle's open card).
 */
final class JobCardOpenRoutes {
    private JobCardOpenRoutes() {
    }

    /** PDF route on the CMS (downloadPdf's path without "~/"). */
    static final String PDF_ROUTE = "jobCardPdf";

    /** promised_date / check_in_date as the app sends them, e.g. 7-MAR-2025 17:05. */
    static final DateTimeFormatter APP_DATE_TIME = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("d-MMM-yyyy H:mm").toFormatter(Locale.ENGLISH);

    /** data.json's "pickUpMasters": per dealer, code and description. */
    static final class Masters {
        List<Master> types = new ArrayList<>();
        List<Master> locations = new ArrayList<>();
        List<Master> drivers = new ArrayList<>();
        List<Master> mmsNumbers = new ArrayList<>();
    }

    static final class Master {
        String dealer = "", code = "", description = "";
    }

    /** Pictures and PDFs the app's job cards bring, for the server's run. */
    private static Path files;

    static void register(Router router) {
        router.on(StubServer.DMS, "NewGetPickupDetails", JobCardOpenRoutes::pickUpDetails);
        router.on(StubServer.DMS, "NewInsertAllDetails", JobCardOpenRoutes::insert);
        router.on(StubServer.DMS, "NewInsertAllDetailsWithoutMMS", JobCardOpenRoutes::insert);
        router.on(StubServer.DMS, "saveFinalData", JobCardOpenRoutes::finalData);
        router.on(StubServer.CMS, "saveJCDetails", JobCardOpenRoutes::saveDetails);
        router.on(StubServer.CMS, "getJCPDFUrl", JobCardOpenRoutes::pdfUrl);
        router.on(StubServer.CMS, PDF_ROUTE, (request, state) -> storedPdf(request, state, "pdf"));
    }

    static Object pickUpDetails(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        Map<String, Object> answer = user == null ? Reply.dms(false, "Invalid User ID") : Reply.dms(true, "");
        masterLists(state, user, answer);
        return answer;
    }

    /** PT, PL, DN and MMSNUM of the user's dealer (empty lists for no user). */
    private static void masterLists(State state, Data.User user, Map<String, Object> answer) {
        Masters m = state.data.pickUpMasters;
        answer.put("PT", pairs(m.types, user));
        answer.put("PL", pairs(m.locations, user));
        answer.put("DN", pairs(m.drivers, user));
        List<Map<String, String>> mms = new ArrayList<>();
        for (Master n : m.mmsNumbers) {
            if (user != null && n.dealer.equals(user.dealer)) mms.add(Map.of("M", n.code));
        }
        answer.put("MMSNUM", mms);
    }

    private static List<Map<String, String>> pairs(List<Master> list, Data.User user) {
        List<Map<String, String>> pairs = new ArrayList<>();
        for (Master n : list) {
            if (user != null && n.dealer.equals(user.dealer)) pairs.add(Map.of(n.code, n.description));
        }
        return pairs;
    }

    /**
     * Opens the job card: refused for an unknown user or vehicle, without a demand, or while the
     * vehicle has an open card at the dealer. Parts "number$,description$,qty$,type$,amount$;" and
     * labours "code$,description$,amount$;" become its lines; the other parameters its fields.
     */
    static Object insert(Request request, State state) {
        Data.User user = state.user(request.param("UserID"));
        String regNo = request.param("RegNum");
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, regNo);
        String refusal = user == null ? "Invalid User ID"
                : v == null ? "Vehicle " + regNo + " not found"
                : records(request.param("demand_ins_str")).isEmpty() ? "Please enter at least one demand" : "";
        Map<String, Object> answer;
        synchronized (state.jobCards) {
            if (refusal.isEmpty()) {
                for (Data.JobCard c : state.jobCards.values()) {
                    if (c.dealer.equals(user.dealer) && c.status.equals("Open")
                            && VehicleRoutes.normal(c.regNo).equals(VehicleRoutes.normal(v.regNo))) {
                        refusal = "Job card " + c.jobCardNo + " is already open for " + v.regNo;
                    }
                }
            }
            if (!refusal.isEmpty()) {
                answer = Reply.dms(false, refusal);
                answer.put("JB", "");
            } else {
                Data.JobCard card = new Data.JobCard();
                card.jobCardNo = nextNumber(state, user.dealer);
                card.regNo = v.regNo;
                card.dealer = user.dealer;
                card.location = user.location;
                card.opened = LocalDateTime.now().format(JobCardRoutes.DATE_TIME);
                card.serviceType = AppointmentRoutes.categoryName(state, user.dealer, request.param("srv_cat_cd"));
                card.status = "Open";
                card.flag = "A-Work In Progress";
                card.advisor = request.param("sa_adv");
                card.promised = appDate(request.param("promised_date"));
                card.approvalStatus = request.param("approval_Status");
                card.finalInspection = request.param("final_Ins");
                card.lines = lines(request.param("part_ins_str"), request.param("labor_ins_str"));
                request.query.forEach((key, value) -> {
                    if (!key.equals("func") && !key.equals("UserID") && !key.equals("RegNum")) card.fields.put(key, value);
                });
                card.fields.put("opened_by", user.id);
                state.jobCards.put(card.jobCardNo, card);
                answer = Reply.dms(true, "Job Card " + card.jobCardNo + " created successfully");
                answer.put("JB", card.jobCardNo);
            }
        }
        masterLists(state, refusal.isEmpty() ? user : null, answer);
        return answer;
    }

    /** JC<dealer>-<6 digits>, one after the dealer's highest held. */
    private static String nextNumber(State state, String dealer) {
        String prefix = "JC" + dealer + "-";
        int highest = 0;
        for (String number : state.jobCards.keySet()) {
            if (number.startsWith(prefix)) highest = Math.max(highest, Integer.parseInt(number.substring(prefix.length())));
        }
        return prefix + String.format("%06d", highest + 1);
    }

    /** The app's date and time as the list shows it (dd-MMM-yyyy HH:mm); as sent when it is no date. */
    private static String appDate(String text) {
        try {
            return LocalDateTime.parse(text.trim(), APP_DATE_TIME).format(JobCardRoutes.DATE_TIME);
        } catch (RuntimeException e) {
            return text;
        }
    }

    /** The records of one of the app's strings: "a$,b$,c$;d$,e$,f$;" → [[a, b, c], [d, e, f]]. */
    static List<String[]> records(String text) {
        List<String[]> records = new ArrayList<>();
        for (String record : text.split("\\$;")) {
            if (!record.trim().isEmpty()) records.add(record.split("\\$,", -1));
        }
        return records;
    }

    private static List<Data.Line> lines(String parts, String labours) {
        List<Data.Line> lines = new ArrayList<>();
        for (String[] p : records(parts)) {
            Data.Line line = new Data.Line();
            line.type = "P";
            line.code = p[0];
            line.description = p.length > 1 ? p[1] : "";
            // number, description, quantity, type (cus / SMENU), amount (rate × quantity); the service-info
            // popup's parts send their group code where the quantity goes: one of them
            line.qty = p.length > 2 ? number(p[2]) : 0;
            if (line.qty <= 0) {
                line.group = p.length > 2 ? p[2].trim() : "";
                line.qty = 1;
            }
            double amount = p.length > 4 ? number(p[4]) : 0;
            line.rate = amount / line.qty;
            lines.add(line);
        }
        for (String[] l : records(labours)) {
            Data.Line line = new Data.Line();
            line.type = "L";
            line.code = l[0];
            line.description = l.length > 1 ? l[1] : "";
            line.rate = l.length > 2 ? number(l[2]) : 0;
            lines.add(line);
        }
        return lines;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * SaveJCDetailsRequest: the fields (AES, by the app's names) go into the card's fields, the demands
     * as "Demand <Sno>" = "code / description / customer voice", the labours as "Labour <code>" =
     * amount, the pictures (MediaBase64String, or ServerFilePath for files already on a server) into
     * its files by MediaType. {result, message}.
     */
    static Object saveDetails(Request request, State state) throws Exception {
        JsonObject body = request.json();
        Map<String, String> f = decrypt(state, body);
        Data.JobCard card = state.jobCards.get(f.getOrDefault("JobCardNo", ""));
        if (card == null || !card.dealer.equals(f.get("DealerMapCd"))) {
            return Reply.result(false, "No job card " + f.getOrDefault("JobCardNo", ""));
        }
        synchronized (card) {
            card.fields.putAll(f);
            card.approvalStatus = f.getOrDefault("ApprovalStatus", card.approvalStatus);
            for (Map<String, String> d : decryptList(state, body, "DemandPartsDetails")) {
                card.fields.put("Demand " + d.get("Sno"), d.get("DemandCode") + " / " + d.get("Description") + " / "
                        + d.get("CustomerVoice"));
            }
            for (Map<String, String> l : decryptList(state, body, "LabourDetails")) {
                card.fields.put("Labour " + l.get("LabourCode"), l.get("Amount"));
            }
            int stored = 0;
            for (JsonElement e : body.has("MediaDetails") ? body.getAsJsonArray("MediaDetails") : new com.google.gson.JsonArray()) {
                JsonObject m = e.getAsJsonObject();
                Map<String, String> media = decrypt(state, m);
                String base64 = Request.str(m, "MediaBase64String");
                String slot = media.getOrDefault("MediaType", "");
                if (!base64.isEmpty()) {
                    String name = media.getOrDefault("FileName", "").replaceAll("^.*/", "");
                    Path file = folder().resolve(card.jobCardNo + "-" + slot.replaceAll("\\W", "_") + "-" + name);
                    Files.write(file, Base64.getMimeDecoder().decode(base64));
                    card.files.put(slot, file.toString());
                    stored++;
                } else if (!media.getOrDefault("ServerFilePath", "").isEmpty()) {
                    card.files.put(slot, media.get("ServerFilePath"));
                    stored++;
                }
            }
            return Reply.result(true, "Job card " + card.jobCardNo + " saved with " + stored + " media files");
        }
    }

    /**
     * RecallFinalDataRequest{PN_VIN, PN_RCAMP_PIC_FLAG "B" before / "A" after} → {result, message, code}: the flag is
     * kept on the vehicle's open card once the server holds the set's pictures for the VIN (RecallRoutes' slots:
     * 5 "RecallBefore_*", 6 "RecallAfter_*"), code 200; otherwise refused with code 400 and the reason.
     */
    static Object finalData(Request request, State state) {
        JsonObject body = request.json();
        String vin = Request.str(body, "PN_VIN"), flag = Request.str(body, "PN_RCAMP_PIC_FLAG");
        Data.Vehicle v = VehicleRoutes.vehicleByVin(state, vin);
        Data.JobCard open = null;
        synchronized (state.jobCards) {
            for (Data.JobCard c : state.jobCards.values()) {
                if (v != null && c.status.equals("Open") && VehicleRoutes.normal(c.regNo).equals(VehicleRoutes.normal(v.regNo))) open = c;
            }
        }
        String set = flag.equals("A") ? "RecallAfter_" : "RecallBefore_";
        int needed = flag.equals("A") ? 6 : 5, held = 0;
        Map<String, Path> files = v == null ? null : state.recall.recallFiles.get(v.vin);
        if (files != null) {
            synchronized (files) {
                for (String slot : files.keySet()) if (slot.startsWith(set)) held++;
            }
        }
        String refusal = open == null ? "No open job card for VIN " + vin
                : held < needed ? "Recall pictures " + (flag.equals("A") ? "after" : "before") + " repair: " + held + " of "
                        + needed + " uploaded for VIN " + vin : "";
        Map<String, Object> answer = Reply.result(refusal.isEmpty(),
                refusal.isEmpty() ? "Recall pictures of " + open.jobCardNo + " marked" : refusal);
        if (refusal.isEmpty()) open.fields.put("PN_RCAMP_PIC_FLAG", flag);
        answer.put("code", refusal.isEmpty() ? 200 : 400);
        return answer;
    }

    /**
     * JcPdf (AES but the two pictures) → JcPdfResponse{result, message, serverFilePath}: makes the
     * card's PDF from what the server holds (with the scratch and fuel pictures sent) and keeps it.
     */
    static Object pdfUrl(Request request, State state) throws Exception {
        JsonObject body = request.json();
        Map<String, String> f = decrypt(state, body);
        Data.JobCard card = state.jobCards.get(f.getOrDefault("JobCardNo", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (card == null || !card.dealer.equals(f.get("DealerMapCd"))) {
            answer.put("result", "failure");
            answer.put("message", "No job card " + f.getOrDefault("JobCardNo", ""));
            answer.put("serverFilePath", "");
            return answer;
        }
        synchronized (card) {
            for (String picture : new String[] {"ScrachBase64String", "FuelIndicatorBase64String"}) {
                String base64 = Request.str(body, picture);
                if (base64.isEmpty()) continue;
                Path file = folder().resolve(card.jobCardNo + "-" + picture + ".jpg");
                Files.write(file, Base64.getMimeDecoder().decode(base64));
                card.files.put(picture, file.toString());
            }
            Path pdf = folder().resolve(card.jobCardNo + ".pdf");
            Files.write(pdf, pdf(state, card));
            card.files.put("pdf", pdf.toString());
        }
        answer.put("result", "success");
        answer.put("message", "");
        answer.put("serverFilePath", "~/" + PDF_ROUTE + "?jc=" + card.jobCardNo);
        return answer;
    }

    /** The PDF last made for the job card "jc" and stored in its files under this name (getJCPDFUrl's, getInvoicePDFUrl's). */
    static Object storedPdf(Request request, State state, String name) throws Exception {
        Data.JobCard card = state.jobCards.get(request.param("jc"));
        String path = card == null ? null : card.files.get(name);
        if (path == null) return Reply.text(404, "no " + name + " for job card " + request.param("jc"));
        return new Reply(200, "application/pdf", Files.readAllBytes(Path.of(path)));
    }

    /** The job card on an A4 page: header, vehicle and customer, demands, parts and labours with totals. */
    static byte[] pdf(State state, Data.JobCard card) throws Exception {
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, card.regNo);
        Data.Customer owner = v == null ? null : VehicleRoutes.customer(state, v.customer);
        Data.Dealer dealer = state.dealer(card.dealer);
        Map<String, String> f = card.fields;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document(PageSize.A4, 36, 36, 36, 36);
        PdfWriter.getInstance(doc, out);
        doc.open();
        Font title = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD), plain = new Font(Font.FontFamily.HELVETICA, 9);
        doc.add(new Paragraph("Job Card " + card.jobCardNo, title));
        doc.add(new Paragraph((dealer == null ? card.dealer : dealer.name + " (" + dealer.dealerCode + ")")
                + ", location " + card.location, plain));
        doc.add(new Paragraph("Opened: " + card.opened + "   Promised: " + card.promised + "   Service: " + card.serviceType
                + "   Status: " + card.status, plain));
        doc.add(new Paragraph("Vehicle: " + card.regNo + "   " + (v == null ? "" : v.model + " " + v.variant + "   VIN " + v.vin)
                + "   Odometer: " + f.getOrDefault("omr", ""), plain));
        doc.add(new Paragraph("Customer: " + f.getOrDefault("CustomerName", owner == null ? "" : owner.name) + "   "
                + (owner == null ? "" : owner.mobile) + "   " + f.getOrDefault("email", ""), plain));
        doc.add(new Paragraph("Service advisor: " + AppointmentRoutes.advisorName(state, card.dealer, card.advisor)
                + "   Bay: " + f.getOrDefault("bay_cd", "") + "   Group: " + f.getOrDefault("group_cd", "")
                + "   Technician: " + f.getOrDefault("tech_cd", "") + "   Approval: " + card.approvalStatus, plain));
        doc.add(new Paragraph("Pick-up: " + f.getOrDefault("Pick_Typ", "") + " " + f.getOrDefault("Pick_Dat", "") + " "
                + f.getOrDefault("Pick_Loc", "") + " " + f.getOrDefault("Pick_Drv", "") + "   Wash: " + f.getOrDefault("wash_Type", ""), plain));
        doc.add(new Paragraph("Demands", title));
        int n = 1;
        for (String[] d : records(f.getOrDefault("demand_ins_str", ""))) {
            doc.add(new Paragraph(n++ + ". " + d[0] + " " + (d.length > 1 ? d[1] : "")
                    + (d.length > 3 && !d[3].isEmpty() ? "  (" + d[3] + ")" : ""), plain));
        }
        PdfPTable table = new PdfPTable(new float[] {1, 2, 5, 1, 2, 2});
        table.setWidthPercentage(100);
        table.setSpacingBefore(8);
        for (String head : new String[] {"Type", "Code", "Description", "Qty", "Rate", "Amount"}) table.addCell(new Phrase(head, plain));
        double parts = 0, labour = 0;
        for (Data.Line line : card.lines) {
            if (line.status.equals("R")) continue;
            double amount = line.qty * line.rate;
            if (line.type.equals("P")) parts += amount; else labour += amount;
            table.addCell(new Phrase(line.type.equals("P") ? "Part" : "Labour", plain));
            table.addCell(new Phrase(line.code, plain));
            table.addCell(new Phrase(line.description, plain));
            table.addCell(right(EstimateRoutes.money(line.qty), plain));
            table.addCell(right(EstimateRoutes.money(line.rate), plain));
            table.addCell(right(EstimateRoutes.money(amount), plain));
        }
        doc.add(table);
        doc.add(new Paragraph("Parts: " + EstimateRoutes.money(parts) + "   Labour: " + EstimateRoutes.money(labour) + "   Estimate: " + EstimateRoutes.money(parts + labour), title));
        for (String picture : new String[] {"ScrachBase64String", "FuelIndicatorBase64String"}) {
            String path = card.files.get(picture);
            if (path == null) continue;
            try {
                Image image = Image.getInstance(Files.readAllBytes(Path.of(path)));
                image.scaleToFit(240, 160);
                doc.add(image);
            } catch (Exception e) {
                doc.add(new Paragraph("(picture " + picture + " unreadable)", plain));
            }
        }
        doc.close();
        return out.toByteArray();
    }

    private static PdfPCell right(String text, Font font) {
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        return cell;
    }

    /** Every string field decrypted ("" stays ""; a value that is no ciphertext stays as sent). */
    private static Map<String, String> decrypt(State state, JsonObject body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonPrimitive() || e.getKey().endsWith("Base64String")) continue;
            String value = e.getValue().getAsString();
            try {
                fields.put(e.getKey(), value.isEmpty() ? "" : state.aes.decrypt(value));
            } catch (Exception notEncrypted) {
                fields.put(e.getKey(), value);
            }
        }
        return fields;
    }

    private static List<Map<String, String>> decryptList(State state, JsonObject body, String key) {
        List<Map<String, String>> list = new ArrayList<>();
        if (!body.has(key) || !body.get(key).isJsonArray()) return list;
        for (JsonElement e : body.getAsJsonArray(key)) list.add(decrypt(state, e.getAsJsonObject()));
        return list;
    }

    private static synchronized Path folder() throws Exception {
        if (files == null) {
            files = Files.createTempDirectory("stub-jobcards");
            files.toFile().deleteOnExit();
        }
        return files;
    }
}
