package workshop.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Recall pictures and the invoice PDF.
 * On the config server (the recall image server shares its base): upLoadRecallImage takes one file
 * whose form field is "<VIN>_<slot>" (e.g. "RecallBefore_Front Left", "RecallAfter_Video"), stores it
 * in a run-time folder under the slot's name for the VIN (and in the files of the vehicle's open job
 * card) and answers its path "~/RecallImages/<VIN>/<file>" ({result, message, code,
 * RecallImageDetails [{ImageUrl, ImageName}], RecallVideoDetails [{VideoUrl, VideoName}]}, a .mp4 is a
 * video); the files are served back under the config base.
 * On the CMS: getInvoicePDFUrl (AES-encrypted fields) makes the invoice of a billed (or closed) job
 * card with iText from the card's lines, keeps it as the card's file "Invoice" and answers
 * {result "SUCCESS", message, serverFilePath "~/invoicePdf?jc=<jc>"}, which the CMS serves.
 */
final class RecallRoutes {
    static final String RECALL_FOLDER = "RecallImages/", INVOICE_FOLDER = "Invoices/";
    /** The invoice's route on the CMS (downloadPdf's path without "~/"): "invoicePdf?jc=<number>". */
    static final String INVOICE_ROUTE = "invoicePdf";

    private RecallRoutes() {
    }

    static void register(Router router, String configPrefix) {
        router.on(configPrefix, "upLoadRecallImage", RecallRoutes::upload);
        router.fallback(configPrefix, RecallRoutes::file);
        router.on(StubServer.CMS, "getInvoicePDFUrl", RecallRoutes::invoice);
        router.on(StubServer.CMS, INVOICE_ROUTE, (request, state) -> JobCardOpenRoutes.storedPdf(request, state, "Invoice"));
    }

    /** What these routes keep while the server runs (State.recall). */
    static final class Store {
        /** Recall files by VIN: slot → path (slots in upload order, a later upload replaces the file). */
        final Map<String, Map<String, Path>> recallFiles = new ConcurrentHashMap<>();
        private Path folder;

        /** The run-time folder of the stored and made files. */
        synchronized Path folder() throws IOException {
            if (folder == null) {
                folder = Files.createTempDirectory("stub-recall-");
                folder.toFile().deleteOnExit();
            }
            return folder;
        }
    }

    /** RecallImageViewModel's multipart: the file under "<VIN>_<slot>", and "fileName". */
    static Object upload(Request request, State state) throws Exception {
        Request.Part file = null;
        String field = "";
        for (Map.Entry<String, Request.Part> p : request.parts().entrySet()) {
            if (!p.getValue().filename.isEmpty()) {
                field = p.getKey();
                file = p.getValue();
            }
        }
        int cut = field.indexOf('_');
        String vin = cut < 0 ? "" : field.substring(0, cut), slot = cut < 0 ? "" : field.substring(cut + 1);
        Data.Vehicle vehicle = VehicleRoutes.vehicleByVin(state, vin);
        if (file == null || file.bytes.length == 0) return uploadAnswer("failure", "No picture received", null, "");
        if (vehicle == null || slot.isEmpty()) return uploadAnswer("failure", "Unknown VIN " + vin, null, "");
        String name = file.filename.toLowerCase(Locale.ROOT);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = RECALL_FOLDER + vehicle.vin + "/" + slot.replaceAll("[^A-Za-z0-9_-]", "_") + extension;
        Path stored = state.recall.folder().resolve(path);
        Files.createDirectories(stored.getParent());
        Files.write(stored, file.bytes);
        state.recall.recallFiles.computeIfAbsent(vehicle.vin, v -> Collections.synchronizedMap(new LinkedHashMap<>()))
                .put(slot, stored);
        Data.JobCard open = openJobCard(state, vehicle.regNo);
        if (open != null) {
            synchronized (open) {
                open.files.put(slot, stored.toString());
            }
        }
        return uploadAnswer("success", "File uploaded", extension.equals(".mp4") ? "video" : "image", slot, path);
    }

    private static Map<String, Object> uploadAnswer(String result, String message, String kind, String slot, String... path) {
        List<Map<String, String>> images = new ArrayList<>(), videos = new ArrayList<>();
        if (kind != null) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put(kind.equals("video") ? "VideoUrl" : "ImageUrl", "~/" + path[0]);
            item.put(kind.equals("video") ? "VideoName" : "ImageName", slot);
            (kind.equals("video") ? videos : images).add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("message", message);
        answer.put("code", result.equals("success") ? "200" : "400");
        answer.put("RecallImageDetails", images);
        answer.put("RecallVideoDetails", videos);
        return answer;
    }

    /** The vehicle's job card that is still open, if any. */
    static Data.JobCard openJobCard(State state, String regNo) {
        synchronized (state.jobCards) {
            for (Data.JobCard c : state.jobCards.values()) {
                if (c.regNo.equals(regNo) && c.status.equalsIgnoreCase("Open")) return c;
            }
        }
        return null;
    }

    /** JcInvoicePdf: the invoice of the dealer's billed job card. */
    static Object invoice(Request request, State state) throws Exception {
        Map<String, String> f = PdiRoutes.decrypt(state, request.json());
        String number = f.getOrDefault("JobCardNo", "");
        Data.JobCard jc = state.jobCards.get(number);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "failure");
        answer.put("serverFilePath", "");
        if (jc == null || !jc.dealer.equals(f.get("DealerMapCd"))) {
            answer.put("message", "No job card " + number + " at this dealer");
            return answer;
        }
        if (!jc.status.equalsIgnoreCase("Billed") && !jc.status.equalsIgnoreCase("Closed")) {
            answer.put("message", "Job card " + number + " is not billed yet");
            return answer;
        }
        String path = INVOICE_FOLDER + "Invoice_" + number + ".pdf";
        Path made = state.recall.folder().resolve(path);
        Files.createDirectories(made.getParent());
        synchronized (jc) {
            Files.write(made, invoicePdf(state, jc));
            jc.files.put("Invoice", made.toString());
        }
        answer.put("result", "SUCCESS");
        answer.put("message", "");
        answer.put("serverFilePath", "~/" + INVOICE_ROUTE + "?jc=" + number);
        return answer;
    }

    /** The invoice: dealer, job card and vehicle, one row per line not removed by the customer, the total. */
    static byte[] invoicePdf(State state, Data.JobCard jc) throws Exception {
        Data.Dealer dealer = state.dealer(jc.dealer);
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(state, jc.regNo);
        Data.Customer owner = v == null ? null : VehicleRoutes.customer(state, v.customer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        Font bold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14);
        document.add(new Paragraph("TAX INVOICE " + jc.jobCardNo, bold));
        document.add(new Paragraph("Dealer: " + (dealer == null ? jc.dealer : dealer.name + " (" + dealer.dealerCode + ")")
                + ", location " + jc.location));
        document.add(new Paragraph("Job card: " + jc.jobCardNo + "   Opened: " + jc.opened + "   Service: " + jc.serviceType
                + "   Status: " + jc.status));
        document.add(new Paragraph("Vehicle: " + jc.regNo + (v == null ? "" : "   VIN " + v.vin + "   " + v.model + " " + v.variant)));
        document.add(new Paragraph("Customer: " + (owner == null ? "" : owner.name + ", " + owner.mobile)));
        document.add(new Paragraph(" "));
        PdfPTable table = new PdfPTable(new float[] {1, 3, 6, 1.5f, 2, 2.5f});
        table.setWidthPercentage(100);
        for (String head : new String[] {"Type", "Code", "Description", "Qty", "Rate", "Amount"}) {
            table.addCell(new Phrase(head, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10)));
        }
        double parts = 0, labour = 0;
        for (Data.Line line : jc.lines) {
            if (line.status.equals("R")) continue;
            double amount = line.qty * line.rate;
            if (line.type.equals("P")) parts += amount;
            else labour += amount;
            table.addCell(line.type.equals("P") ? "Part" : "Labour");
            table.addCell(line.code);
            table.addCell(line.description);
            table.addCell(amountCell(qty(line.qty)));
            table.addCell(amountCell(EstimateRoutes.money(line.rate)));
            table.addCell(amountCell(EstimateRoutes.money(amount)));
        }
        document.add(table);
        document.add(new Paragraph("Parts: " + EstimateRoutes.money(parts) + "   Labour: " + EstimateRoutes.money(labour)));
        document.add(new Paragraph("Invoice total: " + EstimateRoutes.money(parts + labour), bold));
        document.close();
        return out.toByteArray();
    }

    private static PdfPCell amountCell(String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        return cell;
    }

    private static String qty(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A stored recall file, under the config base. */
    static Object file(Request request, State state) throws Exception {
        if (!request.name.startsWith(RECALL_FOLDER)) {
            return Reply.text(404, "no route: " + request.prefix + " " + request.name);
        }
        Path root = state.recall.folder(), file = root.resolve(request.name).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) return Reply.text(404, "no file: " + request.name);
        String name = request.name.toLowerCase(Locale.ROOT);
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        return new Reply(200, type, Files.readAllBytes(file));
    }
}
