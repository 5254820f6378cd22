/*
 * Builds a one-screen service-request form: a barcode scan looks up the vehicle, the customer
 * details are filled in, a concern is picked from a server list, a voice note is recorded and up
 * to three camera photos are taken. State lives in the activity's fields: photoSlot routes each
 * camera result into photoPaths, speechModel holds the recording, and vinNumber comes from the
 * vehicle lookup. Submitting first checks the form, then opens an HTML email with the photo and
 * audio attachments, then posts the same data through ServiceViewModel2. Only a server reply with
 * code "200" sets notifSent, which unlocks the second, customer-facing email.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.ConcernListDialog
import `in`.mtab.android.marutisuzuki.dialogs.CountDownDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.dialogs.SpeechDialog2
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2
import `in`.mtab.android.marutisuzuki.model.ConcernItem
import `in`.mtab.android.marutisuzuki.model.SuzukiConnectRequestModel
import `in`.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel
import `in`.mtab.android.marutisuzuki.speech_recognition.SpeechModel
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.utils.Utils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements RecyclerClickListener so that ConcernListDialog can report the chosen concern back
 * through onRecyclerClicked.
 */
class SuzukiConnectRequestActivity : AppCompatActivity(), RecyclerClickListener {

    /**
     * Set by createImageFile just before the camera starts; onActivityResult reads it, so a camera
     * result must never arrive before a file has been created.
     */
    private lateinit var currentPhotoPath: String
    /**
     * Request code sent with the microphone permission request in onSaAudioClick.
     */
    private val permissionRequestCode = 10
    // 1..3 tells which photo slot the next camera result fills; 0 means no photo taken yet
    private var photoSlot = 0
    // three photo paths followed by the recorded audio file path
    private val photoPaths: Array<String?> = arrayOfNulls(4)
    /**
     * Null means no voice note exists; onSaAudioClick uses this to choose between opening the
     * recorder and opening the play/delete menu.
     */
    private var speechModel: SpeechModel? = null
    private var viewModel: ServiceViewModel2? = null
    /**
     * Read once in onCreate with an empty-string default; it is sent as the customer id on submit
     * and passed to the vehicle-detail lookup.
     */
    private var userId: String? = null
    /**
     * Set only by fillVehicleDetails; until a vehicle is loaded it stays null, and the email
     * template's string interpolation prints it as the text null.
     */
    private var vinNumber: String? = null
    /**
     * Becomes true only after submitServiceRequest gets code "200"; onSendReportClick checks it
     * before sending the customer email.
     */
    private var notifSent = false

    /**
     * The ViewModel is obtained before initViews, so every click handler that initViews wires up
     * can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suzuki_connect)
        val prefs = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        userId = prefs.getString("user_id", "")
        viewModel = ViewModelProvider(this).get(ServiceViewModel2::class.java)
        initViews()
    }

    /**
     * Sets the toolbar title and binds all click handlers; the microphone handler onSaAudioClick
     * is not bound here.
     */
    private fun initViews() {
        findViewById<TextView>(ResourceIds.titleText).apply {
            text = resources.getString(R.string.suzuki_connect)
            textSize = resources.getDimension(R.dimen._7sdp)
        }
        // Hides the toolbar's search field and both icons, leaving only the title and the back
        // arrow.
        findViewById<View>(ResourceIds.toolbarLayout).findViewById<AppCompatEditText>(ResourceIds.toolbarSearchEdit).visibility = View.INVISIBLE
        findViewById<View>(ResourceIds.toolbarLayout).findViewById<ImageView>(ResourceIds.toolbarActionIcon).visibility = View.INVISIBLE
        findViewById<View>(ResourceIds.toolbarLayout).findViewById<ImageView>(ResourceIds.toolbarSecondaryIcon).visibility = View.INVISIBLE

        // Each lambda passes the activity itself, so the private handlers below reach its state
        // through the activity parameter.
        findViewById<ImageView>(ResourceIds.backImage).setOnClickListener { onCloseClick(this,it) }
        findViewById<AppCompatButton>(ResourceIds.scanButton).setOnClickListener { onScanClick(this,it) }
        findViewById<AppCompatTextView>(ResourceIds.concernText).setOnClickListener { onConcernClick(this,it) }
        findViewById<ImageView>(ResourceIds.firstPhotoImage).setOnClickListener { onFirstPhotoClick(this,it) }
        findViewById<ImageView>(ResourceIds.secondPhotoImage).setOnClickListener { onSecondPhotoClick(this,it) }
        findViewById<ImageView>(ResourceIds.thirdPhotoImage).setOnClickListener { onThirdPhotoClick(this,it) }
        findViewById<MaterialButton>(ResourceIds.submitButton).setOnClickListener { onSubmitClick(this,it) }
        findViewById<MaterialButton>(ResourceIds.sendReportButton).setOnClickListener { onSendReportClick(this,it) }
    }

    private fun onCloseClick(activity: SuzukiConnectRequestActivity, view: View?) {
        activity.finish()
    }

    /**
     * The keyboard is hidden first so it does not cover the scanner, which opens as its own
     * activity; the result comes back in onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    private fun onScanClick(activity: SuzukiConnectRequestActivity, view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        IntentIntegrator(activity).apply {

            // Uses the app's own capture screen rather than the library default; the two extras
            // added below travel to that screen with the scan intent.
            setCaptureActivity(MyScannerActivity::class.java)

            setOrientationLocked(true)

            addExtra("Registration", "REGISTRATION")
            addExtra("RedirectedFrom", "SuzukiConnect")

            setPrompt("")

            initiateScan()
        }
    }

    private fun onConcernClick(activity: SuzukiConnectRequestActivity, view: View?) {
        activity.loadConcerns()
    }

    private fun onFirstPhotoClick(activity: SuzukiConnectRequestActivity, view: View?) {
        activity.photoSlot = 1
        activity.launchCamera()
    }

    private fun onSecondPhotoClick(activity: SuzukiConnectRequestActivity, view: View?) {
        activity.photoSlot = 2
        activity.launchCamera()
    }

    private fun onThirdPhotoClick(activity: SuzukiConnectRequestActivity, view: View?) {
        activity.photoSlot = 3
        activity.launchCamera()
    }

    /**
     * The email intent starts before the server call, so the mail app opens even if the network
     * submit later fails.
     */
    private fun onSubmitClick(activity: SuzukiConnectRequestActivity, view: View?) {
        if (activity.isFormValid()) {
            activity.sendServiceRequestEmail()
            activity.submitServiceRequest()
        }
    }

    /**
     * Until a submit has succeeded, this shows the send_report message and sends no email.
     */
    private fun onSendReportClick(activity: SuzukiConnectRequestActivity, view: View?) {
        if (activity.notifSent)
            activity.sendFeedbackEmail()
        else {
            val msg = activity.resources.getString(R.string.send_report)
            activity.showMessageDialog(msg)
        }
    }

    /**
     * When the permission is already granted, the first tap records and later taps open the menu;
     * without permission it only asks for it, and the user has to tap again.
     */
    fun onSaAudioClick(view: View?) {
        if (Constants.canAccessMic(this)) {
            if (speechModel == null)
                showRecordDialog()
            else
                showAudioMenu(view!!)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO), permissionRequestCode)
        }
    }

    /**
     * Menu items are matched by their title text, so the strings in the when branches below must
     * match these labels exactly.
     */
    private fun showAudioMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menu.add("Record New")
        popupMenu.menu.add("Play Audio")
        popupMenu.menu.add("Delete Audio")
        popupMenu.show()
        // Returning true marks each menu click as handled.
        popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.title.toString()) {
                "Record New" -> {
                    findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_mic_ico, 0
                    )
                    showRecordDialog()
                }
                "Play Audio" -> playRecordedAudio()
                "Delete Audio" -> {
                    // Clears the recording and its text, but the audio path already copied into
                    // photoPaths[3] stays there and is still attached to the email.
                    speechModel = null
                    findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).text = ""
                    findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_mic_ico,
                        0
                    )
                }
            }
            true
        }
    }

    /**
     * Prepares synchronously so that duration can be read; if setDataSource or prepare throws, the
     * exception is only printed and execution continues to the dialog and start.
     */
    private fun playRecordedAudio() {
        val mp = MediaPlayer()
        val uri = Uri.parse(speechModel?.filePath)
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
        try {
            mp.setDataSource(this, uri)
            mp.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The duration in milliseconds sets the countdown length, and CountDownDialog is handed
        // the player itself.
        showAudioPlayerDialog(mp.duration.toLong(), mp)
        mp.start()
    }

    /**
     * The tag "Suzuki-Connect" has to match the check in onSpeechRecognized, or the recognized
     * speech is ignored.
     */
    private fun showRecordDialog() {
        val dialog: Dialog = SpeechDialog2(this, "", 0, "Suzuki-Connect")
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so it has to close itself; it is
     * resized after show because the window only has its attributes by then.
     */
    private fun showAudioPlayerDialog(audioTime: Long, mediaPlayer: MediaPlayer) {
        val dialog: CountDownDialog = CountDownDialog(this, audioTime, "", mediaPlayer)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        centerDialogWindow(dialog)
    }

    /**
     * A null item leaves the concern text empty, and isFormValid then rejects the form.
     */
    override fun onRecyclerClicked(position: Int?, item: Any?) {
        val concernItem = item as ConcernItem?
        findViewById<AppCompatTextView>(ResourceIds.concernText).text = concernItem?.Description
    }

    /**
     * Public callback; only results tagged "Suzuki-Connect" are accepted, and they replace any
     * earlier recording.
     */
    fun onSpeechRecognized(speechType: String, model: SpeechModel) {
        if (speechType.equals("Suzuki-Connect", ignoreCase = true)) {
            this.speechModel = model
            findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).text = model.audioText
            findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_play_icn,
                0
            )
            // Slot 3 holds the audio path so that sendServiceRequestEmail attaches it together
            // with the photos.
            photoPaths[3] = this.speechModel?.filePath
        }
    }

    /**
     * Does nothing if no camera app can handle the intent or the file cannot be created, so the
     * tapped slot stays empty.
     */
    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            if (photoFile != null) {
                // The file is shared as a content URI through the app's FileProvider authority, so
                // the camera app can write to storage private to this app.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    getString(R.string.file_provider_authority),
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // Request code 1 marks this as a camera result in onActivityResult; the photo is
                // written to photoURI, not returned in the intent.
                startActivityForResult(takePictureIntent, 1)
            }
        }
    }

    /**
     * Returns an empty file in the app's external Pictures folder and records its path in
     * currentPhotoPath.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a unique suffix, so two photos taken in the same second still get
        // different files.
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        currentPhotoPath = image.absolutePath
        return image
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Scanner results are handled first; a code with contents starts a network lookup, while
        // an OK result with no contents but with data is read directly from its "data" and "regNo"
        // extras.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            val intentResult: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (intentResult?.contents != null) {
                val concatenatedCode = intentResult.contents
                // Only the part before the first hyphen is used as the scan id; for example
                // "A1-B2-C3" gives "A1", and a code with no hyphen is used whole.
                val values = concatenatedCode.split("-".toRegex()).toTypedArray()
                if (values.isNotEmpty())
                    fetchVehicleByScanId(values[0])
            } else {
                if(resultCode == RESULT_OK && data != null) {
                    val detailModel =
                        data.getParcelableExtra<CustomerVehicleDetailModel>("data")
                    val regNo = data.getStringExtra("regNo")
                    fillVehicleDetails(regNo, detailModel)
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Spinner drawable shown as Glide's placeholder while the image loads.
            val circularProgressDrawable = CircularProgressDrawable(this)
            circularProgressDrawable.strokeWidth = 2f
            circularProgressDrawable.centerRadius = 10f
            circularProgressDrawable.start()
            // photoSlot 1..3 maps to photoPaths index 0..2 and to its own ImageView; a slot of 0
            // matches no branch and the photo is ignored.
            when (photoSlot) {
                1 -> {
                    photoPaths[0] = currentPhotoPath
                    Glide.with(this)
                        .load(Uri.fromFile(File(currentPhotoPath)))
                        .apply(
                            RequestOptions()
                                .placeholder(circularProgressDrawable)
                                .error(R.drawable.upload_image_placeholder)
                        )
                        .into(findViewById<ImageView>(ResourceIds.firstPhotoImage))
                }
                2 -> {
                    photoPaths[1] = currentPhotoPath
                    Glide.with(this)
                        .load(Uri.fromFile(File(currentPhotoPath)))
                        .apply(
                            RequestOptions()
                                .placeholder(circularProgressDrawable)
                                .error(R.drawable.upload_image_placeholder)
                        )
                        .into(findViewById<ImageView>(ResourceIds.secondPhotoImage))
                }
                3 -> {
                    photoPaths[2] = currentPhotoPath
                    Glide.with(this)
                        .load(Uri.fromFile(File(currentPhotoPath)))
                        .apply(
                            RequestOptions()
                                .placeholder(circularProgressDrawable)
                                .error(R.drawable.upload_image_placeholder)
                        )
                        .into(findViewById<ImageView>(ResourceIds.thirdPhotoImage))
                }
            }
        }
    }

    /**
     * Fills every vehicle field, with null fields showing as empty; regNo comes from the caller
     * and not from the model.
     */
    private fun fillVehicleDetails(regNo: String?,detailModel: CustomerVehicleDetailModel?) {
        findViewById<AppCompatTextView>(ResourceIds.regNoText).text = regNo
        findViewById<AppCompatTextView>(ResourceIds.customerNameText).text = detailModel?.cn
        findViewById<AppCompatEditText>(ResourceIds.mobileEdit).setText(detailModel?.mo)
        findViewById<AppCompatTextView>(ResourceIds.modelText).text = detailModel?.md
        findViewById<AppCompatEditText>(ResourceIds.emailEdit).setText(detailModel?.em)
        findViewById<AppCompatTextView>(ResourceIds.variantText).text = detailModel?.vc
        vinNumber = detailModel?.vi
    }

    /**
     * Reads dealer and location codes from prefs with empty defaults; on success the returned
     * value is passed on as the registration number for fetchVehicleDetails.
     */
    private fun fetchVehicleByScanId(rfidId: String) {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            val prefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
            val dealerMapCode = prefs.getString("dealerMapCode", "")
            val locationCode = prefs.getString("locationCode", "")
            viewModel?.fetchVehicleRfid(rfidId, dealerMapCode!!, locationCode!!, {
                // clear the stored registration number before loading the scanned vehicle
                getSharedPreferences("MarutiSuzuki", MODE_PRIVATE).edit().putString("regNo", "").apply()
                fetchVehicleDetails(it)
            }, {
                showMessageDialog(it)
            })
        } else {
            val msg = getString(R.string.no_internet)
            showMessageDialog(msg)
        }
    }

    /**
     * Second step of the scan flow: the registration number and userId give the customer and
     * vehicle details.
     */
    private fun fetchVehicleDetails(regNo: String) {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            viewModel?.fetchCustomerVehicleDetail(userId!!, regNo, {
                fillVehicleDetails(regNo, it)
            }, {
                showMessageDialog(it)
            })
        } else {
            val msg = getString(R.string.no_internet)
            showMessageDialog(msg)
        }
    }

    /**
     * The concern dialog opens only for code "200" with a non-empty list; "200" with an empty list
     * shows nothing at all.
     */
    private fun loadConcerns() {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            viewModel?.fetchSuzukiConnectConcerns({
                if (it.code == "200") {
                    if ((it.result?.size ?: 0) > 0)
                        showConcernDialog(it.result!!)
                } else {
                    showMessageDialog(it.message ?: "")
                }
            }, {
                showMessageDialog(it)
            })
        } else {
            val msg = getString(R.string.no_internet)
            showMessageDialog(msg)
        }
    }

    /**
     * Collects the current screen values and prefs into an HTML email to fixed recipients,
     * attaching every non-empty entry in photoPaths.
     */
    private fun sendServiceRequestEmail() {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "text/html"
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(
                "contact@carmaker.example",
                "complaint@dealernetwork.example",
                "contact@dealernetwork.example",
                "complaints.desk@dealernetwork.example"
            )
        )
        intent.putExtra(
            Intent.EXTRA_CC,
            arrayOf(
                "first.contact@carmaker.example",
                "second.contact@carmaker.example",
            )
        )
        // The subject and body both read the views at send time, so they match what isFormValid
        // just checked.
        val regNo =
            findViewById<AppCompatTextView>(ResourceIds.regNoText).text.toString().trim()
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suzuki Connect Service Request for vehicle $regNo")
        val prefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
        val wsName = prefs.getString("dealer", "")
        val wsCode = prefs.getString("dealerCode", "")
        val custName =
            findViewById<AppCompatTextView>(ResourceIds.customerNameText).text.toString().trim()
        val custMobNo =
            findViewById<AppCompatEditText>(ResourceIds.mobileEdit).text.toString().trim()
        val custEmailId =
            findViewById<AppCompatEditText>(ResourceIds.emailEdit).text.toString().trim()
        val carModel =
            findViewById<AppCompatTextView>(ResourceIds.modelText).text.toString().trim()
        val variant =
            findViewById<AppCompatTextView>(ResourceIds.variantText).text.toString().trim()
        val concernDesc =
            findViewById<AppCompatTextView>(ResourceIds.concernText).text.toString().trim()
        val customerVoice =
            findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).text.toString().trim()
        val workshopCity = prefs.getString("region", "")
        // If the stored value has a "$", only the part after the first one is used; for example
        // "X$Y" gives "Y", and a value without "$" is used as it is.
        var SAName = prefs.getString("empcd", "")
        if (SAName != null && SAName.contains("$")) SAName = SAName.split("\\$".toRegex())[1]
        var SAPhoneNumber = prefs.getString("designation", "")
        if (SAPhoneNumber != null && SAPhoneNumber.contains("$")) SAPhoneNumber =
            SAPhoneNumber.split("\\$".toRegex())[1]
        val htmlContent = "<html><body>" +
                "<p>" +
                "Dear Sir/Ma’am,</p></br>" +
                "</br><p>" +
                "We have received below concern related to Suzuki Connect.</p></br>" +
                "<p>" +
                "We are sending this matter for your kind consideration. Please look into the matter.</p></br>" +
                "<p>" +
                "<b>Customer Details:</b></p></br>" +
                "<p>" +
                "<b>Customer Name: </b> $custName</p>\n" +
                "<p>" +
                "<b>Customer Mobile No: </b> $custMobNo</p>\n" +
                "<p>" +
                "<b>Customer Email ID: </b> $custEmailId</p>\n" +
                "<p>" +
                "<b>Vehicle Details:</b></p></br>" +
                "<p>" +
                "<b>Vehicle Registration No: </b> $regNo</p></br>" +
                "<p>" +
                "<b>VIN No: </b> ${vinNumber}</p></br>" +
                "<p>" +
                "<b>Model Name: </b> $carModel</p></br>" +
                "<p>" +
                "<b>Variant Description: </b> $variant</p></br>" +
                "<p>" +
                "<b>Concern face in Suzuki Connect: </b> $concernDesc</p></br>" +
                "<p>" +
                "<b>Customer Voice: </b> $customerVoice</p></br>" +
                "<p>" +
                "<b>Service Request Raised By : </b> ${""}</p></br>" +
                "<p>" +
                "<b>Workshop Name: </b> $wsName</p></br>" +
                "<p>" +
                "<b>Workshop City: </b> $workshopCity</p></br>" +
                "<p>" +
                "<b>Workshop Code: </b> $wsCode</p></br>" +
                "<p>" +
                "<b>Service Advisor Name: </b> $SAName</p></br>" +
                "<p>" +
                "<b>Service Advisor M.No: </b> $SAPhoneNumber</p></br>" +
                "<p>" +
                "Regards</p></br><p>" +
                "Example Motors Ltd.</p></html></body>"
        // The raw HTML goes in the HTML extra, and its Spanned conversion in the plain-text
        // extra.
        intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlContent)
        // The Spanned text works for mail apps that ignore the HTML extra.
        intent.putExtra(Intent.EXTRA_TEXT, Utils.fromHtml(htmlContent))
        val attachments = ArrayList<Uri>()
        // All four slots are scanned, so three photos plus a recording give four attachments, and
        // slots left empty are skipped.
        for (photo in photoPaths) {
            if (!TextUtils.isEmpty(photo)) {
                val cpi = getString(R.string.file_provider_authority)
                val photoURI = FileProvider.getUriForFile(this, cpi, File(photo!!))
                attachments.add(photoURI)
            }
        }
        // Attachments have to be a list of URIs under EXTRA_STREAM, which ACTION_SEND_MULTIPLE
        // expects.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
        // If no app can handle the intent, nothing happens and no message is shown.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Sends to the address in the email field, which disableFormFields has locked by then, so it
     * matches what was submitted.
     */
    private fun sendFeedbackEmail() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/html"
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(findViewById<AppCompatEditText>(ResourceIds.emailEdit).text.toString().trim())
        )
        intent.putExtra(
            Intent.EXTRA_CC,
            arrayOf("contact@carmaker.example", "contact@dealernetwork.example")
        )
        val regNo =
            findViewById<AppCompatTextView>(ResourceIds.regNoText).text.toString().trim()
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Suzuki Connect Service Request for your vehicle $regNo"
        )
        val htmlContent = "<html><body>" +
                "<p>" +
                "Dear Sir/Ma’am,</p></br>" +
                "</br><p>" +
                "We are in receipt of your feedback regarding Suzuki Connect for your vehicle $regNo</p></br>" +
                "<p>" +
                "Our team will get in touch with you shortly.</p></br>" +
                "<p>" +
                "For any further support you may contact our Toll Free No for further assistance.</p></br>" +
                "<p>" +
                "<b>Channel One : 1800 000 0001 / 1800 000 0002</b></p></br>" +
                "<p>" +
                "<b>Channel Two : 1800 000 0003 / 1800 000 0004</b></p></br>" +
                "<p>" +
                "Thank you!</p></br>" +
                "<p>" +
                "Regards</p></br><p>" +
                "Example Motors Ltd.</p></html></body>"
        intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlContent)
        intent.putExtra(Intent.EXTRA_TEXT, Utils.fromHtml(htmlContent))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Builds the request from prefs and the current views and posts it; on code "200" the form is
     * locked and the send-report button is enabled.
     */
    private fun submitServiceRequest() {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            val prefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
            val dealerCode = prefs.getString("dealerCode", "")
            val dealerName = prefs.getString("dealer", "")
            val regionCode = prefs.getString("regionCode", "")
            val custId = userId
            val vehicleName =
                findViewById<AppCompatTextView>(ResourceIds.regNoText).text.toString().trim()
            val carModel =
                findViewById<AppCompatTextView>(ResourceIds.modelText).text.toString().trim()
            val variant =
                findViewById<AppCompatTextView>(ResourceIds.variantText).text.toString().trim()
            val custName =
                findViewById<AppCompatTextView>(ResourceIds.customerNameText).text.toString().trim()
            val custMobNo =
                findViewById<AppCompatEditText>(ResourceIds.mobileEdit).text.toString().trim()
            val custEmailId =
                findViewById<AppCompatEditText>(ResourceIds.emailEdit).text.toString().trim()
            val concern =
                findViewById<AppCompatTextView>(ResourceIds.concernText).text.toString().trim()
            val customerVoice =
                findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).text.toString().trim()
            // Both dates come from the same formatter with the same pattern, so they hold the same
            // day text.
            val leadDate = viewModel?.formatCurrentDate("dd-MMMM-yyyy")
            val activityDate = viewModel?.formatCurrentDate("dd-MMMM-yyyy")
            // custId fills two argument positions; the status arguments are the fixed strings
            // "Sent" and "OK".
            val requestModel = SuzukiConnectRequestModel(
                dealerCode,
                dealerName,
                regionCode,
                custId,
                custId,
                vehicleName,
                carModel,
                variant,
                custName,
                custMobNo,
                custEmailId,
                concern,
                customerVoice,
                leadDate,
                "Sent",
                activityDate,
                "OK"
            )
            viewModel?.submitSCReport(requestModel, {
                if (it.code == "200") {
                    notifSent = true
                    // The tint is set by hand to the blue color along with the enabled state, so
                    // the button looks active.
                    findViewById<MaterialButton>(ResourceIds.sendReportButton).isEnabled = true
                    findViewById<MaterialButton>(ResourceIds.sendReportButton).backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this, R.color.appBlue))
                    disableFormFields()
                } else {
                    showMessageDialog(it.message ?: "")
                }

            }, {
                showMessageDialog(it)
            })
        } else {
            val msg = getString(R.string.no_internet)
            showMessageDialog(msg)
        }
    }

    /**
     * Back closes the dialog, but an outside touch does not; picking an item calls
     * onRecyclerClicked on this activity.
     */
    private fun showConcernDialog(concernList: ArrayList<ConcernItem>) {
        val concernListDialog = ConcernListDialog(this, concernList, this)
        val window = concernListDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        concernListDialog.setCanceledOnTouchOutside(false)
        concernListDialog.setCancelable(true)
        concernListDialog.show()
    }

    /**
     * Locks every input and the submit button after a successful submit; send report and back stay
     * enabled.
     */
    private fun disableFormFields() {
        findViewById<AppCompatButton>(ResourceIds.scanButton).isEnabled = false
        findViewById<AppCompatTextView>(ResourceIds.regNoText).isEnabled = false
        findViewById<AppCompatTextView>(ResourceIds.customerNameText).isEnabled = false
        findViewById<AppCompatEditText>(ResourceIds.mobileEdit).isEnabled = false
        findViewById<AppCompatEditText>(ResourceIds.emailEdit).isEnabled = false
        findViewById<AppCompatTextView>(ResourceIds.modelText).isEnabled = false
        findViewById<AppCompatTextView>(ResourceIds.variantText).isEnabled = false
        findViewById<AppCompatTextView>(ResourceIds.concernText).isEnabled = false
        findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).isEnabled = false
        findViewById<ImageView>(ResourceIds.firstPhotoImage).isEnabled = false
        findViewById<ImageView>(ResourceIds.secondPhotoImage).isEnabled = false
        findViewById<ImageView>(ResourceIds.thirdPhotoImage).isEnabled = false
        findViewById<MaterialButton>(ResourceIds.submitButton).isEnabled = false
    }

    /**
     * Checks run in order and only the first failure is reported; for example, with both mobile
     * and email empty, only the mobile_empty message appears.
     */
    private fun isFormValid(): Boolean {
        val msg: String
        when {
            // The scan-filled fields are checked as a group and share one message telling the user
            // to scan.
            findViewById<AppCompatTextView>(ResourceIds.regNoText).text.toString().isEmpty() || findViewById<AppCompatTextView>(
                ResourceIds.customerNameText
            ).text.toString().isEmpty() || findViewById<AppCompatTextView>(ResourceIds.modelText).text.toString().isEmpty() -> msg =
                resources.getString(R.string.auto_fill_by_scan)
            findViewById<AppCompatEditText>(ResourceIds.mobileEdit).text.toString().isEmpty() -> msg =
                resources.getString(R.string.mobile_empty)
            findViewById<AppCompatEditText>(ResourceIds.emailEdit).text.toString().isEmpty() -> msg =
                resources.getString(R.string.email_empty)
            findViewById<AppCompatTextView>(ResourceIds.concernText).text.toString().isEmpty() -> msg =
                resources.getString(R.string.select_concern)
            findViewById<AppCompatTextView>(ResourceIds.customerVoiceText).text.toString().isEmpty() -> msg =
                resources.getString(R.string.customer_voice_empty)
            // At least one of the three photo slots must hold a taken photo.
            photoPaths.take(3).all { it.isNullOrEmpty() } -> msg = resources.getString(R.string.suzuki_image_select)
            else -> return true
        }
        showMessageDialog(msg)
        return false
    }

    /**
     * Width is half the screen halved again, a quarter, while height is half; on a 1080x2400
     * display that gives 270x1200 px.
     */
    private fun centerDialogWindow(dialog: AppCompatDialog) {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window?.attributes)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = (width * 0.5f).toInt() / 2
        layoutParams.height = (height * 0.5f).toInt()
        dialog.window?.attributes = layoutParams
    }

    /**
     * Every error and info path in this activity goes through this non-cancelable dialog, so it
     * has to be dismissed from its own controls.
     */
    private fun showMessageDialog(msg: String) {
        val dialog: Dialog = SingleMessageDialog(this, msg, "Example")
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCancelable(false)
        dialog.show()
    }

}
