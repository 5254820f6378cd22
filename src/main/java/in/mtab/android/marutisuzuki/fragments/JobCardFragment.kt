/*
 * Runs a four-step job card wizard (PDI details, tyre details, check sheet, defect details) inside
 * child_frag_container, using the number of child fragments as the current step. The continue
 * button calls continueFrag, which checks a gate callback on the shared PdiJobCardViewModel and
 * then adds the next step's fragment to the child back stack. The previous button calls
 * removeFragment, which pops one step, and the view model's finishCallback calls popToFirstFag to
 * return to the first step. Each move recolours and underlines the four step titles so that only
 * the active step stands out. The view model and its callbacks are set up in onViewCreated, so
 * both navigation methods must run only after that.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.utils.inTransaction
import `in`.mtab.android.marutisuzuki.utils.redField
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel

class JobCardFragment : Fragment() {

    /**
     * Fetched from the activity in onViewCreated and read by every navigation method, so any call
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var homeViewModel: PdiJobCardViewModel

    companion object {
        /**
         * Stores the three values as string arguments, and null values are stored as null. Only
         * vinNo and rePDIType are read back here, when continueFrag builds the first step.
         */
        fun getInstance(vin: String?, rePDIType: String?, rePDIDesc: String?) =
            JobCardFragment().apply {
                arguments = Bundle().apply {
                    putString("vinNo", vin)
                    putString("rePDIType", rePDIType)
                    putString("rePDIDesc", rePDIDesc)
                }
            }
    }

    /**
     * Moves forward one step. The step index is the child fragment count minus one; for example,
     * with the details and tyre fragments added, the count is 2 and the index is 1, so the check
     * sheet gate runs. Each later step advances only when its gate callback returns true. A null
     * callback makes the comparison false, so the wizard stays on the current step, and only the
     * check sheet gate shows an alert when it fails.
     */
    private fun continueFrag() {
        val vinNo = arguments?.getString("vinNo")
        val rePDIType = arguments?.getString("rePDIType")
        var toAdd: Fragment? = null
        // Index of the current step; -1 means no step fragment has been added yet
        when (childFragmentManager.fragments.size - 1) {
            -1 -> {
                // The first step has no gate and passes the fragment arguments through. It is
                // reached from onViewCreated when there are no children, and also from the
                // continue button if every child has been removed.
                toAdd = PdiDetailsFragment.getInstance(vinNo, rePDIType)
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags =
                    requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                // Setting paintFlags to 0 removes the underline along with any other paint flag
                // the TextView had, rather than clearing only the underline bit.
                requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).paintFlags = 0
            }
            0 -> {
                // Gate for leaving the details step; when it is not true, nothing is added and the
                // titles keep their current state.
                if (homeViewModel.uploadingCheck?.invoke() == true) {
                    toAdd = TyreDetailsAndOthersFragment()
                    requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
                    requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags =
                        requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                    requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                    requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                    requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags = 0
                    requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags = 0
                    requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).paintFlags = 0
                }
            }
            1 -> {
                // Gate for leaving the tyre step. Unlike the other gates, a failure here shows the
                // mandatory-fields alert.
                if (homeViewModel.validationCheck?.invoke() == true) {
                    requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                    requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                    requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                    requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags = 0
                    requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags = 0
                    requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).paintFlags = 0

                    requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
                    requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags =
                        requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    // With no check codes loaded, the check sheet is added inside the fetch
                    // callback instead, and toAdd stays null so the shared add below does not add
                    // a second copy. The titles have already switched to the check sheet before
                    // the fetch finishes.
                    if (homeViewModel.checkCodes.size == 0) {
                        homeViewModel.fetchCheckCodes(true, {
                            childFragmentManager.inTransaction {
                                this.add(R.id.child_frag_container, CheckSheetDetailsFragment())
                                    .addToBackStack(CheckSheetDetailsFragment::javaClass.name)
                            }
                        })
                    } else {
                        // Codes are already present, so the check sheet is added at once through
                        // the shared path below.
                        toAdd = CheckSheetDetailsFragment()
                    }
                } else {
                    showAlert("Fill all the mandatory fields")
                }
            }
            2 -> {
                // Gate for leaving the check sheet; when it passes, the defect step becomes the
                // last child and its title is highlighted.
                if (homeViewModel.dmsCheck?.invoke() == true) {
                    toAdd = DefectsDetailsFragment()
                    requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                    requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                    requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                    requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags = 0
                    requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags = 0
                    requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags = 0

                    val defectDetailsTitle = requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
                    defectDetailsTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
                    defectDetailsTitle.paintFlags = defectDetailsTitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }
            // After the defect step, no child is added. The summary fragment is handed to
            // jobCardFragmentCallback so the caller can show it, and any jobCardType other than
            // the two listed does nothing.
            3 -> {
                // 10: open job card, 20: create job card
                if (10 == homeViewModel.jobCardType) {
                    homeViewModel.jobCardFragmentCallback?.invoke(JobCardOpenSummaryFragment())
                } else if (20 == homeViewModel.jobCardType) {
                    homeViewModel.jobCardFragmentCallback?.invoke(JobCardCreateSummaryFragment())
                }
            }
        }
        // One add path for every step except the fetched check sheet. Each add goes on the back
        // stack under the fragment's class name, so removeFragment and popToFirstFag can undo it
        // with popBackStack.
        if (toAdd != null) {
            childFragmentManager.inTransaction {
                this.add(R.id.child_frag_container, toAdd).addToBackStack(toAdd.javaClass.name)
            }
        }
    }

    /**
     * Returns to the details step when the view model calls finishCallback. It calls saveCheck
     * first, then highlights only the details title, then pops. The titles are reset even when the
     * back stack is empty.
     */
    private fun popToFirstFag() {
        val backStackSize = childFragmentManager.backStackEntryCount
        homeViewModel.saveCheck?.invoke()
        requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
        requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags =
            requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
        requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
        requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

        requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags = 0
        requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags = 0

        requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).paintFlags = 0
        // With a full stack of four entries (details, tyre, check sheet, defects), the three pops
        // leave only the details fragment. popBackStack is asynchronous, so the pops are queued
        // and carried out after this method returns.
        if (backStackSize > 0) {
            childFragmentManager.popBackStack()
            childFragmentManager.popBackStack()
            childFragmentManager.popBackStack()
        }
    }

    /**
     * Moves back one step using the same index as continueFrag. At index 0 it asks before leaving
     * the whole job card. At the other indices it highlights the title of the child that will be
     * on top after the pop; for example, at index 3 the defect fragment is popped and the check
     * sheet title is highlighted.
     */
    private fun removeFragment() {
        val backStackSize = childFragmentManager.fragments.size - 1
        when (backStackSize) {
            0 -> {
                val alertDialogBuilder = AlertDialog.Builder(requireActivity())
                alertDialogBuilder.setMessage("Are you sure you want go back??")
                alertDialogBuilder.setTitle("Alert")
                // Pops the parent manager's back stack, so this fragment itself is removed along
                // with its children.
                alertDialogBuilder.setPositiveButton("Yes") { _, _ ->
                    parentFragmentManager.popBackStack()
                }
                alertDialogBuilder.setNegativeButton("No") { dialog, _ ->
                    dialog.dismiss()
                }
                // Non-cancelable, so the user must choose Yes or No; a back press or outside tap
                // cannot dismiss it silently.
                alertDialogBuilder.setCancelable(false)
                alertDialogBuilder.show()
            }
            1 -> {
                // Leaving the tyre step calls saveCheck before the pop, the same call
                // popToFirstFag makes when going back to details.
                homeViewModel.saveCheck?.invoke()
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags =
                    requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).paintFlags = 0
            }
            2 -> {
                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags =
                    requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).paintFlags = 0
            }
            3 -> {
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).paintFlags = 0

                val checkSheetTitle = requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
                checkSheetTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
                checkSheetTitle.paintFlags = checkSheetTitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
            // With five children, the pop leaves the defect title highlighted.
            4 -> {
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                requireView().findViewById<TextView>(ResourceIds.checkSheetTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                requireView().findViewById<TextView>(ResourceIds.tyreDetailsTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.pdiDetailsTitle).paintFlags = 0
                requireView().findViewById<TextView>(ResourceIds.checkSheetTitle).paintFlags = 0

                val defectDetailsTitle = requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle)
                defectDetailsTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.list_background_pressed))
                defectDetailsTitle.paintFlags = defectDetailsTitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }
        // The details fragment is never popped here; at index 0 only the dialog can leave, and at
        // -1 (no children) nothing happens.
        if (backStackSize > 0)
            childFragmentManager.popBackStack()
    }

    /**
     * Shows a non-cancelable SingleMessageDialog titled "PDI". The window background is made
     * transparent so that only the dialog's own layout is drawn, and the dialog is shown only
     * while the activity's decor view is on screen.
     */
    private fun showAlert(message: String) {
        val alertDialog = SingleMessageDialog(requireActivity(), message, "PDI")
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        val isShowing = activity?.window?.decorView?.isShown
        if (isShowing!!) {
            alertDialog.show()
        }
    }

    /**
     * Passes every result to all current child fragments, so each child gets results it did not
     * ask for and must check requestCode itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Inflates the layout whose title, button and container views the methods below look up
     * through requireView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.detail_parent_fragment, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so any fragment of the same activity that asks for
        // PdiJobCardViewModel gets this same instance and its callbacks.
        homeViewModel = ViewModelProviders.of(activity!!).get(PdiJobCardViewModel::class.java)

        // Lets code holding the view model trigger the same one-step back move as the previous
        // button.
        homeViewModel.cancelCallback = {
            removeFragment()
        }

        // Lets code holding the view model send the wizard back to the details step.
        homeViewModel.finishCallback = {
            popToFirstFag()
        }

        // With no children yet, this adds the details step and highlights its title. Restored
        // children are kept as they are.
        if (childFragmentManager.fragments.isEmpty()) continueFrag()

        // Previous and continue are the only buttons here; both check gates and update titles
        // through the two navigation methods.
        requireView().findViewById<MaterialButton>(ResourceIds.previousButton)
            .setOnClickListener {
                removeFragment()
            }

        requireView().findViewById<MaterialButton>(ResourceIds.continueButton)
            .setOnClickListener {
                continueFrag()
            }

        // Called by the view model with a new defect count. A count above zero appends it in
        // brackets after passing it through redField, and zero or less shows the plain title with
        // a trailing space.
        homeViewModel.defectCountListener = {
            requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).text =
                if (it > 0) "Defect Details (" + it.toString().redField() + ")" else "Defect Details "
        }

        // Sets the title from the current defect list straight away, so it is right before the
        // listener is ever called. For example, three defects give "Defect Details (" plus
        // "3".redField() plus ")".
        val defect = homeViewModel.defectList.size
        requireView().findViewById<TextView>(ResourceIds.defectDetailsTitle).text =
            if (defect > 0) "Defect Details (" + defect.toString().redField() + ")" else "Defect Details "

        childFragmentManager.addOnBackStackChangedListener {
            val childFragments = childFragmentManager.fragments
            val activityFragments = activity?.supportFragmentManager?.fragments
            print("")
        }
    }
}
