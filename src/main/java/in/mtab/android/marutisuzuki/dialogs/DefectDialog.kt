/*
 * Shows a dialog that records one defect against a single checklist item and keeps it in the
 * activity-wide HomeViewModel. The init block runs three steps in order: prefill from any saved
 * defect, load the defect, IQS action and FTIR lookup lists (cached or fetched), then wire the
 * listeners. Photos and video come back through viewModel.imageCaptureListener, which the dialog
 * takes over each time the chooser popup opens and clears in onStop. Saving copies the form into
 * defectRecord, puts it into viewModel.defectList and, for a new record, reports status 1 through
 * defectStatus. Closing without a saved record reports 0.
 */
package `in`.mtab.android.marutisuzuki.dialogs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.activities.MainActivityPdi
import `in`.mtab.android.marutisuzuki.adapters.DefectsAdapter
import `in`.mtab.android.marutisuzuki.adapters.FtirAdapter
import `in`.mtab.android.marutisuzuki.adapters.IqsResultAdapter
import `in`.mtab.android.marutisuzuki.adapters.PartNumberAdapter
import `in`.mtab.android.marutisuzuki.fragments.CheckSheetInspectionFragment
import `in`.mtab.android.marutisuzuki.model.Check
import `in`.mtab.android.marutisuzuki.model.DEFECT_REFCUR
import `in`.mtab.android.marutisuzuki.model.DefectsResultResponse
import `in`.mtab.android.marutisuzuki.model.IQSResultResponse
import `in`.mtab.android.marutisuzuki.model.PartNumberResultResponse
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.getImageThumb
import `in`.mtab.android.marutisuzuki.utils.getVideoThumb
import `in`.mtab.android.marutisuzuki.utils.mandatoryField
import `in`.mtab.android.marutisuzuki.utils.showMessage
import `in`.mtab.android.marutisuzuki.utils.showToast
import `in`.mtab.android.marutisuzuki.viewmodels.HomeViewModel

// Views of warning_alert_dialog and chooser_popup_pdi, looked up on the inflated root
private val View.actvPartNumber get() = findViewById<AutoCompleteTextView>(R.id.actvPartNumber)
private val View.tvPartNumber get() = findViewById<TextView>(R.id.tvPartNumber)
private val View.tvFtirTitle get() = findViewById<TextView>(R.id.tvFtirTitle)
private val View.tvCarDefects get() = findViewById<TextView>(R.id.tvCarDefects)
private val View.tvDefectTitle get() = findViewById<TextView>(R.id.tvDefectTitle)
private val View.actvDefect get() = findViewById<AutoCompleteTextView>(R.id.actvDefect)
private val View.actvActionTaken get() = findViewById<AutoCompleteTextView>(R.id.actvActionTaken)
private val View.actvFtir get() = findViewById<AutoCompleteTextView>(R.id.actvFtir)
private val View.ivImage1 get() = findViewById<ImageView>(R.id.ivImage1)
private val View.ivImage2 get() = findViewById<ImageView>(R.id.ivImage2)
private val View.ivVideo get() = findViewById<ImageView>(R.id.ivVideo)
private val View.ivPlay get() = findViewById<ImageView>(R.id.ivPlay)
private val View.btnSave get() = findViewById<View>(R.id.btnSave)
private val View.btnClose get() = findViewById<View>(R.id.btnClose)
private val View.tvPartSearch get() = findViewById<TextView>(R.id.tvPartSearch)
private val View.etPartSearch get() = findViewById<EditText>(R.id.etPartSearch)
private val View.etRemarks get() = findViewById<EditText>(R.id.etRemarks)
/**
 * The three option views below belong to chooser_popup_pdi and are looked up on the dialog field,
 * not on dialogView.
 */
private val View.clChooserRoot get() = findViewById<View>(R.id.clChooserRoot)
private val View.clVideoOption get() = findViewById<View>(R.id.clVideoOption)
private val View.clImageOption get() = findViewById<View>(R.id.clImageOption)
private val View.clAltImageOption get() = findViewById<View>(R.id.clAltImageOption)

/**
 * dataModel is typed Any, but the media and prefill code casts it to Check. defectStatus receives
 * (dataModel, groupIndex, itemIndex, status), where status is 1 after a first save and 0 when the
 * dialog closes with no record.
 */
class DefectDialog(
    private val fragment: CheckSheetInspectionFragment,
    private val dataModel: Any,
    private val groupIndex: Int,
    private val itemIndex: Int,

    private val defectStatus: (Any, Int, Int, Int) -> Unit
) : AlertDialog(fragment.activity!!) {

    // Inflated with no parent, so every lookup below goes through this root.
    private val dialogView = layoutInflater.inflate(R.layout.warning_alert_dialog, null)
    // Scoped to the activity, so the lists, listeners and jobCardType are shared with the
    // fragment. The cast throws if the activity is not a MainActivityPdi.
    private val viewModel = ViewModelProviders.of(fragment.activity!! as MainActivityPdi)[HomeViewModel::class.java]

    private var defects: ArrayList<DefectsResultResponse> = ArrayList()
    private var iqsResults: ArrayList<IQSResultResponse> = ArrayList()
    private var ftirNumbers: ArrayList<String> = ArrayList()

    // Blank TYPE_CD here means no saved defect matched this item. Both loadExistingDefect and
    // btnClose rely on that.
    var defectRecord: DEFECT_REFCUR = DEFECT_REFCUR()
    // Stays -1 for a new defect; otherwise it holds the position in viewModel.defectList that
    // saveDefect replaces.
    private var existingIndex = -1

    private var imageSlot: Int = 0 // 1 = image1, 2 = image2, 3 = video
    private var img1Url: String? = null
    private var img2Url: String? = null
    private var videoUrl: String? = ""

    // loadExistingDefect must run before the lookups so that the prefilled texts are set before
    // the adapters are attached.
    init {
        setView(dialogView)

        // Initialize UI
        dialogView.actvPartNumber.visibility = View.GONE
        dialogView.tvPartNumber.visibility = View.GONE
        dialogView.tvFtirTitle.text = "FTIR Number"
        dialogView.tvCarDefects.text = "Car Defects".mandatoryField()
        dialogView.tvDefectTitle.text = "Defect 1".mandatoryField()

        loadExistingDefect()
        loadLookupData()
        setupClickListeners()
    }

    // -------------------- Lookup & Dropdowns --------------------
    private fun loadLookupData() {
        // Defects master
        if (viewModel.defectMasters.size > 0) {
            // Assigns the view model's list itself rather than a copy, so later
            // code-by-description lookups read the shared master.
            defects = viewModel.defectMasters
            setupDefectDropdown()
        } else {
            // The dropdown is built only when the fetch succeeds. Until then the field has no
            // adapter and findDefectCode returns "".
            viewModel.fetchDefects(showProgress = true, success = { masters ->
                defects = masters
                setupDefectDropdown()
            })
        }

        // IQS Actions
        if (viewModel.actionList.size > 0) {
            iqsResults = viewModel.actionList
            setupIqsDropdown()
        } else {
            viewModel.fetchIqsActions(showProgress = true, success = { actions ->
                iqsResults = actions
                setupIqsDropdown()
            })
        }

        // FTIR list
        if (viewModel.ftirNumbers.size > 0) {
            ftirNumbers = viewModel.ftirNumbers
            setupFtirDropdown()
        } else {
            viewModel.fetchFtirList(showProgress = true, success = { numbers ->
                ftirNumbers = numbers
                setupFtirDropdown()
            })
        }
    }

    // All three lookup dropdowns share this pattern: an adapter over the current list, filtering
    // after two typed characters, and the full list on touch.
    private fun setupDefectDropdown() {
        val adapter = DefectsAdapter(fragment.activity!!, R.layout.battery_make_item, defects)
        dialogView.actvDefect.apply {
            setAdapter(adapter)
            threshold = 2
            // The listener returns true, so the touch is consumed and the full list opens even
            // before any text is typed.
            setOnTouchListener { v, _ -> showDefectDropDown(v, null) }
            setOnItemClickListener { parent, view, position, id -> onDefectItemSelected(parent, view, position, id) }
        }
    }

    private fun setupIqsDropdown() {
        val adapter = IqsResultAdapter(fragment.activity!!, R.layout.battery_make_item, iqsResults)
        dialogView.actvActionTaken.apply {
            setAdapter(adapter)
            threshold = 2
            setOnTouchListener { v, _ -> showIqsDropDown(v, null) }
            setOnItemClickListener { parent, view, position, id -> onIqsItemSelected(parent, view, position, id) }
        }
    }

    private fun setupFtirDropdown() {
        val adapter = FtirAdapter(fragment.activity!!, R.layout.battery_make_item, ftirNumbers)
        dialogView.actvFtir.apply {
            setAdapter(adapter)
            threshold = 2
            setOnTouchListener { v, _ -> showFtirDropDown(v, null) }
            setOnItemClickListener { parent, view, position, id -> onFtirItemSelected(parent, view, position, id) }
        }
    }

    private fun showDefectDropDown(v: View, event: MotionEvent?): Boolean {
        (v as AutoCompleteTextView).showDropDown()
        return true
    }

    // Only the description goes into the field. saveDefect recovers the code later by matching
    // this text in findDefectCode.
    private fun onDefectItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        Log.w("tag", "")
        val item = parent.adapter.getItem(position) as DefectsResultResponse?
        dialogView.actvDefect.setText(item?.LIST_DESC)
    }

    private fun showIqsDropDown(v: View, event: MotionEvent?): Boolean {
        (v as AutoCompleteTextView).showDropDown()
        return true
    }

    private fun onIqsItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        Log.w("tag", "")
        val item = parent.adapter.getItem(position) as IQSResultResponse?
        dialogView.actvActionTaken.setText(item?.LIST_DESC)
    }

    private fun showFtirDropDown(v: View, event: MotionEvent?): Boolean {
        (v as AutoCompleteTextView).showDropDown()
        return true
    }

    private fun onFtirItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // FTIR entries are plain strings, so the selected text is saved as-is in FTIR.
        val item = parent.adapter.getItem(position) as String?
        dialogView.actvFtir.setText(item)
    }

    // -------------------- Part Number --------------------
    private fun fetchPartNumbers(partNo: String) {
        // Without a connection the search stops with a message; otherwise results go to
        // displayPartNumbers and server errors are shown as messages.
        if (ConstantsPdi.isNetworkAvailable(fragment.activity!!)) {
            viewModel.getPartNumber(partNo, success = { list -> displayPartNumbers(list) },
                publishError = { msg -> fragment.activity?.let { it.showMessage(msg) } })
        } else fragment.activity?.let { it.showMessage("Please check your Connection") }
    }

    // The part field stays hidden until the first search returns. Each search replaces the adapter
    // and its listeners.
    private fun displayPartNumbers(dealers: ArrayList<PartNumberResultResponse>) {
        val adapter = PartNumberAdapter(fragment.activity!!, R.layout.battery_make_item, dealers)
        dialogView.actvPartNumber.visibility = View.VISIBLE
        dialogView.tvPartNumber.visibility = View.VISIBLE
        dialogView.actvPartNumber.apply {
            setAdapter(adapter)
            threshold = 2
            setOnTouchListener { v, _ -> showPartDropDown(v, null) }
            setOnItemClickListener { parent, view, position, id -> onPartItemSelected(parent, view, position, id) }
        }
    }

    private fun showPartDropDown(v: View, event: MotionEvent?): Boolean {
        (v as AutoCompleteTextView).showDropDown()
        return true
    }

    private fun onPartItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        Log.w("tag", "")
        val item = parent.adapter.getItem(position) as PartNumberResultResponse?
        dialogView.actvPartNumber.setText("${item?.PART_NUM}/${item?.PART_DESC}")
        // Throws if the adapter returns null for the position.
        fetchPartDetails(item!!.PART_NUM)
    }

    private fun fetchPartDetails(partNum: String) {
       if (ConstantsPdi.isNetworkAvailable(fragment.activity!!)) {
            // A valid part needs no action. On an error the field is cleared, so saveDefect stores
            // an empty part number and description.
            viewModel.validatePartNumber(partNum, { }){msg -> dialogView.actvPartNumber.setText(""); fragment.activity?.let { it.showMessage(msg) }}
        } else context.showToast("Please check your Connection")
    }

    // -------------------- Images / Video --------------------
    private fun onFirstImageClick(v: View) {
        // imageSlot is set before capture starts because the capture listener decides which view
        // and URL to update from it at call time.
        imageSlot = 1
        checkCameraPermissionAndCapture(v, "normal")
    }

    private fun onSecondImageClick(v: View) {
        imageSlot = 2
        checkCameraPermissionAndCapture(v, "normal")
    }

    private fun onVideoClick(v: View) {
        imageSlot = 3
        // "car" makes the chooser show only the video option.
        checkCameraPermissionAndCapture(v, "car")
    }

    private fun checkCameraPermissionAndCapture(v: View, type: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing, the request is sent and the method returns without
                // capturing, so the user has to tap again after granting.
                ActivityCompat.requestPermissions(fragment.activity!!, arrayOf(Manifest.permission.CAMERA), 0)
                return
            }
        }
        startImageCapture(v, type)
    }

    private fun startImageCapture(v: View, openType: String) {
        val point = Point().apply {
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            x = location[0]
            y = location[1]
        }
        // Runs the listener left by the previous chooser. Because imageSlot already holds the new
        // slot, that slot is reset to the upload_image placeholder with URL "". For slot 1 this
        // fails validation until a new capture arrives. On the first tap the listener is null and
        // nothing happens.
        viewModel.imageCaptureListener?.invoke(BitmapFactory.decodeResource(fragment.activity!!.resources, R.drawable.upload_image), "")
        showImageChooser(v, openType)
    }

    private fun showImageChooser(v: View, openType: String) {
        val check = dataModel as Check
        // Builds the media name from VIN, TYPE_CD and CODE plus the slot. For example, VIN V1,
        // type A, code 7 gives "V1_defects_A_7_2" for slot 2 and "V1_defects_A_7_Video" for slot
        // 3.
        var inspectionNo = "${viewModel.vin}_defects_${check.TYPE_CD}_${check.CODE}"
        inspectionNo = if (imageSlot == 3) "${inspectionNo}_Video" else "${inspectionNo}_${imageSlot}"
        Log.d("Warning", "img -> $inspectionNo")

        // Full-screen, non-focusable popup with no background. A touch on its root dismisses it,
        // and returning false lets the touch still reach the option views.
        val popupWindow = PopupWindow(context)
        // Replaces the dialog field with this popup's content view each time the chooser opens.
        dialog = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)!!.inflate(R.layout.chooser_popup_pdi, null)
        dialog.clChooserRoot.setOnTouchListener { _, _ ->
            if (popupWindow.isShowing) popupWindow.dismiss()
            false
        }

        popupWindow.isFocusable = false
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.contentView = dialog
        popupWindow.setBackgroundDrawable(null)
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0)

        if (openType == "car") {
            dialog.clVideoOption.visibility = View.VISIBLE
            dialog.clImageOption.visibility = View.GONE
            dialog.clAltImageOption.visibility = View.GONE
        } else {
            dialog.clVideoOption.visibility = View.GONE
            dialog.clImageOption.visibility = View.VISIBLE
            dialog.clAltImageOption.visibility = View.VISIBLE
        }

        // Each option passes the same name and openType to fragment.openIntent with its own mode
        // number, then closes the popup.
        dialog.clImageOption.setOnClickListener { fragment.openIntent(inspectionNo, openType, 3); popupWindow.dismiss() }
        dialog.clAltImageOption.setOnClickListener { fragment.openIntent(inspectionNo, openType, 1); popupWindow.dismiss() }
        dialog.clVideoOption.setOnClickListener { fragment.openIntent(inspectionNo, openType, 2); popupWindow.dismiss() }

        // Replaces any earlier listener. The result goes to whichever slot imageSlot holds when it
        // arrives, so opening another slot first sends it there. Slot 0 ignores it.
        viewModel.imageCaptureListener = { bitmap, url ->
            when (imageSlot) {
                1 -> { img1Url = url; dialogView.ivImage1.setImageBitmap(bitmap) }
                2 -> { img2Url = url; dialogView.ivImage2.setImageBitmap(bitmap) }
                3 -> { videoUrl = url; dialogView.ivVideo.setImageBitmap(bitmap); dialogView.ivPlay.visibility = View.VISIBLE }
            }
        }
    }

    // -------------------- Existing Defect --------------------
    private fun loadExistingDefect() {
        // Clears the shared media URI each time the dialog is built.
        ConstantsPdi.mediaURI = Uri.EMPTY
        // Only jobCardType 20 allows saving and media capture. Any other type hides Save and the
        // part search, so the dialog is view-only.
        if (viewModel.jobCardType == 20) {
            dialogView.btnSave.visibility = View.VISIBLE
            try {
                for (i in viewModel.defectList.indices) {
                    // The first entry with the same TYPE_CD and CODE wins. defectRecord then
                    // refers to that list entry itself.
                    if (viewModel.defectList[i].TYPE_CD == (dataModel as Check).TYPE_CD &&
                        viewModel.defectList[i].CODE == dataModel.CODE) {
                        existingIndex = i
                        defectRecord = viewModel.defectList[i]
                        break
                    }
                }
                if (!defectRecord.TYPE_CD.isNullOrBlank()) {
                    dialogView.actvPartNumber.visibility = View.VISIBLE
                    dialogView.tvPartNumber.visibility = View.VISIBLE
                    // Repeats the two lines above.
                    dialogView.actvPartNumber.visibility = View.VISIBLE
                    dialogView.tvPartNumber.visibility = View.VISIBLE
                    with(dialogView) {
                        actvActionTaken.setText(defectRecord.ACTION_TAKEN_DESC)
                        actvDefect.setText(defectRecord.DEFECT_DESC)
                        actvFtir.setText(defectRecord.FTIR)
                        actvPartNumber.setText(defectRecord.PART_NUM_DESC)
                        etRemarks.setText(defectRecord.REMARKS)
                    }
                    // Blank URLs are skipped. A nonblank URL is kept even when no thumbnail could
                    // be made, so it still satisfies validation and is saved again.
                    defectRecord.IMG_URL1?.takeIf { it.isNotBlank() }?.let {
                        getImageThumb(it)?.let { bmp -> dialogView.ivImage1.setImageBitmap(bmp) }
                        img1Url = it
                    }
                    defectRecord.IMG_URL2?.takeIf { it.isNotBlank() }?.let {
                        getImageThumb(it)?.let { bmp -> dialogView.ivImage2.setImageBitmap(bmp) }
                        img2Url = it
                    }
                    defectRecord.VIDEO_URL?.takeIf { it.isNotBlank() }?.let {
                        getVideoThumb(it)?.let { bmp -> dialogView.ivVideo.setImageBitmap(bmp); dialogView.ivPlay.visibility = View.VISIBLE }
                        videoUrl = it
                    }
                }
            } catch (e: Exception) { e.printStackTrace() }
        } else {
            dialogView.btnSave.visibility = View.GONE
            dialogView.tvPartSearch.visibility = View.GONE
            dialogView.etPartSearch.visibility = View.GONE
            viewModel.imageCaptureListener?.invoke(BitmapFactory.decodeResource(fragment.activity!!.resources, R.drawable.upload_image), "")
        }
        // Clears earlier search results and the adapter so stale part suggestions are not offered.
        // The prefilled part text stays.
        viewModel.partNumberLiveData.value = ArrayList()
        dialogView.actvPartNumber.setAdapter(null)
    }

    // -------------------- Save & Validation --------------------
    private fun saveDefect() {
        // Writes into defectRecord in place. For an existing defect that object is already in
        // defectList, so the change takes effect before the swap below.
        with(defectRecord) {
            // Codes come from an exact description match. Free text that matches nothing saves an
            // empty code with the typed description.
            ACTION_TAKEN = findIqsCode(dialogView.actvActionTaken.text.toString())
            ACTION_TAKEN_DESC = dialogView.actvActionTaken.text.toString()
            DEFECT_DESC = dialogView.actvDefect.text.toString()
            DEFECT_CD = findDefectCode(dialogView.actvDefect.text.toString())
            PART_NUM = extractPartNumber(dialogView.actvPartNumber.text.toString())
            PART_NUM_DESC = dialogView.actvPartNumber.text.toString()
            FTIR = dialogView.actvFtir.text.toString()
            BATCH = ""
            REMARKS = dialogView.etRemarks.text.toString()
            // When dataModel is not a Check, the identity fields and media URLs are left as they
            // were.
            if (dataModel is Check) {
                TYPE_CD = dataModel.TYPE_CD
                CODE = dataModel.CODE
                DESC = dataModel.DESC
                IMG_URL1 = img1Url
                IMG_URL2 = img2Url
                VIDEO_URL = videoUrl
            }
        }

         // Editing removes and re-adds the record, moving it to the end without changing the
         // count. Only a new record fires the count listener and defectStatus with 1.
         if (existingIndex > -1) {
            viewModel.defectList.removeAt(existingIndex)
            viewModel.defectList.add(defectRecord)
        } else {
            viewModel.defectList.add(defectRecord)
            viewModel.defectCountListener?.invoke(viewModel.defectList.size)
            defectStatus(dataModel, groupIndex, itemIndex, 1)
        }
        dismiss()
    }

    private fun validateMandatoryFields(): Boolean {
        // Only the defect text (not checked against the list) and a nonblank first image URL are
        // required. Action, FTIR, part, remarks and the other media are optional.
        val allFilled = dialogView.actvDefect.text.toString().isNotBlank() && !img1Url.isNullOrBlank()
        if (!allFilled) {
            fragment.activity?.let { context -> context.showMessage("Please fill all mandatory fields") }
            return false
        }
        return true
    }

    // Linear scan. Returns the first matching code, or "" for empty input or no match.
    private fun findDefectCode(desc: String?): String {
        if (!desc.isNullOrEmpty()) defects.forEach { if (it.LIST_DESC == desc) return it.LIST_CODE }
        return ""
    }

    private fun findIqsCode(desc: String?): String {
        if (!desc.isNullOrEmpty()) iqsResults.forEach { if (it.LIST_DESC == desc) return it.LIST_CODE }
        return ""
    }

    // Returns the whole text when there is no slash, and "" for null or empty input.
    private fun extractPartNumber(desc: String?): String =
        if (!desc.isNullOrEmpty()) desc.split("/")[0] else ""

    // -------------------- Click Listeners --------------------
    private fun setupClickListeners() {
        // Outside jobCardType 20 the image views get no click handlers, so media can only be
        // viewed.
        if (viewModel.jobCardType == 20) {
            dialogView.ivImage1.setOnClickListener(::onFirstImageClick)
            dialogView.ivImage2.setOnClickListener(::onSecondImageClick)
            dialogView.ivVideo.setOnClickListener(::onVideoClick)
        }
        dialogView.btnSave.setOnClickListener { if (validateMandatoryFields()) saveDefect() }
        dialogView.btnClose.setOnClickListener {
            // Status 0 is reported only when no saved record exists. Closing after editing an
            // existing defect leaves its status unchanged.
            if (TextUtils.isEmpty(defectRecord.TYPE_CD)) defectStatus(dataModel, groupIndex, itemIndex, 0)
            dismiss()
        }
        // A tap on the right-hand drawable of the part field starts the part number search
        dialogView.etPartSearch.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP &&
                event.rawX >= (dialogView.etPartSearch.right - dialogView.etPartSearch.compoundDrawables[2].bounds.width())) {
                if (dialogView.etPartSearch.text.isNullOrEmpty()) context.showToast("Enter Part First")
                else if (dialogView.etPartSearch.text.toString().length > 4) {
                    // Clears the previous selection so an old part cannot be saved against new
                    // search results.
                    dialogView.actvPartNumber.setText("")
                    fetchPartNumbers(dialogView.etPartSearch.text.toString())
                }
                true
            } else false
        }
    }

    // Dropping the listener here stops later capture results from writing into this dialog's views
    // and URLs.
    override fun onStop() {
        super.onStop()
        viewModel.imageCaptureListener = null
    }

    // Holds the content view of the most recent chooser popup. Reading it before the first
    // showImageChooser call throws.
    lateinit var dialog: View
}
