/*
 * Checks the connected-car service request screen opened from the dashboard tile. The helpers run
 * each part of the form the way the screen expects. vehicleByPlate passes a plate picture through
 * the scanner and capture screens and hands each activity result back by hand. concern picks a row
 * from the concern dialog, photo answers a camera request by writing a JPEG to the requested Uri,
 * and voice feeds a paced tone to the audio recorder. The first test fills everything, then checks
 * the mail intent, the stored record and the report mail. The second walks the checks made on
 * submit, in order.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import com.google.zxing.integration.android.IntentIntegrator;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.dialogs.ConcernListDialog;
import in.mtab.android.marutisuzuki.dialogs.SpeechDialog2;
import workshop.stub.Records;

/** The connected-car service request (job 19): the dashboard's tile, vehicle, concern, photos, voice, submit. */
@RunWith(RobolectricTestRunner.class)
public class SuzukiConnectRequestActivityTest {

    @Before
    public void boot() throws Exception {
        // Camera and mail apps are registered so that the screen's camera and mail intents resolve
        // to something.
        Host.boot();
        // the tablet's camera and mail apps
        Host.phoneApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera");
        Host.phoneApp(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/html"), "mail");
        Host.phoneApp(new Intent(Intent.ACTION_SEND).setType("text/html"), "mail");
    }

    @After
    public void stop() {
        // The audio source set by voice is static, so it is cleared here or it would carry into
        // the next test.
        ShadowAudioRecord.clearSource();
        Host.stop();
    }

    private static SuzukiConnectRequestActivity requestScreen() throws Exception {
        MainDashActivity dash = LoggedIn.dashboard("SA001", "sa123");
        // The tile click starts the request screen, and LoggedIn.next builds that started
        // activity.
        dash.findViewById(ResourceIds.layoutSuzukiConnect).performClick();
        return LoggedIn.next(dash, SuzukiConnectRequestActivity.class);
    }

    /** The vehicle by its number plate: the scanner's picture, the number read and submitted, handed back. */
    private static void vehicleByPlate(SuzukiConnectRequestActivity connect, String plate) throws Exception {
        connect.findViewById(ResourceIds.scanButton).performClick();
        // The scan button starts the scanner for a result, and its "RedirectedFrom" extra marks
        // this screen as the caller.
        Intent scan = shadowOf(connect).getNextStartedActivityForResult().intent;
        assertEquals("SuzukiConnect", scan.getStringExtra("RedirectedFrom"));
        MyScannerActivity scanner = Robolectric.buildActivity(MyScannerActivity.class, scan).setup().get();
        Intent picture = Scan.capture(scanner, plate);
        CapturedImageViewActivity captured = Robolectric.buildActivity(CapturedImageViewActivity.class, picture).setup().get();
        Button submit = captured.findViewById(R.id.submit_BN);
        submit.performClick();
        // The first submit starts reading the plate, and the button text turns "Done" when it
        // finishes. The second click then finishes the capture screen.
        Scan.awaitTicking(() -> "Done".contentEquals(submit.getText()));
        submit.performClick();
        Host.await(captured::isFinishing);
        // Results between separately built activities are not delivered by Robolectric, so each
        // one is passed back by hand. The capture screen's result goes to the scanner, then the
        // scanner's result goes to the request screen.
        shadowOf(scanner).receiveResult(picture, shadowOf(captured).getResultCode(), shadowOf(captured).getResultIntent());
        shadowOf(connect).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The concern list from the server, and the row with this text tapped. */
    private static void concern(SuzukiConnectRequestActivity connect, String text) throws Exception {
        connect.findViewById(ResourceIds.concernText).performClick();
        // The concern list comes from a request, so the test waits until the concern dialog is the
        // one showing.
        Host.await(() -> Host.dialog() instanceof ConcernListDialog);
        RecyclerView list = Host.dialog().findViewById(R.id.rv_concern_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            // A fresh holder of view type 0 is created and bound for every position. This matches
            // rows that are not laid out, and it assumes the adapter uses that single view type.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            TextView description = row.itemView.findViewById(ResourceIds.concernDescriptionText);
            // contentEquals compares the CharSequence text without depending on its type, and the
            // first exact match is clicked.
            if (text.contentEquals(description.getText())) {
                description.performClick();
                return;
            }
        }
        throw new AssertionError("no concern " + text);
    }

    /** A photo slot tapped and the camera's hand-back: a JPEG at the screen's EXTRA_OUTPUT, then RESULT_OK. */
    private static void photo(SuzukiConnectRequestActivity connect, int slot) throws Exception {
        connect.findViewById(slot).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(connect).getNextStartedActivityForResult();
        // The screen passes the Uri the photo must be written to, and the picture is written there
        // because the screen reads the file from that Uri.
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(90, 110, 130));
        // A 64 by 48 image of one colour is compressed at quality 90. try-with-resources closes
        // the stream before the result is delivered, so the file is complete when the screen opens
        // it.
        try (OutputStream stream = connect.getContentResolver().openOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The data intent is empty because the camera's output is the file at EXTRA_OUTPUT, not
        // anything in the returned intent.
        shadowOf(connect).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * The voice note: the recorder dialog records what the microphone gives (a tone, paced as a
     * microphone is), the advisor stops it and types what the customer said.
     */
    private static void voice(SuzukiConnectRequestActivity connect, String said) throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // The read sleeps as long as the buffer's sound would last. At 16000 two-byte
                    // samples a second that is 32 bytes per millisecond, so 3200 bytes take 100
                    // ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // An interrupted read reports no bytes instead of throwing.
                    return 0;
                }
                // Bytes are written in pairs, and the i + 1 bound stops before a lone last byte
                // when size is odd. The sample counter lives in the source, so the tone's phase
                // continues across reads.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // Produces a 440 Hz sine at 16000 samples a second, with a peak of 8000 that
                    // stays well inside the short range.
                    short value = (short) (8000 * Math.sin(sample * 2 * Math.PI * 440 / 16000));
                    // Each sample is stored little-endian, low byte first, then the high byte
                    // shifted down by 8.
                    buffer[i] = (byte) value;
                    buffer[i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
        Host.withText(connect.getWindow().getDecorView(), "Record Audio").performClick();
        Host.await(() -> Host.dialog() instanceof SpeechDialog2);
        Dialog recorder = Host.dialog();
        TextView record = recorder.findViewById(ResourceIds.recordButton);
        record.performClick();
        assertEquals("Stop", record.getText().toString());
        // Recording for 600 ms gives the paced source time to supply about 19200 bytes before
        // Stop.
        Thread.sleep(600);
        record.performClick();
        // the recording is written and sent for a transcript
        Host.await(() -> "Re-Try".contentEquals(record.getText()));
        recorder.findViewById(ResourceIds.imgEditPencil).performClick();
        ((EditText) recorder.findViewById(ResourceIds.etAnswer)).setText(said);
        recorder.findViewById(ResourceIds.submit).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Covers the full path: vehicle, concern, photos and voice, then submit, mail, stored record
     * and report.
     */
    @Test
    public void requestWithVehicleConcernPhotosAndVoiceIsStoredAndMailedWithItsFiles() throws Exception {
        SuzukiConnectRequestActivity connect = requestScreen();

        vehicleByPlate(connect, "HR26DK4521");
        // The plate lookup fills the form asynchronously, so the test waits for the number before
        // checking the other filled fields.
        Host.await(() -> !text(connect, ResourceIds.regNoText).isEmpty());
        assertEquals("HR26DK4521", text(connect, ResourceIds.regNoText));
        assertEquals("Anil Sharma", text(connect, ResourceIds.customerNameText));
        assertEquals("CITY HATCH", text(connect, ResourceIds.modelText));
        assertEquals("9810012345", text(connect, ResourceIds.mobileEdit));

        concern(connect, "Trip data not updating");
        assertEquals("Trip data not updating", text(connect, ResourceIds.concernText));
        photo(connect, ResourceIds.firstPhotoImage);
        photo(connect, ResourceIds.secondPhotoImage);
        voice(connect, "Trips of the last week are missing in the app");
        assertEquals("Trips of the last week are missing in the app", text(connect, ResourceIds.customerVoiceText));

        connect.findViewById(ResourceIds.submitButton).performClick();
        // the mail to the call centre carries the two photos and the voice note
        Intent mail = shadowOf(connect).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Suzuki Connect Service Request for vehicle HR26DK4521", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two photos plus the voice note make three attachments, with the recording last.
        assertEquals(3, files.size());
        assertTrue(files.get(2).getPath().endsWith(".wav"));
        // A canonical PCM WAV header is 44 bytes, so a longer file shows that sound samples were
        // written after it.
        assertTrue(new File(connect.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC),
                "Suzuki-Connect-TEMP_AUDIO-Suzuki-Connect.wav").length() > 44);

        // the accepted request locks the form
        Host.await(() -> !connect.findViewById(ResourceIds.scanButton).isEnabled());
        // The first stored request carries the first number in the "SC" series. The map keys are
        // the field names the request was stored under.
        Map<String, String> stored = Records.connectRequests().get(0);
        assertEquals("SC000001", stored.get("number"));
        assertEquals("HR26DK4521", stored.get("RegNo"));
        assertEquals("DLR0101", stored.get("DealerCode"));
        assertEquals("Trip data not updating", stored.get("ConcernedFaced"));
        assertEquals("Trips of the last week are missing in the app", stored.get("CustomerVoiceText"));

        // then the report to the customer
        connect.findViewById(ResourceIds.sendReportButton).performClick();
        Intent report = shadowOf(connect).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, report.getAction());
        assertEquals("anil.sharma@example.com", report.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void requiredFieldsAreCheckedOnTheScreenAndByTheServer() throws Exception {
        SuzukiConnectRequestActivity connect = requestScreen();

        // Submitting an empty form is refused first with the auto-fill-by-scan message.
        connect.findViewById(ResourceIds.submitButton).performClick();
        assertTrue(Host.dialogShows(connect.getString(R.string.auto_fill_by_scan)));
        Host.dialog().dismiss();

        // the vehicle by its RFID tag: the capture library hands back the tag's code
        connect.findViewById(ResourceIds.scanButton).performClick();
        Intent scan = shadowOf(connect).getNextStartedActivityForResult().intent;
        // These are the result extras the zxing capture library returns. The tag code resolves to
        // the same vehicle as the plate in the first test.
        shadowOf(connect).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "RF1010101-Q4").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        Host.await(() -> "HR26DK4521".contentEquals(text(connect, ResourceIds.regNoText)));
        concern(connect, "Remote door lock not working");
        voice(connect, "Lock button in the app does nothing");

        // With vehicle, concern and voice set but no photo, submit stops at the image message.
        connect.findViewById(ResourceIds.submitButton).performClick();
        assertTrue(Host.dialogShows(connect.getString(R.string.suzuki_image_select)));
        Host.dialog().dismiss();

        // One photo, in the third slot, is enough to pass the image check.
        photo(connect, ResourceIds.thirdPhotoImage);
        ((EditText) connect.findViewById(ResourceIds.emailEdit)).setText("anil.sharma@example");
        connect.findViewById(ResourceIds.submitButton).performClick();
        Host.await(() -> Host.dialogShows("Customer e-mail is not valid"));
        // The refused request leaves no stored record.
        assertTrue(Records.connectRequests().isEmpty());
        Host.dialog().dismiss();

        // The report cannot be sent before a request has been accepted.
        connect.findViewById(ResourceIds.sendReportButton).performClick();
        assertTrue(Host.dialogShows(connect.getString(R.string.send_report)));
    }
}
