/*
 * Looks up drivable advice through ServiceViewModel2 and lists the failure history of the first
 * result in a RecyclerView. onCreate connects the progress bar to the view model's loading
 * callback, fills the search box and runs the first lookup. Go runs fetchAdvice again with the
 * typed registration number. Each successful answer is kept in adviceModel, and onRecyclerClicked,
 * called from the list's adapter, sends that stored answer on to DrivableHistoryActivity.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.DrivableListAdapter
import `in`.mtab.android.marutisuzuki.model.DrivableAdviceResponseModel
import `in`.mtab.android.marutisuzuki.model.MyDrivalAdviceRequestModel
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.utils.isConnectedToNetwork
import `in`.mtab.android.marutisuzuki.utils.showToast
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2

/**
 * Drivable advice for the vehicle given by the "regNo" and "vinNo" extras (either may be empty).
 * The latest advice is shown; its link opens the vehicle's failure history. Another registration
 * number can be looked up with Go.
 */
class DrivableAdviceActivity : AppCompatActivity(), RecyclerClickListener {

    private var viewModel: ServiceViewModel2? = null
    /**
     * Holds the last answer received, even when it has no history, and stays null until the first
     * answer arrives.
     */
    private var adviceModel: DrivableAdviceResponseModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drivable_advice)
        viewModel = ViewModelProviders.of(this).get(ServiceViewModel2::class.java)
        viewModel!!.setLoadingCallback {
            findViewById<ProgressBar>(R.id.pgBar).visibility = if (it) View.VISIBLE else View.GONE
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val regNo = intent.getStringExtra("regNo") ?: ""
        val vinNo = intent.getStringExtra("vinNo") ?: ""
        // The box shows the registration number, or the VIN when no registration number was
        // passed.
        findViewById<EditText>(R.id.edt_reg).setText(if (regNo.isNotEmpty()) regNo else vinNo)
        findViewById<TextView>(R.id.text_go).setOnClickListener {
            // Spaces inside the text are removed as well, so "AB 12 CD" becomes "AB12CD" before
            // the lookup.
            val reg = findViewById<EditText>(R.id.edt_reg).text.toString().trim().replace(" ", "")
            // A typed lookup always sends an empty VIN.
            if (reg.isNotEmpty()) fetchAdvice(reg, "") else showToast(getString(R.string.enter_reg_no))
        }
        // Runs even when both extras are missing, and then sends two empty strings.
        fetchAdvice(regNo, vinNo)
    }

    private fun fetchAdvice(regNo: String, vinNo: String) {
        // The network is checked before the list is cleared, so when offline the previous result
        // stays on screen.
        if (!isConnectedToNetwork()) {
            showToast(getString(R.string.no_internet))
            return
        }
        // Cleared so that an older result is not shown while the new request runs or after it
        // fails.
        findViewById<RecyclerView>(R.id.drivableRv).adapter = null
        viewModel!!.fetchDrivableAdvice(MyDrivalAdviceRequestModel(regNo, vinNo), { model ->
            adviceModel = model
            // Only the first result's history is listed; a null or empty result list leads to the
            // no-data toast.
            val history = model.result?.getOrNull(0)?.FAILURE_HIST
            if (!history.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.drivableRv).apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    adapter = DrivableListAdapter(context, history, this@DrivableAdviceActivity)
                }
            } else showToast("No Data Found")
        }, { showToast(it) })
    }

    /** The advice link: the whole answer goes to the history screen as JSON. */
    override fun onRecyclerClicked(index: Int?, model: Any?) {
        val intent = Intent(this, DrivableHistoryActivity::class.java)
        // The clicked index and row are ignored; the extra always carries the whole stored answer.
        intent.putExtra("keyModelJson", Gson().toJson(adviceModel))
        startActivity(intent)
    }
}
