/*
 * Shows and edits one customer's contact details, which are held in the shared
 * HashUtils.screenMainHash map. On create it fills the fields from the map, puts "" for missing
 * contact keys, and posts the stored values to the modify-details service. A "0" reply goes
 * through handler message 1, which refills the fields and requests the city list; that reply fills
 * the spinner through message 2. Saving checks phone lengths, reformats the two dates and posts
 * the edited values; on success the server's values are written back to the map and shown through
 * message 3. All requests run through RxJava and are kept in one CompositeDisposable, and the
 * requestType and message fields carry state between callbacks and the handler.
 */
package in.mtab.android.marutisuzuki.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.VehicleHistory;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.CityDetail;
import in.mtab.android.marutisuzuki.retrofit.data_model.CitySavedDetail;
import in.mtab.android.marutisuzuki.retrofit.data_model.ModifyCustomerDetail;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.ValidationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerInfo extends Activity
{
    /**
     * Set to the application context in onCreate and used for the screen-switch intents and the
     * spinner adapter.
     */
    Context context;
    EditText customerIdField;
    EditText customerNameField;
	EditText addressField;
    EditText emailField;
    EditText phoneField;
    EditText workPhoneField;
    EditText mobileField;
    Spinner citySpinner;
    TextView infoView;
    TextView userNameView;
    TextView dealerNameView;
    /**
     * Read from shared preferences key "user_id", defaulting to "". It is shown in the header,
     * sent as the Emid argument of both detail requests, and passed to the city request.
     */
    String userId;
    String dealerCode;
    /**
     * Holds a single dialog that the modify, city and save chains show and dismiss. onCreate and
     * saveCustomerDetails each replace it with a new one.
     */
    ProgressDialog progressDialog;
    /**
     * Collects every request subscription so that onDestroy can cancel them all together.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set to "details", "city" or "saveDetail" before a request. Only handleResponse reads it, to
     * decide how to parse a raw reply.
     */
    String requestType;

    /**
     * Text for handler messages 0 and 3. Each sender sets it before queuing the message.
     */
    String message;

    String TAG = getClass().getName();

    /**
     * Parallel lists indexed by spinner position. Position 0 always holds the placeholder code "0"
     * with "Select City", and real cities start at position 1.
     */
    ArrayList<String> cityCodes;
    ArrayList<String> cityNames;
    /**
     * Spinner position to select when the list is filled; it stays 0 unless a city code matches
     * the stored one.
     */
    int selectedCityIndex = 0;
    /**
     * An empty value means the user picked no city, and saveCustomerDetails then sends the stored
     * citycode and citydesc.
     */
    String selectedCityCode = "";
    String selectedCityName = "";

    /**
     * An empty field is skipped. Otherwise a false result from ValidationUtil.validatePhone shows
     * an alert. The check only warns; it does not stop a save.
     */
    private void validatePhone() {
        Log.i(TAG, "validateEmail");
        String email = phoneField.getText().toString();
        if (!email.isEmpty()) {
            if (!ValidationUtil.validatePhone(email)) {
                showAlert("Please enter valid phone number");
            }
        }
    }

    /**
     * Same check as validatePhone, applied to the work phone field.
     */
    private void validateWorkPhone() {
        Log.i(TAG, "validateEmail");
        String email = workPhoneField.getText().toString();
        if (!email.isEmpty()) {
            if (!ValidationUtil.validatePhone(email)) {
                showAlert("Please enter valid phone number");
            }
        }
    }




    /**
     * ValidationUtil.validateEmail returns an error text, or null when the address is accepted;
     * that text is what the alert shows.
     */
    private void validateEmail() {
        Log.i(TAG, "validateEmail");
        String email = emailField.getText().toString();
        if (!email.isEmpty()) {
            String errorMsg = ValidationUtil.validateEmail(email);
            if (errorMsg != null) {
               showAlert(errorMsg);
            }
        }
    }

    /**
     * Works like validateEmail: a non-null text from ValidationUtil.validateMobile is shown as the
     * alert.
     */
    private void validateMobile() {
        Log.i(TAG, "validateMobile");
        String mobile = mobileField.getText().toString();
        if (!mobile.isEmpty()) {
            String errorMsg = ValidationUtil.validateMobile(mobile);
            if (errorMsg != null) {
                showAlert(errorMsg);
            }
        }
    }

    /**
     * The listener fires both when the field gains focus and when it loses it. Checking the
     * field's focus here means the email is validated only when the user leaves the field.
     */
    private void onEmailFocusChange(View v, boolean hasFocus) {
        if (!emailField.hasFocus()) {
            validateEmail();
        }
    }

    /**
     * Validates only when focus has left the phone field.
     */
    private void onPhoneFocusChange(View v, boolean hasFocus) {
        if (!phoneField.hasFocus()) {
            validatePhone();
        }
    }

    /**
     * Validates only when focus has left the work phone field.
     */
    private void onWorkPhoneFocusChange(View v, boolean hasFocus) {
        if (!workPhoneField.hasFocus()) {
            validateWorkPhone();
        }
    }

    /**
     * Validates only when focus has left the mobile field.
     */
    private void onMobileFocusChange(View v, boolean hasFocus) {
        if (!mobileField.hasFocus()) {
            validateMobile();
        }
    }

    /**
     * Runs on subscribe and reuses the dialog that saveCustomerDetails just created, changing only
     * its message.
     */
    private void showSaveLoading(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Runs when the save stream completes normally.
     */
    private void hideSaveLoading() throws Exception {
        progressDialog.dismiss();
    }

    private void hideSaveLoadingOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }
    /**
     * Status "0" copies the server's returned values into the map, so fillFields and other screens
     * read the saved data, then queues message 3. Any other status queues message 0 with the
     * server text. For example, S "1" with M "Invalid customer" shows that text in an alert.
     */
    private void handleSaveResponse(CitySavedDetail response) throws Exception {
        String success = response.getS();

        if (success.equalsIgnoreCase("0")) {

            Log.i("Success", "Details saved");

            HashUtils.screenMainHash.put("custName",response.getCN());

            HashUtils.screenMainHash.put("add1",response.getA1());
            HashUtils.screenMainHash.put("add2",response.getA2());
            HashUtils.screenMainHash.put("add3",response.getA3());
            HashUtils.screenMainHash.put("citycode",response.getCC());

            HashUtils.screenMainHash.put("citydesc",response.getCD());
            HashUtils.screenMainHash.put("eMail",response.getEM());
            HashUtils.screenMainHash.put("phone",response.getPH());
            HashUtils.screenMainHash.put("wPhone",response.getWP());
            HashUtils.screenMainHash.put("mob",response.getMO());
            HashUtils.screenMainHash.put("dob",response.getDB());
            HashUtils.screenMainHash.put("doa",response.getPD());

            message = response.getM();
            handler.sendEmptyMessage(3);
        } else if (success.equalsIgnoreCase("1")) {
            message = response.getM();
            handler.sendEmptyMessage(0);
        } else {
            message = response.getM();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Reached on a network or mapping failure, when there is no reply to read, so it shows a fixed
     * alert text instead of a server message.
     */
    private void handleSaveError(Throwable throwable) throws Exception {
        Log.e(TAG, String.valueOf(throwable.getMessage()));
        progressDialog.dismiss();
        showAlert("Unable to save details. Please try again");
    }

    /**
     * The sixteen arguments go to the save call unchanged and in order; saveCustomerDetails builds
     * them from the fields and the map.
     */
    @SuppressLint("CheckResult")
    public void submitSaveDetail(String CustId, String Emid, String Flag, String CN, String A1, String A2, String A3, String CC, String CD, String EM, String RM, String PH, String WP, String MO, String DB, String PD) {
        // The request runs off the main thread and results come back on the main thread, where the
        // dialog and views may be touched. The returned Disposable is kept so the call is
        // cancelled when the screen is destroyed.
        disposables.add(ApiClients.getRetrofitClient().create(Post.class).getEditableSavedetail(CustId, Emid, Flag, CN, A1, A2, A3, CC, CD, EM, RM, PH, WP, MO, DB, PD)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showSaveLoading(disposable))
                .doOnComplete(() -> hideSaveLoading())
                .doOnError(throwable -> hideSaveLoadingOnError(throwable))
                .subscribe(response -> handleSaveResponse(response), throwable -> handleSaveError(throwable)));
    }


    /**
     * Validates, converts and submits the form. Nothing is sent when the phone-length check fails.
     */
    public void saveCustomerDetails() {
        requestType = "saveDetail";

        // Each of the three phone fields must be empty or exactly 10 characters long. For example,
        // a phone of "98765" (5 characters) shows the toast, and no dialog or request follows.
        if ((!(phoneField.getText().length() == 10 || phoneField.getText().length() == 0))||(!(workPhoneField.getText().length() == 10 || workPhoneField.getText().length() == 0))||(!(mobileField.getText().length() == 10 || mobileField.getText().length() == 0))){
            Toast.makeText(this, "please eneter valid phone number", Toast.LENGTH_LONG).show();
        }else {

            // A fresh dialog is created for each save and replaces the field, so the save chain's
            // show and dismiss calls act on this one.
            progressDialog = ProgressDialog.show(this,"Loading..","");

            // Stored dates are read as "dd/MM/yyyy HH:mm:ss aa" and sent as "dd-MMM-yyyy HH:mm".
            // For example, "05/03/1990 00:00:00 AM" becomes "05-Mar-1990 00:00" under an English
            // default locale. The month abbreviation follows the device locale.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss aa",
                    Locale.getDefault());

            SimpleDateFormat expectedFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm",
                    Locale.getDefault());

            String dob ,doa;

            try {

                dob = expectedFormat.format(
                        format.parse(HashUtils.screenMainHash.get("dob").toString())
                );

                doa = expectedFormat.format(
                        format.parse(HashUtils.screenMainHash.get("doa").toString())
                );

            } catch (ParseException e) {

                e.printStackTrace();

                // If either date fails to parse, both are sent as stored, even one that
                // parsed.
                dob = HashUtils.screenMainHash.get("dob").toString();

                doa = HashUtils.screenMainHash.get("doa").toString();
            }


            // The address box shows add1, add2 and add3 joined. Unchanged, they are sent as stored;
            // edited, A1 takes the whole box and A2 and A3 are sent empty. The city is the spinner
            // choice, or the stored one when none is chosen. Flag "Y" marks a save and RM is always
            // empty.
            String address = addressField.getText().toString();
            // For example, with add1 "12 Main", add2 " Rd" and add3 "", a box reading "12 Main Rd"
            // counts as unchanged. Typing "14 Main Rd" sends A1 "14 Main Rd" with A2 and A3 empty.
            boolean addressEdited = !address.equals(HashUtils.screenMainHash.get("add1").toString() + HashUtils.screenMainHash.get("add2") + HashUtils.screenMainHash.get("add3"));
            // The customer id comes from the map, not from the id field on screen.
            submitSaveDetail(HashUtils.screenMainHash.get("custId").toString(),
                    userId,
                    "Y",
                    customerNameField.getText().toString(),
                    addressEdited ? address : HashUtils.screenMainHash.get("add1").toString(),
                    addressEdited ? "" : HashUtils.screenMainHash.get("add2").toString(),
                    addressEdited ? "" : HashUtils.screenMainHash.get("add3").toString(),
                    selectedCityCode.isEmpty() ? HashUtils.screenMainHash.get("citycode").toString() : selectedCityCode,
                    selectedCityCode.isEmpty() ? HashUtils.screenMainHash.get("citydesc").toString() : selectedCityName,
                    emailField.getText().toString(),
                    "",
                    phoneField.getText().toString(),
                    workPhoneField.getText().toString(),
                    mobileField.getText().toString(),
                    dob,
                    doa
            );

        }


    }

    /**
     * Wired from the layout; goes back the same way the system back key does.
     */
    public void onBackBtnClicked(View view) {
        super.onBackPressed();
    }


    /**
     * Clears the session data first, then clears the activity stack through Constants.
     */
    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(this);
    }



    /**
     * An empty message shows nothing. The message is also logged as the log tag.
     */
    public void showAlert(String message) {
        Log.i(message, "showAlertOk");
        if (!message.isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(message);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            alertDialog.show();
        }
    }

    /**
     * Runs when the city stream completes normally.
     */
    private void hideCityLoading() throws Exception {
        progressDialog.dismiss();
    }


    /**
     * Runs when the city stream fails, before logCityError.
     */
    private void hideCityLoadingOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Rebuilds both lists from scratch, starting with the placeholder. For status "0", each
     * CITYDTL entry is a map from city code to city name, and every key is appended. For example,
     * [{"C1":"Pune"},{"C2":"Nagpur"}] with a stored citycode of "c2" gives codes ["0","C1","C2"]
     * and selectedCityIndex 2. The i + 1 index matches the spinner position only while each entry
     * holds exactly one key. Any status other than "0" or "1" leaves just the placeholder and
     * sends nothing.
     */
    private void handleCityResponse(CityDetail response) throws Exception {
        cityCodes.clear();
        cityNames.clear();
        cityCodes.add("0");
        cityNames.add("Select City");

        String success = response.getS();
        if (success.equalsIgnoreCase("0")) {
            // Whenever the stored city code is present, this resets the selection to the
            // placeholder, so a code that matches no entry leaves position 0 chosen.
            if (HashUtils.screenMainHash.get("citycode").toString().isEmpty() || HashUtils.screenMainHash.get("citycode") != null) {
                selectedCityIndex = 0;
            }

            for (int i = 0; i < response.getCITYDTL().size(); i++) {
                for (String key : response.getCITYDTL().get(i).keySet()) {
                    cityCodes.add(key);
                    cityNames.add((response.getCITYDTL().get(i)).get(key));

                    if (key.equalsIgnoreCase(HashUtils.screenMainHash.get("citycode").toString())) {
                        selectedCityIndex = i + 1;
                    }
                }
            }

            // The spinner is filled by handler message 2, after both lists are complete.
            handler.sendEmptyMessage(2);
        } else if (success.equalsIgnoreCase("1")) {
            message = response.getM();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Only logs the error. The dialog has already been dismissed by the doOnError step.
     */
    private void logCityError(Throwable throwable) throws Exception {
        Log.e(TAG, String.valueOf(throwable.getMessage()));
    }
    /**
     * Reuses whatever dialog the field currently holds and shows it again.
     */
    private void showCityLoading(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }
    /**
     * Run from handler message 1 or from a modify reply with status "1". Its result reaches the
     * spinner through handleCityResponse.
     */
    @SuppressLint("CheckResult")
    public void loadCityDetails(String userId) {
        disposables.add(ApiClients.getRetrofitClient().create(Post.class).getCityDetails(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showCityLoading(disposable))
                .doOnComplete(() -> hideCityLoading())
                .doOnError(throwable -> hideCityLoadingOnError(throwable))
                .subscribe(response -> handleCityResponse(response), throwable -> logCityError(throwable)));
    }

    // 0: show the message, 1: refresh fields and load cities, 2: fill the city spinner, 3: details saved
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // The handler was built on the main thread during construction, so each message is queued
        // there and handled after the sending callback has returned.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Shows the stored message, then calls the onDetailsReady hook.
                case 0:
                    showAlert(message);
                    onDetailsReady();
                    break;

                // requestType is set before the city request starts, so a raw reply would be
                // parsed as a city list.
                case 1:
                    fillFields();
                    requestType = "city";
                    loadCityDetails(userId);
                    break;

                case 2:
                    populateCitySpinner();
                    break;

                // Builds the same Ok alert that showAlert does; -1 is
                // DialogInterface.BUTTON_POSITIVE. fillFields then shows the values that were just
                // saved into the map.
                case 3:
                    if (!message.isEmpty()) {
                        AlertDialog builder = new AlertDialog.Builder(CustomerInfo.this).create();
                        builder.setTitle("Alert");
                        builder.setMessage(message);
                        builder.setButton(-1, "Ok",
                                (dialog, which) -> dialog.dismiss());
                        builder.show();
                    }
                    fillFields();
                    break;

            }
        }
    };


    /**
     * Wired from the layout to the save button.
     */
    public void onSaveBtnClicked(View view) {
        saveCustomerDetails();
    }

    public void onCustInfoClicked(View view) {
    }

    /**
     * Opens VehicleInfo using the stored application context.
     */
    public void onVehInfoClicked(View view) {
        startActivity(new Intent(context, VehicleInfo.class));
    }

    public void onHistoryClicked(View view) {
        startActivity(new Intent(context, VehicleHistory.class));
    }

    /**
     * Does nothing unless screenestHash has an "Estimation" entry.
     */
    public void onEstClicked(View view) {
        if (HashUtils.screenestHash.get("Estimation") != null) {
            startActivity(new Intent(context, Estimation.class));
        }
    }

    public void onProSheetClicked(View view) {
        startActivity(new Intent(context, ProbingSheet.class));
    }

    /**
     * Empty hook called after fillFields and after an alert from message 0.
     */
    public void onDetailsReady() {

    }

    /**
     * Refreshes the address and contact fields from the map; the name, id and city are not changed
     * here.
     */
    @SuppressLint("SetTextI18n")
    public void fillFields() {

        addressField.setText((String) HashUtils.screenMainHash.get("add1"));
        addressField.setText((String) HashUtils.screenMainHash.get("add1") + HashUtils.screenMainHash.get("add2"));
        // Only this last call's text remains: add1, add2 and add3 joined with no separator. This
        // is the same string saveCustomerDetails compares against to detect an edited address.
        addressField.setText(HashUtils.screenMainHash.get("add1") + (String) HashUtils.screenMainHash.get("add2") + HashUtils.screenMainHash.get("add3"));
        emailField.setText((String) HashUtils.screenMainHash.get("eMail"));
        mobileField.setText((String) HashUtils.screenMainHash.get("mob"));
        phoneField.setText((String) HashUtils.screenMainHash.get("phone"));
        workPhoneField.setText((String) HashUtils.screenMainHash.get("wPhone"));
        onDetailsReady();
    }


    /**
     * Parses a raw JSON reply according to requestType, doing the same work as the three Rx
     * handlers. Every exception is logged, and the dialog is dismissed in all cases.
     */
    public void handleResponse(String success) {
        Log.i("success = ", success);

        try {

            // Cleared first, so a branch that sets no message leaves it empty.
            message = "";
            if (requestType.equalsIgnoreCase("details")) {
                JSONObject jsonObject = new JSONObject(success);

                String s = jsonObject.getString("S");
                String m = jsonObject.getString("M");

                if (!m.isEmpty()) {
                    showAlert(m);
                }

                if (s.equalsIgnoreCase("0")) {
                    handler.sendEmptyMessage(1);
                } else if (s.equalsIgnoreCase("1")) {
                    loadCityDetails(userId);
                    message = jsonObject.getString("M");
                    handler.sendEmptyMessage(0);
                }
            } else if (requestType.equalsIgnoreCase("city")) {
                JSONObject jsonObject = new JSONObject(success);
                cityCodes.clear();
                cityNames.clear();
                cityCodes.add("0");
                cityNames.add("Select City");
                // The value is thrown away, but getString throws when "M" is missing, so such a
                // reply ends in the catch.
                jsonObject.getString("M");
                String s = jsonObject.getString("S");
                if (s.equalsIgnoreCase("0")) {

                    if (HashUtils.screenMainHash.get("citycode").toString().isEmpty() || HashUtils.screenMainHash.get("citycode") != null) {
                        selectedCityIndex = 0;
                    }

                    JSONArray jsonArray = jsonObject.getJSONArray("CITYDTL");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Iterator<String> keys = object.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            cityCodes.add(key);
                            cityNames.add(object.getString(key));

                            if (key.equalsIgnoreCase(HashUtils.screenMainHash.get("citycode").toString())) {
                                selectedCityIndex = i + 1;
                            }
                        }
                    }

                    handler.sendEmptyMessage(2);
                } else if (s.equalsIgnoreCase("1")) {
                    message = jsonObject.getString("M");
                    handler.sendEmptyMessage(0);
                }
            } else if (requestType.equalsIgnoreCase("saveDetail")) {
                JSONObject jsonObject = new JSONObject(success);

                String s = jsonObject.getString("S");
                Log.i("success = ", success);
                if (s.equalsIgnoreCase("0")) {

                    Log.i("Success", "Details saved");

                    HashUtils.screenMainHash.put("custName",jsonObject.getString("CN"));

                    HashUtils.screenMainHash.put("add1",jsonObject.getString("A1"));
                    HashUtils.screenMainHash.put("add2",jsonObject.getString("A2"));
                    HashUtils.screenMainHash.put("add3",jsonObject.getString("A3"));
                    HashUtils.screenMainHash.put("citycode",jsonObject.getString("CC"));

                    HashUtils.screenMainHash.put("citydesc",jsonObject.getString("CD"));
                    HashUtils.screenMainHash.put("eMail",jsonObject.getString("EM"));
                    HashUtils.screenMainHash.put("phone",jsonObject.getString("PH"));
                    HashUtils.screenMainHash.put("wPhone",jsonObject.getString("WP"));
                    HashUtils.screenMainHash.put("mob",jsonObject.getString("MO"));
                    HashUtils.screenMainHash.put("dob",jsonObject.getString("DB"));
                    HashUtils.screenMainHash.put("doa",jsonObject.getString("PD"));

                    // Only this raw-reply path stores TC, under the key "recall".
                    HashUtils.screenMainHash.put("recall",jsonObject.getString("TC"));

                    message = jsonObject.getString("M");
                    handler.sendEmptyMessage(3);
                } else if (s.equalsIgnoreCase("1")) {
                    message = jsonObject.getString("M");
                    handler.sendEmptyMessage(0);
                } else
                {
                    message = jsonObject.getString("M");
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
            e.printStackTrace();
        } finally {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Reads the user from preferences, binds the views, fills them from the map, attaches focus
     * validation, then opens the dialog and sends the modify request.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_info_screen);

        Log.i(TAG, "Inside onCreate");

        // The application context outlives this screen, so it is the one kept for intents and the
        // adapter.
        context = getApplicationContext();
        SharedPreferences sharedPreferences = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "");
        dealerCode = sharedPreferences.getString("dealer", "");
        try {


            // Created before any request, because the city handlers clear and refill these lists.
            cityCodes = new ArrayList<String>();
            cityNames = new ArrayList<String>();

            userNameView = (TextView) findViewById(R.id.txtUserName);
            dealerNameView = (TextView) findViewById(R.id.txtDealerName);

            customerIdField = (EditText) findViewById(R.id.customer_id_et_custscreen);
            customerNameField = (EditText) findViewById(R.id.cust_name_et_custscreen);
            addressField = (EditText) findViewById(R.id.address_custscreen);
            emailField = (EditText) findViewById(R.id.email_id_custscreen);
            phoneField = (EditText) findViewById(R.id.phone_custscreen);
            workPhoneField = (EditText) findViewById(R.id.workphone_custscreen);
            mobileField = (EditText) findViewById(R.id.mobile_custscreen);
            citySpinner = (Spinner) findViewById(R.id.city_custscreen);

            infoView = (TextView) findViewById(R.id.information);

            // Hides the part-search control on this screen.
            findViewById(R.id.click_partsearch).setVisibility(View.GONE);

            infoView.setText("CUSTOMER INFORMATION");
            userNameView.setText(userId);
            dealerNameView.setText(dealerCode);
            // Each contact key missing from the map is set to "", so the toString calls in the
            // request below do not fail on these keys.
            if (HashUtils.screenMainHash.get("custId") != null) {
                customerIdField.setText((String) HashUtils.screenMainHash.get("custId"));
            } else {
                customerIdField.setText("");
                HashUtils.screenMainHash.put("custId", "");
            }
            if (HashUtils.screenMainHash.get("custName") != null) {
                customerNameField.setText((String) HashUtils.screenMainHash.get("custName"));
            } else {
                customerNameField.setText("");
                HashUtils.screenMainHash.put("custName", "");
            }
            // The address box is built up step by step. When add2 or add3 is absent, the box is
            // cleared even if earlier parts exist; fillFields sets the joined text later.
            if (HashUtils.screenMainHash.get("add1") != null) {
                addressField.setText((String) HashUtils.screenMainHash.get("add1"));
            } else {
                addressField.setText("");
                HashUtils.screenMainHash.put("add1", "");
            }
            if (HashUtils.screenMainHash.get("add2") != null) {
                addressField.setText((String) HashUtils.screenMainHash.get("add1") + (String)HashUtils.screenMainHash.get("add2"));
            } else {
                addressField.setText("");
                HashUtils.screenMainHash.put("add2", "");
            }
            if (HashUtils.screenMainHash.get("add3") != null) {
                addressField.setText((String) HashUtils.screenMainHash.get("add1") + (String)HashUtils.screenMainHash.get("add2") + (String)HashUtils.screenMainHash.get("add3"));
            } else {
                addressField.setText("");
                HashUtils.screenMainHash.put("add3", "");
            }

            if (HashUtils.screenMainHash.get("eMail") != null) {
                emailField.setText((String) HashUtils.screenMainHash.get("eMail"));
            } else {
                emailField.setText("");
                HashUtils.screenMainHash.put("eMail", "");
            }
            emailField.setOnFocusChangeListener((view, b) -> onEmailFocusChange(view, b));

            if (HashUtils.screenMainHash.get("phone") != null) {
                phoneField.setText((String) HashUtils.screenMainHash.get("phone"));
            } else {
                phoneField.setText("");
                HashUtils.screenMainHash.put("phone", "");
            }
            phoneField.setOnFocusChangeListener((view, b) -> onPhoneFocusChange(view, b));

            if (HashUtils.screenMainHash.get("wPhone") != null) {
                workPhoneField.setText((String) HashUtils.screenMainHash.get("wPhone"));
            } else {
                workPhoneField.setText("");
                HashUtils.screenMainHash.put("wPhone", "");
            }
            workPhoneField.setOnFocusChangeListener((view, b) -> onWorkPhoneFocusChange(view, b));

            if (HashUtils.screenMainHash.get("mob") != null) {
                mobileField.setText((String) HashUtils.screenMainHash.get("mob"));
            } else {
                mobileField.setText("");
                HashUtils.screenMainHash.put("mob", "");
            }
            mobileField.setOnFocusChangeListener((view, b) -> onMobileFocusChange(view, b));

            // Created before the request; showModifyLoading only changes its message and shows it
            // again.
            progressDialog = ProgressDialog.show(CustomerInfo.this, "Loading", "");

            // Marks the pending reply as a details reply for handleResponse.
            requestType = "details";

            // citycode, citydesc, dob and doa get no default above, so they must already be in the
            // map. A missing one throws here, before the request is sent. Flag is "" here, where
            // saveCustomerDetails sends "Y".
            submitModifyDetail(HashUtils.screenMainHash.get("custId").toString(),
                    userId,
                    "",
                    HashUtils.screenMainHash.get("custName").toString(),
                    HashUtils.screenMainHash.get("add1").toString(),
                    HashUtils.screenMainHash.get("add2").toString(),
                    HashUtils.screenMainHash.get("add3").toString(),
                    HashUtils.screenMainHash.get("citycode").toString(),
                    HashUtils.screenMainHash.get("citydesc").toString(),
                    HashUtils.screenMainHash.get("eMail").toString(),
                    "",
                    HashUtils.screenMainHash.get("phone").toString(),
                    HashUtils.screenMainHash.get("wPhone").toString(),
                    HashUtils.screenMainHash.get("mob").toString(),
                    HashUtils.screenMainHash.get("dob").toString(),
                    HashUtils.screenMainHash.get("doa").toString());

        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Like submitSaveDetail, but it calls the modify-details service and routes results to the
     * modify handlers.
     */
    @SuppressLint("CheckResult")
    public void submitModifyDetail(String CustId, String Emid, String Flag, String CN, String A1, String A2, String A3, String CC, String CD, String EM, String RM, String PH, String WP, String MO, String DB, String PD) {
        disposables.add(ApiClients.getRetrofitClient().create(Post.class).getNewModifyCustomerDetails
                (CustId, Emid, Flag, CN, A1, A2, A3, CC, CD, EM, RM, PH, WP, MO, DB, PD)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showModifyLoading(disposable))
                .doOnComplete(() -> hideModifyLoading())
                .doOnError(throwable -> hideModifyLoadingOnError(throwable))
                .subscribe(response -> handleModifyResponse(response), throwable -> handleModifyError(throwable)));
    }

    /**
     * Shows the dialog that onCreate created, with a new message.
     */
    private void showModifyLoading(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Runs when the modify stream completes normally.
     */
    private void hideModifyLoading() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Runs when the modify stream fails, before handleModifyError.
     */
    private void hideModifyLoadingOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * For example, S "0" with M "" shows nothing and queues message 1. S "0" with M "Updated"
     * first alerts "Updated". Statuses other than "0" and "1" only show the alert, if there is
     * one.
     */
    private void handleModifyResponse(ModifyCustomerDetail response) throws Exception {
        String s = response.getS();
        String m = response.getM();

        if (!m.isEmpty() && !s.equalsIgnoreCase("1")) {
            showAlert(m);
        }

        // Status "0" refreshes the fields and loads cities through message 1. For status "1" the
        // message is shown once, through message 0.
        if (s.equalsIgnoreCase("0")) {
            handler.sendEmptyMessage(1);
        } else if (s.equalsIgnoreCase("1")) {
            // requestType is set before the city request starts, as in handler message 1.
            requestType = "city";
            loadCityDetails(userId);
            message = response.getM();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Only logs the error and closes the dialog; the user sees no alert.
     */
    private void handleModifyError(Throwable throwable) throws Exception {
        Log.e(TAG, String.valueOf(throwable.getMessage()));
        progressDialog.dismiss();
    }

    /**
     * Builds a new adapter over cityNames on every call, then selects selectedCityIndex.
     */
    public void populateCitySpinner() {
        citySpinner.setPrompt(" ");
        ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.spinner_item_select, cityNames);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        citySpinner.setAdapter(adapter);
        citySpinner.setSelection(selectedCityIndex);

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it clears the choice and the save falls back
                // to the stored city. Other positions take the code and the name from the same
                // index in the parallel lists.
                if (position != 0) {
                    selectedCityCode = cityCodes.get(position);
                    selectedCityName = cityNames.get(position);
                } else {
                    selectedCityCode = "";
                    selectedCityName = "";
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Wired from the layout; logout is handled by Constants.
     */
    public void logoutMe(View view) {
        Constants.callLogout(this);
    }

    /**
     * Refreshes the four contact fields from the map each time the screen comes back, so values
     * put into the map while it was hidden are shown. Missing keys are set to "", as in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (HashUtils.screenMainHash.get("eMail") != null) {
            emailField.setText((String) HashUtils.screenMainHash.get("eMail"));
        } else {
            emailField.setText("");
            HashUtils.screenMainHash.put("eMail", "");
        }

        if (HashUtils.screenMainHash.get("phone") != null) {
            phoneField.setText((String) HashUtils.screenMainHash.get("phone"));
        } else {
            phoneField.setText("");
            HashUtils.screenMainHash.put("phone", "");
        }

        if (HashUtils.screenMainHash.get("wPhone") != null) {
            workPhoneField.setText((String) HashUtils.screenMainHash.get("wPhone"));
        } else {
            workPhoneField.setText("");
            HashUtils.screenMainHash.put("wPhone", "");
        }

        if (HashUtils.screenMainHash.get("mob") != null) {
            mobileField.setText((String) HashUtils.screenMainHash.get("mob"));
        } else {
            mobileField.setText("");
            HashUtils.screenMainHash.put("mob", "");
        }

    }

    /**
     * Cancels pending requests before teardown, so no callback touches the dialog or the views
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

}
