/*
 * Lists vehicles due for re-PDI, lets the user filter them by VIN and opens a job card for the
 * chosen one. onViewCreated gets the activity-scoped HomeViewModel and calls getRePDIList, which
 * either asks the view model for the list or shows an offline message. Success goes to
 * showRecycleView and failure to setMessage, and these two switch between the list and the message
 * panel. The retry button reruns the same fetch. Picking an item resets the shared view model
 * state and hands a new JobCardFragment to the view model's closeSummaryCallback.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.adapters.RePdiListAdapter
import `in`.mtab.android.marutisuzuki.model.RePdiListResponseResult
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.viewmodels.HomeViewModel
import java.util.ArrayList
import java.util.Locale

class RePdiListFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity share it; it is assigned in
     * onViewCreated before any fetch runs.
     */
    private lateinit var homeViewModel: HomeViewModel

    companion object {
        fun getInstance(): RePdiListFragment = RePdiListFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_repdi, container, false)
    }

    /**
     * Checks connectivity first, so no request is made while offline; the callbacks can arrive
     * after the view is gone, which both UI methods guard against.
     */
    private fun getRePDIList() {
        if (ConstantsPdi.isNetworkAvailable(requireActivity())) {
            homeViewModel.fetchDuePdiList(
                success = { list ->
                    showRecycleView(list)
                },
                onError = { msg ->
                    setMessage(msg)
                }
            )
        } else {
            setMessage("Please check your Connection")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The counter shows zero until a list arrives.
        view.findViewById<TextView>(ResourceIds.countText).text = context?.resources?.getString(
            R.string.re_pdi_count,
            0
        )
        // Must be assigned before getRePDIList and listeners run, because the fetch and the item
        // callback read this lateinit field.
        homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        getRePDIList()
        listeners()
    }

    private fun listeners() {
        view!!.findViewById<Button>(ResourceIds.retryButton).setOnClickListener {
            getRePDIList()

        }
    }

    private fun setMessage(msg: String) {
        // Skips the UI update when the callback arrives after the view has been destroyed.
        if (view == null) return
        view!!.findViewById<RecyclerView>(ResourceIds.rePdiRecycler).visibility =
            View.GONE
        view!!.findViewById<ConstraintLayout>(ResourceIds.messageLayout).visibility =
            View.VISIBLE
        view!!.findViewById<TextView>(ResourceIds.messageText).text = msg
    }

    private fun showRecycleView(result: List<RePdiListResponseResult>) {
        if (view == null) return
        view!!.findViewById<RecyclerView>(ResourceIds.rePdiRecycler).visibility =
            View.VISIBLE
        view!!.findViewById<ConstraintLayout>(ResourceIds.messageLayout).visibility =
            View.GONE
        // The count reflects the full result size, not the filtered size.
        view!!.findViewById<TextView>(ResourceIds.countText).text = context?.resources?.getString(
            R.string.re_pdi_count,
            result.size
        )
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerItemDecoration =
            DividerItemDecoration(
                context,
                linearLayoutManager.orientation
            )
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.recycleview_decorator
            )!!
        )
        val recyclerView = view!!.findViewById<RecyclerView>(ResourceIds.rePdiRecycler)
        recyclerView.layoutManager = linearLayoutManager
        val rclAdapter =
            RePdiListAdapter(this, result) { item: RePdiListResponseResult, jobcardType: String? ->
                homeViewModel.resetState()
                homeViewModel.jobCardType = 20
                homeViewModel.closeSummaryCallback?.invoke(
                    JobCardFragment.getInstance(
                        item.Vin, item.Due_Pdi_Type, jobcardType
                    )
                )
                // Clearing the search box fires onTextChanged with empty text, and that restores
                // the full list in the adapter.
                view!!.findViewById<EditText>(ResourceIds.searchVin).setText("")

            }
        recyclerView.adapter = rclAdapter
        recyclerView.addItemDecoration(dividerItemDecoration)
        // A single buffer for the filter result; it is cleared on every text change and then
        // handed to the adapter.
        val filteredItems = ArrayList<RePdiListResponseResult>()
        view?.findViewById<EditText>(ResourceIds.searchVin)
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Example: typing "ab12" gives a length of 4, so any VIN shorter than 4
                    // characters is skipped, and the rest are kept only if their lower-cased,
                    // trimmed VIN contains "ab12". Empty text keeps every item, because every VIN
                    // contains the empty string.
                    val editTextLength = view?.findViewById<EditText>(ResourceIds.searchVin)?.text?.length
                    filteredItems.clear()
                    for (item in result) {
                        if (editTextLength != null) {
                            if (editTextLength <= item.Vin.length) {
                                val searchText = view!!.findViewById<EditText>(ResourceIds.searchVin).text.toString()
                                    .lowercase(Locale.getDefault())
                                    .trim()
                                if (item.Vin.lowercase(Locale.getDefault()).trim()
                                        .contains(
                                            searchText.lowercase(Locale.getDefault()).trim()
                                        )
                                ) {
                                    filteredItems.add(item)
                                }
                            }
                        }
                    }
                    rclAdapter.setItems(filteredItems)
                }

                override fun afterTextChanged(s: Editable) {}
            })
    }
}
