/*
 * Runs a camera preview while the activity is resumed, saves a capture as a JPEG in the app's
 * pictures folder and uploads it through RecallImageViewModel. onResume opens the camera and adds
 * a CameraPreview, and onPause removes the preview and drops the reference. The camera field is
 * therefore set only between those two calls, and capture does nothing outside them. The view
 * model's loading callback shows and hides the progress dialog. Whether the upload succeeds or
 * fails decides between finishing with a result and showing an alert.
 */
package `in`.mtab.android.marutisuzuki.customcamera

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.utils.CameraPreview
import `in`.mtab.android.marutisuzuki.utils.SharedPreferenceHelper
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog
import `in`.mtab.android.marutisuzuki.viewmodels.RecallImageViewModel
import java.io.File

/**
 * Takes one recall photo for the slot named by the "imgname" extra, uploads it under the VIN and
 * that name, and returns the server path of the image ("~/" removed) in the "imgurl" extra.
 */
class PhotoActivity : AppCompatActivity() {

    private var camera: Camera? = null
    private var viewModel: RecallImageViewModel? = null
    /**
     * Created on first use, so no dialog exists until the view model first reports that it is
     * loading.
     */
    private val progressDialog by lazy { getProgressDialog() }
    private var imageName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        // The name labels the screen, names the saved file and forms the upload name. For example,
        // "Front" gives Front.jpg and the upload name VIN_Front, where VIN is the stored VIN
        // value.
        imageName = intent.getStringExtra("imgname") ?: ""
        findViewById<TextView>(R.id.tvImageName).text = imageName
        viewModel = ViewModelProviders.of(this).get(RecallImageViewModel::class.java)
        viewModel!!.setCallback { if (it) progressDialog.show() else progressDialog.dismiss() }
        findViewById<ImageButton>(R.id.btnCapture).setOnClickListener { capture() }
    }

    override fun onResume() {
        super.onResume()
        // Camera.open() with no id opens the first back-facing camera. It is opened again on each
        // resume because onPause lets go of it.
        camera = Camera.open()
        findViewById<FrameLayout>(R.id.cameraPreview).addView(CameraPreview(this, camera!!))
    }

    override fun onPause() {
        // Removing the preview destroys its surface, which releases the camera.
        findViewById<FrameLayout>(R.id.cameraPreview).removeAllViews()
        camera = null
        super.onPause()
    }

    private fun capture() {
        // With no shutter or raw callback, only the JPEG bytes are handled. The camera stops its
        // preview after taking a picture, which is why the callback restarts it before uploading.
        camera?.takePicture(null, null) { data, _ ->
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$imageName.jpg")
            // writeBytes replaces any earlier file of the same name, so retaking the same slot
            // overwrites the previous photo.
            file.writeBytes(data)
            camera?.startPreview()
            upload(file)
        }
    }

    private fun upload(file: File) {
        val uploadName = SharedPreferenceHelper(this).getStringPref("VIN") + "_" + imageName
        viewModel!!.uploadRecallImage(true, uploadName, file, {
            val images = it.RecallImageDetails
            if (!images.isNullOrEmpty()) {
                // Only the first returned image is used. Removing "~/" turns a path like
                // "~/Images/a.jpg" into "Images/a.jpg".
                setResult(RESULT_OK, Intent().putExtra("imgurl", images[0].ImageUrl.replace("~/", "")))
                finish()
            } else showAlert(it.message ?: "Some Error")
        }, { showAlert(it) })
    }

    private fun showAlert(msg: String) {
        AlertDialog.Builder(this).setTitle("Alert").setMessage(msg)
            .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }.show()
    }
}
