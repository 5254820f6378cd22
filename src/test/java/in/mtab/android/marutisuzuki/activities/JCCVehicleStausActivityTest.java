/*
 * Robolectric tests of the closing vehicle-status screen, each run between a Host boot that also
 * stores the vehicle's registration number and a Host stop. The first test plays the camera: it
 * writes a JPEG to the file the screen named, returns the result, taps Save, then finds the
 * drawing under the vehicle's picture folder and checks that a fresh screen still lists only the
 * photo. The second test passes the screen to a shared helper that draws, goes back and reads a
 * stroke's pixel.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.utils.Constants;

/** The closing vehicle-status screen: photos of the car join its strip, and the marked-up drawing is saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawing is a real bitmap
public class JCCVehicleStausActivityTest {

    @Before
    public void boot() throws Exception {
        // The registration number is stored before any screen is built, because the first test
        // builds the drawing's folder and file name from that same value; mode 0 is MODE_PRIVATE.
        Host.boot().getSharedPreferences("MarutiSuzuki", 0).edit().putString("regNo", "HR26DK4521").apply();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void photoJoinsTheStripAndTheDrawingIsSavedApart() throws Exception {
        // An empty OpeningJobCardDetails under "Details" is all the screen needs to set up.
        Intent open = new Intent().putExtra("Details", new OpeningJobCardDetails());
        JCCVehicleStausActivity screen = Robolectric.buildActivity(JCCVehicleStausActivity.class, open).setup().get();
        RecyclerView strip = screen.findViewById(R.id.rvMiscle);

        screen.findViewById(R.id.tvCapture).performClick();
        // the camera writes its picture to the file the screen asked for, then returns
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A 64×48 grey bitmap stands in for the camera's picture.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // The stream closes at the end of the try block, so the JPEG is fully written before the
        // result below reaches the screen.
        try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries an empty intent, so the screen has to read the photo from the file it
        // asked for, not from the returned data.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(1, strip.getAdapter().getItemCount());

        screen.findViewById(R.id.tvSave).performClick();
        File vehicle = new File(Constants.getVehicleDirPath(screen, "HR26DK4521", Environment.DIRECTORY_PICTURES), "vehicle");
        // File.length() is 0 for a missing file, so this one check proves the drawing was written
        // and is not empty.
        assertTrue(new File(vehicle, "HR26DK4521.jpg").length() > 0);

        // opened again, the strip holds the photo but not the drawing beside it
        JCCVehicleStausActivity again = Robolectric.buildActivity(JCCVehicleStausActivity.class, open).setup().get();
        // The same intent builds a second screen, and its strip still counts 1 even though the
        // drawing now sits in the vehicle folder.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rvMiscle)).getAdapter().getItemCount());
    }

    @Test
    public void theDrawingStaysAfterBack() {
        Intent open = new Intent().putExtra("Details", new OpeningJobCardDetails());
        // The helper returns the colour at a drawn stroke after Back, so BLUE means the drawing
        // survived leaving the screen.
        assertEquals(Color.BLUE, RecallBeforeSetTest.pixelOfAStrokeAfterBack(JCCVehicleStausActivity.class, open));
    }
}
