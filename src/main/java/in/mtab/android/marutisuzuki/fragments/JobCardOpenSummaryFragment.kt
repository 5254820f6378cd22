/*
 * Shows an open job card read from the activity-shared PdiJobCardViewModel and lets the user
 * finish and update it. The header shows the job card number and its barcode, followed by the
 * tyre, car image and defect lists. Below them are an attach-document popup and a signature pad.
 * Submit needs road test values, a document and a saved signature before it calls updateJobCard;
 * on success a MediaUploadRetryDialog is shown, and uploadMediaFiles sends the media gathered by
 * getImageList. Only after a successful upload are View, Email and Print enabled. Those buttons
 * fetch the PDF path, start the DownloadFiles service and finish their action in the local
 * broadcast receiver, with emailPending recording which action was asked for.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.material.button.MaterialButton

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.activities.ViewJobCardActivity
import `in`.mtab.android.marutisuzuki.adapters.DefectAdapter
import `in`.mtab.android.marutisuzuki.adapters.PdiCardAdapter
import `in`.mtab.android.marutisuzuki.adapters.UploadImageAdapter
import `in`.mtab.android.marutisuzuki.dialogs.MediaUploadRetryDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.dialogs.TwoButtonAlertDialog
import `in`.mtab.android.marutisuzuki.dialogs.UpdateDmsAlertDialog
import `in`.mtab.android.marutisuzuki.model.SavePdiJCDetailsRequest
import `in`.mtab.android.marutisuzuki.model.UploadCarImage
import `in`.mtab.android.marutisuzuki.services.DownloadFiles
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.FileUtils
import `in`.mtab.android.marutisuzuki.utils.SignaturePAd
import `in`.mtab.android.marutisuzuki.utils.createBarcodeBitmap
import `in`.mtab.android.marutisuzuki.utils.disable
import `in`.mtab.android.marutisuzuki.utils.enable
import `in`.mtab.android.marutisuzuki.utils.getImageThumb
import `in`.mtab.android.marutisuzuki.utils.mandatoryField
import `in`.mtab.android.marutisuzuki.utils.redField
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel

import java.io.File

/**
 * Summary of an open PDI job card (type 10): the same screen as JobCardCreateSummaryFragment, but
 * the card already has its number, and Submit updates it instead of creating a new one. Media are
 * then uploaded under that number and the DMS is updated.
 */
class JobCardOpenSummaryFragment : Fragment() {

    /**
     * Obtained from the activity's ViewModel store, so the job card details, images and defects
     * are the ones filled in by the other steps of the same activity.
     */
    lateinit var homeViewModel: PdiJobCardViewModel
    /**
     * Set only by saveSignature; Submit refuses to update the job card while it is false.
     */
    private var isSigned = false
    /**
     * Copied from pdiJobCardDetails.JC_NUM in setView; used as the barcode content, the PDF lookup
     * key and the job card number passed to the download service.
     */
    var jcNo: String = ""
    private var vinNo = ""
    /**
     * Empty until fetchPdiInvoice succeeds; once set, later View, Print and Email clicks skip the
     * server lookup and go straight to the download or to the local file.
     */
    var pdfServerFilePath: String = ""
    /**
     * Filled from the "filePath" extra of the download-complete broadcast; while it is empty,
     * printPdf and sendEmail start a download instead of using a file.
     */
    var localFilePath: String = ""
    /**
     * Set to true by sendEmail and false by printPdf, so the download receiver knows whether the
     * finished file should go to a mail client or to ViewJobCardActivity.
     */
    private var emailPending = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_job_card_summury, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel =
            ViewModelProviders.of(requireActivity()).get(PdiJobCardViewModel::class.java)
        // setView must run first because it reads vinNo and jcNo from the view model and wires the
        // buttons before the lists are bound.
        setView()
        setTyreDetailList()
        setCarImageList()
        setDefectList()
    }

    @SuppressLint("SetTextI18n")
    private fun setView() {
        vinNo = homeViewModel.vin
        jcNo = homeViewModel.pdiJobCardDetails.JC_NUM

        requireView().findViewById<TextView>(R.id.tvTechnicianSupervisor).text =
            resources.getString(R.string.pdi_technician_supervisor).mandatoryField()
        requireView().findViewById<TextView>(R.id.tvAttachDocument).text =
            resources.getString(R.string.attach_document).mandatoryField()
        requireView().findViewById<TextView>(R.id.tvUserName).text = homeViewModel.getUserName()
        requireView().findViewById<TextView>(R.id.tvVinNo).text = vinNo
        requireView().findViewById<TextView>(R.id.tvVariant).text =
            homeViewModel.pdiJobCardDetails.VARIANT_DESC
        requireView().findViewById<TextView>(R.id.tvJobCardNo).text = jcNo
        setBarcode(jcNo)

        // The extra details block is hidden on this screen, and Submit is relabelled because it
        // updates an existing card rather than creating one.
        requireView().findViewById<ConstraintLayout>(R.id.layoutExtraDetails).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).text = "Update JobCard"
        requireView().findViewById<TextView>(R.id.tvStatus).text = "Status: ${"Open".redField()}"

        requireView().findViewById<MaterialButton>(R.id.btnPrint).setOnClickListener { onClickViews(it) }
        requireView().findViewById<MaterialButton>(R.id.btnEmail).setOnClickListener { onClickViews(it) }
        requireView().findViewById<MaterialButton>(R.id.btnView).setOnClickListener { onClickViews(it) }
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener { onClickViews(it) }
        // Clear only wipes the pad and leaves isSigned untouched; after a successful save,
        // saveSignature disables this button, so a saved signature cannot be cleared.
        requireView().findViewById<MaterialButton>(R.id.btnClear)
            .setOnClickListener { requireView().findViewById<SignaturePad>(R.id.signaturePad).clear() }
        requireView().findViewById<MaterialButton>(R.id.btnSave).setOnClickListener { onClickViews(it) }
        requireView().findViewById<ConstraintLayout>(R.id.layoutAttachDocument)
            .setOnClickListener { onClickViews(it) }

        // View, Email and Print wait until the update has gone through.
        requireView().findViewById<Button>(R.id.btnView).disable()
        requireView().findViewById<Button>(R.id.btnEmail).disable()
        requireView().findViewById<Button>(R.id.btnPrint).disable()
    }

    private fun onClickViews(view: View) {
        // Each branch looks its view up again by id and compares it with the clicked view, so one
        // listener serves every button and the attach-document area.
        when (view) {
            requireView().findViewById<ConstraintLayout>(R.id.layoutAttachDocument) -> showChooserPopup(view)
            requireView().findViewById<MaterialButton>(R.id.btnSubmit) -> {
                // The checks run in this order and each shows its own message, so the user sees
                // only the first missing item: road test values, then the document, then the
                // signature.
                if (isRoadTestFilled()) {
                    // The document path lives in ConstantsPdi, not in this fragment;
                    // onActivityResult and setImage set it.
                    if (ConstantsPdi.mDocumentPath.isNotBlank()) {
                        if (isSigned) {
                            submitClick()
                        } else {
                            showMessage("Please do signature before updating this jobcard.")
                        }
                    } else {
                        showMessage("Please attach a document before updating this jobcard.")
                    }
                }
            }
            requireView().findViewById<MaterialButton>(R.id.btnEmail) -> sendEmail()
            // Print and View share printPdf and end in the same viewer activity.
            requireView().findViewById<MaterialButton>(R.id.btnPrint) -> printPdf()
            requireView().findViewById<MaterialButton>(R.id.btnView) -> printPdf()
            requireView().findViewById<MaterialButton>(R.id.btnSave) -> saveSignature()
        }
    }

    /**
     * Works in stages because each stage is asynchronous. With no server path it fetches the path
     * and downloads; with no local file it only downloads; the receiver then calls this method
     * again because emailPending is true. For example, a first tap triggers fetch, then download;
     * on completion localFilePath is set, so the second call builds the mailto intent with the PDF
     * attached.
     */
    private fun sendEmail() {
        emailPending = true
        if (pdfServerFilePath.isEmpty()) {
            getJobCardPDF()
            return
        }
        if (localFilePath.isEmpty()) {
            startDownloadingFiles()
            return
        }
        val email = Intent(Intent.ACTION_SENDTO)
        email.data = Uri.parse("mailto:")
        email.putExtra(Intent.EXTRA_SUBJECT, "Invoice")
        email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(localFilePath)))
        // The intent is started only when some installed activity can handle it; otherwise a
        // message is shown.
        if (requireContext().packageManager.queryIntentActivities(email, 0).size > 0) {
            requireActivity().startActivity(email)
        } else
            showMessage("There are no email client installed on your device.")
    }

    private fun saveSignature() {
        val signaturePad = requireView().findViewById<SignaturePad>(R.id.signaturePad)
        // saveImage reports success as a boolean. On success the pad and its Clear and Save
        // buttons are locked, so the signature that was saved is the one that will be uploaded.
        if (SignaturePAd.saveImage(signaturePad.signatureBitmap, requireActivity(), vinNo)) {
            isSigned = true
            signaturePad.isEnabled = false
            requireView().findViewById<Button>(R.id.btnClear).disable()
            requireView().findViewById<Button>(R.id.btnSave).disable()
        } else {
            isSigned = false
        }
    }

    /**
     * Follows the same stages as sendEmail but clears emailPending first, so the download receiver
     * opens the viewer instead of mail. When the file is already local, only localFilePath is
     * passed, while the receiver also passes the CMS URL and job card number.
     */
    private fun printPdf() {
        emailPending = false
        if (pdfServerFilePath.isEmpty()) {
            getJobCardPDF()
            return
        }
        if (localFilePath.isEmpty()) {
            startDownloadingFiles()
            return
        }
        val intent = Intent(requireActivity(), ViewJobCardActivity::class.java)
        intent.putExtra("localFilePath", localFilePath)
        requireActivity().startActivity(intent)
    }

    private fun getJobCardPDF() {
        homeViewModel.fetchPdiInvoice(jcNo, {
            // Removes every "~/" from the returned path, for example "~/Reports/a.pdf" becomes
            // "Reports/a.pdf". The !! throws if the response has no serverFilePath.
            pdfServerFilePath = it.serverFilePath!!.replace("~/".toRegex(), "")
            startDownloadingFiles()
        }, {
            showMessage(it)
        })
    }

    /**
     * Only starts the DownloadFiles service with the job card number and server path; progress and
     * the result come back as local broadcasts to pdfDownloadBCR.
     */
    private fun startDownloadingFiles() {
        requireActivity().startService(
            Intent(requireContext(), DownloadFiles::class.java)
                .putExtra("jobCardNo", jcNo)
                .putExtra("filePathUrl", pdfServerFilePath)
        )
    }

    /**
     * Handles three actions. "started" shows the progress views; "complete" hides the progress
     * layout, stores the local path and then either resumes sendEmail or opens the viewer; "error"
     * hides progress and shows the service's message.
     */
    private val pdfDownloadBCR = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "message_download_started" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.layoutDownloadProgress).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.layoutDownloadStatus).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvDownloadStatus).text = "Downloading Files..."
                }
                "message_download_complete" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.layoutDownloadProgress).visibility = View.GONE
                    // If the broadcast has no "filePath" extra, localFilePath keeps its previous
                    // value.
                    intent.getStringExtra("filePath")?.let { localFilePath = it }
                    // The flag is cleared before sendEmail runs; sendEmail now finds both paths
                    // set and opens the mail client instead of starting another download.
                    if (emailPending) {
                        emailPending = false
                        sendEmail()
                        return
                    }
                    startActivity(
                        Intent(requireActivity(), ViewJobCardActivity::class.java)
                            .putExtra("localFilePath", localFilePath)
                            .putExtra("filePath", Constants.getCMSPath() + pdfServerFilePath)
                            .putExtra("jobCardNo", jcNo)
                    )
                }
                "message_download_error" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.layoutDownloadProgress).visibility = View.GONE
                    intent.getStringExtra("errorMessage")?.let { showMessage(it) }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction("message_download_started")
        intentFilter.addAction("message_download_complete")
        intentFilter.addAction("message_download_error")
        // The receiver is registered in onStart and removed in onStop, so download broadcasts sent
        // while the fragment is stopped are not handled here.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(pdfDownloadBCR, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(pdfDownloadBCR)
    }

    /**
     * 1 is a photo taken with the camera, 3 a picture picked from the gallery; both become the
     * attached document.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // For a camera photo the path is taken from mCurrentFilePath in ConstantsPdi,
                    // because the result intent carries no data to read it from.
                    ConstantsPdi.mDocumentPath = ConstantsPdi.mCurrentFilePath
                    setImage()
                }
                3 -> {
                    // Resolves the gallery content URI to a file path; the !! operators throw if
                    // the result has no URI or the path cannot be resolved.
                    ConstantsPdi.mDocumentPath = FileUtils(requireActivity()).getPath(data?.data!!)!!
                    setImage()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setImage() {
        val file = File(ConstantsPdi.mDocumentPath)
        val compressedPath = ConstantsPdi.compressImage(requireContext(), file.absolutePath, vinNo)
        // The comparison ignores case. The original is deleted only when it is the camera file, so
        // gallery originals are kept; the document path then points to the compressed copy.
        if (!compressedPath.equals(file.absolutePath, true) && file.exists()) {
            if (ConstantsPdi.mDocumentPath == ConstantsPdi.mCurrentFilePath) file.delete()
            ConstantsPdi.mDocumentPath = compressedPath
        }
        val thumb = getImageThumb(ConstantsPdi.mDocumentPath)
        // When no thumbnail can be made, the user is asked for another image, and the field text
        // and preview are left unchanged.
        if (thumb != null) {
            requireView().findViewById<ImageView>(R.id.ivDocument).setImageBitmap(thumb)
            requireView().findViewById<TextView>(R.id.tvAttachDocument).text = "Document Attached"
        } else {
            showMessage("Corrupt Image \n Unable to attach.Please use different Image")
        }
    }

    /**
     * Places a chooser at the tapped view's screen position. Gallery requests code 3 and Camera
     * code 1, which onActivityResult expects, both under the name "<vin>_document". The third
     * option is hidden.
     */
    private fun showChooserPopup(imgView: View) {
        val popUpName = "${vinNo}_document"
        val popUp = PopupWindow(context)
        val location = IntArray(2)
        imgView.getLocationOnScreen(location)
        val point = Point(location[0], location[1])
        val layout = layoutInflater.inflate(R.layout.chooser_popup_pdi, null)
        // Any touch on the popup's root dismisses it; returning false lets the touch continue to
        // the views inside.
        layout.findViewById<ConstraintLayout>(R.id.layoutPopupRoot).setOnTouchListener { _, _ ->
            if (popUp.isShowing) popUp.dismiss()
            false
        }
        popUp.isFocusable = false
        popUp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        popUp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        popUp.contentView = layout
        popUp.setBackgroundDrawable(null)
        popUp.showAtLocation(imgView, Gravity.NO_GRAVITY, point.x, point.y)
        layout.findViewById<ConstraintLayout>(R.id.layoutGallery).setOnClickListener {
            ConstantsPdi.getResource(popUpName, 3, vinNo, this@JobCardOpenSummaryFragment, 100)
            popUp.dismiss()
        }
        layout.findViewById<ConstraintLayout>(R.id.layoutCamera).setOnClickListener {
            ConstantsPdi.getResource(popUpName, 1, vinNo, this@JobCardOpenSummaryFragment, 100)
            popUp.dismiss()
        }
        layout.findViewById<ConstraintLayout>(R.id.layoutOtherOption).visibility = View.GONE
    }

    private fun setTyreDetailList() {
        // Six entries go to PdiCardAdapter: a leading empty string, then the five tyre positions.
        val data = arrayListOf("", "From Right", "From Left", "Rear Right", "Rear Left", "Spare")
        val viewManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), viewManager.orientation)
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.recyclerview_decorator)!!
        )
        // Nested scrolling is turned off so this list scrolls with the surrounding summary rather
        // than on its own.
        requireView().findViewById<RecyclerView>(R.id.rvTyreDetails).apply {
            isNestedScrollingEnabled = false
            layoutManager = viewManager
            adapter = PdiCardAdapter(data, homeViewModel.pdiJobCardDetails, homeViewModel.jobCardType)
            addItemDecoration(dividerItemDecoration)
        }
    }

    private fun setCarImageList() {
        requireView().findViewById<RecyclerView>(R.id.rvCarImages).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = UploadImageAdapter(homeViewModel.carImages, requireActivity())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDefectList() {
        val data = homeViewModel.defectList
        // The defect card is shown only when the list has entries; otherwise its visibility stays
        // as set in the layout.
        if (data.size > 0) {
            requireView().findViewById<CardView>(R.id.cardDefects).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvDefects).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDefectTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDefectTitle).text = "Defect Details"
            val dividerItemDecoration = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
            dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.recycleview_decorator)!!
            )
            requireView().findViewById<RecyclerView>(R.id.rvDefects).apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = DefectAdapter(requireActivity(), data, homeViewModel.pdiJobCardDetails.FTIR_NO)
                addItemDecoration(dividerItemDecoration)
            }
        }
    }

    /**
     * Local files only: paths already on the server (starting with "http") are left out. The
     * server names follow the same rules as on the create summary.
     */
    private fun getImageList(): ArrayList<UploadCarImage> {
        // Builds the upload list and rewrites the source objects in place. Car images are added as
        // the same objects with serverFileName, file and an absolute imageUri set. For example,
        // VIN "V1", name "Front View" and "/p/a.jpg" give "V1_Front_View.jpg", while any case of
        // "vin" becomes "Vin".
        val list = ArrayList<UploadCarImage>()
        for (b in homeViewModel.carImages) {
            if (!b.imageUri.isNullOrBlank() && !b.imageUri!!.startsWith("http")) {
                val name = if (b.imageName.equals("Vin", true)) "Vin" else b.imageName.replace(" ", "_")
                // The extension is taken from the last "." in the path, so every local path must
                // contain a dot, or substring throws.
                b.serverFileName = vinNo + "_" + name + b.imageUri!!.substring(b.imageUri!!.lastIndexOf("."))
                b.file = File(b.imageUri!!)
                b.imageUri = b.file!!.absolutePath
                list.add(b)
            }
        }
        // Each defect adds up to three files, named defects_<TYPE_CD>_<CODE> with "_1", "_2" or
        // "_Video". For example, type "A" and code "7" give "V1_defects_A_7_1.jpg" for the first
        // image.
        for (b in homeViewModel.defectList) {
            if (!b.IMG_URL1.isNullOrBlank() && !b.IMG_URL1!!.startsWith("http")) {
                list.add(defectImage("defects_" + b.TYPE_CD + "_" + b.CODE + "_1", b.IMG_URL1!!))
                // The stored URL is replaced by its absolute form after the entry has been added.
                b.IMG_URL1 = File(b.IMG_URL1!!).absolutePath
            }
            if (!b.IMG_URL2.isNullOrBlank() && !b.IMG_URL2!!.startsWith("http")) {
                list.add(defectImage("defects_" + b.TYPE_CD + "_" + b.CODE + "_2", b.IMG_URL2!!))
                b.IMG_URL2 = File(b.IMG_URL2!!).absolutePath
            }
            if (!b.VIDEO_URL.isNullOrBlank() && !b.VIDEO_URL!!.startsWith("http")) {
                list.add(defectImage("defects_" + b.TYPE_CD + "_" + b.CODE + "_Video", b.VIDEO_URL!!))
                b.VIDEO_URL = File(b.VIDEO_URL!!).absolutePath
            }
        }
        // The document and signature are added under the names "document" and "Signature" only
        // when their ConstantsPdi paths are not blank.
        if (ConstantsPdi.mDocumentPath.isNotBlank()) {
            list.add(defectImage("document", ConstantsPdi.mDocumentPath))
            ConstantsPdi.mDocumentPath = File(ConstantsPdi.mDocumentPath).absolutePath
        }
        if (ConstantsPdi.mSignaturePath.isNotBlank()) {
            list.add(defectImage("Signature", ConstantsPdi.mSignaturePath))
            ConstantsPdi.mSignaturePath = File(ConstantsPdi.mSignaturePath).absolutePath
        }
        Log.wtf("UploadMedia Open Jobcard", "total uploading files - ${list.size}")
        return list
    }

    /**
     * Builds one entry named "<vin>_<imageName><extension>", where the extension starts at the
     * last "." of the path, for example "V1_document.jpg".
     */
    private fun defectImage(imageName: String, path: String): UploadCarImage {
        val image = UploadCarImage()
        image.imageName = imageName
        image.serverFileName = vinNo + "_" + imageName + path.substring(path.lastIndexOf("."))
        image.file = File(path)
        image.imageUri = image.file!!.absolutePath
        return image
    }

    /**
     * Reads values that PdiDetailsFragment's saveDetails copied into pdiJobCardDetails. Checks run
     * in order, and only the first missing group is reported. TextUtils.isEmpty treats null and ""
     * alike.
     */
    private fun isRoadTestFilled(): Boolean {
        val details = homeViewModel.pdiJobCardDetails
        return when {
            TextUtils.isEmpty(details.KM_IN) || TextUtils.isEmpty(details.KM_OUT) -> {
                showDialogWithOKCancel("Please enter Road Test details.")
                false
            }
            TextUtils.isEmpty(details.DTC_YN) -> {
                showDialogWithOKCancel("Please enter DTC details.")
                false
            }
            TextUtils.isEmpty(details.CO) || TextUtils.isEmpty(details.HC) -> {
                showDialogWithOKCancel("Please enter CO-HC details.")
                false
            }
            else -> true
        }
    }

    /**
     * The barcode area is made visible before encoding, so it stays visible and empty if
     * createBarcodeBitmap throws; the error is only printed.
     */
    private fun setBarcode(jcNo: String) {
        requireView().findViewById<ConstraintLayout>(R.id.layoutBarcode).visibility = View.VISIBLE
        try {
            val barcode = createBarcodeBitmap(
                jcNo, resources.getColor(R.color.black), resources.getColor(android.R.color.white), 125, 50
            )
            requireView().findViewById<ImageView>(R.id.ivBarcode).setImageBitmap(barcode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a non-cancellable UpdateDmsAlertDialog holding the request and the true flag, so the
     * user can only leave it through its own buttons.
     */
    fun retryUpdatingDms(savePdiJCDetailsRequest: SavePdiJCDetailsRequest) {
        val dialogAlert: Dialog = UpdateDmsAlertDialog(
            this,
            "We got some error while updating DMS. Please click on Retry to try " +
                    "again.\nMake sure you have a " +
                    "stable internet connection while we are syncing files.",
            "PDI",
            savePdiJCDetailsRequest,
            true
        )
        dialogAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogAlert.setCanceledOnTouchOutside(false)
        dialogAlert.setCancelable(false)
        dialogAlert.show()
    }

    /**
     * Sends the request through the view model with this fragment; the single callback shows the
     * returned message and reveals the upload status icon.
     */
    fun updateDms(savePdiJCDetailsRequest: SavePdiJCDetailsRequest) {
        homeViewModel.savePdiJobCardDetails(this, savePdiJCDetailsRequest) {
            showMessage(it)
            requireView().findViewById<ImageView>(R.id.ivUploadStatus).visibility = View.VISIBLE
        }
    }

    /**
     * Checks the network first. Submit stays disabled while the update runs and is enabled again
     * only on failure; success marks the view model as saved and asks for the media upload with
     * isRetry false.
     */
    private fun submitClick() {
        if (ConstantsPdi.isNetworkAvailable(requireActivity())) {
            requireView().findViewById<Button>(R.id.btnSubmit).disable()
            homeViewModel.updateJobCard({
                homeViewModel.saved = true
                showCustomMediaUploadAlert(
                    "Job card Updated Successfully: $jcNo\n\n Please allow " +
                            "us to upload these media files to server by clicking Okay button. Make " +
                            "sure you have a stable internet connection while we are syncing " +
                            "files.", jcNo, false
                )
            }, {
                showMessage(it)
                requireView().findViewById<Button>(R.id.btnSubmit).enable()
            })
        } else {
            showMessage(getString(R.string.no_internet))
        }
    }

    /**
     * getImageList runs before the network check, so paths are rewritten even when offline. The !!
     * throws on a null job card number. Failure or no network shows the retry dialog with isRetry
     * true; success enables the PDF actions.
     */
    fun uploadMediaFiles(pdiJobCardNo: String?) {
        val list = getImageList()
        if (ConstantsPdi.isNetworkAvailable(requireActivity())) {
            homeViewModel.uploadMediaAndSave(this, list, vinNo, pdiJobCardNo!!, {
                requireView().findViewById<ImageView>(R.id.ivUploadStatus).visibility = View.VISIBLE
                showMessage(it)
                enableOtherOptions()
            }, {
                showCustomMediaUploadAlert(
                    "We got some error while uploading media files to server. " +
                            "Please click on Retry to try again.\n Make sure you have a " +
                            "stable internet connection while we are syncing files.",
                    pdiJobCardNo, true
                )
            })
        } else {
            showCustomMediaUploadAlert(
                "${getString(R.string.no_internet)}\n Make sure you " +
                        "have a stable internet connection while we are syncing files.", pdiJobCardNo, true
            )
        }
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside it, so the user must answer
     * the upload prompt.
     */
    private fun showCustomMediaUploadAlert(message: String, pdiJobCardNo: String?, isRetry: Boolean) {
        val dialogAlert: Dialog = MediaUploadRetryDialog(this, message, "PDI", pdiJobCardNo, isRetry)
        dialogAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogAlert.setCanceledOnTouchOutside(false)
        dialogAlert.setCancelable(false)
        dialogAlert.show()
    }

    private fun showMessage(msg: String) {
        val dialogAlert: Dialog = SingleMessageDialog(requireActivity(), msg, "PDI")
        dialogAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogAlert.setCancelable(false)
        dialogAlert.show()
    }

    private fun showDialogWithOKCancel(msg: String) {
        val dialogAlert: Dialog = TwoButtonAlertDialog(requireActivity(), msg, "PDI", 0)
        dialogAlert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogAlert.setCancelable(false)
        dialogAlert.show()
    }

    /**
     * Runs after a successful upload: the PDF actions become available and Submit is disabled so
     * the card cannot be updated a second time.
     */
    private fun enableOtherOptions() {
        requireView().findViewById<Button>(R.id.btnPrint).enable()
        requireView().findViewById<Button>(R.id.btnEmail).enable()
        requireView().findViewById<Button>(R.id.btnView).enable()
        requireView().findViewById<Button>(R.id.btnSubmit).disable()
    }
}
