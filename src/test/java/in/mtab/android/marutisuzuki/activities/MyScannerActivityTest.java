/*
 * Tests the dashboard scan's two ways to a vehicle. One is a plate photo read on
 * CapturedImageViewActivity; the other is an RFID tag's QR code handed back to the dashboard as a
 * capture result. Each test logs in through LoggedIn.dashboard, takes the scanner intent from
 * Scan.scanIntent, and builds each next screen from the intent the one before recorded. The chain
 * dashboard, MyScannerActivity, CapturedImageViewActivity, CustomerAndVehicle is therefore driven
 * step by step. Activity results are fed back by hand with receiveResult. Native graphics mode
 * lets the picture screen decode the captured file.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.fragments.ScanQRCode;
import in.mtab.android.marutisuzuki.retrofit.data_model.AppointmentDetailData;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import workshop.stub.Records;

/** Job 5 from the dashboard's scan tile: a photo of the plate, or the RFID tag's QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture's screen shows the file: SDK 35's ImageDecoder
public class MyScannerActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void plateRecognisedFromAPhotoOpensTheVehicle() throws Exception {
        Intent scan = Scan.scanIntent(LoggedIn.dashboard("SA001", "sa123"));
        // The scan tile opens MyScannerActivity in registration mode, shown by the "Registration"
        // extra.
        assertEquals(MyScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("REGISTRATION", scan.getStringExtra("Registration"));
        MyScannerActivity scanner = Robolectric.buildActivity(MyScannerActivity.class, scan).setup().get();

        // Scan.capture yields the intent the scanner starts for the taken picture, carrying its
        // filePath and scan_type.
        Intent picture = Scan.capture(scanner, "HR26DK4521");
        assertEquals(CapturedImageViewActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("Registration", picture.getStringExtra("scan_type"));
        CapturedImageViewActivity captured = Robolectric.buildActivity(CapturedImageViewActivity.class, picture).setup().get();
        Button submit = captured.findViewById(R.id.submit_BN);
        // The first tap reads the plate; the button turning to "Done" marks the plate field as
        // filled, and the second tap then submits it.
        submit.performClick();
        Scan.awaitTicking(() -> "Done".contentEquals(submit.getText()));
        assertEquals("HR26DK4521", ((EditText) captured.findViewById(R.id.plate_ET)).getText().toString());

        // Submitting starts CustomerAndVehicle with regNo, the vehicle's data and the same
        // filePath as the picture.
        submit.performClick();
        Host.await(() -> shadowOf(captured).peekNextStartedActivity() != null);
        Intent vehicle = shadowOf(captured).getNextStartedActivity();
        assertEquals(CustomerAndVehicle.class.getName(), vehicle.getComponent().getClassName());
        assertEquals("HR26DK4521", vehicle.getStringExtra("regNo"));
        CustomerVehicleDetailModel data = vehicle.getParcelableExtra("data");
        assertEquals("Anil Sharma", data.getCN());
        assertEquals(picture.getStringExtra("filePath"), vehicle.getStringExtra("filePath"));
        // Records keeps what the submission sent for the plate.
        assertEquals("HR26DK4521 as read", Records.lastScanSubmission());

        // the scanner closes behind the picture's screen
        shadowOf(scanner).receiveResult(picture, shadowOf(captured).getResultCode(), shadowOf(captured).getResultIntent());
        // Handing the picture screen's result code and intent back to the scanner makes the
        // scanner finish.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void rfidTagOpensItsVehicle() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        Intent scan = Scan.scanIntent(dashboard);
        MyScannerActivity scanner = Robolectric.buildActivity(MyScannerActivity.class, scan).setup().get();
        // The RFID button puts ScanQRCode into the container; idle lets that fragment transaction
        // commit before the check.
        scanner.findViewById(R.id.btnScanRFIDTag).performClick();
        shadowOf(scanner.getMainLooper()).idle();
        assertTrue(scanner.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScanQRCode);

        // the capture library decodes the tag's QR code and hands it back as its result intent
        shadowOf(dashboard).receiveResult(scan, Activity.RESULT_OK, tagScanned("RF1010102-A7"));

        // The dashboard, not the scanner, handles the capture result: it looks the tag up and
        // starts CustomerAndVehicle for HR55AF0917.
        Host.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent vehicle = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CustomerAndVehicle.class.getName(), vehicle.getComponent().getClassName());
        assertEquals("HR55AF0917", vehicle.getStringExtra("regNo"));
        CustomerVehicleDetailModel data = vehicle.getParcelableExtra("data");
        assertEquals("MB4CSD15L25600412", data.getVI());
    }

    @Test
    public void tagOfAnotherWorkshopShowsTheServersMessage() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        Intent scan = Scan.scanIntent(dashboard);

        // The server refuses a tag issued elsewhere; its message shows in a dialog and nothing
        // starts.
        shadowOf(dashboard).receiveResult(scan, Activity.RESULT_OK, tagScanned("RF2020201"));

        Host.await(() -> Host.dialogShows("RFID tag RF2020201 is not issued at this workshop"));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void cancelOnThePictureReturnsToTheCameraTab() throws Exception {
        Intent scan = Scan.scanIntent(LoggedIn.dashboard("SA001", "sa123"));
        MyScannerActivity scanner = Robolectric.buildActivity(MyScannerActivity.class, scan).setup().get();
        Intent picture = Scan.capture(scanner, "HR26DK4521");
        CapturedImageViewActivity captured = Robolectric.buildActivity(CapturedImageViewActivity.class, picture).setup().get();

        // Cancel finishes the picture screen. The scanner then gets the cancel result code with no
        // data and stays open, back on the camera tab with its plate hint.
        captured.findViewById(R.id.cancel_TV).performClick();
        shadowOf(scanner).receiveResult(picture, shadowOf(captured).getResultCode(), null);
        shadowOf(scanner.getMainLooper()).idle();

        assertTrue(captured.isFinishing());
        assertFalse(scanner.isFinishing());
        assertEquals("Capture the registration number plate",
                ((TextView) scanner.findViewById(R.id.tvScanHint)).getText().toString());
    }

    @Test
    public void appointmentRowStartsTheSameScan() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        // The service-list tile starts MainActivity, whose frame_container holds the appointment
        // list's JobCardOpeningFragment.
        dashboard.findViewById(ResourceIds.layoutServiceList).performClick();
        MainActivity appointments = Robolectric.buildActivity(MainActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        JobCardOpeningFragment list = (JobCardOpeningFragment) appointments.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        // A row carrying only its registration number is enough for the click.
        AppointmentDetailData row = new AppointmentDetailData();
        row.setREGNUM("HR26DK4521");

        // what ServiceAppointmentAdapter's row click calls
        list.onServiceAppointmentsClicked(row);

        // The appointment path starts the scanner in the same registration mode, with "JCCreation"
        // in RedirectedFrom to tell it apart from the tile.
        Intent scan = shadowOf(appointments).getNextStartedActivity();
        assertEquals(MyScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("REGISTRATION", scan.getStringExtra("Registration"));
        assertEquals("JCCreation", scan.getStringExtra("RedirectedFrom"));
    }

    /**
     * Builds the result intent the capture library returns for a decoded QR code with this text,
     * with no raw bytes, result points, source data or saved image path.
     */
    private static Intent tagScanned(String text) {
        return CaptureManager.resultIntent(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null), null);
    }
}
