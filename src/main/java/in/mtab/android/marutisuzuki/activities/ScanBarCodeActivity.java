/*
 * A barcode scanning screen that checks each decoded code against the current vehicle and ward,
 * and lets the user confirm it, rescan, or leave. BarcodeCaptureManager drives the camera and
 * calls onBarcodeScanned for each decode. That method validates the text through isValidBarcode,
 * which picks the eleven-character or twelve-character rule set by length, and stores an accepted
 * result in scanResult. The Proceed button is enabled only while a result is held and hands it
 * back through capManager.returnResult. Lifecycle and key events are forwarded to the manager and
 * the scanner view so the camera follows the activity.
 */
package in.mtab.android.marutisuzuki.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.scanner.BarcodeCaptureManager;

public class ScanBarCodeActivity extends Activity
        implements BarcodeCaptureManager.CaptureCallback {
    private BarcodeCaptureManager capManager;
    private DecoratedBarcodeView barcodeScannerView;
    private Button proceedButton, couponNotAvailableButton;
    /**
     * Last accepted scan; null means nothing is accepted yet, which onProceedClicked checks before
     * returning a result.
     */
    BarcodeResult scanResult;
    /**
     * Read from the launching intent; the value "FindId" accepts any decoded code and keeps the
     * coupon-not-available button hidden.
     */
    private String scanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.decorateView);
        proceedButton = (Button) findViewById(R.id.btn_proceed);
        Button rescanButton = (Button) findViewById(R.id.btn_rescan);
        couponNotAvailableButton = (Button) findViewById(R.id.btn_couponNotAvailable);
        capManager = new BarcodeCaptureManager(this, barcodeScannerView);
        // Passing savedInstanceState lets the manager restore what onSaveInstanceState stored on a
        // recreated activity.
        capManager.initializeFromIntent(getIntent(), savedInstanceState);
        capManager.startDecoding();
        capManager.setCallback(this);
        // disableView also makes the coupon-not-available button visible, so the FindId check
        // below must run after this to hide it again.
        disableView(proceedButton);

        couponNotAvailableButton.setOnClickListener(e -> onCouponNotAvailableClicked(e));

        // The launching intent must carry extras with a "scanType" string; both are dereferenced
        // without a null check.
        scanType = getIntent().getExtras().getString("scanType");
        if (scanType.equals("FindId")) {
            couponNotAvailableButton.setVisibility(View.GONE);
        }
        rescanButton.setOnClickListener(e -> onRescanClicked(e));
        proceedButton.setOnClickListener(e -> onProceedClicked(e));
    }

    /**
     * Greys out and disables the given view, and shows the coupon-not-available button as the
     * fallback while nothing is accepted.
     */
    private void disableView(View S) {
        S.setEnabled(false);
        S.setAlpha(.6f);
        couponNotAvailableButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of disableView: the view becomes fully opaque and clickable and the
     * coupon-not-available button is hidden.
     */
    private void enableView(View S) {
        S.setEnabled(true);
        S.setAlpha(1f);
        couponNotAvailableButton.setVisibility(View.GONE);
    }

    private void onCouponNotAvailableClicked(View v) {
        finish();
    }

    /**
     * Drops any held result and restarts decoding, so Proceed stays disabled until the next
     * accepted scan.
     */
    private void onRescanClicked(View v) {
        scanResult = null;
        capManager.startDecoding();
        barcodeScannerView.resume();

        disableView(proceedButton);
        if (scanType.equals("FindId")) {
            couponNotAvailableButton.setVisibility(View.GONE);
        }

    }

    private void onProceedClicked(View v) {
        if (scanResult != null) {
            capManager.returnResult(scanResult, scanType);
        } else {
            Toast.makeText(ScanBarCodeActivity.this, "Nothing scanned", Toast.LENGTH_SHORT).show();
        }
    }

    private void showAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                (dialog, which) -> {
                    alertDialog.dismiss();

                });
        alertDialog.show();
    }

    @Override
    public void onBarcodeScanned(BarcodeResult result) {
        Log.v(ScanBarCodeActivity.class.getName(), result.getText());
        String message;
        if (isValidBarcode(result)) {
            scanResult = result;
            enableView(proceedButton);
            message = "Scan successful, Coupon code recorded";

        } else if (scanType.equals("FindId")) {
            scanResult = result;
            enableView(proceedButton);
            message = "Find Id Scanned successful";
        } else {
            try {
                // The rejected code ends with Proceed disabled and scanResult null, so an earlier
                // accepted scan is discarded as well.
                enableView(proceedButton);
                showAlert("Wrong BarCode");
                scanResult = null;
                disableView(proceedButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning here skips the final showAlert, because message is never assigned on this
            // path.
            return;
        }
        showAlert(message);
    }

    /**
     * Reads indexes 0 to 10, so the text needs at least 11 characters; isValidBarcode calls this
     * only when the length is exactly 11.
     */
    public boolean isValidElevenCharCode(BarcodeResult result) {
        if (result != null) {
            String value = result.getText();
            if (CustomerAndVehicle.frSubCode.equalsIgnoreCase(String.valueOf(value.charAt(10)))) {
                if (value.charAt(0) == 'F' || value.charAt(0) == 'f') {
                    if (value.charAt(2) == '0' || value.charAt(2) == '1' || value.charAt(2) == '2' ||
                            value.charAt(2) == '3' || value.charAt(2) == '4' || value.charAt(2) == '5' ||
                            value.charAt(2) == '6' || value.charAt(2) == '7' || value.charAt(2) == '8' ||
                            value.charAt(2) == '9') {
                        if (value.charAt(10) == '1' || value.charAt(10) == '2' || value.charAt(10) == '3'
                                || value.charAt(10) == '4'
                                || value.charAt(10) == '5') {
                            if (value.charAt(1) == '0' || value.charAt(1) == '1') {
                                // Each of indexes 4 to 9 must be a digit from 1 to 6, and reaching
                                // index 9 returns true. For example, with frSubCode "3",
                                // "F05X1234563" passes: F at 0, 0 at 1, digit 5 at 2, 3 at 10, and
                                // 1 to 6 at indexes 4 to 9. Index 3 is not checked.
                                for (int i = 4; i < 10; i++) {
                                    if (value.charAt(i) == '1' || value
                                            .charAt(i) == '2' || value.charAt(i) == '3' || value.charAt(i) == '4'
                                            || value.charAt(i) == '5' || value.charAt(i) == '6') {
                                        if (i >= 9) {
                                            return true;
                                        }
                                    } else {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requires at least 12 characters. Index 11 must match frSubCode, index 0 must be F or f,
     * index 1 must be '0', and indexes 5 to 10 must each be 1 to 6. For example, "F0XXX1234563"
     * passes when frSubCode is "3".
     */
    public boolean isValidTwelveCharCode(BarcodeResult result) {
        if (result != null) {
            String value = result.getText();
            if (value.length() >= 12)
                if (CustomerAndVehicle.frSubCode.equalsIgnoreCase(String.valueOf(value.charAt(11)))) {
                    if (value.charAt(0) == 'F' || value.charAt(0) == 'f') {
                        if (value.charAt(1) == '0') {
                            for (int i = 5; i < 11; i++) {
                                if (value.charAt(i) == '1' || value
                                        .charAt(i) == '2' || value.charAt(i) == '3' || value.charAt(i) == '4'
                                        || value.charAt(i) == '5' || value.charAt(i) == '6') {
                                    if (i >= 10) {
                                        return true;
                                    }
                                } else {
                                    return false;
                                }
                            }
                        }
                    }
                }
        }
        return false;
    }

    /**
     * Length decides the route. Exactly 11 characters are checked against two model-specific
     * shortcuts and then the eleven-character rule. Any other length is checked against one
     * shortcut and then the twelve-character rule, so texts of 13 or more characters are judged by
     * their first twelve.
     */
    public boolean isValidBarcode(BarcodeResult result) {
        if (result != null) {
            if (result.getText().length() == 11) {
                if (CustomerAndVehicle.frSubCode.equalsIgnoreCase("3") && CustomerAndVehicle.currentModelCode.equalsIgnoreCase("ALK413D")
                         && result.getText().charAt(1) == '0' && result.getText().charAt(2) == '9') {
                    return true;
                }  else if (CustomerAndVehicle.frSubCode.equalsIgnoreCase("3")
                        && CustomerAndVehicle.currentModelCode.equalsIgnoreCase("ARM415")
                        && result.getText().charAt(1) == '0' && result.getText().charAt(2) == '5'
                        && (result.getText().charAt(10) == '2' || result.getText().charAt(10) == '3')) {
                    return true;
                }
                return isValidElevenCharCode(result);
            } else if (CustomerAndVehicle.frSubCode.equalsIgnoreCase("3") && CustomerAndVehicle.currentModelCode.equalsIgnoreCase("ALK413D")
                    && result.getText().length() > 2
                    && result.getText().charAt(1) == '0' && result.getText().charAt(2) == '9') {
                return true;
            } else {
                return isValidTwelveCharCode(result);
            }
        }
        return false;

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Lets the capture manager add its own state to the bundle that initializeFromIntent reads
        // back in onCreate.
        capManager.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the manager can resume the camera with the activity; onPause and onDestroy
        // below mirror this.
        capManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first, and the default handling runs only when the view
        // returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
