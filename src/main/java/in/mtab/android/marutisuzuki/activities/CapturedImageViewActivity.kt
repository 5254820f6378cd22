/*
 * Lets the user check a photo of a registration plate or VIN, upload it for character recognition,
 * and correct and submit the recognised value. onCreate reads the image path and scan type, and
 * tapping submit first calls uploadScanImage, which runs fetchPrediction. Once a prediction is
 * shown the button reads "Done", and the next tap calls onSubmitClicked, which submits the value
 * and looks up the customer vehicle. The result is either returned to the caller or used to open
 * CustomerAndVehicle. The recapture path goes through captureImage, onActivityResult and
 * showPreviousImages, which compresses the stored vehicle photos.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import id.zelory.compressor.Compressor

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.PredictionAdapter
import `in`.mtab.android.marutisuzuki.adapters.ScannedValueAdapter
import `in`.mtab.android.marutisuzuki.model.PredictionValues
import `in`.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog
import `in`.mtab.android.marutisuzuki.utils.setTextColor
import `in`.mtab.android.marutisuzuki.viewmodels.ScanViewModel

import java.io.File
import java.util.Locale

class CapturedImageViewActivity : AppCompatActivity() {

    companion object {
        /**
         * Holds the path of the last compressed photo from showPreviousImages. It lives in the
         * companion, so every instance of this activity shares it.
         */
        private var compressedImagePath = ""
    }

    /**
     * Preferences file "MarutiSuzuki", read for "designation" and "user_id". It is a different
     * file from the package-named one that saveVehicleDetails and getVehicleDetails use.
     */
    lateinit var settings: SharedPreferences
    /**
     * Reassigned with a new builder each time showMessage, showConfirmDialog or
     * showRecaptureDialog runs.
     */
    lateinit var alertDialog: AlertDialog.Builder
    private lateinit var scanViewModel: ScanViewModel
    private lateinit var capturedImagePath: String
    private var previousImages: HashMap<Int, String>? = null
    /**
     * Text of the last prediction. onSubmitClicked and validateVehicleDetails compare it with
     * enteredText to tell whether the user edited it.
     */
    private var predictedValue: String = ""
    /**
     * Kept up to date by the TextWatcher on plate_ET, so it also changes when the code calls
     * setText, not only when the user types.
     */
    var enteredText: String = ""
    /**
     * Set from the upload response. fetchPrediction, the retry dialog and submitRegistration reuse
     * it.
     */
    private var jobId = ""
    private var pendingLabel = ""
    private var scanType: String = ""
    private var filePath: String = ""
    /**
     * Replaced in onCreate by the "RedirectedFrom" extra, which can be null. Only the value
     * "SuzukiConnect" changes what happens after submit.
     */
    private var redirectedFrom: String? = "JCCreation"
    private val progressDialog by lazy {
        getProgressDialog()
    }
    private val submit_BN by lazy { findViewById<Button>(R.id.submit_BN) }
    private val values_LL by lazy { findViewById<LinearLayout>(R.id.values_LL) }
    private val plate_ET by lazy { findViewById<EditText>(R.id.plate_ET) }
    private val recycler_regvalues by lazy { findViewById<RecyclerView>(R.id.recycler_regvalues) }
    private val back_IV by lazy { findViewById<ImageView>(R.id.back_IV) }
    private val cancel_TV by lazy { findViewById<TextView>(R.id.cancel_TV) }
    /**
     * The same list instance is given to the recycler adapters, and onSubmitClicked reads its char
     * fields back. Clear and refill it in place; do not reassign it.
     */
    private val predictionValues = ArrayList<PredictionValues>()
    private var autoScanEnabled = true
    private var promptEnabled = true
    private var imageIndex = -1
    private var pendingMessage = ""

    /**
     * Request code that onActivityResult checks to recognise the camera result started in
     * captureImage.
     */
    private val CAPTURE_IMAGE_REQUEST = 1337
    private val logTag = CapturedImageViewActivity::class.java.name
    private val jobIdKey = "jobid"

    /**
     * Returns the album folder inside the app-specific external Pictures directory. mkdirs returns
     * false both when creation fails and when the folder already exists, so the log line alone
     * does not mean a failure. The File is returned either way.
     */
    private fun getAlbumDir(context: Context, albumName: String): File {
        val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(path, albumName)
        if (!file.mkdirs()) {
            Log.e("", "Directory not created")
        }
        return file
    }

    @SuppressLint("SetTextI18n")
    private fun fetchPrediction(jobId: String, delayTime: Long) {
        // Disabled until one of the two callbacks runs, so a second tap cannot start another
        // request while this one is running.
        submit_BN.isEnabled = false
        scanViewModel.requestPrediction(jobId, delayTime, "M", scanType, this,
            { data ->
                submit_BN.isEnabled = true
                if (data.size > 0) {
                    try {
                        // The list is refilled in place so the adapters set up below see the new
                        // data.
                        predictionValues.clear()
                        predictionValues.addAll(data)
                        val dataSize = predictionValues.size
                        when {
                            scanType.equals("REGISTRATION") -> {
                                // Registration results are padded with blank cells up to 13, but
                                // only when fewer than 9 came back. For example, 7 characters get
                                // 6 blanks (13 in total), while 10 characters get none.
                                if (dataSize < 9) {
                                    for (i in 1..13 - dataSize) {
                                        predictionValues.add(PredictionValues("", "", ""))
                                    }
                                }
                                values_LL.visibility = View.VISIBLE
                                plate_ET.visibility = View.GONE
                                setupRegistrationList(dataSize)
                            }
                            scanType.equals("VIN") -> {
                                // VIN results are padded with blanks up to 17. For example, 12
                                // characters get 5 blanks. With 17 or more the range 1..0 is empty
                                // and nothing is added.
                                for (i in 1..17 - dataSize) {
                                    predictionValues.add(PredictionValues("", "", ""))
                                }
                                values_LL.visibility = View.VISIBLE
                                plate_ET.visibility = View.GONE
                                setupVinList(dataSize)
                            }
                            else -> {
                                plate_ET.visibility = View.VISIBLE
                                values_LL.visibility = View.GONE
                            }
                        }
                        // The "Done" label works as the state flag that onSubmitClicked checks to
                        // tell the upload step from the submit step.
                        submit_BN.text = "Done"
                        submit_BN.visibility = View.VISIBLE
                        // setText fires the TextWatcher, so enteredText now equals predictedValue
                        // until the user edits the field.
                        plate_ET.setText(setTextColor(data))
                        predictedValue = setTextColor(data).toString()
                    } catch (e: Exception) {
                    }
                } else {
                    submit_BN.visibility = View.VISIBLE
                    // The "getPrediction" key makes the dialog's OK button call fetchPrediction
                    // again with the same jobId.
                    showConfirmDialog(
                        "We are not able to detect the scanned value. \nDo you want to retry?",
                        "getPrediction"
                    )
                }
            }, { msg ->
                submit_BN.isEnabled = true
                showMessage(msg)
            })
    }

    private fun uploadScanImage() {
        // Hidden while the upload runs. The failure callback and showMessage make it visible
        // again.
        submit_BN.visibility = View.INVISIBLE

        // On success the returned job id is stored and a prediction is requested with a 1000 ms
        // delay.
        scanViewModel.uploadImage(scanType, File(filePath), {
            jobId = it
            fetchPrediction(jobId, 1000L)
        }, {
            submit_BN.visibility = View.VISIBLE
            showMessage(it)
        })
    }

    /**
     * Any designation starting with "FC" is refused before the allowed prefixes are checked. For
     * example, "FCSA" returns false, and "SA01" returns true.
     */
    private fun isDesignationAllowed(): Boolean {
        val designation = settings.getString("designation", "")!!
        return if (designation.startsWith("FC")) {
            false
        } else {
            designation.startsWith("SA")
                    || designation.startsWith("SRA")
                    || designation.startsWith("SAW")
                    || designation.startsWith("SAN")
                    || designation.startsWith("SMN")
                    || designation.startsWith("SAB")
                    || designation.startsWith("AWM")
                    || designation.startsWith("WM")
                    || designation.startsWith("FM")
                    || designation.startsWith("QM")
                    || designation.startsWith("SPV")
                    || designation.startsWith("ASD")
                    || designation.startsWith("ASA")
        }
    }

    /**
     * Ends with result code -2, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the
     * caller can tell a cancel here apart from a back press.
     */
    private fun onCancelClicked(view: View) {
        setResult(-2)
        finish()
    }

    /**
     * Does two jobs, chosen by the button label. Before a prediction exists it uploads the image.
     * After that it rebuilds the value, submits it and fetches the customer vehicle.
     */
    private fun onSubmitClicked(view: View) {
        if (submit_BN.text != "Done") {
            if (Constants.isNetworkAvailable(this)) {
                uploadScanImage()
            } else {
                showMessage(getString(R.string.no_internet))
            }
        } else {
            submit_BN.visibility = View.VISIBLE
            if (scanType.equals("REGISTRATION") || scanType.equals("VIN")) {
                try {
                    // Rebuilds the plate text from the per-character cells, skipping cells whose
                    // char is empty, so the padding added in fetchPrediction is dropped. The field
                    // is only overwritten when at least one character remains.
                    val pValue = ArrayList<PredictionValues>()
                    for (i in predictionValues.indices) {
                        if (!predictionValues[i].char.equals("")) {
                            pValue.add(
                                PredictionValues(
                                    "",
                                    predictionValues[i].char,
                                    ""
                                )
                            )
                        }

                    }
                    if (pValue.size > 0) {
                        plate_ET.setText(setTextColor(pValue))
                    }
                } catch (e: Exception) {
                    Log.i("error", "" + e.message)
                }
                Log.i("value", plate_ET.text.toString().trim())
            }
            if (Constants.isNetworkAvailable(this)) {
                // Case-insensitive comparison. The flag is true only when the field text differs
                // from what was predicted.
                val modified = !enteredText.equals(predictedValue, true)
                if (isValidRegNo(plate_ET.text.toString())) {
                    scanViewModel.submitRegistration(jobId, modified, plate_ET.text.toString().trim(),
                        {
                            // Any reply other than "Success" (ignoring case) leads to the
                            // recapture-or-edit dialog, not to the vehicle lookup.
                            if (it.equals("Success", true)) {
                                // scanType was uppercased in onCreate, so the case-insensitive
                                // startsWith matches "REGISTRATION".
                                val scanTypeText =
                                    if (this.scanType.startsWith("Registration", true)) {
                                        "Reg"
                                    } else "scan"

                                val loginId = settings.getString("user_id", "")!!
                                scanViewModel.fetchCustomerVehicle(
                                    loginId,
                                    plate_ET.text.toString().trim(),
                                    scanTypeText,
                                    {
                                        // Cached in the package-named preferences so
                                        // onActivityResult can reopen the customer screen after a
                                        // recapture.
                                        saveVehicleDetails(this, "vehicleDetails", it)

                                        // Callers that passed "SuzukiConnect" get the vehicle back
                                        // as an activity result. Every other caller goes through
                                        // the designation and edit checks.
                                        if (redirectedFrom == "SuzukiConnect") returnVehicleResult(
                                            it
                                        ) else validateVehicleDetails(it)
                                    },
                                    {
                                        showMessage(it)
                                    })
                            } else {
                                showConfirmDialog(
                                    scanType + " number is not correct. \nDo you want Recapture or Edit Manually",
                                    "submitRegNo"
                                )
                            }
                        },
                        {
                            showMessage(it)
                        })
                } else {
                    showMessage("Please Enter a Valid $scanType Number")
                }
            } else {
                showMessage(getString(R.string.no_internet))
            }
        }
    }

    /**
     * Proceeds only when the response field s is "0"; otherwise it shows m. If the designation is
     * not allowed, nothing is shown and the activity stays open.
     */
    private fun validateVehicleDetails(customerAndVehicle: CustomerVehicleDetailModel) {
        try {
            if (customerAndVehicle.s.equals("0", true)) {
                if (isDesignationAllowed()) {
                    // True when the submitted text differs from the prediction. An edited
                    // registration asks for a VIN photo, an edited VIN asks for a registration
                    // photo, and an unedited value goes straight to the customer screen.
                    val isValueMatch = !enteredText.equals(predictedValue, true)
                    when (scanType) {
                        "REGISTRATION" -> if (isValueMatch) {
                            showRecaptureDialog("Please capture VIN image")
                            return
                        } else {
                            launchCustomerActivity(customerAndVehicle)
                        }
                        "VIN" -> if (isValueMatch) {
                            showRecaptureDialog("Please capture Reg No. image")
                            return
                        } else {
                            launchCustomerActivity(customerAndVehicle)
                        }
                        "SCAN" -> launchCustomerActivity(customerAndVehicle)
                    }
                }
            } else {
                showMessage(customerAndVehicle.m)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same checks as validateVehicleDetails, but it hands the vehicle back to the caller through
     * setResult instead of opening CustomerAndVehicle.
     */
    private fun returnVehicleResult(customerAndVehicle: CustomerVehicleDetailModel) {
        try {
            if (customerAndVehicle.s.equals("0", true)) {
                if (isDesignationAllowed()) {

                    val intent = Intent()
                    intent.putExtra(
                        "regNo",
                        if (scanType.startsWith("Registration", true)) {
                            plate_ET.text.toString()
                        } else customerAndVehicle.REG_NUM
                    )
                    intent.putExtra("scanType", scanType)
                    intent.putExtra("data", customerAndVehicle)
                    intent.putExtra("filePath", filePath)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            } else {
                showMessage(customerAndVehicle.m)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Horizontal row of character cells. The adapter gets the padded list and the count of real
     * characters, and it is given the recycler itself.
     */
    private fun setupRegistrationList(size: Int) {
        recycler_regvalues.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_regvalues.adapter = ScannedValueAdapter(this, predictionValues, recycler_regvalues, size)
    }

    private fun setupVinList(size: Int) {
        recycler_regvalues.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_regvalues.adapter = PredictionAdapter(this, predictionValues, recycler_regvalues, size)
    }

    /**
     * Only checks that the raw, untrimmed text is not empty.
     */
    private fun isValidRegNo(regNo: String) = regNo.isNotEmpty()

    private fun launchCustomerActivity(customerAndVehicle: CustomerVehicleDetailModel) {
        Intent(this, CustomerAndVehicle::class.java).also {
            it.putExtra(
                "regNo",
                if (scanType.startsWith("Registration", true)) {
                    plate_ET.text.toString()
                } else customerAndVehicle.REG_NUM
            )
            it.putExtra("scanType", scanType)
            it.putExtra("data", customerAndVehicle)
            it.putExtra("filePath", filePath)
            // CLEAR_TOP brings back an existing CustomerAndVehicle instance from the stack, if
            // there is one, rather than stacking a new one. RESULT_OK is set with no data before
            // this activity finishes.
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            setResult(RESULT_OK)
            startActivity(it)
            finish()
        }
    }

    private fun showMessage(msg: String) {
        // Shows the submit button again so the user can retry after any error message.
        if (submit_BN.visibility == View.INVISIBLE || submit_BN.visibility == View.GONE) {
            submit_BN.visibility = View.VISIBLE
        }
        alertDialog = AlertDialog.Builder(this)
        alertDialog.apply {
            setTitle("Alert")
            setMessage(msg)
            setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * Runs after a successful recapture. It makes sure the vehicle and vehicleImage folders exist
     * under the plate's folder, then compresses each file in the vehicle folder except the
     * vehicleImage subfolder. A source file is deleted only when compression produced a different
     * path.
     */
    private fun showPreviousImages() {
        previousImages = hashMapOf()
        imageIndex = 0
        Log.v(logTag, "Contoso showPrevImages called")
        MainActivity.emptyValue == ""
        val vehicleDir = Constants.getVehicleDirPath(
            this,
            plate_ET.text.toString(),
            Environment.DIRECTORY_PICTURES
        )
        Log.v(logTag, "Contoso showPrevImages called [$vehicleDir]")
        val compressedImage = File("$vehicleDir/vehicle/")
        if (compressedImage.exists()) {
            val vehicleDir1 = Constants.getVehicleDirPath(
                this,
                plate_ET.text.toString(),
                Environment.DIRECTORY_PICTURES
            )
            val imageName = plate_ET.text.toString() + ".jpg"
            val imgFile = File("$vehicleDir1/vehicle/vehicleImage")
            val myFile = File(imgFile, imageName)
        }
        val myFile1 = File("$vehicleDir/vehicle/vehicleImage")
        if (!myFile1.exists()) {
            myFile1.mkdirs()
        }
        if (!compressedImage.exists()) {
            compressedImage.mkdirs()
        }

        val files = compressedImage.listFiles()
        // A null listing throws here. onActivityResult's catch absorbs the exception, and the
        // customer screen is then not opened.
        val size = compressedImage.listFiles()!!.size
        if (size > 0) {
            files.forEach {
                val path = it.toString()
                val file: File = File(path)
                Log.v(
                    logTag, "Contoso showPrevImages called file path [" + file
                        .absolutePath + "] exists[" + file.exists() + "]"
                )
                if (file.exists() && !path.contains(
                        "" + compressedImage + "/" + plate_ET
                            .toString() + ".text.toString().jpg"
                    )
                    && !path.equals("$compressedImage/vehicleImage", true)
                ) {
                    val sourceFile = File(path)
                    val sourcePath = sourceFile.absolutePath
                    val compressedFilePath = compressImage(this, sourcePath)
                    // Overwritten for each file processed, so only the last compressed path
                    // remains.
                    compressedImagePath = compressedFilePath!!
                    if (!compressedImagePath.equals(
                            sourceFile.absolutePath,
                            true
                        ) && sourceFile.exists()
                    ) sourceFile.delete()
                }
            }
        }
    }

    /**
     * Builds "<plate>_<millis>.jpg" under the plate's vehicle folder and creates that folder
     * first. The timestamp keeps repeated captures from overwriting each other.
     */
    private fun createImagePath(): String {
        val vehicleDir = Constants.getVehicleDirPath(
            this,
            plate_ET.text.toString(),
            Environment.DIRECTORY_PICTURES
        )
        val imageName = plate_ET.text.toString() + "_" + System.currentTimeMillis() + ".jpg"
        val myFile = File("$vehicleDir/vehicle/")
        if (!myFile.exists()) {
            myFile.mkdirs()
        }
        val mypath = File(myFile, imageName)
        if (mypath.exists()) {
            mypath.delete()
        }
        val imagePath = "$myFile/$imageName"
        Log.i("imagePath = ", imagePath)
        return imagePath
    }

    /**
     * Returns the compressed file's path, or the input path when the target folder is missing,
     * compression returns null or an exception is thrown. From API 29 on it writes to the
     * app-specific album; earlier versions write to CompressedImages at the root of external
     * storage.
     */
    private fun compressImage(activity: Activity, filePath: String): String? {
        var compressedImagePath: String? = filePath
        try {
            var file: File? = null
            file = if (Build.VERSION.SDK_INT >= 29) {
                getAlbumDir(this, "/CompressedImages")
            } else {
                val compressedDir = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + "/CompressedImages"
                )
                if (!compressedDir.exists()) {
                    compressedDir.mkdirs() // this line makes folder if it doesn't exist
                }
                compressedDir
            }
            var newFile: File? = null
            if (file != null) {
                newFile = Compressor(activity)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(file.absolutePath)
                    .compressToFile(File(filePath))
            }
            if (newFile != null) {
                compressedImagePath = newFile.absolutePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return compressedImagePath
    }

    /**
     * The scanImage key decides what OK does: "getPrediction" polls again, "submitRegNo" reopens
     * MyScannerActivity with the same scan type and source and closes this one, and
     * "getScanImagePath" uploads again. Cancel only closes the dialog.
     */
    private fun showConfirmDialog(msg: String, scanImage: String) {
        alertDialog = AlertDialog.Builder(this)
        alertDialog.apply {
            setTitle("Alert")
            setMessage(msg)
            setNegativeButton("Cancel") { d, _ ->
                d.dismiss()

            }
            setPositiveButton("Ok") { d, _ ->
                when (scanImage) {
                    "getPrediction" -> {
                        fetchPrediction(jobId, 1000L)
                    }
                    "submitRegNo" -> {
                        Intent(this@CapturedImageViewActivity, MyScannerActivity::class.java).also {
                            it.putExtra("Registration", scanType)
                            it.putExtra("RedirectedFrom", redirectedFrom)
                            startActivity(it)
                        }
                        finish()
                    }
                    "getScanImagePath" -> {
                        uploadScanImage()
                    }
                }
                d.dismiss()
            }
        }.show()
    }

    /**
     * Cannot be dismissed by back or by touching outside. OK opens the camera through
     * captureImage.
     */
    private fun showRecaptureDialog(msg: String) {
        alertDialog = AlertDialog.Builder(this)
        alertDialog.apply {
            setTitle("Alert")
            setMessage(msg)
            setNegativeButton("Cancel") { d, _ ->
                d.dismiss()

            }
            setPositiveButton("Ok") { d, _ ->
                d.dismiss()
                captureImage()
            }
            setCancelable(false)
        }.show()
    }

    /**
     * Reads back the JSON that saveVehicleDetails wrote under the same key in the package-named
     * preferences file.
     */
    fun getVehicleDetails(context: Context, key: String): CustomerVehicleDetailModel? {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val json = prefs.getString(key, "")
        return Gson().fromJson(json, CustomerVehicleDetailModel::class.java)

    }

    /**
     * Creates the target path first, then passes a FileProvider URI as EXTRA_OUTPUT. Every
     * activity that can handle the capture intent is granted read and write access to that URI.
     * The result arrives in onActivityResult with CAPTURE_IMAGE_REQUEST.
     */
    fun captureImage() {
        try {
            capturedImagePath = createImagePath()
            val file: File = File(capturedImagePath)
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoURI =
                FileProvider.getUriForFile(
                    this,
                    getString(R.string.file_provider_authority),
                    file
                )
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            val resInfoList = packageManager
                .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(
                    packageName,
                    photoURI,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            startActivityForResult(cameraIntent, CAPTURE_IMAGE_REQUEST)
            Log.e("File URI", file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the model as JSON with Gson. apply() writes asynchronously, but the in-memory value
     * is available to getVehicleDetails at once.
     */
    fun saveVehicleDetails(
        context: Context,
        key: String,
        vehicleDetails: CustomerVehicleDetailModel
    ) {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(key, Gson().toJson(vehicleDetails))
        editor.apply()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            when {
                // After a successful capture the photos are compressed, and then, if vehicle
                // details were cached earlier, the customer screen opens with them.
                requestCode == CAPTURE_IMAGE_REQUEST && resultCode == RESULT_OK -> {
                    showPreviousImages()
                    if (getVehicleDetails(this, "vehicleDetails") != null) {
                        val data = getVehicleDetails(this, "vehicleDetails")!!
                        launchCustomerActivity(data)
                    }

                }
                // Any cancelled request, not only the camera one, shows this toast.
                resultCode == Activity.RESULT_CANCELED -> {
                    Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_captured_image)
        scanViewModel = ViewModelProviders.of(this).get(ScanViewModel::class.java)
        settings = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)

        // A missing extra becomes the text "null", because toString is called on a null String?.
        // The same applies to scanType on the next line.
        filePath = intent.getStringExtra("filePath").toString()
        // Uppercased here, so the later comparisons against "REGISTRATION", "VIN" and "SCAN" rely
        // on this step.
        scanType = intent.getStringExtra("scan_type")?.uppercase(Locale.getDefault()).toString()
        redirectedFrom = intent.getStringExtra("RedirectedFrom")
        // The view model calls this with true when a request starts and false when it ends. The
        // message is only set for registration and VIN scans; other types show the dialog with its
        // previous or default message.
        scanViewModel.loadingCallback = {
            if (it) {
                if (scanType.startsWith("Registration", true)) {
                    progressDialog.setMessage("Please wait Fetching Registration Number...")
                } else if (scanType.startsWith("Vin", true)) {
                    progressDialog.setMessage("Please wait Fetching VIN Number...")
                }
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }

        back_IV.setImageURI(Uri.fromFile(File(filePath)))
        cancel_TV.setOnClickListener {
            onCancelClicked(it)
        }
        submit_BN.setOnClickListener {
            onSubmitClicked(it)
        }
        // Only afterTextChanged is used. It mirrors the field into enteredText for every change,
        // including ones made by setText.
        plate_ET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                enteredText = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
            }
        })
    }
}
