/*
 * Collects six spinner answers about a repair job, checks them, and asks ServiceViewModel for an
 * estimated promise date. The factory stores an optional forCd in the arguments. onViewCreated
 * makes the fragment the listener for every spinner and wires the submit and close buttons.
 * onItemSelected turns spinner positions into short codes kept in private fields. The submit
 * button validates those fields, sends them with forCd, and on success saves the result into the
 * Utils instance and dismisses the dialog.
 */
package `in`.mtab.android.marutisuzuki.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.model.EstimatedPromiseDateDataModel
import `in`.mtab.android.marutisuzuki.utils.Utils
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel

/**
 * One onItemSelected callback serves all six spinners, and the spinner that fired is told apart by
 * parent.id.
 */
class PromiseTimeDialogFragment : DialogFragment(),AdapterView.OnItemSelectedListener{

    companion object Factory {
        /**
         * forCd may be null. It is saved under the key "forCd", which the submit handler reads
         * back when the button is pressed.
         */
        fun newInstance(forCd: String?): PromiseTimeDialogFragment {
            val args = Bundle()
            args.putString("forCd", forCd)
            val fragment = PromiseTimeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The count covers callbacks from all spinners together, so only the first callback the
     * fragment receives is ignored, whichever spinner sends it.
     */
    private var selectionCount = 0

    /**
     * An empty string means "nothing chosen yet". validateInputs relies on this, and position 0 of
     * each spinner resets a field back to it.
     */
    private var billableType = ""
    private var insuranceType = ""
    private var affectedPanels = ""
    private var cuttingWelding = ""
    private var partReplacement = ""
    private var engineTransmission = ""
    private var extraNote = ""

    /**
     * This stays null until onViewCreated runs. submitEstimate calls through ?. so it does nothing
     * while the field is null.
     */
    private var viewModel: ServiceViewModel?=null


    /**
     * Fields are checked in a fixed order, and only the first missing one is reported. For
     * example, if billable type is "C" (spinner position 1) and insurance is empty, the insurance
     * check is skipped and checking moves on to affected panels.
     */
    private fun validateInputs():Boolean{
        var msg = ""
        if(TextUtils.isEmpty(billableType)){
            msg = "Select billable type"
        }else if(TextUtils.isEmpty(insuranceType)&&this.requireView().findViewById<AppCompatSpinner>(ResourceIds.billableTypeSpinner).selectedItemPosition != 1){
            // Insurance type is not needed when the second billable type is selected
            msg="Select insurance type"
        }else if(TextUtils.isEmpty(affectedPanels)){
            msg = "Select number of affected panel"
        }else if(TextUtils.isEmpty(cuttingWelding)){
            msg = "Select if cutting/welding is required"
        }else if(TextUtils.isEmpty(partReplacement)){
            msg = "Select if part replacement is required"
        }else if(TextUtils.isEmpty(engineTransmission)){
            msg = "Select if engine/transmission work is required"
        }else{
            return true
        }
        showMessage(msg)
        return false
    }

    /**
     * miNmi receives insuranceType, which is "MI", "NMI" or an empty string when billable type is
     * "C".
     */
    private fun submitEstimate(billableType:String,
                               miNmi:String,
                               panel:String,
                               cuttingWeldingYn:String,
                               partReplaceYn:String,
                               engTransYn:String,
                               forCd:String?){
        // The first lambda handles a reply from the view model, and the second receives a failure
        // message string.
        viewModel?.fetchPromiseDateEstimated(
            billableType,miNmi,panel,cuttingWeldingYn,partReplaceYn,engTransYn,forCd,
            {result->
                if(result.S=="0"){
                    // The model holds the exact values sent plus the returned PROMISE_DATE. It is
                    // stored in the Utils instance so it can still be read after this dialog is
                    // dismissed.
                    val estimatedPromiseDateDataModel = EstimatedPromiseDateDataModel(billableType,miNmi,panel,cuttingWeldingYn,partReplaceYn,engTransYn,forCd,result.PROMISE_DATE)
                    Utils.getInstance().setEstimatedPromiseDateDataModel(estimatedPromiseDateDataModel)
                    dialog?.dismiss()
                }else{
                    showMessage(result.M!!)
                }
            },{
                showMessage(it)
            }
        )
    }

    /**
     * Every validation and server message is shown in a non-cancelable SingleMessageDialog titled
     * "MTAB", which needs an attached activity.
     */
    private fun showMessage(msg:String){
        val confirmationMessageDialog = SingleMessageDialog(
            this.activity!!,
            msg,
            "MTAB"
        )
        if(confirmationMessageDialog.window != null){
            val window = confirmationMessageDialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        confirmationMessageDialog.setCancelable(false)
        confirmationMessageDialog.show()
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With cancel turned off, back presses and outside touches do not close the dialog. Only
        // the close button or a successful submit dismisses it.
        this.isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_promisetime_est, container, false)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The first selection callback is ignored
        selectionCount++
        if(selectionCount>1){
            // Position 0 of every spinner is treated as the unselected placeholder.
            when(parent?.id){
                R.id.spnBillableType->{
                    when(position){
                        0->{
                            billableType = ""
                            this.view?.findViewById<AppCompatSpinner>(ResourceIds.insuranceTypeSpinner)!!.isEnabled = true
                        }
                        // Billable position 1 forces the insurance spinner back to its placeholder
                        // and disables it. This matches validateInputs, which skips the insurance
                        // check for this position.
                        1-> {
                            billableType = "C"
                            this.view?.findViewById<AppCompatSpinner>(ResourceIds.insuranceTypeSpinner)!!.setSelection(0)
                            this.view?.findViewById<AppCompatSpinner>(ResourceIds.insuranceTypeSpinner)!!.isEnabled = false
                        }
                        // Positions 0 and 2 turn the insurance spinner back on, so the user can
                        // pick an insurance type again.
                        2->{
                            billableType = "I"
                            this.view?.findViewById<AppCompatSpinner>(ResourceIds.insuranceTypeSpinner)!!.isEnabled = true
                        }
                    }
                }
                //Spinner Insurance
                R.id.spnTypeOfInsurance->{
                    when(position){
                        0->{
                            insuranceType = ""
                        }
                        1->{
                            insuranceType = "MI"
                        }
                        2->{
                            insuranceType = "NMI"
                        }
                    }
                }
                //Spinner affected panels
                R.id.spnAffectedPanels->{
                    // Unlike the other spinners, this one stores the selected item's text itself
                    // rather than a mapped code.
                    if(position==0){
                        affectedPanels = ""
                    }else{
                        affectedPanels = this.view?.findViewById<AppCompatSpinner>(ResourceIds.affectedPanelsSpinner)!!.selectedItem.toString()
                    }
                }
                //Spinner cutting/welding
                R.id.spnCuttingWelding->{
                    // Positions 1 and 2 map to "Y" and "N". The same mapping is used for part
                    // replacement and engine/transmission.
                    when(position){
                        0->{
                            cuttingWelding = ""
                        }
                        1->{
                            cuttingWelding = "Y"
                        }
                        2->{
                            cuttingWelding = "N"
                        }
                    }
                }
                //Spinner Part replacement
                R.id.spnPartReplacement->{
                    when(position){
                        0->{
                            partReplacement = ""
                        }
                        1->{
                            partReplacement = "Y"
                        }
                        2->{
                            partReplacement = "N"
                        }
                    }
                }
                //Spinner Engine/Transmission work
                R.id.spnEngineTransmission->{
                    when(position){
                        0->{
                            engineTransmission = ""
                        }
                        1->{
                            engineTransmission = "Y"
                        }
                        2->{
                            engineTransmission = "N"
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is cleared here, so each field keeps its last mapped value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogLogo = this.requireView().findViewById<ImageView>(ResourceIds.dialogLogo)
        dialogLogo.setImageResource(R.drawable.ic_ms_service_logo_small)
        this.view?.findViewById<TextView>(ResourceIds.dialogTitle)!!.visibility= View.VISIBLE
        this.view?.findViewById<TextView>(ResourceIds.dialogTitle)!!.setText(activity?.resources?.getText(
            R.string.check_list_dialog_title))
        // The view model is scoped to this fragment, so the request and its callbacks belong to
        // this dialog's instance.
        viewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
        // Registering here means the spinners' own selection callbacks feed onItemSelected,
        // including the first one it skips.
        this.view?.findViewById<AppCompatSpinner>(ResourceIds.billableTypeSpinner)!!.onItemSelectedListener = this
        this.view?.findViewById<AppCompatSpinner>(ResourceIds.insuranceTypeSpinner)!!.onItemSelectedListener = this
        this.view?.findViewById<AppCompatSpinner>(ResourceIds.affectedPanelsSpinner)!!.onItemSelectedListener = this
        this.view?.findViewById<AppCompatSpinner>(ResourceIds.cuttingWeldingSpinner)!!.onItemSelectedListener = this
        this.view?.findViewById<AppCompatSpinner>(ResourceIds.partReplacementSpinner)!!.onItemSelectedListener = this
        this.view?.findViewById<AppCompatSpinner>(ResourceIds.engineTransmissionSpinner)!!.onItemSelectedListener = this
        this.view?.findViewById<TextView>(ResourceIds.submitButton)!!.visibility = View.VISIBLE
        this.view?.findViewById<TextView>(ResourceIds.submitButton)!!.setOnClickListener {
            // Nothing is sent until every required field has been chosen. validateInputs has
            // already shown a message when it returns false.
            if(validateInputs()){
                // forCd is read from the arguments at click time and may be null if newInstance
                // got null.
                val forCd = arguments?.getString("forCd")
                submitEstimate(this.billableType,this.insuranceType,this.affectedPanels,this.cuttingWelding,this.partReplacement,this.engineTransmission,forCd)
            }
        }
        // Closing dismisses without storing any estimate.
        this.view?.findViewById<ImageButton>(ResourceIds.closeButton)!!.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
