/*
 * Runs the PDI job-card flow in one frame_layout container, swapping top-level fragments when
 * PdiJobCardViewModel invokes the callbacks that onCreate assigns. The view model's loading flag
 * drives a shared progress dialog, and its replace, add and refresh callbacks map to
 * replaceFragment, addFragment and handleBackPress. Back navigation depends on the type of the
 * last attached fragment and sometimes waits for a confirmation dialog. Some back paths hand
 * control back to the view model through cancelCallback or finishCallback. Barcode rescans,
 * battery-code confirmation and activity results are passed down to the child fragments of each
 * top-level fragment.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.ExitConfirmDialog
import `in`.mtab.android.marutisuzuki.fragments.JobCardCloseSummaryFragment
import `in`.mtab.android.marutisuzuki.fragments.JobCardCreateSummaryFragment
import `in`.mtab.android.marutisuzuki.fragments.JobCardFragment
import `in`.mtab.android.marutisuzuki.fragments.JobCardOpenSummaryFragment
import `in`.mtab.android.marutisuzuki.fragments.MyJobCardListFragment
import `in`.mtab.android.marutisuzuki.fragments.PdiDetailsFragment
import `in`.mtab.android.marutisuzuki.fragments.RePdiListFragment
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog as createProgressDialog
import `in`.mtab.android.marutisuzuki.utils.inTransaction
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel

class MainActivityPdi : AppCompatActivity() {
    private lateinit var homeViewModel: PdiJobCardViewModel
    /**
     * The dialog is built on first access through getProgressDialog, and every later call returns
     * that same instance, so the show and dismiss calls from loadingListener and onDestroy all act
     * on one dialog.
     */
    private val progressDialog: Lazy<ProgressDialog> = lazy { createProgressDialog() }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_pdi)

        // The dealer id comes from the "MarutiSuzuki" preferences under "user_id"; if the key is
        // missing, the label shows with an empty id.
        val preferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        findViewById<TextView>(ResourceIds.dealerIdText).text =
            "Dealer Id: ${preferences.getString("user_id", "")}"
        findViewById<TextView>(ResourceIds.dealerIdText).visibility = View.VISIBLE

        // The view model is scoped to this activity, so it outlives configuration changes, while
        // the callbacks below are assigned again to each new activity instance.
        homeViewModel = ViewModelProviders.of(this).get(PdiJobCardViewModel::class.java)
        homeViewModel.loadingListener = { if (it) progressDialogOf().show() else progressDialogOf().dismiss() }
        // closeSummaryCallback replaces the container's content, jobCardFragmentCallback stacks a
        // fragment over the current one, and refreshCallback runs the handleBackPress decision;
        // every one of them records a back-stack entry except the refresh path.
        homeViewModel.closeSummaryCallback = { onReplaceFragmentRequested(it) }
        homeViewModel.jobCardFragmentCallback = { onAddFragmentRequested(it) }
        homeViewModel.refreshCallback = { onBackPressRequested() }

        // Only on a fresh start; after recreation the fragment manager restores its own fragments,
        // and adding the list again would put a second copy on top.
        if (savedInstanceState == null) {
            homeViewModel.closeSummaryCallback?.invoke(MyJobCardListFragment.getInstance())
        }

        findViewById<ImageButton>(ResourceIds.logoutButton).setOnClickListener { onLogoutClick(it) }
        findViewById<ImageButton>(ResourceIds.backButton).setOnClickListener { onBackButtonClick(it) }

        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialogOf().dismiss()
    }

    private fun onLogoutClick(view: View) {
        Constants.callLogout(this)
    }

    private fun onBackButtonClick(view: View) {
        // The prompt appears only while at least one fragment is attached; with none, the button
        // does nothing.
        if (supportFragmentManager.fragments.size > 0) {
            showExitConfirmation()
        }
    }

    private fun onBackStackChanged() {
        System.out.print("")
    }

    /**
     * Runs the default back handling first, then notifies the view model through finishCallback if
     * one is set.
     */
    fun handleBackPressedCallback() {
        super.onBackPressed()
        homeViewModel.finishCallback?.invoke()
    }

    fun rescanBarcodeInFragments() {
        // Every child of every top-level fragment that is a PdiDetailsFragment is asked to rescan;
        // children of any other type are skipped.
        supportFragmentManager.fragments.onEach {
            it.childFragmentManager.fragments.onEach { fra ->
                (fra as? PdiDetailsFragment)?.onRescanBarcode()
            }
        }
    }

    /**
     * Same two-level traversal as rescanBarcodeInFragments, asking each child PdiDetailsFragment
     * to confirm the battery code.
     */
    fun confirmBatteryCodeInFragments() {
        supportFragmentManager.fragments.onEach {
            it.childFragmentManager.fragments.onEach { fra ->
                (fra as? PdiDetailsFragment)?.onConfirmBatteryCode()
            }
        }
    }

    /** TwoButtonAlertDialog's confirm on a PDI prompt: the inspection keeps no estimated time, so nothing changes. */
    fun updateEstimatedTimeFromDb() {
    }

    private fun showExitConfirmation() {
        AlertDialog.Builder(this).apply {
            setTitle("Alert")
            setMessage("Are you sure you want to go back?")

            setPositiveButton(
                "Yes",
            ) { dialog, which -> onConfirmExit(dialog, which) }

            setNegativeButton(
                "No"
            ) { dialog, which -> onCancelExit(dialog, which) }
        }.show()
    }

    /**
     * Confirming removes all but the newest fragment, then replaces the container with a fresh job
     * card list that is also pushed onto the back stack.
     */
    private fun onConfirmExit(dialog: DialogInterface, which: Int) {
        popAllFragments()
        replaceFragment(MyJobCardListFragment.getInstance())
    }

    private fun onCancelExit(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * replace removes whatever fragments sit in frame_layout, and the back-stack entry is named
     * after the fragment's class.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.inTransaction {
            replace(R.id.frame_layout, fragment).addToBackStack(fragment.javaClass.name)
        }
    }

    @Suppress("DEPRECATION")
    private fun handleBackPress() {

        val viewModel = homeViewModel

        // Checks run in this order: a saved state always prompts first; otherwise a last fragment
        // holding children defers to cancelCallback; otherwise default back runs. last() needs at
        // least one attached fragment.
        if (viewModel.saved) {
            AlertDialog.Builder(this).apply {
                setMessage("Are you sure you want go back??")
                setTitle("Alert")
                setPositiveButton(
                    "Yes"
                ) { dialog, which ->
                    onConfirmBack(dialog, which)
                }
                setNegativeButton(
                    "No"
                ) { dialog, which ->
                    onCancelBack(dialog, which)
                }
                setCancelable(false)
            }.show()
        } else if (supportFragmentManager.fragments.last().childFragmentManager.fragments.size > 0) {
            viewModel.cancelCallback?.invoke()
        } else {
            super.onBackPressed()
        }
    }

    private fun onCancelBack(dialog: DialogInterface, which: Int) = dialog.dismiss()

    private fun onConfirmBack(dialog: DialogInterface, which: Int) {
        // A confirmed back from the saved state discards the current screen in favour of a new job
        // card list.
        replaceFragment(MyJobCardListFragment.getInstance())
    }

    private fun onAddFragmentRequested(fragment: Fragment) {
        addFragment(fragment)
    }

    private fun progressDialogOf() = getProgressDialog()

    private fun onReplaceFragmentRequested(fragment: Fragment) {
        replaceFragment(fragment)
    }

    private fun onBackPressRequested() {
        handleBackPress()
    }

    /**
     * Unlike replaceFragment, add leaves the existing fragment in the container underneath the new
     * one.
     */
    private fun addFragment(fragment: Fragment) {
        supportFragmentManager.inTransaction {
            add(R.id.frame_layout, fragment).addToBackStack(fragment.javaClass.name)
        }
    }

    // Removes every fragment except the last one
    private fun popAllFragments() {
        if (supportFragmentManager.fragments.size > 0) {
            // The range is fixed before the loop, and each removal is a separate scheduled commit;
            // for example, three fragments lead to removals at indices 0 and 1, leaving index 2.
            for (i in 0 until supportFragmentManager.fragments.size - 1) {
                supportFragmentManager.fragments[i]?.let {
                    supportFragmentManager
                        .beginTransaction()
                        .remove(it)
                        .commit()
                }
            }
        }
    }

    private fun getProgressDialog() = progressDialog.value

    /**
     * Pops the top back-stack entry synchronously; the returned Boolean is ignored by the dialog.
     */
    private fun onConfirmPopBackStack(dialog: DialogInterface, which: Int) =
        supportFragmentManager.popBackStackImmediate()

    private fun onCancelPopBackStack(dialog: DialogInterface, which: Int) = dialog.dismiss()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.wtf("", "")

        // Every child of every top-level fragment receives each result whatever its requestCode,
        // so each child must check the code itself.
        supportFragmentManager.fragments.onEach {
            it.childFragmentManager.fragments.onEach { fra ->
                fra.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The reaction is chosen by the type of the last attached fragment; any type not listed
        // below leaves the back press with no effect. last() throws if no fragment is attached.
        val last = supportFragmentManager.fragments.last()
        if (last is MyJobCardListFragment) {
            var confirmExitDialog = ExitConfirmDialog(this)
            confirmExitDialog.apply {
                // The background is made transparent only when a window exists, and the dialog
                // can't be closed by touching outside or pressing back.
                if (window != null)
                    window!!.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }
        } else if (last is JobCardFragment) {
            // Inside a job card, only a PdiDetailsFragment on top of its children brings up the
            // confirmation; any other child hands the decision to the view model's cancelCallback.
            if (last.childFragmentManager.fragments.last() is PdiDetailsFragment) {
                AlertDialog.Builder(this).apply {
                    setMessage("Are you sure you want go back??")
                    setTitle("Alert")
                    setPositiveButton(
                        "Yes"
                    ) { dialog, which ->
                        onConfirmPopBackStack(dialog, which)
                    }
                    setNegativeButton(
                        "No"
                    ) { dialog, which ->
                        onCancelPopBackStack(dialog, which)
                    }
                    setCancelable(false)
                }.show()
            } else {
                homeViewModel.cancelCallback?.invoke()
            }
        } else if (last is JobCardOpenSummaryFragment || last is JobCardCreateSummaryFragment) {
            handleBackPress()
        } else if (last is JobCardCloseSummaryFragment) {
            // The close summary goes straight to a fresh list without asking.
            replaceFragment(MyJobCardListFragment.getInstance())
        } else if (last is RePdiListFragment) {
            supportFragmentManager.popBackStackImmediate()
        }
    }
}
