/*
 * Drives the barcode screen two ways. In one, it is reached from the vehicle screen after an RFID
 * tag scan on the dashboard; in the other, it is opened directly with a scan intent. Each test
 * builds the scan screen, feeds it a decoded result as the capture library would, clicks Proceed
 * and reads the result. The find-id case checks the value and its "FindId" scan type. The coupon
 * cases check acceptance against the static CustomerAndVehicle.frSubCode, and that a refused code
 * leaves Proceed disabled and sets no result.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;

/** The find-id and coupon scans that the vehicle screen starts, and their values handed back to it. */
@RunWith(RobolectricTestRunner.class)
public class ScanBarCodeActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The vehicle screen as the dashboard opens it after the RFID tag's scan. */
    private static CustomerAndVehicle vehicleOfTag(String tag) throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        Intent scan = Scan.scanIntent(dashboard);
        // The dashboard's scan request is answered with the capture library's own result intent,
        // carrying the tag as the decoded text.
        shadowOf(dashboard).receiveResult(scan, Activity.RESULT_OK, CaptureManager.resultIntent(scanned(tag), null));
        // The dashboard's next screen can start after a delay, so the test polls for it before
        // building it as CustomerAndVehicle.
        Host.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CustomerAndVehicle.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    private static BarcodeResult scanned(String text) {
        // Only the text and format are set; raw bytes, result points and the source image are
        // null.
        return new BarcodeResult(new Result(text, null, null, BarcodeFormat.CODE_128), null);
    }

    /** The capture library decodes this code on the screen, and the user clicks Proceed: the screen's result. */
    private static ScanBarCodeActivity scan(Intent intent, String code) {
        ScanBarCodeActivity scanner = Robolectric.buildActivity(ScanBarCodeActivity.class, intent).setup().get();
        // The screen's callback is called directly in place of a camera decode.
        scanner.onBarcodeScanned(scanned(code));
        scanner.findViewById(R.id.btn_proceed).performClick();
        return scanner;
    }

    @Test
    public void findIdScanIsHandedBackToTheVehicleScreen() throws Exception {
        CustomerAndVehicle vehicle = vehicleOfTag("RF1010102");
        // Tapping the RFID field starts the scanner for a result; its intent is reused below when
        // the answer is handed back.
        vehicle.findViewById(R.id.etRFID).performClick();
        Intent intent = shadowOf(vehicle).getNextStartedActivityForResult().intent;
        assertEquals(ScanBarCodeActivity.class.getName(), intent.getComponent().getClassName());

        ScanBarCodeActivity scanner = scan(intent, "FID-7731");
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("FID-7731", result.getStringExtra(Intents.Scan.RESULT));
        // The "FindId" scan type tells the vehicle screen which field the value belongs to.
        assertEquals("FindId", result.getStringExtra("ScanType"));

        shadowOf(vehicle).receiveResult(intent, Activity.RESULT_OK, result);
        // The only check on the vehicle screen is that the latest toast is not "Nothing Scanned",
        // which means the value was accepted.
        assertFalse("Nothing Scanned".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponScanFillsTheCouponField() throws Exception {
        CustomerAndVehicle vehicle = vehicleOfTag("RF1010101");
        // the free-service category "FR1" chosen on the screen sets the coupon's sub-code
        CustomerAndVehicle.frSubCode = "1";
        // what the screen's coupon dialog does on OK
        new IntentIntegrator(vehicle).setCaptureActivity(ScanBarCodeActivity.class)
                .setOrientationLocked(true).addExtra("scanType", "FSCoupon").setPrompt("").initiateScan();
        // The intent the integrator starts carries the "FSCoupon" scan type that the scanner
        // checks coupons against.
        Intent intent = shadowOf(vehicle).getNextStartedActivity();

        ScanBarCodeActivity scanner = scan(intent, "F0512345631");
        assertTrue(Host.dialogShows("Scan successful, Coupon code recorded"));
        shadowOf(vehicle).receiveResult(intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        // The scanned code reaches the coupon field only after the result is handed back to the
        // vehicle screen.
        assertEquals("F0512345631", ((TextView) vehicle.findViewById(R.id.etCouponValue)).getText().toString());
    }

    @Test
    public void couponOfAnotherServiceOrMisreadIsRefused() throws Exception {
        // frSubCode is static, so each coupon test sets it before scanning. Under "2", the code
        // accepted under "1" in the test above is refused.
        CustomerAndVehicle.frSubCode = "2";
        // A bare scan intent is enough here, since the scanner's check needs only the scan type
        // and the static sub-code.
        Intent intent = new Intent(Intents.Scan.ACTION).putExtra("scanType", "FSCoupon");

        ScanBarCodeActivity scanner = scan(intent, "F0512345631");

        assertTrue(Host.dialogShows("Wrong BarCode"));
        assertFalse(scanner.findViewById(R.id.btn_proceed).isEnabled());
        // With no result intent set, nothing is handed back to the vehicle screen.
        assertNull(shadowOf(scanner).getResultIntent());

        // this service's coupon F0512345632 misread, a 7 for its 4
        ScanBarCodeActivity misread = scan(intent, "F0512375632");

        // The misread code shows no success dialog and, like a wrong coupon, leaves Proceed
        // disabled with no result.
        assertFalse(Host.dialogShows("Scan successful, Coupon code recorded"));
        assertFalse(misread.findViewById(R.id.btn_proceed).isEnabled());
        assertNull(shadowOf(misread).getResultIntent());
    }
}
