/*
 * Shows a vehicle's failure history, which arrives as JSON in the launching intent. onCreate gets
 * the view model, then populateViews decodes the JSON into dataModel, fills the header from the
 * first result and binds FAILURE_HIST to a list, or shows the no-data text. Row taps come back
 * through onRecyclerClicked, which re-serialises the tapped entry and opens the detail screen only
 * while online.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.adapters.HistoryAdapter
import `in`.mtab.android.marutisuzuki.model.DataModelD
import `in`.mtab.android.marutisuzuki.model.DrivableAdviceResponseModel
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.utils.isConnectedToNetwork
import `in`.mtab.android.marutisuzuki.utils.showToast
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2

class DrivableHistoryActivity : AppCompatActivity(),  RecyclerClickListener {

    private var viewModel: ServiceViewModel2? = null
    /**
     * Assigned only when the intent carries "keyModelJson", so later reads first check
     * isInitialized.
     */
    private  lateinit var dataModel : DrivableAdviceResponseModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drivable_history)
        viewModel = ViewModelProviders.of(this).get(ServiceViewModel2::class.java)
        populateViews()
    }

    private fun populateViews() {
        findViewById<TextView>(ResourceIds.titleText).text = getString(R.string.drivable_history)
        findViewById<ImageView>(ResourceIds.backButton).setOnClickListener {
            finish()
        }

        val value = intent.hasExtra("keyModelJson")
        if (value) {
            // fetch the data
            val modelJson = intent?.extras?.getString("keyModelJson")
            // convert json to pojo
            dataModel = Gson().fromJson(
                modelJson,
                DrivableAdviceResponseModel::class.java
            )
            // populate the views
            findViewById<TextView>(ResourceIds.regNumberText).text = dataModel.result?.get(0)?.P_REG_NUM
            // getOrNull(0) leaves the name blank when FAILURE_HIST is empty instead of throwing.
            findViewById<TextView>(ResourceIds.customerNameText).text = dataModel.result?.get(0)?.FAILURE_HIST?.getOrNull(0)?.customer_name
            findViewById<TextView>(ResourceIds.modelNameText).text = dataModel.result?.get(0)?.FAILURE_HIST?.getOrNull(0)?.model_name
        }


        // initialize the recyclerView
        val history = if (::dataModel.isInitialized) dataModel.result?.get(0)?.FAILURE_HIST?.size else null

        // Null counts as zero, so a missing extra, a missing list and an empty list all show the
        // no-data text.
        if ((history ?: 0) > 0) { // list is not empty
            findViewById<TextView>(ResourceIds.noDataText).visibility = View.GONE
            findViewById<RecyclerView>(ResourceIds.historyRecyclerView).apply { // main recyclerView
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // Passing the activity as the listener routes row taps to onRecyclerClicked.
                adapter = HistoryAdapter(context, dataModel.result?.get(0)?.FAILURE_HIST, this@DrivableHistoryActivity)
            }
        } else { // list is empty, setting visibility of text view
            findViewById<TextView>(ResourceIds.noDataText).visibility = View.VISIBLE
        }
    }

    /**
     * Gets the tapped row's model and sends it on as JSON, with the registration number, under the
     * same "keyModelJson" key this screen reads.
     */
    override fun onRecyclerClicked(index: Int?, model: Any?) {
        // transfer the complete data model to next activity
        if (isConnectedToNetwork()) {
            // The nullable cast lets a null model through; a non-null model of another type
            // throws.
            val hModel = model as DataModelD?

            val dataBundle = Bundle()
            // The registration number is read back from the header view, so it matches what
            // populateViews displayed.
            dataBundle.putString("regNo", findViewById<TextView>(ResourceIds.regNumberText).text.toString())
            dataBundle.putString("keyModelJson", Gson().toJson(hModel))

            // Navigation happens only when the view model exists, which onCreate sets up before
            // any tap can occur.
            viewModel?.let {
                val intent = Intent(this, DrivableDetailActivity::class.java)
                intent.putExtras(dataBundle)
                startActivity(intent)
            }
        } else {
            // When offline nothing is opened and only a toast appears.
            showToast(getString(R.string.no_internet))
        }
    }
}
