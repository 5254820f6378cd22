/*
 * Shows a dialog that looks up the contact numbers recorded for a vehicle registration entry and
 * sends a link to one chosen number. A lookup fills the car user and customer number fields, and
 * it enables their radio buttons only when the server returns a value. Sending runs two requests
 * in sequence. The long link is built from the user id, the registration number and the dealer map
 * code, and it is shortened first. Only a successful short link is passed to the send request.
 * Each request shows the shared progress dialog on subscribe and hides it before its result
 * handler runs. Every outcome is reported through showAlert, which can also close this dialog.
 */
package `in`.mtab.android.marutisuzuki.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.model.CustomerContactModel
import `in`.mtab.android.marutisuzuki.model.CustomerContactRequestModel
import `in`.mtab.android.marutisuzuki.model.SendLinkRequestModel
import `in`.mtab.android.marutisuzuki.model.SendLinkResponseModel
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import `in`.mtab.android.marutisuzuki.retrofit.Post
import `in`.mtab.android.marutisuzuki.retrofit.data_model.ShortenedUrRequest
import `in`.mtab.android.marutisuzuki.retrofit.data_model.ShortenedUrResponse
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.doit_yourself.PasswordMaskTransformation

/**
 * Reads the user id from shared preferences once, at construction, so a value saved later is not
 * seen until a new instance is made. A non-empty registerNo prefills a field and triggers an
 * immediate lookup.
 */
class SendLinkDialog(val activity: Activity, private val registerNo: String) : AlertDialog(activity) {

    val dialogLayout: View
    /**
     * Falls back to an empty string when no user id is stored; it is sent with every lookup and
     * send request.
     */
    private var userId: String?
    lateinit var progressDialog: ProgressDialog

    init {
        dialogLayout = layoutInflater.inflate(R.layout.dialog_send_link, null)
        val sharedPref = activity.getSharedPreferences(
            "MarutiSuzuki",
            Context.MODE_PRIVATE
        )
        userId = sharedPref.getString("user_id", "")
        setView(dialogLayout)

        // Must run before initListeners. With a non-empty registerNo, that method starts a lookup
        // whose subscribe callback shows progressDialog, and the lateinit property would throw if
        // it were still unset.
        setupProgressDialog()
        initListeners()
    }

    /**
     * initialize all the listeners used in the dialog layout
     */
    private fun initListeners() {
        dialogLayout.findViewById<ImageButton>(ResourceIds.ibClose).setOnClickListener { view -> onCloseClicked(view) }
        dialogLayout.findViewById<TextView>(R.id.btSendLink).setOnClickListener { view -> onSendClicked(view) }
        dialogLayout.findViewById<ImageButton>(ResourceIds.ibCheck).setOnClickListener { view -> onCheckClicked(view) }
        // Each radio listener checks its own button and clears the other two, so only one number
        // source stays selected. The clearing calls re-enter the other listeners with false, which
        // they ignore, so the calls do not loop.
        dialogLayout.findViewById<RadioButton>(ResourceIds.rbCarUserNumber).setOnCheckedChangeListener{button, isChecked -> onRegRadioChecked(button, isChecked)}
        dialogLayout.findViewById<RadioButton>(ResourceIds.rbCustomerNumber).setOnCheckedChangeListener{button, isChecked -> onOwnerRadioChecked(button, isChecked)}
        dialogLayout.findViewById<RadioButton>(ResourceIds.rbOtherNumber).setOnCheckedChangeListener{button, isChecked -> onCustomerRadioChecked(button, isChecked)}

        // An empty registerNo means the dialog opens blank and waits for the check button.
        if (!TextUtils.isEmpty(registerNo)) {
            dialogLayout.findViewById<EditText>(R.id.etEnterVehRegNo).setText(registerNo)
            fetchCustomerContacts(CustomerContactRequestModel(userId, registerNo, ""))
        }
    }

    /**
     * clicking listener for the close button in the dialog, dismisses the dialog
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * clicking listener for check button in the dialog, fetches contact details then autofill
     * the respective edittexts with the fetched contact details
     */
    private fun onCheckClicked(view: View) {
        val registerNo = dialogLayout.findViewById<EditText>(ResourceIds.etRegNo).text.toString().trim()
        if (!TextUtils.isEmpty(registerNo)) {
            // entries longer than 14 characters without "TEMP" are sent as the other identifier instead of the reg no.
            if (registerNo.length <= 14 || registerNo.contains("TEMP")) {
                fetchCustomerContacts(CustomerContactRequestModel(userId, registerNo, ""))
            } else {
                fetchCustomerContacts(CustomerContactRequestModel(userId, "", registerNo))
            }
        } else {
            showAlert(activity.resources.getString(R.string.error_enter_reg_no), false)
        }
    }

    private fun onRegRadioChecked(button: CompoundButton, hasFocus: Boolean) {
        if (hasFocus) {
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbCarUserNumber).isChecked = true
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbCustomerNumber).isChecked = false
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbOtherNumber).isChecked = false
        }
    }

    private fun onOwnerRadioChecked(button: CompoundButton, hasFocus: Boolean) {
        if (hasFocus) {
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbCustomerNumber).isChecked = true
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbCarUserNumber).isChecked = false
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbOtherNumber).isChecked = false
        }
    }

    private fun onCustomerRadioChecked(button: CompoundButton, hasFocus: Boolean) {
        if (hasFocus) {
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbOtherNumber).isChecked = true
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbCarUserNumber).isChecked = false
            dialogLayout.findViewById<RadioButton>(ResourceIds.rbCustomerNumber).isChecked = false
        }
    }

    /**
     * setup the progress bar to be shown when retrofit calls are made which might take time to
     * fetch the response
     */
    private fun setupProgressDialog() {
        // Shared by all three request chains; it is non-cancelable, so the user cannot dismiss it
        // while a request is running.
        progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("Please wait..")
        progressDialog.setCancelable(false)
    }

    /**
     * The lint suppression covers the Disposable returned by subscribe, which is not kept.
     */
    @SuppressLint("CheckResult")
    private fun fetchCustomerContacts(model: CustomerContactRequestModel) {
        // Runs the call on the io scheduler and delivers on the main thread. doOnNext and
        // doOnError run before the subscribe handlers, so the progress dialog is already hidden
        // when onContactsResult or onContactsFailed updates the view.
        ApiClients.getDoItYSRetrofitClient()
            .create(Post::class.java)
            .getCustomerContacts(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::onContactsStart)
            .doOnNext(this::onContactsLoaded)
            .doOnError(this::onContactsError)
            .subscribe(this::onContactsResult, this::onContactsFailed)
    }

    private fun onContactsStart(disposable: Disposable) {
        progressDialog.show()
    }

    private fun onContactsLoaded(response: CustomerContactModel) {
        progressDialog.dismiss()
    }

    private fun onContactsError(throwable: Throwable) {
        progressDialog.dismiss()
    }

    private fun onContactsResult(model: CustomerContactModel?) {
        // Only the first result entry is used. A response with another code, or with an empty
        // result list, falls through to the server-message alert, which closes the whole dialog on
        // Ok.
        if (model != null && model.code == "200" && model.result.size > 0) {
            val ownerPhoneNumber = model.result[0].PO_CAR_USER_NUM
            if (!TextUtils.isEmpty(ownerPhoneNumber)) {
                dialogLayout.findViewById<EditText>(ResourceIds.etCarUserNumber).setText(ownerPhoneNumber)
                // The transformation changes only how the number is displayed. The field text
                // keeps the full value, which onSendClicked reads when sending.
                dialogLayout.findViewById<EditText>(ResourceIds.etCarUserNumber)
                    .setTransformationMethod(PasswordMaskTransformation())
                dialogLayout.findViewById<RadioButton>(ResourceIds.rbCarUserNumber).isEnabled = true
            } else {
                // Clearing, unchecking and disabling together keep a blank number from being
                // picked as the send target.
                dialogLayout.findViewById<EditText>(ResourceIds.etCarUserNumber).setText("")
                dialogLayout.findViewById<RadioButton>(ResourceIds.rbCarUserNumber).isChecked = false
                dialogLayout.findViewById<RadioButton>(ResourceIds.rbCarUserNumber).isEnabled = false
            }

            val customerPhoneNumber = model.result[0].PO_CUST_MOBILE_NUM
            if (!TextUtils.isEmpty(customerPhoneNumber)) {
                dialogLayout.findViewById<EditText>(ResourceIds.etCustomerNumber).setText(customerPhoneNumber)
                dialogLayout.findViewById<EditText>(ResourceIds.etCustomerNumber)
                    .setTransformationMethod(PasswordMaskTransformation())
                dialogLayout.findViewById<RadioButton>(ResourceIds.rbCustomerNumber).isEnabled = true
            } else {
                dialogLayout.findViewById<EditText>(ResourceIds.etCustomerNumber).setText("")
                dialogLayout.findViewById<RadioButton>(ResourceIds.rbCustomerNumber).isChecked = false
                dialogLayout.findViewById<RadioButton>(ResourceIds.rbCustomerNumber).isEnabled = false
            }
        } else {
            showAlert(model!!.message, true)
        }
    }

    /**
     * If the throwable has no message, showAlert shows nothing and the dialog stays open.
     */
    private fun onContactsFailed(throwable: Throwable) {
        throwable.printStackTrace()
        Log.e("message", Unit.toString())
        showAlert(throwable.message, true)
    }

    /**
     * on clicking send button in the dialog layout first request for shortened version of the url is
     * made and then on receiving that response the actual retrofit call is made to send the link
     * to the given mobile number
     */
    private fun onSendClicked(view: View) {
        //get the reg no. entered by the user
        val regNo = findViewById<EditText>(ResourceIds.etRegNo)!!.text.toString()
        // Reads the field through the dialog's own findViewById. An empty entry stops here with an
        // alert that leaves the dialog open for correction.
        if (!TextUtils.isEmpty(regNo)) {

            //make request for the retrofit call for sending the formed url to user's mobile number
            val sharedPref = activity.getSharedPreferences(
                "MarutiSuzuki",
                Context.MODE_PRIVATE
            )
            // A missing dealer map code becomes an empty string and is still passed into the link.
            val mapCode = sharedPref.getString("dealerMapCode", "")

            // The long link combines the user id, the trimmed registration number and the map
            // code. It goes onward only if a mobile number is present.
            val longUrl = Constants.getDIY_SendLink(userId, regNo.trim(), mapCode)

            //fetch the mobile number of the customer
            val id: Int;
            // Checks run in order: car user, then customer, then anything else. With neither of
            // the first two checked, the other-number field is used, even if its radio is
            // unchecked.
            if (dialogLayout.findViewById<RadioButton>(ResourceIds.rbCarUserNumber).isChecked)
                id = ResourceIds.etCarUserNumber
            else if (dialogLayout.findViewById<RadioButton>(ResourceIds.rbCustomerNumber).isChecked)
                id = ResourceIds.etCustomerNumber
            else id = ResourceIds.etOtherNumber
            val mobileNumber = dialogLayout.findViewById<EditText>(id).text.toString()
            if (!TextUtils.isEmpty(mobileNumber)) {
                requestShortUrl(longUrl, mobileNumber)
            } else {
                showAlert(activity.resources.getString(R.string.error_enter_mob_no), false)
            }
        } else {
            showAlert(activity.resources.getString(R.string.error_enter_reg_no), false)
        }
    }

    /**
     * request for the link shortening to get a shorter url
     */
    @SuppressLint("CheckResult")
    private fun requestShortUrl(longUrl: String, mobileNumber: String) {
        val request = ShortenedUrRequest(longUrl)
        // The shortening request goes to a different client from the one used by the lookup and
        // send calls.
        ApiClients.getCmsRetrofitClient()
            .create(Post::class.java)
            .getTinyUrl(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::onShortUrlStart)
            .doOnNext(this::onShortUrlLoaded)
            .doOnError(this::onShortUrlError)
            .subscribe({ this.onShortUrlResult(mobileNumber, it)}, this::onShortUrlFailed)
    }

    private fun onShortUrlStart(disposable: Disposable) {
        progressDialog.show()
    }

    private fun onShortUrlLoaded(response: ShortenedUrResponse) {
        progressDialog.dismiss()
    }

    private fun onShortUrlError(throwable: Throwable) {
        progressDialog.dismiss()
    }

    private fun onShortUrlResult(mobileNumber: String, url: ShortenedUrResponse?) {
        if (url != null) {
            // Only the exact message Success continues. Any other message is shown and closes the
            // dialog on Ok. A null body shows the generic api_error text instead.
            if (url.message == "Success") {
                // The registration number is read again from the field here and trimmed, matching
                // the trimmed value placed in the long link.
                val regNo = findViewById<EditText>(ResourceIds.etRegNo)!!.text.toString().trim()
                val shortenedUrl = url.shortenedUrl

                // make request for sending the generated url to the mobile number
                sendLink(SendLinkRequestModel(userId, regNo, mobileNumber, shortenedUrl))
            } else {
                showAlert(url.message, true)
            }
        } else {
            showAlert(activity.resources.getString(R.string.api_error), true)
        }
    }

    /**
     * Same handling as onContactsFailed; the send request is never started on this path.
     */
    private fun onShortUrlFailed(throwable: Throwable) {
        throwable.printStackTrace()
        Log.e("message", Unit.toString())
        showAlert(throwable.message, true)
    }

    /**
     * retrofit call to send the generated url(doityourself) tyo the mobile number of customer
     */
    @SuppressLint("CheckResult")
    private fun sendLink(model: SendLinkRequestModel) {
        // Last step of the send chain. Its subscribe triggers onSendLinkStart, which shows the
        // progress dialog again after onShortUrlLoaded hid it.
        ApiClients.getDoItYSRetrofitClient()
            .create(Post::class.java)
            .sendCustomerLink(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::onSendLinkStart)
            .doOnNext(this::onSendLinkLoaded)
            .doOnError(this::onSendLinkError)
            .subscribe(this::onSendLinkResult, this::onSendLinkFailed)
    }

    private fun onSendLinkStart(disposable: Disposable) {
        progressDialog.show()
    }

    private fun onSendLinkLoaded(response: SendLinkResponseModel) {
        progressDialog.dismiss()
    }

    private fun onSendLinkError(throwable: Throwable) {
        progressDialog.dismiss()
    }

    /**
     * Whatever the response code, the server message is displayed. A null body falls back to
     * api_error. In every case where a message is non-empty, Ok closes this dialog.
     */
    private fun onSendLinkResult(result: SendLinkResponseModel?) {
        var msg = ""
        if (result != null) {
            if (result.code == "200")
                msg = result.message
            else
                msg = result.message

        } else {
            msg = activity.resources.getString(R.string.api_error)
        }
        showAlert(msg, true)
    }

    private fun onSendLinkFailed(throwable: Throwable) {
        throwable.printStackTrace()
        Log.e("message", Unit.toString())
        showAlert(throwable.message, true)
    }

    private fun showAlert(message: String?, shouldDismiss: Boolean) {
        Log.i(message, "showAlertOk")
        // Null or empty messages are skipped entirely, so no alert appears and shouldDismiss has
        // no effect.
        if (!TextUtils.isEmpty(message)) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle("Alert")
            dialog.setMessage(message)
            // The Ok handler receives shouldDismiss, so input errors keep the dialog open for
            // correction while request outcomes close it.
            dialog.setPositiveButton("Ok") { dialog, which -> onAlertOkClicked(shouldDismiss, dialog, which) }
            dialog.show()
        }
    }

    /**
     * Dismisses this SendLinkDialog, not the alert; the alert closes itself because its positive
     * button was pressed.
     */
    private fun onAlertOkClicked(shouldDismiss: Boolean, dialog: DialogInterface, which: Int) {
        if (shouldDismiss)
            dismiss();
    }
}
