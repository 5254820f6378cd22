/*
 * Shows the defects held in the activity-shared HomeViewModel as a vertical list, or a "No Defects
 * Found" message when that list is empty. onViewCreated first fetches the view model, then builds
 * the list through setDefectRecyclerView. For job card type 10 it also asks the view model to
 * ensure action and defect master data, then fills each defect's description fields through
 * getAction and getDefect and builds the list again.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.DefectDetailsAdapter
import `in`.mtab.android.marutisuzuki.viewmodels.HomeViewModel

class DefectsDetailsFragment : Fragment() {
    lateinit var homeViewModel: HomeViewModel
    lateinit var defectAdapter: DefectDetailsAdapter

    /**
     * Scans actionList and returns the description of the first entry whose code equals
     * actionCode. If nothing matches it returns an empty string, so an unknown code shows as blank
     * text.
     */
    private fun getAction(actionCode: String?): String {
        homeViewModel.actionList.forEach {
            if (it.LIST_CODE == actionCode) {
                return it.LIST_DESC
            }
        }
        return ""
    }

    /**
     * Same lookup as getAction, but against defectMasters.
     */
    private fun getDefect(defectCd: String?): String {
        homeViewModel.defectMasters.forEach {
            if (it.LIST_CODE == defectCd) {
                return it.LIST_DESC
            }
        }
        return ""
    }

    private fun setDefectRecyclerView() {

        // The callback writes an edited defect back into the view model's list at the reported
        // position, so a change made in a row is kept in the shared list.
        defectAdapter = DefectDetailsAdapter(homeViewModel.defectList,
            homeViewModel.pdiJobCardDetails.FTIR_NO,
            homeViewModel.ftirNumbers,
            homeViewModel.jobCardType) { defectItem, position ->
            homeViewModel.defectList[position] = defectItem
        }


        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(
            context, layoutManager.orientation
        )

        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.recycleview_decorator)!!)
        val rvDefectList: RecyclerView =  requireView().findViewById(R.id.rv_defect_list)
        rvDefectList.layoutManager = layoutManager

        rvDefectList.adapter = defectAdapter
        // This method can run twice on one view, again after the descriptions are filled, so the
        // divider is added only on the first call to avoid doubled separator lines.
        if (rvDefectList.itemDecorationCount == 0) {
            rvDefectList.addItemDecoration(dividerItemDecoration)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.defect_list, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so it holds the same data the other screens of
        // that activity use. It must be assigned before any helper here runs, because they all
        // read the lateinit field.
        homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]

        // With no defects, the empty message is shown and the list is hidden, and no adapter is
        // created.
        if(homeViewModel.defectList.size == 0) {

            requireView().findViewById<TextView>(R.id.tv_no_data).text = "No Defects Found"
            requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_defect_list).visibility = View.GONE

        } else {
            setDefectRecyclerView()

            // For job card type 10, fill in the action and defect descriptions and rebuild the list
            if(homeViewModel.jobCardType == 10) {
                // The descriptions are derived only inside this block, after the master lists are
                // ensured, because getAction and getDefect read actionList and defectMasters.
                homeViewModel.ensureActionAndDefectData {
                    homeViewModel.defectList.forEach {
                        it.ACTION_TAKEN_DESC = getAction(it.ACTION_TAKEN)
                        it.DEFECT_DESC = getDefect(it.DEFECT_CD)
                    }
                    setDefectRecyclerView()
                }
            }
        }
    }
}
