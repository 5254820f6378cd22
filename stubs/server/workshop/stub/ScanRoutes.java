package workshop.stub;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

/**
 * Scan server (plate and VIN reading), every call with "Authorization: Bearer <scan token>" (401
 * otherwise): upLoadImage (multipart: file, fileName, imageType) stores the picture and starts the
 * OCR (Debian's tesseract, in the background); getPrediction (jobId) answers the job's status and
 * characters; submitRegistrationWithOutChange / submitRegistrationWithChange record the accepted or
 * corrected text. GET "image/<jobId>" serves the stored picture (the imageCropUrl). On the DIY
 * server: postFraudDetectionReport records the report.
 */
final class ScanRoutes {
    /** Longest wait of getPrediction for a running OCR: the app asks once, 1 s after the upload. */
    static final long WAIT_MS = 20_000;
    /** A character read at this tesseract confidence or more gets accuracy "99" (black, locked in the app). */
    static final double SURE = 90;
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final Pattern CHAR = Pattern.compile(
            "<span class='ocrx_cinfo' title='[^']*?x_conf ([0-9.]+)'>([^<]*)</span>");
    private static Path imageDir;

    private ScanRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.SCAN, "upLoadImage", ScanRoutes::upLoadImage);
        router.on(StubServer.SCAN, "getPrediction", ScanRoutes::getPrediction);
        router.on(StubServer.SCAN, "submitRegistrationWithOutChange", ScanRoutes::submitWithoutChange);
        router.on(StubServer.SCAN, "submitRegistrationWithChange", ScanRoutes::submitWithChange);
        router.fallback(StubServer.SCAN, ScanRoutes::image);
        router.on(StubServer.DIY_AZURE, "postFraudDetectionReport", ScanRoutes::fraudReport);
    }

    /** One upload and its reading; status INPROGRESS, Complete, NOTRECOGNIZED or FAILED. */
    static final class Job {
        final String id, fileName, imageType, contentType;
        final Path image;
        volatile CompletableFuture<Void> ocr;
        volatile String status = "INPROGRESS", message = "", text = "";
        volatile List<Map<String, String>> prediction = new ArrayList<>();
        /** The text the user accepted (predictionOk) or typed; "" until submitted. */
        volatile String accepted = "";
        volatile boolean changed;

        Job(String id, String fileName, String imageType, String contentType, Path image) {
            this.id = id;
            this.fileName = fileName;
            this.imageType = imageType;
            this.contentType = contentType;
            this.image = image;
        }
    }

    /** ScanImageViewResponse{jobId, msg ("success" is what the app accepts), responseCode}. */
    static Object upLoadImage(Request request, State state) throws IOException {
        Reply denied = checkToken(request, state);
        if (denied != null) return denied;
        Map<String, Request.Part> parts = request.parts();
        Request.Part file = parts.get("file");
        if (file == null || file.bytes.length == 0) return uploadAnswer("", "No image received", "400");
        String fileName = parts.containsKey("fileName") ? parts.get("fileName").text().trim() : file.filename;
        String imageType = parts.containsKey("imageType") ? parts.get("imageType").text().trim() : "";
        String id = String.format("SCN%06d", SEQ.incrementAndGet());
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        Path image = imageDir().resolve(id + ext);
        Files.write(image, file.bytes);
        image.toFile().deleteOnExit();
        Job job = new Job(id, fileName, imageType, file.contentType, image);
        state.scanJobs.put(id, job);
        job.ocr = CompletableFuture.runAsync(() -> read(job));
        return uploadAnswer(id, "success", "200");
    }

    /** GetPredictionData{jobStatus, responseCode, prediction: [{accuracy, char, textColor}], imageCropUrl, msg}. */
    static Object getPrediction(Request request, State state) throws Exception {
        Reply denied = checkToken(request, state);
        if (denied != null) return denied;
        Job job = state.scanJobs.get(request.param("jobId"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (job == null) {
            answer.put("jobStatus", "FAILED");
            answer.put("responseCode", "404");
            answer.put("prediction", new ArrayList<>());
            answer.put("imageCropUrl", "");
            answer.put("msg", "No scan job " + request.param("jobId"));
            return answer;
        }
        try {
            job.ocr.get(WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // still reading: INPROGRESS below
        }
        answer.put("jobStatus", job.status);
        answer.put("responseCode", "200");
        answer.put("prediction", job.status.equals("Complete") ? job.prediction : new ArrayList<>());
        answer.put("imageCropUrl", state.settings.base(StubServer.SCAN) + "image/" + job.id);
        answer.put("msg", job.status.equals("INPROGRESS") ? "Image recognition is in progress" : job.message);
        return answer;
    }

    /** InPutRequestWithoutChnage{jobId, predictionOk} → InPutSuccess{msg ("Success" lets the app go on), responseCode}. */
    static Object submitWithoutChange(Request request, State state) {
        Reply denied = checkToken(request, state);
        if (denied != null) return denied;
        JsonObject body = request.json();
        Job job = state.scanJobs.get(Request.str(body, "jobId"));
        if (job == null) return inputAnswer("No scan job " + Request.str(body, "jobId"), "404");
        if (!job.status.equals("Complete")) return inputAnswer("Nothing was read from this image", "400");
        if (!"true".equals(Request.str(body, "predictionOk"))) return inputAnswer("Prediction not confirmed", "400");
        job.accepted = job.text;
        job.changed = false;
        return inputAnswer("Success", "200");
    }

    /** InPutRequestWithChnage{jobId, userInput} → InPutSuccess; the input is kept upper case without spaces. */
    static Object submitWithChange(Request request, State state) {
        Reply denied = checkToken(request, state);
        if (denied != null) return denied;
        JsonObject body = request.json();
        Job job = state.scanJobs.get(Request.str(body, "jobId"));
        if (job == null) return inputAnswer("No scan job " + Request.str(body, "jobId"), "404");
        String input = VehicleRoutes.normal(Request.str(body, "userInput"));
        if (input.isEmpty()) return inputAnswer("Please enter the " + label(job), "400");
        job.accepted = input;
        job.changed = true;
        return inputAnswer("Success", "200");
    }

    /** GET scan/image/<jobId>: the uploaded picture. */
    static Object image(Request request, State state) throws IOException {
        Job job = request.name.startsWith("image/") ? state.scanJobs.get(request.name.substring(6)) : null;
        if (job == null) return Reply.text(404, "no route: " + request.prefix + " " + request.name);
        String type = job.contentType.matches("image/[a-z]+.*") ? job.contentType
                : job.fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        return new Reply(200, type, Files.readAllBytes(job.image));
    }

    /** FDRRequestModel (12 strings) → FDRResponse{code "200", message, result: the report number}. */
    static Object fraudReport(Request request, State state) {
        JsonObject body = request.json();
        Map<String, String> fields = new LinkedHashMap<>();
        for (String key : body.keySet()) {
            fields.put(key, Request.str(body, key));
        }
        if (state.user(fields.getOrDefault("UserID", "")) == null) {
            return Reply.coded("400", "Unknown user: " + fields.getOrDefault("UserID", ""), "");
        }
        synchronized (state.fraudReports) {
            state.fraudReports.add(fields);
            return Reply.coded("200", "Fraud detection report saved", String.format("FDR%06d", state.fraudReports.size()));
        }
    }

    /**
     * Runs tesseract on the job's picture and fills the job: one text line first (psm 7); when that
     * reads nothing, a block (6: two-line plates) and then sparse text (11: tilted plates).
     */
    static void read(Job job) {
        try {
            List<Map<String, String>> prediction = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            for (String psm : blank(job.image) ? new String[0] : new String[] {"7", "6", "11"}) {
                Matcher m = CHAR.matcher(tesseract(job.image, psm));
                while (m.find()) {
                    String c = m.group(2).toUpperCase();
                    if (!c.matches("[A-Z0-9]")) continue;
                    double conf = Double.parseDouble(m.group(1));
                    Map<String, String> value = new LinkedHashMap<>();
                    value.put("accuracy", conf >= SURE ? "99" : String.valueOf((int) conf));
                    value.put("char", c);
                    value.put("textColor", conf >= SURE ? "#000000" : "#FF0000");
                    prediction.add(value);
                    text.append(c);
                }
                if (!prediction.isEmpty()) break;
            }
            job.text = text.toString();
            job.prediction = prediction;
            job.message = prediction.isEmpty() ? "Image not recognized, please capture the " + label(job) + " again" : "success";
            job.status = prediction.isEmpty() ? "NOTRECOGNIZED" : "Complete";
        } catch (Exception e) {
            job.message = "Image recognition failed: " + e.getMessage();
            job.status = "FAILED";
        }
    }

    /** Whether the picture is one flat colour (a covered lens): tesseract's line mode reads that empty line as letters. */
    private static boolean blank(Path image) throws IOException {
        BufferedImage picture = ImageIO.read(image.toFile());
        if (picture == null) return false;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getRGB(x, y) != picture.getRGB(0, 0)) return false;
            }
        }
        return true;
    }

    /** tesseract's hOCR of a picture, with a confidence per character, A-Z0-9 only. */
    private static String tesseract(Path image, String psm) throws Exception {
        Process p = new ProcessBuilder("tesseract", image.toString(), "stdout", "--psm", psm,
                // the space stays allowed: without it the first character after a gap reads unsure
                "-c", "tessedit_char_whitelist=ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ",
                "-c", "hocr_char_boxes=1", "hocr")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String hocr = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            p.destroy();
            throw new IOException("tesseract failed");
        }
        return hocr;
    }

    private static String label(Job job) {
        return job.imageType.equalsIgnoreCase("VIN") ? "VIN" : "registration number";
    }

    /** null when the request carries the data's scan token, else the 401 answer. */
    private static Reply checkToken(Request request, State state) {
        String token = state.data.config.scanBearerToken;
        if (!token.isEmpty() && request.header("Authorization").equals("Bearer " + token)) return null;
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("msg", "Unauthorized");
        answer.put("responseCode", "401");
        return new Reply(401, "application/json; charset=utf-8",
                StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> uploadAnswer(String jobId, String msg, String code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("jobId", jobId);
        answer.put("msg", msg);
        answer.put("responseCode", code);
        return answer;
    }

    private static Map<String, Object> inputAnswer(String msg, String code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", msg);
        answer.put("responseCode", code);
        return answer;
    }

    private static synchronized Path imageDir() throws IOException {
        if (imageDir == null) {
            imageDir = Files.createTempDirectory("stub-scan-");
            imageDir.toFile().deleteOnExit();
        }
        return imageDir;
    }
}
