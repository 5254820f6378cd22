/*
 * Robolectric tests of the job-opening screen CustomerAndVehicle. Most tests get the screen from
 * JobOpening.open with an advisor's login and a vehicle tag, act on its widgets, then wait with
 * Host.await until an asynchronous result shows in a view, a dialog or the static HashUtils maps.
 * The long first test chains the screens one after another: it takes each started intent from
 * LoggedIn.started or JobOpening.next and builds the next activity from it, up to
 * DemandAndRepairs. Host.boot runs before every test and Host.stop after it. The tests read the
 * static CustomerAndVehicle.alertDialog and the HashUtils maps directly, so those values carry
 * from one screen to the next within a test.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.dialogs.SpinnerAlertDialog;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.Utils;

/** Job 8, first half: from a vehicle found by its RF tag through the wizard's first screens to DemandAndRepairs. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAndVehicleTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void foundVehicleGoesThroughTheStepsToDemandAndRepairs() throws Exception {
        // Opens the screen as advisor SA201 for tag RF2020202; the odometer field comes prefilled
        // with 16240 before the test edits it.
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        assertEquals("Meera Subramanian", ((TextView) screen.findViewById(R.id.tvCusNameVal)).getText().toString());
        EditText odometer = screen.findViewById(R.id.edtOdometerReading);
        assertEquals("16240", odometer.getText().toString());

        // A value above the last reading the server holds (15870 km, see the refusal test), so
        // Next is not refused; this same value is later checked in the intent extra and in
        // screenMainHash.
        odometer.setText("16400");
        JobOpening.choose(screen.findViewById(R.id.spnServCateg), "PMS");
        // the gate read the vehicle's tag: the check-in comes from the read
        EditText checkIn = screen.findViewById(R.id.etCheckInDate);
        // The check-in date is filled asynchronously from the gate read; waiting here keeps the
        // later checkInDate assertion from comparing an empty field.
        Host.await(() -> !checkIn.getText().toString().isEmpty());
        assertEquals("RF2020202", ((EditText) screen.findViewById(R.id.etRFID)).getText().toString());
        JobOpening.click(screen, R.id.cbMMSNO);

        // A reference is kept because the label changes between taps: the first Next raises the
        // confirmation dialog, and the label reads NEXT again only after Yes.
        Button next = screen.findViewById(R.id.btnNext);
        JobOpening.tap(screen, "Next");
        // alertDialog is a static field, so it is read from the class; the sub-service text is
        // asserted while that dialog is still up.
        Host.await(() -> CustomerAndVehicle.alertDialog != null && CustomerAndVehicle.alertDialog.isShowing());
        assertEquals("20000 KM PAID SERVICE", ((TextView) screen.findViewById(R.id.tvSubService)).getText().toString());
        CustomerAndVehicle.alertDialog.findViewById(R.id.btAlertYes).performClick();
        Host.await(() -> "NEXT".contentEquals(next.getText()));
        // Only this second tap, made after confirmation, starts the inventory screen.
        JobOpening.tap(screen, "Next");

        // LoggedIn.started gives the intent the screen launched; checkInDate in screenMainHash is
        // the date and time fields joined by one space.
        Intent inventoryIntent = LoggedIn.started(screen);
        assertEquals("16400", inventoryIntent.getStringExtra("odometer"));
        OpeningJobCardDetails details = (OpeningJobCardDetails) inventoryIntent.getSerializableExtra("Details");
        assertEquals("PMS", details.service_type_code);
        assertEquals("TN01AB4477", details.registrationNumber);
        assertEquals("16400", HashUtils.screenMainHash.get("odoread"));
        assertEquals("RF2020202", HashUtils.screenMainHash.get("rf_tag_num"));
        assertEquals(checkIn.getText() + " " + ((EditText) screen.findViewById(R.id.etCheckInTime)).getText(),
                HashUtils.screenMainHash.get("checkInDate"));

        // inventory: the tool kit is in the car; the four road tyres are 2.6 mm deep, the least that needs no replacing
        InventoryDetailsActivity inventory = Robolectric.buildActivity(InventoryDetailsActivity.class, inventoryIntent).setup().get();
        TableLayout table = inventory.findViewById(R.id.inventoryTableLayout);
        // The inventory rows are added asynchronously; the test waits for all eight before reading
        // row 0, the tool kit.
        Host.await(() -> table.getChildCount() == 8);
        TableRow toolKit = (TableRow) table.getChildAt(0);
        assertEquals("TOOL KIT", ((TextView) toolKit.getChildAt(0)).getText().toString());
        ((RadioGroup) toolKit.getChildAt(1)).getChildAt(0).performClick();
        // Next on the inventory opens the tyre-depth dialog, which Host.dialog returns as the top
        // dialog.
        JobOpening.tap(inventory, "Next");
        View tyres = Host.dialog().getWindow().getDecorView();
        // Each tyre depth is set with two spinners, one for whole millimetres and one for tenths.
        // Position 2 in every millimetre spinner and position 6 in every tenths spinner together
        // give 2.6 on all four tyres, as Tyres_Depth confirms.
        for (int mm : new int[] {R.id.sp_Left, R.id.sp_rear_left_left, R.id.sp__left_fr_right, R.id.sp_rear_right_left}) select(tyres, mm, 2);
        for (int tenths : new int[] {R.id.spinner_right, R.id.sp_rear_left_right, R.id.sp__right_fr_right, R.id.sp_rear_right_right}) select(tyres, tenths, 6);
        tyres.findViewById(R.id.btnsubmit_inventry).performClick();
        // At 2.6 mm no tyre-replacement demand is added, so its notice must not show; both
        // inventory results are stored in screenInvHash as $,-separated strings.
        assertFalse(Host.dialogShows("Demand Code for Tyre Replace HP00002 has been automatically added on Demanded Repair screen."));
        assertEquals("I01$,$,Y$,$;", HashUtils.screenInvHash.get("invDesc"));
        assertEquals("2.6$,2.6$,2.6$,2.6$,$;", HashUtils.screenInvHash.get("Tyres_Depth"));

        // JobOpening.next returns the following screen of the given class; a plain Next moves
        // VehicleStatus on.
        VehicleStatus status = JobOpening.next(inventory, VehicleStatus.class);
        JobOpening.tap(status, "Next");

        UnApprovedFitments fitments = JobOpening.next(status, UnApprovedFitments.class);
        AutoCompleteTextView fitment = fitments.findViewById(R.id.dialog_sp_name);
        // The fitment suggestions load asynchronously; all five must be present before one is
        // typed and added.
        Host.await(() -> fitment.getAdapter() != null && fitment.getAdapter().getCount() == 5);
        fitment.setText("HID HEADLAMPS");
        JobOpening.click(fitments, R.id.btn_add_fitment);
        // a new job card has no bill to print: Next opens DemandAndRepairs once and asks the server nothing
        Dispatcher calls = ApiClients.defaultHttpClientOf(ApiClients.INSTANCE).dispatcher();
        AtomicInteger answered = new AtomicInteger();
        // The idle callback counts each time OkHttp's dispatcher runs out of calls, so it stays at
        // zero only if no request ran after the tap.
        calls.setIdleCallback(answered::incrementAndGet);
        JobOpening.tap(fitments, "Next");

        Intent demands = LoggedIn.started(fitments);
        // The test waits for no calls before it removes the callback, so a late request still
        // lands in the count.
        JobOpening.awaitNoCalls();
        calls.setIdleCallback(null);
        assertEquals(0, answered.get());
        // No second activity follows, which shows DemandAndRepairs was started once.
        assertNull(shadowOf(fitments).getNextStartedActivity());
        assertEquals(DemandAndRepairs.class.getName(), demands.getComponent().getClassName());
        details = (OpeningJobCardDetails) demands.getSerializableExtra("Details");
        assertEquals("PMS", details.service_type_code);
        assertEquals("F02$;", HashUtils.screenFitmentHash.get("fitments").toString());
        // Building DemandAndRepairs from the intent checks that it can start with these extras.
        Robolectric.buildActivity(DemandAndRepairs.class, demands).setup();
    }

    @Test
    public void odometerBelowTheLastReadingIsRefused() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        ((EditText) screen.findViewById(R.id.edtOdometerReading)).setText("15000");
        JobOpening.choose(screen.findViewById(R.id.spnServCateg), "PMS");
        EditText checkIn = screen.findViewById(R.id.etCheckInDate);
        Host.await(() -> !checkIn.getText().toString().isEmpty());
        JobOpening.tap(screen, "Next");

        Host.await(() -> Host.dialogShows("Odometer reading 15000 km is lower than the last reading 15870 km"));
        assertEquals("VERIFY", ((Button) screen.findViewById(R.id.btnNext)).getText().toString());
    }

    /** A vehicle with QA instructions, found by its plate (DL8CAX3306): its screen lists their DTCs, each with its instruction, until closed. */
    @Test
    public void qaInstructionsShowWithTheirDtcs() throws Exception {
        // Scan.pictureOf gives the captured-image screen for this plate; the first submit reads
        // the plate, and the button shows Done when that read finishes.
        CapturedImageViewActivity captured = Scan.pictureOf("DL8CAX3306");
        Button submit = captured.findViewById(R.id.submit_BN);
        submit.performClick();
        Scan.awaitTicking(() -> "Done".contentEquals(submit.getText()));
        // the advisor corrects what the camera read, if need be, and goes on
        ((EditText) captured.findViewById(R.id.plate_ET)).setText("DL8CAX3306");
        // The second submit goes on to CustomerAndVehicle with the plate as typed.
        submit.performClick();
        LoggedIn.next(captured, CustomerAndVehicle.class);
        Host.await(() -> Host.dialogShows("Replace the fuel pump relay with the revised part and check the connector."));
        // Of all the dialogs shown, the SpinnerAlertDialog is the one holding the DTC list; its
        // spinner uses the spnWashTypes id.
        Dialog qa = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SpinnerAlertDialog).findFirst().get();
        Spinner dtcs = qa.findViewById(R.id.spnWashTypes);
        assertEquals(1, dtcs.getCount());
        assertEquals("P0230", dtcs.getItemAtPosition(0));
        // CLOSE is found by its text in the dialog's view tree, and clicking it must dismiss the
        // dialog.
        Host.withText(qa.getWindow().getDecorView(), "CLOSE").performClick();
        assertFalse(qa.isShowing());
    }

    @Test
    public void categoryRefusedWhileAnotherJobCardIsOpen() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020201");
        ((EditText) screen.findViewById(R.id.edtOdometerReading)).setText("60000");
        // Choosing a category for tag RF2020201, which has no gate read today, raises its own
        // notice before Next is tapped.
        JobOpening.choose(screen.findViewById(R.id.spnServCateg), "PMS");
        // the gate has not read the tag today: the tag look-ups of the choice say so, in dialogs of their own
        Host.await(() -> Host.dialogShows("RF tag RF2020201 has not been read at the gate today"));
        JobOpening.tap(screen, "Next");

        // Next is refused because this vehicle already has an open job card, so the button stays
        // VERIFY.
        Host.await(() -> Host.dialogShows("Job card JC20202-000040 is already open for TN09CX5120"));
        assertEquals("VERIFY", ((Button) screen.findViewById(R.id.btnNext)).getText().toString());
    }

    @Test
    public void bodyRepairAsksForThePromiseTimeAndKeepsTheEstimate() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        ((EditText) screen.findViewById(R.id.edtOdometerReading)).setText("16400");
        // BANDP opens a DialogFragment tagged "dialog"; the wait is needed because the fragment is
        // added only after the selection is handled.
        JobOpening.choose(screen.findViewById(R.id.spnServCateg), "BANDP");
        Host.await(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment promise = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        View form = promise.requireView();
        // insurance claim (MI), two panels, cutting and welding, no part replacement, no engine work
        select(form, R.id.spnBillableType, 2);
        select(form, R.id.spnTypeOfInsurance, 1);
        select(form, R.id.spnAffectedPanels, 2);
        select(form, R.id.spnCuttingWelding, 1);
        select(form, R.id.spnPartReplacement, 2);
        select(form, R.id.spnEngineTransmission, 2);
        // The submit sends the six answers, and the suggested promise date is then stored on the
        // Utils singleton.
        form.findViewById(R.id.submitButton).performClick();

        Host.await(() -> Utils.getInstance().getEstimatedPromiseDateDataModel() != null);
        // 2 x 6 h + 8 h welding + 6 h survey = 26 working hours, 9 a day: into the third working day
        LocalDateTime promised = LocalDateTime.parse(Utils.getInstance().getEstimatedPromiseDateDataModel().getSUGGESTED_PROMISE_DATE(),
                DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm", Locale.ENGLISH));
        // Only bounds are checked, because the result depends on the moment the test runs: the
        // date must be more than two days away and the hour must be between 9 and 18.
        assertTrue(promised.isAfter(LocalDateTime.now().plusDays(2)));
        assertTrue(promised.getHour() >= 9 && promised.getHour() <= 18);
        // After submit the form is gone: either it has no dialog or its dialog no longer shows.
        assertTrue(promise.getDialog() == null || !promise.getDialog().isShowing());
    }

    @Test
    public void maintenancePlanIsTakenFromTheOffersAndWarrantyRefusedOver40000Km() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        ((EditText) screen.findViewById(R.id.edtOdometerReading)).setText("45000");
        // At 45000 km the EW info refuses at once against the 40,000 km limit; dismissing that
        // dialog keeps Host.dialog from returning it in place of the offers.
        JobOpening.click(screen, R.id.imgEWinfo);
        assertTrue(Host.dialogShows("Vehicle is not eligble for EW as Odometer Reading is more than 40,000"));
        Host.dialog().dismiss();

        // the plans are offered against the last reading the server holds (15870 km): both are under their limits
        JobOpening.click(screen, R.id.imgMIinfo);
        // The offers dialog is recognised by its package spinner, because another dialog may be on
        // top before it arrives.
        Host.await(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.spnPackage) != null);
        android.app.Dialog offers = Host.dialog();
        Spinner packages = offers.findViewById(R.id.spnPackage);
        assertEquals(2, packages.getCount());
        // Position 1 is the second of the two packages, whose name the screen then shows.
        select(offers.getWindow().getDecorView(), R.id.spnPackage, 1);
        assertEquals("TN01AB4477", ((TextView) offers.findViewById(R.id.txtRegNo)).getText().toString());
        offers.findViewById(R.id.rlIntrested).performClick();
        // Idling the main looper runs the work posted by the click, so the screen is updated
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MCP GOLD 3 YR", ((TextView) screen.findViewById(R.id.tvMCPPackNameValue)).getText().toString());
        assertTrue(Host.dialogShows("MCP Enquiry will be created once Job card is created"));
    }

    /** The scanner's hand-back for a find-id scan (as ScanBarCodeActivity returns it). */
    private static Intent findIdRead(String code) {
        // Wraps the code as a CODE_128 scan result through CaptureManager.resultIntent and adds
        // ScanType FindId; the coupon test sets the same extra to FSCoupon.
        return CaptureManager.resultIntent(new BarcodeResult(new Result(code, null, null, BarcodeFormat.CODE_128), null), null)
                .putExtra("ScanType", "FindId");
    }

    @Test
    public void findIdScanTakesTheCheckInTheServerHoldsAndAnUnknownIdIsRefused() throws Exception {
        // Uses advisor SA001 and tag RF1010102, which differ from those in the other tests.
        CustomerAndVehicle screen = JobOpening.open("SA001", "sa123", "RF1010102");
        EditText rfid = screen.findViewById(R.id.etRFID);
        EditText checkIn = screen.findViewById(R.id.etCheckInDate);
        // Tapping the RFID field starts the scanner for a result; the first reply is an unknown
        // id, which must be refused with a rescan notice.
        rfid.performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, findIdRead("FID-9999"));
        Host.await(() -> Host.dialogShows("No valid Find ID was read. Please scan again."));

        rfid.performClick();
        scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The second reply is a known id: the field takes it, and the check-in date comes from the
        // server.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, findIdRead("FID-4471"));
        Host.await(() -> "FID-4471".contentEquals(rfid.getText()));
        // checked in 20 minutes ago at the location's gate
        LocalDateTime in = LocalDateTime.now().minusMinutes(20);
        // The expected date is built from the same 20-minute offset, so a run just after midnight
        // still expects the earlier day. The day has no zero padding: the 5th of March gives
        // 5-Mar- followed by the year.
        assertEquals(in.getDayOfMonth() + "-" + in.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)) + "-" + in.getYear(),
                checkIn.getText().toString());
        // Once the server's check-in is taken, the date field is disabled.
        assertFalse(checkIn.isEnabled());
    }

    @Test
    public void freeServiceCategoryAsksForTheCouponScanAndTakesTheCode() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        // A free-service category asks for the coupon scan in an alert, and that alert's positive
        // button starts the scanner.
        JobOpening.choose(screen.findViewById(R.id.spnServCateg), "FR1");
        Host.await(() -> Host.dialogShows("Please scan Bar code available on Owners manual Free Service Coupon"));
        // The alert is found by its text among all shown dialogs, because other dialogs may be
        // showing too.
        ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && Host.withText(d.getWindow().getDecorView(), "Please scan Bar code available on Owners manual Free Service Coupon") != null)
                .findFirst().map(d -> ((androidx.appcompat.app.AlertDialog) d).getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE))
                .get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen's earlier requests for a result come first
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (!scan.hasExtra("scanType")) scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("FSCoupon", scan.getStringExtra("scanType"));
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                CaptureManager.resultIntent(new BarcodeResult(new Result("F0112345631", null, null, BarcodeFormat.CODE_128), null), null)
                        .putExtra("ScanType", "FSCoupon"));
        // The scanned coupon code must land in the coupon field unchanged.
        assertEquals("F0112345631", ((TextView) screen.findViewById(R.id.etCouponValue)).getText().toString());
    }

    @Test
    public void subscriberOfTheVehicleShowsWithTheirDetails() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020204");
        TextView name = screen.findViewById(R.id.tv_subscriber_names);
        // The subscriber's name is filled asynchronously, so the test waits for it before tapping
        // the icon.
        Host.await(() -> "Arun Krishnan".contentEquals(name.getText()));
        JobOpening.click(screen, R.id.img_sbuscriber);
        // The icon opens a dialog showing the subscriber's contact details.
        assertTrue(Host.dialogShows("9840067890"));
        assertTrue(Host.dialogShows("14 Lake View Street"));
    }

    /**
     * Sets a spinner anywhere in a view tree, then idles the main looper so the selection's
     * listener runs before the caller goes on.
     */
    private static void select(View form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
