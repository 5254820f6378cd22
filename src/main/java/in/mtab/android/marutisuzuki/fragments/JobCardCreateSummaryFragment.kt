/*
 * Shows the final summary screen for creating a PDI job card and submits it. On view creation it
 * fills labels and the tyre, car-image and defect lists from the activity-scoped HomeViewModel,
 * and routes every button through onClickViews. Submit passes three checks in order: road-test
 * fields, an attached document in ConstantsPdi.mDocumentPath, and a saved signature. It then saves
 * the job card and opens a MediaUploadRetryDialog. Print, View and Email stay disabled until a job
 * card exists. They share a fetch-then-download chain (getJobCardPDF, the DownloadFiles service,
 * pdfDownloadBCR) whose results are cached in pdfServerFilePath and localFilePath, and the
 * receiver only listens between onStart and onStop.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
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
import `in`.mtab.android.marutisuzuki.activities.MainActivityPdi
import `in`.mtab.android.marutisuzuki.activities.ViewJobCardActivity
import `in`.mtab.android.marutisuzuki.adapters.DefectAdapter
import `in`.mtab.android.marutisuzuki.adapters.PdiCardAdapter
import `in`.mtab.android.marutisuzuki.adapters.UploadImageAdapter
import `in`.mtab.android.marutisuzuki.dialogs.MediaUploadRetryDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.dialogs.TwoButtonAlertDialog
import `in`.mtab.android.marutisuzuki.dialogs.UpdateDmsAlertDialog
import `in`.mtab.android.marutisuzuki.model.PdiJobCardDetails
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
import `in`.mtab.android.marutisuzuki.utils.showMessage
import `in`.mtab.android.marutisuzuki.utils.showToast
import `in`.mtab.android.marutisuzuki.viewmodels.HomeViewModel

import java.io.File

/**
 * Must be hosted by MainActivityPdi, because onViewCreated casts requireActivity() to it and a
 * different host throws ClassCastException.
 */
class JobCardCreateSummaryFragment : Fragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so it holds the same job card, images and
     * defect data as anything else that asks the same activity for HomeViewModel. It is assigned
     * in onViewCreated, and any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var homeViewModel: HomeViewModel
    lateinit var prefs: SharedPreferences
    /**
     * Held so the download receiver can start ViewJobCardActivity through the host activity.
     */
    lateinit var mainactivity: MainActivityPdi
    /**
     * Becomes true only when saveSignature manages to write the pad image, and Submit is refused
     * while it is false. Once it is true, the pad, Clear and Save are disabled, so it is not reset
     * on this screen.
     */
    private var isSigned = false

    var type = 0
    /**
     * Empty until a submit succeeds, then the JC_NUM returned by the save, which may be null.
     * getJobCardPDF and the DownloadFiles service are both keyed by this value.
     */
    var jcNo: String? = ""
    /**
     * Reference to homeViewModel.pdiJobCardDetails taken in setView. setTyreDetailList
     * dereferences it with !!, so setView must run first.
     */
    private var jobCard: PdiJobCardDetails? = null

    /**
     * Captured from the view model in setView. It prefixes every serverFileName built in
     * getImageList and is passed to SignaturePAd.saveImage.
     */
    private var vinNo = ""
    /**
     * Server path of the job card PDF with any "~/" removed. While it is empty, Print, View and
     * Email start by calling getJobCardPDF.
     */
    var pdfServerFilePath: String = ""
    /**
     * Filled by the download-complete broadcast. While it is empty, the buttons start a download
     * instead of using the file.
     */
    var localFilePath: String = ""
    /**
     * Tells the completion broadcast which action started the chain. sendEmail sets it, printPdf
     * clears it, and the receiver clears it before composing the mail.
     */
    private var emailPending = false

    /**
     * Request code used by verifyStoragePermissions and matched in onRequestPermissionsResult.
     */
    private val requestExternalStorage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_job_card_summury, container, false)
    }

    /**
     * The order of calls matters. homeViewModel must be fetched before setView, and setView must
     * assign jobCard before setTyreDetailList dereferences it with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainactivity = requireActivity() as MainActivityPdi

        // Runs on every view creation, but the request is only made while the storage permission
        // is still missing.
        verifyStoragePermissions(requireActivity())

        prefs = requireActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        homeViewModel =
            ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        setView()
        setTyreDetailList()
        setCarImageList()
        setDefectList()
    }

    @SuppressLint("SetTextI18n")
    private fun setView() {
        type = homeViewModel.jobCardType
        vinNo = homeViewModel.vin

        requireView().findViewById<ConstraintLayout>(R.id.layoutBarcode).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvTechnicianSupervisor).text =
            resources.getString(R.string.pdi_technician_supervisor).mandatoryField()
        requireView().findViewById<TextView>(R.id.tvAttachDocument).text =
            resources.getString(R.string.attach_document).mandatoryField()
        requireView().findViewById<TextView>(R.id.tvUserName).text = homeViewModel.getUserName()
        requireView().findViewById<TextView>(R.id.tvVinNo).text = vinNo
        requireView().findViewById<TextView>(R.id.tvVariant).text =
            homeViewModel.pdiJobCardDetails.VARIANT_DESC

        requireView().findViewById<ConstraintLayout>(R.id.layoutExtraDetails).visibility = View.GONE
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).text = "Submit JobCard"
        // The status label is not updated anywhere in this class after a successful submit.
        requireView().findViewById<TextView>(R.id.tvStatus).text =
            "Status: ${"Open".redField()}"

        jobCard = homeViewModel.pdiJobCardDetails
        // Each of these buttons forwards to onClickViews, which works out which one was clicked.
        requireView().findViewById<MaterialButton>(R.id.btnPrint).setOnClickListener {
            onClickViews(
                it
            )
        }

        requireView().findViewById<MaterialButton>(R.id.btnEmail).setOnClickListener {
            onClickViews(
                it
            )
        }

        requireView().findViewById<MaterialButton>(R.id.btnView).setOnClickListener {
            onClickViews(
                it
            )
        }
        requireView().findViewById<MaterialButton>(R.id.btnSubmit)
            .setOnClickListener { onClickViews(it) }
        // Clear acts on the pad directly and does not touch isSigned. After a successful save this
        // button is disabled, so cleared strokes and a true isSigned cannot coexist through this
        // path.
        requireView().findViewById<MaterialButton>(R.id.btnClear)
            .setOnClickListener { requireView().findViewById<SignaturePad>(R.id.signaturePad).clear() }
        requireView().findViewById<MaterialButton>(R.id.btnSave)
            .setOnClickListener { onClickViews(it) }
        requireView().findViewById<ConstraintLayout>(R.id.layoutAttachDocument)
            .setOnClickListener { onClickViews(it) }


        // These three stay off until enableOtherOptions runs after a successful save, because
        // before that jcNo is empty and there is no PDF to fetch.
        requireView().findViewById<Button>(R.id.btnView).disable()
        requireView().findViewById<Button>(R.id.btnEmail).disable()
        requireView().findViewById<Button>(R.id.btnPrint).disable()

    }

    /**
     * Matches the clicked view by equality against fresh findViewById lookups, and the first
     * matching branch runs. View equality is identity, so only the exact view instances registered
     * in setView match. Print and View both call printPdf.
     */
    private fun onClickViews(view: View) {
        when (view) {
            requireView().findViewById<ConstraintLayout>(R.id.layoutAttachDocument) -> {
                checkPermAndShowPopUp(view)
            }
            requireView().findViewById<MaterialButton>(R.id.btnSubmit) -> {
                // submit job card
                if (isRoadTestFilled()) {
                    // The document path is read from ConstantsPdi, not from fragment state.
                    // onActivityResult and setImage set it once a gallery pick or camera capture
                    // returns.
                    if (ConstantsPdi.mDocumentPath.isNotBlank()) {
                        if (isSigned) {
                            submitClick()
                        } else {
                            showMessage("Please do signature before creating this jobcard.")
                        }
                    } else {
                        showMessage("Please attach a document before submitting this jobcard.")
                    }
                }
            }
            requireView().findViewById<MaterialButton>(R.id.btnEmail) -> {
                //send email
                sendEmail()
            }
            requireView().findViewById<MaterialButton>(R.id.btnPrint) -> {
                printPdf()

            }
            requireView().findViewById<MaterialButton>(R.id.btnView) -> {
                printPdf()
            }
            requireView().findViewById<MaterialButton>(R.id.btnSave) -> {
                saveSignature()
            }
        }
    }

    /**
     * emailPending is set before the early returns. Whichever download stage completes the chain
     * then lands back here, and the mail is composed once both paths are filled.
     */
    private fun sendEmail() {
        emailPending = true
        try {
            // Until both paths are set, a click only starts the fetch/download chain. The
            // completion broadcast then composes the mail instead of opening the viewer.
            if (pdfServerFilePath.isEmpty()) {
                getJobCardPDF()
                return
            }
            if (localFilePath.isEmpty()) {
                startDownloadingFiles()
                return
            }

            // ACTION_SENDTO with a bare mailto: URI only resolves to apps that handle mailto
            // links. queryIntentActivities then checks that at least one such app exists before
            // starting.
            val email = Intent(Intent.ACTION_SENDTO)
            email.data = Uri.parse("mailto:")


            email.putExtra(
                Intent.EXTRA_SUBJECT,
                "Invoice"
            )

            // The attachment is the locally downloaded PDF, passed as a file URI built from
            // localFilePath.
            email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(localFilePath)))



            val manager = requireContext().packageManager

            val list = manager.queryIntentActivities(email, 0)

            if (list.size > 0) {
                requireActivity().startActivity(email)
            } else
                showMessage("There are no email client installed on your device.")

        } catch (e: Exception) {
            // Any exception here, including one from starting the activity, is reported with the
            // same no-client message.
            showMessage("There are no email client installed on your device.")
        }

    }

    /**
     * Hands the pad's bitmap to SignaturePAd.saveImage together with the VIN. A true result locks
     * the pad and disables Clear and Save, so the saved image and isSigned stay in step. A false
     * result leaves the pad editable for another attempt.
     */
    private fun saveSignature() {
        val signatureBitmap: Bitmap = requireView().findViewById<SignaturePad>(R.id.signaturePad)
            .signatureBitmap

        if (SignaturePAd.saveImage(signatureBitmap, requireActivity(), vinNo)) {
            isSigned = true
            requireView().findViewById<SignaturePad>(R.id.signaturePad).setEnabled(false)
            requireView().findViewById<Button>(R.id.btnClear).disable()
            requireView().findViewById<Button>(R.id.btnSave).disable()
        } else {
            isSigned = false
        }
    }

    /**
     * Same two-stage chain as sendEmail, but it clears emailPending so the completion broadcast
     * opens the viewer. When both paths are already cached, it opens ViewJobCardActivity directly
     * with only the localFilePath extra. The receiver's launch also adds filePath and jobCardNo.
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

        // Fetches the PDF location for jcNo. On success it strips the path and starts the download
        // at once. On failure it shows the error message, and pdfServerFilePath stays empty so the
        // next click fetches again.
        homeViewModel.fetchPdiInvoice(jcNo,
            { it->

                try {
                    // Every "~/" is removed, not only a leading one, e.g. "~/Docs/JC1.pdf" becomes
                    // "Docs/JC1.pdf". A null serverFilePath throws at !! and is only logged, so
                    // the chain stops with the path still empty.
                    pdfServerFilePath = it.serverFilePath!!.replace("~/".toRegex(), "")
                    startDownloadingFiles()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            },
            {

                showMessage(it)
            })
    }

    /**
     * Starts DownloadFiles with the job card number and the stripped server path. The fragment
     * learns the outcome only through the three local broadcast actions that pdfDownloadBCR is
     * registered for.
     */
    private fun startDownloadingFiles() {
        requireActivity()
            .startService(
                Intent(requireContext(), DownloadFiles::class.java)
                    .putExtra("jobCardNo", jcNo)
                    .putExtra(
                        "filePathUrl",
                        pdfServerFilePath
                    )
            )
    }


    /**
     * Drives the download progress UI and, on completion, stores the local PDF path and opens the
     * viewer, or composes the mail when Email started the download. It only receives while
     * registered, between onStart and onStop; a download finishing while stopped leaves
     * localFilePath empty, so the next click downloads again.
     */
    private val pdfDownloadBCR = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            // The catch-all covers requireView(), which throws if the fragment's view is gone when
            // a broadcast arrives. Such failures are only logged.
            try {

                if (intent.action != null)
                    when (intent.action) {
                        "message_download_started" -> {
                            requireView().findViewById<ConstraintLayout>(R.id.layoutDownloadProgress).visibility =
                                View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.layoutDownloadStatus).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvDownloadStatus).text =
                                "Downloading Files..."
                        }
                        "message_download_complete" -> {
                            requireView().findViewById<ConstraintLayout>(R.id.layoutDownloadProgress).visibility =
                                View.GONE

                            // This local value shadows the field, hence the qualified assignment.
                            // A broadcast without a filePath extra leaves the field as it was,
                            // possibly still empty.
                            val localFilePath = intent.getStringExtra("filePath")
                            localFilePath?.let {
                                Log.e(tag, it)
                                this@JobCardCreateSummaryFragment.localFilePath = it
                            }
                            // sendEmail sets the flag again on entry. With both paths now filled,
                            // it composes the mail instead of restarting the chain.
                            if (emailPending) {
                                emailPending = false
                                sendEmail()
                                return
                            }

                            // The viewer gets three extras: the local file, Constants.getCMSPath()
                            // followed by the stripped server path, and the job card number. The
                            // "~/" removal repeated here finds nothing left to strip.
                            mainactivity.startActivity(
                                Intent(
                                    mainactivity,
                                    ViewJobCardActivity::class.java
                                )
                                    .putExtra(
                                        "localFilePath",
                                        this@JobCardCreateSummaryFragment.localFilePath
                                    )
                                    .putExtra(
                                        "filePath",
                                        Constants.getCMSPath()
                                            .plus(
                                                pdfServerFilePath.replace(
                                                    "~/".toRegex(),
                                                    ""
                                                )
                                            )
                                    )
                                    .putExtra("jobCardNo", jcNo)
                            )


                        }
                        "message_download_error" -> {
                            requireView().findViewById<ConstraintLayout>(R.id.layoutDownloadProgress).visibility =
                                View.GONE

                            // Only a non-null errorMessage is logged and shown. An error broadcast
                            // without one just hides the progress layout.
                            val error = intent.getStringExtra("errorMessage")
                            error?.let {
                                Log.e(tag, error)
                                showMessage(error)
                            }
                        }
                    }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

    }


    /**
     * Registers one receiver for all three download actions on the app-local
     * LocalBroadcastManager. onStart calls this, and onStop undoes it through
     * unregisterUploadBroadCast.
     */
    private fun registerReceiver() {
        //Association with LocalBroadcastManager
        val intentFilter1 = IntentFilter()
        intentFilter1.addAction("message_download_started")
        intentFilter1.addAction("message_download_complete")
        intentFilter1.addAction("message_download_error")

        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                pdfDownloadBCR,
                intentFilter1
            )
    }

    private fun unregisterUploadBroadCast() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(pdfDownloadBCR)
    }

    /**
     * Handles the two request codes that the chooser popup passes to ConstantsPdi.getResource. A
     * non-OK result or any other code is ignored, so the previously attached document, if any, is
     * kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)


        if (resultCode == Activity.RESULT_OK) {

            var mCurrentFilePath: String
            when (requestCode) {
                // photo taken with the camera
                1 -> {

                    // For a capture, the path is read from ConstantsPdi.mCurrentFilePath rather
                    // than from the returned Intent, then copied into mDocumentPath.
                    mCurrentFilePath = ConstantsPdi.mCurrentFilePath
                    ConstantsPdi.mDocumentPath = mCurrentFilePath
                    setImage()

                }
                // image picked from the gallery
                3 -> {

                    // A gallery result must carry a content URI that FileUtils can turn into a
                    // file path. A null data Intent, URI or resolved path throws at the !!
                    // operators.
                    val selectedImageUri: Uri = data?.data!!
                    mCurrentFilePath =
                        FileUtils(requireActivity()).getPath(selectedImageUri)!!

                    ConstantsPdi.mDocumentPath = mCurrentFilePath

                    setImage()

                }

            }
        }
    }

    /**
     * Runs after every successful pick or capture. It compresses the document under the VIN,
     * possibly switches mDocumentPath to the compressed copy, then shows a thumbnail and marks the
     * label attached.
     */
    private fun setImage() {
        val file = File(ConstantsPdi.mDocumentPath)

        val mCurrentFilePath = ConstantsPdi.compressImage(
            requireContext(),
            file.absolutePath,
            homeViewModel.vin
        )

        // compressImage may return a new file. Only when the path differs and the original still
        // exists is mDocumentPath switched to the compressed copy; the original is deleted only
        // when it is the camera capture. Otherwise mDocumentPath keeps the original path.
        if (!mCurrentFilePath.equals(file.absolutePath, true)) {
            if (file.exists()) {
                if (file.absolutePath == File(ConstantsPdi.mCurrentFilePath).absolutePath) {
                    file.delete()
                }
                ConstantsPdi.mDocumentPath = mCurrentFilePath

            }
        }

        val thumb = getImageThumb(ConstantsPdi.mDocumentPath)

        if (thumb != null) {

            requireView().findViewById<ImageView>(R.id.ivDocument).setImageBitmap(thumb)
            requireView().findViewById<TextView>(R.id.tvAttachDocument).text = "Document Attached"

        } else {

            // A null thumbnail only shows a message, and mDocumentPath keeps the path set above.
            // The activity check lets a detached fragment skip the message instead of throwing
            // from requireActivity.
            if (activity != null) {
                requireActivity().showMessage("Corrupt Image \n Unable to attach.Please use different Image")
            }

        }
    }

    /**
     * On API 23 and later the chooser opens only if CAMERA is already granted. Otherwise it
     * requests the permission with code 0 and returns, so the user has to tap the attach area
     * again.
     */
    private fun checkPermAndShowPopUp(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf(Manifest.permission.CAMERA), 0
                )
                return
            }
        }

        showChooserPopup(view)
    }

    /**
     * Shows a non-focusable popup whose top-left corner sits at the tapped view's screen position.
     * For example, a view at screen x=40, y=600 places the popup at (40, 600) with NO_GRAVITY.
     */
    private fun showChooserPopup(imgView: View) {
        // Built from the VIN and passed to both options, e.g. VIN MA3ABC gives "MA3ABC_document".
        val popUpName = "${homeViewModel.vin}_document"
        val popUp = PopupWindow(context)

        val location = IntArray(2)
        imgView.getLocationOnScreen(location)
        val point = Point()
        point.x = location[0]
        point.y = location[1]
        val layoutInflater =
            activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = layoutInflater.inflate(
            R.layout.chooser_popup_pdi,
            null
        )

        // A touch reaching the popup root dismisses it. Returning false leaves the event
        // unconsumed.
        layout.findViewById<ConstraintLayout>(R.id.layoutPopupRoot)
            .setOnTouchListener { v, event ->
                if (popUp.isShowing) {
                    popUp.dismiss()
                }
                false
            }

        popUp.isFocusable = false
        popUp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        popUp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        popUp.contentView = layout
        popUp.setBackgroundDrawable(null)
        popUp.showAtLocation(
            imgView,
            Gravity.NO_GRAVITY,
            point.x,
            point.y
        )

        // 3 comes back to onActivityResult as a gallery pick
        layout.findViewById<ConstraintLayout>(R.id.layoutGallery).setOnClickListener {
            ConstantsPdi.getResource(
                popUpName,
                3,
                homeViewModel.vin,
                this@JobCardCreateSummaryFragment,
                100
            )
            popUp.dismiss()
        }
        // 1 comes back to onActivityResult as a camera capture
        layout.findViewById<ConstraintLayout>(R.id.layoutCamera).setOnClickListener {
            ConstantsPdi.getResource(
                popUpName,
                1,
                homeViewModel.vin,
                this@JobCardCreateSummaryFragment,
                100
            )
            popUp.dismiss()
        }
        // The shared chooser layout has a third option, which this screen hides so only gallery
        // and camera are offered.
        layout.findViewById<ConstraintLayout>(R.id.layoutOtherOption).visibility = View.GONE
    }

    /**
     * Feeds PdiCardAdapter six labels, the first one empty, plus the job card and its type. The
     * adapter decides what each row shows.
     */
    private fun setTyreDetailList() {

        val data = ArrayList<String>()
        data.add("")
        data.add("From Right")
        data.add("From Left")
        data.add("Rear Right")
        data.add("Rear Left")
        data.add("Spare")

        val viewManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            viewManager.orientation
        )
        // getDrawable returns null for a missing resource, which the !! turns into a crash.
        val drawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.recyclerview_decorator
        )!!
        dividerItemDecoration.setDrawable(drawable)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvTyreDetails).apply {
            // With nested scrolling off, the list does not take part in nested scrolling with a
            // scrolling parent.
            isNestedScrollingEnabled = false
            layoutManager = viewManager
            adapter = PdiCardAdapter(
                data,
                jobCard!!,
                homeViewModel.jobCardType
            )
        }
        recyclerView.addItemDecoration(dividerItemDecoration)

    }

    private fun setCarImageList() {

        // Horizontal strip bound to homeViewModel.carImages through UploadImageAdapter.
        requireView().findViewById<RecyclerView>(R.id.rvCarImages).apply {
            layoutManager = LinearLayoutManager(
                this.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = UploadImageAdapter(
                homeViewModel.carImages,
                requireActivity()
            )
        }

    }

    @SuppressLint("SetTextI18n")
    private fun setDefectList() {

        val data = homeViewModel.defectList
        if (data.size > 0) {
            requireView().findViewById<CardView>(R.id.cardDefects).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvDefects).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvDefectTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDefectTitle).text = "Defect Details"

            // This manager only supplies the orientation for the divider. The list gets its own
            // vertical LinearLayoutManager of the same orientation.
            val viewManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            val dividerItemDecoration = DividerItemDecoration(
                requireContext(),
                viewManager.orientation
            )
            val drawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.recycleview_decorator
            )!!
            dividerItemDecoration.setDrawable(drawable)

            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvDefects).apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
                // DefectAdapter receives the job card's FTIR_NO alongside the defects.
                adapter = DefectAdapter(
                    requireActivity(),
                    data,
                    homeViewModel.pdiJobCardDetails.FTIR_NO
                )
            }
            recyclerView.addItemDecoration(dividerItemDecoration)


        }
    }

    /**
     * Builds the upload list from car images, defect media, the document and the signature.
     * Anything blank or already starting with "http" is skipped. Each serverFileName is VIN + "_"
     * + name + the original extension, e.g. VIN MA3X with image "Front Left" at /p/a.jpg gives
     * MA3X_Front_Left.jpg.
     */
    private fun getImageList(): ArrayList<UploadCarImage> {
        val list = ArrayList<UploadCarImage>()

        if (homeViewModel.selectedImages.size > 0) {
            // Appends selectedImages into carImages itself, which is a lasting change to the view
            // model list. Each call to this method appends them again.
            homeViewModel.carImages.addAll(homeViewModel.selectedImages)
        }

        for (b in homeViewModel.carImages) {
            // The extension is taken from the last ".", e.g. /p/a.jpg gives ".jpg". A path with no
            // dot makes lastIndexOf return -1, and substring(-1) throws
            // StringIndexOutOfBoundsException.
            if (!b.imageUri.isNullOrBlank() && !b.imageUri!!.startsWith("http")) {

                // An image named Vin, in any letter case, is named VIN + "_Vin" + extension, e.g.
                // MA3X_Vin.jpg. Its imageUri is also rewritten to the absolute form of the path,
                // while other car images keep imageUri as given.
                if (b.imageName.equals("Vin", true)) {

                    b.serverFileName =
                        vinNo + "_Vin" + b.imageUri!!.substring(
                            b.imageUri!!.lastIndexOf(".")
                        )
                    b.file = File(b.imageUri!!)
                    b.imageUri = b.file!!.absolutePath
                } else {
                    b.serverFileName =
                        vinNo + "_" + b.imageName.replace(" ", "_") + b.imageUri!!.substring(
                            b.imageUri!!.lastIndexOf(".")
                        )
                    b.file = File(b.imageUri!!)

                }

                list.add(b)
            }
        }

        // Each defect contributes up to three files: IMG_URL1, IMG_URL2 and VIDEO_URL. They are
        // named defects_<TYPE_CD>_<CODE>_1, _2 and _Video, e.g. TYPE_CD A, CODE 7 and /d/v.mp4
        // give MA3X_defects_A_7_Video.mp4. Each defect field is rewritten to its absolute path.
        for (b in homeViewModel.defectList) {
            if (!b.IMG_URL1.isNullOrBlank() && !b.IMG_URL1!!.startsWith("http")) {
                val image = UploadCarImage()
                image.imageName = "defects_" + b.TYPE_CD + "_" + b.CODE + "_1"

                image.serverFileName = vinNo + "_" + image.imageName + b.IMG_URL1!!.substring(
                    b.IMG_URL1!!.lastIndexOf(".")
                )
                image.file = File(b.IMG_URL1!!)
                image.imageUri = image.file!!.absolutePath
                b.IMG_URL1 = image.file!!.absolutePath
                list.add(image)
            }
            if (!b.IMG_URL2.isNullOrBlank() && !b.IMG_URL2!!.startsWith("http")) {
                val image = UploadCarImage()
                image.imageName = "defects_" + b.TYPE_CD + "_" + b.CODE + "_2"

                image.serverFileName = vinNo + "_" + image.imageName + b.IMG_URL2!!.substring(
                    b.IMG_URL2!!.lastIndexOf(".")
                )
                image.file = File(b.IMG_URL2!!)
                image.imageUri = image.file!!.absolutePath
                b.IMG_URL2 = image.file!!.absolutePath
                list.add(image)
            }
            if (!b.VIDEO_URL.isNullOrBlank() && !b.VIDEO_URL!!.startsWith("http")) {
                val image = UploadCarImage()
                image.imageName = "defects_" + b.TYPE_CD + "_" + b.CODE + "_Video"

                image.serverFileName = vinNo + "_" + image.imageName + b.VIDEO_URL!!.substring(
                    b.VIDEO_URL!!.lastIndexOf(".")
                )
                image.file = File(b.VIDEO_URL!!)
                image.imageUri = image.file!!.absolutePath
                b.VIDEO_URL = image.file!!.absolutePath
                list.add(image)
            }
        }

        // The document and signature come from ConstantsPdi paths and are named "document" and
        // "Signature". Their stored paths are normalised to absolute form as they are added.
        if (ConstantsPdi.mDocumentPath.isNotBlank()) {
            val document = UploadCarImage()
            document.imageName = "document"


            document.serverFileName =
                vinNo + "_" + document.imageName + ConstantsPdi.mDocumentPath.substring(
                    ConstantsPdi.mDocumentPath.lastIndexOf(
                        "."
                    )
                )
            document.file = File(ConstantsPdi.mDocumentPath)
            document.imageUri = document.file!!.absolutePath
            ConstantsPdi.mDocumentPath = document.file!!.absolutePath
            list.add(document)
        }

        if (ConstantsPdi.mSignaturePath.isNotBlank()) {
            val signature = UploadCarImage()
            signature.imageName = "Signature"


            signature.serverFileName =
                vinNo + "_" + signature.imageName + ConstantsPdi.mSignaturePath.substring(
                    ConstantsPdi.mSignaturePath.lastIndexOf(
                        "."
                    )
                )
            signature.file = File(ConstantsPdi.mSignaturePath)
            signature.imageUri = signature.file!!.absolutePath
            ConstantsPdi.mSignaturePath = signature.file!!.absolutePath
            list.add(signature)
        }


        Log.wtf("UploadMedia Create Jobcard", "File List - $list")
        Log.wtf("UploadMedia Create Jobcard", "total uploading files - ${list.size}")


        return list
    }

    private fun isRoadTestFilled(): Boolean {
        // Checks KM_IN, KM_OUT, DTC_YN, CO and HC in that order and stops at the first null or
        // zero-length value, showing one dialog for it. The two kilometre fields share a message,
        // and so do CO and HC.
        return when {

            TextUtils.isEmpty(homeViewModel.pdiJobCardDetails.KM_IN) -> {

                showDialogWithOKCancel("Please enter Road Test details.")
                false
            }
            TextUtils.isEmpty(homeViewModel.pdiJobCardDetails.KM_OUT) -> {

                showDialogWithOKCancel("Please enter Road Test details.")
                false
            }

            TextUtils.isEmpty(homeViewModel.pdiJobCardDetails.DTC_YN) -> {

                showDialogWithOKCancel("Please enter DTC details.")
                false
            }
            TextUtils.isEmpty(homeViewModel.pdiJobCardDetails.CO) -> {

                showDialogWithOKCancel("Please enter CO-HC details.")
                false
            }
            TextUtils.isEmpty(homeViewModel.pdiJobCardDetails.HC) -> {

                showDialogWithOKCancel("Please enter CO-HC details.")
                false
            }
            else -> true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Only requestExternalStorage results are acted on. A denial, or an empty result array
        // from an interrupted request, shows a toast and nothing is retried.
        when (requestCode) {
            requestExternalStorage ->

                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    requireContext().showToast("Cannot write images to external storage")
                }

        }
    }

    override fun onStart() {
        super.onStart()
        // Registration starts in onStart, after onViewCreated, so the receiver's requireView()
        // calls find a created view. Failures are logged rather than thrown.
        try {
            registerReceiver()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Mirrors onStart. While stopped, download broadcasts are missed, as the receiver's
            // doc describes.
            unregisterUploadBroadCast()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reveals the barcode section and draws jcNo as a 125 by 50 barcode, black on white, via
     * createBarcodeBitmap. If encoding fails, the exception is logged and the section stays
     * visible with no image.
     */
    private fun setBarcode(jcNo: String) {

        requireView().findViewById<ConstraintLayout>(R.id.layoutBarcode).visibility = View.VISIBLE
        try {
            val barcode =
                createBarcodeBitmap(jcNo, resources.getColor(R.color.black), resources.getColor(android.R.color.white), 125, 50)
            requireView().findViewById<ImageView>(R.id.ivBarcode).setImageBitmap(barcode)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows an UpdateDmsAlertDialog that holds the fragment and the save request. Back and outside
     * touches are blocked, so the dialog's own buttons are the only way out. The transparent
     * window background leaves the dialog layout to draw its own shape.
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
        val dialogWindow: Window? = dialogAlert.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialogAlert.setCanceledOnTouchOutside(false)
        dialogAlert.setCancelable(false)
        dialogAlert.show()
    }

    fun updateDms(savePdiJCDetailsRequest: SavePdiJCDetailsRequest) {
        // Passes the fragment and the request to savePdiJobCardDetails with a single callback.
        // That callback shows the returned message and reveals the upload status icon.
        homeViewModel.savePdiJobCardDetails(this, savePdiJCDetailsRequest,
            {

                showMessage(it)
                requireView().findViewById<ImageView>(R.id.ivUploadStatus).visibility = View.VISIBLE
            })
    }

    /**
     * Requires a network connection before doing anything. Submit is disabled while saving and
     * re-enabled only on failure. On success it marks the view model saved, stores JC_NUM, shows
     * the number and barcode when present, enables the PDF options and opens the media-upload
     * dialog in its non-retry mode.
     */
    private fun submitClick() {

        // When the fragment is detached, activity is null, the let yields null, and !! throws
        // NullPointerException.
        if (activity?.let { ConstantsPdi.isNetworkAvailable(it) }!!) {
            requireView().findViewById<Button>(R.id.btnSubmit).disable()
            homeViewModel.savePdiJobCard({
                homeViewModel.saved = true
                jcNo = it.result.JC_NUM
                it.result.JC_NUM?.let { jobCardNo ->
                    requireView().findViewById<TextView>(R.id.tvJobCardNo).text = jobCardNo
                    setBarcode(jobCardNo)
                }
                enableOtherOptions()
                showCustomMediaUploadAlert(
                    "Job card Generated Successfully: ${it.result.JC_NUM}\n\n Please allow " +
                            "us to upload these media files to server by clicking Okay button. Make " +
                            "sure you have a stable internet connection while we are syncing " +
                            "files.", it.result.JC_NUM, false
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
     * Collects the files before checking connectivity, so getImageList's changes to the view model
     * happen even when offline. Success reveals the upload icon and enables the PDF options.
     * Failure or no network reopens the media dialog in retry mode with the same job card number,
     * and a null number throws at !!.
     */
    fun uploadMediaFiles(pdiJobCardNo: String?) {
        // upload media to server
        val list = getImageList()
        Log.wtf("create", "MediaFileSize - ${list.size}")
        if (activity?.let { ConstantsPdi.isNetworkAvailable(it) }!!) {
            val vin = vinNo
            homeViewModel.uploadMediaAndSave(this,
                list, vin, pdiJobCardNo!!,
                {
                    requireView().findViewById<ImageView>(R.id.ivUploadStatus).visibility = View.VISIBLE
                    showMessage(it)
                    enableOtherOptions()
                },
                {

                    showCustomMediaUploadAlert(
                        "We got some error while uploading media files to server. " +
                                "Please click on Retry to try " +
                                "again.\n Make sure you have a " +
                                "stable internet connection while we are syncing files.",
                        pdiJobCardNo, true
                    )

                }
            )

        } else {
            showCustomMediaUploadAlert(
                "${getString(R.string.no_internet)}\n Make sure you " +
                        "have a stable internet connection while we are syncing files.", pdiJobCardNo, true
            )
        }
    }

    /**
     * Back and outside touches cannot dismiss this dialog, so the user has to act through its own
     * buttons.
     */
    private fun showCustomMediaUploadAlert(message: String, pdiJobCardNo: String?, isRetry: Boolean) {
        val dialogAlert: Dialog =
            MediaUploadRetryDialog(
                this,
                message,
                "PDI",
                pdiJobCardNo,
                isRetry
            )
        val dialogWindow: Window? = dialogAlert.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialogAlert.setCanceledOnTouchOutside(false)
        dialogAlert.setCancelable(false)
        dialogAlert.show()
    }

    /**
     * Inside the fragment, this member wins over the imported showMessage extension for
     * unqualified calls. Calls made on requireActivity(), as in setImage, use the extension
     * instead.
     */
    private fun showMessage(msg: String) {
        val dialogAlert: Dialog = SingleMessageDialog(
            requireActivity(),
            msg,
            "PDI"
        )
        val dialogWindow: Window? = dialogAlert.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialogAlert.setCancelable(false)
        dialogAlert.show()
    }

    /**
     * Shows the messages from isRoadTestFilled in a TwoButtonAlertDialog that cannot be cancelled
     * with back.
     */
    private fun showDialogWithOKCancel(msg: String) {
        val dialogAlert: Dialog = TwoButtonAlertDialog(
            requireActivity(),
            msg,
            "PDI",
            0
        )
        val dialogWindow: Window? = dialogAlert.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialogAlert.setCancelable(false)
        dialogAlert.show()
    }


    /**
     * Requests WRITE_EXTERNAL_STORAGE with requestExternalStorage only when it is not already
     * granted, and returns at once either way.
     */
    private fun verifyStoragePermissions(activity: Activity) {
        val permission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestExternalStorage
            )
        }
    }

    /**
     * Called after a successful save and after a successful media upload. It also keeps Submit
     * disabled, so the same card cannot be submitted again from this screen.
     */
    private fun enableOtherOptions() {
        requireView().findViewById<Button>(R.id.btnPrint).enable()
        requireView().findViewById<Button>(R.id.btnEmail).enable()
        requireView().findViewById<Button>(R.id.btnView).enable()
        requireView().findViewById<Button>(R.id.btnSubmit).disable()
    }

}
