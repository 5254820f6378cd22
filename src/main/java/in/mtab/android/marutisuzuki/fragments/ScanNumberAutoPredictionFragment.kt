package `in`.mtab.android.marutisuzuki.fragments

import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.utils.CameraPreview
import `in`.mtab.android.marutisuzuki.utils.PictureCallBack
import java.io.File

/**
 * Camera tab of the scanners: shows the camera preview and, on capture, saves the picture as a
 * JPEG and hands its path to the host's PictureCallBack. The camera is held only while the tab is
 * resumed.
 */
class ScanNumberAutoPredictionFragment : Fragment() {

    private var camera: Camera? = null
    private var scanType = "Reg"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_scan_number_auto_prediction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.btnCapture).setOnClickListener { capture() }
        showHint()
    }

    override fun onResume() {
        super.onResume()
        camera = Camera.open()
        requireView().findViewById<FrameLayout>(R.id.cameraPreview)
            .addView(CameraPreview(requireContext(), camera!!))
    }

    override fun onPause() {
        // Removing the preview destroys its surface, which releases the camera.
        requireView().findViewById<FrameLayout>(R.id.cameraPreview).removeAllViews()
        camera = null
        super.onPause()
    }

    /** "Reg" or "Vin": what the picture should show. */
    fun tabClicked(type: String) {
        scanType = type
        if (view != null) showHint()
    }

    private fun showHint() {
        requireView().findViewById<TextView>(R.id.tvScanHint).text =
            if (scanType == "Vin") "Capture the VIN plate" else "Capture the registration number plate"
    }

    private fun capture() {
        camera?.takePicture(null, null) { data, _ ->
            val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val file = File(dir, "scan_${scanType}_${System.currentTimeMillis()}.jpg")
            file.writeBytes(data)
            (activity as PictureCallBack).onPictureClicked(file.absolutePath)
        }
    }
}
