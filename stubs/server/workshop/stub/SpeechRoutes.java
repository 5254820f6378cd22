package workshop.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;

/**
 * Speech server, in the shape of a cloud speech "recognize" call: getSpeechRecognition?key=<speech
 * key> with {audio:{content: Base64 LINEAR16, a WAV file or bare samples}, config:{encoding,
 * languageCode, sample_rate_hertz, max_alternatives}}. sox turns the audio into 16 kHz mono 16-bit
 * WAV and Debian's pocketsphinx (pocketsphinx_continuous with pocketsphinx-en-us, which must be
 * installed) transcribes it: one result per utterance heard, with one alternative, its words and
 * their mean confidence; no results when nothing was heard.
 */
final class SpeechRoutes {

    private SpeechRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.SPEECH, "getSpeechRecognition", SpeechRoutes::recognize);
    }

    /** SpeechRecognitionModel{results:[{alternatives:[{transcript, confidence}]}]}. */
    static Object recognize(Request request, State state) throws Exception {
        String key = state.data.config.speechKey;
        if (key.isEmpty() || !request.param("key").equals(key)) {
            return error(403, "The request is missing a valid API key.", "PERMISSION_DENIED");
        }
        JsonObject body = request.json();
        JsonObject config = body.has("config") ? body.getAsJsonObject("config") : new JsonObject();
        String encoding = Request.str(config, "encoding");
        // Only LINEAR16, or no encoding at all, gets past this check. The cloud recognize call
        // this route is shaped on also accepts other encodings, such as FLAC, which this stub
        // rejects with 400.
        if (!encoding.isEmpty() && !encoding.equals("LINEAR16")) {
            return error(400, "Unsupported encoding: " + encoding, "INVALID_ARGUMENT");
        }
        byte[] audio;
        try {
            audio = Base64.getDecoder().decode(
                    Request.str(body.has("audio") ? body.getAsJsonObject("audio") : new JsonObject(), "content"));
        } catch (IllegalArgumentException e) {
            return error(400, "Invalid recognition 'audio': not Base64", "INVALID_ARGUMENT");
        }
        // languageCode and max_alternatives are never read. pocketsphinx-en-us decodes all audio
        // as US English, and each result carries exactly one alternative. The cloud recognize call
        // instead uses the requested language and can return up to max_alternatives alternatives.
        int rate = config.has("sample_rate_hertz") ? config.get("sample_rate_hertz").getAsInt() : 16000;
        List<Object> results = new ArrayList<>();
        if (audio.length == 0) return answer(results);

        Path dir = Files.createTempDirectory("speech");
        try {
            Path in = dir.resolve("in"), wav = dir.resolve("16k.wav");
            Files.write(in, audio);
            List<String> sox = new ArrayList<>(List.of("sox"));
            if (audio.length >= 12 && new String(audio, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    && new String(audio, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                sox.addAll(List.of("-t", "wav", in.toString()));
            } else {
                sox.addAll(List.of("-t", "raw", "-r", String.valueOf(rate), "-e", "signed", "-b", "16", "-c", "1", in.toString()));
            }
            sox.addAll(List.of("-r", "16000", "-c", "1", "-b", "16", wav.toString()));
            if (run(sox) == null) return error(400, "Invalid recognition 'audio': not LINEAR16", "INVALID_ARGUMENT");
            String heard = run(List.of("pocketsphinx_continuous", "-time", "yes", "-infile", wav.toString()));
            if (heard == null) throw new IOException("pocketsphinx failed");
            // per utterance: the words heard, then one line "word start end probability" per word
            String transcript = "";
            double sum = 0;
            int words = 0;
            for (String line : (heard + "\n").split("\n", -1)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 4 && f[1].matches("[0-9.]+") && f[3].matches("[0-9.]+")) {
                    if (!f[0].startsWith("<") && !f[0].startsWith("[")) {
                        sum += Double.parseDouble(f[3]);
                        words++;
                    }
                    continue;
                }
                if (!transcript.isEmpty() && words > 0) results.add(result(transcript, sum / words));
                transcript = line.trim();
                sum = 0;
                words = 0;
            }
        } finally {
            try (var files = Files.list(dir)) {
                for (Path file : (Iterable<Path>) files::iterator) Files.delete(file);
            }
            Files.delete(dir);
        }
        return answer(results);
    }

    private static Map<String, Object> result(String transcript, double confidence) {
        Map<String, Object> alternative = new LinkedHashMap<>();
        alternative.put("transcript", transcript);
        alternative.put("confidence", (float) confidence);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("alternatives", List.of(alternative));
        return result;
    }

    private static Map<String, Object> answer(List<Object> results) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("results", results);
        return answer;
    }

    /** The error shape of the cloud service: {error:{code, message, status}}. */
    private static Reply error(int code, String message, String status) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        error.put("status", status);
        return new Reply(code, "application/json; charset=utf-8",
                StubServer.GSON.toJson(Map.of("error", error)).getBytes(StandardCharsets.UTF_8));
    }

    /** The program's standard output, or null when it fails. */
    private static String run(List<String> command) throws Exception {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroy();
            return null;
        }
        return p.exitValue() == 0 ? out : null;
    }
}
