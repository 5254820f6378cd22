/*
 * Shows the dealer's notification history for a date range running from three months back to
 * today. onCreate gets ServiceViewModel2 before initViews, which hides the toolbar controls, wires
 * the back button and asks the view model for the date range. fetchNotifications reads the dealer,
 * location and region codes from preferences and builds the request. The progress bar stays
 * visible until the success or error callback hides it. Failures and the offline case are reported
 * in a SingleMessageDialog that cannot be cancelled.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.adapters.NotificationAdapter
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.model.MyNotificationsRequestModel
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2

class MyNotificationActivity : AppCompatActivity(),RecyclerClickListener {
    /**
     * Assigned in onCreate before initViews runs; the ?. calls below skip their work while it is
     * null.
     */
    private var notificationViewModel: ServiceViewModel2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_notification)
        notificationViewModel = ViewModelProviders.of(this)[ServiceViewModel2::class.java]
        initViews()
    }

    private fun showErrorMessage(message: String) {
        showMessageDialog(message)
    }

    private fun fetchNotifications(fromDate: String?, toDate: String?) {
        // When the device is offline, no request is made and the no_internet string is shown
        // instead.
        if (ConstantsPdi.isNetworkAvailable(this)) {
            val preferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
            // Missing preference keys become empty strings in the request; the "dealer" key feeds
            // DealerName.
            val dealerMapCode = preferences.getString("dealerMapCode", "")
            val locationCode = preferences.getString("locationCode", "")
            val regionCode = preferences.getString("regionCode", "")
            val dcCode = preferences.getString("dealer", "")

            findViewById<ProgressBar>(ResourceIds.progressBar).visibility = View.VISIBLE

            val requestModel = MyNotificationsRequestModel(
                Region_cd = regionCode,
                fromDate = fromDate,
                toDate = toDate,
                key = "M",
                DealerName = dcCode,
                dealercode = dealerMapCode,
                loccode = locationCode
            )

            // Each callback hides the progress bar first, so the bar disappears on every response
            // or error path.
            notificationViewModel?.fetchNotificationHistory(requestModel, { response ->
                findViewById<ProgressBar>(ResourceIds.progressBar).visibility = View.GONE
                // Only the string "200" counts as success; any other code shows the server
                // message, or an empty message if it is null.
                if (response.code == "200") {
                    // A null result or a null data list counts as zero items, which shows the
                    // no-data text instead of a list.
                    val itemCount = response.result?.data?.size ?: 0
                    if (itemCount > 0) {
                        findViewById<TextView>(ResourceIds.noDataText).visibility = View.GONE
                        with(findViewById<RecyclerView>(ResourceIds.recyclerView)) {
                            layoutManager = LinearLayoutManager(
                                context,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            // Reached only when itemCount is above zero, which requires data to be
                            // non-null.
                            adapter = NotificationAdapter(context, response.result?.data!!)
                        }
                    } else {
                        findViewById<TextView>(ResourceIds.noDataText).visibility = View.VISIBLE
                    }
                } else {
                    showErrorMessage(response.message ?: "")
                }
            }, { errorMsg ->
                findViewById<ProgressBar>(ResourceIds.progressBar).visibility = View.GONE
                showErrorMessage(errorMsg)
            })
        } else {
            getString(R.string.no_internet).apply {
            showMessageDialog(this)
        } }
    }

    private fun initViews() {
        // Inside with, findViewById resolves against the toolbar view, so the lookups search only
        // within the toolbar layout.
        with(findViewById<View>(ResourceIds.toolbarLayout)) {
            findViewById<AppCompatEditText>(ResourceIds.toolbarEditText).visibility = View.INVISIBLE
            findViewById<ImageView>(ResourceIds.toolbarIcon).visibility = View.INVISIBLE
            findViewById<ImageView>(ResourceIds.toolbarActionIcon).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(ResourceIds.backImage).setOnClickListener { onBackClicked(it) }
        val fromDate = notificationViewModel?.getDateThreeMonthsAgo()
        // The end date is today's date in "dd-MMM-yyyy" form, and the start date comes from the
        // view model's three-months-back helper.
        val toDate = notificationViewModel?.formatCurrentDate("dd-MMM-yyyy")
        fetchNotifications(fromDate, toDate)
    }

    private fun onBackClicked(view: View) = finish()

    private fun showMessageDialog(msg: String) {
        // The dialog cannot be dismissed with back, and its background is made transparent only
        // when a window exists.
        SingleMessageDialog(this, msg, "MTAB").apply {
            if (window != null)
                window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            setCancelable(false)
            show()
        }
    }

    override fun onRecyclerClicked(rclType: Int?, model: Any?) {
    }
}
