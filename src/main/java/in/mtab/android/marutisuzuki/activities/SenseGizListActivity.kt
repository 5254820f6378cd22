/*
 * Shows the tracked stage timeline for one job card. onCreate reads the job card from the
 * launching intent, gets the view model and ties its loading state to the progress bar. initViews
 * then hides unused toolbar views and starts the stage request, which is built from values kept in
 * shared preferences. On success each returned row is filled from the job card, given an ordered
 * stage list and shown in a vertical RecyclerView. A missing network, a non-200 code or a failed
 * call ends in a message dialog instead.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.annotation.SuppressLint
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
import `in`.mtab.android.marutisuzuki.adapters.SenseGizListAdapter
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.model.SenseGizListItem
import `in`.mtab.android.marutisuzuki.model.SenseGizStagesItem
import `in`.mtab.android.marutisuzuki.model.SensegizStagesRequest
import `in`.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2

class SenseGizListActivity : AppCompatActivity() {

    /**
     * Both are assigned only in onCreate and always read through ?., so a missing job card leaves
     * the copied display fields null rather than crashing.
     */
    private var viewModel: ServiceViewModel2? = null
    private var jobCard: ExistingJCData? = null

    @SuppressLint("CheckResult")
    private fun loadSenseGizStages() {
        // With no connectivity no request is made at all and the no_internet text is shown in the
        // dialog.
        if (ConstantsPdi.isNetworkAvailable(this@SenseGizListActivity)) {
            // A missing key falls back to an empty string, so the request is still sent, just with
            // blank values.
            val sp = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
            val userId = sp.getString("user_id", "")
            val parentGroup = sp.getString("parentGroup", "")
            val dealerKey = sp.getString("dealerMapCode", "")
            val locationCode = sp.getString("locationCode", "")
            val regNo = sp.getString("regNo", "")
            val stagesRequest = SensegizStagesRequest(
                userId, parentGroup, dealerKey, locationCode, regNo
            )
            viewModel?.fetchSensegizStages(
                stagesRequest,
                { response ->
                    if (response.code.equals("200")) {
                        // A null result counts as size 0, so a null list and an empty list both
                        // show the no-data text and skip showList.
                        if ((response.result?.size ?: 0) > 0) {
                            findViewById<TextView>(ResourceIds.noDataText).visibility = View.GONE
                            // The !! is backed by the size check above. Rows are changed in place,
                            // so these same objects reach the adapter.
                            for (i in response.result!!) {
                                // These fields overwrite whatever the response carried for each
                                // row, while MSPIN is always cleared.
                                i?.ADVISOR_NAME = jobCard?.SRVSDVNAME
                                i?.MSPIN = ""
                                i?.MODEL = jobCard?.MDL
                                i?.REG_NO = jobCard?.RegNum
                                i?.JC_OPENING_DATE = jobCard?.JCOD
                                i?.JC_PROMISE_TIME = jobCard?.PROMDT
                                i?.CUSTOMER_NAME = jobCard?.CN
                                // A fresh list replaces any earlier stages, so each row ends with
                                // exactly twelve entries in this fixed order, pairing in and out
                                // for gate, job card, shop floor, washing, final inspection and
                                // vehicle ready, each holding the row's matching field.
                                i?.stages = arrayListOf()
                                // 0 marks an entry stage, 1 an exit stage
                                i?.stages?.add(SenseGizStagesItem("GATE_IN", i.GATE_IN, 0))
                                i?.stages?.add(SenseGizStagesItem("GATE_OUT", i.GATE_OUT, 1))
                                i?.stages?.add(SenseGizStagesItem("JC_IN", i.JC_IN, 0))
                                i?.stages?.add(SenseGizStagesItem("JC_OUT", i.JC_OUT, 1))
                                i?.stages?.add(SenseGizStagesItem("SHOP_FLOOR_IN", i.SHOP_FLOOR_IN, 0))
                                i?.stages?.add(SenseGizStagesItem("SHOP_FLOOR_OUT", i.SHOP_FLOOR_OUT, 1))
                                i?.stages?.add(SenseGizStagesItem("WASHING_IN", i.WASHING_IN, 0))
                                i?.stages?.add(SenseGizStagesItem("WASHING_OUT", i.WASHING_OUT, 1))
                                i?.stages?.add(
                                    SenseGizStagesItem(
                                        "FINAL_INSPECTION_IN",
                                        i.FINAL_INSPECTION_IN, 0
                                    )
                                )
                                i?.stages?.add(
                                    SenseGizStagesItem(
                                        "FINAL_INSPECTION_OUT",
                                        i.FINAL_INSPECTION_OUT, 1
                                    )
                                )
                                i?.stages?.add(
                                    SenseGizStagesItem(
                                        "VEHICLE_READY_IN",
                                        i.VEHICLE_READY_IN, 0
                                    )
                                )
                                i?.stages?.add(
                                    SenseGizStagesItem(
                                        "VEHICLE_READY_OUT",
                                        i.VEHICLE_READY_OUT, 1
                                    )
                                )
                            }
                            // showList is reached only when the result has at least one row.
                            showList(response.result)
                        } else {
                            findViewById<TextView>(ResourceIds.noDataText).visibility = View.VISIBLE
                        }
                    } else {
                        // A null message becomes an empty string, so the dialog still opens, but
                        // blank.
                        val message = response.message
                        showMessageDialog(message ?: "")
                    }
                },
                { error ->
                    showMessageDialog(error)
                }
            )
        } else {
            val message = getString(R.string.no_internet)
            showMessageDialog(message)
        }
    }

    private fun initViews() {
        // These toolbar views are hidden but keep their space, since INVISIBLE is used rather than
        // GONE.
        findViewById<AppCompatEditText>(ResourceIds.searchField).visibility = View.INVISIBLE
        findViewById<ImageView>(ResourceIds.toolbarIcon).visibility = View.INVISIBLE
        findViewById<ImageView>(ResourceIds.toolbarActionIcon).visibility = View.INVISIBLE
        findViewById<TextView>(ResourceIds.toolbarLabel).visibility = View.INVISIBLE
        findViewById<ImageView>(ResourceIds.backButton).setOnClickListener { onBackClicked(it) }
        // The request starts only after the views are set up, so its callbacks find the no-data
        // text and the list in place.
        loadSenseGizStages()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun showList(result: ArrayList<SenseGizListItem>?) {
        // The layout manager is rebuilt on each call, so a repeated call replaces both it and the
        // adapter.
        val rvList = findViewById<RecyclerView>(ResourceIds.senseGizRecycler).also {
            it.layoutManager = LinearLayoutManager(
                it.context,
                RecyclerView.VERTICAL,
                false
            )
        }
        // The !! holds because the only caller passes a list it has already checked is non-empty.
        rvList.adapter = SenseGizListAdapter(rvList.context, result!!)
    }

    private fun showMessageDialog(msg: String) {
        val m = SingleMessageDialog(this, msg, "SAMPLECO")
        // The window's default background is replaced with a transparent one. Because the dialog
        // is not cancelable, back presses and outside taps do not close it.
        if (m.window != null) m.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        m.setCancelable(false)
        m.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensegizlist)
        viewModel = ViewModelProviders.of(this).get(ServiceViewModel2::class.java)
        // jobCard stays null when the extra is absent. The list still loads, only without the
        // copied fields.
        jobCard  = intent.getParcelableExtra("jobCardDetails")
        // The callback shows the progress bar while loading and removes it from the layout with
        // GONE when loading ends.
        viewModel?.setLoadingCallback { isLoading ->
            findViewById<ProgressBar>(ResourceIds.progressBar).visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        initViews()
    }
}
