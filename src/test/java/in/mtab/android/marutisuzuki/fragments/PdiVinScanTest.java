/*
 * Drives the new-inspection VIN scan under Robolectric, from login to the details step's filled
 * fields. The test logs in, opens a new job card and taps the scan icon on the last child step. It
 * then builds MyVinScannerActivity by hand from the intent that was recorded, and draws the VIN
 * into the picture the capture saved. Submit is clicked twice: the first click reads the VIN and
 * the second returns it. The scanner's result is then fed back to the home activity against the
 * original intent. Host.boot and Host.stop bracket the run.
 */
package in.mtab.android.marutisuzuki.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.client.android.Intents;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;
import in.mtab.android.marutisuzuki.activities.MyVinScannerActivity;
import in.mtab.android.marutisuzuki.activities.Scan;

/** The PDI details step's VIN scan: MyVinScannerActivity's picture, read by the scan server, handed back as the scan result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the captured picture is shown from its file
public class PdiVinScanTest {

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void vinReadFromThePictureFillsTheInspectionsVin() throws Exception {
        MainActivityPdi home = PdiScreens.logIn(Host.boot());
        // Waits for the empty-state layout to show, so the home screen has finished loading before
        // its new-job-card button is tapped.
        Host.await(() -> home.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.newJobCardButton).performClick();
        // Runs the pending main-thread work, so the job card fragment is attached before the
        // fragment manager is searched.
        ShadowLooper.idleMainLooper();
        JobCardFragment jobCard = null;
        // The last JobCardFragment found wins. If none is found, jobCard stays null and the next
        // step throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof JobCardFragment) jobCard = (JobCardFragment) f;
        }
        List<Fragment> steps = jobCard.getChildFragmentManager().getFragments();
        // The details step is taken as the last child fragment of the job card.
        View details = steps.get(steps.size() - 1).requireView();
        details.findViewById(R.id.ivScanVin).performClick();
        // The scan was started for a result from the home activity. The intent is kept because
        // receiveResult below must be given the same one.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyVinScannerActivity.class.getName(), scan.getComponent().getClassName());

        // Robolectric does not launch the started activity itself, so the scanner is built and set
        // up from the recorded intent.
        MyVinScannerActivity scanner = Robolectric.buildActivity(MyVinScannerActivity.class, scan).setup().get();
        scanner.findViewById(R.id.btnCapture).performClick();
        // the camera's picture, as the screen saved it: the VIN plate
        File[] pictures = scanner.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.startsWith("scan_"));
        // Indexing pictures[0] requires the capture click to have saved at least one file named
        // with the scan_ prefix.
        Scan.draw(PdiJobCardTest.VIN, pictures[0]);
        ShadowLooper.idleMainLooper();
        Button submit = scanner.findViewById(R.id.submit_BN);
        submit.performClick();
        // The button's label turning to "Done" marks the end of the read that the first click
        // started.
        Scan.awaitTicking(() -> "Done".contentEquals(submit.getText()));
        assertEquals(PdiJobCardTest.VIN, ((EditText) scanner.findViewById(R.id.plate_ET)).getText().toString());
        // A second click, with the label at "Done", returns the VIN and finishes the scanner.
        submit.performClick();
        Host.await(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(PdiJobCardTest.VIN, shadowOf(scanner).getResultIntent().getStringExtra(Intents.Scan.RESULT));

        // Delivers the scanner's code and data to the home activity as the system would, matched
        // to the original scan intent.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(PdiJobCardTest.VIN, ((EditText) details.findViewById(R.id.etVin)).getText().toString());
        // The variant is filled only after the VIN arrives, so it is awaited rather than read at
        // once.
        Host.await(() -> "LXI".contentEquals(((TextView) details.findViewById(R.id.tvVariant)).getText()));
    }
}
