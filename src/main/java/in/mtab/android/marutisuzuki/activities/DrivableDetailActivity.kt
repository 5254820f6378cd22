/*
 * Shows one failure-history case, first from the row decoded out of the intent and then from the
 * details fetched through ServiceViewModel2. onCreate fills every field from the row, so the
 * screen still shows that data when offline. When online, fetchDrivableAdviceDetails is called
 * with the registration number and the row's FAILURE_ID. showDetails then overwrites some fields
 * from the first result and builds the notification and DTC tables, using row for each table line.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.model.DataModelD
import `in`.mtab.android.marutisuzuki.model.DataModelDetails
import `in`.mtab.android.marutisuzuki.model.MyDrivalAdviceDetailsRequestModel
import `in`.mtab.android.marutisuzuki.utils.isConnectedToNetwork
import `in`.mtab.android.marutisuzuki.utils.showToast
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2

/**
 * One case of the failure history: the row passed as JSON in "keyModelJson" with the "regNo"
 * extra, completed by its details (notifications, DTCs, fail-safe and the case chart).
 */
class DrivableDetailActivity : AppCompatActivity() {

    private var viewModel: ServiceViewModel2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drivable_detail)
        viewModel = ViewModelProviders.of(this).get(ServiceViewModel2::class.java)
        viewModel!!.setLoadingCallback {
            findViewById<ProgressBar>(R.id.pgBar).visibility = if (it) View.VISIBLE else View.GONE
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // May be null when the extra is missing; it is shown and sent as it is.
        val regNo = intent.getStringExtra("regNo")
        // The "keyModelJson" extra must hold a row, because Gson decodes a missing extra to null
        // and the field reads below would then fail.
        val model = Gson().fromJson(intent.getStringExtra("keyModelJson"), DataModelD::class.java)
        findViewById<TextView>(R.id.header).text = getString(R.string.drivable_advice_dialog_btn)
        findViewById<TextView>(R.id.tvRegNo).text = regNo
        findViewById<TextView>(R.id.custName).text = model.customer_name
        findViewById<TextView>(R.id.vehiModel).text = model.model_name
        findViewById<TextView>(R.id.drivableType).text = model.ADVICE_SUMMARY
        findViewById<TextView>(R.id.adSummary).text = model.ADVICE_MSG_SUMMARY
        findViewById<TextView>(R.id.dAdviceDate).text = model.CASE_CREATED_DATE
        findViewById<TextView>(R.id.tvdesc).text = model.MSIL_QA_INST
        findViewById<TextView>(R.id.adMsg).text = model.ADVICEMESSAGE
        findViewById<TextView>(R.id.fallSafe).text = model.FAIL_SAFE
        findViewById<TextView>(R.id.caseNo).text = model.ticket_num
        // Until the details arrive, the case created date also stands in for the occurrence time,
        // and the ticket number stands in for the case number.
        findViewById<TextView>(R.id.caseOccureDateTime).text = model.CASE_CREATED_DATE
        findViewById<TextView>(R.id.caseStatus).text = model.CASE_STATUS

        // When offline, only the row's fields are shown and no retry is made.
        if (isConnectedToNetwork()) {
            viewModel!!.fetchDrivableAdviceDetails(
                MyDrivalAdviceDetailsRequestModel(regNo, model.FAILURE_ID),
                { response -> response.result.getOrNull(0)?.let { showDetails(it) } },
                { showToast(it) })
        } else showToast(getString(R.string.no_internet))
    }

    private fun showDetails(details: DataModelDetails) {
        details.p_FAIL_SAFE?.let { findViewById<TextView>(R.id.fallSafe).text = it }
        // The first chart entry replaces the case number, time and status set from the row;
        // operation result and memo are filled only here.
        details.CHARTLIST.getOrNull(0)?.let {
            findViewById<TextView>(R.id.caseNo).text = it.REQUESTNO
            findViewById<TextView>(R.id.caseOccureDateTime).text = it.DECISIONDATETIME
            findViewById<TextView>(R.id.operationResult).text = it.OPERATIONRESULT
            findViewById<TextView>(R.id.caseStatus).text = it.CHARTSTATUS
            findViewById<TextView>(R.id.memo).text = it.MEMO
        }
        val notifications = findViewById<TableLayout>(R.id.notifListHost)
        // Each table is emptied first, so a second call does not append duplicate rows.
        notifications.removeAllViews()
        for (n in details.NOTIFICATIONLIST) {
            notifications.addView(row(n.NotificationDatetime, n.NotificationWarningName, n.NotificationMessage))
        }
        val dtcs = findViewById<TableLayout>(R.id.dtcListHost)
        dtcs.removeAllViews()
        for (d in details.DTCLIST) {
            dtcs.addView(row(d.Dtc, d.DtcName, d.OccurDatetime))
        }
    }

    /**
     * Makes one TextView per argument, in argument order, so row(time, name, message) gives three
     * cells; a null cell shows as empty text. The padding values are raw pixels.
     */
    private fun row(vararg cells: String?): TableRow {
        val row = TableRow(this)
        for (cell in cells) {
            val text = TextView(this)
            text.text = cell
            text.setPadding(8, 4, 8, 4)
            row.addView(text)
        }
        return row
    }
}
