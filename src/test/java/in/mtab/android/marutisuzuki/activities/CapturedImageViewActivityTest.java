/*
 * Robolectric tests that drive the captured-picture screen against the stub server. Each test
 * starts from Scan.pictureOf and presses submit to send the picture. Most then wait for the submit
 * label to read "Done" and press it again to look the plate up. The tests check the plate field,
 * the dialogs for an unreadable picture and an unknown vehicle, and that no screen opens for a
 * designation outside the workshop roles. They also follow a corrected plate through a VIN picture
 * to the vehicle screen.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import workshop.stub.Records;

/** The picture's screen: reading, accepting or correcting the characters, and what follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen shows the picture file: SDK 35's ImageDecoder
public class CapturedImageViewActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** Submit clicked: the upload, then the prediction asked for a second later. */
    private static Button read(CapturedImageViewActivity captured) throws Exception {
        Button submit = captured.findViewById(R.id.submit_BN);
        submit.performClick();
        return submit;
    }

    @Test
    public void predictionIsAskedForASecondAfterTheUpload() throws Exception {
        CapturedImageViewActivity captured = Scan.pictureOf("HR26DK4521");
        Button submit = read(captured);

        // the upload's answer disables the button until the prediction arrives
        Host.await(() -> !submit.isEnabled());
        // Robolectric's paused main looper keeps its own clock, which real sleeping does not move.
        // So a second and a half of real time plus idling must not yet bring the prediction; only
        // the ticking wait below does.
        Thread.sleep(1500);
        Host.await(() -> true);
        assertFalse("Done".contentEquals(submit.getText()));

        Scan.awaitTicking(() -> "Done".contentEquals(submit.getText()));
        assertEquals("HR26DK4521", ((EditText) captured.findViewById(R.id.plate_ET)).getText().toString());
    }

    @Test
    public void unreadablePictureShowsTheMessage() throws Exception {
        CapturedImageViewActivity captured = Scan.pictureOf(null);
        Button submit = read(captured);

        Scan.awaitTicking(() -> Host.dialogShows("Image not recognized, please capture the registration number again"));
        assertFalse("Done".contentEquals(submit.getText()));
        // The submit button stays visible, so the user can submit again.
        assertEquals(Button.VISIBLE, submit.getVisibility());
    }

    @Test
    public void unknownVehicleShowsTheMessage() throws Exception {
        CapturedImageViewActivity captured = Scan.pictureOf("KA51MN1234");
        Button submit = read(captured);
        Scan.awaitTicking(() -> "Done".contentEquals(submit.getText()));

        submit.performClick();
        Host.await(() -> Host.dialogShows("No vehicle found for Registration No. KA51MN1234"));
        assertNull(shadowOf(captured).getNextStartedActivity());
    }

    @Test
    public void designationOutsideTheWorkshopRolesDoesNotOpenTheVehicle() throws Exception {
        CapturedImageViewActivity captured = Scan.pictureOf("HR26DK4521");
        // The role is read from the "MarutiSuzuki" preferences, while the lookup's answer is
        // written to the preferences named after the package, which the wait below reads.
        captured.getSharedPreferences("MarutiSuzuki", 0).edit().putString("designation", "FCS").apply();
        Button submit = read(captured);
        Scan.awaitTicking(() -> "Done".contentEquals(submit.getText()));

        submit.performClick();
        // A stored vehicleDetails shows that the lookup has answered, so the checks that follow
        // are not made too early.
        Host.await(() -> !captured.getSharedPreferences(captured.getPackageName(), 0).getString("vehicleDetails", "").isEmpty());
        assertNull(shadowOf(captured).getNextStartedActivity());
        assertFalse(captured.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp") // the workshop's tablet: the slots of a plate side by side
    public void correctedPlateNeedsAPictureOfTheVinBeforeTheVehicleOpens() throws Exception {
        // Eight characters fill slots 0 to 7, so slots 8 and 9 are the first empty ones.
        CapturedImageViewActivity captured = Scan.pictureOf("HR26DK45");
        Button submit = read(captured);
        Scan.awaitTicking(() -> "Done".contentEquals(submit.getText()));

        // the two characters the picture lacks typed into the first empty slots
        type(captured, 8, "2");
        type(captured, 9, "1");
        submit.performClick();
        Host.await(() -> Host.dialogShows("Please capture VIN image"));
        // The stub server records the corrected plate, marked as typed.
        assertEquals("HR26DK4521 typed", Records.lastScanSubmission());

        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> shadowOf(captured).peekNextStartedActivity() != null);
        Intent camera = shadowOf(captured).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the picture to the screen's content URI
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File vin = File.createTempFile("vin", ".png");
        // Scan.draw writes an image of the VIN text to the file.
        Scan.draw("MB4CHA12S21400871", vin);
        try (OutputStream out = captured.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(vin.toPath()));
        }
        // The result data is null because the picture is already at the output URI, as with a real
        // camera app.
        shadowOf(captured).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Host.await(() -> shadowOf(captured).peekNextStartedActivity() != null);

        Intent vehicle = shadowOf(captured).getNextStartedActivity();
        assertEquals(CustomerAndVehicle.class.getName(), vehicle.getComponent().getClassName());
        assertEquals("HR26DK4521", vehicle.getStringExtra("regNo"));
    }

    /**
     * Types into the edit box of one slot in the list of scanned characters.
     */
    private static void type(CapturedImageViewActivity captured, int slot, String text) {
        RecyclerView list = captured.findViewById(R.id.recycler_regvalues);
        // Scrolling and then letting 100 ms of looper time run lays the list out, so the view
        // holder for the slot exists when it is looked up.
        list.scrollToPosition(slot);
        shadowOf(captured.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((EditText) list.findViewHolderForAdapterPosition(slot).itemView.findViewById(ResourceIds.scannedValueInput)).setText(text);
    }
}
