package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import workshop.stub.Records;

/** Job 11, the before set: VehicleStatus holds the wizard until the 5 pictures are taken, and the job card's
 *  recall submit (saveFinalData "B") is accepted only once the server holds them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecallImagesTest.Lens.class)
public class RecallBeforeSetTest {
    /** DL8CAX3306, a vehicle with recall pictures, whose job card JC10101-000126 is open. */
    private static final String VIN = "MB4MPV15A19700158", CARD = "JC10101-000126";

    private Application app;

    @Before
    public void boot() throws Exception {
        app = Host.boot();
        LoggedIn.dashboard("SA001", "sa123");
        // what the vehicle's look-up stores (CustomerAndVehicle)
        app.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE).edit().putString("VINNO", VIN)
                .putString("regNo", "DL8CAX3306").putString("RecallTechCamp", "Y").putString("RecallPic", "Y").apply();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /**
     * The job card screen as the pick-up step starts it (with what the demands step adds), which submits
     * the card and the recall set; its calls are made in turn, so both are answered when it is up.
     */
    private void jobCard(OpeningJobCardDetails details) {
        details.audio_count = "0";
        details.totalPartCost = "1890";
        details.totalLaborCost = "0";
        details.promisedDate = "31-Dec-2030 18:00";
        Intent intent = new Intent(app, JobCard.class).putExtra("JB", CARD).putExtra("MSG", "Job Card " + CARD)
                .putExtra("Details", details);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            Robolectric.buildActivity(JobCard.class, intent).setup();
            shadowOf(app.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void nextAndTheRecallSubmitWaitForAllFiveBeforePictures() throws Exception {
        OpeningJobCardDetails details = new OpeningJobCardDetails();
        details.VINCalue = VIN;
        VehicleStatus status = Robolectric.buildActivity(VehicleStatus.class,
                new Intent(app, VehicleStatus.class).putExtra("Details", details)).setup().get();
        JobOpening.click(status, R.id.body_sacnimages);
        Intent scan = LoggedIn.started(status);
        assertEquals(RecallCaptActivity.class.getName(), scan.getComponent().getClassName());
        RecallCaptActivity capture = Robolectric.buildActivity(RecallCaptActivity.class, scan).setup().get();
        RecyclerView grid = capture.findViewById(R.id.recall_image_list);
        for (int slot = 0; slot < 4; slot++) RecallImagesTest.photograph(capture, grid, slot);

        JobOpening.tap(status, "Next");
        assertTrue(Host.dialogShows("Please upload all 5 images for the Recall"));
        assertNull(shadowOf(status).peekNextStartedActivity());
        Host.dialog().dismiss();
        jobCard(details);
        assertTrue(Records.jobCard(CARD).toString(), Records.jobCard(CARD).contains("ApprovalStatus=SAVE"));
        assertFalse(Records.jobCard(CARD).toString(), Records.jobCard(CARD).contains("PN_RCAMP_PIC_FLAG=B"));

        RecallImagesTest.photograph(capture, grid, 4);
        JobOpening.tap(status, "Next");
        Intent fitments = LoggedIn.started(status);
        assertEquals(UnApprovedFitments.class.getName(), fitments.getComponent().getClassName());
        jobCard((OpeningJobCardDetails) fitments.getSerializableExtra("Details"));
        assertTrue(Records.jobCard(CARD).toString(), Records.jobCard(CARD).contains("PN_RCAMP_PIC_FLAG=B"));
    }

    /** Marks drawn on the car are still there when the advisor steps back and comes to the screen again. */
    @Test
    public void theDrawingStaysAfterBack() {
        Intent open = new Intent(app, VehicleStatus.class).putExtra("Details", new OpeningJobCardDetails());
        assertEquals(Color.BLUE, pixelOfAStrokeAfterBack(VehicleStatus.class, open));
    }

    /** A stroke drawn across the car, Back pressed, the screen opened again: the colour of the stroke's middle. */
    static int pixelOfAStrokeAfterBack(Class<? extends Activity> screen, Intent open) {
        Activity status = Robolectric.buildActivity(screen, open).setup().get();
        View car = status.findViewById(R.id.vehicleImage);
        car.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        car.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 10, 0));
        status.onBackPressed();
        ImageView again = Robolectric.buildActivity(screen, open).setup().get().findViewById(R.id.vehicleImage);
        return ((BitmapDrawable) again.getDrawable()).getBitmap().getPixel(30, 10);
    }
}
