/*
 * Lists job-card media records fetched from the server for a date range in a RecyclerView, and
 * filters them by registration number as the user types. onCreate reads the designation and dealer
 * codes from shared preferences and calls loadMediaList. That request runs on an IO thread, shows
 * a progress dialog while it runs and puts its results in mediaList. updateList then either binds
 * the RecyclerView or, when isRefreshing is set, swaps the new list into the existing adapter. A
 * separate email request runs when an activity result with request code 1 arrives, and its outcome
 * is shown in a toast.
 */
package `in`.mtab.android.marutisuzuki.job_description_detail

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.DateFilterDialog
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import `in`.mtab.android.marutisuzuki.retrofit.Post
import `in`.mtab.android.marutisuzuki.retrofit.data_model.EmailSuccessModelResponse
import `in`.mtab.android.marutisuzuki.retrofit.data_model.EmailSuccessRequestModel
import `in`.mtab.android.marutisuzuki.speech_recognition.JobDescriptionModel
import `in`.mtab.android.marutisuzuki.speech_recognition.JobDescriptionRequestModel
import `in`.mtab.android.marutisuzuki.speech_recognition.Media
import `in`.mtab.android.marutisuzuki.utils.Constants

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class JobCardDescriptionDetail : AppCompatActivity() {
    /**
     * Created in onCreate before the first load, because the load's doOnSubscribe calls
     * showLoading on it.
     */
    lateinit var progressDialog: ProgressDialog
    private lateinit var recyclerView: RecyclerView
    /**
     * Created once on the first updateList and then kept; later loads give it new lists through
     * setMediaList.
     */
    private var adapter: JobCardMediaAdapter? = null
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Picks updateList's branch: true means the RecyclerView is already bound and only the
     * adapter's data is replaced.
     */
    private var isRefreshing = false
    lateinit var prefs: SharedPreferences
    /**
     * The part of the stored designation before the first "$", so a stored "SA$x" becomes "SA";
     * empty if reading fails.
     */
    private var designation = ""
    /**
     * Set to a new list at the start of every load, so the adapter holds an older reference until
     * it is given this one.
     */
    private lateinit var mediaList: ArrayList<Media>
    /**
     * Reused by filterMedia, which clears and refills it on every change to the search text.
     */
    private var filteredList = ArrayList<Media>()
    /**
     * Holds the media-list subscriptions so that onDestroy can cancel them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Builds the request from the stored dealer codes and the given range, fetches on an IO thread
     * and handles the reply on the main thread. A reply is used only when its result equals
     * "success"; otherwise mediaList stays empty, but updateList still runs so the refresh state
     * and the screen update.
     */
    @SuppressLint("CheckResult")
    private fun loadMediaList(dateFrom: String, dateTo: String) {
        mediaList = ArrayList()
        mediaList.clear()
        val jobDescriptionRequestModel = JobDescriptionRequestModel()
        jobDescriptionRequestModel.ParentGroup = prefs.getString("parentGroup", "")!!
        jobDescriptionRequestModel.LocCd = prefs.getString("locationCode", "")!!
        jobDescriptionRequestModel.DealerMapCd = prefs.getString("dealerMapCode", "")!!
        jobDescriptionRequestModel.fromDate = dateFrom
        jobDescriptionRequestModel.toDate = dateTo

        //checking role
        if (designation == "SAW" ||
            designation == "SAN" ||
            designation == "SAB" ||
            designation == "SA" ||
            designation == "SRA" ||
            designation == "ASD" ||
            designation == "ASA"
        ) {
            // Only the listed roles send their user id; for any other designation this code leaves
            // UserID unset.
            jobDescriptionRequestModel.UserID = prefs.getString("user_id", "")!!
        }
        disposables.add(ApiClients.getRetrofitClient()
            .create(Post::class.java).getJCMediaAudioList(jobDescriptionRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { this@JobCardDescriptionDetail.showLoading() }
            .doOnComplete { this@JobCardDescriptionDetail.hideLoading() }
            .doOnError { this@JobCardDescriptionDetail.hideLoading() }
            .subscribe(
                { jobDescriptionModel: JobDescriptionModel ->
                    if (jobDescriptionModel.result.isNotEmpty() && jobDescriptionModel.result == "success") {
                        mediaList.addAll(jobDescriptionModel.media)
                    }
                    this@JobCardDescriptionDetail.updateList()
                    Log.wtf("description", "" + jobDescriptionModel.toString())
                },
                { throwable: Throwable ->
                    Log.wtf("err", "")
                    // On failure updateList is not called and mediaList stays empty; clearing the
                    // flag makes the next load take updateList's binding branch.
                    this@JobCardDescriptionDetail.isRefreshing = false
                }
            ))
    }

    /**
     * Returns today's date shifted by i days, read in GMT, as day-month-year with no zero padding.
     * The month is Calendar's zero-based field plus one, so day 5 with month field 2 gives "5-3-"
     * followed by the year. The callers pass -1 and 0 to build a range from yesterday to today.
     */
    private fun getDateString(i: Int): String {
        val ins = Calendar.getInstance()
        ins.timeZone = TimeZone.getTimeZone("GMT")
        ins.add(Calendar.DATE, i)
        return "${ins[Calendar.DAY_OF_MONTH]}-${ins[Calendar.MONTH] + 1}-${ins[Calendar.YEAR]}"
    }

    /**
     * When isRefreshing is false, attaches a new LinearLayoutManager and the adapter to
     * rv_demand_code. When it is true, it stops the swipe spinner, passes the new mediaList to the
     * adapter and shows a toast if that list is empty. The layout manager is rebuilt on every call
     * but attached only in the binding branch.
     */
    @SuppressLint("WrongConstant")
    fun updateList() {
        layoutManager = LinearLayoutManager(this@JobCardDescriptionDetail)
        if (adapter == null) {
            adapter = JobCardMediaAdapter(this@JobCardDescriptionDetail, mediaList)
        }
        if (isRefreshing) {
            isRefreshing = false
            findViewById<SwipeRefreshLayout>(ResourceIds.swipe_refresh_layout).isRefreshing = false
            adapter?.setMediaList(mediaList)
            adapter?.notifyDataSetChanged()
            if (mediaList.size <= 0) {
                Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show()
            }

        } else {
            recyclerView = findViewById<RecyclerView>(R.id.rv_demand_code).apply {
                setHasFixedSize(true)
                layoutManager = this@JobCardDescriptionDetail.layoutManager
                adapter = this@JobCardDescriptionDetail.adapter
            }
        }
    }

    /**
     * Sets the flag before loading so that the reply updates the already bound adapter instead of
     * binding the RecyclerView again; the two strings become the request's fromDate and toDate
     * unchanged.
     */
    fun reloadForRange(dateFrom: String, dateTo: String) {
        isRefreshing = true
        loadMediaList(dateFrom, dateTo)
    }

    /**
     * Sends the stored dealer codes, adding the job card number from Constants only when it is not
     * empty, and passes the reply to showEmailResult; errors are only printed.
     */
    @SuppressLint("CheckResult")
    fun requestEmailSuccess() {
        val prefs: SharedPreferences =
            getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
        val parentGroup = prefs.getString("parentGroup", "")
        val locCd = prefs.getString("locationCode", "")
        val dealerMapCd = prefs.getString("dealerMapCode", "")
        val emailSuccessRequestModel = EmailSuccessRequestModel()
        emailSuccessRequestModel.ParentGroup = parentGroup
        emailSuccessRequestModel.LocCd = locCd
        emailSuccessRequestModel.DealerMapCd = dealerMapCd
        if (Constants.JobCardno != "") {
            emailSuccessRequestModel.JobCardNo = Constants.JobCardno
        }
        ApiClients.getRetrofitClient()
            .create(Post::class.java).getEmailSuccessRequest(emailSuccessRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { this@JobCardDescriptionDetail.showLoading() }
            .doOnComplete { this@JobCardDescriptionDetail.hideLoading() }
            .doOnError { this@JobCardDescriptionDetail.hideLoading() }
            .subscribe(
                { emailSuccessModelResponse: EmailSuccessModelResponse ->
                    this@JobCardDescriptionDetail.showEmailResult(
                        emailSuccessModelResponse
                    )
                }
            ) { throwable: Throwable -> throwable.printStackTrace() }
    }

    /**
     * Each RegNo gets a case-sensitive substring test against the upper-cased query, so "ab1"
     * becomes "AB1" and matches any RegNo that contains "AB1". An empty query restores the full
     * list.
     */
    fun filterMedia(text: String) {
        // registration numbers are matched in upper case
        val upperText = text.uppercase(Locale.getDefault())
        filteredList.clear()
        if (upperText.isEmpty()) {
            filteredList.addAll(mediaList)
        } else {
            for (media in mediaList) {
                if (media.RegNo.contains(upperText)) {
                    filteredList.add(media)
                }
            }
        }
        adapter?.setMediaList(filteredList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shows fixed text when result is "success"; otherwise it shows the server's message.
     */
    private fun showEmailResult(emailSuccessModelResponse: EmailSuccessModelResponse) {
        Toast.makeText(
            this,
            if (emailSuccessModelResponse.result == "success") "Email sent SuccessFully" else emailSuccessModelResponse.message,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showLoading() {
        progressDialog.setMessage("Please wait..")
        progressDialog.show()
    }

    private fun hideLoading() {
        progressDialog.dismiss()
    }

    /**
     * Disposing first stops pending loads, so their callbacks cannot reach the activity after it
     * is destroyed; the dialog is then dismissed so it does not outlive the window.
     */
    override fun onDestroy() {
        disposables.clear()
        hideLoading()
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with request code 1 starts the email request, whatever resultCode is.
        if (requestCode == 1) {
            requestEmailSuccess()
        }
    }

    /**
     * Opens the date filter dialog on a transparent background; the back key and touches outside
     * the dialog cannot close it.
     */
    fun onCalenderClick(view: View) {
        val dateFilterDialog = DateFilterDialog(this)
        if (dateFilterDialog.window != null) {
            dateFilterDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dateFilterDialog.setCanceledOnTouchOutside(false)
        dateFilterDialog.setCancelable(false)
        dateFilterDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_card_description)
        prefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
        // If reading or splitting throws, designation falls back to empty, so no UserID is sent.
        try {
            designation = prefs.getString("designation", "")!!
                .split("$").toTypedArray()[0]
        } catch (e: Exception) {
            designation = ""
            e.printStackTrace()
        }
        val tvUserName = findViewById<TextView>(ResourceIds.tv_admin_name)
        val strUserName: String? = prefs.getString("user_id", "")
        tvUserName.text = strUserName
        progressDialog = ProgressDialog(this)
        // Without a network no request runs, so mediaList stays unassigned.
        if (Constants.isNetworkAvailable(this))
            loadMediaList(getDateString(-1), getDateString(0))

        else
            Toast.makeText(this, "Please check your Internet", Toast.LENGTH_SHORT).show()
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ResourceIds.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            // The flag is set after the load starts, but the reply is delivered later on the main
            // thread, so the flag is already true when updateList runs. A swipe always reloads the
            // yesterday-to-today range.
            loadMediaList(getDateString(-1), getDateString(0))
            isRefreshing = true
        }
        val editText = findViewById<EditText>(ResourceIds.et_search)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}


            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}


            override fun afterTextChanged(s: Editable) {
                // The text is lower-cased here and upper-cased again in filterMedia.
                val editable = findViewById<EditText>(ResourceIds.et_search).text.toString()
                val  strEditText = editable.lowercase(Locale.getDefault())
                // mediaList is lateinit and is assigned only in loadMediaList, so typing before
                // any load throws; the catch only prints that error.
                try {
                    filterMedia(strEditText)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
