/*
 * Drives a dashboard screen that shows a service-times feed as a horizontal list plus a news
 * ticker, and launches other screens from its tiles and buttons. onCreate loads user, dealer,
 * location and designation values from the "MarutiSuzuki" preferences into fields that the click
 * handlers and fetch methods read later, so it has to run before they do. Network work goes
 * through ServiceViewModel2 with success and failure callbacks, and errors appear in a
 * non-cancelable message dialog. A local "service-times-event" broadcast refreshes either the feed
 * or the flash file dialog and marks the post as read. A scanned code flows from onActivityResult
 * to processScannedCode, then to fetchVehicleDetails, which may open the customer screen.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import `in`.mtab.android.marutisuzuki.BuildConfig
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.adapters.DashListAdapter
import `in`.mtab.android.marutisuzuki.dialogs.ExitConfirmDialog
import `in`.mtab.android.marutisuzuki.dialogs.SendLinkDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.doit_yourself.ApprovalStatusDashActivity
import `in`.mtab.android.marutisuzuki.viewmodels.ServiceViewModel2
import `in`.mtab.android.marutisuzuki.job_description_detail.JobCardDescriptionDetail
import `in`.mtab.android.marutisuzuki.model.DataItem
import `in`.mtab.android.marutisuzuki.model.RecallCQCarImage
import `in`.mtab.android.marutisuzuki.model.Result
import `in`.mtab.android.marutisuzuki.model.ServiceTimesFeedsRequestModel
import `in`.mtab.android.marutisuzuki.model.ServiceTimesFeedsResponseModel
import `in`.mtab.android.marutisuzuki.model.UpdateNotifStatusRequestModel
import `in`.mtab.android.marutisuzuki.model.UpdateNotifStatusResponseModel
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import `in`.mtab.android.marutisuzuki.retrofit.Post
import `in`.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel
import `in`.mtab.android.marutisuzuki.retrofit.data_model.UpdateDeviceRequest
import `in`.mtab.android.marutisuzuki.retrofit.data_model.UpdateDeviceResponse
import `in`.mtab.android.marutisuzuki.utils.AESencrp
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.utils.SharedPreferenceHelper
import `in`.mtab.android.marutisuzuki.utils.isConnectedToNetwork
import `in`.mtab.android.marutisuzuki.utils.showDialogFragment
import `in`.mtab.android.marutisuzuki.utils.showToast
import `in`.mtab.android.marutisuzuki.views.EnterVehicleNoDialog
import `in`.mtab.android.marutisuzuki.views.FlashNewsDialog
import `in`.mtab.android.marutisuzuki.views.RegVinDialog
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.google.zxing.integration.android.IntentIntegrator

/**
 * Implements RecyclerClickListener so that DashListAdapter, which receives this activity as its
 * listener, can route item taps to onRecyclerClicked.
 */
class MainDashActivity : AppCompatActivity(), RecyclerClickListener {

    /**
     * These four fields are filled in onCreate from preferences with "" as the default, so they
     * are only null before onCreate runs; the !! uses further down depend on that.
     */
    private var userId: String? = null
    private var dealerMapCode: String? = null
    private var locationCode: String? = null
    private var designation: String? = null
    private var viewModel: ServiceViewModel2? = null
    /**
     * Holds the non-news items from the last non-empty service-times response. It is rebuilt on
     * each such response and stays null until the first one arrives, and onRecyclerClicked
     * serializes it when the list passes a null model.
     */
    private var result: Result? = null
    private var preferenceHelper: SharedPreferenceHelper? = null
    private var recallCarImages = ArrayList<RecallCQCarImage>()

    /**
     * Registered in onCreate for "service-times-event" and unregistered in onDestroy, so it only
     * fires while this activity exists.
     */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Category "2" carries a flash file feed, anything else refreshes the service times list
            if (intent?.getStringExtra("keyCategoryId") == "2") fetchFileFeed() else fetchServiceTimes()
            // The post is marked read whatever the category is; if the extra is missing, a null
            // post id goes into the request.
            val postIdString = intent?.getStringExtra("keyPostId")
            markNotificationRead(postIdString)
        }
    }

    /**
     * An empty list leaves the recycler as it was, so any earlier adapter keeps showing. A
     * non-empty list gets a fresh horizontal layout manager and adapter on each call.
     */
    private fun setupDataRecycler(data: ArrayList<DataItem?>) {
        if (data.size > 0) {
            val dataRecycler = findViewById<RecyclerView>(ResourceIds.recyclerServiceTimes)
            dataRecycler.layoutManager = LinearLayoutManager(dataRecycler.context, RecyclerView.HORIZONTAL, false)
            dataRecycler.adapter = DashListAdapter(dataRecycler.context, data, this)
        }
    }

    /**
     * Setting isSelected lets a marquee-ellipsized TextView scroll; the builder's joined news
     * lines then replace the ticker text.
     */
    private fun setNewsText(newsBuilder: StringBuilder) {
        findViewById<TextView>(ResourceIds.txtNewsTicker).isSelected = true
        val textView = findViewById<TextView>(ResourceIds.txtNewsTicker)
        textView!!.text = newsBuilder
    }

    /**
     * Sends this device's token and the user and dealer profile to the CMS service once. onCreate
     * calls it only while the "deviceInfoUpdated" flag is false.
     */
    @SuppressLint("CheckResult")
    private fun registerDeviceInfo() {
        val sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        // The token comes from a different preference file ("MarutiTAB") than every other value
        // here.
        val token = getSharedPreferences("MarutiTAB", Context.MODE_PRIVATE).getString("token", "")
        val userId: String? = sharedPreferences.getString("user_id", "")

        // Stored value may combine both parts as "<empcd>$<user name>"
        var userName: String? = sharedPreferences.getString("empcd", "")
        var empCd: String? = ""
        // Example: "E1$Name" gives empCd "E1" and userName "Name". Without a '$', userName keeps
        // the whole stored value and empCd stays "".
        if (userName != null && userName.contains("\$")) {
            val empUser = userName.split("\\$".toRegex()).toTypedArray()
            userName = empUser[1]
            empCd = empUser[0]
        }
        val dealerName: String? = sharedPreferences.getString("dealer", "")

        // Only the part after '$' is sent as the mobile number
        var dealerMobileNo: String? = sharedPreferences.getString("designation", "")
        // Example: "Role$123" sends "123". Without a '$', the whole designation value is sent as
        // the mobile number.
        if (dealerMobileNo != null && dealerMobileNo.contains("\$")) {
            val dMobile = dealerMobileNo.split("\\$".toRegex()).toTypedArray()
            dealerMobileNo = dMobile[1]
        }

        val dealerMap: String? = sharedPreferences.getString("dealerMapCode", "")
        val dealerCode: String? = sharedPreferences.getString("dealerCode", "")
        val dealerRegionCode: String? = sharedPreferences.getString("regionCode", "")
        val dealerZoneCode: String? = sharedPreferences.getString("zoneCode", "")
        val dealerVeriosn: String = BuildConfig.VERSION_NAME
        val isActive = "True"
        val locationCode: String? = sharedPreferences.getString("locationCode", "")

        // Every field is encrypted with AESencrp before it is sent. If any step throws, the
        // exception is only printed and no request goes out, so the flag stays false and the next
        // onCreate tries again.
        try {
            val sencrp = AESencrp()
            val updateDeviceRequest = UpdateDeviceRequest()
            updateDeviceRequest.DeviceToken = sencrp.encrypt(token)
            updateDeviceRequest.DeviceType = sencrp.encrypt("Android")
            updateDeviceRequest.Username = sencrp.encrypt(userId)
            updateDeviceRequest.UserFullName = sencrp.encrypt(userName)
            updateDeviceRequest.Dealer = sencrp.encrypt(dealerName)
            updateDeviceRequest.Mobile = sencrp.encrypt(dealerMobileNo)
            updateDeviceRequest.EmpCd = sencrp.encrypt(empCd)
            updateDeviceRequest.DealerMapCd = sencrp.encrypt(dealerMap)
            updateDeviceRequest.DealerCode = sencrp.encrypt(dealerCode)
            updateDeviceRequest.DealerRegionCode = sencrp.encrypt(dealerRegionCode)
            updateDeviceRequest.DealerZoneCode = sencrp.encrypt(dealerZoneCode)
            updateDeviceRequest.DeviceVersion = sencrp.encrypt(dealerVeriosn)
            updateDeviceRequest.IsActive = sencrp.encrypt(isActive)
            updateDeviceRequest.LocCd = sencrp.encrypt(locationCode)


            // The request runs on the io scheduler and its result is handled on the main thread.
            // The returned subscription is not kept, which is what the CheckResult suppression
            // covers.
            ApiClients
                .getCmsRetrofitClient()
                .create(Post::class.java)
                .updateDeviceInfo(updateDeviceRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response: UpdateDeviceResponse ->
                    Log.i("Response Data ::", "" + response)
                    // Only a result of "success" sets the flag. Any other result, or an error,
                    // leaves it false so registration repeats on the next launch.
                    if (response.result == "success") sharedPreferences.edit().putBoolean(
                        "deviceInfoUpdated",
                        true
                    ).apply()
                }, { error: Throwable? ->
                    if (error!!.message != null)
                        Log.e("Error DeviceInfo :", "" + error.message)
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every failure path in this class ends here. The dialog cannot be dismissed with back, and
     * its window background is made transparent so the dialog's own layout gives the visible
     * shape.
     */
    private fun showMessageDialog(msg: String) {
        val dialog: Dialog = SingleMessageDialog(this, msg, "ServiceApp")
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Reports the post as "READ" for this user, dealer and location. A reply code other than "200"
     * or a failure callback shows the server's message. Without a network connection only the
     * no_internet dialog appears, and nothing happens if viewModel is null.
     */
    private fun markNotificationRead(postId: String?) {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            val updateNotifStatusRequestModel = UpdateNotifStatusRequestModel(
                postId,
                userId,
                "READ",
                dealerMapCode,
                locationCode,
                "M"
            )
            if (viewModel != null) {
                viewModel!!.updateNotificationStatus(
                    updateNotifStatusRequestModel,
                    { response: UpdateNotifStatusResponseModel ->
                        if (response.code != "200") showMessageDialog(
                            response.message ?: ""
                        )
                    }) { message: String -> showMessageDialog(message) }
            }
        } else {
            val message = getString(R.string.no_internet)
            showMessageDialog(message)
        }
    }

    /**
     * Despite its name, this shows a SendLinkDialog with an empty argument. Back can close it, but
     * a touch outside cannot.
     */
    private fun showExitDialog() {
        val dialog: Dialog = SendLinkDialog(this, "")
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Requests the feed for the window from viewModel.dateThreeMonthsAgo to today formatted as
     * "dd-MMM-yyyy". An empty data list leaves both the list and the ticker untouched.
     */
    private fun fetchServiceTimes() {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            val threeMothsAgo = viewModel?.dateThreeMonthsAgo
            val todaysDate = viewModel?.formatCurrentDate("dd-MMM-yyyy")
            val serviceTimesFeedsRequestModel = ServiceTimesFeedsRequestModel(
                "",
                threeMothsAgo,
                todaysDate,
                "M", "", dealerMapCode, locationCode
            )
            if (viewModel != null) {
                viewModel!!.fetchServiceTimesFeeds(
                    serviceTimesFeedsRequestModel,
                    { response: ServiceTimesFeedsResponseModel ->
                        if (response.code == "200") {
                            if (response.result?.data!!.size > 0) {
                                // result is replaced rather than appended to, so it always matches
                                // the latest response.
                                result = Result(null, null)
                                result?.data = ArrayList()
                                val data = ArrayList<DataItem?>()
                                var newsLines = 0
                                val newsBuilder = StringBuilder()
                                for (item in response.result?.data!!) {
                                    // Items with code "n" feed only the ticker. "b" and every
                                    // other code go both to the visible list and to result, so the
                                    // two branches behave the same.
                                    when (item?.CategoryCode) {
                                        "b" -> {
                                            data.add(item)
                                            result?.data?.add(item)
                                        }
                                        "n" -> {
                                            var newsLine = item?.LongDescription
                                            // The first news line has no prefix and later ones get
                                            // " ** ", so the lines "A", "B" and "C" become "A ** B
                                            // ** C".
                                            if (newsLines != 0) newsLine = " ** $newsLine"
                                            newsBuilder.append(newsLine)
                                            newsLines++
                                        }
                                        else -> {
                                            data.add(item)
                                            result?.data?.add(item)
                                        }
                                    }
                                }
                                setupDataRecycler(data)
                                // The ticker is set even when no "n" items arrived, which leaves
                                // it with empty text.
                                setNewsText(newsBuilder)
                            }
                        } else {
                            showMessageDialog(response.message ?: "")
                        }
                    }) { message: String -> showMessageDialog(message) }
            }
        } else {
            val message = getString(R.string.no_internet)
            showMessageDialog(message)
        }
    }

    /**
     * Looks up the vehicle for the registration number under the current userId. When
     * viewModel.isSupervisorDesignation(designation) is true, it opens CustomerAndVehicle with the
     * returned model and regNo and finishes this dashboard. Otherwise it shows the model's m field
     * as a message.
     */
    private fun fetchVehicleDetails(regNo: String) {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            if (viewModel != null) {
                viewModel!!.fetchCustomerVehicleDetail(
                    userId!!, regNo,
                    { customerVehicleDetailModel: CustomerVehicleDetailModel ->
                        if (viewModel?.isSupervisorDesignation(
                                designation!!
                            )!!
                        ) {
                            startActivity(
                                Intent(this, CustomerAndVehicle::class.java)
                                    .putExtra("data", customerVehicleDetailModel)
                                    .putExtra("regNo", regNo)
                            )
                            // Finishing here triggers onDestroy, which unregisters the broadcast
                            // receiver.
                            finish()
                        } else {
                            showMessageDialog(customerVehicleDetailModel.m)
                        }
                    }) { message: String -> showMessageDialog(message) }
            }
        } else {
            val message = getString(R.string.no_internet)
            showMessageDialog(message)
        }
    }

    /**
     * Same feed endpoint as fetchServiceTimes, but the request has type "F" and empty dates. Only
     * the first returned item's FileType and FilePath reach FlashNewsDialog, and any later items
     * are ignored.
     */
    private fun fetchFileFeed() {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            val serviceTimesFeedsRequestModel = ServiceTimesFeedsRequestModel(
                "F",
                "",
                "",
                "M", "", dealerMapCode, locationCode
            )
            if (viewModel != null) {
                viewModel!!.fetchServiceTimesFeeds(
                    serviceTimesFeedsRequestModel,
                    { response: ServiceTimesFeedsResponseModel ->
                        if (response.code == "200") {
                            if (response.result?.data!!.size > 0) {
                                supportFragmentManager.showDialogFragment(
                                    FlashNewsDialog.newInstance(
                                        response.result?.data!![0]?.FileType,
                                        response.result?.data!![0]?.FilePath
                                    )
                                )
                            }
                        } else {
                            showMessageDialog(response.message ?: "")
                        }
                    }) { message: String -> showMessageDialog(message) }
            }
        } else {
            val message = getString(R.string.no_internet)
            showMessageDialog(message)
        }
    }

    /**
     * Resolves a scanned id to a registration number through fetchVehicleRfid, scoped by dealer
     * and location. Both values are non-null once onCreate has run.
     */
    private fun processScannedCode(id: String) {
        if (ConstantsPdi.isNetworkAvailable(this)) {
            if (viewModel != null) {
                viewModel!!.fetchVehicleRfid(
                    id,
                    dealerMapCode!!,
                    locationCode!!,
                    { regNo: String ->
                        getSharedPreferences("MarutiSuzuki", MODE_PRIVATE).edit()
                            .putString("regNo", "").apply()
                        // The stored "regNo" preference is cleared to "" before the vehicle
                        // details lookup starts.
                        fetchVehicleDetails(regNo)
                    }) { message: String ->
                    showMessageDialog(
                        message
                    )
                }
            }
        } else {
            val message = getString(R.string.no_internet)
            showMessageDialog(message)
        }
    }

    /**
     * Wires every dashboard tile and button. viewModel is assigned in onCreate before this runs,
     * so the viewModel != null guards in these handlers pass after creation.
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        findViewById<TextView>(ResourceIds.txtUserId).text = "User ID: $userId"
        findViewById<TextView>(ResourceIds.txtVersion).text = viewModel?.buildVersionString()
        findViewById<AppCompatImageView>(ResourceIds.imgLogo).setImageResource(R.drawable.ic_ms_service_logo_new_large)
        // Clears the scan label, hides the keyboard, and starts a ZXing scan through
        // MyScannerActivity with a locked orientation. The scan result comes back through
        // onActivityResult.
        findViewById<AppCompatTextView>(ResourceIds.txtScan).setOnClickListener { view ->
            findViewById<AppCompatTextView>(ResourceIds.txtScan).text = ""
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            val scanIntegrator = IntentIntegrator(this)
            scanIntegrator.setCaptureActivity(MyScannerActivity::class.java)
            scanIntegrator.setOrientationLocked(true)
            scanIntegrator.addExtra("Registration", "REGISTRATION")
            scanIntegrator.addExtra("RedirectedFrom", "JCCreation")
            scanIntegrator.setPrompt("")
            scanIntegrator.initiateScan()
        }
        findViewById<LinearLayout>(ResourceIds.layoutServiceList).setOnClickListener {
            if (viewModel != null) {
                val listIntent = Intent(this, MainActivity::class.java)
                // Both the service list tile and the job card tile open MainActivity. Only this
                // boolean extra tells the two apart: false here, true below.
                listIntent.putExtra("keyFlagJobcardList", false)
                startActivity(listIntent)
            }
        }
        findViewById<LinearLayout>(ResourceIds.layoutNotifications).setOnClickListener {
            if (viewModel != null) {
                startActivity(Intent(this, MyNotificationActivity::class.java))
            }
        }
        findViewById<LinearLayout>(ResourceIds.layoutJobcardList).setOnClickListener {
            if (viewModel != null) {
                val listIntent = Intent(this, MainActivity::class.java)
                listIntent.putExtra("keyFlagJobcardList", true)
                startActivity(listIntent)
            }
        }
        findViewById<LinearLayout>(ResourceIds.layoutDrivableAdvice).setOnClickListener {
            // The submit listener is set on RegVinDialog before the dialog is shown and is set
            // again on every tap. Network availability is checked when the user submits, not when
            // the tile is tapped.
            RegVinDialog.setOnSubmitListener { regNo, vinNo ->
                if (isConnectedToNetwork()) {
                    val bundle = Bundle()
                    bundle.putString("regNo", regNo)
                    bundle.putString("vinNo", vinNo)
                    if (viewModel != null) {
                        val adviceIntent = Intent(this, DrivableAdviceActivity::class.java)
                        adviceIntent.putExtras(bundle)
                        startActivity(adviceIntent)
                    }
                } else {
                    showToast(getString(R.string.no_internet))
                }
            }
            supportFragmentManager.showDialogFragment(RegVinDialog.newInstance())
        }
        findViewById<LinearLayout>(ResourceIds.layoutVehicleHistory).setOnClickListener {
            // Same pattern as the drivable advice tile: the callback is set first, the dialog is
            // shown, and the network is checked when a registration number is returned.
            EnterVehicleNoDialog.setCallback { regNo ->
                if (isConnectedToNetwork()) {
                    if (viewModel != null) {
                        val historyIntent = Intent(this, VehicleHistory::class.java)
                        historyIntent.putExtra("keyRegNo", regNo)
                        startActivity(historyIntent)
                    }
                } else {
                    showToast(getString(R.string.no_internet))
                }
            }
            supportFragmentManager.showDialogFragment(EnterVehicleNoDialog.newInstance())
        }
        findViewById<AppCompatImageButton>(ResourceIds.btnSendLink).setOnClickListener {
            showExitDialog()
        }
        findViewById<AppCompatImageButton>(ResourceIds.btnApprovalStatus).setOnClickListener {
            if (viewModel != null) {
                startActivity(Intent(this, ApprovalStatusDashActivity::class.java))
            }
        }
        findViewById<AppCompatImageButton>(ResourceIds.btnJobCardDetail).setOnClickListener {
            if (viewModel != null) {
                startActivity(Intent(this, JobCardDescriptionDetail::class.java))
            }
        }
        findViewById<ImageButton>(ResourceIds.btnLogout).setOnClickListener {
            Constants.callLogout(this)
        }
        findViewById<LinearLayout>(ResourceIds.layoutSuzukiConnect).setOnClickListener {
            if (viewModel != null) {
                startActivity(Intent(this, SuzukiConnectRequestActivity::class.java))
            }
        }
    }

    /**
     * parseActivityResult returns null for results that IntentIntegrator did not start, and
     * contents is null when the scan is cancelled. Only the text before the first "-" is used:
     * "ABC123-XYZ" yields "ABC123", and text with no "-" is used whole.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null && scanResult.contents != null) {
            val registation = scanResult.contents.split("-").toTypedArray()
            if (registation.isNotEmpty()) {
                processScannedCode(registation[0])
            }
        }
    }

    /**
     * super is not called, so back never closes the screen directly; it always shows a
     * non-cancelable ExitConfirmDialog.
     */
    override fun onBackPressed() {
        val dialog: Dialog = ExitConfirmDialog(this)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The order matters here. The fields and viewModel are set before initViews and the fetches,
     * the receiver is registered before the launch extras are handled, and the feed is loaded
     * before resetAppState is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_servicetimes_dash)
        val sharedPreferences = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
        preferenceHelper = SharedPreferenceHelper(this)
        userId = sharedPreferences.getString("user_id", "")
        dealerMapCode = sharedPreferences.getString("dealerMapCode", "")
        locationCode = sharedPreferences.getString("locationCode", "")
        designation = sharedPreferences.getString("designation", "")
        viewModel = ViewModelProviders.of(this).get(
            ServiceViewModel2::class.java
        )
        initViews()
        if (!sharedPreferences.getBoolean("deviceInfoUpdated", false)) {
            registerDeviceInfo()
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(messageReceiver, IntentFilter("service-times-event"))
        val extras = intent.extras
        // With "keyPostId", category "1" or "4" opens that post in ServiceNewsDetailsActivity. Any
        // other category, including a missing one, fetches the flash file feed instead.
        // "keyDisplayFlash" is checked only when "keyPostId" is absent.
        if (extras != null) if (extras.containsKey("keyPostId")) {
            val category = extras.getString("keyCategoryId")
            if (category == "1" || category == "4") {
                val postId = extras.getString("keyPostId")
                if (viewModel != null) {
                    val newsDetailIntent =
                        Intent(this, ServiceNewsDetailsActivity::class.java)
                    newsDetailIntent.putExtra("keyPostId", postId)
                    startActivity(newsDetailIntent)
                }
            } else {
                fetchFileFeed()
            }
        } else if (extras.containsKey("keyDisplayFlash")) {
            if (extras.getBoolean("keyDisplayFlash", false)) {
                fetchFileFeed()
            }
        }
        // The service-times feed loads on every creation, whatever the extras contain.
        fetchServiceTimes()
        if (viewModel != null) {
            viewModel!!.resetAppState()
        }
    }

    /**
     * Pairs with the registration in onCreate, so broadcasts stop reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
    }

    /**
     * Only rclType 2 is handled. A null model sends the whole result list as JSON to
     * ServiceNewsActivity, and a non-null model must be a DataItem, whose JSON opens
     * ServiceNewsDetailsActivity. Other types throw at the cast.
     */
    override fun onRecyclerClicked(rclType: Int?, model: Any?) {
        if (rclType != null) if (rclType == 2) {
            val json: String?
            val intent: Intent
            if (model == null) {
                if (viewModel != null) {
                    json = Gson().toJson(result)
                    intent = Intent(this, ServiceNewsActivity::class.java)
                } else {
                    return
                }
            } else {
                val item = model as DataItem
                if (viewModel != null) {
                    json = Gson().toJson(item)
                    intent = Intent(this, ServiceNewsDetailsActivity::class.java)
                } else {
                    return
                }
            }
            // Both targets read the payload from the same "keyModelJson" extra. Gson writes a
            // result that is still null as the text "null".
            intent.putExtra("keyModelJson", json)
            startActivity(intent)
        }
    }

    /**
     * Adds nothing beyond the superclass behavior; the feed is not refreshed on resume, only on
     * creation and on broadcasts.
     */
    override fun onResume() {
        super.onResume()
    }
}
