/*
 * Shows service news as a 4-column grid, first built from a JSON Result passed in the launching
 * intent under "keyModelJson" and decoded with Gson. The `items` list holds the full current news
 * set. The search box, the type filters in the popup menu and the "All" option each derive what
 * the adapter shows from that list. fetchNews reloads news for a date range through the view
 * model, and a successful reload replaces `items`. Tapping a news card serializes that item and
 * opens the details screen with it.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.adapters.NewsAdapter
import `in`.mtab.android.marutisuzuki.dialogs.DateFilterDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2
import `in`.mtab.android.marutisuzuki.model.DataItem
import `in`.mtab.android.marutisuzuki.model.Result
import `in`.mtab.android.marutisuzuki.model.ServiceTimesFeedsRequestModel
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener

import java.util.Locale

class ServiceNewsActivity : AppCompatActivity(), RecyclerClickListener, PopupMenu.OnMenuItemClickListener {

    private var userId : String? = null
    /**
     * dealerMapCode and locationCode are read from preferences in onCreate and sent with every
     * reload request.
     */
    private var dealerMapCode : String? = null
    private var locationCode : String? = null
    /**
     * Set in onCreate. Every use is null-safe, so fetching, type filtering and opening details do
     * nothing if it is null.
     */
    private var viewModel : ServiceViewModel2? = null

    private var adapter : NewsAdapter? = null
    /**
     * The unfiltered list. Searching and type filters always start from it, so a new search
     * ignores any menu filter in effect, and "All" shows it again.
     */
    private var items = arrayListOf<DataItem>()

    /**
     * At most one of these flags is true, set by onMenuItemClick. showFilterMenu uses them to tick
     * the matching menu entry, so no entry is ticked before the first choice.
     */
    private var promotionFilter = false
    private var circularFilter = false
    private var updateFilter = false
    private var publishDateFilter = false
    private var allFilter = false

    /**
     * With no network, only the no-internet dialog is shown and no request is made. Otherwise the
     * progress bar is shown and then hidden again in both the success and the error callback.
     */
    private fun loadServiceNews(fromDate: String, toDate: String) {

        if(ConstantsPdi.isNetworkAvailable(this)){

            findViewById<ProgressBar>(ResourceIds.ID_PB).visibility = View.VISIBLE
            // The dates pass through unchanged, category and id are sent empty, and the dealer and
            // location codes come from preferences.
            val requestModel = ServiceTimesFeedsRequestModel(
                category = "",
                fromDate = fromDate,
                toDate = toDate,
                key = "M",
                id = "",
                dealercode = dealerMapCode,
                loccode = locationCode
            )

            viewModel?.fetchServiceTimesFeeds(requestModel, { responseModel ->
                findViewById<ProgressBar>(ResourceIds.ID_PB).visibility = View.GONE
                // Success is the string code "200". Any other code shows the server message, or an
                // empty message if that is null.
                if (responseModel.code == "200") {
                    // When the server returns an empty list, the shown list is cleared and
                    // no dialog appears.
                    if ((responseModel.result?.data?.size ?: 0) > 0) {

                        // news with category "n" are left out
                        val newsList = arrayListOf<DataItem>()
                        // The size check above guarantees data is non-null here. Example: 5 items,
                        // 2 of them with CategoryCode "n", leave 3 in newsList.
                        for (news in responseModel.result?.data!!) {
                            if (news?.CategoryCode != "n") {
                                newsList.add(news)
                            }
                        }

                        // An adapter that already holds items is updated in place. Otherwise a new
                        // 4-column grid and adapter are attached. Reloaded results replace
                        // `items`, so search and filters use the reloaded list.
                        items = newsList
                        // itemCount counts what the adapter currently shows, which after a search
                        // or filter may be a subset. When that count is zero, for example after a
                        // filter matched nothing, a new grid and adapter are built instead of
                        // updating.
                        if (adapter?.itemCount!! > 0) {
                            adapter?.updateItems(newsList)
                        } else {
                            val dashboardRecyclerView: RecyclerView = findViewById(ResourceIds.ID_RV)
                            dashboardRecyclerView.layoutManager = GridLayoutManager(this, 4)
                            val rclViewAdapter = NewsAdapter(
                                dashboardRecyclerView.context, newsList,
                                this
                            )
                            adapter = rclViewAdapter
                            dashboardRecyclerView.adapter = rclViewAdapter
                        }

                    } else {
                        items = arrayListOf()
                        adapter?.updateItems(items)
                    }

                } else {
                    showErrorDialog(responseModel.message.orEmpty())
                }


            },
                { apiError ->
                    findViewById<ProgressBar>(ResourceIds.ID_PB).visibility = View.GONE
                    // A failed call hides the progress bar and shows apiError as the dialog
                    // message.
                    showErrorDialog(apiError)
                })

        } else {
            showErrorDialog(getString(R.string.no_internet))
        }
    }

    /**
     * Called once from onCreate. It needs a Result whose data is non-null; otherwise the `!!`
     * throws a NullPointerException. Besides the grid, it wires the back arrow, sort, filter and
     * search controls.
     */
    private fun bindResults(model : Result?) {

        items = model?.data!!
        // ---------------- Recycler View ---------------------
        val dashboardRecyclerView : RecyclerView = findViewById(ResourceIds.ID_RV)
        dashboardRecyclerView.layoutManager = GridLayoutManager(this, 4)

        adapter = NewsAdapter(dashboardRecyclerView.context,
            items,
            this)
        dashboardRecyclerView.adapter = adapter

        // action bar
        findViewById<ImageView>(ResourceIds.ID_LEFT_ARROW).setOnClickListener {
            onBackClicked(it)
        }

        // Starts false, so the first tap sorts descending and shows the descending icon. The
        // second tap sorts ascending and restores the plain calendar icon.
        var isAscending = false
        findViewById<ImageView>(ResourceIds.ID_CALENDAR_SORT).setOnClickListener {
            isAscending = !isAscending
            if (isAscending) {
                adapter?.sortByDateDescending()
                findViewById<ImageView>(ResourceIds.ID_CALENDAR_SORT).setImageResource(R.drawable.ic_cal_descending)
            } else {
                adapter?.sortByDateAscending()
                findViewById<ImageView>(ResourceIds.ID_CALENDAR_SORT).setImageResource(R.drawable.ic_cal)
            }
        }

        // Filter
        findViewById<ImageView>(ResourceIds.ID_FILTER_ICON).setOnClickListener {
            showFilterMenu(it)
        }
        registerForContextMenu(findViewById<ImageView>(ResourceIds.ID_FILTER_ICON))

        // Search
        val filteredItems = arrayListOf<DataItem>()
        findViewById<AppCompatEditText>(ResourceIds.ID_SEARCH)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The query is read from the field itself, not from `s`. An item is tested only if the
            // query is no longer than its title or its description. For example, a 10-character
            // query skips an item with a 6-character title and an 8-character description.
            // Matching is case-insensitive and trims both sides. An empty query matches every
            // item. A null Title or LongDescription throws.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val textLength = findViewById<AppCompatEditText>(ResourceIds.ID_SEARCH)!!.text?.length
                filteredItems.clear()
                for (item in items) {
                    if (textLength != null && (textLength <= item.Title!!.length || textLength <= item.LongDescription!!.length)) {

                        // keep items whose title or description contains the search text
                        if (item.Title!!.lowercase(Locale.getDefault()).trim()
                                .contains(findViewById<AppCompatEditText>(ResourceIds.ID_SEARCH).text.toString().lowercase(
                                    Locale.getDefault()).trim())
                            || (item.LongDescription!!.lowercase(Locale.getDefault()).trim()
                                .contains(findViewById<AppCompatEditText>(ResourceIds.ID_SEARCH).text.toString().lowercase(
                                    Locale.getDefault()).trim()))
                        ) {
                            items.let {
                                filteredItems.add(item)
                            }
                        }
                    }
                }
                adapter?.updateItems(filteredItems)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * The popup is anchored to the filter icon. Check marks are applied to its menu after show(),
     * from the flags.
     */
    private fun showFilterMenu(view: View) {
        val layoutView = findViewById<ImageView>(ResourceIds.ID_FILTER_ICON)
        val popup = PopupMenu(this, layoutView)
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.filter_menu_items)
        popup.show()

        if (promotionFilter) popup.menu.findItem(R.id.itemPromotion).isChecked = true
        if (circularFilter) popup.menu.findItem(R.id.serviceCircular).isChecked = true
        if (updateFilter) popup.menu.findItem(R.id.serviceUpdate).isChecked = true
        if (publishDateFilter) popup.menu.findItem(R.id.publishDateMenu).isChecked = true
        if (allFilter) popup.menu.findItem(R.id.itemAll).isChecked = true
    }

    /**
     * Opens DateFilterDialog on a transparent background. It cannot be dismissed by the back
     * button or by touching outside it.
     */
    private fun showLoadingDialog() {
        val dialog = DateFilterDialog(this)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Every error uses this non-cancelable dialog with the fixed title "Acme Service".
     */
    private fun showErrorDialog(msg: String) {
        val dialog = SingleMessageDialog(this, msg,"Acme Service")
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and showing this window on non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_services_news_layout)

        // get shared
        val sharedPrefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
        userId = sharedPrefs.getString("user_id", "")
        dealerMapCode = sharedPrefs.getString("dealerMapCode", "")
        locationCode = sharedPrefs.getString("locationCode", "")

        viewModel = ViewModelProvider(this)[ServiceViewModel2::class.java]

        val resultJsonString = intent.getStringExtra("keyModelJson")
        // If the extra is absent, fromJson returns null and bindResults then throws.
        val serviceNewsResult = Gson().fromJson(resultJsonString, Result::class.java)
        bindResults(serviceNewsResult)
    }

    /**
     * Each type option makes its own flag the only true one, filters the full `items` by a
     * service-type string through the view model, and shows the result. Publish date only opens
     * the date dialog and leaves the shown list alone. Handled ids return true and unknown ids
     * return false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        var list : List<DataItem>? = null
        when (item.itemId) {
            R.id.itemPromotion -> {
                promotionFilter = true
                circularFilter = false
                updateFilter = false
                publishDateFilter = false
                allFilter = false
                // If viewModel is null, list stays null and that null is passed to updateItems.
                list = viewModel?.filterByServiceType("Service Promotion",items)
                if (adapter != null) {
                    adapter?.updateItems(list)
                    return true
                }
            }
            R.id.serviceCircular -> {
                promotionFilter = false
                circularFilter = true
                updateFilter = false
                publishDateFilter = false
                allFilter = false
                list = viewModel?.filterByServiceType("Service Circular", items)
                if (adapter != null) {
                    adapter?.updateItems(list)
                    return true
                }
            }
            R.id.serviceUpdate -> {
                promotionFilter = false
                circularFilter = false
                updateFilter = true
                publishDateFilter = false
                allFilter = false
                list = viewModel?.filterByServiceType("Service Update", items)
                if (adapter != null) {
                    adapter?.updateItems(list)
                    return true
                }
            }
            R.id.publishDateMenu -> {
                promotionFilter = false
                circularFilter = false
                updateFilter = false
                publishDateFilter = true
                allFilter = false
                showLoadingDialog()
                return true
            }
            R.id.itemAll -> {
                promotionFilter = false
                circularFilter = false
                updateFilter = false
                publishDateFilter = false
                allFilter = true
                if (adapter != null) {
                    adapter?.updateItems(items)
                    return true
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Only click type 2 is handled. The model must be a DataItem or null, otherwise the cast
     * throws. Navigation happens only while viewModel is set. The item goes to the details screen
     * as JSON under the same "keyModelJson" key this activity reads.
     */
    override fun onRecyclerClicked(rclType: Int?, model: Any?) {
        var resultObj : DataItem? = null
        when (rclType) {
            2 -> {
                resultObj = model as DataItem?
                viewModel?.let {
                    val resultJson = Gson().toJson(resultObj)

                    val intent = Intent(this, ServiceNewsDetailsActivity::class.java)
                    intent.putExtra("keyModelJson", resultJson)
                    startActivity(intent)
                }
            }

        }
    }

    /**
     * Public entry point for a reload over a date range. Both strings reach the request unchanged,
     * and a successful reload replaces `items`.
     */
    fun fetchNews(startDate : String, endDate : String) {
        loadServiceNews(startDate, endDate)
    }
}
