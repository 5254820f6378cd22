/*
 * Shows the approval statuses for the user whose user_id is saved in the "MarutiSuzuki" shared
 * preferences. onCreate inflates the layout, gets ScanViewModel and only then calls init, because
 * init starts the fetch that uses the view model. init wires the back button and list styling,
 * then builds a request from user_id. A successful fetch fills the list through DashboardAdapter,
 * while a failure message or missing network is shown in an alert.
 */
package `in`.mtab.android.marutisuzuki.doit_yourself

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.DashboardAdapter
import `in`.mtab.android.marutisuzuki.model.ApprovalStatusRequestModel
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.viewmodels.ScanViewModel

class ApprovalStatusDashActivity : AppCompatActivity() {
  private lateinit var scanViewModel: ScanViewModel
  lateinit var preferences: SharedPreferences

  private fun init() {
    findViewById<ImageButton>(R.id.imageButtonApprovalDash)
      .setOnClickListener { closeActivity(this, it) }

    findViewById<RecyclerView>(R.id.recyclerViewApprovalDash).apply {
      layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
    }

    val dividerItemDecoration =
      DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
    dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divider))
    findViewById<RecyclerView>(R.id.recyclerViewApprovalDash)
      .addItemDecoration(dividerItemDecoration)

    val sharedPreferences: SharedPreferences =
      getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
    // A missing user_id becomes an empty string, and the request is still sent with it.
    val user_id = sharedPreferences.getString("user_id", "")
    val approvalStatusRequestModel = ApprovalStatusRequestModel(user_id)
    fetchApprovalStatus(approvalStatusRequestModel)
  }

  private fun fetchApprovalStatus(approvalStatusRequestModel: ApprovalStatusRequestModel) {
    // Without network no request is made, and only the no-internet alert appears.
    if (ConstantsPdi.isNetworkAvailable(this)) {
      scanViewModel.fetchApprovalStatus(approvalStatusRequestModel,
        { approvalStatusModel ->
          findViewById<RecyclerView>(R.id.recyclerViewApprovalDash).apply {
            // This replaces the layout manager set in init with an equivalent vertical one before
            // the adapter is attached.
            layoutManager = LinearLayoutManager(
              this@ApprovalStatusDashActivity,
              RecyclerView.VERTICAL, false
            )
            adapter = DashboardAdapter(
              context,
              approvalStatusModel.result
            )
          }
        }, {
          // The error callback passes its message string straight to the alert.
          showAlert(it)
        })
    } else showAlert(getString(R.string.no_internet))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_approvals_status_dash)
    // This must run before init, or the lateinit scanViewModel would throw when
    // fetchApprovalStatus uses it.
    scanViewModel = ViewModelProviders.of(this).get(ScanViewModel::class.java)
    preferences = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
    init()
  }

  companion object {
    private fun closeActivity(activity: ApprovalStatusDashActivity, view: View?) {
      activity.finish()
    }

    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
      dialog?.dismiss()
    }
  }

  private fun showAlert(msg: String) {
    // The message is passed as the log tag, and the fixed text is the log body.
    Log.i(msg, "showAlertOk")
    // An empty message is only logged, and no dialog is shown.
    if (!TextUtils.isEmpty(msg)) {
      AlertDialog.Builder(this)
        .setTitle("Alert")
        .setMessage(msg)
        .setPositiveButton("Ok") { dialog: DialogInterface, which: Int ->
          dismissDialog(dialog, which)
        }
        .show()
    }
  }
}
