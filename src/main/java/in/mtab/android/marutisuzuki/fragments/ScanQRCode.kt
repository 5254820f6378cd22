/*
 * Hosts a barcode scanner built on the journeyapps CaptureManager, which is bound to the layout's
 * DecoratedBarcodeView. onViewCreated creates the manager from the activity intent and the saved
 * state and starts decoding. onResume and onPause resume and pause the scanner view along with the
 * fragment, and onSaveInstanceState forwards state to the manager. An info button opens a hint
 * dialog that cannot be cancelled.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.ScannerImageDialog

class ScanQRCode : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_scanner, container, false)
    }

    override fun onPause() {
        // Stops the camera preview while the fragment is not in the foreground.
        view!!.findViewById<DecoratedBarcodeView>(ResourceIds.barcodeScanner).pause()
        super.onPause()
    }

    override fun onResume() {
        view!!.findViewById<DecoratedBarcodeView>(ResourceIds.barcodeScanner).resume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    /**
     * Created in onViewCreated; onSaveInstanceState relies on it being set by then.
     */
    private lateinit var capture: CaptureManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        capture = CaptureManager(
            activity,
            view?.findViewById(ResourceIds.barcodeScanner)
        )
        capture.initializeFromIntent(activity?.intent, savedInstanceState)
        capture.decode()

        // Back presses and touches outside do not dismiss the hint dialog, so closing it is left
        // to the dialog itself.
        view!!.findViewById<ImageButton>(ResourceIds.infoButton).setOnClickListener {
            ScannerImageDialog(
                activity!!,
                "Please scan QR Code of RFID tag on vehicle front wind-screen",
                true
            ).apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }
        }
    }
}
