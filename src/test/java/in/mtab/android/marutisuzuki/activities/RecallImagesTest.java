/*
 * Tests the recall picture screens against the stub server. Each slot in a screen's grid is
 * tapped, the photo screen it starts is built and its capture button clicked, and the shadow
 * camera feeds that screen a byte array. The photo screen's result is then handed back to the grid
 * screen. Results are checked in two places: the thumbnail lists read through
 * SharedPreferenceHelper, and the files and job-card record held by Records. The before and after
 * screens share that helper. The after set adds a video from a registered recorder activity, and a
 * VIN of "0" is shown to be refused.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.customcamera.PhotoActivity;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import workshop.stub.Records;

/** Job 11: the recall pictures, before (RecallCaptActivity) and after (RecallMediaActivity), through the photo screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecallImagesTest.Lens.class)
public class RecallImagesTest {
    /** DL8CAX3306, a vehicle with recall pictures, whose job card JC10101-000126 is open. */
    private static final String VIN = "MB4MPV15A19700158";

    /** The phone's camera: hands the photo screen the picture it takes. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * Static and never reset, so it counts across every test in the run, and each picture's
         * bytes differ: the first call sends "JPEG picture 1", the second "JPEG picture 2".
         */
        static int taken;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback runs, synchronously inside the click and with a null camera;
            // the shutter and raw callbacks are never called.
            jpeg.onPictureTaken(("JPEG picture " + ++taken).getBytes(), null);
        }
    }

    private Application app;

    @Before
    public void boot() throws Exception {
        app = Host.boot();
        LoggedIn.dashboard("SA001", "sa123");
        // what the vehicle's look-up stores (CustomerAndVehicle, CustomerApproval)
        app.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE).edit().putString("VINNO", VIN)
                .putString("RecallTechCamp", "Y").putString("RecallPic", "Y").apply();
        // The VIN is also stored under "VIN" through SharedPreferenceHelper; the refusal test
        // overwrites it with "0".
        new SharedPreferenceHelper(app).saveStringPref("VIN", VIN);
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** Taps the slot; the photo screen it opens takes the picture and hands its path back. */
    static void photograph(Activity screen, RecyclerView grid, int slot) throws Exception {
        // Each call takes exactly one picture and returns only after the grid screen has received
        // the photo screen's result.
        LoggedIn.row(grid, slot).findViewById(ResourceIds.frameImage).performClick();
        Intent photo = LoggedIn.started(screen);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        PhotoActivity camera = Robolectric.buildActivity(PhotoActivity.class, photo).setup().get();
        camera.findViewById(R.id.btnCapture).performClick();
        // The photo screen's result code and intent are read only once it is finishing, so they
        // are set by then.
        Host.await(camera::isFinishing);
        // The original request intent is reused, so the grid screen matches the result to the slot
        // it asked for.
        shadowOf(screen).receiveResult(photo, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /**
     * Lists only filled slots, each as the image name, a space and its thumb. Slots whose thumb is
     * empty are skipped, so the size is the number of filled slots.
     */
    private static List<String> thumbs(String list) {
        List<String> thumbs = new ArrayList<>();
        for (RecallCQCarImage image : new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).getCQMaster(list)) {
            if (!image.getThumb().isEmpty()) thumbs.add(image.getImagename() + " " + image.getThumb());
        }
        return thumbs;
    }

    @Test
    public void afterSetOfPicturesAndVideoIsStoredUnderItsSlots() throws Exception {
        // a camera app that records video
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A recorder activity with a DEFAULT-category filter for ACTION_VIDEO_CAPTURE is
        // registered, so the screen's video intent has something to resolve to.
        ComponentName recorder = new ComponentName("com.example.camera", "com.example.camera.Record");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(recorder);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(recorder, filter);

        // as CustomerApproval's recall button starts it
        Intent intent = new Intent(app, RecallMediaActivity.class).putExtra("keyArrayMedia", "[]");
        // An empty "keyArrayMedia" array means the screen starts with no existing media.
        RecallMediaActivity screen = Robolectric.buildActivity(RecallMediaActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(ResourceIds.rv_recall_after);
        // Slots 0 to 4 are the five pictures; slot 5 is left for the video.
        for (int slot = 0; slot < 5; slot++) photograph(screen, grid, slot);

        LoggedIn.row(grid, 5).findViewById(ResourceIds.frameImage).performClick();
        Intent record = LoggedIn.started(screen);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // The test acts as the recorder. It writes the bytes into the EXTRA_OUTPUT URI the screen
        // supplied and returns an empty result intent, so the screen must read the video from its
        // own URI.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) record.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write("MP4 recall video".getBytes());
        }
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, new Intent());
        // Six filled thumbs means five pictures plus the video.
        Host.await(() -> thumbs("recallafterlist").size() == 6);

        Map<String, byte[]> held = Records.recallFiles(VIN);
        // The keys are compared as a list, so the held files must come back in slot order.
        assertEquals(List.of("RecallAfter_Front Left", "RecallAfter_Front Right", "RecallAfter_Back Left",
                "RecallAfter_Back Right", "RecallAfter_Trunk", "RecallAfter_Video"), new ArrayList<>(held.keySet()));
        assertEquals("MP4 recall video", new String(held.get("RecallAfter_Video")));
        // Every stored file must also be named in the job card's record as "file" followed by its
        // slot name.
        for (String slot : held.keySet()) assertTrue(Records.jobCard("JC10101-000126").contains("file " + slot));
        // each slot shows the server's copy
        String video = thumbs("recallafterlist").get(5);
        // The video's thumb holds a URL starting at "http"; fetching it must return exactly the
        // bytes the recorder wrote.
        try (InputStream in = new URL(video.substring(video.indexOf("http"))).openStream()) {
            assertEquals("MP4 recall video", new String(in.readAllBytes()));
        }
    }
    @Test
    public void beforeSetTakenFromTheBodyScanIsStoredUnderItsSlots() throws Exception {
        // as VehicleStatus's body scan starts it
        Intent intent = new Intent(app, RecallCaptActivity.class).putExtra("Type", "vehicle");
        RecallCaptActivity screen = Robolectric.buildActivity(RecallCaptActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recall_image_list);
        for (int slot = 0; slot < 5; slot++) photograph(screen, grid, slot);

        // All five before slots are filled, and no after names are held for the VIN.
        assertEquals(5, thumbs("recallbeforelist").size());
        assertEquals(List.of("RecallBefore_Front Left", "RecallBefore_Front Right", "RecallBefore_Back Left",
                "RecallBefore_Back Right", "RecallBefore_Trunk"), new ArrayList<>(Records.recallFiles(VIN).keySet()));
    }

    @Test
    public void pictureOfAVehicleTheServerDoesNotKnowIsRefusedAndTheSlotStaysEmpty() throws Exception {
        // VehicleStatus stores "0" when no vehicle was looked up
        new SharedPreferenceHelper(app).saveStringPref("VIN", "0");
        RecallCaptActivity screen = Robolectric.buildActivity(RecallCaptActivity.class,
                new Intent(app, RecallCaptActivity.class).putExtra("Type", "vehicle")).setup().get();
        // Only slot 0 is tried; the refusal happens on the first picture.
        LoggedIn.row(screen.findViewById(R.id.recall_image_list), 0).findViewById(ResourceIds.frameImage).performClick();
        PhotoActivity camera = Robolectric.buildActivity(PhotoActivity.class, LoggedIn.started(screen)).setup().get();
        camera.findViewById(R.id.btnCapture).performClick();

        Host.await(() -> Host.dialogShows("Unknown VIN 0"));
        // Refused means the photo screen stays open and no thumb is stored.
        assertTrue(!camera.isFinishing() && thumbs("recallbeforelist").isEmpty());
    }
}
