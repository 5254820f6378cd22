/*
 * Checks that a customer's spoken demand reaches the demand screen as text. A sentence is turned
 * into raw audio and fed to the app's recorder through Robolectric's ShadowAudioRecord. The test
 * then checks that the transcript appears in the speech dialog's answer field, in its suggestion
 * spinner and finally on the demand's row. A popular demand is picked first because the mic button
 * sits on a demand row, so the row list must hold one entry before the dialog opens.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;

/** Job 9: the customer's voice for a demand, recorded in SpeechDialog2 and transcribed by the speech server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerVoiceTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        // The audio source is cleared before Host.stop so that a later test never reads this
        // test's samples.
        ShadowAudioRecord.clearSource();
        Host.stop();
    }

    /** A spoken sentence as the microphone hands it to the recorder: 16 kHz mono 16-bit samples. */
    private static byte[] spoken(String sentence) throws Exception {
        // The synthesiser writes a WAV file, and sox converts it to headerless signed 16-bit mono
        // at 16000 Hz, the layout the recorder reads. Both temp files are deleted in the finally
        // block even when a process fails.
        File wav = File.createTempFile("spoken", ".wav"), raw = File.createTempFile("spoken", ".raw");
        try {
            // A nonzero exit code fails the test here instead of letting it go on with empty or
            // missing audio.
            assertEquals(0, new ProcessBuilder("espeak-ng", "-v", "en-us+m1", "-p", "30", "-w", wav.getPath(), sentence)
                    .inheritIO().start().waitFor());
            assertEquals(0, new ProcessBuilder("sox", wav.getPath(), "-t", "raw", "-r", "16000", "-c", "1", "-b", "16",
                    "-e", "signed", raw.getPath()).inheritIO().start().waitFor());
            return Files.readAllBytes(raw.toPath());
        } finally {
            wav.delete();
            raw.delete();
        }
    }

    @Test
    public void spokenDemandIsTranscribedAndShownInTheDialog() throws Exception {
        DemandAndRepairs screen = DemandAndRepairsTest.open();
        ListView popular = screen.findViewById(R.id.popDemList);
        Host.await(() -> popular.getAdapter() != null && popular.getAdapter().getCount() >= 4);
        popular.performItemClick(popular.getAdapter().getView(3, null, popular), 3, 3);
        ListView demands = screen.findViewById(R.id.lvdemandAndRepairs);
        Host.await(() -> demands.getChildCount() == 1);

        byte[] voice = spoken("the wipers are not working");
        AtomicInteger played = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each read hands out at most sizeInBytes of what is left, so a 32000-byte clip
                // read in 4096-byte chunks gives seven full reads and then 3328 bytes. After that
                // n is 0, and the recorder gets empty reads instead of arraycopy going out of
                // bounds.
                int n = Math.min(sizeInBytes, voice.length - played.get());
                System.arraycopy(voice, played.get(), audioData, offsetInBytes, n);
                played.addAndGet(n);
                return n;
            }
        });
        demands.getChildAt(0).findViewById(R.id.img_mic).performClick();
        Dialog speech = Host.dialog();
        TextView record = speech.findViewById(R.id.record_button);
        record.performClick();
        // Recording stops only after every sample has been consumed, so the transcript covers the
        // whole sentence.
        Host.await(() -> played.get() == voice.length);
        record.performClick();

        EditText answer = speech.findViewById(R.id.etAnswer);
        Host.await(() -> answer.getText().length() > 0);
        assertEquals("the wipers are not working", answer.getText().toString());
        Spinner suggestions = speech.findViewById(R.id.suggestionSpinner);
        assertEquals("the wipers are not working", suggestions.getAdapter().getItem(1));

        speech.findViewById(R.id.submit).performClick();
        // the demand's row shows the customer's voice
        Host.await(() -> Host.withText(demands.getChildAt(0), "the wipers are not working") != null);
    }
}
