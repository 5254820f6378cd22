/*
 * Fetches a job card's invoice PDF and hands the downloaded file to the job card viewer. onCreate
 * sets up the view model, preferences and progress dialog, then init fills the header and hooks
 * the loading callback. fetchInvoicePdf then sends an encrypted request built from preferences and
 * the job card number. On success the returned server path is stored in filePath and the download
 * service is started. The receiver registered between onStart and onStop reacts to the three
 * download broadcasts and, on completion, opens ViewJobCardActivity and closes this screen.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.button.MaterialButton
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.dialogs.CodeConfirmDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData
import `in`.mtab.android.marutisuzuki.retrofit.data_model.JcInvoicePdf
import `in`.mtab.android.marutisuzuki.services.DownloadFiles
import `in`.mtab.android.marutisuzuki.utils.AESencrp
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.viewmodels.JobCardViewModel

class InvoicePdfActivity : AppCompatActivity() {

    private lateinit var viewModel: JobCardViewModel
    /**
     * Same "MarutiSuzuki" preferences file that init reads, kept for building the request.
     */
    lateinit var settings: SharedPreferences
    /**
     * Must be created before init, because the loading callback reads isShowing on it.
     */
    private lateinit var progressDialog: ProgressDialog

    private var jobCardNo: String? = null
    /**
     * Server path returned by fetchInvoicePdfUrl; the "~/" prefix is stripped before it is used.
     */
    private var filePath: String? = null
    /**
     * Device path of the downloaded file, taken from the completion broadcast.
     */
    private var localFilePath: String? = null
    private var jobCardDetails: ExistingJCData? = null


    /**
     * Reads user and dealer from preferences, takes the job card number from the parcelled
     * details, hides the four navigation buttons and wires the progress dialog to the view model's
     * loading flag.
     */
    private fun init() {

        val sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)

        val extractData = sharedPreferences.getString("user_id", "")
        val dealer = sharedPreferences.getString("dealer", "")


        // When the extra is absent, jobCardDetails and jobCardNo stay null and the header shows no
        // number.
        jobCardDetails = intent?.getParcelableExtra("jobCardDetails")
        jobCardNo = jobCardDetails?.JCNO

        findViewById<MaterialButton>(ResourceIds.vehicleInfoButton).visibility = View.INVISIBLE
        findViewById<MaterialButton>(ResourceIds.proSheetButton).visibility = View.INVISIBLE
        findViewById<MaterialButton>(ResourceIds.customerInfoButton).visibility = View.INVISIBLE
        findViewById<MaterialButton>(ResourceIds.historyButton).visibility = View.INVISIBLE

        findViewById<TextView>(ResourceIds.userIdText).text = extractData
        findViewById<TextView>(ResourceIds.dealerNameText).text = dealer
        findViewById<TextView>(ResourceIds.jobCardNoText).text = jobCardNo

        // True shows the dialog and false dismisses it. A new dialog is made only while none is
        // showing, so a dismiss always reaches the visible one.
        viewModel.setCallback {
            if (!progressDialog.isShowing) {
                progressDialog = ProgressDialog(this)
            }
            progressDialog.setMessage("Please wait...")
            progressDialog.setCancelable(false)
            if(it){
                progressDialog.show()
            }else{
                progressDialog.dismiss()
            }
        }
    }






    /**
     * Switches on the action name. Broadcasts with any other action, or with none, are ignored.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != null) {
                val action = intent.action
                action?.let {
                    when (it) {
                        "message_download_started" -> {
                            findViewById<ConstraintLayout>(ResourceIds.downloadProgressLayout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(ResourceIds.downloadStatusLayout).visibility = View.VISIBLE
                            findViewById<TextView>(ResourceIds.downloadStatusText).text =
                                resources.getString(R.string.downloading_files)
                        }
                        "message_download_complete" -> {
                            findViewById<ConstraintLayout>(ResourceIds.downloadProgressLayout).visibility = View.GONE
                            val filePath = intent.getStringExtra("filePath")
                            filePath?.let { path -> Log.v(this.javaClass.simpleName, path) }
                            localFilePath = intent.getStringExtra("filePath")
                            // Open the downloaded pdf in ViewJobCardActivity
                            val dataBundle = Bundle()
                            dataBundle.putString("localFilePath", localFilePath)
                            dataBundle.putString(
                                "filePath",
                                Constants.getCMSPath() + this@InvoicePdfActivity.filePath?.replace(Regex("~/"), "")
                            )
                            dataBundle.putString("jobCardNo", jobCardNo)
                            val intent = Intent(this@InvoicePdfActivity, ViewJobCardActivity::class.java)
                            intent.putExtras(dataBundle)
                            // Details go as a Parcelable alongside the bundle so the viewer gets
                            // the full job card, not just its number.
                            intent.putExtra("jobCardDetails", jobCardDetails)
                            startActivity(intent)
                            // Finishing removes this screen from the back stack, so going back
                            // skips it.
                            finish()
                        }
                        "message_download_error" -> {
                            findViewById<ConstraintLayout>(ResourceIds.downloadProgressLayout).visibility = View.GONE
                            val errorMsg = intent.getStringExtra("errorMessage")
                            // Without an "errorMessage" extra no dialog is shown; only the
                            // progress layout is hidden.
                            val errorDialog =
                                errorMsg?.let { SingleMessageDialog(this@InvoicePdfActivity, it, "M TAB") }
                            errorDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            errorDialog?.setCanceledOnTouchOutside(false)
                            errorDialog?.setCancelable(false)
                            errorDialog?.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from onStart and undone in onStop, so broadcasts sent while the activity is stopped
     * do not reach the receiver.
     */
    private fun registerDownloadReceiver() {
        val downloadFilter = IntentFilter()
        downloadFilter.addAction("message_download_started")
        downloadFilter.addAction("message_download_complete")
        downloadFilter.addAction("message_download_error")
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, downloadFilter)
    }

    /**
     * Each field is encrypted separately with AESencrp. A missing preference becomes an empty
     * string before encryption, and jobCardNo is passed as it is.
     */
    private fun buildInvoicePdfRequest(): JcInvoicePdf {
        val aes = AESencrp()
        val jcInvoicePdf = JcInvoicePdf()
        jcInvoicePdf.ParentGroup = aes.encrypt(settings.getString("parentGroup", ""))
        jcInvoicePdf.DealerMapCd = aes.encrypt(settings.getString("dealerMapCode", ""))
        jcInvoicePdf.LocCd = aes.encrypt(settings.getString("locationCode", ""))
        jcInvoicePdf.CompFa = aes.encrypt(settings.getString("CFA", ""))
        jcInvoicePdf.JobCardNo = aes.encrypt(jobCardNo)
        jcInvoicePdf.UserID = aes.encrypt(settings.getString("user_id", ""))
        return jcInvoicePdf
    }

    private fun showMessageDialog(message: String?) {
        val dialog = CodeConfirmDialog(this@InvoicePdfActivity, message, "M TAB")
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The file is named by prefixing the job card number, for example "Invoice_JC12". The URL path
     * has "~/" removed, as in the completion handler.
     */
    private fun startDownloadService() {
        startService(
            Intent(this@InvoicePdfActivity, DownloadFiles::class.java).putExtra("jobCardNo", "Invoice_$jobCardNo").putExtra(
                "filePathUrl", filePath?.replace(Regex("~/"), ""))
        )
    }

    /**
     * Order matters: the view model and progress dialog must exist before init registers its
     * callback, and init must set jobCardNo before fetchInvoicePdf builds the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_invoice)
        viewModel = ViewModelProviders.of(this).get(JobCardViewModel::class.java)
        settings =
            getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        progressDialog = ProgressDialog(this)
        init()
        fetchInvoicePdf()
    }

    /**
     * On success the path is stored before the service starts, because the completion handler
     * later reads it back. On failure the message appears in a non-cancelable confirmation dialog.
     */
    fun fetchInvoicePdf() {
        viewModel.fetchInvoicePdfUrl(
            buildInvoicePdfRequest(),
            {
                filePath = it
                startDownloadService()
            },
            {
                showMessageDialog(it)
            }
        )
    }

    override fun onStart() {
        super.onStart()
        registerDownloadReceiver()
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver)
    }

    /**--------------------------------------on click listener -----------------------------------------------------------------------**/
    fun onVehInfoClicked(view: View) {
    }

    fun onProSheetClicked(view: View) {
    }

    fun onCustInfoClicked(view: View) {
    }

    fun onHistoryClicked(view: View) {
    }

    /**
     * Session data is cleared before returning home, so the next flow starts without it.
     */
    fun onHomeButton(view: View) {
        Log.i("on Home", "onHomeBtnClicked");

        CustomerAndVehicle.clearAllSessionData()

        Constants.onHomePressClearAllActivity(this);
    }

    /**
     * Logout is handled entirely by the shared Constants helper.
     */
    fun logoutMe(view: View) {
        Constants.callLogout(this)
    }
}
