/*
 * Robolectric tests of the CustomerApproval screen, each reached by logging in, tapping a job
 * card's row in the list and building the screen from the started intent. show waits until View
 * All is enabled and the media list has an adapter. It also records the controller in a static
 * list, which the @After method tears down before Host.stop. Tests change part and labour lines,
 * submit through the submit dialog and a confirmation, wait for the SMS notice, and then read what
 * the stub server stored through Records.approvalOf. Upload and download services are built and
 * started by hand from the intent the screen started.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import in.mtab.android.marutisuzuki.services.UploadMediaService;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import workshop.stub.Records;

/** Job 10: the customer approval of a job card, opened from a row of the job-card list (job 7). */
@RunWith(RobolectricTestRunner.class)
public class CustomerApprovalTest {

    /**
     * CARD is used for the ordinary approval tests and RECALL_CARD for the recall case, which
     * shows the recall button.
     */
    private static final String CARD = "JC10101-000125", RECALL_CARD = "JC10101-000126";

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    /** The approval screens a test opened: closed after it, or their upload receivers would hear the next test. */
    private static final List<ActivityController<CustomerApproval>> screens = new ArrayList<>();

    @After
    public void stop() {
        // Each screen goes through pause, stop and destroy in that order; clearing the list means
        // the next test starts with none.
        for (ActivityController<CustomerApproval> screen : screens) screen.pause().stop().destroy();
        screens.clear();
        Host.stop();
    }

    /** Logs in, opens the job-card list and taps the card's row: the intent of the approval screen. */
    private static Intent fromTheList(String jobCardNo) throws Exception {
        MainActivity main = LoggedIn.jobCards();
        LoggedIn.jobCardRow(main, jobCardNo).performClick();
        Intent intent = LoggedIn.started(main);
        // Fails at once if the tapped row started anything other than CustomerApproval.
        assertEquals(CustomerApproval.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The approval screen once the job card's header, lines and the CMS's details are in. */
    private static CustomerApproval show(Intent intent) throws Exception {
        // setup runs the activity through create, start and resume; the controller is kept so that
        // stop can destroy the screen.
        ActivityController<CustomerApproval> controller = Robolectric.buildActivity(CustomerApproval.class, intent).setup();
        screens.add(controller);
        CustomerApproval screen = controller.get();
        RecyclerView media = screen.findViewById(R.id.rvInspection);
        Host.await(() -> screen.findViewById(R.id.btnViewAll).isEnabled() && media.getAdapter() != null);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new row view instead of a laid-out child, so a row can be had
        // without the list being measured.
        return list.getAdapter().getView(position, null, list);
    }

    /** Whether the dialog on top shows a text that starts so. */
    private static boolean shows(String start) {
        // The match is on the prefix only, because the tests give only the start of the SMS
        // notice.
        return Host.dialog() != null && startsWith(Host.dialog().getWindow().getDecorView(), start);
    }

    /**
     * A depth-first search: a TextView matches on its own text, a ViewGroup matches if any
     * descendant does, and any other view never matches.
     */
    private static boolean startsWith(View v, String start) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (startsWith(((android.view.ViewGroup) v).getChildAt(i), start)) return true;
            }
        }
        return false;
    }

    /** Removes the first part, adds two air cleaners by the part search, types the dealer's remark. */
    private static void changeLines(CustomerApproval screen, String remark) throws Exception {
        ListView parts = screen.findViewById(R.id.partListView);
        row(parts, 0).findViewById(R.id.ivPartDelete).performClick();
        ((EditText) screen.findViewById(R.id.etPartNo)).setText("13780");
        screen.findViewById(R.id.btPartNoSearch).performClick();
        Spinner found = screen.findViewById(R.id.spPartSearch);
        // The count must be above one because position 1 is selected next; that selection raises
        // the quantity dialog, where 2 is entered.
        Host.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 1);
        found.setSelection(1);
        Host.await(() -> Host.dialogShows("Enter Part Quantity"));
        ((EditText) Host.dialog().findViewById(R.id.etPartQty)).setText("2");
        Host.dialog().findViewById(R.id.btAlertYes).performClick();

        View remarks = screen.findViewById(R.id.edtRemarks);
        // The remarks field opens its dialog on a touch-down rather than a click, so a raw
        // ACTION_DOWN at (0,0) is dispatched to it.
        remarks.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((EditText) Host.dialog().findViewById(R.id.remarksField)).setText(remark);
        Host.dialog().findViewById(R.id.btnOK).performClick();
    }

    /** Submit, "Save And Submit", then SUBMIT on the unchanged promised time. */
    private static void submit(CustomerApproval screen) throws Exception {
        screen.findViewById(R.id.btnSubmit).performClick();
        saveAndSubmit();
    }

    /** "Save And Submit" on the submit dialog, then SUBMIT on the unchanged promised time. */
    private static void saveAndSubmit() throws Exception {
        // The latest AlertDialog after Save And Submit is the promised-time prompt, and its
        // positive button is SUBMIT.
        Host.dialog().findViewById(R.id.btnSaveSend).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void approvalFromTheListChangesTheHeldJobCard() throws Exception {
        CustomerApproval screen = show(fromTheList(CARD));
        assertEquals(2, ((ListView) screen.findViewById(R.id.partListView)).getAdapter().getCount());
        // 1,565.50 is the two original parts: 245.50 + 1,320.00.
        assertEquals("₹ 1,565.50", text(screen, R.id.txtRevisedPartsCost));

        changeLines(screen, "Front pads worn, shown to customer");
        // Removing the 245.50 part and adding two at 410.00 gives 1,320.00 + 820.00 = 2,140.00.
        assertEquals("₹ 2,140.00", text(screen, R.id.txtRevisedPartsCost));
        submit(screen);
        Host.await(() -> shows("SMS sent to Cus : "));

        // the CMS fields arrive AES-encrypted one by one; the server holds them decrypted as typed and shown
        assertEquals(Arrays.asList("approval CUS", "P 16510M68K00 1.0 245.5 R", "P 99000M24120 1.0 1320.0 ",
                "L L1001 1.0 350.0 ", "P 13780M68K00 2.0 410.0  added", "field Remarks=Front pads worn, shown to customer",
                "field RevisedPartsEst=2,140.00", "field RevisedLabourEst=350.00", "field dlr_Remarks=Front pads worn, shown to customer"),
                Records.approvalOf(CARD, "Remarks", "RevisedPartsEst", "RevisedLabourEst", "dlr_Remarks"));
    }

    @Test
    public void reopenedCardShowsTheApprovedTotalsLinesAndRemark() throws Exception {
        Intent intent = fromTheList(CARD);
        CustomerApproval screen = show(intent);
        changeLines(screen, "Check again at delivery");
        submit(screen);
        Host.await(() -> shows("SMS sent to Cus : "));

        // The same intent builds a second screen, which must load what the first one submitted.
        CustomerApproval again = show(intent);
        ListView parts = again.findViewById(R.id.partListView);
        assertEquals(3, parts.getAdapter().getCount());
        // the estimate stays what the card was opened with; the revised total leaves out the removed part
        assertEquals("₹ 1,566.00", text(again, R.id.txtEstimatePartCost));
        assertEquals("₹ 2,140.00", text(again, R.id.txtRevisedPartsCost));
        assertEquals("₹ 350.00", text(again, R.id.txtRevisedLabourCost));
        assertEquals("Check again at delivery", text(again, R.id.edtRemarks));
    }

    @Test
    public void labourAddedBySearchIsStoredAndTheReopenedEstimateListsItAsNew() throws Exception {
        Intent intent = fromTheList(CARD);
        CustomerApproval screen = show(intent);
        // the search popup exists once the labour list has come
        Host.await(() -> screen.popupWindow != null);
        ((EditText) screen.findViewById(R.id.edtLabourCode)).setText("WHEEL");
        // Advances the main looper's clock by a second, so any search the typing posted with a
        // delay up to that long runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the popup opens once the search's answer has come
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView found = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listLabor);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // The one result adds L0021 at 450.00 to the existing 350.00, giving 800.00.
        assertEquals("₹ 800.00", text(screen, R.id.txtRevisedLabourCost));
        submit(screen);
        Host.await(() -> shows("SMS sent to Cus : "));
        assertEquals(Arrays.asList("approval CUS", "P 16510M68K00 1.0 245.5 ", "P 99000M24120 1.0 1320.0 ",
                "L L1001 1.0 350.0 ", "L L0021 1.0 450.0  added", "field RevisedLabourEst=800.00"),
                Records.approvalOf(CARD, "RevisedLabourEst"));

        CustomerApproval again = show(intent);
        again.findViewById(R.id.btnViewEstimate).performClick();
        ShadowLooper.idleMainLooper();
        // The estimate is a fragment tagged ViewEstimate; the idle before this lookup lets its
        // transaction commit.
        View estimate = again.getSupportFragmentManager().findFragmentByTag("ViewEstimate").getView();
        // parts the CMS holds and the added labour count as new; the labour the card was opened with stays
        assertEquals(3, ((ListView) estimate.findViewById(R.id.newList)).getAdapter().getCount());
        assertEquals(1, ((ListView) estimate.findViewById(R.id.existingList)).getAdapter().getCount());
        // The total shown is 1,565.50 + 800.00 = 2,365.50.
        assertEquals(Arrays.asList("₹ 1,565.50", "₹ 800.00", "₹ 0.00", "₹ 350.00", "TOTAL AMOUNT              ₹ 2,365.50"),
                Arrays.asList(text(estimate, R.id.txtNPC), text(estimate, R.id.txtNLC), text(estimate, R.id.txtEPC),
                        text(estimate, R.id.txtELC), text(estimate, R.id.txtTotalCost)));
    }

    @Test
    public void videoUploadReportsProgressAndAnEmptyRecordingIsRefusedUntilRecordedAgain() throws Exception {
        CustomerApproval screen = show(fromTheList(CARD));
        Host.phoneApp(new Intent("android.media.action.VIDEO_CAPTURE"), "camera");

        // A zero-byte recording: the upload is answered with HTTP 400 and no file is stored for
        // the card.
        record(screen, 0);
        submit(screen);
        runUpload();
        Host.await(() -> shows("HTTP 400"));
        assertEquals(List.of(), files(CARD));
        // Dismissing the error clears the top dialog, so the next wait sees only what the retry
        // raises.
        Host.dialog().dismiss();

        // A 40,000-byte recording uploads in full, and the card ends with exactly one OCAS Video
        // file.
        record(screen, 40_000);
        submit(screen);
        runUpload();
        Host.await(() -> shows("SMS sent to Cus : "));
        assertEquals("Uploading (100/100)", text(screen, R.id.progress_text));
        assertEquals(List.of("file OCAS Video"), files(CARD));
    }

    /** Taps the OCAS video slot, chooses the camera and hands back a recording of this many bytes. */
    private static void record(CustomerApproval screen, int bytes) throws Exception {
        // Row 6 of the inspection list is the OCAS video slot, and item 0 of the chooser that
        // opens is the camera.
        LoggedIn.row(screen.findViewById(R.id.rvInspection), 6).findViewById(R.id.flMedia).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = LoggedIn.started(screen);
        // The screen has already created its target file in the app's movies folder; the newest
        // one is taken, ties going to the later entry. If the folder is empty, movies[0] throws
        // and the test fails.
        File[] movies = screen.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        File newest = movies[0];
        for (File f : movies) if (f.lastModified() >= newest.lastModified()) newest = f;
        // The chosen file is written with that many zero bytes before the capture result is
        // returned to the screen.
        Files.write(newest.toPath(), new byte[bytes]);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /** Runs the upload service once the screen has started it (a device runs it by itself). */
    private static void runUpload() throws Exception {
        // peek waits without taking the intent; getNextStartedService then takes it for the
        // service built next.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1 are passed, as for a first start.
        Robolectric.buildService(UploadMediaService.class, start).create().startCommand(0, 1);
    }

    private static List<String> files(String card) {
        List<String> files = new ArrayList<>();
        // Keeps only the stored lines that name an uploaded file, in the order the server stored
        // them.
        for (String line : Records.approvalOf(card)) if (line.startsWith("file ")) files.add(line);
        return files;
    }

    @Test
    public void printedJobCardIsDownloadedAndOpensInTheViewer() throws Exception {
        CustomerApproval screen = show(fromTheList(CARD));
        screen.findViewById(R.id.btnJobCardPrint).performClick();
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // The download service is built from the intent the print button started; the screen then
        // starts the viewer.
        Robolectric.buildService(DownloadFiles.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        Intent view = LoggedIn.started(screen);
        assertEquals(ViewJobCardActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(CARD, view.getStringExtra("jobCardNo"));
        byte[] pdf = Files.readAllBytes(new File(view.getStringExtra("localFilePath")).toPath());
        // The downloaded file must begin with the four ASCII bytes %PDF, the PDF header.
        assertEquals("%PDF", new String(pdf, 0, 4, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void recallCardIsSubmittedOnlyWithItsAfterImages() throws Exception {
        CustomerApproval screen = show(fromTheList(RECALL_CARD));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRecall).getVisibility());
        screen.findViewById(R.id.btnSubmit).performClick();
        // Submitting before any after images are stored is refused.
        assertTrue(Host.dialogShows("Please upload all 5 images for the Recall"));
        Host.dialog().dismiss();

        // the after set as the recall media screen stores it: six pictures taken on the device
        ArrayList<RecallCQCarImage> after = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            File picture = new File(screen.getCacheDir(), "after" + i + ".jpg");
            // Each file holds three bytes: the JPEG start-of-image marker FF D8, then i, so every
            // file differs.
            Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) i});
            RecallCQCarImage image = new RecallCQCarImage();
            image.setThumb(picture.getAbsolutePath());
            image.setFilename(picture.getName());
            image.setDisplayno(i);
            after.add(image);
        }
        // Stored through setCQMaster under recallafterlist, where the submit then finds them.
        new SharedPreferenceHelper(screen).setCQMaster("recallafterlist", after);
        submit(screen);
        Host.await(() -> shows("SMS sent to Cus : "));
        // All six pictures are uploaded, named RecallAfter-1 to RecallAfter-6 in display order.
        assertEquals(Arrays.asList("file RecallAfter-1", "file RecallAfter-2", "file RecallAfter-3", "file RecallAfter-4",
                "file RecallAfter-5", "file RecallAfter-6"), files(RECALL_CARD));
    }
}
