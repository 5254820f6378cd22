/*
 * Shows a barcode scanner from the sample layout: onCreate inflates it and initScanner wraps the
 * layout's DecoratedBarcodeView in a CaptureManager and starts decoding. Resume, pause and destroy
 * are forwarded to the manager whenever it exists, and clickOn simply closes the screen.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds

class ScannerView : Activity() {
    private var savedState: Bundle? = null
    private var capture: CaptureManager? = null
    /**
     * Must run after setContentView, since the scanner view is looked up in the inflated layout.
     */
    fun initScanner() {
        capture = CaptureManager(this, findViewById<DecoratedBarcodeView>(ResourceIds.barcode_scanner_view))
        capture?.initializeFromIntent(intent, savedState)
        capture?.decode()
    }

    fun clickOn(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sample)
        initScanner()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (capture != null) {
            capture?.onDestroy()
        }
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }
}
