/*
 * Fills in the first step of a PDI job card and keeps it in the activity-shared pdiJobCardDetails.
 * Looking up a VIN loads its details and counter measures. Choosing a group loads its technicians,
 * and battery numbers are searched, then checked by the server. Scans use IntentIntegrator and
 * return through onActivityResult, where battery codes go through CodeConfirmDialog. Two
 * view-model lambdas, saveCheck and uploadingCheck, let code outside this fragment pull the typed
 * values in and require the mandatory fields.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.zxing.integration.android.IntentIntegrator
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.activities.MyVinScannerActivity
import `in`.mtab.android.marutisuzuki.activities.ScannerActivity
import `in`.mtab.android.marutisuzuki.adapters.BatteryMakeAdapter
import `in`.mtab.android.marutisuzuki.adapters.CounterMeasurePdiAdapter
import `in`.mtab.android.marutisuzuki.adapters.EmployeeArrayAdapter
import `in`.mtab.android.marutisuzuki.adapters.GroupAdapter
import `in`.mtab.android.marutisuzuki.adapters.PartNumberAdapter
import `in`.mtab.android.marutisuzuki.dialogs.CodeConfirmDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.model.BatteryMakeResultResponse
import `in`.mtab.android.marutisuzuki.model.CMItemPdi
import `in`.mtab.android.marutisuzuki.model.EmpResultResponse
import `in`.mtab.android.marutisuzuki.model.GroupresultResponse
import `in`.mtab.android.marutisuzuki.model.PartNumberResultResponse
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel

/**
 * First step of a PDI job card: the VIN and its details, technician, odometer, battery, road test,
 * DTC and CO-HC values and the counter measures of the VIN. Everything is written into the shared
 * pdiJobCardDetails when the step is left. A scan type is "S" for a scanned value and "M" for one
 * typed in.
 */
class PdiDetailsFragment : Fragment() {

    /**
     * Activity-scoped, so JobCardOpenSummaryFragment and the other steps see the same
     * pdiJobCardDetails this step writes.
     */
    lateinit var homeViewModel: PdiJobCardViewModel
    /**
     * Null until counter measures are loaded for the current VIN; while null, saveDetails leaves
     * PDI_COUNTERMEASURE_DTL as it is.
     */
    private var counterMeasureAdapter: CounterMeasurePdiAdapter? = null
    /**
     * Holds the scanned battery code between the scan result and the confirm dialog's callback to
     * onConfirmBatteryCode.
     */
    private var scannedBatteryCode = ""

    companion object {
        /**
         * Either argument may be null; onViewCreated ignores a missing or empty value.
         */
        fun getInstance(vinNo: String?, rePDIType: String?) =
            PdiDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("vinNo", vinNo)
                    putString("rePDIType", rePDIType)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pdi_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel = ViewModelProviders.of(requireActivity()).get(PdiJobCardViewModel::class.java)
        val details = homeViewModel.pdiJobCardDetails
        val rePDIType = arguments?.getString("rePDIType")
        // The re-PDI type is applied only when no due type is set yet. Because fetchVinDetails
        // also fills it only when empty, this argument takes precedence over the server's
        // PO_DUE_PDI_TYPE.
        if (!rePDIType.isNullOrEmpty() && details.DUE_PDI_TYPE.isEmpty()) details.DUE_PDI_TYPE = rePDIType

        // Shows the stored values first, so returning to this step restores what was entered
        // before.
        showDetails()
        val vinNo = arguments?.getString("vinNo")
        // The automatic lookup runs only while the details hold no VIN, so a card that already has
        // one is not fetched again.
        if (details.VIN.isEmpty() && !vinNo.isNullOrEmpty()) {
            details.VIN_SCAN_TYPE = "M"
            view.findViewById<EditText>(R.id.etVin).setText(vinNo)
            fetchVinDetails(vinNo)
        }
        // An open job card keeps its VIN.
        if (homeViewModel.jobCardType == 10) {
            view.findViewById<EditText>(R.id.etVin).isEnabled = false
            view.findViewById<ImageButton>(R.id.ivScanVin).visibility = View.GONE
            view.findViewById<MaterialButton>(R.id.btnVinSearch).visibility = View.GONE
        }

        view.findViewById<MaterialButton>(R.id.btnVinSearch).setOnClickListener {
            // An empty field is ignored without any message.
            val vin = view.findViewById<EditText>(R.id.etVin).text.toString().trim()
            if (vin.isNotEmpty()) {
                details.VIN_SCAN_TYPE = "M"
                fetchVinDetails(vin)
            }
        }
        view.findViewById<ImageButton>(R.id.ivScanVin).setOnClickListener { scanVin() }
        view.findViewById<ImageButton>(R.id.ivScanBattery).setOnClickListener { scanBattery() }
        view.findViewById<ImageButton>(R.id.ivSearchBattery).setOnClickListener {
            val partNo = view.findViewById<AutoCompleteTextView>(R.id.actvBatteryNo).text.toString().trim()
            if (partNo.isNotEmpty()) fetchPartNumbers(partNo)
        }

        // Both lists are fetched each time the view is created, and failures are shown as alerts.
        homeViewModel.fetchGroupList({ showGroups(it) }, { showAlert(it) })
        homeViewModel.fetchBatteryMakes({ showBatteryMakes(it) }, { showAlert(it) })

        // saveDetails always returns true, so uploadingCheck comes down to isFilled; the && order
        // makes sure the typed values are copied before they are checked.
        homeViewModel.uploadingCheck = { saveDetails() && isFilled() }
        homeViewModel.saveCheck = { saveDetails() }
    }

    /**
     * Writes every field from pdiJobCardDetails. A radio pair is checked only for "Y" or "N"; any
     * other value leaves both unchecked.
     */
    private fun showDetails() {
        val details = homeViewModel.pdiJobCardDetails
        val view = requireView()
        view.findViewById<EditText>(R.id.etVin).setText(details.VIN)
        view.findViewById<TextView>(R.id.tvVariant).text = details.VARIANT_DESC
        view.findViewById<TextView>(R.id.tvInvoiceDate).text = details.MNF_INVOICE_DATE
        view.findViewById<TextView>(R.id.tvSaleDate).text = details.SALE_DATE
        view.findViewById<TextView>(R.id.tvProdBatteryNo).text = details.PROD_BATTERY_NUM
        view.findViewById<AutoCompleteTextView>(R.id.actvGroup).setText(details.GRP_CD)
        view.findViewById<AutoCompleteTextView>(R.id.actvTechnician).setText(details.EMP_CD)
        view.findViewById<EditText>(R.id.etOdometer).setText(details.OMR)
        view.findViewById<RadioButton>(R.id.rbBatteryYes).isChecked = details.BATTERY_CHK_YN == "Y"
        view.findViewById<RadioButton>(R.id.rbBatteryNo).isChecked = details.BATTERY_CHK_YN == "N"
        view.findViewById<AutoCompleteTextView>(R.id.actvBatteryMake).setText(details.BATTERY_MAKE)
        view.findViewById<AutoCompleteTextView>(R.id.actvBatteryNo).setText(details.BATTERY_NO)
        view.findViewById<EditText>(R.id.etKmIn).setText(details.KM_IN)
        view.findViewById<EditText>(R.id.etKmOut).setText(details.KM_OUT)
        view.findViewById<RadioButton>(R.id.rbDtcYes).isChecked = details.DTC_YN == "Y"
        view.findViewById<RadioButton>(R.id.rbDtcNo).isChecked = details.DTC_YN == "N"
        view.findViewById<EditText>(R.id.etDtcRemarks).setText(details.DTC_REMARKS)
        view.findViewById<EditText>(R.id.etCo).setText(details.CO)
        view.findViewById<EditText>(R.id.etHc).setText(details.HC)
    }

    /**
     * Only the first result is used, and an empty list changes nothing. saveDetails runs before
     * showDetails, because showDetails rewrites every field from the details; without it, values
     * typed but not yet saved would be lost. Counter measures are then reloaded for the new VIN.
     */
    private fun fetchVinDetails(vin: String) {
        if (!ConstantsPdi.isNetworkAvailable(requireActivity())) {
            showAlert(getString(R.string.no_internet))
            return
        }
        homeViewModel.fetchVinDetails(vin, { list ->
            if (list.isNotEmpty()) {
                val result = list[0]
                val details = homeViewModel.pdiJobCardDetails
                details.VIN = vin
                homeViewModel.vin = vin
                details.VARIANT_DESC = result.PO_VARIANT_DESC
                details.MNF_INVOICE_DATE = result.PO_MNF_INVOICE_DATE
                details.SALE_DATE = result.PO_SALE_DATE
                details.PROD_BATTERY_NUM = result.PO_PROD_BATTERY_NUM
                if (details.DUE_PDI_TYPE.isEmpty()) details.DUE_PDI_TYPE = result.PO_DUE_PDI_TYPE
                saveDetails()
                showDetails()
                fetchCounterMeasures(vin)
            } else showAlert("No Data Found")
        }, { showAlert(it) })
    }

    /**
     * The adapter, list and stored detail string are cleared before the request. Because the error
     * callback is null, a failed fetch leaves no list and an empty string instead of the previous
     * VIN's counter measures.
     */
    private fun fetchCounterMeasures(vin: String) {
        counterMeasureAdapter = null
        requireView().findViewById<RecyclerView>(R.id.rvCounterMeasure).adapter = null
        homeViewModel.pdiJobCardDetails.PDI_COUNTERMEASURE_DTL = ""
        homeViewModel.fetchCounterMeasures(vin, {
            counterMeasureAdapter = CounterMeasurePdiAdapter(requireContext(), it.result)
            requireView().findViewById<RecyclerView>(R.id.rvCounterMeasure).apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                adapter = counterMeasureAdapter
            }
        }, null)
    }

    /**
     * Touching the field opens the full list. Picking a group clears the technician in both the
     * details and the field, because technicians are then reloaded for that group.
     */
    private fun showGroups(groups: List<GroupresultResponse>) {
        requireView().findViewById<AutoCompleteTextView>(R.id.actvGroup).apply {
            setAdapter(GroupAdapter(requireContext(), R.layout.battery_make_item, groups))
            setOnTouchListener { v, _ -> (v as AutoCompleteTextView).showDropDown(); false }
            setOnItemClickListener { parent, _, position, _ ->
                val group = parent.adapter.getItem(position) as GroupresultResponse
                setText(group.GROUP_CD)
                homeViewModel.pdiJobCardDetails.GRP_CD = group.GROUP_CD
                homeViewModel.pdiJobCardDetails.EMP_CD = ""
                requireView().findViewById<AutoCompleteTextView>(R.id.actvTechnician).setText("")
                homeViewModel.fetchEmployeeCodes(group.GROUP_CD, { showTechnicians(it) }, { showAlert(it) })
            }
        }
    }

    /**
     * Only a picked technician reaches EMP_CD; typed text is not copied back by saveDetails.
     */
    private fun showTechnicians(employees: List<EmpResultResponse>) {
        requireView().findViewById<AutoCompleteTextView>(R.id.actvTechnician).apply {
            setAdapter(EmployeeArrayAdapter(requireContext(), R.layout.item_pdi_employee, employees))
            setOnTouchListener { v, _ -> (v as AutoCompleteTextView).showDropDown(); false }
            setOnItemClickListener { parent, _, position, _ ->
                val employee = parent.adapter.getItem(position) as EmpResultResponse
                setText(employee.EMP_CD)
                homeViewModel.pdiJobCardDetails.EMP_CD = employee.EMP_CD
            }
        }
    }

    /**
     * Only a picked make reaches BATTERY_MAKE; saveDetails does not read this field.
     */
    private fun showBatteryMakes(makes: List<BatteryMakeResultResponse>) {
        requireView().findViewById<AutoCompleteTextView>(R.id.actvBatteryMake).apply {
            setAdapter(BatteryMakeAdapter(requireContext(), R.layout.battery_make_item, makes))
            setOnTouchListener { v, _ -> (v as AutoCompleteTextView).showDropDown(); false }
            setOnItemClickListener { parent, _, position, _ ->
                val make = parent.adapter.getItem(position) as BatteryMakeResultResponse
                setText(make.LIST_CODE)
                homeViewModel.pdiJobCardDetails.BATTERY_MAKE = make.LIST_CODE
            }
        }
    }

    /**
     * Shows the matches at once. A picked part number is not stored directly; it first goes
     * through validateBatteryNo with scan type "M".
     */
    private fun fetchPartNumbers(partNo: String) {
        homeViewModel.getPartNumber(partNo, { list ->
            requireView().findViewById<AutoCompleteTextView>(R.id.actvBatteryNo).apply {
                setAdapter(PartNumberAdapter(requireContext(), R.layout.battery_make_item, list))
                showDropDown()
                setOnItemClickListener { parent, _, position, _ ->
                    val part = parent.adapter.getItem(position) as PartNumberResultResponse
                    validateBatteryNo(part.PART_NUM, "M")
                }
            }
        }, { showAlert(it) })
    }

    /**
     * A battery number is kept only once the server accepts it; a refused one clears the field.
     */
    private fun validateBatteryNo(batteryNo: String, scanType: String) {
        // On success both the number and how it was entered are stored; on refusal only the number
        // and field are cleared.
        homeViewModel.validatePartNumber(batteryNo, {
            homeViewModel.pdiJobCardDetails.BATTERY_NO = batteryNo
            homeViewModel.pdiJobCardDetails.BATTERY_SCAN_TYPE = scanType
            requireView().findViewById<AutoCompleteTextView>(R.id.actvBatteryNo).setText(batteryNo)
        }, {
            homeViewModel.pdiJobCardDetails.BATTERY_NO = ""
            requireView().findViewById<AutoCompleteTextView>(R.id.actvBatteryNo).setText("")
            showAlert(it)
        })
    }

    /**
     * Uses its own request code so onActivityResult can tell a VIN scan from a battery scan, which
     * uses IntentIntegrator's default code.
     */
    private fun scanVin() {
        IntentIntegrator(requireActivity()).apply {
            setCaptureActivity(MyVinScannerActivity::class.java)
            setRequestCode(ConstantsPdi.RESULT_VIN_SCANNER)
            setOrientationLocked(true)
            addExtra("scanInitiateScreen", "PDI")
            setPrompt("")
        }.initiateScan()
    }

    /**
     * Runs with IntentIntegrator's default request code, handled by the
     * IntentIntegrator.REQUEST_CODE branch.
     */
    private fun scanBattery() {
        IntentIntegrator(requireActivity()).apply {
            setCaptureActivity(ScannerActivity::class.java)
            setOrientationLocked(true)
            setPrompt("")
        }.initiateScan()
    }

    /** Called through CodeConfirmDialog once the scanned battery code is confirmed. */
    fun onConfirmBatteryCode() {
        validateBatteryNo(scannedBatteryCode, "S")
    }

    /** Called through CodeConfirmDialog to scan the battery again. */
    fun onRescanBarcode() {
        scanBattery()
    }

    /**
     * Results reach this step through MainActivityPdi, which passes every result to the children.
     * 122 from a scanner means the value is typed in by hand.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ConstantsPdi.RESULT_VIN_SCANNER -> {
                if (resultCode == Activity.RESULT_OK) {
                    // parseActivityResult may return null, and a null or empty result is ignored.
                    val vin = IntentIntegrator.parseActivityResult(resultCode, data)?.contents
                    if (!vin.isNullOrEmpty()) {
                        homeViewModel.pdiJobCardDetails.VIN_SCAN_TYPE = "S"
                        requireView().findViewById<EditText>(R.id.etVin).setText(vin)
                        fetchVinDetails(vin)
                    }
                } else if (resultCode == ConstantsPdi.RESULT_MANUAL) {
                    // The user chose to type the VIN, so the field gets focus instead of a lookup.
                    requireView().findViewById<EditText>(R.id.etVin).requestFocus()
                }
            }
            IntentIntegrator.REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val code = IntentIntegrator.parseActivityResult(resultCode, data)?.contents
                    if (!code.isNullOrEmpty()) {
                        // The code is kept and confirmed in a dialog before validation; the dialog
                        // later calls onConfirmBatteryCode or onRescanBarcode.
                        scannedBatteryCode = code
                        CodeConfirmDialog(requireActivity(), code, "PDI").apply {
                            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            setCancelable(false)
                            show()
                        }
                    }
                } else if (resultCode == ConstantsPdi.RESULT_MANUAL) {
                    requireView().findViewById<AutoCompleteTextView>(R.id.actvBatteryNo).requestFocus()
                }
            }
        }
    }

    /**
     * Copies the typed values into pdiJobCardDetails; counter measures become
     * "part$,reference$,result$;" records.
     */
    private fun saveDetails(): Boolean {
        // Returns true without copying when the view is gone, so the details keep their last
        // values. VIN, group, technician and battery make and number are not read here, because
        // selection and validation set them.
        val view = view ?: return true
        val details = homeViewModel.pdiJobCardDetails
        details.OMR = view.findViewById<EditText>(R.id.etOdometer).text.toString().trim()
        // With neither button checked the value is "", which isFilled treats as missing.
        details.BATTERY_CHK_YN = when {
            view.findViewById<RadioButton>(R.id.rbBatteryYes).isChecked -> "Y"
            view.findViewById<RadioButton>(R.id.rbBatteryNo).isChecked -> "N"
            else -> ""
        }
        details.KM_IN = view.findViewById<EditText>(R.id.etKmIn).text.toString().trim()
        details.KM_OUT = view.findViewById<EditText>(R.id.etKmOut).text.toString().trim()
        details.DTC_YN = when {
            view.findViewById<RadioButton>(R.id.rbDtcYes).isChecked -> "Y"
            view.findViewById<RadioButton>(R.id.rbDtcNo).isChecked -> "N"
            else -> ""
        }
        details.DTC_REMARKS = view.findViewById<EditText>(R.id.etDtcRemarks).text.toString().trim()
        details.CO = view.findViewById<EditText>(R.id.etCo).text.toString().trim()
        details.HC = view.findViewById<EditText>(R.id.etHc).text.toString().trim()
        // Items are joined with nothing between them, so every record ends in "$;". For example,
        // part "P1", reference "R1" and result "OK" give "P1$,R1$,OK$;".
        counterMeasureAdapter?.let { adapter ->
            details.PDI_COUNTERMEASURE_DTL = adapter.items.joinToString("") { item: CMItemPdi ->
                "${item.Part_No}$,${item.Reference_No}$,${item.Checked_result}$;"
            }
        }
        return true
    }

    /**
     * Battery make and number are required only when the check is "Y": "N" skips them, and ""
     * already fails. Road test, DTC and CO-HC values are not checked here.
     */
    private fun isFilled(): Boolean {
        val details = homeViewModel.pdiJobCardDetails
        val filled = details.VIN.isNotEmpty() && details.GRP_CD.isNotEmpty() && details.EMP_CD.isNotEmpty() &&
                details.OMR.isNotEmpty() && details.BATTERY_CHK_YN.isNotEmpty() &&
                (details.BATTERY_CHK_YN == "N" || (details.BATTERY_MAKE.isNotEmpty() && details.BATTERY_NO.isNotEmpty()))
        if (!filled) showAlert("Fill all the mandatory fields")
        return filled
    }

    /**
     * The message dialog cannot be cancelled by back, so the user must dismiss it with its own
     * button.
     */
    private fun showAlert(message: String) {
        val alertDialog = SingleMessageDialog(requireActivity(), message, "PDI")
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
}
