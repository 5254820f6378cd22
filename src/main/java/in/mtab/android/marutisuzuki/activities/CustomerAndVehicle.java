/*
 * Drives the first step of opening a service job card: it shows the customer and vehicle record,
 * walks the user through choosing a service category and checking the odometer, VTS number and
 * gate-in time, and then hands the collected data to the inventory screen. The data comes either
 * as a parcel from the caller or, when HashUtils.screenMainHashUpdate holds "JS", from a fresh
 * fetch for an existing job card. Most server calls run on an IO thread and are observed on the
 * main thread. Their callbacks either chain into the next call or post numbered messages to
 * mainHandler, which runs the next stage. The next button's text, VERIFY or NEXT, records whether
 * the validation chain has passed, while lastAction, screenMainData and the static HashUtils maps
 * carry state between stages and to other screens. A fused location client can turn the device
 * position into an MMS address or report it to the server.
 */
package in.mtab.android.marutisuzuki.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.dialogs.DrivableAdviceDialog;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.dialogs.SpinnerAlertDialog;
import in.mtab.android.marutisuzuki.dialogs.SubscriberDialog;
import in.mtab.android.marutisuzuki.fragments.DemandedRepair_details_fragment;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.fragments.Labour_details_fragment;
import in.mtab.android.marutisuzuki.fragments.Vehicle_allocation_fragment;
import in.mtab.android.marutisuzuki.viewmodels.ServiceViewModel;
import in.mtab.android.marutisuzuki.model.DrivableAdviceResponseModel;
import in.mtab.android.marutisuzuki.model.DrivableGETQAINSResponseModel;
import in.mtab.android.marutisuzuki.model.EWModel;
import in.mtab.android.marutisuzuki.model.GetFindIdRequest;
import in.mtab.android.marutisuzuki.model.ImagesModel;
import in.mtab.android.marutisuzuki.model.MCPModel;
import in.mtab.android.marutisuzuki.model.MyDrivalAdviceRequestModel;
import in.mtab.android.marutisuzuki.model.MyGETQAINSRequestModel;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.model.PLISTList;
import in.mtab.android.marutisuzuki.model.PickUpAndDropResponseModel;
import in.mtab.android.marutisuzuki.model.PickUpDropDataRequestModel;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.model.SenseGizItem;
import in.mtab.android.marutisuzuki.model.SensegizIDResponse;
import in.mtab.android.marutisuzuki.model.ServiceTypeFilterItems;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourBean;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourFlowModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.OdoMeterDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.RFTScanTimeModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.RfTagDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.SavedAdvanceModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ServiceCategoryValidateModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.SubscriberDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.TechAdvDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateLatLongRequest;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.GlobalVariables;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import in.mtab.android.marutisuzuki.utils.Utils;
import in.mtab.android.marutisuzuki.utils.ValidationUtil;
import in.mtab.android.marutisuzuki.views.CounterMeasureDialog;
import in.mtab.android.marutisuzuki.views.PromiseTimeDialogFragment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerAndVehicle extends AppCompatActivity implements LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {

    /**
     * Static so other screens can reach the mobile number view; it is the same view as
     * mobileNoAltText, since both are bound to tvMobNoVal.
     */
    public static TextView mobileText;
    /**
     * Holds the contact-number dialog built in showContactAlert so that onContactDialogClosed can
     * dismiss it later.
     */
    public static Dialog alertDialog;
    /**
     * Set from the intent only when an existing job card is being updated, and sent with the
     * service category validation; for a new card it stays empty.
     */
    public static String jobCardNo = "";
    /**
     * Static so other screens can read the reading typed here.
     */
    public static EditText odometerEdit;
    /**
     * Key of the category chosen when VERIFY was pressed, read from serviceCategoryKeys at the
     * spinner's position.
     */
    public static String serviceCategoryKey = "";
    /**
     * Sub-service code and odometer-change flag returned by odometer validation; message 6 copies
     * both into screenMainData.
     */
    public static String subServiceTypeCode, omrChange;
    /**
     * Shared snapshot of customer, vehicle and selection values. populateVehicleDetails rebuilds
     * it, and message 6 adds the user's choices; both push it through HashUtils.setScreenMainHash.
     */
    public static HashMap<String, Object> screenMainData = new HashMap<String, Object>();
    /**
     * Category keys, parallel to serviceCategoryLabels and serviceCategoryValues, with the
     * placeholder "0" at index 0 so that one spinner position indexes all three lists. Because the
     * list is static, it keeps the previous instance's entries until onServiceTypesLoaded clears
     * it.
     */
    public static ArrayList<String> serviceCategoryKeys = new ArrayList<>();
    public static ArrayList<String> pendingItems = new ArrayList<>();
    /**
     * Set when NEXT opens the inventory screen. It is true only when the reading captured at the
     * last onResume was non-blank and differs from the current one.
     */
    public static boolean odometerChanged = false;
    /**
     * frSubCode receives the third character of an FR category key, and currentModelCode the
     * vehicle's model code from the record.
     */
    static String frSubCode = "", currentModelCode = "";

    TextView customerNameText;
    TextView emailText;
    TextView addressText;
    TextView userNameText, dealerNameText, subServiceText;
    AppCompatImageView mcpIcon, ewIcon;
    AppCompatImageView mmsAddressIcon;
    ImageView subscriberIcon;
    TextView variantText;
    TextView vinText;
    TextView saleDateText;
    public Spinner techSpinner;
    TextView techCommentText;
    TextView ewTypeText;
    TextView miValidDateText;
    TextView miSaleDateText;
    TextView mcpPackageText;
    TextView mcpExpDateText;
    TextView modelText;
    EditText vtsNumberEdit;
    public Spinner serviceAdvisorSpinner;
    EditText checkInDateEdit, checkInTimeEdit;
    public EditText rfidEdit;

    TextView mobileNoAltText;
    public Spinner serviceCategorySpinner;
    Button nextButton, regIdButton, drivableAdviceButton;
    TextView vehDetailsText;
    TextView pickupText;

    LinearLayout subscriberLayout;
    TextView subscriberNameText, subscriberEmailText;

    LinearLayout mmsLocationLayout;
    TextView mmsLocationText;

    /**
     * Saved values read from screenMainHashUpdate for the job card being updated.
     */
    String jobCardDate;
    String vtsNumberSaved;

    /**
     * Preference files that remember, per registration number, the chosen category's spinner
     * position and label.
     */
    SharedPreferences servicePosPrefs;
    SharedPreferences serviceValuePrefs;

    public TextView checkInDateLabel, vtsLabel, rfidLabel, couponText, couponLabel;
    final String logTag = "CustomerAndVehicle";
    LinearLayout barcodeResultLayout, rfidLayout;
    private RadioButton mmsYesRadio, mmsNoRadio;

    List<SubscriberDetails> subscriberList;
    SubscriberDetails selectedSubscriber;

    /**
     * Seed the date and time pickers and supply the hour and minute compared in
     * isCheckInDateValid. clearScreenHashes sets them to now; the pickers or a find-ID lookup
     * change them afterwards.
     */
    private int year, month, day, hour, minute;
    /**
     * Tag number and scan time returned by the RF tag lookup when AVTS is on.
     */
    public String rfTagNo, rfScanDateTime;
    /**
     * lastAction names the current stage: it gates message 2 and selects the field that showAlert
     * focuses. serviceTypeDescHold keeps the sub-service text from odometer validation for
     * showContactAlert, and alertMessage holds that call's message. prevOdometer is the reading
     * seen at the last onResume.
     */
    String lastAction, serviceTypeDesc = "", serviceTypeDescHold = "", alertMessage = "", prevOdometer = "";
    /**
     * Per registration number, the chosen category position and label; message 6 writes every
     * entry through to servicePosPrefs and serviceValuePrefs.
     */
    HashMap<String, Integer> servicePositions = new HashMap<String, Integer>();
    HashMap<String, String> serviceValues = new HashMap<String, String>();

    String vtsNumber, advisorCode = "", advisorName = "";
    /**
     * Parallel key and label lists for the service advisor and technical advisor spinners. Index 0
     * is the logged-in advisor for service advisors and a placeholder for technical advisors.
     */
    ArrayList<String> advisorKeys, techKeys, advisorValues, techValues;
    /**
     * warningMessage comes from service category validation and, when non-empty, adds an alert
     * before the contact dialog. The checkIn fields hold the gate-in date parts split in
     * validateGateInDate.
     */
    String warningMessage = "", checkInDateTime = "", checkInDate = "",
            checkInDay = "", checkInMonth = "", checkInYear = "";
    int checkInMonthNumber = 0;
    /**
     * Set when MMS is chosen. It makes the next location fix be reverse-geocoded into an address
     * instead of being reported as coordinates.
     */
    Boolean findIdChecked = false;

    int serviceCatStatus = 1;
    String regNo = "";
    String errorMessage = "", userId = "", employeeCode = "", regionCode = "",
            designation = "", dealerAddress = "", region = "", zone = "", zoneCode = "",
            dealerName = "", dealerMapCode = "", locationCode = "", parentGroup = "", empCodeFull = "",
            omrValue = "", checkInDateHash = "", serviceTypeCode = "",
            serviceTypeDate = "", serviceAdvisorCode = "",
            serviceAdvisorDesc = "", techAdvCode = "", techAdvDesc = "";

    private ArrayList<String> serviceCategoryLabels = new ArrayList<>();
    private ArrayList<String> serviceCategoryValues = new ArrayList<>();
    /**
     * Used as the log tag for most messages here.
     */
    String className = getClass().getName();
    LocationSettingsRequest locationClient;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    Location lastLocation;
    /**
     * "Y" or "N" from the RF tag lookup. It decides whether the gate-in date is typed by hand or
     * taken from the RF scan time, and what the contact dialog's button does.
     */
    public String avtsFlag = "";
    /**
     * Values copied from the vehicle record. lomr, the last recorded reading, is sent with the MCP
     * lookup; the others appear in the EW dialog and location reports.
     */
    String lomr = "", taDate = "", extendedExpiry = "", vin = "", saleDate = "";
    /**
     * Formatted address and its parts from parseGeocodeResponse. The map stays null until a
     * geocode response has been parsed, and onNextBtnClicked requires it when MMS is selected.
     */
    String mmsAddressFormatted = "";
    HashMap<String, String> mmsAddressMap;
    /**
     * Parcel handed to InventoryDetailsActivity. Along the way it collects the scan type, media,
     * pickup appointment, MCP and EW choices, find ID and MMS address.
     */
    private OpeningJobCardDetails jobCardDetails;
    ServiceViewModel viewModel;
    ArrayList<String> labourCodes = new ArrayList<>();
    ArrayList<String> labourAmounts = new ArrayList<>();
    ArrayList<String> labourDescs = new ArrayList<>();
    ArrayList<String> labourSystemCodes = new ArrayList<>();
    ArrayList<String> labourSubSystemDescs = new ArrayList<>();
    ArrayList<String> labourRates = new ArrayList<>();
    ArrayList<Boolean> labourSelected = new ArrayList<>();
    /**
     * Service type suggested by the vehicle record; it is preselected in the category spinner when
     * its key is in the list.
     */
    private String diySrvType = "";
    SharedPreferenceHelper prefHelper = null;
    ProgressDialog progressDialog;
    /**
     * Emptied and stored under recallbeforelist on every resume.
     */
    ArrayList<RecallCQCarImage> recallImages = new ArrayList<>();
    CustomerVehicleDetailModel vehicleDetail;

    public CustomerAndVehicle() {
    }

    public void logoutMe(View view) {
        Constants.callLogout(CustomerAndVehicle.this);
    }

    private void onContactDialogClosed(View view) {
        // After the contact dialog, with AVTS on and MMS off, the gate-in time comes from the RF
        // scan, so the button turns to NEXT only after onRfScanTimeLoaded posts message 7. In
        // every other case the button changes at once.
        if (avtsFlag != null && avtsFlag.equalsIgnoreCase("Y") && mmsNoRadio.isChecked()) {
            checkRfScanTime(rfidEdit.getText().toString());
        } else {
            nextButton.setText("NEXT");
        }
        alertDialog.dismiss();
    }

    private void showContactAlert() {
        new DisplayMetrics();
        // Sizes the dialog from the screen. On a 1280 by 800 pixel display the window is 984 wide
        // (1280 / 1.3) and 228 high (800 / 3.5); the int casts drop the fractions.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;
        alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_alert);
        Button yesButton = (Button) alertDialog.findViewById(R.id.btAlertYes);
        TextView alertText = (TextView) alertDialog.findViewById(R.id.tvAlertText);
        // Shows the number on file, or a note that none exists when the mobile field is empty.
        alertText.setText(mobileNoAltText.getText().toString().isEmpty()
                ? "Contact no. not available in DMS ,For updation share modified details with customer care team in workshop"
                : "Contact no. given in DMS is " + mobileNoAltText.getText().toString()
                + ",For updation share modified details with customer care team in workshop");
        // Restores the sub-service text captured from odometer validation, because picking a
        // category other than paid service clears that text.
        subServiceText.setText(serviceTypeDescHold);
        yesButton.setOnClickListener(view -> onContactDialogClosed(view));
        alertDialog.show();
        alertDialog.getWindow();
        alertDialog.getWindow().setLayout((int) (width / 1.3), (int) (height / 3.5));
    }

    /**
     * Dismisses the progress dialog for a failed RF tag lookup; the error is only logged.
     */
    private void onRfTagDetailError(Throwable e) throws Exception {
        progressDialog.dismiss();
        if (e != null)
            Log.e(className, e.getMessage());
    }

    private void onEwTypeError(Throwable ex) throws Exception {
        if (ex != null)
            Log.e(className, ex.getMessage());
    }

    /**
     * Opens this app's system settings page so that a location permission refused permanently can
     * be granted by hand.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        i.setData(uri);
        startActivityForResult(i, 102);
    }

    /**
     * Runs on subscribe of the category validation and blocks input with the shared progress
     * dialog until doOnComplete or doOnError dismisses it.
     */
    private void showServiceCatWait(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void showMcpWait(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /**
     * Declining to grant location by hand switches the job card to non-MMS. Checking the No radio
     * fires onMmsNoChecked, which stops location updates.
     */
    private void onLocationManualDenied(DialogInterface dialog, int which) {
        mmsYesRadio.setChecked(false);
        mmsNoRadio.setChecked(true);
    }

    private void hideProgressAfterServiceCat() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressAfterMcp() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * The failure reaches the user through message 1. A null throwable leaves errorMessage as it
     * was before the message shows it.
     */
    private void onQainsError(Throwable e) throws Exception {
        if (e != null) {
            errorMessage = e.getMessage();
        }
        mainHandler.sendEmptyMessage(1);
    }

    private void hideProgressOnServiceCatError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnMcpError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * First step of VERIFY. It needs a category and a reading, then sends the reading with the
     * last known reading and the VIN from screenMainData for odometer validation; success posts
     * message 4.
     */
    private void onVerifyClicked() {
        int position = serviceCategorySpinner.getSelectedItemPosition();
        if (position == 0) {
            showAlert("Please select service category");
            return;
        }
        // The spinner position indexes serviceCategoryKeys directly because both start with the
        // placeholder entry.
        serviceCategoryKey = serviceCategoryKeys.get(position);
        String odometerValue = odometerEdit.getText().toString();
        // Makes showAlert refocus the odometer field for the errors that follow.
        lastAction = "odoReadNext";
        if (odometerValue == null || odometerValue.isEmpty()) {
            errorMessage = "Odometer Reading should not be Blank";
            showAlert(errorMessage);
            return;
        }
        // screenMainData must already hold lomr and vin, which populateVehicleDetails stores on a
        // successful record.
        omrValidation(userId, odometerValue, screenMainData.get("lomr").toString(),
                screenMainData.get("vin").toString(), serviceCategoryKeys.get(position));
    }

    /**
     * Status "0" means the category passes, perhaps with a warning, and moves on to VTS
     * validation; status "1" is a blocking error that is shown only when its message is non-empty.
     */
    private void onServiceCategoryValidated(ServiceCategoryValidateModel model) throws Exception {
        String status = model.getS();
        if (status.equalsIgnoreCase("0")) {
            // The message is only queued, so the warning assigned on the next line is already in
            // place when message 5 runs later on the main thread. That warning then decides which
            // alerts come before the contact dialog.
            mainHandler.sendEmptyMessage(5);
            warningMessage = model.getM();
            serviceCatStatus = 0;

        } else if (status.equalsIgnoreCase("1")) {
            errorMessage = model.getM();
            if (errorMessage != null && !errorMessage.isEmpty())
                mainHandler.sendEmptyMessage(1);
        }
    }

    /**
     * A null list shows the no-data alert; otherwise the packages are offered in showMcpDialog.
     */
    private void onMcpListLoaded(List list) throws Exception {
        if (null != list) {
            try {
                showMcpDialog(list);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAlert("No data available. Please try again.");
        }
    }

    /**
     * On code "200", the summary of the first failure-history entry is shown in a dialog that
     * cannot be cancelled, if it is non-empty. Any other code shows the server message through
     * message 1.
     */
    private void onDrivableAdviceLoaded(DrivableAdviceResponseModel model) throws Exception {
        Dialog dialog = null;
        if (model.getCode().equals("200")) {
            if (model.getResult().get(0).getFAILURE_HIST().size() > 0) {
                final String zCurrentAdvice = model.getResult().get(0).getFAILURE_HIST().get(0).getADVICE_SUMMARY();
                if (!TextUtils.isEmpty(zCurrentAdvice)) {
                    dialog = new DrivableAdviceDialog(CustomerAndVehicle.this, "M TAB", zCurrentAdvice);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        } else {
            errorMessage = model.getMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                mainHandler.sendEmptyMessage(1);
            }
        }
        // Runs whatever the outcome, and the error handler does the same, so the QAINS lookup
        // always follows the drivable advice lookup.
        loadGetQains(vinText.getText().toString().trim());
    }

    private void onServiceCategoryError(Throwable e) throws Exception {
        if (e != null)
            Log.e(className, e.getMessage());
    }

    private void onMcpDetailError(Throwable ex) throws Exception {
        if (ex != null)
            Log.e(className, ex.getMessage());
    }

    /**
     * Shows the failure and still continues to the QAINS lookup.
     */
    private void onDrivableAdviceError(Throwable ex) throws Exception {
        if (ex != null) {
            errorMessage = ex.getMessage();
        }
        mainHandler.sendEmptyMessage(1);
        loadGetQains(vinText.getText().toString().trim());
    }

    private void showTechWait(Disposable disposable) throws Exception {

        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Drops recall images stored by an earlier visit, so each resume starts with none saved.
     */
    private void clearRecallData() {
        recallImages.clear();
        prefHelper.saveStringPref("recalltype", "");
        prefHelper.setCQMaster("recallbeforelist", recallImages);
    }

    /**
     * When the first PLIST entry has a DTC code, the whole list is shown in a spinner dialog. An
     * empty code or list shows nothing, and a code other than "200" shows the server message.
     */
    private void onPlistLoaded(DrivableGETQAINSResponseModel model) throws Exception {
        Dialog dialog = null;
        if (model.getCode().equals("200")) {
            if (model.getResult().get(0).getPLIST().size() > 0) {
                String dtc_code = model.getResult().get(0).getPLIST().get(0).getDTC();
                ArrayList<PLISTList> list = model.getResult().get(0).getPLIST();
                if (!TextUtils.isEmpty(dtc_code)) {
                    dialog = new SpinnerAlertDialog(CustomerAndVehicle.this, "M TAB", "", list);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        } else {
            errorMessage = model.getMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                mainHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Pickup details open only for an existing job card, which is marked by "JS" in
     * screenMainHashUpdate.
     */
    private void onPickupClicked(View view) {
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            Intent activityChangeIntent = new Intent(CustomerAndVehicle.this, PickUpDetails.class);
            startActivity(activityChangeIntent);
        } else {
            showAlert("Touch is work for only update time for pickup details");
        }
    }

    /**
     * Deletes the plain files in the vehicle subfolder of this registration's directory so that
     * files from an earlier job card are not picked up; subfolders are left in place.
     */
    private void clearVehicleCache() {
        String stringPath = Constants.getVehicleDirPath(this, regNo, null);
        File vehicleDir = new File(stringPath + "/" + "vehicle" + "/");
        File[] listFiles = vehicleDir.listFiles();
        if (vehicleDir.exists()) {
            for (File file : listFiles) {
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @SuppressLint({"SetTextI18n", "CutPasteId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        Log.i(className, "Inside onCreate");
        // The view model supplies the vehicle detail, service categories and location reporting,
        // and reports its loading state through the listener set below.
        viewModel = ViewModelProviders.of(this).get(ServiceViewModel.class);
        Intent intent = getIntent();

        prefHelper = new SharedPreferenceHelper(CustomerAndVehicle.this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait..");
        jobCardDetails = new OpeningJobCardDetails();
        // Scan type maps REGISTRATION to "REG" and VIN to "VIN"; any other value leaves it unset.
        // The value is later sent with location reports.
        if (intent.hasExtra("scanType")) {
            if (intent.getStringExtra("scanType").equalsIgnoreCase("REGISTRATION")) {
                jobCardDetails.scanType = "REG";
            } else if (intent.getStringExtra("scanType").equalsIgnoreCase("VIN")) {
                jobCardDetails.scanType = "VIN";
            }
        }
        // A file path passed by the caller becomes the first media item of the job card; pickup
        // media found later are added after it.
        if (intent.hasExtra("filePath")){
            String path = intent.getStringExtra("filePath");
            if(path != null){
                jobCardDetails.mediaItems = new ArrayList<>();
                jobCardDetails.mediaItems.add(path);

            }

        }
        viewModel.setLoadingListener(show -> showLoadingWrapper(show));
        customerNameText = (TextView) findViewById(R.id.tvCusNameVal);
        mobileText = (TextView) findViewById(R.id.tvMobNoVal);
        emailText = (TextView) findViewById(R.id.tvEmaiIdVal);
        addressText = (TextView) findViewById(R.id.tvAddressVal);
        subServiceText = (TextView) findViewById(R.id.tvSubService);
        mcpIcon = (AppCompatImageView) findViewById(R.id.imgMIinfo);
        ewIcon = (AppCompatImageView) findViewById(R.id.imgEWinfo);
        subscriberIcon = (ImageView) findViewById(R.id.img_sbuscriber);
        mcpIcon.setOnClickListener(buttonClickListener);
        ewIcon.setOnClickListener(buttonClickListener);
        subscriberIcon.setOnClickListener(buttonClickListener);
        modelText = (TextView) findViewById(R.id.tvServiceModelValue);
        variantText = (TextView) findViewById(R.id.tvVariantValue);
        vinText = (TextView) findViewById(R.id.tvVINCalue);
        saleDateText = (TextView) findViewById(R.id.tvSaleDateValue);
        techSpinner = (Spinner) findViewById(R.id.spTechCode);
        techCommentText = (TextView) findViewById(R.id.tvTechComValue);
        ewTypeText = (TextView) findViewById(R.id.tvEWTypeValue);
        miValidDateText = (TextView) findViewById(R.id.tvMIValDateValue);
        miSaleDateText = (TextView) findViewById(R.id.tvMISaleDateValue);
        serviceAdvisorSpinner = (Spinner) findViewById(R.id.spSerAdvValue);
        // The service advisor spinner is shown but locked and dimmed.
        serviceAdvisorSpinner.setEnabled(false);
        serviceAdvisorSpinner.setAlpha(0.5f);
        odometerEdit = (EditText) findViewById(R.id.edtOdometerReading);
        vtsNumberEdit = (EditText) findViewById(R.id.etVTSNumValue);
        serviceCategorySpinner = (Spinner) findViewById(R.id.spnServCateg);
        mobileNoAltText = (TextView) findViewById(R.id.tvMobNoVal);
        checkInDateEdit = (EditText) findViewById(R.id.etCheckInDate);
        checkInTimeEdit = (EditText) findViewById(R.id.etCheckInTime);
        rfidLayout = (LinearLayout) findViewById(R.id.layout_rfid);
        rfidEdit = (EditText) findViewById(R.id.etRFID);
        rfidLabel = (TextView) findViewById(R.id.tvRFID);
        couponText = (TextView) findViewById(R.id.etCouponValue);
        barcodeResultLayout = (LinearLayout) findViewById(R.id.ll_barcodeResult);
        couponLabel = (TextView) findViewById(R.id.tvCoupon);
        vtsLabel = (TextView) findViewById(R.id.tvVTSNum);
        checkInDateLabel = (TextView) findViewById(R.id.tvCheckInDate);
        mmsYesRadio = (RadioButton) findViewById(R.id.cbMMSYES);
        mmsNoRadio = (RadioButton) findViewById(R.id.cbMMSNO);
        subscriberLayout = (LinearLayout) findViewById(R.id.ll_subsriber);
        subscriberNameText = (TextView) findViewById(R.id.tv_subscriber_names);
        subscriberEmailText = (TextView) findViewById(R.id.tv_subscriber_email);
        mmsLocationLayout = (LinearLayout) findViewById(R.id.layoutMMSLocation);
        mmsLocationText = (TextView) findViewById(R.id.tvMMSLocation);
        mmsAddressIcon = (AppCompatImageView) findViewById(R.id.imgMMSLocationinfo);
        drivableAdviceButton = (Button) findViewById(R.id.btnDrivableAdvice);
        drivableAdviceButton.setVisibility(View.VISIBLE);
        mmsAddressIcon.setOnClickListener(buttonClickListener);
        // Typed RFID text is forced to upper case.
        rfidEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        techKeys = new ArrayList<>();
        techValues = new ArrayList<>();
        advisorValues = new ArrayList<>();
        advisorKeys = new ArrayList<String>();

        // MMS starts off; onNextBtnClicked sets it from the Yes radio.
        GlobalVariables.isMMSEnabled = false;
        servicePosPrefs = getSharedPreferences("servicetypepos", Context.MODE_PRIVATE);
        serviceValuePrefs = getSharedPreferences("servicetypevalue", Context.MODE_PRIVATE);
        pickupText = (TextView) findViewById(R.id.tvPickupDetials);
        pickupText.setText(Html.fromHtml("PICKUP DATE & TIME"));
        vehDetailsText = (TextView) findViewById(R.id.tvCusVehDetails);
        vehDetailsText.setBackgroundColor(getResources().getColor(android.R.color.white));
        vehDetailsText.setTextColor(Color.parseColor("#CC0000"));
        mcpExpDateText = (TextView) findViewById(R.id.tvMCPExpDateValue);
        mcpPackageText = (TextView) findViewById(R.id.tvMCPPackNameValue);
        nextButton = (Button) findViewById(R.id.btnNext);
        lastAction = "CustVeh";
        // Session values from the MarutiSuzuki preferences. The user id and dealer fields default
        // to "0" when missing, and the codes default to empty.
        SharedPreferences pref = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        regionCode = pref.getString("regionCode", "");
        zone = pref.getString("zone", "");
        region = pref.getString("region", "");
        zoneCode = pref.getString("zoneCode", "");
        employeeCode = pref.getString("empcd", "");
        userId = pref.getString("user_id", "0");
        dealerName = pref.getString("dealer", "0");
        dealerAddress = pref.getString("LDSC", "0");
        dealerMapCode = pref.getString("dealerMapCode", "");
        locationCode = pref.getString("locationCode", "");
        parentGroup = pref.getString("parentGroup", "");
        empCodeFull = pref.getString("empcd", "");
        designation = pref.getString("designation", "");

        // Some stored values carry a second part after "$"; only the first part is kept, for
        // example "A12$NAME" gives "A12".
        if (designation != null && designation.contains("$")) {
            String[] empArr3 = designation.split("\\$");
            designation = empArr3[0];
        }
        if (employeeCode != null && employeeCode.contains("$")) {
            String[] empArr4 = employeeCode.split("\\$");
            employeeCode = empArr4[0];
        }
        userNameText = (TextView) findViewById(R.id.txtUserName);
        dealerNameText = (TextView) findViewById(R.id.txtDealerName);
        userNameText.setText(userId);
        dealerNameText.setText(dealerName);
        // The button starts as VERIFY; the validation chain turns it into NEXT.
        nextButton.setText("VERIFY");
        // Placeholder entry so that spinner index 0 means no category has been chosen.
        serviceCategoryLabels.add("SERVICE CATEGORY");
        serviceCategoryKeys.add("0");
        regIdButton = (Button) findViewById(R.id.btnRegId);
        regIdButton.setText(regNo);
        odometerEdit.setText("");
        vtsNumberEdit.setText("");
        // The date field cannot be typed into; it is filled by the picker or by server values.
        checkInDateEdit.setKeyListener(null);
        try {
            // empcd holds a code and a name joined by "$"; for example "A12$NAME" gives
            // advisorCode "A12" and advisorName "NAME", which become the first service advisor
            // entry. A value without "$" leaves both empty.
            if (null != empCodeFull && !empCodeFull.isEmpty()) {
                String empArr5[] = empCodeFull.split("\\$");

                if (empArr5.length > 1) {
                    advisorCode = empArr5[0];
                    advisorName = empArr5[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request, client and settings request are built in this order because
        // buildLocationClient reads locationRequest.
        createLocationRequest();
        buildGoogleApiClient();
        buildLocationClient();
        if (!pendingItems.isEmpty()) {
            pendingItems.clear();
        }
        // Clears data left by a previous job card and attaches the check-in pickers.
        clearScreenHashes();
        lastAction = "CustVeh";
        Utils.getInstance().setCounterMeasureValue("");
        // Update mode: the saved job card's values fill the form, and the vehicle is fetched
        // again; the fetch callback posts message 2.
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            omrValue = HashUtils.screenMainHashUpdate.get("OMR").toString();
            techAdvCode = HashUtils.screenMainHashUpdate.get("TAC").toString();
            techAdvDesc = HashUtils.screenMainHashUpdate.get("TAD").toString();
            serviceAdvisorCode = HashUtils.screenMainHashUpdate.get("SAC").toString();
            serviceAdvisorDesc = HashUtils.screenMainHashUpdate.get("SAD").toString();
            serviceTypeCode = HashUtils.screenMainHashUpdate.get("STC").toString();
            serviceTypeDate = HashUtils.screenMainHashUpdate.get("STD").toString();
            omrValue = HashUtils.screenMainHashUpdate.get("OMR").toString();
            checkInDateHash = HashUtils.screenMainHashUpdate.get("CHKDT").toString();
            jobCardDate = HashUtils.screenMainHashUpdate.get("JCODT").toString();
            vtsNumberSaved = HashUtils.screenMainHashUpdate.get("VTSN").toString();
            jobCardNo = intent.getStringExtra("jobCardNo");
            regNo = intent.getStringExtra("regNumber");
            odometerEdit.setText(omrValue);
            vtsNumberEdit.setText(vtsNumberSaved);
            subServiceText.setText(HashUtils.screenMainHashUpdate.get("SSD").toString());
            regIdButton.setText(regNo);
            viewModel.fetchCustomerVehicleDetail(userId, regNo, vehicle -> onVehicleDetailLoaded(vehicle),
                    error -> onVehicleDetailError(error));
        } else {
            // New job card: the caller passes the vehicle record, and message 2 fills the screen
            // once the main loop runs.
            vehicleDetail = intent.getParcelableExtra("data");
            regNo = intent.getStringExtra("regNo");
            regIdButton.setText(regNo);
            if (vehicleDetail != null) {
                // lastAction was set to "CustVeh" just above, so the message is posted here.
                if (lastAction.equalsIgnoreCase("CustVeh"))
                    mainHandler.sendEmptyMessage(2);
            }
        }
        jobCardDetails.registrationNumber = regNo;
        clearVehicleCache();
        // Listeners are attached after the vehicle data is read. Toggling either radio resets the
        // button to VERIFY.
        mmsYesRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMmsYesChecked(buttonView, isChecked);
        });
        mmsNoRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMmsNoChecked(buttonView, isChecked);
        });
        // When the vehicle uses a find ID, the RFID field becomes a tap target that opens the QR
        // scanner and accepts no typed input.
        if (vehicleDetail != null && vehicleDetail.getFIND_ID_YN().equalsIgnoreCase("Y")) {
            rfidLabel.setText("FIND ID");
            rfidEdit.setClickable(true);
            rfidEdit.setFocusable(false);
            rfidEdit.setInputType(InputType.TYPE_NULL);
            rfidEdit.setOnClickListener(view -> launchFindIdScanner(view));
        }
        drivableAdviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrivableAdvice();
            }
        });

    }

    /**
     * Called by the view model when the vehicle fetch fails; an empty message shows nothing.
     */
    private Unit onVehicleDetailError(String message) {
        errorMessage = message;
        if (!errorMessage.isEmpty())
            mainHandler.sendEmptyMessage(1);
        return Unit.INSTANCE;
    }

    /**
     * Shown when reverse geocoding fails; the MMS address stays as it was.
     */
    private void onLocationError(Throwable e) throws Exception {
        if (e != null)
            Log.e("Vehicle Detail error", e.getMessage());
        Toast.makeText(getApplicationContext(), "We are unable to fetch your location. Please try again later.",
                Toast.LENGTH_SHORT).show();
    }

    private void showDrivableWait(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void onTechAdvError(Throwable e) throws Exception {
        if (e != null)
            Log.e(className, e.getMessage());
    }

    /**
     * Opens the drivable advice screen with the registration, VIN, customer name and model shown
     * here.
     */
    public void openDrivableAdvice() {
        Bundle bundle = new Bundle();
        bundle.putString("regNo", regNo);
        bundle.putString("vinNo", vinText.getText().toString());
        bundle.putString("cusName", customerNameText.getText().toString());
        bundle.putString("vehModel", modelText.getText().toString());
        Intent intent = new Intent(CustomerAndVehicle.this, DrivableAdviceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void clearScreenHashes() {
        try {
            // Empties the per-screen maps shared across the job card screens so that a new card
            // starts blank.
            HashUtils.screenMainHash.clear();
            HashUtils.screenDRHash.clear();
            HashUtils.screenVehPhyHash.clear();
            HashUtils.screenInvHash.clear();
            HashUtils.screenPickupHash.clear();
            HashUtils.screenCustHash.clear();
            HashUtils.screenVehHash.clear();
            HashUtils.screenProbHash.clear();
            HashUtils.screenHistHash.clear();
            HashUtils.screenestHash.clear();
            HashUtils.marutiHashHolder.clear();
            SharedPreferences pref = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Removes labour, part and total amounts kept from an earlier estimate.
            editor.remove("lbrAmt123");
            editor.remove("partAmt");
            editor.remove("totalAmt");
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seeds the picker defaults with the current date and time.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        pickupText.setOnClickListener(view -> onPickupClicked(view));
        // Check-in date and time can be edited only for a new job card; an existing card keeps its
        // saved time and the time field is disabled.
        if (HashUtils.screenMainHashUpdate.get("JS") == null) {
            checkInDateEdit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false also leaves the touch to the field.
                    return onCheckInTouched(v, event);
                }
            });
            checkInTimeEdit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return onCheckInTimeTouched(v, event);
                }
            });

        } else {
            checkInTimeEdit.setEnabled(false);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i(className, "mainHandler msg= " + msg.what);
            switch (msg.what) {
                case 1:
                    showAlert(errorMessage);
                    break;
                case 2:
                    populateVehicleDetails(vehicleDetail);
                    break;
                case 3:
                    showServiceCategorySpinner();
                    // Advisors load only after the categories are drawn, and each later load waits
                    // on the one before it.
                    lastAction = "serviceAdvisior";
                    loadAdvanceList(userId);
                    break;

                case 4:
                    checkServiceCategory();
                    break;
                case 5:
                    checkVtsNo();
                    break;
                case 6:
                    try {
                        // The gate-in value is the date and time joined by a space, the same form
                        // that splitCheckInTime takes apart.
                        checkInDateTime = checkInDateEdit.getText().toString() + " " + checkInTimeEdit.getText().toString();
                        checkInDate = checkInDateEdit.getText().toString();

                        int pos = serviceCategorySpinner.getSelectedItemPosition();
                        // Remembers the chosen category for this registration; every remembered
                        // entry is written back to its preference file.
                        servicePositions.put(regNo, pos);

                        for (Map.Entry<String, Integer> entryPos : servicePositions.entrySet()) {
                            servicePosPrefs.edit().putInt(entryPos.getKey(), entryPos.getValue()).apply();
                        }
                        String selected = serviceCategorySpinner.getItemAtPosition(pos).toString();
                        serviceValues.put(regNo, selected);

                        for (Map.Entry<String, String> entryVal : serviceValues.entrySet()) {
                            serviceValuePrefs.edit().putString(entryVal.getKey(), entryVal.getValue()).apply();
                        }
                        int advPos = serviceAdvisorSpinner.getSelectedItemPosition();
                        int techAdPos = techSpinner.getSelectedItemPosition();

                        screenMainData.put("odoread", odometerEdit.getText().toString());
                        screenMainData.put("vtsNo", vtsNumberEdit.getText().toString());
                        screenMainData.put("servAdvKey", serviceCategoryKeys.get(pos));
                        screenMainData.put("servAdvValue", serviceCategoryValues.get(pos));
                        // Position 0 is the logged-in advisor, whose code is the first "$" part of
                        // empcd; other positions use the advisor key. A technical advisor left at
                        // position 0 is sent as an empty string.
                        screenMainData.put("serAdvCode", advPos == 0 ? empCodeFull.split("\\$")[0] : advisorKeys.get(advPos));
                        screenMainData.put("checkInDate", checkInDateTime);
                        screenMainData.put("subSrvTypeCode", subServiceTypeCode);
                        screenMainData.put("techCode", techAdPos == 0 ? "" : techKeys.get(techAdPos));
                        screenMainData.put("omrChange", omrChange);
                        HashUtils.setScreenMainHash(screenMainData);

                        // A malformed gate-in date that makes the integer parsing throw ends up in
                        // the catch below, and no alert follows.
                        validateAndProceed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 7:
                    // Final stage: stores the gate-in time now shown and lets the next press open
                    // the inventory screen.
                    checkInDateTime = checkInDateEdit.getText().toString() + " " + checkInTimeEdit.getText().toString();
                    HashUtils.getScreenMainHash().put("checkInDate", checkInDateTime);
                    nextButton.setText("NEXT");
                    break;
                default:
            }
        }

        private void validateAndProceed() {
            validateGateInDate();
        }

        // The date is checked only when it is typed by hand, that is, with AVTS off or with AVTS
        // on and MMS chosen. With AVTS on and no MMS the date comes from the RF scan and passes
        // straight through.
        private void validateGateInDate() {
            if (avtsFlag != null && avtsFlag.equalsIgnoreCase("N")) {
                if (checkInDate.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "GateIn Date Should Not Be Empty", Toast.LENGTH_LONG).show();
                    return;
                }
                if (checkInDate == null) {
                    Toast.makeText(getApplicationContext(), "GateIn Date Should Not Be Empty", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Splits a value like "7-Mar-2024" into day "7", month "Mar" and year "2024",
                    // then reads the month name in the default locale to get 3. A parse failure
                    // keeps the previous month number.
                    String[] formatDate = checkInDate.split("-");
                    checkInDay = formatDate[0];
                    checkInMonth = formatDate[1];
                    checkInYear = formatDate[2];
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.getDefault());
                    Date date = sdf.parse(checkInMonth);
                    cal.setTime(date);
                    checkInMonthNumber = cal.get(Calendar.MONTH) + 1;
                } catch (Exception e) {
                    Log.e("check in date", e.getMessage());

                }
                // A date later than today stops the chain with an alert.
                if (!isCheckInDateValid(Integer.parseInt(checkInYear), checkInMonthNumber, Integer.parseInt(checkInDay))) {
                    showAlert("CheckIn Date Should Not Be Greater Then Current Date");
                    return;
                }
            } else if (avtsFlag != null && avtsFlag.equalsIgnoreCase("Y") && mmsYesRadio.isChecked()) {
                if (checkInDate.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "GateIn Date Should Not Be Empty", Toast.LENGTH_LONG).show();
                    return;
                }
                if (checkInDate == null) {
                    Toast.makeText(getApplicationContext(), "GateIn Date Should Not Be Empty", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    String[] formatDate = checkInDate.split("-");
                    checkInDay = formatDate[0];
                    checkInMonth = formatDate[1];
                    checkInYear = formatDate[2];
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.getDefault());
                    Date date = sdf.parse(checkInMonth);
                    cal.setTime(date);
                    checkInMonthNumber = cal.get(Calendar.MONTH) + 1;
                } catch (Exception e) {
                    Log.e("check in date", e.getMessage());

                }
                if (!isCheckInDateValid(Integer.parseInt(checkInYear), checkInMonthNumber, Integer.parseInt(checkInDay))) {
                    showAlert("CheckIn Date Should Not Be Greater Then Current Date");
                    return;
                }
            }
            proceedAfterDateCheck();
        }

        // Decides which alerts come before the contact dialog. With no odometer alert and no
        // warning, the contact dialog opens directly. An odometer alert shows first, and its OK
        // leads to the warning or to the contact dialog. A warning on its own shows first, and its
        // OK opens the contact dialog. Every path ends at the contact dialog, whose button
        // prepares NEXT.
        private void proceedAfterDateCheck() {
            if (warningMessage.isEmpty() && alertMessage.isEmpty()) {
                showContactAlert();
            }
            if (!alertMessage.isEmpty()) {
                showRetryAlert(alertMessage);
            } else {
                showWarningAlert(warningMessage);
            }
        }
    };

    /**
     * Opens the date picker, which is id 0 in onCreateDialog.
     */
    private boolean onCheckInTouched(View v, MotionEvent event) {
        showDialog(0);
        return false;
    }

    /**
     * Passes the part of the dealer code after the first "-", for example "ABC-12" gives "12". A
     * code without "-" throws, and both callers catch it.
     */
    private void showPromiseTimeDialog() {
        SharedPreferences pref = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        String dealerCode = pref.getString("dealerCode", "0");
        DialogFragment promiseDialog = PromiseTimeDialogFragment.Factory.newInstance(dealerCode.split("-")[1]);
        promiseDialog.show(getSupportFragmentManager(),"dialog");
    }

    private boolean onCheckInTimeTouched(View v, MotionEvent event) {
        showDialog(1);
        return false;
    }

    /**
     * These are managed dialogs: the Activity builds each id once and reuses it, so the picker
     * starts from the year, month, day, hour and minute fields only on first use.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new DatePickerDialog(this, dateSetListener, year, month, day);
            case 1:
                return new TimePickerDialog(this, timeSetListener, hour, minute, true);
            default:
                break;
        }
        return null;
    }

    /**
     * Writes the date as the day, the month from ValidationUtil.getMonthOfYear and the year,
     * joined by "-". This is the form that validateGateInDate splits and isCheckInDateValid
     * parses.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            CustomerAndVehicle.this.year = year;
            month = monthOfYear;
            day = dayOfMonth;
            checkInDateEdit.setText(new StringBuilder().append(day).append("-")
                    .append(ValidationUtil.getMonthOfYear(month)).append("-")
                    .append(year));

        }
    };

    /**
     * Pads minutes to two digits but leaves hours unpadded: 9 and 5 give "9:05", and 14 and 30
     * give "14:30".
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteVal) {
            hour = hourOfDay;
            minute = minuteVal;
            checkInTimeEdit.setText(new StringBuilder().append(hour).append(minute < 10 ? ":0" : ":").append(minute));

        }
    };

    /**
     * Clears the MCP choice on the job card and marks it with the red tick.
     */
    private void onMcpNotInterested(AlertDialog mcpDialog, View view) {
        Log.e("Clicked", "Not Intrested");
        jobCardDetails.isMCPSelected = false;
        jobCardDetails.mcpPackage = "";
        mcpIcon.setImageResource(R.drawable.red_tick);
        mcpPackageText.setText("");
        mcpDialog.dismiss();

    }

    /**
     * list holds the package codes in spinner order, so the selected position gives the code
     * stored on the job card while the label shows the description.
     */
    private void onMcpInterested(List list, Spinner extendedWarantySpinner, AlertDialog mcpDialog, View view) {
        Log.e("Clicked", "Intrested");
        jobCardDetails.isMCPSelected = true;
        jobCardDetails.mcpPackage = (String) list.get(extendedWarantySpinner.getSelectedItemPosition());
        mcpPackageText.setText(extendedWarantySpinner.getSelectedItem().toString().trim());
        mcpIcon.setImageResource(R.drawable.green_tick);
        mcpDialog.dismiss();
        showAlert("MCP Enquiry will be created once Job card is created");
    }

    /**
     * Splits a "date time" string at whitespace into the two check-in fields, for example
     * "12-Mar-2024 10:45" gives "12-Mar-2024" and "10:45". With fewer than two tokens, nextToken
     * throws before either field is set.
     */
    private void splitCheckInTime(String toConvert) {

        try {
            Log.e("time to convert ", toConvert);
            StringTokenizer tk = new StringTokenizer(toConvert);
            String date = tk.nextToken();
            String time = tk.nextToken();
            checkInDateEdit.setText(date);
            checkInTimeEdit.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the first card tagged SELECTED. Cards were added in list order, so the card's index is
     * the plan's index. ewType is cleared first, so with no selected card it stays empty.
     */
    private void onEwInterested(LinearLayout llScroll, List list, AlertDialog ewDialog, View view) {
        Log.e("Clicekd", "Intrested");
        jobCardDetails.ewType = "";
        for (int i = 0; i < llScroll.getChildCount(); i++) {
            if (llScroll.getChildAt(i).getTag().equals("SELECTED")) {
                Log.e("SelectedValues", "" + i);
                jobCardDetails.isEWSeleceted = true;
                jobCardDetails.ewType = ((EWModel) list.get(i)).getEwtype();
                ewTypeText.setText(((EWModel) list.get(i)).getEwtype());
                ewIcon.setImageResource(R.drawable.green_tick);
                showAlert("EW Enquiry will be created once Job card is created");
                break;
            }
        }
        ewDialog.dismiss();
    }

    /**
     * Clears the EW choice and shows the red tick.
     */
    private void onEwNotInterested(AlertDialog ewDialog, View view) {
        Log.e("Clicekd", "Not Intrested");
        jobCardDetails.ewType = "";
        jobCardDetails.isEWSeleceted = false;
        ewTypeText.setText("");
        ewIcon.setImageResource(R.drawable.red_tick);
        ewDialog.dismiss();
    }

    private void hideProgressAfterTech() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnTechError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Rebuilds the technical advisor lists with the placeholder at index 0, then adds each key and
     * label pair from every map in TECHADV, showing any message first. It ends by drawing the
     * spinner, which starts the pickup and drivable advice loads.
     */
    private void onTechAdvLoaded(TechAdvDetailModel model) throws Exception {
        techKeys.clear();
        techValues.clear();
        techKeys.add("0");
        techValues.add("TECHNICAL ADVISIOR");
        model.getS();
        String message = model.getM();
        if (!message.isEmpty()) {
            showAlert(message);
        }
        for (HashMap<String, String> obj : model.getTECHADV()) {
            for (String s : obj.keySet()) {
                techKeys.add(s);
                techValues.add(obj.get(s));
            }
        }
        showTechSpinner();
    }

    @SuppressLint("CheckResult")
    private void loadDrivableAdvice(String vinNo) {
        MyDrivalAdviceRequestModel request = new MyDrivalAdviceRequestModel("", vinNo);
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).getDrivableAdvice(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onDrivableAdviceLoaded(model),
                        error -> onDrivableAdviceError(error));
    }

    /**
     * Shown while the MMS address is being fetched.
     */
    private void showLocationWait(Disposable disposable) throws Exception {

        progressDialog.setMessage("Fetching your current location");
        progressDialog.show();
    }

    @SuppressLint("CheckResult")
    private void loadGetQains(String vinNo) {
        MyGETQAINSRequestModel request = new MyGETQAINSRequestModel(regNo);
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).getGETQAINS(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(model -> onPlistLoaded(model),
                error -> onQainsError(error));
    }

    private void hideProgressAfterOmr() throws Exception {
        progressDialog.dismiss();
    }

    private void showVtsWait(Disposable disposable) throws Exception {

        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Returns the first position whose trimmed label contains key, for example key "PMS" finds
     * "PMS - PAID SERVICE". With no match it returns 0, the placeholder.
     */
    private int findSpinnerIndex(Spinner spinner, String key) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().trim().contains(key)) {

                index = i;
                break;
            }
        }
        return index;
    }

    private void hideProgressAfterLocation() throws Exception {
        progressDialog.dismiss();
    }

    @SuppressLint("CheckResult")
    private void loadLabourAutoFlow(String userId, String vinNo, String serviceKey) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).labourAutoFlow(userId, vinNo, serviceKey).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(model -> onLabourFlowLoaded(model), throwable -> {
            if (throwable != null)
                Log.e("Error DeviceInfo :", String.valueOf(throwable.getMessage()));
        });
    }

    /**
     * Replaces the shared DemandAndRepairs labour lists. Each LABOR entry adds one element to
     * every list at the same index, so code, name, description, amount, system, subsystem and
     * hours stay aligned, and every entry is marked not deletable. Status "0" with FLAG other than
     * "Y" leaves the lists empty.
     */
    private void onLabourFlowLoaded(LabourFlowModel model) throws Exception {
        labourCodes.clear();
        labourDescs.clear();
        labourRates.clear();
        labourSystemCodes.clear();
        labourSubSystemDescs.clear();
        labourAmounts.clear();
        labourSelected.clear();
        DemandAndRepairs.labourNames.clear();
        DemandAndRepairs.labourAmounts.clear();
        DemandAndRepairs.labourDeletable.clear();
        DemandAndRepairs.labourHours.clear();
        DemandAndRepairs.vehicleSubSystems.clear();
        DemandAndRepairs.vehicleSystems.clear();
        DemandAndRepairs.labourCodes.clear();
        DemandAndRepairs.labourDescriptions.clear();
        if (model.getS().equalsIgnoreCase("0")) {
            if (model.getFLAG().equalsIgnoreCase("Y")) {
                for (int i = 0; i < model.getLABOR().size(); i++) {
                    LabourBean bean = model.getLABOR().get(i);
                    DemandAndRepairs.labourCodes.add(bean.getCD());
                    DemandAndRepairs.labourNames.add(bean.getCD() + " - " + bean.getDESC());
                    DemandAndRepairs.labourDescriptions.add(bean.getDESC());
                    DemandAndRepairs.labourAmounts.add(bean.getAMT());
                    DemandAndRepairs.labourDeletable.add(false);
                    DemandAndRepairs.vehicleSystems.add(bean.getSYSDE());
                    DemandAndRepairs.vehicleSubSystems.add(bean.getSUBSYSDE());
                    DemandAndRepairs.labourHours.add(bean.getFRMHRS());
                }
            }
        } else if (model.getS().equalsIgnoreCase("1") && !(errorMessage = model.getM()).isEmpty()) {
            mainHandler.sendEmptyMessage(1);
        }
    }

    private void hideProgressOnOmrError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressAfterVts() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnLocationError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }


    @SuppressLint("CheckResult")
    private void loadPickUpDrop() {
        PickUpDropDataRequestModel requestData = new PickUpDropDataRequestModel("", "", "", "");
        SharedPreferences pref = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        String dealerCode = pref.getString("dealerCode", "0");
        requestData.setDealerCode(dealerCode);
        requestData.setRegNo(regNo);
        requestData.setStageCode("W2CP");

        ApiClients.INSTANCE.getRetrofitClientSmartPick().create(Post.class).getPickUpAndDropData(requestData)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onPickUpDataLoaded(model), throwable -> onPickUpError(throwable));

    }

    /**
     * On SUCCESS, copies the pickup media and appointment into the job card and prefills the
     * odometer from the first basic-info entry. Any other non-empty message is shown as an error.
     */
    private void onPickUpDataLoaded(PickUpAndDropResponseModel model) throws Exception {
        if (model.getMessage().equalsIgnoreCase("SUCCESS")) {
            String odometerValue = "";
            if (model.getResult().getMediaDetails() != null) {
                if (model.getResult().getMediaDetails().getVehicleBasicInfo().size() > 0) {
                    odometerValue = model.getResult().getMediaDetails().getVehicleBasicInfo().get(0).getOMR();
                }
                if (model.getResult().getMediaDetails().getInventoryItems().size() > 0) {
                    jobCardDetails.inventoryItems = new ArrayList<>();
                    jobCardDetails.inventoryItems = model.getResult().getMediaDetails().getInventoryItems();
                }
                if (model.getResult().getMediaDetails().getMiscleItems().size() > 0) {
                    // Media lists are created only when absent, so items added earlier, such as
                    // the caller's file path, are kept.
                    if (jobCardDetails.mediaItems == null) {
                        jobCardDetails.mediaItems = new ArrayList<>();
                    }
                    for (int i = 0; i < model.getResult().getMediaDetails().getMiscleItems().size(); i++) {
                        jobCardDetails.mediaItems.add(model.getResult().getMediaDetails().getMiscleItems().get(i)
                                .getMiscImagesPath());
                    }
                }
                if (model.getResult().getMediaDetails().getImages().size() > 0) {
                    SharedPreferences fuelPrefs = getSharedPreferences("spfuelindicator", Context.MODE_PRIVATE);
                    if (jobCardDetails.images == null) {
                        jobCardDetails.images = new ArrayList<>();
                    }
                    // Images of type "3" are not added to the job card; only their fuel level is
                    // kept.
                    for (ImagesModel image : model.getResult().getMediaDetails().getImages()) {
                        // image type "3" carries the fuel level, stored per registration number
                        if (image.getImageType().equals("3")) {
                            // The fuel percentage is scaled to tenths and truncated: "75" gives 7
                            // and "100" gives 10. It is saved under the registration number in
                            // spfuelindicator.
                            int fuelLevel = (int) (Integer.parseInt(image.getFuelPercentage()) * 0.1);
                            fuelPrefs.edit().putInt(regNo, fuelLevel).apply();
                            continue;
                        }
                        jobCardDetails.images.add(image);
                    }
                }
                if (model.getResult().getMediaDetails().getFitmentItems().size() > 0) {
                    if (jobCardDetails.fitmentItems == null) {
                        jobCardDetails.fitmentItems = new ArrayList<>();
                    }
                    jobCardDetails.fitmentItems.addAll(model.getResult().getMediaDetails().getFitmentItems());
                }
                if (model.getResult().getMediaDetails().getAudios().size() > 0) {
                    if (jobCardDetails.audioItems == null) {
                        jobCardDetails.audioItems = new ArrayList<>();
                    }
                    jobCardDetails.audioItems.addAll(model.getResult().getMediaDetails().getAudios());
                }
            }
            // The appointment's pickup type, area, driver and date go onto the job card.
            if (model.getResult().getAppointmentDetails() != null) {
                jobCardDetails.pDType = model.getResult().getAppointmentDetails().getPDType();
                jobCardDetails.pickAreaCode = model.getResult().getAppointmentDetails().getPickAreaCode();
                jobCardDetails.pickDriver = model.getResult().getAppointmentDetails().getPickDriver();
                jobCardDetails.pickUpDate = model.getResult().getAppointmentDetails().getPickUpDate();
            }
            // Only a non-empty reading overwrites the odometer field and screenMainData.
            if (!TextUtils.isEmpty(odometerValue)) {
                screenMainData.put("odoread", odometerValue);
                odometerEdit.setText(odometerValue);
            }
        } else if (!(errorMessage = model.getMessage()).isEmpty()) {
            mainHandler.sendEmptyMessage(1);
        }
    }

    private void onPickUpError(Throwable e) throws Exception {
        if (e != null) {
            errorMessage = e.getMessage();
        }
        mainHandler.sendEmptyMessage(1);
    }

    /**
     * Loading callback from the view model. It recreates the dialog if missing, then shows or
     * hides it as asked.
     */
    private Unit showLoadingWrapper(Boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
        return Unit.INSTANCE;
    }

    /**
     * Status "0" keeps the message as alertMessage for later, stores the sub-service code,
     * description and odometer-change flag, and posts message 4 to validate the category. Status
     * "1" shows a non-empty message as an error.
     */
    private void onOdometerValidated(OdoMeterDetailModel model) throws Exception {
        String status = model.getS();
        String message = model.getM();
        if (status.equalsIgnoreCase("0")) {
            alertMessage = message;
            subServiceTypeCode = model.getSSTC();
            serviceTypeDescHold = serviceTypeDesc = model.getSSTD();
            omrChange = model.getOMRCHNG();
            mainHandler.sendEmptyMessage(4);
        } else if (status.equalsIgnoreCase("1")) {
            errorMessage = message;
            if (!errorMessage.isEmpty())
                mainHandler.sendEmptyMessage(1);
        }
    }

    private void hideProgressOnVtsError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Builds EW models from a JSON array of plans and shows them. An empty body or "[]" shows the
     * no-data alert, and malformed JSON only prints the stack trace.
     */
    public void parseEwJson(String response) {

        if (null != response && !response.isEmpty() && !response.equalsIgnoreCase("[]")) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                List list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    EWModel ewModel = new EWModel();
                    ewModel.setEwtype(obj.getString("ewtype"));
                    ewModel.setEwtypedesc(obj.getString("ewtypedesc"));
                    ewModel.setEwrprice(obj.getString("ewrprice"));
                    ewModel.setEwrexpirydate(obj.getString("ewrexpirydate"));
                    ewModel.setEwrexpirydate1(obj.getString("ewrexpirydate1"));
                    ewModel.setEwrexpirymileage(obj.getString("ewrexpirymileage"));
                    list.add(ewModel);
                }
                showEwDialog(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAlert("No data available. Please try again.");
        }
    }

    @SuppressLint("CheckResult")
    public void loadRfTagScanTime(String parentGroup, String dealerCode, String locCode, String rfTagNo, String subServCode) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                getRFTagScanTime(parentGroup, dealerCode, locCode, rfTagNo, subServCode)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showRfScanWait(disposable)).
                doOnComplete(() -> hideProgressAfterRfScan()).
                doOnError(e -> hideProgressOnRfScanError(e)).
                subscribe(model -> onRfScanTimeLoaded(model), e -> onRfScanError(e));
    }

    private void showRfScanWait(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    private void hideProgressAfterRfScan() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnRfScanError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Status "0" fills the check-in fields from CDATETIME and posts message 7, which completes
     * verification. Status "1" with a message shows it.
     */
    private void onRfScanTimeLoaded(RFTScanTimeModel model) throws Exception {
        String status = model.getS();
        if (status.equalsIgnoreCase("0")) {
            splitCheckInTime(model.getCDATETIME());
            mainHandler.sendEmptyMessage(7);
        } else if (status.equalsIgnoreCase("1") && !(errorMessage = model.getM()).isEmpty()) {
            mainHandler.sendEmptyMessage(1);
        }
    }

    private void onRfScanError(Throwable e) throws Exception {
        if (e != null)
            Log.e(className, e.getMessage());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @SuppressLint("CheckResult")
    public void loadRfTagDetail(String parentGroup, String dealerCode, String locCode, String userId, String vin, String subServCode) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                getRFTagDetail(parentGroup, dealerCode, locCode, userId, vin, subServCode)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showRfTagWait(disposable)).
                doOnComplete(() -> hideProgressAfterRfTag()).
                doOnError(e -> hideProgressOnRfTagError(e)).
                subscribe(model -> onRfTagDetailLoaded(model), e -> onRfTagDetailError(e));
    }

    private void showRfTagWait(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressAfterRfTag() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnRfTagError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @SuppressLint("CheckResult")
    public void loadServiceCategoryValidation(String userId, String vin, String srvCatKey, String omrValue, String jobCardNumber) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                getNewServiceCategoryValidation(userId, vin, srvCatKey, omrValue, jobCardNumber)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showServiceCatWait(disposable)).
                doOnComplete(() -> hideProgressAfterServiceCat()).
                doOnError(e -> hideProgressOnServiceCatError(e)).
                subscribe(model -> onServiceCategoryValidated(model), e -> onServiceCategoryError(e));
    }

    /**
     * Builds MCP package models from a JSON array and shows them. An empty body or "[]" shows the
     * no-data alert, and malformed JSON only prints the stack trace.
     */
    public void parseMcpJson(String response) {
        if (null != response && !response.isEmpty() && !response.equalsIgnoreCase("[]")) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                List list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    MCPModel mcpModel = new MCPModel();
                    mcpModel.setCode(obj.getString("code"));
                    mcpModel.setDesc(obj.getString("desc"));
                    mcpModel.setStartDate1(obj.getString("startDate1"));
                    mcpModel.setExpiryDate1(obj.getString("expiryDate1"));
                    mcpModel.setStartDate(obj.getString("startDate"));
                    mcpModel.setExpiryDate(obj.getString("expiryDate"));
                    mcpModel.setPrice(obj.getString("price"));
                    list.add(mcpModel);
                }
                showMcpDialog(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAlert("No data available. Please try again.");
        }
    }

    @SuppressLint("CheckResult")
    public void loadTechAdvDetail(String userId) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                getTechAdvDetail(userId)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showTechWait(disposable)).
                doOnComplete(() -> hideProgressAfterTech()).
                doOnError(e -> hideProgressOnTechError(e)).
                subscribe(model -> onTechAdvLoaded(model), error -> onTechAdvError(error));
    }

    /**
     * Compares the date in checkInDateEdit, parsed as dd-MMM-yy, with today built in the same
     * day-month-year form; SimpleDateFormat reads a four-digit year literally. A date after today
     * returns false, for example "5-Mar-2024" on 4 Mar 2024. Today, an earlier date or text that
     * fails to parse all return true.
     */
    protected boolean isCheckInDateValid(int year, int month, int day) {
        try {

            String checkInDate = checkInDateEdit.getText().toString();
            DateFormat dateformat = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
            Date MyDate = dateformat.parse(checkInDate);
            long cid = MyDate.getTime();
            Calendar c = Calendar.getInstance();
            // Today goes through the same text form, so both values are midnight and compare equal
            // on the same day.
            Date MyDate2 = dateformat.parse(c.get(Calendar.DAY_OF_MONTH) + "-" + ValidationUtil.getMonthOfYear(c.get(Calendar.MONTH)) + "-" + c.get(Calendar.YEAR));
            long cidc = MyDate2.getTime();
            if (cid == cidc) {
                Log.e("Equal", "1");
                if (hour == c.get(Calendar.HOUR_OF_DAY)) {
                    Log.e("Equal", "2");
                    if (minute > c.get(Calendar.MINUTE)) {
                        Log.e("Equal", "3");
                        return true;
                    }
                    Log.e("Equal", "4");
                } else {
                    if (hour > c.get(Calendar.HOUR_OF_DAY))
                        return true;
                }
                Log.e("Equal", "5");
            } else if (cid > cidc) {
                Log.e("Greater", "11");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Handles a single fix. With a network, an MMS job card reverse-geocodes the position and any
     * other card reports its coordinates. Updates then stop and the client disconnects, so another
     * fix needs a new connect.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;

        if (lastLocation != null) {
            if (Constants.isNetworkAvailable(this)) {
                if (findIdChecked) {
                    reverseGeocode(lastLocation.getLatitude(), lastLocation.getLongitude());
                } else {
                    Log.e("CustomerAndVehicle", "onLocationChanged: Latitude==" + lastLocation.getLatitude());
                    Log.e("CustomerAndVehicle", "onLocationChanged: Longitude==" + lastLocation.getLongitude());
                    updateLatLong("" + lastLocation.getLatitude(), "" + lastLocation.getLongitude());
                }
            }
            stopLocationUpdates();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns null for results that did not come from the barcode scanner, so the scan branch
        // below skips them.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the location settings resolution started in onResult. Accepting it
        // checks the settings again and starts updates when permission is held.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    checkLocationSettings();
                    if (Constants.canAccessLocation(this))
                        startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(getApplicationContext(), "Unable to fetch location without accepting the permission.",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        if (scanResult != null && scanResult.getContents() != null) {
            Log.e("result", scanResult.getContents());
            // The result's ScanType extra separates a free service coupon from a find-ID QR code;
            // the code is either shown as the coupon or looked up as a find ID.
            if (intent != null && intent.getStringExtra("ScanType").equals("FSCoupon"))
                couponText.setText(scanResult.getContents());
            else
                loadSenseGizFindId(scanResult.getContents());
        } else if (scanResult != null)
            Toast.makeText(this, "Nothing Scanned", Toast.LENGTH_LONG)
                    .show();
    }

    public void onBackBtnClicked(View view) {
        Log.i(className, "onBackBtnClicked");
        // Clears the shared job card state before leaving.
        clearAllSessionData();
        onBackPressed();
    }

    /**
     * Resets the static state of the job card screens. It runs on a new thread and returns at
     * once, so callers continue before the clearing finishes.
     */
    public static void clearAllSessionData() {
        new Thread(() -> {
            try {
                DemandedRepair_details_fragment.rejResonValueMap.clear();
                Labour_details_fragment.rejResonValueMap.clear();

                DRPopupActivity.demandReasonIndex.clear();

                DRPopupActivity.labourReasonIndex.clear();

                JobCardOpeningFragment.tempJobOpensNoStA.clear();
                JobCardOpeningFragment.tempJobOpenregesNoStA.clear();

                JobCardOpeningFragment.tempJobOpenOpenanigDateStA.clear();
                JobCardOpeningFragment.tempJobOpenjobCardNoStA.clear();
                JobCardOpeningFragment.tempJobOpencustNameStA.clear();

                JobCardOpeningFragment.tempJobOpencustContNoStA.clear();
                JobCardOpeningFragment.tempJobOpenmodelStA.clear();
                JobCardOpeningFragment.tempJobOpentypeOfServStA.clear();

                JobCardOpeningFragment.tempJobOpenstatusStA.clear();
                JobCardOpeningFragment.tempJobOpenserviceAdvisorNameStA.clear();
                JobCardOpeningFragment.tempJobOpenexistingJobCardFlagStA.clear();

                JobCardOpeningFragment.tempJObOpenexistingJobCardPromiseDateStA.clear();
                JobCardOpeningFragment.tempJobOpensNo.clear();
                JobCardOpeningFragment.tempJobOpenregesNo.clear();

                JobCardOpeningFragment.tempJobOpenregesNo.clear();
                JobCardOpeningFragment.tempJobOpenOpenanigDate.clear();
                JobCardOpeningFragment.tempJobOpenjobCardNo.clear();
                JobCardOpeningFragment.tempJobOpencustName.clear();

                JobCardOpeningFragment.tempJobOpencustContNo.clear();
                JobCardOpeningFragment.tempJobOpenmodel.clear();
                JobCardOpeningFragment.tempJobOpentypeOfServ.clear();

                JobCardOpeningFragment.tempJobOpenstatus.clear();
                JobCardOpeningFragment.tempJobOpenserviceAdvisorName.clear();
                JobCardOpeningFragment.tempJobOpenexistingJobCardFlag.clear();

                JobCardOpeningFragment.tempJObOpenexistingJobCardPromiseDate.clear();

                MainActivity.pendingList.clear();

                HashUtils.screenUnAppFitHash.clear();
                HashUtils.screenInvHash.clear();
                HashUtils.screenMainHashUpdate.clear();
                HashUtils.screenMainHashUpdateDRF.clear();
                HashUtils.screenMainHashUpdatePRF.clear();
                HashUtils.screenMainHashUpdateIRFT.clear();
                HashUtils.screenmainHashUpdateSCRF.clear();
                HashUtils.screenmainHashUpdateUFTRF.clear();
                HashUtils.screenmainHashUpdateTCRF.clear();
                HashUtils.screenmainHashUpdateRARF.clear();
                HashUtils.screenmainHashUpdateLRF.clear();
                HashUtils.screenDRPopUpHash.clear();
                HashUtils.screenPLHash.clear();
                HashUtils.screenMenuDateTime.clear();
                HashUtils.vehicleAllocainMap.clear();
                HashUtils.labourMap.clear();
                HashUtils.screenDemandRepair.clear();
                HashUtils.jobCodeViewMap.clear();

                VehicleStatus.selectedIndex = 0;
                InventoryDetailsActivity.checkedIndexes.clear();
                InventoryDetailsActivity.slotLabels = null;
                InventoryDetailsActivity.keySlots = null;
                InventoryDetailsActivity.valueSlots = null;
                InventoryDetailsActivity.uncheckedIndexes.clear();
                // Fitment lists are cleared only when the values list exists.
                ArrayList<String> fitmentValues = UnApprovedFitments.fitmentValues;
                if (fitmentValues != null) {
                    fitmentValues.clear();
                    UnApprovedFitments.fitmentKeys.clear();
                    UnApprovedFitments.pendingFitmentNames.clear();
                    UnApprovedFitments.fitmentItemsCache.clear();
                }
                DemandAndRepairs.checkSelection.clear();
                DemandAndRepairs.partQuantities = null;
                // Voice notes get a fresh 1000-slot array instead of being cleared.
                DemandAndRepairs.voiceTexts = new String[1000];
                DemandAndRepairs.demandCodeKeys.clear();
                DemandAndRepairs.demandCodeValues.clear();
                DemandAndRepairs.demandCodeLists.clear();
                DemandAndRepairs.labourDescriptions.clear();
                DemandAndRepairs.labourCodes.clear();
                DemandAndRepairs.vehicleSystems.clear();
                DemandAndRepairs.vehicleSubSystems.clear();
                DemandAndRepairs.labourHours.clear();
                DemandAndRepairs.labourAmounts.clear();
                DemandAndRepairs.labourNames.clear();
                DemandAndRepairs.labourDeletable.clear();
                DemandAndRepairs.partDescriptions.clear();
                DemandAndRepairs.partNumbers.clear();
                DemandAndRepairs.partAmounts.clear();
                DemandAndRepairs.partNames.clear();
                DemandAndRepairs.partCount = 0;
                DRPopupActivity.deferredItems.clear();
                DRPopupActivity.storedItems.clear();
                DRPopupActivity.rowChecked = null;
                DRPopupActivity.rejectCodes = null;
                DRPopupActivity.wasDestroyed = false;
                DRPopupActivity.selectedPartDescs.clear();
                DRPopupActivity.pendingLabel = "";
                DRPopupActivity.pendingDealerCode = "";
                DRPopupActivity.pendingUserId = "";
                DRPopupActivity.pendingJobCard = "";
                DRPopupActivity.pendingSelectionKey = "";
                DRPopupActivity.pendingMessage = "";
                DRPopupActivity.pendingVehicleId = "";
                DRPopupActivity.pendingRegistrationNo = "";
                DRPopupActivity.pendingServiceType = "";
                DRPopupActivity.lastSelectedCode = "";
                DRPopupActivity.selectedPartCodes.clear();
                DRPopupActivity.selectedPartNames.clear();
                DRPopupActivity.partQuantities.clear();
                DRPopupActivity.partRates.clear();
                DRPopupActivity.selectedPartNames.clear();
                DRPopupActivity.partDescs.clear();
                DRPopupActivity.rejectReasonLabels.clear();
                Vehicle_allocation_fragment.bayCodeSelectedValue = "";
                Vehicle_allocation_fragment.groupCodeSelectedValue ="";
                Vehicle_allocation_fragment.techAdvCodeSelectedValue = "";
                DemandedRepair_details_fragment.demandSelectiontrue.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void onCustInfoClicked(View view) {
        Log.i(className, "onCustInfoClicked");
        Intent activityChangeIntent = new Intent(CustomerAndVehicle.this, CustomerInfo.class);
        startActivity(activityChangeIntent);
    }

    public void onHistoryClicked(View view) {
        Log.i(className, "onHistoryClicked");
        Intent activityChangeIntent = new Intent(CustomerAndVehicle.this, VehicleHistory.class);
        startActivity(activityChangeIntent);
    }

    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        // Clears shared state, then returns to the home screen through Constants.
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(CustomerAndVehicle.this);
    }

    /**
     * Gate for both button states. MMS needs a fetched address, and a vehicle that uses find IDs
     * needs a scanned ID unless the category is BANDP or WMOS or MMS is chosen. VERIFY starts
     * validation, and NEXT finishes the screen.
     */
    public void onNextBtnClicked(View view) {
        Log.i(className, "onNextBtnClicked");
        try {
            GlobalVariables.isMMSEnabled = mmsYesRadio.isChecked();
            // mmsAddressMap is null until a geocode response has been parsed, so the user is sent
            // to the location info icon.
            if (mmsYesRadio.isChecked() && mmsAddressMap == null) {
                SingleMessageDialog dialog = null;
                dialog = new SingleMessageDialog(CustomerAndVehicle.this, "Please click on i button to fetch MMS Address", "Warning");
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                return;
            } else if (mmsYesRadio.isChecked() && mmsAddressMap != null) {
                jobCardDetails.mms_map = mmsAddressMap;
            } else {
                jobCardDetails.mms_map = null;
            }
            if (!serviceCategorySpinner.getSelectedItem().toString().contains("BANDP") && !serviceCategorySpinner.getSelectedItem().toString().contains("WMOS")
                    && !mmsYesRadio.isChecked() && vehicleDetail.getFIND_ID_YN().equalsIgnoreCase("Y") && TextUtils.isEmpty(rfidEdit.getText().toString())) {
                SingleMessageDialog dialog = null;
                dialog = new SingleMessageDialog(CustomerAndVehicle.this, "Please scan Find Id QR code", "Warning");
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                return;
            }
            if (nextButton.getText().equals("VERIFY")) {
                onVerifyClicked();
            } else if (nextButton.getText().equals("NEXT")) {
                // NEXT first asks for counter measures when the vehicle needs them and none have
                // been entered, then for a promise date on BANDP jobs. Only when both are settled
                // does it save the screen and move on.
                String counterMeasureValue = Utils.getInstance().getCounterMeasureValue();
                if (vehicleDetail.getCOUNTER_MEASURE().equalsIgnoreCase("Y") && TextUtils.isEmpty(counterMeasureValue)) {
                    CounterMeasureDialog dialog = CounterMeasureDialog.Companion.newInstance(vehicleDetail.getVI());
                    dialog.show(getSupportFragmentManager(), "dialog");
                } else if (serviceCategorySpinner.getSelectedItem().toString().contains("BANDP") && Utils.getInstance().getEstimatedPromiseDateDataModel() == null) {
                    showPromiseTimeDialog();
                } else {
                    // RFID and coupon values go into the shared hash only when their fields are
                    // visible and filled; otherwise empty strings are stored.
                    if (rfidLayout.getVisibility() == View.VISIBLE && !rfidEdit.getText().toString().isEmpty()) {
                        HashUtils.screenMainHash.put("rf_tag_num", rfidEdit.getText().toString());
                    } else {
                        HashUtils.screenMainHash.put("rf_tag_num", "");
                    }
                    if (couponText.getVisibility() == View.VISIBLE && !couponText.getText().toString().isEmpty()) {
                        HashUtils.screenMainHash.put("fcs_num", couponText.getText().toString());
                    } else {
                        HashUtils.screenMainHash.put("fcs_num", "");

                    }
                    if (mmsYesRadio.isChecked()) {
                        jobCardDetails.mms_map = mmsAddressMap;
                    } else {
                        jobCardDetails.mms_map = null;
                    }
                    jobCardDetails.serviceType = serviceCategorySpinner.getSelectedItem().toString().trim();
                    // The service type code is the label's part before "-", for example "PMS -
                    // PAID SERVICE" gives "PMS".
                    jobCardDetails.service_type_code = jobCardDetails.serviceType.split("-")[0].trim();
                    jobCardDetails.VINCalue = vinText.getText().toString();
                    // A non-numeric reading throws here, and the catch below stops before the
                    // inventory screen opens.
                    updateOcasendFlag();
                    final Intent i = new Intent(CustomerAndVehicle.this, InventoryDetailsActivity.class);
                    i.putExtra("regNo", regNo);
                    i.putExtra("odometer", odometerEdit.getText().toString());
                    i.putExtra("Details", jobCardDetails);
                    startActivity(i);
                    // Resets the button so that coming back to this screen needs a new
                    // verification.
                    nextButton.setText("VERIFY");
                    // For example, "12000" at the last resume and "12500" now give true; a blank
                    // earlier reading gives false.
                    odometerChanged = !prevOdometer.equals(odometerEdit.getText().toString()) && !prevOdometer.trim().equals("");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isOcasend when the vehicle was sold less than two full years ago and the reading is
     * under 40000, or under 72000 for SUPER CARRY. A sale two or more years ago sets it false. For
     * example, a one-year-old vehicle of any other model at 35000 sets it true.
     */
    private void updateOcasendFlag() {
        String saleDateValue = saleDateText.getText().toString();
        String modelName = modelText.getText().toString();
        int odometerRead = Integer.parseInt(odometerEdit.getText().toString());
        if (getYearsSince(saleDateValue) < 2) {
            if ((odometerRead < 40000 && !modelName.equalsIgnoreCase("SUPER CARRY")) ||
                    (odometerRead < 72000 && modelName.equalsIgnoreCase("SUPER CARRY"))) {
                jobCardDetails.isOcasend = true;
            }
        } else jobCardDetails.isOcasend = false;

    }

    public void onProSheetClicked(View view) {
        Log.i(className, "onProSheetClicked");
        Intent activityChangeIntent = new Intent(CustomerAndVehicle.this, ProbingSheet.class);
        startActivity(activityChangeIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the location permission request from startLocationUpdates. A grant
        // leads to the settings check. A denial with no rationale to show, which follows a "don't
        // ask again" choice, opens the dialog that points to app settings.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationSettings();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (!showRationale) {
                        showLocationPermissionDialog();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "Unable to fetch location without accepting the permission.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recall images start empty on every resume.
        clearRecallData();

        try {
            // Snapshot that onNextBtnClicked uses to tell whether the reading changed while the
            // user was away.
            prevOdometer = odometerEdit.getText().toString();
        } catch (Exception e) {
            prevOdometer = "";
        }

        // Shows the email and mobile from the shared hash, storing empty strings when they are
        // missing so later reads find a value.
        if (HashUtils.screenMainHash.get("eMail") != null)
            emailText.setText((String) HashUtils.screenMainHash.get("eMail"));
        else {
            emailText.setText("");
            HashUtils.screenMainHash.put("eMail", "");
        }
        if (HashUtils.screenMainHash.get("mob") != null)
            mobileText.setText((String) HashUtils.screenMainHash.get("mob"));
        else {
            mobileText.setText("");
            HashUtils.screenMainHash.put("mob", "");
        }

        // Done on the keyboard hides it; other actions are left to the default handling.
        rfidEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                handled = true;
            }
            return handled;
        });
    }

    public void onSaveBtnClicked(View view) {
        Log.i("UnApp", "onSaveBtnClicked");
    }

    public void onVehInfoClicked(View view) {
        Log.i(className, "onVehInfoClicked");
        Intent activityChangeIntent = new Intent(CustomerAndVehicle.this, VehicleInfo.class);
        startActivity(activityChangeIntent);
    }

    @SuppressLint("CheckResult")
    public void loadVtsValidation(String user_id, String vts_no) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                getNewVTSvalidation(user_id, vts_no)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showVtsWait(disposable)).
                doOnComplete(() -> hideProgressAfterVts()).
                doOnError(e -> hideProgressOnVtsError(e)).
                subscribe(model -> onVtsValidated(model), error -> onVtsValidationError(error));
    }

    private void onVtsValidationError(Throwable e) throws Exception {
        if (e != null)
            Log.e(className, e.getMessage());
    }

    @SuppressLint("CheckResult")
    public void loadEwType(String vinNo) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                getEwType(vinNo)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showEwWait(disposable)).
                doOnComplete(() -> hideProgressAfterEw()).
                doOnError(e -> hideProgressOnEwError(e)).
                subscribe(model -> onEwListLoaded(model), error -> onEwTypeError(error));
    }

    private void showEwWait(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    private void hideProgressAfterEw() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnEwError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    @SuppressLint("CheckResult")
    public void loadMcpDetail(String parentGroup, String dealerCode, String locCode, String regNo, String lastOdometer) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                getMcpDetail(parentGroup, dealerCode, locCode, regNo, lastOdometer)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showMcpWait(disposable)).
                doOnComplete(() -> hideProgressAfterMcp()).
                doOnError(e -> hideProgressOnMcpError(e)).
                subscribe(model -> onMcpListLoaded(model), error -> onMcpDetailError(error));

    }

    /**
     * JSON form of onLabourFlowLoaded. Each LABOR object adds one aligned entry to the
     * DemandAndRepairs labour lists, status "1" shows M, and malformed JSON only prints the stack
     * trace.
     */
    public void parseLabourResponse(String response) {
        try {
            labourCodes.clear();
            labourDescs.clear();
            labourRates.clear();
            labourSystemCodes.clear();
            labourSubSystemDescs.clear();
            labourAmounts.clear();
            labourSelected.clear();
            DemandAndRepairs.labourNames.clear();
            DemandAndRepairs.labourAmounts.clear();
            DemandAndRepairs.labourDeletable.clear();
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("S");
            if (status.equalsIgnoreCase("0")) {
                if (jsonObject.getString("FLAG") != null && jsonObject.getString("FLAG").equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("LABOR");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        DemandAndRepairs.labourCodes.add(object.getString("CD"));
                        DemandAndRepairs.labourNames.add(object.getString("CD") + " - " + object.getString("DESC"));
                        DemandAndRepairs.labourDescriptions.add(object.getString("DESC"));
                        DemandAndRepairs.labourAmounts.add(object.getString("AMT"));
                        DemandAndRepairs.labourDeletable.add(false);
                        DemandAndRepairs.vehicleSystems.add(object.getString("SYSDE"));
                        DemandAndRepairs.vehicleSubSystems.add(object.getString("SUBSYSDE"));
                        DemandAndRepairs.labourHours.add(object.getString("FRMHRS"));

                    }
                }
            } else if (status.equalsIgnoreCase("1")) {
                errorMessage = jsonObject.getString("M");
                if (errorMessage != null && !errorMessage.isEmpty())
                    mainHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(LocationSettingsResult result) {

        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(className, "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(className, "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                try {
                    // the outcome arrives in onActivityResult with request code 1
                    status.startResolutionForResult(CustomerAndVehicle.this, 1);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(className, "Location settings are inadequate, and cannot be " +
                        "fixed here. Dialog not created.");
                break;
        }
    }

    /**
     * Connecting triggers onConnected and so starts location updates. With GPS off and permission
     * held, the settings check asks the user to turn location on.
     */
    public void refreshLocationProvider() {
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
        boolean locationAccessEnabled = Settings.Secure.isLocationProviderEnabled(getBaseContext().getContentResolver(), LocationManager.GPS_PROVIDER);
        if (!locationAccessEnabled) {
            if (Constants.canAccessLocation(this))
                checkLocationSettings();
        }
    }

    @SuppressLint("CheckResult")
    public void reverseGeocode(double latitude, double longitude) {
        try {
            String key = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).getString("google_key_speech", "");
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=false&key=" + key;
            ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                    getLocationAddress(url)
                    .subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    doOnSubscribe(disposable -> showLocationWait(disposable)).
                    doOnComplete(() -> hideProgressAfterLocation()).
                    doOnError(e -> hideProgressOnLocationError(e)).
                    subscribe(model -> parseGeocodeResponse(model), e -> onLocationError(e));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected synchronized void buildGoogleApiClient() {
        // The client connects later through connect(), and this activity receives its callbacks.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Fills the screen from the vehicle record. Any server message is shown first. Status "0"
     * stores the record in preferences and screenMainData, fills the views, starts location and
     * loads the categories, which then lead through messages to advisors, technicians, pickup and
     * advice. Status "1" shows the message, and anything else reports a connection error.
     */
    public void populateVehicleDetails(CustomerVehicleDetailModel vehicleDetail) {
        try {
            // Set before the status check, so it holds the model code even for a failed record.
            currentModelCode = vehicleDetail.getMC();
            if (!vehicleDetail.getM().isEmpty()) {
                showAlert(vehicleDetail.getM());
            }
            if (vehicleDetail.getS().equalsIgnoreCase("0")) {
                SharedPreferences sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
                sharedPreferences.edit()
                        .putString("regNo", regNo)
                        .putString("VINNO", vehicleDetail.getVI())
                        .apply();
                Log.i(className, "success pass");
                Log.e("VINNO", "2->" + vehicleDetail.getVI());
                // Rebuilt from scratch so that no values from another vehicle remain.
                screenMainData.clear();
                screenMainData.put("regNo", regNo);
                screenMainData.put("custId", vehicleDetail.getID());
                screenMainData.put("chasis", vehicleDetail.getCHSN());
                screenMainData.put("custName", vehicleDetail.getCN());
                screenMainData.put("add1", vehicleDetail.getA1());
                screenMainData.put("add2", vehicleDetail.getA2());
                screenMainData.put("add3", vehicleDetail.getA3());
                screenMainData.put("eMail", vehicleDetail.getEM());
                screenMainData.put("phone", vehicleDetail.getPH());
                screenMainData.put("wPhone", vehicleDetail.getWP());
                screenMainData.put("mob", vehicleDetail.getMO());
                screenMainData.put("dob", vehicleDetail.getDB());
                screenMainData.put("doa", vehicleDetail.getPD());
                screenMainData.put("checkInDate", vehicleDetail.getVCDT());
                vehicleDetail.getMM();
                if (!vehicleDetail.getMM().isEmpty())
                    screenMainData.put("carUserName", vehicleDetail.getMM());
                else
                    screenMainData.put("carUserName", "");
                screenMainData.put("model", vehicleDetail.getMC() + "-" + vehicleDetail.getMD());
                screenMainData.put("modelCode", vehicleDetail.getMC());
                screenMainData.put("modelVal", vehicleDetail.getMD());
                screenMainData.put("variant", vehicleDetail.getVC() + "-" + vehicleDetail.getVD());
                screenMainData.put("variantcd", vehicleDetail.getVC());
                screenMainData.put("variantval", vehicleDetail.getVD());
                screenMainData.put("color", vehicleDetail.getCO() + "-" + vehicleDetail.getDE());
                screenMainData.put("colorcd", vehicleDetail.getCO());
                screenMainData.put("colorval", vehicleDetail.getDE());
                screenMainData.put("vin", vehicleDetail.getVI());
                screenMainData.put("engine", vehicleDetail.getEN());
                screenMainData.put("saleDate", vehicleDetail.getSD());
                screenMainData.put("servAdv", vehicleDetail.getSACD());
                screenMainData.put("techCamp", vehicleDetail.getTC());
                screenMainData.put("revStatus", "");
                screenMainData.put("custCat", vehicleDetail.getCCT());
                screenMainData.put("tvys", vehicleDetail.getFG());
                screenMainData.put("n2nyn", vehicleDetail.getPF());
                screenMainData.put("ewtype", vehicleDetail.getWT());
                screenMainData.put("miys", vehicleDetail.getMF());
                screenMainData.put("tvcont", vehicleDetail.getTVCN());
                screenMainData.put("n2ncont", vehicleDetail.getPN());
                screenMainData.put("ewcont", vehicleDetail.getWC());
                screenMainData.put("micont", vehicleDetail.getPM());
                screenMainData.put("tvexpdt", vehicleDetail.getED());
                screenMainData.put("n2nexpdt", vehicleDetail.getPE());
                screenMainData.put("ewexpdt", vehicleDetail.getEE());
                screenMainData.put("miexpdt", vehicleDetail.getTA());
                screenMainData.put("tvsaleDate", vehicleDetail.getTS());
                screenMainData.put("citycode", vehicleDetail.getCC());
                screenMainData.put("citydesc", vehicleDetail.getCD());
                screenMainData.put("amcPacNam", vehicleDetail.getAPN());
                screenMainData.put("amcExpDat", vehicleDetail.getAEDT());
                screenMainData.put("lomr", vehicleDetail.getLOMR());
                screenMainData.put("checkInDate", vehicleDetail.getVCDT());
                // The DIY odometer reading prefills the form and is also written into the field
                // further down.
                screenMainData.put("odoread", vehicleDetail.getDIY_ODOMETER());
                HashUtils.setScreenMainHash(screenMainData);

                extendedExpiry = vehicleDetail.getEE();
                taDate = vehicleDetail.getTA();
                lomr = vehicleDetail.getLOMR();
                vin = vehicleDetail.getVI();
                saleDate = vehicleDetail.getSD();
                diySrvType = vehicleDetail.getDIY_SRV_TYPE();

                subscriberList = vehicleDetail.getSUBSCRIBER_DET();
                // Only the first subscriber is shown and passed to the subscriber dialog.
                if (subscriberList.size() > 0) {
                    selectedSubscriber = subscriberList.get(0);
                    subscriberLayout.setVisibility(View.VISIBLE);
                    subscriberNameText.setText(selectedSubscriber.getSUBS_NAME());
                    subscriberEmailText.setText(selectedSubscriber.getSUBS_EMAIL());
                } else {
                    subscriberLayout.setVisibility(View.GONE);
                }
                // A vehicle flagged CCP_YN "Y" gets an extra notice about convenience packages.
                if(this.vehicleDetail.getCCP_YN().equals("Y")){
                    showAlert("This vehicle is eligible to sell Customer Convenience Packages- CCP. Check more details in DMS CCP sale screen.");
                }
                customerNameText.setText(vehicleDetail.getCN());
                mobileText.setText(vehicleDetail.getMO());
                emailText.setText(vehicleDetail.getEM());
                addressText.setText(vehicleDetail.getA1() + vehicleDetail.getA2() + vehicleDetail.getA3());
                modelText.setText(vehicleDetail.getMD());

                sharedPreferences
                        .edit()
                        .putString("Cus_Name", vehicleDetail.getCN())
                        .putString("Cus_Mob", vehicleDetail.getMO())
                        .putString("Cus_Email", vehicleDetail.getEM())
                        .putString("RecallTechCamp", vehicleDetail.getTC())
                        .putString("RecallPic", vehicleDetail.getRECALL_PIC())
                        .putString("VINNO", vehicleDetail.getVI())
                        .putString("Model", vehicleDetail.getMD())
                        .apply();
                prefHelper.saveStringPref("VIN", vehicleDetail.getVI());
                prefHelper.saveStringPref("VIN_NO", vehicleDetail.getVI());

                variantText.setText(vehicleDetail.getVC());
                vinText.setText(vehicleDetail.getVI());
                saleDateText.setText(vehicleDetail.getSD());
                techCommentText.setText(vehicleDetail.getTC());

                // Starts the location flow now that vin and regNo are known for updateLatLong.
                refreshLocationProvider();

                // Shows the warranty type when present; otherwise the EW icon is made visible so
                // that plans can be offered.
                if (null != vehicleDetail.getWT() && !vehicleDetail.getWT().isEmpty()) {
                    ewTypeText.setText(vehicleDetail.getWT());
                } else {
                    ewTypeText.setText("");
                    ewIcon.setVisibility(View.VISIBLE);
                }

                // Shows the MCP expiry when present; otherwise the MCP icon is made visible.
                if (null != vehicleDetail.getAEDT() && !vehicleDetail.getAEDT().isEmpty()) {
                    mcpExpDateText.setText(vehicleDetail.getAEDT());
                } else {
                    mcpExpDateText.setText("");
                    mcpIcon.setVisibility(View.VISIBLE);
                }

                miValidDateText.setText(vehicleDetail.getTA());
                miSaleDateText.setText(vehicleDetail.getTS());
                mcpPackageText.setText(vehicleDetail.getAPN());
                odometerEdit.setText(vehicleDetail.getDIY_ODOMETER());
                // Next stage: the service categories, handled by onServiceTypesLoaded.
                viewModel.fetchServiceCategories(userId, services -> onServiceTypesLoaded(services),
                        error -> onServiceTypesError(error));
            } else if (vehicleDetail.getS().equalsIgnoreCase("1")) {
                Log.i(className, "success fail");
                errorMessage = vehicleDetail.getM();
                mainHandler.sendEmptyMessage(1);
            } else {
                Log.i(className, "else");
                errorMessage = "Error in Connection";
                mainHandler.sendEmptyMessage(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Category load failure; an empty message shows nothing and the chain stops.
     */
    private Unit onServiceTypesError(String message) {
        errorMessage = message;
        if (!errorMessage.isEmpty())
            mainHandler.sendEmptyMessage(1);
        return Unit.INSTANCE;
    }

    /**
     * Rebuilds the three parallel category lists with a placeholder at index 0, then posts message
     * 3. For example, key "PMS" with type "PAID SERVICE" gives the label "PMS - PAID SERVICE" at
     * index 1.
     */
    private Unit onServiceTypesLoaded(List services) {
        serviceCategoryKeys.clear();
        serviceCategoryValues.clear();
        serviceCategoryLabels.clear();
        serviceCategoryKeys.add("0");
        serviceCategoryValues.add("0");
        serviceCategoryLabels.add("SERVICE CATEOGRY");

        for (ServiceTypeFilterItems mod : (List<ServiceTypeFilterItems>) services) {
            serviceCategoryKeys.add(mod.getServiceKey());
            serviceCategoryValues.add(mod.getServiceType());
            serviceCategoryLabels.add(mod.getServiceKey() + " - " + mod.getServiceType());
        }

        mainHandler.sendEmptyMessage(3);

        return Unit.INSTANCE;
    }

    /**
     * Settings request for the location request above; checkLocationSettings checks it.
     */
    protected void buildLocationClient() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        locationClient = builder.build();
    }

    /**
     * Draws the service advisors and, in update mode, selects the saved advisor by mapping its
     * code to its label. It then moves on to the technical advisors.
     */
    protected void showServiceAdvisorSpinner() {
        Log.i(className, "showServCatSpnr");
        serviceAdvisorSpinner.setPrompt(" ");
        ArrayAdapter advisorAdapter = new ArrayAdapter<String>(CustomerAndVehicle.this, R.layout.spinner_item_select, advisorValues);
        advisorAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        serviceAdvisorSpinner.setAdapter(advisorAdapter);
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            int index = advisorKeys.indexOf(serviceAdvisorCode);
            String serviceAdv = advisorValues.get(index);
            serviceAdvisorSpinner.setSelection(advisorValues.indexOf(serviceAdv));
        }
        serviceAdvisorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });

        lastAction = "techDetail";
        loadTechAdvDetail(userId);
    }

    /**
     * Draws the categories and preselects the saved type in update mode, or the DIY type when its
     * key is in the list.
     */
    protected void showServiceCategorySpinner() {
        Log.i(className, "showServCatSpnr");
        serviceCategorySpinner.setPrompt(" ");
        ArrayAdapter serviceCatAdapter = new ArrayAdapter<String>(CustomerAndVehicle.this, R.layout.spinner_item_select, serviceCategoryLabels);
        serviceCatAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        serviceCategorySpinner.setAdapter(serviceCatAdapter);
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            int catIndex = serviceCategoryKeys.indexOf(serviceTypeCode);
            String serviceCat = serviceCategoryLabels.get(catIndex);
            serviceCategorySpinner.setSelection(serviceCategoryLabels.indexOf(serviceCat));
        }
        if (!TextUtils.isEmpty(diySrvType)) {
            int index = serviceCategoryKeys.indexOf(diySrvType);
            if (index >= 0) {
                String name = serviceCategoryLabels.get(index);
                serviceCategorySpinner.setSelection(serviceCategoryLabels.indexOf(name));
            }
        }

        serviceCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Picking a real category needs an odometer reading, then looks up the RF tag and
                // AVTS settings for it.
                if (position != 0) {
                    if (odometerEdit.getText().toString().isEmpty()) {
                        SingleMessageDialog dialog = null;
                        dialog = new SingleMessageDialog(CustomerAndVehicle.this, "Please fill the odometer first", "M-Tab");
                        if (dialog.getWindow() != null)
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        return;
                    }
                    try {
                        checkRfTagNo();
                        String ser = adapter.getAdapter().getItem(position).toString();
                        // The sub-service text is kept only for paid service categories.
                        if (!ser.contains("PMS - PAID SERVICE")) {
                            subServiceText.setText("");
                        }
                        // BANDP asks for a promise time now; other categories drop any promise
                        // date chosen earlier.
                        if (ser.contains("BANDP")) {
                            showPromiseTimeDialog();
                        } else {
                            Utils.getInstance().setEstimatedPromiseDateDataModel(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String item = serviceCategoryKeys.get(serviceCategorySpinner.getSelectedItemPosition());
                    try {
                        // For a key like "FR1", the third character "1" is kept as frSubCode.
                        if (item.contains("FR")) {
                            frSubCode = item.substring(2, 3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    item.substring(0, 2);
                    // Free service keys start with FR: the coupon field appears and the user is
                    // asked to scan the coupon barcode.
                    if (item.substring(0, 2).equals("FR")) {
                        couponText.setVisibility(View.VISIBLE);
                        couponLabel.setVisibility(View.VISIBLE);
                        couponText.setText("");
                        showCouponDialog();
                    } else {
                        couponText.setText("");
                    }
                    // Loads the default labour for the chosen category.
                    loadLabourAutoFlow(userId, vinText.getText().toString().trim(), serviceCategoryKeys.get(serviceCategorySpinner.getSelectedItemPosition()));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });

    }

    /**
     * Parse failures leave 0. Example: 15-Dec-2022 to 10-Jan-2024 gives 1, the number of full
     * years elapsed.
     */
    public int getYearsSince(String str_date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        int years = 0;
        try {
            // Formatting and reparsing now drops the time of day, so both dates start at midnight.
            String currentTimeStamp = inputFormat.format(new Date());
            Date date = inputFormat.parse(currentTimeStamp);
            Date endDate = inputFormat.parse(str_date);

            Calendar startCal = toCalendar(endDate);
            Calendar endCal = toCalendar(date);

            years = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);
            // One less when this year's anniversary of the sale date has not come yet.
            if (startCal.get(Calendar.MONTH) > endCal.get(Calendar.MONTH)
                    || startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH) && startCal.get(Calendar.DAY_OF_MONTH) > endCal.get(Calendar.DAY_OF_MONTH)) {
                return years - 1;
            }
            Log.w("date", years + "text");
        }catch (Exception e){
            e.printStackTrace();
        }
        return years;
    }

    public Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(date);
        return cal;
    }

    /**
     * Draws the technical advisors, selecting the saved one in update mode, then applies any
     * preselected category and starts the last loads.
     */
    protected void showTechSpinner() {
        Log.i(className, "showTechAdvSpnr");
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            techSpinner.setSelection(techValues.indexOf(Integer.valueOf(techKeys.indexOf(techAdvCode))));
        }
        techSpinner.setPrompt(" ");
        ArrayAdapter techAdvisorAdapter = new ArrayAdapter<String>(CustomerAndVehicle.this, R.layout.spinner_item_select, techValues);
        techAdvisorAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        techSpinner.setAdapter(techAdvisorAdapter);
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            int techIndex = techKeys.indexOf(techAdvCode);
            String techAdv = techValues.get(techIndex);
            techSpinner.setSelection(techValues.indexOf(techAdv));
        }
        techSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
        // If another screen stored a vehicle with this registration, its SRVTYPE preselects the
        // category.
        if (!HashUtils.sa_selected_vehicle.isEmpty() && regNo.equals(HashUtils.sa_selected_vehicle.get("REGNUM"))) {
            serviceCategorySpinner.setSelection(findSpinnerIndex(serviceCategorySpinner, HashUtils.sa_selected_vehicle.get("SRVTYPE")));
            serviceCategorySpinner.setEnabled(true);
        }
        // Last links of the load chain: pickup data, then drivable advice followed by QAINS.
        loadPickUpDrop();
        loadDrivableAdvice(vinText.getText().toString().trim());
    }

    protected void checkLocationSettings() {
        // The result arrives in onResult.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationClient);
        result.setResultCallback(this);
    }

    /**
     * Without permission, asks for both location permissions under request code 2. With
     * permission, it connects first and requests updates once connected; onConnected calls back
     * into this method.
     */
    protected void startLocationUpdates() {
        if (Constants.canAccessLocation(this)) {
            try {
                if (!googleApiClient.isConnected()) {
                    googleApiClient.connect();
                } else {
                    try {
                        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 2
            );
    }

    /**
     * Removes updates and disconnects; nothing happens when the client is not connected.
     */
    protected void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    /**
     * Reports the fix through the view model, together with the user, dealer, location, scan type
     * and vehicle details.
     */
    public void updateLatLong(String lat, String lon) {
        final UpdateLatLongRequest request = new UpdateLatLongRequest();
        request.setLAT(lat);
        request.setLONG(lon);
        request.setAPPVERSION("5.9");
        request.setAPPNAME("MTAB");
        request.setSCANTYPE(jobCardDetails.scanType);
        request.setUSERID(userId);
        request.setUSERCODE(employeeCode);
        request.setDEALERMAPCODE(dealerMapCode);
        request.setDEALERSHIPNAME(dealerName);
        request.setLOCCODE(locationCode);
        request.setREGNO(regNo);
        request.setREGIONCODDE(regionCode);
        request.setZONECODE(zoneCode);
        request.setREGION(region);
        request.setZONE(zone);
        request.setEMPDESIGNATION(designation);
        request.setVIN(vin);
        request.setDEALERSHIPADDRESS(dealerAddress);
        viewModel.updateLatLong(request);
    }

    /**
     * Uses the category at the current spinner position; success fills the check-in time.
     */
    protected void checkRfScanTime(String rfTagNumber) {
        Log.i(className, "checkRFScanTime");
        String serviceCatKey = serviceCategoryKeys.get(serviceCategorySpinner.getSelectedItemPosition());
        lastAction = "rfScanTime";
        loadRfTagScanTime(parentGroup, dealerMapCode, locationCode, rfTagNumber, serviceCatKey);
    }

    /**
     * screenMainData must already hold vin, which populateVehicleDetails stores.
     */
    protected void checkRfTagNo() {
        Log.i(className, "checkRFTAGNo");
        String serviceCatKey = serviceCategoryKeys.get(serviceCategorySpinner.getSelectedItemPosition());
        lastAction = "rftagNo";
        loadRfTagDetail(parentGroup, dealerMapCode, locationCode, userId, screenMainData.get("vin").toString(), serviceCatKey);
    }

    /**
     * Needs a chosen category; lastAction makes later alerts refocus the category spinner.
     */
    protected void checkServiceCategory() {
        Log.i(className, "checkServCatSelected");
        int serviceCatPos = serviceCategorySpinner.getSelectedItemPosition();
        lastAction = "valSerCat";
        if (serviceCatPos == 0) {
            showAlert("Please select service category");
            return;
        }
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            loadServiceCategoryValidation(userId, screenMainData.get("vin").toString(), serviceCategoryKeys.get(serviceCatPos), odometerEdit.getText().toString(), jobCardNo);
        } else {
            loadServiceCategoryValidation(userId, screenMainData.get("vin").toString(), serviceCategoryKeys.get(serviceCatPos), odometerEdit.getText().toString(), jobCardNo);
        }
    }

    /**
     * An empty VTS number is sent as "0".
     */
    protected void checkVtsNo() {
        Log.i(className, "checkVTSNo");
        vtsNumber = vtsNumberEdit.getText().toString();
        if (vtsNumber.isEmpty())
            vtsNumber = "0";
        lastAction = "vtsNo";
        loadVtsValidation(userId, vtsNumber);
    }

    /**
     * High accuracy, every 10 seconds and at most every 5 seconds; onLocationChanged stops updates
     * after the first fix.
     */
    protected void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
    }

    @SuppressLint("CheckResult")
    public void loadAdvanceList(String userId) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).advanceList(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onAdvanceListLoaded(model), throwable -> {
                    if (throwable != null) {
                        Log.e("advance list error", String.valueOf(throwable.getMessage()));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void omrValidation(String userId, String omr, String lomr, String vin, String servCatKey) {
        ApiClients.INSTANCE.getRetrofitClient().create(Post.class).
                getNewOmrValidation(userId, omr, lomr, vin, servCatKey)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showDrivableWait(disposable)).
                doOnComplete(() -> hideProgressAfterOmr()).
                doOnError(e -> hideProgressOnOmrError(e)).
                subscribe(model -> onOdometerValidated(model), error -> onOmrValidationError(error));
    }

    /**
     * Takes the first result whose location_type is approximate and reads its formatted address.
     * The first type of each component gives the city, district, state and postal code, and
     * parsing stops after that result's last component.
     */
    public void parseGeocodeResponse(ResponseBody result) {
        String address = "", city = "", district = "", state = "", pin = "";
        try {
            JSONObject jsonObject = new JSONObject(result.string());
            JSONArray rootArray = jsonObject.optJSONArray("results");
            resultsLoop:
            for (int i = 0; i < rootArray.length(); i++) {
                Log.d("TAG Value", "" + i);
                JSONObject rootObject = rootArray.optJSONObject(i);
                JSONObject geometry = rootObject.optJSONObject("geometry");
                String type = geometry.optString("location_type");
                // Compares with "approximate"; equalsIgnoreCase makes case irrelevant.
                if (type.equalsIgnoreCase("APPROXIMATE".toLowerCase())) {
                    address = rootObject.optString("formatted_address");
                    mmsAddressFormatted = address;
                    JSONArray jsonArray = rootObject.optJSONArray("address_components");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.optJSONObject(j);
                        JSONArray array = object.optJSONArray("types");
                        if (array != null && array.length() > 0) {
                            if ("locality".equalsIgnoreCase(array.getString(0))) {
                                city = object.optString("long_name");
                            } else if ("administrative_area_level_2".equalsIgnoreCase(array.getString(0))) {
                                district = object.optString("long_name");
                            } else if ("administrative_area_level_1".equalsIgnoreCase(array.getString(0))) {
                                state = object.optString("long_name");
                            } else if ("country".equalsIgnoreCase(array.getString(0))) {
                                object.optString("long_name");
                            } else if ("postal_code".equalsIgnoreCase(array.getString(0))) {
                                pin = object.optString("long_name");
                            }
                            if (j == jsonArray.length() - 1) {
                                break resultsLoop;
                            }
                        }
                    }
                }
            }

            // The map is created before the address check, so after a parsed response it is
            // non-null even when no address was found. Only a found address fills the map and
            // shows the location row.
            mmsAddressMap = new HashMap<>();
            if (!address.isEmpty()) {
                mmsLocationLayout.setVisibility(View.VISIBLE);
                mmsLocationText.setText(address);
                mmsAddressMap.put("mms_Address", address);
                mmsAddressMap.put("mms_City", city);
                mmsAddressMap.put("mms_District", district);
                mmsAddressMap.put("mms_Pin", pin);
                mmsAddressMap.put("mms_State", state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads S and M from the raw JSON body. A non-empty M is shown, and status "0" posts message
     * 6.
     */
    private void onVtsValidated(ResponseBody model) throws Exception {
        String status = "";
        String message = "";
        JSONObject jObject = new JSONObject((model.string()));
        status = jObject.getString("S");
        message = jObject.getString("M");

        if (!message.isEmpty()) {
            showAlert(message);
        }
        if (status.equalsIgnoreCase("0")) {
            mainHandler.sendEmptyMessage(6);
        } else if (status.equalsIgnoreCase("1")) {
            errorMessage = jObject.getString("M");
            if (!errorMessage.isEmpty())
                mainHandler.sendEmptyMessage(1);

        }
    }

    /**
     * Index 0 is always the logged-in advisor from empcd. On status "0", each key and label pair
     * from SRVADV follows.
     */
    private void onAdvanceListLoaded(SavedAdvanceModel model) throws Exception {
        advisorKeys.clear();
        advisorValues.clear();
        advisorKeys.add(advisorCode);
        advisorValues.add(advisorName);
        model.getS();
        String message = model.getM();
        if (!message.isEmpty()) {
            showAlert(message);
        }
        if (model.getS().equalsIgnoreCase("0")) {
            for (HashMap<String, String> obj : model.getSRVADV()) {
                for (String s : obj.keySet()) {
                    advisorKeys.add(s);
                    advisorValues.add(obj.get(s));

                }
            }
        }
        showServiceAdvisorSpinner();
    }

    private void onOmrValidationError(Throwable error) throws Exception {
        if (error != null) {
            Log.e(className, String.valueOf(error.getMessage()));
        }
    }

    /**
     * OK on the odometer alert. With no warning the contact dialog opens; otherwise the warning
     * alert shows, and its own OK opens the contact dialog.
     */
    private void onRetryAlertOk(DialogInterface dialog, int which) {
        if (warningMessage.isEmpty()) {
            showContactAlert();
            dialog.dismiss();
        } else {
            showWarningAlert(warningMessage);
        }
    }

    private void onContactRetry(DialogInterface dialog, int which) {
        showContactAlert();
        dialog.dismiss();
    }

    /**
     * Shows one card per EW plan in a horizontal strip, and each card's tag, NONE or SELECTED,
     * holds its state. Tapping a card toggles it and resets all others, so at most one ends up
     * selected. A previously chosen type starts selected.
     */
    @SuppressLint("SetTextI18n")
    private void showEwDialog(List list) {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(R.layout.ew_jc_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(alertView);
        final AlertDialog ewDialog = builder.create();
        ewDialog.show();
        ewDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtVinNo = alertView.findViewById(R.id.txtVinNo);
        TextView txtMileage = alertView.findViewById(R.id.txtMileage);
        TextView txtSaleDate = alertView.findViewById(R.id.txtSaleDate);
        HorizontalScrollView hScrollView = alertView.findViewById(R.id.hScrollView);
        LinearLayout rlIntrested = alertView.findViewById(R.id.rlIntrested);
        LinearLayout rlNotIntrested = alertView.findViewById(R.id.rlNotIntrested);
        LinearLayout llScroll = alertView.findViewById(R.id.llScroll);
        txtVinNo.setText(vin);
        txtMileage.setText(odometerEdit.getText().toString().trim());
        txtSaleDate.setText(saleDate);
        llScroll.setWeightSum(list.size() + 1);
        for (int i = 0; i < list.size(); i++) {
            try {
                final View itemView = inflater.inflate(R.layout.ew_jc_items_layout, null);
                TextView txtMainHeader = itemView.findViewById(R.id.txtMainHeader);
                TextView txtPrice = itemView.findViewById(R.id.txtPrice);
                TextView txtValidUpto = itemView.findViewById(R.id.txtValidUpto);
                TextView txtKm = itemView.findViewById(R.id.txtKm);
                TextView txtSelect = itemView.findViewById(R.id.txtSelect);
                RelativeLayout rlMain = itemView.findViewById(R.id.rlMain);

                txtMainHeader.setText(((EWModel) list.get(i)).getEwtypedesc());
                // The price is shown with the rupee symbol only when the plan has one.
                if (!((EWModel) list.get(i)).getEwrprice().isEmpty())
                    txtPrice.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(((EWModel) list.get(i)).getEwrprice()));
                txtValidUpto.setText(((EWModel) list.get(i)).getEwrexpirydate());
                txtKm.setText(((EWModel) list.get(i)).getEwrexpirymileage());
                itemView.setTag("NONE");
                llScroll.addView(itemView);
                // Every card gets the same 600 pixel width with 20 pixel side margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(600, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(20, 0, 20, 0);
                if (jobCardDetails.isEWSeleceted && ((EWModel) list.get(i)).getEwtype().equalsIgnoreCase(jobCardDetails.ewType)) {
                    itemView.setBackgroundResource(R.drawable.gray_recctangle);
                    txtSelect.setBackgroundColor(Color.BLUE);
                    itemView.setTag("SELECTED");
                    itemView.setLayoutParams(params);
                }
                itemView.setLayoutParams(params);
                llScroll.getChildAt(i).setOnClickListener(v -> {

                    // Walks all cards: the tapped one toggles, and the rest return to NONE with a
                    // grey select bar, found by the select view's id.
                    for (int j = 0; j < llScroll.getChildCount(); j++) {
                        if (v == llScroll.getChildAt(j)) {
                            if (v.getTag().equals("NONE")) {
                                v.setBackgroundResource(R.drawable.gray_recctangle);
                                txtSelect.setBackgroundColor(Color.BLUE);
                                v.setTag("SELECTED");
                                v.setLayoutParams(params);
                            } else if (v.getTag().equals("SELECTED")) {
                                v.setBackgroundResource(R.color.zxing_transparent);
                                txtSelect.setBackgroundColor(Color.parseColor("#aaaaaa"));
                                v.setTag("NONE");
                                v.setLayoutParams(params);
                            }
                        } else {
                            llScroll.getChildAt(j).setBackgroundResource(R.color.zxing_transparent);
                            llScroll.getChildAt(j).findViewById(txtSelect.getId()).setBackgroundColor(Color.parseColor("#aaaaaa"));
                            llScroll.getChildAt(j).setTag("NONE");
                            llScroll.getChildAt(j).setLayoutParams(params);

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The buttons read the card tags when pressed, so the final selection counts, not the
        // first.
        rlIntrested.setOnClickListener(v -> onEwInterested(llScroll, list, ewDialog, v));
        rlNotIntrested.setOnClickListener(v -> onEwNotInterested(ewDialog, v));
    }

    /**
     * Offers the packages in a spinner of descriptions and keeps the codes in a parallel list. The
     * price and dates of the selected package are shown, and Interested is disabled when the list
     * is empty.
     */
    @SuppressLint("SetTextI18n")
    private void showMcpDialog(List<MCPModel> mcpList) {
        View alertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mi_jc_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(alertView);
        final AlertDialog mcpDialog = builder.create();
        mcpDialog.show();
        mcpDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mcpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtRegNo = alertView.findViewById(R.id.txtRegNo);
        TextView txtMileage = alertView.findViewById(R.id.txtMileage);
        TextView txtPrice = alertView.findViewById(R.id.txtPrice);
        TextView txtStartDate = alertView.findViewById(R.id.txtMCPStartDate);
        TextView txtEnquiryDate = alertView.findViewById(R.id.txtMCPEnquiryDate);
        Spinner packageSpinner = alertView.findViewById(R.id.spnPackage);
        LinearLayout rlIntrested = alertView.findViewById(R.id.rlIntrested);
        LinearLayout rlNotIntrested = alertView.findViewById(R.id.rlNotIntrested);
        txtRegNo.setText(regNo);
        txtMileage.setText(odometerEdit.getText().toString().trim());
        List<String> descriptions = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < mcpList.size(); i++) {
            descriptions.add(mcpList.get(i).getDesc());
            codes.add(mcpList.get(i).getCode());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_select, descriptions);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        packageSpinner.setAdapter(adapter);
        if (codes.size() == 0) {
            rlIntrested.setEnabled(false);
            rlIntrested.setAlpha(0.6f);
        }
        if (jobCardDetails.isMCPSelected) {
            String mcpPackage = jobCardDetails.mcpPackage;
            if (mcpPackage != null) {
                try {
                    // the stored package is a code, so look it up among the codes
                    packageSpinner.setSelection(codes.indexOf(mcpPackage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        packageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Position", "" + position);
                ((TextView) parent.getSelectedView()).setTextColor(Color.BLACK);
                // The price is shown with the rupee symbol only when present; otherwise the
                // previous price stays.
                if (!mcpList.get(position).getPrice().isEmpty()) {
                    txtPrice.setText(getString(R.string.rupee_symbol)
                            + Utils.getFormatted(mcpList.get(position).getPrice()));
                }
                txtStartDate.setText(mcpList.get(position).getStartDate());
                txtEnquiryDate.setText(mcpList.get(position).getExpiryDate());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        rlIntrested.setOnClickListener(v -> onMcpInterested(codes, packageSpinner, mcpDialog, v));
        rlNotIntrested.setOnClickListener(v -> onMcpNotInterested(mcpDialog, v));
    }

    /**
     * Stores the fetched record and posts message 2 while the screen is still at its first stage.
     */
    private Unit onVehicleDetailLoaded(CustomerVehicleDetailModel model) {
        vehicleDetail = model;
        if (lastAction.equalsIgnoreCase("CustVeh"))
            mainHandler.sendEmptyMessage(2);
        return Unit.INSTANCE;
    }

    /**
     * Choosing MMS resets the button to VERIFY, marks the next location fix for reverse geocoding
     * and starts location. Without find IDs the RFID field is disabled, and with AVTS on the
     * check-in fields open for manual entry and are cleared.
     */
    private void onMmsYesChecked(CompoundButton buttonView, boolean isChecked) {
        String saveText = nextButton.getText().toString();
        if (!saveText.equalsIgnoreCase("VERIFY"))
            nextButton.setText("VERIFY");
        if (isChecked) {
            findIdChecked = true;
            refreshLocationProvider();
            if (!vehicleDetail.getFIND_ID_YN().equalsIgnoreCase("Y")) {
                rfidEdit.setEnabled(false);
            }

            if (avtsFlag != null && avtsFlag.equalsIgnoreCase("Y")) {
                checkInDateEdit.setEnabled(true);
                checkInTimeEdit.setEnabled(true);
                checkInDateEdit.setText("");
                checkInTimeEdit.setText("");
            }
            mmsNoRadio.setChecked(false);
        } else {
            // Unchecking while the other radio is also unchecked re-checks this one, so one of the
            // two stays selected.
            if (!mmsNoRadio.isChecked())
                mmsYesRadio.setChecked(true);
        }
        mmsLocationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Choosing no MMS re-enables RFID, locks and clears the check-in fields under AVTS, stops
     * location updates and hides the address row.
     */
    private void onMmsNoChecked(CompoundButton buttonView, boolean isChecked) {
        String saveText = nextButton.getText().toString();
        if (!saveText.equalsIgnoreCase("VERIFY"))
            nextButton.setText("VERIFY");
        if (isChecked) {
            rfidEdit.setEnabled(true);
            if (avtsFlag != null && avtsFlag.equalsIgnoreCase("Y")) {
                checkInDateEdit.setEnabled(false);
                checkInTimeEdit.setEnabled(false);
                checkInDateEdit.setText("");
                checkInTimeEdit.setText("");
            }
            mmsYesRadio.setChecked(false);
        } else {
            if (!mmsYesRadio.isChecked())
                mmsNoRadio.setChecked(true);
        }
        stopLocationUpdates();
        mmsLocationLayout.setVisibility(View.GONE);
    }

    private void showLocationPermissionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("We need Device Location" + " " + " for performing necessary task. Please permit the permission through ");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Permit Manually", (dialog, which) -> openAppSettings(dialog, which));
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> onLocationManualDenied(dialog, which));
        alertDialog.show();
    }

    /**
     * OK launches the scanner for the free service coupon.
     */
    private void showCouponDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Please scan Bar code available on Owners manual Free Service Coupon");
        alertDialog.setPositiveButton("OK", (dialog, which) -> launchCouponScanner(dialog, which));
        alertDialog.show();
    }

    private void onEwListLoaded(List list) throws Exception {
        if (null != list) {
            try {
                showEwDialog(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAlert("No data available. Please try again.");
        }
    }

    /**
     * Applies the AVTS setting. "N" shows the RFID row and clears check-in for manual entry. "Y"
     * shows the tag, locks the VTS field and allows manual check-in only with MMS. It then fills
     * the check-in time from the returned scan time or, when that is missing, asks for it with
     * checkRfScanTime.
     */
    private void onRfTagDetailLoaded(RfTagDetailModel model) throws Exception {
        String status = model.getS();
        String Message = model.getM();
        if (!Message.isEmpty()) {
            showAlert(Message);
        }
        avtsFlag = model.getAVTS();
        if (avtsFlag != null && avtsFlag.equalsIgnoreCase("N")) {
            GlobalVariables.isAvtsEnabled = false;
            rfidLayout.setVisibility(View.VISIBLE);
            checkInDateEdit.setText("");
            checkInTimeEdit.setText("");
        } else if (avtsFlag != null && avtsFlag.equalsIgnoreCase("Y")) {
            GlobalVariables.isAvtsEnabled = true;
            rfidLayout.setVisibility(View.VISIBLE);
            rfTagNo = model.getRFTNO();
            rfScanDateTime = model.getCDATETIME();
            checkInDateLabel.setBackgroundResource(R.drawable.border_layout_vehicle_status);
            vtsLabel.setBackgroundResource(R.drawable.border_layout_vehicle_status);
            vtsNumberEdit.setEnabled(false);
            if (mmsYesRadio.isChecked()) {
                checkInDateEdit.setEnabled(true);
                checkInTimeEdit.setEnabled(true);
            } else {
                checkInDateEdit.setEnabled(false);
                checkInTimeEdit.setEnabled(false);
            }
            checkInDateEdit.setText("");
            checkInTimeEdit.setText("");
            if (status.equalsIgnoreCase("0")) {
                rfidEdit.setText(rfTagNo);
                if (!rfScanDateTime.isEmpty()) {
                    splitCheckInTime(model.getCDATETIME());
                } else {
                    checkRfScanTime(rfTagNo);
                }
            } else if (status.equalsIgnoreCase("1")) {
                // Status "1" does the same, but skips the scan time lookup when no tag came back.
                if (!rfTagNo.isEmpty())
                    rfidEdit.setText(rfTagNo);
                if (!rfScanDateTime.isEmpty()) {
                    splitCheckInTime(model.getCDATETIME());
                } else if (rfTagNo.isEmpty()) {

                } else if (rfScanDateTime.isEmpty()) {
                    checkRfScanTime(rfTagNo);
                }
            }
        }
    }

    private void onFindIdStarted(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressAfterFindId() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnFindIdError(Throwable e) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Skips the dialog for an empty message but still moves focus to the field named by
     * lastAction: the odometer, category spinner, VTS number or coupon.
     */
    public void showAlert(String msg) {
        Log.i(msg, "showAlertOk");
        if (!msg.isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(msg);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        }
        if (lastAction.equalsIgnoreCase("odoReadNext")) {
            odometerEdit.requestFocus();
        } else if (lastAction.equalsIgnoreCase("valSerCat")) {
            serviceCategorySpinner.setFocusable(true);
            serviceCategorySpinner.setFocusableInTouchMode(true);
            serviceCategorySpinner.requestFocus();
        } else if (lastAction.equalsIgnoreCase("vtsNo")) {
            vtsNumberEdit.requestFocus();
        } else if (lastAction.equalsIgnoreCase("FScoupon")) {
            couponText.requestFocus();
        }
    }

    /**
     * Alert for the odometer validation message; its OK continues towards the contact dialog.
     */
    protected void showRetryAlert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialog, which) -> onRetryAlertOk(dialog, which));
        alertDialog.show();
    }

    /**
     * Shows warningMessage only when it is non-empty; OK opens the contact dialog.
     */
    protected void showWarningAlert(String msg) {
        if (!warningMessage.isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(warningMessage);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialog, which) -> onContactRetry(dialog, which));
            alertDialog.show();
        }
    }

    @SuppressLint("CheckResult")
    public void loadSenseGizFindId(String result) {
        GetFindIdRequest request = new GetFindIdRequest(parentGroup, dealerMapCode, locationCode, result);
        ApiClients.INSTANCE.getRetrofitClientPdi().create(Post.class).
                getSenseGizFindID(request)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> onFindIdStarted(disposable)).
                doOnComplete(() -> hideProgressAfterFindId()).
                doOnError(e -> hideProgressOnFindIdError(e)).subscribe(model
                        -> onFindIdResponse(result, model),
                error -> onFindIdError(error));
    }

    /**
     * On code "200", the first item's IN_DATE, in dd-MMM-yyyy HH:mm:ss, sets the picker fields and
     * both check-in fields in the pickers' formats, and the scanned text becomes the find ID. A
     * missing date or an empty result shows error_find_id. In every code "200" case the check-in
     * fields are then locked.
     */
    private void onFindIdResponse(String result, SensegizIDResponse model) throws Exception {
        hideProgressAfterFindId();
        if (Objects.equals(model.getCode(), "200")) {
            if (model.getResult() != null && model.getResult().size() > 0) {
                ArrayList<SenseGizItem> items = model.getResult();
                String time = items.get(0).getIN_DATE();
                if (!TextUtils.isEmpty(time)) {
                    SimpleDateFormat mSimpleDate =
                            new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault());
                    Date date =
                            mSimpleDate.parse(time);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);

                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                    checkInDateEdit.setText(new StringBuilder().append(day).append("-")
                            .append(ValidationUtil.getMonthOfYear(month)).append("-")
                            .append(year));
                    checkInTimeEdit.setText(new StringBuilder().append(hour).append(minute < 10 ? ":0" : ":").append(minute));

                    rfidEdit.setText(result);
                    jobCardDetails.findId = rfidEdit.getText().toString();
                } else {
                    errorMessage = getResources().getString(R.string.error_find_id);
                    mainHandler.sendEmptyMessage(1);
                }
            } else {
                errorMessage = getResources().getString(R.string.error_find_id);
                mainHandler.sendEmptyMessage(1);
            }
            checkInDateEdit.setEnabled(false);
            checkInTimeEdit.setEnabled(false);
        }
    }

    private void onFindIdError(Throwable error) throws Exception {
        if (error != null)
            Log.e(className, String.valueOf(error.getMessage()));
    }

    /**
     * Launches the scanner; its result returns through onActivityResult and goes to
     * loadSenseGizFindId.
     */
    private void launchFindIdScanner(View view) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(ScanBarCodeActivity.class);
        integrator.setOrientationLocked(true);
        integrator.addExtra("scanType", "FindId");
        integrator.setPrompt("");
        integrator.initiateScan();
    }

    private void launchCouponScanner(DialogInterface dialog, int which) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(ScanBarCodeActivity.class);
        integrator.setOrientationLocked(true);
        integrator.addExtra("scanType", "FSCoupon");
        integrator.setPrompt("");
        integrator.initiateScan();
    }

    /**
     * Handles the info icons. MCP and EW need an odometer reading, and EW also needs a reading of
     * at most 40000: 40000 passes, 40001 is refused, and an unparsable reading counts as 0. The
     * subscriber icon shows the first subscriber. The MMS icon shows the fetched address or
     * restarts the location flow the way refreshLocationProvider does.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vID = v.getId();
            String errorMessage = "";
            Dialog dialog = null;
            // Values are read fresh from preferences here and shadow the fields of the same names.
            SharedPreferences prefs = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
            String parentGroup = prefs.getString("parentGroup", "");
            String dealerMapCode = prefs.getString("dealerMapCode", "");
            String locCode = prefs.getString("locationCode", "");
            switch (vID) {
                case R.id.imgMIinfo:
                    Log.e("CLICKED_IMAGE", "MI INFO");
                    if (odometerEdit.getText().toString().trim().length() == 0) {
                        errorMessage = "Please enter Odometer Reading ";
                        showAlert(errorMessage);
                        return;
                    }
                    loadMcpDetail(parentGroup, dealerMapCode, locCode, regNo, lomr);
                    break;
                case R.id.imgEWinfo:
                    Log.e("CLICKED_IMAGE", "EW INFO");
                    if (odometerEdit.getText().toString().trim().length() == 0) {
                        errorMessage = "Please enter Odometer Reading ";
                        showAlert(errorMessage);
                        return;
                    }
                    int odometer = 0;
                    try {
                        odometer = Integer.parseInt(odometerEdit.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (odometer > 40000) {
                        errorMessage = "Vehicle is not eligble for EW as Odometer Reading is more than 40,000";
                        showAlert(errorMessage);
                        return;
                    }
                    loadEwType(vinText.getText().toString().trim());
                    break;
                case R.id.img_sbuscriber:
                    dialog = new SubscriberDialog(CustomerAndVehicle.this, selectedSubscriber);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
                case R.id.imgMMSLocationinfo:
                    if (mmsAddressMap != null) {
                        dialog = new SingleMessageDialog(CustomerAndVehicle.this, mmsAddressFormatted, "MMS ADDRESS");
                        if (dialog.getWindow() != null)
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    } else {
                        if (googleApiClient != null && !googleApiClient.isConnected()) {
                            googleApiClient.connect();
                        }
                        boolean locationAccessEnabled = Settings.Secure.isLocationProviderEnabled(getBaseContext().getContentResolver(), LocationManager.GPS_PROVIDER);
                        if (!locationAccessEnabled) {
                            if (Constants.canAccessLocation(CustomerAndVehicle.this))
                                checkLocationSettings();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
