/*
 * Runs a barcode scan on a custom layout by driving CaptureManager by hand: onCreate builds it
 * over the layout's DecoratedBarcodeView, applies options from the launch intent and saved state,
 * and starts decoding. Each lifecycle callback is forwarded to the manager so the scanner follows
 * the activity, and the back control finishes with result code 122 instead of a scan result.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RelativeLayout
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ViewfinderView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds

class ScannerActivity : CaptureActivity() {
    private lateinit var capture : CaptureManager
    private lateinit var barcodeScannerView : DecoratedBarcodeView
    private lateinit var viewfinderView: ViewfinderView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner_pdi)
        findViewById<RelativeLayout>(ResourceIds.rl_back).setOnClickListener {
            // 122 differs from RESULT_OK and RESULT_CANCELED, so the caller sees a distinct code
            // when the user leaves through this control.
            setResult(122,Intent())
            finish()
        }
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner)
        viewfinderView = findViewById(R.id.zxing_viewfinder_view)
        capture = CaptureManager(this,barcodeScannerView)
        capture.initializeFromIntent(intent,savedInstanceState)
        capture.decode()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }


    /**
     * Keys go to the scanner view first; only keys it does not consume reach the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return barcodeScannerView.onKeyDown(keyCode,event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }
}
