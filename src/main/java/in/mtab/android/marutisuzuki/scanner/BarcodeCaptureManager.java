package in.mtab.android.marutisuzuki.scanner;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * A CaptureManager that doesn't return the first code it decodes: each decoded code goes to the
 * CaptureCallback, and the screen returns one with returnResult. The result intent is the one
 * IntentIntegrator.parseActivityResult reads, plus the scan type under "ScanType".
 */
public class BarcodeCaptureManager extends CaptureManager {

    public interface CaptureCallback {
        void onBarcodeScanned(BarcodeResult result);
    }

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private CaptureCallback callback;

    public BarcodeCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    /**
     * Decodes one code and hands it to the callback; call again to scan another.
     */
    public void startDecoding() {
        barcodeView.decodeSingle(result -> {
            if (callback != null) {
                callback.onBarcodeScanned(result);
            }
        });
    }

    public void returnResult(BarcodeResult result, String scanType) {
        Intent intent = resultIntent(result, null);
        intent.putExtra("ScanType", scanType);
        activity.setResult(Activity.RESULT_OK, intent);
        closeAndFinish();
    }
}
