/*
 * Records microphone audio on a worker thread of its own. startRecording opens and starts the
 * AudioRecord on the caller's thread, then starts a worker that copies buffers into memory while
 * the shared recording flag stays set. stopRecording only clears that flag. The worker then writes
 * a WAV header and the PCM to the file, and posts the outcome to the listener. The worker field
 * tells a current worker from an older one, so a stop followed quickly by a new start can't leave
 * two loops writing.
 */
package in.mtab.android.marutisuzuki.speech_recognition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone as 16 kHz mono 16-bit PCM (LINEAR16, what the speech request's Config
 * declares) into "<fileName>.wav" in the app's music folder. The listener hears, on the main
 * thread, once stopRecording has been called.
 */
public class RecordingHelper {

    public interface RecordingListener {
        void onRecordingFailed(Exception e);

        void onRecordingSucceeded(File output);
    }

    /**
     * Samples per second; at 2 bytes per mono sample this is 32000 bytes of audio per second.
     */
    private static final int SAMPLE_RATE = 16000;
    private static RecordingHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String fileName = "audio";
    /**
     * Volatile because startRecording and stopRecording write these fields on the caller's thread
     * while the worker loop reads them.
     */
    private volatile boolean recording;
    private volatile Thread worker;

    public static RecordingHelper getInstance() {
        if (instance == null) {
            instance = new RecordingHelper();
        }
        return instance;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @SuppressLint("MissingPermission")
    public void startRecording(Context context, RecordingListener listener) {
        // A start while a recording is running is ignored, and the listener is not called.
        if (recording) {
            return;
        }
        File output = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), fileName + ".wav");
        // At least 16000 bytes, which is half a second of audio at 32000 bytes per second, even
        // when the device's minimum buffer is smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            try {
                audioRecord.startRecording();
            } catch (RuntimeException e) {
                // Releases the recorder when starting it fails, so the microphone is not held,
                // then rethrows to the report below.
                audioRecord.release();
                throw e;
            }
        } catch (Exception e) {
            // This early failure reaches the listener at once on the caller's thread, not through
            // mainHandler.
            listener.onRecordingFailed(e);
            return;
        }
        // Set before the thread starts, so the loop condition already holds on its first check.
        recording = true;
        Thread thread = new Thread(() -> record(audioRecord, bufferSize, output, listener));
        worker = thread;
        thread.start();
    }

    public void stopRecording() {
        recording = false;
    }

    private void record(AudioRecord audioRecord, int bufferSize, File output, RecordingListener listener) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        try {
            // Exits when stopped, or when a later start has replaced worker. That happens after
            // stopRecording followed by a new startRecording before this loop saw the cleared
            // flag.
            while (recording && worker == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    pcm.write(buffer, 0, read);
                }
            }
            audioRecord.stop();
            // All audio stays in memory until here; one minute is 1,920,000 bytes.
            writeWav(pcm.toByteArray(), output);
            mainHandler.post(() -> listener.onRecordingSucceeded(output));
        } catch (Exception e) {
            // Only the current worker clears the flag, so an older worker's failure can't stop a
            // newer recording.
            if (worker == Thread.currentThread()) {
                recording = false;
            }
            mainHandler.post(() -> listener.onRecordingFailed(e));
        } finally {
            audioRecord.release();
        }
    }

    private static void writeWav(byte[] pcm, File output) throws IOException {
        output.getParentFile().mkdirs();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte little-endian header: RIFF size is the file length minus 8, then a 16-byte fmt
        // chunk (PCM format 1, 1 channel, 16000 Hz, 32000 bytes/s, block align 2, 16 bits). For
        // 32000 PCM bytes the size field is 32036 and the file is 32044 bytes.
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(header.array());
            out.write(pcm);
        }
    }
}
