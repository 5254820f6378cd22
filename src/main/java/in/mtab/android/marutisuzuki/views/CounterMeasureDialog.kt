/*
 * Shows a checklist of countermeasures for a vehicle number and, on submit, packs every row into
 * one delimited string that is stored through Utils. newInstance puts the number in the arguments,
 * and onViewCreated wires the header buttons and starts the fetch through ServiceViewModel. The
 * adapter is created only when the fetch succeeds with rows, so submit first checks that it
 * exists. Fetch errors and unmarked rows are reported in a separate message dialog.
 */
package `in`.mtab.android.marutisuzuki.views

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.adapters.CounterMeasureAdapter
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.utils.Utils
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel

class CounterMeasureDialog : DialogFragment() {

    private var viewModel: ServiceViewModel? = null
    private var selectedValues = ""
    /**
     * Assigned only on a successful fetch with at least one row; otherwise it stays uninitialized.
     */
    private lateinit var mAdapter: CounterMeasureAdapter
    override fun getTheme() = R.style.DialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With cancel disabled, back presses and outside taps do nothing, so the dialog closes
        // only through the close button or a successful submit.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_counter_measure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up Header UI.
        requireView().findViewById<ImageView>(ResourceIds.idHeaderLogo).setImageResource(R.drawable.ic_ms_service_logo_small)
        requireView().findViewById<TextView>(ResourceIds.idHeaderTitle).visibility = View.VISIBLE
        // Get ViewModel.
        viewModel = ViewModelProviders.of(this).get(ServiceViewModel::class.java)
        // Setup Header Submit Button.
        requireView().findViewById<TextView>(ResourceIds.idHeaderSubmit).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.idHeaderSubmit).setOnClickListener {
            onSubmitClick(it)
        }
        // Setup Header Close Button.
        requireView().findViewById<ImageButton>(ResourceIds.idHeaderClose).setOnClickListener {
            onCloseClick(it)
        }
        // Load CounterMeasure List
        loadCounterMeasures(arguments?.getString("vin_no"))
    }

    private fun loadCounterMeasures(vin: String?) {
        // The first callback receives the response and the second receives an error string; S
        // equal to "0" counts as success, and any other value shows M, which is asserted non-null.
        viewModel?.fetchCounterMeasureList(vin, {
            if (it.S == "0") {
                // Set up RecyclerView
                if (it.CounterMeasureDtl.size > 0) {
                    val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.idCounterMeasureList)
                    recyclerView.layoutManager = LinearLayoutManager(activity)
                    mAdapter = CounterMeasureAdapter(recyclerView.context, it.CounterMeasureDtl)
                    recyclerView.adapter = mAdapter
                }
            } else showMessage(it.M!!)
        }, { showMessage(it) })
    }

    /** onClickListener of Submit Button. */
    private fun onSubmitClick(view: View) {
        // Cleared on each tap so repeated submits don't append to an earlier result.
        selectedValues = ""
        // Loop through the list to create Post String.
        if (::mAdapter.isInitialized && mAdapter.items!!.isNotEmpty()) {
            for (item in mAdapter.items!!) {
                // One row with no OK/NG flag aborts the whole submit before anything is stored.
                if (TextUtils.isEmpty(item?.user_flag)) {
                    showMessage(context?.resources!!.getString(R.string.error_select_okng))
                    return
                }
                // Each row contributes six fields separated by "$," and ending in "$;"; for
                // example, fields R1, a, b, c, P and OK give "R1$,a$,b$,c$,P$,OK$;". Null fields
                // are written as the text "null".
                selectedValues = "$selectedValues${item?.reference_no}$,${item?.remarks}$," +
                        "${item?.checking_points}$,${item?.user_remarks}$,${item?.part_num}$," +
                        "${item?.user_flag}$;"
            }
        }
        Log.e("CounterMeasure", "Values tobe post: $selectedValues")
        // Store the values and dismiss the Dialog.
        if (!TextUtils.isEmpty(selectedValues)) {
            Utils.getInstance().setCounterMeasureValue(selectedValues)
            dialog?.dismiss()
        }
    }

    /** onClickListener of Close Button. */
    private fun onCloseClick(view: View) {
        dialog?.dismiss()
    }

    /*Show Message*/
    private fun showMessage(msg: String) {
        // Requires the fragment to still be attached to an activity when the callback runs.
        val dialog: Dialog = SingleMessageDialog(activity!!, msg, "MTAB")
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {
        fun newInstance(vin: String?): CounterMeasureDialog {
            val bundle = Bundle()
            // The key must match the "vin_no" that onViewCreated reads back.
            bundle.putString("vin_no", vin)
            val dialog = CounterMeasureDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
