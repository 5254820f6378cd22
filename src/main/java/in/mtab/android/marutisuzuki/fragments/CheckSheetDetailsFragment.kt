/*
 * Shows the check sheet types of a job card as tabs over a ViewPager, with each tab title carrying
 * its pending defect count in red. It shares PdiJobCardViewModel with the host activity.
 * onViewCreated takes the cached check codes or fetches them and builds the pager from them. It
 * then registers dmsCheck and defectRemovedListener so the view model can call back into
 * validation and updateTitle. Check codes are read as 1-based tab indexes, and the FTIR list is
 * fetched when the view model holds none.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.CheckSheetPagerAdapter
import `in`.mtab.android.marutisuzuki.model.ResultResponse
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog
import `in`.mtab.android.marutisuzuki.utils.redField
import `in`.mtab.android.marutisuzuki.utils.showMessage
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel

class CheckSheetDetailsFragment : Fragment() {
    lateinit var homeViewModel : PdiJobCardViewModel
    /**
     * Kept in step with the pager's pages; updateTitle and the count labels index it by tab
     * position, so it must be set before they run.
     */
    private var codeList: List<ResultResponse> = ArrayList()
    private val dialog: ProgressDialog? by lazy {
        activity?.getProgressDialog()
    }

    private fun getFTIR() {
        // Without a network the FTIR list is not requested and a message is shown; activity!!
        // throws if the fragment is detached.
        if (ConstantsPdi.isNetworkAvailable(activity!!)) {
            homeViewModel.fetchFtirList(false)
        } else activity!!.showMessage("Please check your Connection")
    }

    private fun setAdapterView(checkSheetCodeList: List<ResultResponse>) {
        // setupWithViewPager builds the tabs from this adapter's pages, so the adapter must be set
        // first.
        requireView().findViewById<ViewPager>(R.id.pager).adapter = CheckSheetPagerAdapter(checkSheetCodeList, childFragmentManager)
        requireView().findViewById<TabLayout>(R.id.checkSheetTab).run{
            setupWithViewPager(requireView().findViewById(R.id.pager))
        }
    }

    private fun updateTitle(code: String, count: Int) {
        // Check codes are 1-based, so code "3" maps to tab 2; a non-numeric code or one beyond
        // codeList throws.
        val position = (code.toInt()-1)
        // Without a description, reuse the current tab text minus any previous count suffix
        var title = if(codeList[position].TYPE_DESC.isNullOrBlank()) {
            requireView().findViewById<TabLayout>(R.id.checkSheetTab).getTabAt(position)?.text.toString().run{
                // Strips an earlier count suffix, e.g. "Body (2)" becomes "Body " before the new
                // count is added.
                if (contains("("))
                    substring(0, indexOf("("))
                else this
            }
        } else{
            codeList[position].TYPE_DESC
        }
        requireView().findViewById<TabLayout>(R.id.checkSheetTab).getTabAt(position)?.run {
            // A zero count leaves the bare title, so clearing the last defect removes the suffix.
            text = if (count > 0)
                "$title (${count.toString().redField()})"
            else
                title
        }
    }

    private fun validation(): Boolean {
        // Passes only when every check code has a list stored in checkListsByType; only the counts
        // are compared, not which codes are present.
        if (homeViewModel.checkCodes.size == homeViewModel.checkListsByType.size) {
            return true
        }

        activity!!.showMessage("Please check all the check sheet first")
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is handed only to the page the pager currently shows.
        for (fragment in childFragmentManager.fragments) {
            if (fragment.isMenuVisible)
                fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_check_sheet_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment and every check sheet page share the same lists
        // and counts.
        homeViewModel = ViewModelProvider(activity!!).get(PdiJobCardViewModel::class.java)

        codeList = homeViewModel.checkCodes
        if (codeList.isNotEmpty()) {
            requireView().findViewById<TabLayout>(R.id.checkSheetTab).tabGravity = TabLayout.GRAVITY_FILL
            requireView().findViewById<TabLayout>(R.id.checkSheetTab).tabMode = TabLayout.MODE_SCROLLABLE
            setAdapterView(codeList)
        }
        else{
            // The success callback builds the pager and only then sets codeList, so until it runs,
            // updateTitle and the count loops below see an empty list.
            homeViewModel.fetchCheckCodes(true,{
                requireView().findViewById<TabLayout>(R.id.checkSheetTab).tabGravity = TabLayout.GRAVITY_FILL
                requireView().findViewById<TabLayout>(R.id.checkSheetTab).tabMode = TabLayout.MODE_SCROLLABLE
                setAdapterView(it)
                codeList=it
            },{
                activity!!.showMessage(it)
            })
        }
        // The view model calls these lambdas later; they use requireView(), so they need this
        // fragment's view to still exist.
        homeViewModel.dmsCheck = { validation() }
        homeViewModel.defectRemovedListener = { code, count ->
            updateTitle(code, count)
        }
        if(homeViewModel.jobCardType==10)
            homeViewModel.pendingCounts.entries.forEach{
                val position = (it.key.toInt()-1)
                if(codeList.size>0) {
                    val typeDesc = codeList[position].TYPE_DESC
                    if (typeDesc.isNullOrBlank())
                        return@forEach
                    val counts=it.value
                    requireView().findViewById<TabLayout>(R.id.checkSheetTab).getTabAt(position)?.run {
                        text= if(counts>0) "$typeDesc (${counts.toString().redField()})" else typeDesc
                    }
                }
            }
        // pendingCounts maps a type code to its pending defects, e.g. "2" to 3 makes tab 1 read
        // "<desc> (3)". Types without a description keep their text, and nothing is labelled while
        // codeList is empty.
        homeViewModel.pendingCounts.entries.forEach{
            val position = (it.key.toInt()-1)
            if(codeList.size>0) {
                val typeDesc = codeList[position].TYPE_DESC
                if (typeDesc.isNullOrBlank())
                    return@forEach
                val counts=it.value
                requireView().findViewById<TabLayout>(R.id.checkSheetTab).getTabAt(position)?.run {
                    text= if(counts>0) "$typeDesc (${counts.toString().redField()})" else typeDesc
                }
            }
        }
        if (homeViewModel.ftirNumbers.isEmpty())
            getFTIR()
    }
}
