/*
 * Runs the pickup step of a job card. It loads pickup types, locations, drivers and MMS entries
 * from the server and lets the user pick a type, date, time, location, driver and remark. It then
 * sends the whole job card as an insert or, when an existing card is open, as an update. Loading
 * goes through loadPickUpDetails to handlePickUpResponse, which fills parallel code, value and
 * label lists and posts to uiHandler to build the views. Saving goes from Next to the confirm
 * dialog, saveEditableDetails, setDefaultHashValues and saveEnteredValues, then to
 * submitInsertDetails or submitJobCardUpdate, whose response onInsertionResult handles according
 * to pendingAction. Screen values are shared with other screens through the static maps in
 * HashUtils.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.model.EstimatedPromiseDateDataModel;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.model.PickUpBean;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCDetailsInsertion;
import in.mtab.android.marutisuzuki.retrofit.data_model.MMSNUMBER;
import in.mtab.android.marutisuzuki.retrofit.data_model.MMSNUMType;
import in.mtab.android.marutisuzuki.retrofit.data_model.MediaDetails;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.Estimation;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.AESencrp;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.GlobalVariables;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import in.mtab.android.marutisuzuki.utils.Utils;
import in.mtab.android.marutisuzuki.utils.ValidationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class PickUpDetails extends Activity {
    /**
     * Dealer code read from preferences in onCreate; in this class it is only shown in the header
     * view.
     */
    String dealerCode;
    /**
     * Message text from the last response that is not a success. uiHandler message 0 shows it in
     * an alert, so it must be set before that message is sent.
     */
    String serverMessage;

    /**
     * Starts null and is set to "freePickup" in onCreate before the load starts. onInsertionResult
     * synchronizes on it, so it must be non-null by the time a response arrives.
     */
    String pendingAction;
    int driverPos;
    int pickLocPos;


    /**
     * Date and time the picker dialogs open with. onCreate sets them to now, and the listeners and
     * formatPickUpDate overwrite them. pickMonth is zero-based as in Calendar, so January is 0.
     */
    private int pickYear, pickMonth, pickDay, pickHour, pickMinute;
    Button nextButton;
    Context appContext;
    CheckBox freePickupCheck;
    EditText pickDateText, pickTimeText, pickRemarkText;
    String labourAmt;
    String partAmt;
    Spinner pickTypeSpinner;
    Spinner mmsSpinner;
    AutoCompleteTextView pickLocView;
    AutoCompleteTextView driverView;
    TextView userNameView, dealerNameView;
    String regNo;
    /**
     * Kept state of this screen from an earlier visit, read from the pickHist entry of the pickup
     * hash. When it is non-null it takes precedence for the spinner positions, the location and
     * the driver. saveEnteredValues replaces it with a fresh bean.
     */
    PickUpBean pickUpBean;
    ProgressDialog progressDialog;
    /**
     * Code of the chosen driver and of the chosen location as picked from the lists; the values
     * that are sent go through selectedDriver and selectedPickLoc instead.
     */
    String driverCode = "";
    String pickLocCode = "";
    /**
     * Pickup types as three parallel lists: the same index gives the server code, its text and the
     * shown "code - text" label. After each load, index 0 holds the placeholder, so a real entry
     * has index 1 or more.
     */
    ArrayList<String> pickTypeCodes = new ArrayList<>();
    ArrayList<String> pickTypeValues = new ArrayList<>();
    ArrayList<String> pickTypeLabels = new ArrayList<>();

    /**
     * Same three-list layout for pickup locations; a location is matched and sent by its value,
     * not by its code.
     */
    ArrayList<String> pickLocCodes = new ArrayList<>();
    ArrayList<String> pickLocValues = new ArrayList<>();
    ArrayList<String> pickLocLabels = new ArrayList<>();

    /**
     * Same three-list layout for drivers; a driver is matched and sent by its code.
     */
    ArrayList<String> driverCodes = new ArrayList<>();
    ArrayList<String> driverValues = new ArrayList<>();
    ArrayList<String> driverLabels = new ArrayList<>();

    ArrayList<String> mmsValues = new ArrayList<>();
    /**
     * Labels shown in the MMS spinner: the placeholder, then the text of each MMS entry. The
     * chosen label text itself becomes selectedMms.
     */
    ArrayList<String> mmsLabels = new ArrayList<>();

    /**
     * Gets one empty string per load and no other entries; resetMmsSpinner uses it as the
     * spinner's list outside MMS mode.
     */
    ArrayList<String> mmsCodes = new ArrayList<>();

    String logTag = this.getClass().getName();
    String userId = "";


    String tempValue = "";
    String promiseDate = "";
    /**
     * These hold what is sent: the pickup type code, the location value, the driver code and the
     * MMS label. setDefaultHashValues copies them into pickData and empties location and driver
     * for type MMS.
     */
    String selectedPickType = "";
    String selectedPickLoc = "";
    String selectedDriver = "";
    String selectedMms = "";

    /**
     * Values from the job card being edited, taken from screenMainHashUpdate, and read only when
     * no pickHist state is kept.
     */
    String savedPickType = "";
    String savedRemark = "";
    String savedFreePickup = "";
    String savedPickDateTime = "";
    String savedMmsNum = "";
    String partStr = "",lbrStr = "";
    /**
     * Result of the last promise-date check made from the date dialog. It starts true, so a date
     * never picked through the dialog is not checked. saveEditableDetails refuses to send when it
     * is false and the date text is not blank.
     */
    Boolean dateValid = true;

    /**
     * Map handed to HashUtils as the pickup hash. It holds both the request fields put by
     * setDefaultHashValues and the pickHist bean put by saveEnteredValues, so both must write into
     * this same instance.
     */
    HashMap<String, Object> pickData = new HashMap<String, Object>();
    /**
     * Marker for MMS pickup types. A type whose code contains it is dropped when MMS is off, and a
     * label containing it locks the type spinner when MMS is on.
     */
    String mmsTypeKey = "MMS";
    /**
     * "CUS" when the customer approved the images in the confirm dialog, otherwise empty. An empty
     * value makes the fine photo count sent with the job card "0".
     */
    String approvalType = "";
    String spareText = "";

    /**
     * Static, so the list outlives one instance. onCreate replaces it with the stored recall list
     * from preferences when one exists.
     */
    static public ArrayList<RecallCQCarImage> recallImages = new ArrayList<>();


    /**
     * Job card data passed in the Details extra. It supplies the pickup values for
     * fillPickUpFields and the media, flags and ids for the save, and it is passed on to JobCard.
     */
    OpeningJobCardDetails jobCardDetails;


    SharedPreferenceHelper prefHelper = null;

    // Listener of the pickup date dialog
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // store the data in one string and set it to text
            pickYear = year;
            pickMonth = monthOfYear;
            pickDay = dayOfMonth;

            // The check compares against the promise date in screenMainHash. The text below is
            // still set when the check fails; the block happens only at save time.
            dateValid = isPromiseDateValid(pickYear, pickMonth, pickDay);
            // Written as day, month text from ValidationUtil and year, joined by dashes; the day
            // is not zero-padded, so day 5 is written as 5.
            pickDateText.setText(new StringBuilder().append(pickDay).append("-")
                    .append(ValidationUtil.getMonthOfYear(pickMonth)).append("-").append(pickYear));
        }
    };



    /**
     * Stores the picked time so that the time dialog and setDefaultHashValues read the same
     * values; the dialog is created in 24-hour mode.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // store the data in one string and set it to text
            pickHour = hourOfDay;
            pickMinute = minute;
            // Only the minute gets a leading zero: hour 9 and minute 5 show as 9:05, and 14 and 30
            // as 14:30; the hour stays unpadded.
            if (pickMinute < 10) {
                pickTimeText.setText(pickHour + ":0" + pickMinute);

            } else {
                pickTimeText.setText(pickHour + ":" + pickMinute);

            }
        }
    };

    /*Method called on failure to load pickup details */
    private void logLoadError(Throwable throwable) throws Exception {
        // Only logs. Dismissing the progress dialog on a failed load is done by the doOnError hook
        // in loadPickUpDetails, which runs before this consumer.
        Log.e(logTag, String.valueOf(throwable.getMessage()));
    }

    /* Methods to show and hide the progress dialog around server calls */

    private void showLoadingProgress(Disposable dis) throws Exception {
        // The show and hide helpers take a Disposable or Throwable they do not use, so that they
        // fit RxJava's doOnSubscribe, doOnComplete and doOnError as method references. They all
        // share the one progressDialog created in onCreate, so it must exist before any request
        // starts.
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideLoadingProgress() throws Exception {
        progressDialog.dismiss();
    }

    private void hideLoadingProgressOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void showSavingProgress(Disposable dis) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void showFetchProgress(Disposable dis) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideFetchProgress() throws Exception {
        progressDialog.dismiss();
    }

    private void hideFetchProgressOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }


    /*method to process details fetched from server */
    private void handlePickUpResponse(in.mtab.android.marutisuzuki.retrofit.data_model.PickUpDetails response) throws Exception {
        // Status "0" rebuilds the type, location, driver and MMS label lists from the response and
        // shows its message, if any. Status "1" stores the message and shows it through uiHandler.
        // Any other status is ignored. The lists are cleared first so that a repeated load does
        // not duplicate their entries.
        String statusCode = response.getS();
        if (statusCode.equalsIgnoreCase("0")) {
            String msg = response.getM();
            if (!msg.isEmpty()) {
                showOkAlert(msg);
            }
            pickTypeCodes.clear();
            pickTypeValues.clear();
            pickTypeLabels.clear();
            pickLocCodes.clear();
            pickLocValues.clear();
            pickLocLabels.clear();
            driverCodes.clear();
            driverValues.clear();
            driverLabels.clear();


            // The placeholder at index 0 has code and value "0", so an untouched field is
            // recognised by position 0 rather than by any server code.
            pickTypeCodes.add("0");
            pickTypeValues.add("0");
            pickTypeLabels.add("Select Pickup Type");

            // Each map in the type data may carry several entries, and every key becomes one
            // spinner entry in the map's iteration order. With MMS disabled, a key containing MMS,
            // such as MMS2, is dropped.
            for (HashMap<String, String> eachMap : response.getPT()) {
                Set<String >  keyset = eachMap.keySet();
                for (String key : keyset) {

                    if(!GlobalVariables.isMMSEnabled){
                        if(key.contains(mmsTypeKey)){
                            continue;
                        }else{
                            pickTypeCodes.add(key);
                            pickTypeValues.add(eachMap.get(key));
                            pickTypeLabels.add(key + " - " + eachMap.get(key));
                        }
                    }else{
                        pickTypeCodes.add(key);
                        pickTypeValues.add(eachMap.get(key));
                        pickTypeLabels.add(key + " - " + eachMap.get(key));
                    }
                }

            }
            pickLocCodes.add("0");
            pickLocValues.add("0");
            pickLocLabels.add("Select Pickup Loc.");

            // Locations and drivers are read the same way with no filtering; each label is "code -
            // value".
            for (HashMap<String, String> eachMap : response.getPL()) {
                Set<String> keyset = eachMap.keySet();
                for (String key : keyset) {
                    pickLocCodes.add(key);
                    pickLocValues.add(eachMap.get(key));
                    pickLocLabels.add(key + " - " + eachMap.get(key));
                }
            }
            driverCodes.add("0");
            driverValues.add("0");
            driverLabels.add("Select Driver");

            for (HashMap<String, String> eachMap : response.getDN()) {
                Set<String> keyset = eachMap.keySet();
                for (String key : keyset) {
                    driverCodes.add(key);
                    driverValues.add(eachMap.get(key));
                    driverLabels.add(key + " - " + eachMap.get(key));
                }
            }

            // mmsLabels is rebuilt with its placeholder, while mmsCodes only gains one more empty
            // entry. Response entry i ends up at spinner position i + 1.
            mmsLabels.clear();
            mmsLabels.add("Select MMS");
            mmsCodes.add("");
            for (int i = 0; i < response.getMMSNUM().size(); i++) {

                MMSNUMBER mmsData = response.getMMSNUM().get(i);
                mmsLabels.add(mmsData.getM());

            }

            // Message 1 builds the spinner and the two auto-complete fields. After 2000 ms,
            // fillPickUpFields then overwrites them with the job card's own date, time, type,
            // location and driver. Both run on the main thread, because the response is observed
            // there.
            uiHandler.sendEmptyMessage(1);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    fillPickUpFields();
                }
            }, 2000);

        } else if (statusCode.equalsIgnoreCase("1")) {
            // Status 1 carries no lists; a non-empty message is shown through uiHandler message 0,
            // and an empty one shows nothing.
            Log.i("Inside success = ", statusCode);
            serverMessage = response.getM();
            if (!serverMessage.isEmpty()) {
                uiHandler.sendEmptyMessage(0);
            }
        }
    }

    /* Handles the server response of the pickup data load and of the job card save */
    public void onInsertionResult(JCDetailsInsertion response) {
        try {
            // pendingAction decides how a response is read. "freePickup" is set in onCreate before
            // the lists are loaded, and "saveDetails" is set just before the insert or update
            // call. Any other value makes this method do nothing except dismiss the progress
            // dialog.
            synchronized (pendingAction) {
                String sCode = "";
                serverMessage = "";

                // Parses a list response the same way as handlePickUpResponse, except that there
                // is no delayed fill from the job card and MMS entries are read as MMSNUMType.
                if (pendingAction.equalsIgnoreCase("freePickup")) {
                    sCode = response.getS();
                    if (sCode.equalsIgnoreCase("0")) {
                        String msg = response.getM();
                        if (!msg.isEmpty()) {
                            showOkAlert(msg);
                        }
                        pickTypeCodes.clear();
                        pickTypeValues.clear();
                        pickTypeLabels.clear();
                        pickLocCodes.clear();
                        pickLocValues.clear();
                        pickLocLabels.clear();
                        driverCodes.clear();
                        driverValues.clear();
                        driverLabels.clear();


                        pickTypeCodes.add("0");
                        pickTypeValues.add("0");
                        pickTypeLabels.add("Select Pickup Type");


                        for (HashMap<String, String> eachMap : response.getPT()) {

                            for (String key : eachMap.keySet()) {

                                if(!GlobalVariables.isMMSEnabled){
                                    if(key.contains(mmsTypeKey)){
                                        continue;
                                    }else{
                                        pickTypeCodes.add(key);
                                        pickTypeValues.add(eachMap.get(key));
                                        pickTypeLabels.add(key + " - " + eachMap.get(key));
                                    }
                                }else{
                                    pickTypeCodes.add(key);
                                    pickTypeValues.add(eachMap.get(key));
                                    pickTypeLabels.add(key + " - " + eachMap.get(key));
                                }
                            }

                        }
                        pickLocCodes.add("0");
                        pickLocValues.add("0");
                        pickLocLabels.add("Select Pickup Loc.");

                        for (HashMap<String, String> eachMap : response.getPL()) {
                            Set<String> keyset = eachMap.keySet();
                            for (String key : keyset) {
                                pickLocCodes.add(key);
                                pickLocValues.add(eachMap.get(key));
                                pickLocLabels.add(key + " - " + eachMap.get(key));
                            }
                        }
                        driverCodes.add("0");
                        driverValues.add("0");
                        driverLabels.add("Select Driver");

                        for (HashMap<String, String> eachMap : response.getDN()) {
                            Set<String> keyset = eachMap.keySet();
                            for (String key : keyset) {
                                driverCodes.add(key);
                                driverValues.add(eachMap.get(key));
                                driverLabels.add(key + " - " + eachMap.get(key));
                            }
                        }
                        mmsLabels.clear();
                        mmsLabels.add("Select MMS");
                        mmsCodes.add("");
                        for (int i = 0; i < response.getMMSNUM().size(); i++) {


                            MMSNUMType mmsData = response.getMMSNUM().get(i);
                            mmsLabels.add(mmsData.getM());

                        }
                        uiHandler.sendEmptyMessage(1);
                    } else if (sCode.equalsIgnoreCase("1")) {
                        Log.i("Inside success = ", sCode);
                        serverMessage = response.getM();
                        if (!serverMessage.isEmpty()) {
                            uiHandler.sendEmptyMessage(0);
                        }
                    }
                } else if (pendingAction.equalsIgnoreCase("saveDetails")) {
                    sCode = response.getS();
                    Log.i("odoReading success = ", sCode);
                    // Status "0" after a save resets the shared wash choice in DemandAndRepairs.
                    // It then opens JobCard with the returned JB value, the message and the job
                    // card details, and finishes this screen so back does not return here.
                    if (sCode.equalsIgnoreCase("0")) {
                        Log.i("inside  = ", "If");
                        // selectedWashType -1 and empty lists mean no wash is chosen, so the next
                        // job card does not start with this one's wash.
                        DemandAndRepairs.selectedWashType = -1;
                        DemandAndRepairs.washTypeNames.clear();
                        DemandAndRepairs.washTypeCodes.clear();

                            // Both branches start JobCard with the same extras; whether PT is set
                            // does not change what happens here.
                            if (HashUtils.screenMainHashUpdate.get("PT") == null) {
                                String msg = response.getM();
                                Log.e(logTag, msg);
                                Intent jcIntent = new Intent(appContext,
                                        JobCard.class);
                                jcIntent.putExtra("JB", response.getJB());
                                jcIntent.putExtra("MSG", msg);
                                jcIntent.putExtra("Details", jobCardDetails);
                                startActivity(jcIntent);
                                finish();

                            } else {
                                String msg = response.getM();
                                Log.e(logTag, msg);
                                Intent jcIntent = new Intent(appContext,
                                        JobCard.class);
                                jcIntent.putExtra("JB", response.getJB());
                                jcIntent.putExtra("MSG", msg);
                                jcIntent.putExtra("Details", jobCardDetails);
                                startActivity(jcIntent);
                                finish();
                            }
                    } else if (sCode.equalsIgnoreCase("1")) {
                        Log.i("inside  = ", "IF Else");
                        serverMessage = response.getM();
                        if (!serverMessage.isEmpty()) {
                            uiHandler.sendEmptyMessage(0);
                        }
                    } else {
                        Log.i("inside  = ", "Else");
                        serverMessage = response.getM();
                        if (!serverMessage.isEmpty()) {
                            uiHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading the response is only logged; the finally block still
            // dismisses the progress dialog.
            if (e.getMessage() != null) {
                Log.e(logTag, e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // The request's own hooks may already have dismissed the dialog; the isShowing check
            // avoids dismissing it a second time.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Errors without a message are neither logged nor shown. One specific JSON parse message, for
     * path $.M, is replaced by a mobile-number message; any other message is shown as it is.
     */
    private void showInsertError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(logTag, throwable.getMessage());
            String error;
            if (throwable.getMessage().equalsIgnoreCase("Unterminated object at line 2 column 17 path $.M")) {
                error = "ORA-20111: Please Enter a valid Mobile Number";
            } else {
                error = throwable.getMessage();
            }
            showAlertDialog(error);
        }
    }

    /**
     * Same message mapping as showInsertError, used for the insert request without MMS data.
     */
    private void showSaveError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(logTag, throwable.getMessage());
            String error;
            if (throwable.getMessage().equalsIgnoreCase("Unterminated object at line 2 column 17 path $.M")) {
                error = "ORA-20111: Please Enter a valid Mobile Number";
            } else {
                error = throwable.getMessage();
            }
            showAlertDialog(error);
        }
    }

    /**
     * Dismiss helpers for the save and update requests; as with the show helpers, the argument
     * exists only to fit the RxJava hook signature.
     */
    private void hideSavingProgress() throws Exception {
        progressDialog.dismiss();
    }

    private void hideSavingProgressOnError(Throwable throwable) throws Exception {

        progressDialog.dismiss();
    }

    private void hideSubmitProgress() throws Exception {
        progressDialog.dismiss();
    }

    private void hideSubmitProgressOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void showSubmitProgress(Disposable dis) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * method where we check pickup appt date is less then promise date or not
     *
     * @param year  selected year
     * @param month selected month
     * @param day   selected day
     */
    private boolean isPromiseDateValid(int year, int month, int day) {
        // Reads promDate as day-month-year split on '-'. The month is a short month name in the
        // default locale, and the year is the first four characters of the third part, so a
        // trailing time is ignored. Returns false when the picked date is after the promise date;
        // the same day is allowed.
        promiseDate = HashUtils.screenMainHash.get("promDate").toString();
        ArrayList<String> monthofyearName = new ArrayList<String>(
                Arrays.asList(new DateFormatSymbols().getShortMonths()));
        String[] dateText = promiseDate.split("-");
        String sMonth = dateText[1].toLowerCase();
        sMonth = sMonth.substring(0, 1).toUpperCase() + sMonth.substring(1).toLowerCase();
        // pickMonth is zero-based like getShortMonths, so Mar gives 2. A name not found in the
        // locale gives -1, and then every date in the promise year counts as later.
        int mon = monthofyearName.indexOf(sMonth);
        boolean dateFlag = true;
        // Example with a promise date of 15-Mar-Y: 15 March Y passes, 16 March Y fails, February Y
        // passes, any April of Y fails, any day of Y-1 passes and any day of Y+1 fails.
        if (year == Integer.parseInt(dateText[2].trim().substring(0, 4))) {
            if (month == mon) {
                if (day > Integer.parseInt(dateText[0].trim())) {
                    dateFlag = false;
                }
            } else {
                if (month >= mon) {
                    dateFlag = false;
                }
            }
        } else if (year >= Integer.parseInt(dateText[2].trim().substring(0, 4))) {
            dateFlag = false;
        }
        return dateFlag;

    }

    /**
     * Bound to the looper of the thread that builds the activity. dispatchMessage is overridden,
     * so messages are handled here directly instead of through handleMessage. Each case reads
     * serverMessage and the lists as they are when the message runs, not when it was sent.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // 0 shows serverMessage; 1 builds the type spinner, the location field and the driver
            // field from the current lists. Other codes do nothing.
            switch (msg.what) {
                case 0:
                    showOkAlert(serverMessage);
                    break;
                case 1:
                    populatePickTypeSpinner();
                    populateLocationView();
                    populateDriverView();
                    break;
            }
        }
    };

    /**
     * Called when type MMS is chosen. It restores the MMS position from the kept state, if any.
     * The listener stores the chosen label text, not a code, and position 0 means none.
     */
    protected void populateMmsSpinner() {
        mmsSpinner.setPrompt("Select MMS ");

        ArrayAdapter<String> mmsSpinnerAdpater = new ArrayAdapter<String>(appContext, R.layout.spinner_item_select, mmsLabels);

        mmsSpinnerAdpater.setDropDownViewResource(R.layout.spinner_dropdown_value);
        mmsSpinner.setAdapter(mmsSpinnerAdpater);
        if (pickUpBean != null) {
            mmsSpinner.setSelection(pickUpBean.getMMSPosition());
        }
        if (HashUtils.screenMainHashUpdate.get("PT") != null) {
            if (pickUpBean != null) {

                mmsSpinner.setSelection(pickUpBean.getMMSPosition());
            } else {
                if(mmsValues.contains(savedMmsNum)){
                    int po = mmsValues.indexOf(savedMmsNum);
                    String value = mmsValues.get(po);
                    po = mmsValues.indexOf(value);
                    mmsSpinner.setSelection(po);
                }

            }
        }
        mmsSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long id) {
                        if (position != 0) {
                            selectedMms = mmsLabels.get(position);
                        } else {
                            selectedMms = "";
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * Fills the driver field and its drop down list
     */

    @SuppressLint("ClickableViewAccessibility")
    public void populateDriverView() {
        // Threshold 1 makes suggestions appear after one typed character. The kept state is
        // applied first; in edit mode without kept state, the driver code from PDR is looked up
        // instead.
        driverView.setThreshold(1);
        if (pickUpBean != null) {
            String position = pickUpBean.getPickDriverPosition();
            // The stored driver is a code looked up in driverCodes. An empty code, or one no
            // longer listed, clears the field. A listed one is shown and sent again.
            if (driverCodes.contains(position)) {
                int po = driverCodes.indexOf(position);
                driverView.setText(driverLabels.get(po));
                selectedDriver = position;

            } else {

                driverView.setText("");
            }

        }
        if (HashUtils.screenMainHashUpdate.get("PT") != null) {
            if (pickUpBean != null) {
                String position = pickUpBean.getPickDriverPosition();
                if (driverCodes.contains(position)) {
                    int po = driverCodes.indexOf(position);
                    driverView.setText(driverLabels.get(po));
                } else {
                    driverView.setText("");
                }
            } else {
                // selectedDriver here holds the PDR code set in onCreate. Index 0 is the
                // placeholder and -1 means not listed, so only a positive index is shown.
                if (selectedDriver != null) {
                    int po = driverCodes.indexOf(selectedDriver);
                    if (po > 0) {
                        String value = driverLabels.get(po);
                        driverView.setText(value);
                    }
                }
            }
        }
        // The adapter filters on the labels, so typing the start of the code or of a word in the
        // name narrows the list. onDriverSelected maps a pick back through the full lists.
        ArrayAdapter<String> driverSpinnerAdpater = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, driverLabels);
        driverSpinnerAdpater.setDropDownViewResource(R.layout.spinner_dropdown_value);
        driverView.setAdapter(driverSpinnerAdpater);
        // The touch listener opens the whole list on touch and returns false, so the field still
        // takes focus and the cursor as usual.
        driverView.setOnTouchListener((v, event) -> onDriverTouch(v, event));
        driverView.setOnItemClickListener((av, v, pos, id) -> onDriverSelected(av, v, pos, id));
    }


    /* Methods to handle user interactions */

    private boolean onDriverTouch(View view, MotionEvent event) {
        driverView.showDropDown();
        return false;
    }

    private void onDriverSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // The position is in the list as narrowed by the typed text, so the entry's own index is
        // taken from the full list of labels.
        position = driverLabels.indexOf(parentView.getItemAtPosition(position));
        // Example: with labels Select Driver, D1 - A and D2 - B, typing D2 leaves D2 - B at
        // position 0. indexOf maps it back to 2, so the code is D2. When two labels are equal, the
        // first one wins.
        selectedDriver = driverCodes.get(position);
        driverPos = driverLabels.indexOf(selectedDriver);
        driverCode = driverCodes.get(position);
        Log.v("driver name", selectedDriver);
        Log.v("driver pos", "" + driverLabels.indexOf(selectedDriver));
    }

    /**
     * Fills the pickup location field and its drop down list
     */

    @SuppressLint("ClickableViewAccessibility")
    public void populateLocationView() {
        // Works like populateDriverView, but the kept state, PL and the pick are all matched
        // against pickLocValues, so a location is identified by its value text.
        pickLocView.setThreshold(1);
        if (pickUpBean != null) {

            String position = pickUpBean.getPickLocPosition();
            // The stored location is a value looked up in pickLocValues, not a code. An empty
            // value, or one no longer listed, clears the field. A listed one is shown and sent
            // again.
            if (pickLocValues.contains(position)) {
                int po = pickLocValues.indexOf(position);
                pickLocView.setText(pickLocLabels.get(po));
                selectedPickLoc = position;

            } else {

                pickLocView.setText("");
            }

        }
        if (HashUtils.screenMainHashUpdate.get("PT") != null) {
            if (pickUpBean != null) {

                String position = pickUpBean.getPickLocPosition();
                if (pickLocValues.contains(position)) {
                    int po = pickLocValues.indexOf(position);
                    pickLocView.setText(pickLocLabels.get(po));

                } else {

                    pickLocView.setText("");
                }

            } else {
                if (selectedPickLoc != null) {
                    int po = pickLocValues.indexOf(selectedPickLoc);
                    if (po > 0) {
                        String value = pickLocLabels.get(po);
                        pickLocView.setText(value);
                    }
                }
            }
        }
        // Same filtering adapter as the driver field; onLocationSelected maps a filtered position
        // back to the full lists.
        ArrayAdapter<String> locSpinnerAdpater = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, pickLocLabels);
        locSpinnerAdpater.setDropDownViewResource(R.layout.spinner_dropdown_value);
        pickLocView.setAdapter(locSpinnerAdpater);
        pickLocView.setOnTouchListener((v, event) -> onLocationTouch(v, event));
        pickLocView.setOnItemClickListener((av, v, pos, id) -> onLocationSelected(av, v, pos, id));
    }

    private boolean onLocationTouch(View view, MotionEvent event) {
        pickLocView.showDropDown();
        return false;
    }

    private void onLocationSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // selectedPickLoc holds the location value, and that is what gets sent. pickLocCode holds
        // the code. The position is in the list as narrowed by the typed text, so the entry's own
        // index is taken from the full list of labels.
        position = pickLocLabels.indexOf(parentView.getItemAtPosition(position));
        // Example: with labels Select Pickup Loc., L1 - East and L2 - West, typing W leaves L2 -
        // West at position 0. indexOf gives 2, so selectedPickLoc is West and pickLocCode is L2.
        selectedPickLoc = pickLocValues.get(position);
        pickLocPos = pickLocValues.indexOf(selectedPickLoc);
        pickLocCode = pickLocCodes.get(position);
        Log.v("pickup name", selectedPickLoc);
        Log.v("pickup pos", "" + pickLocLabels.indexOf(selectedPickLoc));
    }

    /**
     * Formats a server date with the given pattern and stores its year, month and day
     *
     * @param pattern  Pattern of date
     * @param yourDate Date
     * @return formatted date, or an empty string
     */
    private String formatPickUpDate(String pattern, String yourDate) {
        // Parses yourDate as month/day/year with a 12-hour time and an AM/PM marker in the default
        // locale, then reformats it with pattern; 02:30:00 PM with HH:mm gives 14:30. It also
        // moves pickYear, pickMonth and pickDay to that date, so later dialogs open there. Empty
        // input or a parse failure returns "" and leaves those fields unchanged.
        String date = "";
        if (!TextUtils.isEmpty(yourDate)) {
            SimpleDateFormat initialFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault());
            SimpleDateFormat desiredFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Date yourCalendar = null;
            try {
                yourCalendar = initialFormat.parse(yourDate);
                date = desiredFormat.format(yourCalendar);
                Calendar cal = Calendar.getInstance();
                cal.setTime(yourCalendar);
                pickYear = cal.get(Calendar.YEAR);
                pickMonth = cal.get(Calendar.MONTH);
                pickDay = cal.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return date;


    }

    private byte[] readFileBytes(File file) {
        // Sizes both buffers to the file length cast to int. It reads until the buffer is full,
        // copying each later chunk into the still-unfilled tail. On an IOException the stack trace
        // is printed and the partly filled buffer is returned; the stream is closed in finally.
        byte[] buffer = new byte[(int) file.length()];
        byte[] temp = new byte[(int) file.length()];
        int offset = 0;
        int numRead = 0;
        FileInputStream ios = null;
        try {
            ios = new FileInputStream(file);
            offset = ios.read(buffer, 0, buffer.length);
            if (offset < buffer.length) {
                int pys = buffer.length - offset;
                while (pys > 0) {
                    numRead = ios.read(temp, 0, pys);
                    System.arraycopy(temp, 0, buffer, buffer.length - pys, numRead);
                    pys -= numRead;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (ios != null) {

                try {
                    ios.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }


    /**
     * method will set the fields of pickup details after get data from server at runtime on uihandler
     */
    private void fillPickUpFields() {

        // Runs 2 s after a load. Date and time both come from the job card's pickUpDate. Type,
        // driver and location are set only when the job card's values are in the current lists,
        // the driver by code and the location by value.
        pickDateText.setText(formatPickUpDate("dd-MMM-yyyy", jobCardDetails.pickUpDate));
        pickTimeText.setText(formatPickUpDate("HH:mm", jobCardDetails.pickUpDate));

        if (pickTypeCodes.contains(jobCardDetails.pDType)) {
            int index = pickTypeCodes.indexOf(jobCardDetails.pDType);
            pickTypeSpinner.setSelection(index);
        }
        if (driverCodes.contains(jobCardDetails.pickDriver)) {
            int index = driverCodes.indexOf(jobCardDetails.pickDriver);
            driverView.setText(driverLabels.get(index));
            selectedDriver = driverCodes.get(index);
        }
        if (pickLocValues.contains(jobCardDetails.pickAreaCode)) {
            int index = pickLocValues.indexOf(jobCardDetails.pickAreaCode);
            pickLocView.setText(pickLocLabels.get(index));
            selectedPickLoc = pickLocValues.get(index);

        }


    }

    public void onBackBtnClicked(View view) {
        Log.i(logTag, "onBackBtnClicked");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Saving first puts the current entries into the pickup hash as pickHist, which onCreate
        // reads back when this screen opens again.
        saveEnteredValues();
        super.onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are bound before the kept state is restored, and
        // progressDialog is created before loadPickUpDetails. jobCardDetails is read after the
        // request starts, but the response is delivered on the main thread, so it is handled only
        // after onCreate returns and jobCardDetails is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_up_details_activity);
        appContext = getApplicationContext();
        prefHelper = new SharedPreferenceHelper(PickUpDetails.this);
        Log.i(logTag, "Inside onCreate");
        Log.i("in oncreate", "PickUpDetails");
        nextButton = (Button) findViewById(R.id.btnNext);
        TextView tabLabel = (TextView) findViewById(R.id.tvDemandRepair);
        tabLabel.setBackgroundColor(Color.parseColor("#fbc45b"));
        tabLabel.setTextColor(Color.parseColor("#111111"));
        tabLabel = (TextView) findViewById(R.id.tvPickupDetials);
        tabLabel.setBackgroundColor(Color.parseColor("#ffffff"));
        tabLabel.setTextColor(Color.parseColor("#CC0000"));
        tabLabel.setText(Html.fromHtml("PICKUP DATE & TIME"));
        tabLabel = (TextView) findViewById(R.id.tvPickUpDateTime);
        tabLabel.setText(Html.fromHtml("PICKUP/DROP DATE TIME"));
        // Values left in preferences by earlier screens, with "0" for each missing one; labourAmt
        // and partAmt are sent unchanged with the insert.
        SharedPreferences preferences = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
        userId = preferences.getString("user_id", "0");
        dealerCode = preferences.getString("dealer", "0");
        labourAmt = preferences.getString("lbrAmt123", "0");
        partAmt = preferences.getString("partAmt", "0");
        Log.i("labour_values", "111" + labourAmt);
        Log.i("labour_values", "111" +partAmt);
      regNo = preferences.getString("regNo", "0");
        userNameView = (TextView) findViewById(R.id.txtUserName);
        dealerNameView = (TextView) findViewById(R.id.txtDealerName);
        userNameView.setText(userId);
        dealerNameView.setText(dealerCode);
        pickTypeSpinner = (Spinner) findViewById(R.id.pickup_type_spnr);
        pickLocView = (AutoCompleteTextView) findViewById(R.id.pickup_loc_ACTV);
        pickRemarkText = (EditText) findViewById(R.id.pickup_remark_et);
        freePickupCheck = (CheckBox) findViewById(R.id.free_pickup);
        pickDateText = (EditText) findViewById(R.id.date1_pickup_screen);
        pickTimeText = (EditText) findViewById(R.id.time_pickup_screen);
        driverView = (AutoCompleteTextView) findViewById(R.id.driver_name_ACTV);
        mmsSpinner = (Spinner) findViewById(R.id.spnMMS);
        pickRemarkText.setMaxEms(20);
        pickRemarkText.setWidth(20);
        Button regButton = (Button) findViewById(R.id.btnRegId);
        regButton.setText(regNo);
        try {
            Log.v(logTag, "Acme pickupDetail called0");
            // get the current date
            final Calendar calendar = Calendar.getInstance();
            // The dialogs open on the current date and time until a date is picked or
            // formatPickUpDate sets another one.
            pickYear = calendar.get(Calendar.YEAR);
            pickMonth = calendar.get(Calendar.MONTH);
            pickDay = calendar.get(Calendar.DAY_OF_MONTH);
            Log.v(logTag, "Acme pickupDetail called1");
            // The date text cannot be typed into; it is set by the dialog, by the type spinner and
            // by the restore below.
            pickDateText.setEnabled(false);
            pickDateText.setOnTouchListener((v, event) -> onDateTouch(v, event));
            Log.v(logTag, "Acme pickupDetail called2");
            pickHour = calendar.get(Calendar.HOUR_OF_DAY);
            pickMinute = calendar.get(Calendar.MINUTE);
            pickTimeText.setOnTouchListener((v, event) -> onTimeTouch(v, event));

            Log.v(logTag, "Acme pickupDetail called3[" + HashUtils.screenPickupHash.get("pickHist") + "]");
            // pickHist holds the bean that saveEnteredValues saved on an earlier visit. Its texts
            // and free-pickup state are restored here, and its positions and codes are used later
            // by the populate methods.
            if (HashUtils.screenPickupHash.get("pickHist") != null) {
                Log.i("if", "not null");
                pickUpBean = new PickUpBean();
                pickUpBean = (PickUpBean) HashUtils.screenPickupHash.get("pickHist");
                pickDateText.setText(pickUpBean.getPickDate());
                pickTimeText.setText(pickUpBean.getPickTime());
                pickRemarkText.setText(pickUpBean.getPickRemark());
                freePickupCheck.setChecked(pickUpBean
                        .isFreePickUp());
            }
            // "PT" in screenMainHashUpdate means an existing job card is being edited. Location
            // and driver are then taken from its "PL" and "PDR" entries, unless a kept state holds
            // listed ones, which the populate methods put in their place.
            if (HashUtils.screenMainHashUpdate.get("PT") != null) {
                // Every value read from screenMainHashUpdate with toString must be present; a
                // missing one throws, and the outer catch ends setup before the load starts.
                if (HashUtils.screenPickupHash.get("pickHist") != null) {
                    Log.i("if", "not null");
                    pickUpBean = new PickUpBean();
                    pickUpBean = (PickUpBean) HashUtils.screenPickupHash.get("pickHist");
                    pickDateText.setText(pickUpBean.getPickDate());
                    pickTimeText.setText(pickUpBean.getPickTime());
                    pickRemarkText.setText(pickUpBean.getPickRemark());
                    freePickupCheck.setChecked(pickUpBean
                            .isFreePickUp());

                    selectedPickLoc = HashUtils.screenMainHashUpdate.get("PL").toString();
                    selectedDriver = HashUtils.screenMainHashUpdate.get("PDR").toString();
                } else {
                    // With no kept state, every pickup field starts from the job card being
                    // edited. PT becomes savedPickType, which populatePickTypeSpinner looks up
                    // among the type codes. MMSNUM becomes both savedMmsNum and selectedMms.
                    savedPickType = HashUtils.screenMainHashUpdate.get("PT").toString();
                    selectedPickLoc = HashUtils.screenMainHashUpdate.get("PL").toString();
                    selectedDriver = HashUtils.screenMainHashUpdate.get("PDR").toString();
                    savedRemark = HashUtils.screenMainHashUpdate.get("PRM").toString();
                    savedFreePickup = HashUtils.screenMainHashUpdate.get("FPYN").toString();
                    savedPickDateTime = HashUtils.screenMainHashUpdate.get("PDT").toString();
                    savedMmsNum = HashUtils.screenMainHashUpdate.get("MMSNUM").toString();
                    selectedMms = HashUtils.screenMainHashUpdate.get("MMSNUM").toString();

                    if(!savedPickDateTime.equals("")){
                        // PDT is split at its first space: the part before it is shown as the date
                        // and the rest as the time. The remark is restored only when PDT is not
                        // empty. A value without a space makes substring throw, which skips the
                        // load.
                        String pdt = savedPickDateTime.substring(0, savedPickDateTime.indexOf(' '));
                        String dt = savedPickDateTime.substring(savedPickDateTime.indexOf(' ') + 1);
                        pickRemarkText.setText(savedRemark);
                        pickDateText.setText(pdt);
                        pickTimeText.setText(dt);
                    }else{
                        pickDateText.setText("");
                        pickTimeText.setText("");
                    }
                    // FPYN ticks the box only for y or Y; anything else, including an empty value,
                    // leaves it unticked.
                    if(savedFreePickup.equals("y")||savedFreePickup.equals("Y")){
                        freePickupCheck.setChecked(true);
                    }else{
                        freePickupCheck.setChecked(false);
                    }
                }
                // Both modes start the load the same way: a progress dialog, pendingAction set to
                // freePickup, then loadPickUpDetails. Its response goes to handlePickUpResponse,
                // not to onInsertionResult.
                progressDialog = ProgressDialog.show(PickUpDetails.this, "",
                        "Loading ...");
                pendingAction = "freePickup";
                loadPickUpDetails(userId);
            } else {
                Log.v(logTag, "Acme pickupDetail called4[" + userId + "]");
                progressDialog = ProgressDialog.show(PickUpDetails.this, "",
                        "Loading ...");
                pendingAction = "freePickup";
                loadPickUpDetails(userId);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(logTag, "Acme[" + e.getMessage() + "]");
            }
            e.printStackTrace();
        }
        // jobCardDetails must come in the Details extra; the delayed fill and both save paths read
        // its fields.
        if (getIntent() != null) {
            jobCardDetails = (OpeningJobCardDetails) getIntent().getSerializableExtra("Details");
        }

        // Only a non-null stored list replaces the static recallImages; otherwise the list from an
        // earlier instance is kept.
        if (prefHelper.getCQMaster("recallbeforelist") != null) {
            recallImages = prefHelper.getCQMaster("recallbeforelist");
        }
        // Builds media records for the recall images that have a server URL and logs how many were
        // built.
        buildRecallMedia();
    }

    private boolean onDateTouch(View view, MotionEvent event) {
        // showDialog uses the activity's managed dialogs: onCreateDialog runs once per id, and the
        // same dialog is reused after that. The pick fields therefore only set its starting values
        // the first time. Returning false lets the touch continue to the view.
        showDialog(0);
        return false;
    }

    private boolean onTimeTouch(View view, MotionEvent event) {
        showDialog(1);
        return false;
    }

    /* Asks whether the customer approved the attached images, then saves */
    public void showConfirmDialog() {
        // Both answers dismiss the dialog and save. The answer only decides approvalType and the
        // job card's customer approval flag; -1 and -2 are the positive and negative button ids.
        AlertDialog alertdialog = new AlertDialog.Builder(PickUpDetails.this)
                .create();
        alertdialog.setTitle("Alert");
        alertdialog.setMessage(getString(R.string.jcImageUploadConfirmation));
        alertdialog
                .setButton(-1,
                        "YES",
                        (dialog,
                         which) -> onCustomerApprovalYes(dialog, which));
        alertdialog
                .setButton(-2,
                        "NO",
                        (dialog,
                         which) -> {
                            onCustomerApprovalNo(dialog, which);
                        });
        alertdialog.show();
    }

    private void onCustomerApprovalYes(DialogInterface dialog, int which) {
        dialog.dismiss();
        jobCardDetails.isCustomerApproval = true;
        approvalType = "CUS";
        saveEditableDetails();
    }

    private void onCustomerApprovalNo(DialogInterface dialog, int which) {
        dialog.dismiss();
        jobCardDetails.isCustomerApproval = false;
        approvalType = "";
        saveEditableDetails();
    }

    private String countMediaFiles() {

        // Counts entries whose name contains .jpg or .mp4 anywhere, so a.jpg, b.mp4 and c.wav give
        // "2", and a null list gives "0". The result is a String because it is sent as a request
        // field.
        int count = 0;
        if (jobCardDetails.mediaItems != null) {
            for (String item : jobCardDetails.mediaItems) {
                if (item.contains(".jpg") || item.contains(".mp4")) {
                    count++;

                }
            }
        }
        return "" + count;

    }


    private void submitInsertDetails(String demandDesc, String partStr, String lbrStr, String invDesc, String tyresDepth, String batCondition, String fitments, String qrCode, String ewFlag, String ewType, String mcpFlag, String mcpPackage, String wash, String info, String billableType, String miNmi, String panel, String cuttingWelding, String partReplace, String engTrans, String suggestedPromiseDate) {
        // mediaCount is sent as it is. The fine photo count is the same number when the customer
        // approved and "0" otherwise: 3 files with approval CUS send 3 and 3; without approval
        // they send 0 and 3.
        String mediaCount = countMediaFiles();
        String finePhotoCount = mediaCount;
        if (TextUtils.isEmpty(approvalType)) {
            finePhotoCount = "0";
        }


        // mms_map decides the endpoint. With it, the MMS address, city, district, state and pin
        // are sent; without it, the call has no address fields. Both responses reach
        // onInsertionResult with pendingAction already set to saveDetails.
        if (jobCardDetails.mms_map != null) {

            // Every HashUtils value is read with toString, so a key that is still null throws
            // here, before any request is made. setDefaultHashValues fills many keys but not, for
            // example, subSrvTypeCode, serAdvCode, omrChange, eMail, rf_tag_num or fcs_num. The
            // exception reaches the catch in saveEditableDetails, and nothing is sent.
            ApiClients
                    .getRetrofitClient()
                    .create(Post.class)
                    .newInsertAllDetails(
                            regNo,
                            userId,
                            HashUtils.screenMainHash.get("servAdvKey")
                                    .toString(),

                            HashUtils.screenMainHash.get("subSrvTypeCode")
                                    .toString(),
                            HashUtils.screenMainHash.get("odoread")
                                    .toString(),
                            HashUtils.screenMainHash.get("promDate")
                                    .toString(),
                            HashUtils.screenMainHash.get("checkInDate").toString(),
                            HashUtils.screenMainHash.get("serAdvCode")
                                    .toString(),

                            HashUtils.screenMainHash.get("techCode")
                                    .toString(),
                            HashUtils.screenServiceInfo.get("bayCode")
                                    .toString(),
                            HashUtils.screenServiceInfo.get("groupCode")
                                    .toString(),
                            HashUtils.screenMainHash.get("omrChange")
                                    .toString(),
                            HashUtils.screenMainHash.get("vtsNo")
                                    .toString(),
                            HashUtils.screenServiceInfo.get("techCode")
                                    .toString(),
                            HashUtils.screenDRHash.get("menuCode")
                                    .toString(),
                            demandDesc,
                            partStr,
                            lbrStr,
                            invDesc,
                            tyresDepth,
                            batCondition,
                            HashUtils.screenServiceInfo.get("serviceInfo")
                                    .toString(),
                            fitments,
                            "",
                            HashUtils.getScreenPickupHash().get("pickType")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("pickDate")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("freePick")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("pickLoc")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("pickDriver")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("pickRem")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("mmsNum")
                                    .toString(),
                            HashUtils.screenMainHash.get(
                                    "eMail").toString(),
                            labourAmt,
                            partAmt,
                            HashUtils.screenMainHash.get("rf_tag_num")
                                    .toString(),
                            HashUtils.screenMainHash.get("fcs_num")
                                    .toString(),
                            qrCode,
                            "",
                            "",
                            approvalType,
                            ewFlag,
                            ewType,
                            mcpFlag,
                            mcpPackage,
                            wash,
                            jobCardDetails.audio_count,
                            jobCardDetails.scanType,
                            jobCardDetails.mms_map.get("mms_Address"),
                            jobCardDetails.mms_map.get("mms_City"),
                            jobCardDetails.mms_map.get("mms_District"),
                            jobCardDetails.mms_map.get("mms_State"),
                            jobCardDetails.mms_map.get("mms_Pin"),
                            "0",
                            finePhotoCount,
                            mediaCount,
                            "N",info,
                            billableType,
                            miNmi,
                            panel,
                            cuttingWelding,
                            partReplace,
                            engTrans,
                            suggestedPromiseDate,
                            jobCardDetails.findId)

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoadingProgress)
                    .doOnComplete(this::hideLoadingProgress)
                    .doOnError(this::hideLoadingProgressOnError)
                    .subscribe(response -> onInsertionResult(response), error -> showInsertError(error));

        } else {
            // Same request without the MMS address fields; it uses the saving progress helpers and
            // showSaveError instead of the loading ones and showInsertError.
            ApiClients
                    .getRetrofitClient()
                    .create(Post.class)
                    .newInsertAllDetailsWithoutMMS(
                            regNo,
                            userId,
                            HashUtils.screenMainHash.get("servAdvKey")
                                    .toString(),

                            HashUtils.screenMainHash.get("subSrvTypeCode")
                                    .toString(),
                            HashUtils.screenMainHash.get("odoread")
                                    .toString(),
                            HashUtils.screenMainHash.get("promDate")
                                    .toString(),
                            HashUtils.screenMainHash.get("checkInDate").toString(),
                            HashUtils.screenMainHash.get("serAdvCode")
                                    .toString(),

                            HashUtils.screenMainHash.get("techCode")
                                    .toString(),
                            HashUtils.screenServiceInfo.get("bayCode")
                                    .toString(),
                            HashUtils.screenServiceInfo.get("groupCode")
                                    .toString(),
                            HashUtils.screenMainHash.get("omrChange")
                                    .toString(),
                            HashUtils.screenMainHash.get("vtsNo")
                                    .toString(),
                            HashUtils.screenServiceInfo.get("techCode")
                                    .toString(),
                            HashUtils.screenDRHash.get("menuCode")
                                    .toString(),
                            demandDesc,
                            partStr,
                            lbrStr,
                            invDesc,
                            tyresDepth,
                            batCondition,
                            HashUtils.screenServiceInfo.get("serviceInfo")
                                    .toString(),
                            fitments,
                            "",
                            HashUtils.getScreenPickupHash().get("pickType")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("pickDate")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("freePick")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("pickLoc")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("pickDriver")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("pickRem")
                                    .toString(),
                            HashUtils.getScreenPickupHash().get("mmsNum")
                                    .toString(),
                            HashUtils.screenMainHash.get(
                                    "eMail").toString(),
                            labourAmt,
                            partAmt,
                            HashUtils.screenMainHash.get("rf_tag_num")
                                    .toString(),
                            HashUtils.screenMainHash.get("fcs_num")
                                    .toString(),
                            qrCode,
                            "",
                            "",
                            approvalType,
                            ewFlag,
                            ewType,
                            mcpFlag,
                            mcpPackage,
                            wash,
                            jobCardDetails.audio_count,
                            jobCardDetails.scanType,
                            "0",
                            finePhotoCount,
                            mediaCount,
                            "N",info,
                            billableType,
                            miNmi,
                            panel,
                            cuttingWelding,
                            partReplace,
                            engTrans,
                            suggestedPromiseDate,
                            jobCardDetails.findId)

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showSavingProgress)
                    .doOnComplete(this::hideSavingProgress)
                    .doOnError(this::hideSavingProgressOnError)
                    .subscribe(response -> onInsertionResult(response), error -> showSaveError(error));

        }
    }

    public void populatePickTypeSpinner() {
        // Binds the type labels and then chooses the selection: the kept position first; in edit
        // mode without kept state, the savedPickType code looked up among the codes. The MMS lock
        // below can override both.
        pickTypeSpinner.setPrompt("Select Pickup Type");

        ArrayAdapter<String> pickTypesSpinnerAdpater = new ArrayAdapter<String>(appContext, R.layout.spinner_item_select, pickTypeLabels);

        pickTypesSpinnerAdpater.setDropDownViewResource(R.layout.spinner_dropdown_value);
        pickTypeSpinner.setAdapter(pickTypesSpinnerAdpater);
        if (pickUpBean != null) {
            pickTypeSpinner.setSelection(pickUpBean
                    .getPickTypePosition());
        }
        if (HashUtils.screenMainHashUpdate.get("PT") != null) {
            if (pickUpBean != null) {
                pickTypeSpinner.setSelection(pickUpBean
                        .getPickTypePosition());
            } else {
                if (savedPickType != null) {
                    int position = pickTypeCodes
                            .indexOf(savedPickType);

                    // position > 0 skips the placeholder and a code that is not listed. Labels and
                    // codes share indexes, so finalPos equals position.
                    if (position > 0) {
                        String value = pickTypeLabels.get(position);
                        int finalPos = pickTypeLabels.indexOf(value);
                        pickTypeSpinner.setSelection(finalPos);
                    }
                }
            }
        }


        try {
            // With MMS enabled, the first label containing MMS is selected and the spinner is
            // disabled, so the user cannot choose another type.
            for (int i = 0; i < pickTypesSpinnerAdpater.getCount(); i++) {
                if (pickTypesSpinnerAdpater.getItem(i).contains(mmsTypeKey) && GlobalVariables.isMMSEnabled) {
                    pickTypeSpinner.setSelection(i);
                    pickTypeSpinner.setEnabled(false);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Spinner reports a selection after its adapter is set and after setSelection, so this
        // also runs for the restored or locked position, not only when the user picks.
        pickTypeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        if (position != 0) {
                            selectedPickType = pickTypeCodes
                                    .get(position);
                            pickTimeText.setEnabled(true);
                            // Only a code equal to MMS, ignoring case, switches to MMS mode. A
                            // code that merely contains MMS still triggers the lock above but
                            // takes the other branch here.
                            if (selectedPickType
                                    .equalsIgnoreCase("MMS")) {

                                // MMS mode empties and disables date, time, location, driver and
                                // remark, unticks and locks the free-pickup box, and fills the MMS
                                // spinner. setDefaultHashValues also sends an empty location,
                                // driver and remark for this type.
                                mmsSpinner.setEnabled(true);
                                if (freePickupCheck.isChecked()) {
                                    freePickupCheck.setChecked(false);
                                    freePickupCheck.setClickable(false);
                                }
                                freePickupCheck.setClickable(false);
                                pickDateText.setText("");
                                pickTimeText.setText("");
                                pickDateText.setHint("DATE");
                                pickTimeText.setHint("TIME");
                                pickDateText.setFocusable(false);
                                pickTimeText.setFocusable(false);
                                pickDateText.setEnabled(false);
                                pickTimeText.setEnabled(false);
                                pickLocView.setEnabled(false);
                                driverView.setEnabled(false);
                                pickRemarkText.setEnabled(false);

                                pickLocView.setText("");
                                driverView.setText("");
                                pickRemarkText.setText("");

                                pickLocView.setHint("SELECT LOCATION");
                                driverView.setHint("SELECT DRIVER");



                                populateMmsSpinner();

                            } else {
                                // For any other type, the date text is rewritten from pickDay,
                                // pickMonth and pickYear, replacing a restored date. The MMS
                                // spinner is reset and its choice cleared, so no MMS value is
                                // sent.
                                mmsSpinner.setEnabled(false);
                                pickDateText.setFocusable(true);
                                pickTimeText.setFocusable(true);
                                pickDateText.setEnabled(false);
                                pickTimeText.setEnabled(true);
                                freePickupCheck.setClickable(true);
                                pickDateText.setText(new StringBuilder().append(pickDay).append("-")
                                        .append(ValidationUtil.getMonthOfYear(pickMonth)).append("-").append(pickYear));
                                pickLocView.setEnabled(true);
                                driverView.setEnabled(true);
                                pickRemarkText.setEnabled(true);
                                resetMmsSpinner();
                                selectedMms = "";
                            }

                        } else {
                            // The placeholder clears the type and the date and time texts.
                            // setDefaultHashValues then leaves the blank date and time as they are
                            // instead of using the current ones.
                            selectedPickType = "";
                            pickDateText.setText("");
                            pickTimeText.setText("");
                            pickTimeText.setEnabled(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

    }

    protected void resetMmsSpinner() {
        // Points the MMS spinner at mmsCodes, whose entries are all empty strings, instead of at
        // the MMS labels.
        mmsSpinner.setPrompt("Select MMS ");

        ArrayAdapter<String> resetMmsSpinnerAdpater = new ArrayAdapter<String>
                (appContext, R.layout.spinner_item, mmsCodes);

        resetMmsSpinnerAdpater.setDropDownViewResource(R.layout.spinner_dropdown_value);
        mmsSpinner.setAdapter(resetMmsSpinnerAdpater);
    }

    /*Click listeners for all tabs*/
    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(this);
    }

    public void onCustInfoClicked(View view) {
        Log.i(logTag, "onCustInfoClicked");
        Intent i = new Intent(appContext, CustomerInfo.class);
        startActivity(i);
    }

    public void onVehInfoClicked(View view) {
        Log.i(logTag, "onVehInfoClicked");
        Intent i = new Intent(appContext, VehicleInfo.class);
        startActivity(i);
    }

    public void onEstClicked(View view) {
        Log.i(logTag, "onEstClicked");
        // The estimation tab opens only once the estimation hash has an Estimation entry;
        // otherwise the click does nothing.
        if (HashUtils.screenestHash.get("Estimation") != null) {
            Intent i = new Intent(appContext, Estimation.class);
            startActivity(i);
        }
    }

    public void logoutMe(View view) {
        Constants.callLogout(this);
    }

    public void onProSheetClicked(View view) {
        Log.i(logTag, "onProSheetClicked");
        Intent i = new Intent(appContext, ProbingSheet.class);
        startActivity(i);
    }

    public void onHistoryClicked(View view) {
        Log.i(logTag, "onHistoryClicked");
        Intent i = new Intent(appContext, VehicleHistory.class);
        startActivity(i);
    }

    public void onNextBtnClicked(View view) {
        // Next only asks the approval question; saving starts from either of its answers.
        showConfirmDialog();


    }

    public String encodeFileBase64(String filepath) {
        // Returns the file as Base64 with flag 0, the default encoding, which breaks lines every
        // 76 characters; a missing file gives an empty string.
        File file = new File(filepath);
        if (file.exists()) {
            return Base64.encodeToString(readFileBytes(file), 0);
        }
        return "";
    }

    /*Method to fetch pickup details from server*/
    public void loadPickUpDetails(String userId) {

        // Fetches the lists for userId on an IO thread and delivers the result on the main thread,
        // where handlePickUpResponse builds the lists and posts to uiHandler. A failure is only
        // logged, so the screen stays with empty lists.
        ApiClients
                .getRetrofitClient()
                .create(Post.class)
                .getPicUpDetail(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showFetchProgress)
                .doOnComplete(this::hideFetchProgress)
                .doOnError(this::hideFetchProgressOnError)
                .subscribe(response -> handlePickUpResponse(response), error -> logLoadError(error));

    }

    public void saveEnteredValues() {
        try {
            Log.i("inside", "setEnteredValues");
            // getSelectedItemPosition is -1 when the spinner has no selection, as before its
            // adapter is set, and then nothing is saved. Otherwise a new bean replaces pickUpBean
            // and goes into pickData as pickHist.
            if (pickTypeSpinner.getSelectedItemPosition() >= 0) {
                pickUpBean = new PickUpBean();
                pickUpBean.setPickTypePosition(pickTypeSpinner
                        .getSelectedItemPosition());
                pickUpBean.setMMSPosition(mmsSpinner
                        .getSelectedItemPosition());
                Log.i("inside", "setEnteredValues0");
                pickUpBean.setPickDate(pickDateText.getText().toString());
                pickUpBean.setPickTime(pickTimeText.getText().toString());
                Log.i("inside", "setEnteredValues1");
                pickUpBean.setFreePickUp(freePickupCheck
                        .isChecked());
                // The location is kept as its value and the driver as its code, matching how the
                // populate methods look them up.
                pickUpBean.setPickLocPosition(selectedPickLoc);
                Log.i("inside", "setEnteredValues2");
                pickUpBean.setPickDriverPosition(selectedDriver);
                pickUpBean.setPickRemark(pickRemarkText
                        .getText().toString());
                Log.i("inside", "setEnteredValues3");
                // pickData also carries the request fields from setDefaultHashValues, so after a
                // save the pickup hash holds both.
                pickData.put("pickHist", pickUpBean);
                HashUtils.setScreenPickupHash(pickData);
                Log.i("inside", "setEnteredValues4");
            }
        } catch (Exception ex) {
            Log.e("Exception", "Exception[" + ex.getMessage() + "]");

        }

    }

    public void buildRecallMedia() {
        try {
            // For each recall image whose thumb contains http, builds a MediaDetails with every
            // field encrypted by AESencrp: an empty id and file name, the image's display number,
            // not deleted, shown to the customer, and the server path.
            AESencrp sencrp = new AESencrp();
            ArrayList<MediaDetails> mk = new ArrayList<>();

            for (int i = 0; i < recallImages.size(); i++) {
                if(recallImages.get(i).getThumb().contains("http")){

                Log.e("RECALLTYPE", "4" + recallImages.get(i).getUploadedurl() + "->" + recallImages.get(i).getImagename() + "->" + recallImages.get(i).getFilename());
                MediaDetails mediaDetails = new MediaDetails();
                mediaDetails.setMediaId(sencrp.encrypt(""));
                String serverUrl = recallImages.get(i).getThumb();
                if (serverUrl.contains("http")) {
                    mediaDetails.setServerFilePath(sencrp.encrypt(serverUrl));

                } else {
                    mediaDetails.setMediaBase64String(encodeFileBase64(serverUrl));
                }

                mediaDetails.setFileName(sencrp.encrypt(""));
                mediaDetails.setDisplayOrder(sencrp.encrypt(String.valueOf(recallImages.get(i).getDisplayno())));
                mediaDetails.setIsDeleted(sencrp.encrypt(String.valueOf(0)));
                mediaDetails.setIsShowCust(sencrp.encrypt(String.valueOf(1)));
                // The number comes from the image's place in the whole list, so the third image is
                // Recall-3 even when earlier ones were skipped.
                mediaDetails.setMediaType(sencrp.encrypt("Recall-" + (i + 1)));
                mk.add(mediaDetails);
            }
            }
            Log.e("Pickupdetailsdata" , "pica"+mk.size());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void saveEditableDetails() {
        Log.i(logTag, "saveEditableDetails");
        try {
            // setDefaultHashValues runs first, so the pickup hash and the defaulted keys exist
            // before saveEnteredValues adds pickHist and before either request reads them.
            setDefaultHashValues();

            saveEnteredValues();

            // A date that failed the promise check blocks the save with a toast. A blank date
            // passes, and so does any date never picked through the dialog, because dateValid
            // starts true.
            if (!dateValid && !pickDateText.getText().toString().trim().isEmpty()) {
                Toast.makeText(appContext, "Pickup Date should be less then Promise Date", Toast.LENGTH_LONG).show();
            } else {
                // With PT present the update request is sent; otherwise the insert request is sent
                // with values gathered from the other screens' hashes.
                if (HashUtils.screenMainHashUpdate.get("PT") != null) {
                    submitJobCardUpdate();
                } else {
                    // Each optional value falls back to "" when its key is missing, because
                    // toString on null throws. invDesc and fitments have no fallback, and
                    // setDefaultHashValues defaults only invDesc, so a missing fitments entry ends
                    // the save in the outer catch.
                    String demandDesc;
                    try {
                        demandDesc = HashUtils.screenDRHash.get("demDesc").toString();
                    } catch (Exception ex) {
                        demandDesc = "";
                    }

                    String partStr, lbrStr;
                    try {
                        partStr = HashUtils.partInsHash.get("partInsCur").toString();
                    } catch (Exception ex) {
                        partStr = "";
                    }

                    try {
                        lbrStr = HashUtils.screenDRLabour.get("labourCur").toString();
                    } catch (Exception ex) {
                        lbrStr = "";
                    }

                    String invDesc, tyresDepth, batCondition, fitments;

                    invDesc = HashUtils.screenInvHash.get("invDesc").toString();

                    try {
                        tyresDepth = HashUtils.screenInvHash.get("Tyres_Depth").toString();
                    } catch (Exception ex) {
                        tyresDepth = "";
                    }
                    try {
                        batCondition = HashUtils.screenInvHash.get("Battery_Condition").toString();
                    } catch (Exception ex) {
                        batCondition = "";
                    }

                    fitments = HashUtils.screenFitmentHash.get("fitments").toString();
                    String qrcode;
                    try {
                        // ScannedRfMap yields a String directly, so a missing qr_code gives null
                        // rather than an exception; the catch handles a null map.
                        qrcode = HashUtils.ScannedRfMap.get("qr_code");
                    } catch (Exception ex) {
                        qrcode = "";
                    }
                    String ewFlag = "N";
                    String ewType = "";
                    String mcpFlag = "N";
                    String mcpPackage = "";
                    if (jobCardDetails.isEWSeleceted) {
                        ewFlag = "Y";
                        ewType = jobCardDetails.ewType;
                    } else {
                        ewFlag = "N";
                        ewType = "";
                    }

                    if (jobCardDetails.isMCPSelected) {
                        mcpFlag = "Y";
                        mcpPackage = jobCardDetails.mcpPackage;
                    } else {
                        mcpFlag = "N";
                        mcpPackage = "";
                    }



                    String wash = "";
                    try {
                        // Only a choice above 0 gives a wash code, so index 0 of the wash list is
                        // never sent; an index out of range falls back to empty.
                        if (DemandAndRepairs.selectedWashType > 0) {
                            wash = DemandAndRepairs.washTypeCodes.get(DemandAndRepairs.selectedWashType);
                        }
                    } catch (Exception ex) {

                        wash = "";
                    }
                    String info = Utils.getInstance().getCounterMeasureValue();
                    // Set before submitInsertDetails so that onInsertionResult treats the response
                    // as a save.
                    pendingAction = "saveDetails";
                    String billable_type ="",mi_nmi="",panel="",cutting="",part="",engine="",suggested_date="";
                   EstimatedPromiseDateDataModel estimatedPromiseDateDataModel = Utils.getInstance().getEstimatedPromiseDateDataModel();
                    if(estimatedPromiseDateDataModel != null){
                        // The estimated promise date fields are sent only when servAdvKey equals
                        // BANDP, ignoring case; otherwise they stay empty strings.
                        if(HashUtils.screenMainHash.get("servAdvKey").toString().equalsIgnoreCase("BANDP")){
                            billable_type = estimatedPromiseDateDataModel.getBILLABLE_TYPE();
                            mi_nmi = estimatedPromiseDateDataModel.getMI_NMI();
                            panel = estimatedPromiseDateDataModel.getPANEL();
                            cutting = estimatedPromiseDateDataModel.getCUTTING_WELDING_YN();
                            part = estimatedPromiseDateDataModel.getPART_REPLACE_YN();
                            engine = estimatedPromiseDateDataModel.getENG_TRANS_YN();
                            suggested_date = estimatedPromiseDateDataModel.getSUGGESTED_PROMISE_DATE();

                        }
                    }
                    submitInsertDetails(demandDesc,
                            partStr,
                            lbrStr,
                            invDesc,
                            tyresDepth,
                            batCondition,
                            fitments,
                            qrcode,
                            ewFlag,
                            ewType,
                            mcpFlag,
                            mcpPackage,
                            wash,
                            info,
                            billable_type,
                            mi_nmi,
                            panel,
                            cutting,
                            part,
                            engine,
                            suggested_date);


                }
            }
        } catch (Exception ex) {
            if (ex.getMessage() != null) {
                Log.e(logTag, ex.getMessage());
            }
            ex.printStackTrace();
        }
    }

    private void submitJobCardUpdate() {
        try {
            // Fills missing main and service keys from the job card being edited (STC, SAC, IPDT,
            // TAC, BC, GC, TC) before the request is built; SAC feeds both servAdvKey and
            // serAdvCode.
            if (HashUtils.screenMainHash.get("subSrvTypeCode") == null) {
                CustomerAndVehicle.screenMainData.put(
                        "subSrvTypeCode", HashUtils.screenMainHashUpdate.get("STC"));

            }
            if (HashUtils.screenMainHash.get("servAdvKey") == null) {
                CustomerAndVehicle.screenMainData.put(
                        "servAdvKey", HashUtils.screenMainHashUpdate.get("SAC"));

            }
            if (HashUtils.screenMainHash.get("promDate") == null) {
                CustomerAndVehicle.screenMainData.put(
                        "promDate", HashUtils.screenMainHashUpdate.get("IPDT"));

            }
            if (HashUtils.screenMainHash.get("serAdvCode") == null) {
                CustomerAndVehicle.screenMainData.put(
                        "serAdvCode", HashUtils.screenMainHashUpdate.get("SAC"));

            }
            if (HashUtils.screenMainHash.get("techCode") == null) {
                CustomerAndVehicle.screenMainData.put(
                        "techCode", HashUtils.screenMainHashUpdate.get("TAC"));

            }
            // The service keys go into DRPopupActivity.serviceInfoParams, which is then handed to
            // HashUtils.setScreenServiceInfoHash.
            if (HashUtils.screenServiceInfo.get("bayCode") == null) {
                DRPopupActivity.serviceInfoParams.put(
                        "bayCode", HashUtils.screenMainHashUpdate.get("BC"));
                HashUtils.setScreenServiceInfoHash(DRPopupActivity.serviceInfoParams);
            }
            if (HashUtils.screenServiceInfo.get("groupCode") == null) {
                DRPopupActivity.serviceInfoParams.put(
                        "groupCode", HashUtils.screenMainHashUpdate.get("GC"));
                HashUtils.setScreenServiceInfoHash(DRPopupActivity.serviceInfoParams);

            }

            if (HashUtils.screenServiceInfo.get("techCode") == null) {
                DRPopupActivity.serviceInfoParams.put(
                        "techCode", HashUtils.screenMainHashUpdate.get("TC"));
                HashUtils.setScreenServiceInfoHash(DRPopupActivity.serviceInfoParams);

            }
            if (HashUtils.screenDRHash.get("demDesc") == null) {
                DemandAndRepairs.demandScreenHash.put(
                        "demDesc", HashUtils.screenMainHashUpdate.get("updateNull"));
                HashUtils.setScreenDRHash(DemandAndRepairs.demandScreenHash);
            }
            String partStr, lbrStr, invDesc;
            if (HashUtils.partInsHash.get("partInsCur") != null) {
                partStr = HashUtils.partInsHash.get("partInsCur").toString();
                // Non-empty part, labour, inventory and fitment strings lose their last two
                // characters before sending, so ab12 becomes ab. A one-character string makes the
                // second deleteCharAt throw, and the catch ends the update without sending it.
                StringBuilder nryStringBuilder = new StringBuilder(partStr);
                if (nryStringBuilder.length() > 0) {
                    nryStringBuilder.deleteCharAt(partStr.length() - 1);
                    nryStringBuilder.deleteCharAt(nryStringBuilder.length() - 1);
                    partStr = nryStringBuilder.toString();

                }
            } else {
                partStr = "";
            }
            if (HashUtils.screenDRLabour.get("labourCur") != null) {
                lbrStr = HashUtils.screenDRLabour.get("labourCur").toString();
                StringBuilder nryStringBuilder = new StringBuilder(lbrStr);
                if (nryStringBuilder.length() > 0) {
                    nryStringBuilder.deleteCharAt(lbrStr.length() - 1);
                    nryStringBuilder.deleteCharAt(nryStringBuilder.length() - 1);
                    lbrStr = nryStringBuilder.toString();

                }
            } else {
                lbrStr = "";
            }
            if (HashUtils.screenInvHash.get("invDesc") != null) {
                invDesc = HashUtils.screenInvHash.get("invDesc").toString();
                StringBuilder nryStringBuilder = new StringBuilder(invDesc);

                if (nryStringBuilder.length() > 0) {
                    nryStringBuilder.deleteCharAt(invDesc.length() - 1);
                    nryStringBuilder.deleteCharAt(nryStringBuilder.length() - 1);
                    invDesc = nryStringBuilder.toString();
                }
            }

            String fitments = "";
            if (HashUtils.screenFitmentHash.get("fitments") != null) {
                fitments = HashUtils.screenFitmentHash.get("fitments").toString();
                StringBuilder nryStringBuilder = new StringBuilder(fitments);

                if (fitments.length() > 0) {
                    nryStringBuilder.deleteCharAt(fitments.length() - 1);
                    nryStringBuilder.deleteCharAt(nryStringBuilder.length() - 1);
                    fitments = nryStringBuilder.toString();
                }
            }
            String ewFlag = "N";
            String ewType = "";
            String mcpFlag = "N";
            String mcpPackage = "";

            if (jobCardDetails.isEWSeleceted) {
                ewFlag = "Y";
                ewType = jobCardDetails.ewType;
            } else {
                ewFlag = "N";
                ewType = "";
            }

            if (jobCardDetails.isMCPSelected) {
                mcpFlag = "Y";
                mcpPackage = jobCardDetails.mcpPackage;
            } else {
                mcpFlag = "N";
                mcpPackage = "";
            }
            String wash = "";
            try {
                if (DemandAndRepairs.selectedWashType > 0) {
                    wash = DemandAndRepairs.washTypeCodes.get(DemandAndRepairs.selectedWashType);
                }
            } catch (Exception ex) {

                wash = "";
            }
            // The media and fine photo counts follow the same rule as the insert.
            String mediaCount = countMediaFiles();
            String finePhotoCount = mediaCount;
            if (TextUtils.isEmpty(approvalType)) {
                finePhotoCount = "0";
            }
            // The update response goes to onInsertionResult. That method reads pendingAction to
            // decide how to handle it, so it is set here as for the insert.
            pendingAction = "saveDetails";
            // The update sends fewer fields than the insert and reports errors through
            // onErrorAlert, which shows the raw message.
            ApiClients
                    .getRetrofitClient()
                    .create(Post.class)
                    .updateJCDetails(
                            "",
                            userId,
                            HashUtils.screenMainHash.get("servAdvKey").toString(),
                            HashUtils.screenMainHash.get("subSrvTypeCode").toString(),
                            HashUtils.screenMainHash.get("promDate").toString(),
                            HashUtils.screenMainHash.get("serAdvCode").toString(),
                            HashUtils.screenMainHash.get("techCode").toString(),
                            HashUtils.screenServiceInfo.get("bayCode").toString(),
                            HashUtils.screenServiceInfo.get("groupCode").toString(),
                            HashUtils.screenServiceInfo.get("techCode").toString(),
                            HashUtils.screenDRHash.get("demDesc").toString(),
                            partStr,
                            lbrStr,
                            fitments,
                            HashUtils.getScreenPickupHash().get("pickType").toString(),
                            HashUtils.getScreenPickupHash().get("pickDate").toString(),
                            HashUtils.getScreenPickupHash().get("freePick").toString(),
                            HashUtils.getScreenPickupHash().get("pickLoc").toString(),
                            HashUtils.getScreenPickupHash().get("pickDriver").toString(),
                            HashUtils.getScreenPickupHash().get("pickRem").toString(),
                            HashUtils.getScreenPickupHash().get("mmsNum").toString(),
                            "",
                            "",
                            approvalType,
                            ewFlag,
                            ewType,
                            mcpFlag,
                            mcpPackage,
                            wash,
                            "0",
                            finePhotoCount,
                            mediaCount,
                            "N",
                            "N")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showSubmitProgress)
                    .doOnComplete(this::hideSubmitProgress)
                    .doOnError(this::hideSubmitProgressOnError)
                    .subscribe(response -> onInsertionResult(response), error -> onErrorAlert(error));


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /*Methods to show alert dialogs to user*/
    public void showAlertDialog(final String message) {
        Log.i(message, "showAlert");
        // Shows the message in a SingleMessageDialog that neither the back key nor an outside
        // touch can close; the transparent window background leaves only the dialog's own layout
        // visible.
        Dialog dialog = new SingleMessageDialog(this, message, "Demo App");
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onErrorAlert(Throwable msg) throws Exception {
        {
            if (msg.getMessage() != null) {
                Log.e(logTag, msg.getMessage());
                showAlertDialog(msg.getMessage());
            }
        }
    }

    public void showOkAlert(final String message) {
        Log.i(logTag, "showAlertOk focus = " + 0);
        System.out.println("myfoucs = " + 0);

        // A plain alert with one Ok button (-1 is the positive button id); after it is shown,
        // focus goes to the type spinner.
        AlertDialog alertdialog = new AlertDialog.Builder(
                PickUpDetails.this).create();
        // Setting Dialog Title
        alertdialog.setTitle("Alert");
        alertdialog.setMessage(message);
        // Setting OK Button
        alertdialog.setButton(-1, "Ok",
                (dialog, which) -> {
                    dialog.dismiss();
                });
        // Showing Alert Message
        alertdialog.show();
        pickTypeSpinner.requestFocus();

    }

    /*Method to build keys for server call*/
    public void setDefaultHashValues() {
        Log.i(logTag, "setValueForNullHashRef");
        try {
            String freePickUp;
            // Builds the pickup request fields into pickData and the pickup hash, then puts
            // defaults into the shared hashes for keys the requests read. Exceptions are logged,
            // and saveEditableDetails goes on with whatever was set.
            if (freePickupCheck.isChecked()) {
                freePickUp = "Y";
            } else {
                freePickUp = "N";
            }
            String pD = pickDateText.getText().toString();
            String pT = pickTimeText.getText().toString();
            // A blank date or time is replaced by the current one when a pickup type is selected;
            // with the placeholder selected they stay blank.
            if (pD.trim().isEmpty()) {
                pD = pD.trim();
                if (pickTypeSpinner.getSelectedItemPosition() != 0) {
                    final Calendar calendar = Calendar.getInstance();
                    pD = new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).append("-")
                            .append(ValidationUtil.getMonthOfYear(calendar.get(Calendar.MONTH))).append("-").append(calendar.get(Calendar.YEAR)).toString();
                }
            }
            if (pT.trim().isEmpty()) {
                pT = pT.trim();
                if (pickTypeSpinner.getSelectedItemPosition() != 0) {
                    final Calendar calendar = Calendar.getInstance();
                    // Hour and minute are appended unpadded, so 9:05 is written as 9:5 here.
                    pT = new StringBuilder().append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE)).toString();
                }
            }
            // Date and time are joined by one space, so 14:30 ends up as the part after the space.
            // When both are blank, the single space is trimmed to an empty string.
            String pickDate = (pD + " " + pT).toString();
            if (pickDate.trim().isEmpty()) {
                pickDate = pickDate.trim();
            }
            String pickRem = "";
           if (selectedPickType == null) {
                selectedPickType = "";
            }
            if (selectedPickLoc == null) {
                selectedPickLoc = "";
            }
            if (selectedDriver == null) {
                selectedDriver = "";
            }
            try {
                pickRem = pickRemarkText.getText().toString();
                pickRem.replaceAll("\\W", "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // For type MMS the location, driver and remark are sent empty. The fields themselves
            // are overwritten, so a later switch to another type starts with no location or
            // driver.
            if (selectedPickType.equalsIgnoreCase("MMS")) {
                selectedPickLoc = "";
                selectedDriver = "";
                pickRem = "";
            }
            if (pickRem.trim().isEmpty()) {
                pickRem = "";
            }

            // These seven keys are what both requests read through getScreenPickupHash; mmsNum is
            // the MMS label chosen in the spinner.
            pickData.put("pickDate", pickDate);
            pickData.put("pickType", selectedPickType);
            pickData.put("pickLoc", selectedPickLoc);
            pickData.put("pickDriver", selectedDriver);
            pickData.put("pickRem", pickRem);
            pickData.put("freePick", freePickUp);
            pickData.put("mmsNum", selectedMms);

            HashUtils.setScreenPickupHash(pickData);
            // A missing or empty vtsNo is first set to the literal "" and then, by the later
            // check, to "-1". That "" is the same interned literal, so the == test there matches
            // it.
            if (HashUtils.screenMainHash.get("vtsNo") == null || HashUtils.screenMainHash.get("vtsNo").toString().isEmpty()) {
                HashUtils.screenMainHash.put("vtsNo", "");
            }
            if (HashUtils.screenMainHash.get("servAdvKey") == null) {
                HashUtils.screenMainHash.put("servAdvKey", "");
            }
            if (HashUtils.screenMainHash.get("odoread") == null) {
                HashUtils.screenMainHash.put("odoread", "");
            }
            if (HashUtils.screenMainHash.get("promDate") == null) {
                HashUtils.screenMainHash.put("promDate", "");
            }
            if (HashUtils.screenMainHash.get("checkInDate") == null) {
                HashUtils.screenMainHash.put("checkInDate", "");
            }
            if (HashUtils.screenMainHash.get("techAdvKey") == null) {
                HashUtils.screenMainHash.put("techAdvKey", "");
            }
            if (HashUtils.screenDRHash.get("menuCode") == null) {
                HashUtils.screenDRHash.put("menuCode", "");
            }
            if (HashUtils.screenDRHash.get("demDesc") == null) {
                HashUtils.screenDRHash.put("demDesc", "");
            }
            if (HashUtils.screenMainHash.get("vtsNo") == null||HashUtils.screenMainHash.get("vtsNo")=="") {
                HashUtils.screenMainHash.put("vtsNo", "-1");
            }
            if (HashUtils.screenDRHash.get("partstr") == null) {
                HashUtils.screenDRHash.put("partstr", "");
            }
            if (HashUtils.screenServiceInfo.get("techCode") == null||HashUtils.screenServiceInfo.get("techCode")=="0") {
                HashUtils.screenServiceInfo.put("techCode", "");
            }
            if (HashUtils.screenServiceInfo.get("bayCode") == null||HashUtils.screenServiceInfo.get("bayCode")=="0") {
                HashUtils.screenServiceInfo.put("bayCode", "");
            }
            if (HashUtils.screenServiceInfo.get("groupCode") == null||HashUtils.screenServiceInfo.get("groupCode")=="0") {
                HashUtils.screenServiceInfo.put("groupCode", "");
            }
            if (HashUtils.screenInvHash.get("invDesc") == null) {
                HashUtils.screenInvHash.put("invDesc", "");
            }


            if (HashUtils.screenInvHash.get("Tyres_Depth") == null) {
                HashUtils.screenInvHash.put("Tyres_Depth", "");
            }
            if (HashUtils.screenInvHash.get("Battery_Condition") == null) {
                HashUtils.screenInvHash.put("Battery_Condition", "");
            }
            if (HashUtils.screenDRPart.get("partCur") == null) {
                HashUtils.screenDRPart.put("partCur", "");
            }

            if (HashUtils.screenDRLabour.get("labourCur") == null) {
                HashUtils.screenDRLabour.put("labourCur", "");
            }
            if (HashUtils.screenMainHash.get("techCamp") == null) {
                HashUtils.screenMainHash.put("techCamp", "");
            }

            // Default used when no service info was entered; the result is
            // "L$,$,N$,$;D$,$,N$,$;P$,$,N$,$;".
            if (HashUtils.screenServiceInfo.get("serviceInfo") == null) {
                String service_info = "L" + "$," + "$,"
                        + "N" + "$," + "$"
                        + ";" + "D" + "$,"
                        + "$," + "N" + "$,"
                        + "$" + ";" + "P"
                        + "$," + "$," + "N"
                        + "$," + "$" + ";";
                HashUtils.screenServiceInfo.put("serviceInfo", service_info);
            }
            // Copies partStr and lbrStr from the Estimation entry into the fields, or empties them
            // when there is no such entry.
            if (HashUtils.screenestHash.get("Estimation") != null) {
                HashMap<String, String> tempHash = (HashMap<String, String>) HashUtils.screenestHash
                        .get("Estimation");
                partStr=tempHash.get("partStr").toString();
                lbrStr=tempHash.get("lbrStr123").toString();
            }else{
                partStr="";
                lbrStr="";
            }

        } catch (Exception ex) {
            if (ex.getMessage() != null) {
                Log.e(logTag, ex.getMessage());
            }
            ex.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the date dialog and id 1 the 24-hour time dialog, both starting from the pick
        // fields at creation time; any other id returns null.
        switch (id) {
            case 0:
                return new DatePickerDialog(this, dateSetListener, pickYear,
                        pickMonth, pickDay);
            case 1:
                return new TimePickerDialog(this, timeSetListener, pickHour,
                        pickMinute, true);

        }
        return null;

    }

}
