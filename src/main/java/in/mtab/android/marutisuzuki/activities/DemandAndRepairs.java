/*
 * Collects the demanded repairs for a job card. The user picks job codes and demand codes, adds
 * parts and labour through a dialog, records advisor audio and sets a promised date and time, then
 * moves on to pickup details. Each server call runs on the io scheduler, is observed on the main
 * thread, and shows and hides one shared progress dialog; many of them hand their result to a
 * handler that fills lists and posts a number to uiHandler, which refreshes the matching widgets.
 * The requestType and labourRequestType fields choose the branch a shared response handler takes,
 * so the code sets them before subscribing. Rows live in parallel public static lists that
 * adapters and other screens also touch, while HashUtils maps hold snapshots so the screen can be
 * rebuilt after back navigation. A local SQLite table gathers minutes per demand, and
 * calculateTime turns them into the estimated delivery time.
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
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.DemandRepairAdapter;
import in.mtab.android.marutisuzuki.adapters.DemandRepairsAdapter;
import in.mtab.android.marutisuzuki.adapters.LaborTypeAdapter;
import in.mtab.android.marutisuzuki.adapters.LabourAdapter;
import in.mtab.android.marutisuzuki.adapters.LabourSelectAdapter2;
import in.mtab.android.marutisuzuki.adapters.PopularDemandAdapter;
import in.mtab.android.marutisuzuki.adapters.PopularMenuAdapter;
import in.mtab.android.marutisuzuki.adapters.ServiceDemandAdapter;
import in.mtab.android.marutisuzuki.adapters.ServicePartAdapter;
import in.mtab.android.marutisuzuki.database.DemandDatabaseHelper;
import in.mtab.android.marutisuzuki.dialogs.CountDownDialog;
import in.mtab.android.marutisuzuki.dialogs.SendEmailDialog;
import in.mtab.android.marutisuzuki.dialogs.SpeechDialog2;
import in.mtab.android.marutisuzuki.fragments.DemandedRepair_details_fragment;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.model.AudioModel;
import in.mtab.android.marutisuzuki.model.DemandBean;
import in.mtab.android.marutisuzuki.model.DemandDetailItem;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;
import in.mtab.android.marutisuzuki.model.DmdAudioRequestModel;
import in.mtab.android.marutisuzuki.model.DmdAudioResponseModel;
import in.mtab.android.marutisuzuki.model.JobCodeView;
import in.mtab.android.marutisuzuki.model.LaborBean;
import in.mtab.android.marutisuzuki.model.LaborItems;
import in.mtab.android.marutisuzuki.model.LabourBean;
import in.mtab.android.marutisuzuki.model.MenuBean;
import in.mtab.android.marutisuzuki.model.MenuCode;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.model.PartBean;
import in.mtab.android.marutisuzuki.model.PartItems;
import in.mtab.android.marutisuzuki.model.PartLabourBean;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandAndRepairMenuDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandCodeModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.GGPDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.GroupPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcDemandValidationResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.LDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.MCDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.MenuCardDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.MenuDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.NJCOLabourDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.PartsDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.SubLabour;
import in.mtab.android.marutisuzuki.retrofit.data_model.WashTypesDetails;
import in.mtab.android.marutisuzuki.speech_recognition.DemandListModel;
import in.mtab.android.marutisuzuki.speech_recognition.SpeechModel;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.Estimation;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.EditTextLocker;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.Utils;
import in.mtab.android.marutisuzuki.utils.ValidationUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;

/**
 * Extends the framework Activity directly, so the promised date and time pickers go through the
 * managed showDialog and onCreateDialog pair, which builds each picker once per id and shows the
 * cached one on later calls.
 */
public class DemandAndRepairs extends Activity {

    /**
     * The advisor's own recording for the whole job card; null means none yet. onSaAudioClick
     * records when it is null and otherwise offers play, re-record or delete, and onNextBtnClicked
     * adds its path to the job card's media items. Being static, it outlives a recreated activity,
     * and onCreate picks the play icon when it is set.
     */
    public static File saAudioFile;
    /**
     * Quantities for the parts added on this screen, indexed like partNumbers, partAmounts and
     * partDescriptions. onCreate allocates 200 empty slots, addPartWithQuantity writes slot
     * partNumbers.size() just before appending the row, and updateTotals, buildPartLabourValues
     * and onNextBtnClicked read the same index, so a slot has to stay aligned with its row when
     * rows are removed.
     */
    public static String[] partQuantities;
    protected static boolean isCreated;
    protected static boolean isInitialized;
    protected static boolean isReady;
    public static HashMap<Integer, Boolean> checkedItems;
    public static HashMap<Integer, Boolean> checkedRows;
    public static HashMap<Integer, Boolean> checkedParts;
    /**
     * Customer voice texts handed on to the next step. Each added demand row replaces it with a
     * new empty array sized to demandModels, and onNextBtnClicked points it at voiceTexts before
     * reading index i for each row.
     */
    public static String[] customerVoices;
    /**
     * Alternate part code chosen for each popup row, keyed by the row index in DRPopupActivity's
     * part lists; onResume looks each one up in alternatePartCodes to price the checked rows.
     */
    public static HashMap<Integer, String> selectedPartCodes = new HashMap<>();
    public static HashMap<Integer, Integer> partPositions = new HashMap<>();
    public static ArrayList<String> qtyList = new ArrayList<>();
    /**
     * Issued quantities from the saved job card; the part spinner appends one empty entry for each
     * non-placeholder pick while HashUtils.screenMainHashUpdatePRF holds "SNPRF".
     */
    public static ArrayList<String> issuedQuantities = new ArrayList<>();
    /**
     * Labour amounts saved on the job card being updated. buildPartLabourValues uses entry i when
     * the on-screen labour amount at i is "0", and uses "0" when this list is shorter than that.
     */
    public static ArrayList<String> savedLabourAmounts = new ArrayList<>();
    public static ArrayList<String> demandCodeKeys = new ArrayList<>();
    public static ArrayList<String> demandCodeValues = new ArrayList<>();
    public static ArrayList<Integer> checkSelection = new ArrayList<>();
    public static ArrayList<String> demandCodeLists = new ArrayList<>();
    public static ArrayList<String> customerVoiceList = new ArrayList<>();
    /**
     * Rows of the demand list in display order, shared with DemandRepairsAdapter. A row's index is
     * also used to reach its text in voiceTexts (saveDemandState, onNextBtnClicked) and its
     * SpeechModel position (onAudioRecorded), so adding or removing rows moves those lookups too.
     */
    public static ArrayList<DemandListModel> demandModels = new ArrayList<>();
    // Reset to null with demandModels whenever a new job card starts.
    public static DemandListModel currentDemand;
    /**
     * partDescriptions, partNumbers, partAmounts and partNames run in parallel with
     * partQuantities: addPartWithQuantity appends one entry to each, removePartAt removes the same
     * index from each, and partNames is what DemandRepairAdapter shows. Rows restored for an
     * updated job card name a part as its number followed directly by its description.
     */
    public static ArrayList<String> partDescriptions = new ArrayList<>();
    public static ArrayList<String> partNumbers = new ArrayList<>();
    public static ArrayList<String> partAmounts = new ArrayList<>();
    public static ArrayList<String> requiredQuantities = new ArrayList<>();
    public static ArrayList<String> partNames = new ArrayList<>();
    /**
     * labourDescriptions through labourDeletable are parallel lists, one entry per selected labour
     * row. onLabourItemClick appends to all of them and removeLabourAt removes the same index from
     * each; labourDeletable can be shorter after a restore, which is why removal checks its size
     * first.
     */
    public static ArrayList<String> labourDescriptions = new ArrayList<>();
    public static ArrayList<String> labourCodes = new ArrayList<>();
    public static ArrayList<String> vehicleSystems = new ArrayList<>();
    public static ArrayList<String> vehicleSubSystems = new ArrayList<>();
    public static ArrayList<String> labourHours = new ArrayList<>();
    public static ArrayList<String> labourAmounts = new ArrayList<>();
    public static ArrayList<String> labourNames = new ArrayList<>();
    public static ArrayList<Boolean> labourDeletable = new ArrayList<>();
    /**
     * serviceCodes, groupCodes, serviceQuantities, serviceTypeCodes and serviceDescriptions, with
     * serviceTypeDescs and serviceRates below, hold one entry per menu card row filled by
     * handleMenuCardResponse. A type code of "P" marks a part row whose group parts are fetched,
     * and "L" a labour row that onResume prices.
     */
    public static ArrayList<String> serviceCodes = new ArrayList<>();
    public static ArrayList<String> groupCodes = new ArrayList<>();
    public static ArrayList<String> serviceQuantities = new ArrayList<>();
    public static ArrayList<String> serviceTypeCodes = new ArrayList<>();
    public static ArrayList<String> serviceDescriptions = new ArrayList<>();
    public static ArrayList<String> menuCardRows = new ArrayList<>();
    /**
     * Alternate parts gathered from the group part responses, with one entry per returned item or
     * one blank entry per failed request, so the four lists keep the same length;
     * handleMenuCardResponse swaps in fresh lists before starting new fetches.
     */
    public static ArrayList<String> alternatePartCodes = new ArrayList<>();
    public static ArrayList<String> alternatePartDescriptions = new ArrayList<>();
    public static ArrayList<String> alternatePartRates = new ArrayList<>();
    public static ArrayList<String> groupPartCodes = new ArrayList<>();
    /**
     * Running count of added parts. It is reset to partNumbers.size() before each addition, and
     * removePartAt lowers it without going below zero.
     */
    public static int partCount = 0;
    /**
     * Customer voice text per demand row, 1000 slots. saveDemandState copies an entry for each row
     * and then swaps in a fresh array, deleteDemand shifts later entries down one place, and a
     * demand snapshot restore replaces it with the saved voices.
     */
    public static String[] voiceTexts = new String[1000];
    /**
     * Written by saveMenuDemandCode with the "menuCode" and "demDesc" strings and passed to
     * HashUtils.setScreenDRHash.
     */
    public static HashMap<String, Object> demandScreenHash = new HashMap<>();
    /**
     * Wash type codes and names are static so loadWashTypes can reuse them on later visits without
     * a new request. Index 0 of each is a placeholder, and selectedWashType remembers the chosen
     * position.
     */
    static List<String> washTypeCodes = new ArrayList<>();
    static List<String> washTypeNames = new ArrayList<>();
    static int selectedWashType = 0;

    /**
     * One search box serves both job codes and demand codes. setupMenuCodeSpinner and
     * setupDemandSpinner swap its adapter, touch listener and item click listener, and jobCodeMode
     * records which set is in place.
     */
    AutoCompleteTextView codeSearchView;
    Spinner labourSearchSpinner;
    String parentGroup;
    EditText labourCodeEdit;
    String locationCode;
    Button okPartLabourButton;
    String cfa;
    Button viewMenuButton;
    OpeningJobCardDetails openingJobCardDetails;
    EditText partNoEdit;
    Spinner washTypeSpinner;
    HashMap<String, Object> customerDetailsMap;
    ProgressDialog progressDialog;
    private LabourSelectAdapter2 labourListAdapter;
    EditText labourAmountEdit;
    EditText partAmountEdit;
    EditText totalAmountEdit;
    EditText promiseDateEdit;
    EditText promiseTimeEdit;
    ListView popularMenuList;
    ListView popularDemandList;
    public ListView demandListView;
    public ListView partListView;
    public ListView labourListView;
    ConstraintLayout parentLayout;
    SharedPreferences prefservicevalue;
    DemandRepairsAdapter demandAdapter;
    /**
     * JSON with arrays "D", "P" and "L", built in the menu detail branch of handleMenuResponse and
     * parsed again by viewDemandCode.
     */
    String estimationJson;
    LayoutInflater inflater;
    /**
     * Picks the branch of handleMenuResponse: "menu", "dem", "menu2dem" or "cusvoc". It is read
     * when a response arrives, so it reflects the latest request that set it.
     */
    String requestType;
    LaborBean laborBean;
    PartBean partBean;
    View menuView;
    String labourAmtSaved;
    ArrayAdapter<String> spinnerAdapter;
    String partAmtSaved;
    /**
     * Set to 1 when the user clears the menu and back to 0 after a successful menu detail
     * response; the restore in onCreate shows a saved menu only while it is 0.
     */
    int menuClearFlag;
    String totalAmtSaved;
    TextView menuCodeLabel;
    TextView menuCodeValue;
    TextView menuDescValue;
    TextView serviceInfoButton;
    TextView menuCodeTab;
    TextView demandCodeTab;
    private int promiseYear;
    TextView vehicleDetailLabel;
    DemandBean demandBean;
    private int promiseMonth;
    LinearLayout deleteDemandLayout;
    PartLabourBean partLabourBean;
    private int promiseDay;
    LinearLayout deleteMenuLayout;
    Button partSearchButton;
    private int promiseHour;
    LinearLayout demandHeadingLayout;
    MenuBean menuBean;
    private int promiseMinute;
    TextView userNameText;
    String customerVoice;
    TextView dealerNameText;
    TextView schLabourAmountText;
    TextView labourPartButton;
    Dialog partLabourDialog;
    TextView schPartAmountText;
    LinearLayout menuDemandContainer;
    public Dialog partQtyDialog;
    TextView schTotalAmountText;
    LinearLayout menuHeadingLayout;
    JobCodeView jobCodeView;
    TextView estimatedTimeText;
    LinearLayout menuValueLayout;
    public SQLiteDatabase database;
    TextView commentText;
    LinearLayout menuDemandLayout;
    public LinearLayout commentsLayout;
    TextView saAudioText;
    String vehicleSystem;
    /**
     * Set when a labour row is picked, so the next run of searchRunnable only resets it and skips
     * both the popup and the filter.
     */
    boolean labourPicked;
    ListView serviceDemandList;
    ListView labourPopupList;
    ListView servicePartList;
    Spinner partSpinner;
    PopupWindow labourPopup;
    ListView serviceLabourList;
    Spinner vehicleSystemSpinner;
    String dealerMapCode;
    /**
     * Result of the last quantity check in validateAndSavePartLabour: 0 keeps the part and labour
     * dialog open, 1 lets it close.
     */
    int partQtyValid;
    Spinner vehicleSubSystemSpinner;
    String empCode;
    /**
     * Picks the branch of handleLabourResponse, which acts on "partdetail" and "labourData".
     */
    String labourRequestType = "";
    ArrayList<String> popularMenuCodes = new ArrayList<>();
    ArrayList<String> popularDemands = new ArrayList<>();
    String userId = "";
    String dealer = "";
    String regNo = "";
    String alertMessage = "";
    String menuDesc = "";
    String menuCodeString = "";
    String partInsString = "";
    String labourString = "";
    String partString = "";
    String partMenuString = "";
    String labourMenuString = "";
    String labourInsString = "";
    String advisorName = "";
    String promiseTimeValue = "";
    int codeType = 0;
    /**
     * 1 while the search box lists job codes; setupDemandSpinner then rebuilds the job code list
     * instead of demand codes. fetchDemandCodes sets it to 0, and onJobCodeClick and
     * resetJobCodeView set it to 1.
     */
    int jobCodeMode = 0;
    /**
     * True after setupMenuCodeSpinner restores a saved menu choice; the next search click is then
     * passed over once and the flag cleared.
     */
    boolean menuRestored = false;
    ArrayList<MenuCode> menuCodes = new ArrayList<>();
    ArrayList<DemandCodeModel> demandCodeModels = new ArrayList<>();
    ArrayList<PartsDetails> partsDetails = new ArrayList<>();
    ArrayList<SubLabour> subLabours = new ArrayList<>();
    ArrayList<LabourPartDetails> labourPartDetails = new ArrayList<>();
    ArrayList<LDTLType> labourTypes = new ArrayList<>();
    ArrayList<String> vehicleSystemCodes = new ArrayList<>();
    ArrayList<String> vehicleSystemNames = new ArrayList<>();
    ArrayList<String> subSystemCodes = new ArrayList<>();
    ArrayList<String> subSystemNames = new ArrayList<>();
    public ArrayList<String> serviceTypeDescs = new ArrayList<>();
    public ArrayList<String> menuCardCodes = new ArrayList<>();
    public ArrayList<String> menuCardNames = new ArrayList<>();
    public ArrayList<String> menuCardValues = new ArrayList<>();
    public ArrayList<String> menuCardItems = new ArrayList<>();
    public ArrayList<String> serviceRates = new ArrayList<>();
    private ArrayList<LaborBean> laborBeans = new ArrayList<>();
    private ArrayList<PartBean> partBeans = new ArrayList<>();
    private HashMap<String, Object> demandHash = new HashMap<>();
    private HashMap<String, Object> menuHash = new HashMap<>();
    private HashMap<String, Object> partLabourHash = new HashMap<>();
    private HashMap<String, Object> jobCodeHash = new HashMap<>();
    /**
     * Demand codes from the current menu's estimate, keyed by code. deleteDemandRowsOnMenuChange
     * removes list rows with these codes and then clears it, before viewDemandCode loads the next
     * menu's set.
     */
    Hashtable<String, String> estimateDemands = new Hashtable<>();
    HashMap<String, Object> partHash = new HashMap<>();
    HashMap<String, Object> labourHash = new HashMap<>();
    String promiseDateValue = "";
    String tag = getClass().getName();

    /**
     * Stores the picked date in the promise fields and writes day, month text from
     * ValidationUtil.getMonthOfYear and year joined by hyphens, the layout isPromisedDateValid
     * parses with "dd-MMM-yy".
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                @SuppressLint("SetTextI18n")
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    try {
                        promiseYear = year;
                        promiseMonth = monthOfYear;
                        promiseDay = dayOfMonth;
                        promiseDateEdit.setText(promiseDay + "-" + ValidationUtil.getMonthOfYear(promiseMonth) + "-" + promiseYear);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
    /**
     * Writes hour and minute with the minute padded below 10, so hour 9 and minute 5 become
     * "9:05"; the hour is not padded. isPromisedDateValid splits this text on ":".
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    promiseHour = hour;
                    promiseMinute = minute;
                    if (promiseMinute < 10) {
                        promiseTimeEdit.setText(promiseHour + ":0" + promiseMinute);
                    } else {
                        promiseTimeEdit.setText(promiseHour + ":" + promiseMinute);
                    }
                }

            };

    /**
     * Created with the activity on the main thread, so posted numbers are handled in a later
     * main-thread pass: 0 shows alertMessage, 1 follows the job code list, 2 the demand code list,
     * 3 and 4 a menu detail success or failure, 5 the part list, 6 and 7 the two vehicle spinners,
     * and 8 the labour types.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i("Handler msg = ", "" + msg.what);
            switch (msg.what) {
                case 0:
                    showAlertMessage(alertMessage);
                    return;

                case 1:
                    // Service Advisor
                    if (HashUtils.screenMainHash.get("servAdvKey") != null) {
                        String serviceAdvisorKey = (String) HashUtils.screenMainHash.get("servAdvKey");
                    }
                    // Job codes have arrived: fill the search box, then the popular list, whose
                    // builder in turn requests the demand codes.
                    setupMenuCodeSpinner();
                    populateMenuList();
                    return;

                case 2:
                    // Demand codes have arrived; while jobCodeMode is 1 the search box keeps its
                    // job codes, and the popular demands plus any tyre or battery rows are added
                    // either way.
                    setupDemandSpinner();
                    addTyreAndBatteryDemands();
                    return;

                case 3:
                    // Menu details succeeded: show the chosen menu, then drop rows from the
                    // previous menu's estimate and load the new estimate.
                    showSelectedMenuCode();
                    viewDemandCode();
                    return;

                case 4:
                    // Menu details failed: move the search box cursor to the start, show the
                    // message, hide the menu rows and drop rows from the previous estimate.
                    codeSearchView.setSelection(0);
                    showAlertMessage(alertMessage);
                    menuHeadingLayout.setVisibility(View.GONE);
                    menuValueLayout.setVisibility(View.GONE);
                    deleteDemandRowsOnMenuChange();
                    return;

                case 5:
                    setupLabourSpinner();
                    return;

                case 6:
                    setupSubsystemSpinner();
                    break;

                case 7:
                    setupVehicleSpinner();
                    return;

                case 8:
                    showLabourPopup();
                    break;

                default:
                    return;
            }
            // the part/labour dialog is shown again after its lists are refreshed
            partLabourDialog.show();
        }
    };

    /**
     * Delays the labour search. The text watcher posts searchRunnable one second after each change
     * without cancelling earlier posts, so quick typing runs several searches, each on the text
     * present when it runs.
     */
    private Handler delayHandler = new Handler();

    /**
     * Opens labourPopup under the labour field when there is text and the popup exists but is
     * hidden, then filters it; labourPopup exists only after a labour type response has reached
     * showLabourPopup.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!labourPicked) {
                if (labourPopup != null && !labourPopup.isShowing() && labourCodeEdit.getText().toString().trim().length() > 0) {
                    labourPopup.showAsDropDown(labourCodeEdit);
                }

                filterLabourList(labourCodeEdit.getText().toString());
            } else {
                labourPicked = false;
            }
        }
    };

    /**
     * Position 0 is the placeholder row, so onNextBtnClicked treats a position below 1 as no wash
     * type chosen.
     */
    AdapterView.OnItemSelectedListener washTypeSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            DemandAndRepairs.selectedWashType = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private final int maxItems = 10;

    /**
     * Appends the job card's local audio items as demand rows after those from the server;
     * position grows by one per item so each row's SpeechModel holds its own list index. onCreate
     * sets openingJobCardDetails before calling fetchAudioList, whose response leads here.
     */
    private void addAudioItems(int position) {
        if (openingJobCardDetails.audioItems.size() > 0) {
            for (AudioModel model : openingJobCardDetails.audioItems) {
                addDemandItem(new DemandDetailItem(model.getAudioPath(), model.getAudioText()), position);
                position++;
            }
        }
    }

    private void hideProgressOnAudioError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void logNewLabourError(Throwable throwable) throws Exception {
        // Log.e rejects a null message, hence the check; the same guard appears in the other log
        // methods.
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    /**
     * Refreshes the service menu: clears the menu card lists and requests them again, and the
     * response opens DRPopupActivity.
     */
    private void onRefreshClick(View view) {
        clearDemandLists();
    }

    /**
     * Non-cancelable alert, so only Ok closes it; with isGoBack true, Ok also returns to
     * MainActivity and finishes this screen. An empty message shows nothing.
     */
    private void showAlertOk(String message, boolean isGoBack) {
        Log.i(message, "showAlertOk");
        if (!message.isEmpty()) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Alert");
            alert.setMessage(message);
            alert.setCancelable(false);
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialog, which) -> onAlertOkClicked(isGoBack, dialog, which));
            alert.show();
        }
    }

    /**
     * Adds one demand row for an audio item. Code and value stay empty for the user to pick, while
     * a SpeechModel carries the audio path, text, list position and file name. customerVoiceList
     * grows in step, customerVoices becomes an empty array of the new size, and the adapter is
     * rebuilt and the list resized to fit every row.
     */
    private void addDemandItem(DemandDetailItem item, int position) {
        try {
            String firstVoice = voiceTexts[0];
            customerVoice = "";
        } catch (Exception e) {
            e.printStackTrace();
            customerVoice = "";
        }
        demandHeadingLayout.setVisibility(View.VISIBLE);
        demandListView.setVisibility(View.VISIBLE);
        SpeechModel speechModel = new SpeechModel(0L, item.getDmdPath(), "", "", item.getDmdText(), true, position,
                getFileName(item.getDmdPath()));
        DemandListModel listModel = new DemandListModel("", "", "", "", speechModel);
        demandModels.add(listModel);
        customerVoiceList.add(customerVoice);
        DemandAndRepairs.customerVoices = new String[demandModels.size()];
        demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
        demandListView.setAdapter(demandAdapter);
        demandAdapter.notifyDataSetChanged();
        setListViewHeight(demandListView);
        // The empty code is passed to the time lookup, so only TBL_DEMAND_TIME rows stored under
        // an empty code are added before the estimate is recalculated.
        demandCodeTime("");
    }

    /**
     * Only code "200" adds rows, taking the demand details of the first result, with positions
     * starting at the current row count so they match list indexes. For example with two rows
     * present and three server items, those items get positions 2, 3 and 4 and local audio starts
     * at 5. Local items are added even when the server list is empty; any other code shows the
     * server message.
     */
    private void handleAudioListResponse(DmdAudioResponseModel model) throws Exception {
        if (model.getCode().equals("200")) {
            int position = demandModels.size();
            if (model.getResult().size() > 0 && model.getResult().get(0).getDemandsDetail().size() > 0) {
                for (DemandDetailItem item : model.getResult().get(0).getDemandsDetail()) {
                    addDemandItem(item, position);
                    position++;
                }
            }
            addAudioItems(position);
        } else {
            showAlertMessage(model.getMessage());
        }
    }

    /**
     * Loading callbacks like this one take the Disposable so they fit doOnSubscribe and show the
     * one shared progressDialog, and the matching hideProgress methods dismiss it on completion or
     * error. Because every request shares the dialog, the first request to finish dismisses it
     * even while another is still running.
     */
    private void showLoadingForMenu(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Fills the dialog's part and labour lists from DRPopupActivity's static lists, hiding each
     * empty list and resetting the search field and spinners, then requests the labour types. The
     * dialog itself appears when that response posts message 8, which builds the popup and then
     * shows partLabourDialog.
     */
    private void showPartsAndLabourLists(View view) {
        if (DRPopupActivity.partDescs.size() > 0) {
            servicePartList.setVisibility(View.VISIBLE);

            BaseAdapter adapter = new ServicePartAdapter(this, DRPopupActivity.partCodes,
                    DRPopupActivity.partDescs, DRPopupActivity.partRates);
            servicePartList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setListViewHeight(servicePartList);
        } else {
            servicePartList.setVisibility(View.GONE);
            partNoEdit.setText("");
            partSpinner.setSelection(0);
            vehicleSystemSpinner.setSelection(0);
            vehicleSubSystemSpinner.setSelection(0);
            labourSearchSpinner.setSelection(0);
        }

        if (DRPopupActivity.labourCodes.size() > 0) {
            serviceLabourList.setVisibility(View.VISIBLE);

            BaseAdapter adapter = new LabourAdapter(this, DRPopupActivity.labourCodes,
                    DRPopupActivity.labourDescs, DRPopupActivity.labourRates);
            serviceLabourList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setListViewHeight(serviceLabourList);
        } else {
            serviceLabourList.setVisibility(View.GONE);
            partNoEdit.setText("");
            partSpinner.setSelection(0);
            vehicleSystemSpinner.setSelection(0);
            vehicleSubSystemSpinner.setSelection(0);
            labourSearchSpinner.setSelection(0);
        }
        try {
            fetchLabourData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the labour type names containing the typed text, matched case-sensitively anywhere in
     * the name, so "BRAKE" finds every name holding that word. The popup then shows plain name
     * rows, which onLabourItemClick matches back to labour types by their text, and it closes when
     * nothing matches.
     */
    private void filterLabourList(String text) {
        if (labourTypes != null && labourTypes.size() > 0) {
            List<String> labourList = new ArrayList<>();

            for (int i = 0; i < labourTypes.size(); i++) {
                LDTLType labourType = labourTypes.get(i);

                if (labourType.getNAME().contains(text))
                    labourList.add(labourType.getNAME());
            }
            ArrayAdapter<String> labourAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labourList);
            if (labourPopupList != null)
                labourPopupList.setAdapter(labourAdapter);
            if (labourAdapter.getCount() == 0)
                labourPopup.dismiss();
        }
    }

    /**
     * Loads the demand code list for the demand tab. It sets jobCodeMode to 0 so message 2 fills
     * the search box with demand codes, and relies on the caller having set requestType to "dem"
     * so handleMenuResponse takes the demand branch.
     */
    @SuppressLint("CheckResult")
    private void fetchDemandCodes() {
        jobCodeMode = 0;

        ApiClients.getRetrofitClient().create(Post.class).getNewDemandCodeDetails(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForDemandCode)
                .doOnComplete(this::hideProgressAfterMenuDetails)
                .doOnError(this::hideProgressOnDetailsError)
                .subscribe(this::handleMenuResponse,
                        this::logDetailsError
                );
    }

    private void onAudioListFailure(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
        showAlertMessage(throwable.getMessage());
    }

    private void hideProgressAfterMenu() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Prefers the lists saved under "jobCodeView" in HashUtils.jobCodeViewMap over the ones on
     * this screen, then starts MenuViewDPL with the demand, part and labour lists as extras; their
     * element types must be serializable for the intent to carry them.
     */
    private void openMenuDetails(View view) {
        try {
            if (HashUtils.jobCodeViewMap.get("jobCodeView") != null) {
                JobCodeView codeView = (JobCodeView) HashUtils.jobCodeViewMap.get("jobCodeView");
                jobCodeView = codeView;
                if (codeView != null) {
                    demandCodeModels = codeView.getDemandDetailsList();
                    partsDetails = jobCodeView.getPartDetailsList();
                    subLabours = jobCodeView.getSubLabourList();
                }
            }

            Intent intent = new Intent(this, MenuViewDPL.class);
            intent.putExtra("demandDetailsList", demandCodeModels);
            intent.putExtra("partDetailsList", partsDetails);
            intent.putExtra("subLabourList", subLabours);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks a second Retrofit client for audio demands recorded for this dealer map code, user and
     * registration number; handleAudioListResponse turns them into rows.
     */
    @SuppressLint("CheckResult")
    private void fetchAudioList() {
        DmdAudioRequestModel model = new DmdAudioRequestModel(dealerMapCode, userId, regNo);
        ApiClients.getDoItYsDMDRetrofitClient().create(Post.class).getDMDAudioList(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForAudio)
                .doOnComplete(this::hideProgressAfterAudio)
                .doOnError(this::hideProgressOnAudioError)
                .subscribe(this::handleAudioListResponse, this::onAudioListFailure);
    }

    /**
     * Returns the text after the last "/", so "rec/a1.mp3" gives "a1.mp3"; a path with no slash
     * comes back whole, and a null or empty path gives "".
     */
    private String getFileName(String path) {
        String fileName = "";
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            fileName = path.substring(path.lastIndexOf('/') + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    private void showLoadingForGroupPart(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressOnMenuError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * position indexes popularMenuCodes, the list given to PopularMenuAdapter. The first job code
     * whose label matches ignoring case is shown in the menu rows and its key is sent for menu
     * details; the value views are looked up again in menuView before being set.
     */
    private void onMenuCodeSelected(AdapterView<?> parent, View view, int position, long id) {
        String label = popularMenuCodes.get(position);
        for (MenuCode status : menuCodes) {
            if (label.equalsIgnoreCase(status.getMenuCode())) {
                menuHeadingLayout.setVisibility(View.VISIBLE);
                menuValueLayout.setVisibility(View.VISIBLE);

                menuCodeValue = (TextView) menuView.findViewById(R.id.menuCodeVal);
                menuDescValue = (TextView) menuView.findViewById(R.id.menuDesVal);

                menuCodeValue.setText(status.getMenuKey());
                menuDescValue.setText(status.getMenuValue());

                fetchMenuCodeDetails(status.getMenuKey());
                break;
            }
        }
    }

    /**
     * Called once per part row of the menu card; each response appends to the alternate part lists
     * in arrival order, which can differ from menu row order.
     */
    @SuppressLint("CheckResult")
    private void fetchGroupPartDetails(String serviceCode, String groupCode) {
        ApiClients.getRetrofitClient().create(Post.class).getGroupPartDetails(userId, serviceCode, groupCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForGroupPart)
                .doOnComplete(this::hideProgressAfterGroupPart)
                .doOnError(this::hideProgressOnGroupPartError)
                .subscribe(this::handleGroupPartResponse, this::logGroupPartError);
    }

    private void hideProgressAfterGroupPart() throws Exception {
        progressDialog.dismiss();
    }

    private void logMenuError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    /**
     * position indexes popularDemands; the first demand code whose description matches ignoring
     * case is added unless its code is already listed, and its customer voice comes from
     * voiceTexts at the same position as the tapped popular row. Adding also sends the code for
     * validation and records its time in TBL_CALCULATE.
     */
    private void onDemandListSelected(AdapterView<?> parent, View view, int position, long id) {
        String label = popularDemands.get(position);

        for (DemandCodeModel status : demandCodeModels) {
            if (!status.getDD().equalsIgnoreCase(label))
                continue;

            try {
                String[] texts = voiceTexts;
                if (texts[position] != null) {
                    customerVoice = texts[position];
                } else {
                    customerVoice = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                customerVoice = "";
            }
            if (!isDemandAdded(status.getDC())) {
                validateDemandCode(status.getDC());
                demandHeadingLayout.setVisibility(View.VISIBLE);
                demandListView.setVisibility(View.VISIBLE);
                demandModels.add(new DemandListModel(status.getDC(), status.getDD(), status.getNAME(), status.getSRVT()));
                customerVoiceList.add(customerVoice);
                DemandAndRepairs.customerVoices = new String[demandModels.size()];
                demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
                demandListView.setAdapter(demandAdapter);
                demandAdapter.notifyDataSetChanged();
                setListViewHeight(demandListView);
                Log.i("demand code added", "111" + status.getDC() + ":" + status.getNAME());
                demandCodeTime(status.getDC());
            } else {
                Toast.makeText(this, "Already exist", Toast.LENGTH_LONG).show();
            }
            break;
        }
    }

    /**
     * Adds an "H:M" duration and the service margin to now and shows it as day/month/year
     * hours:minutes. For example "1:30" at 10:00 gives 12:30 for a second free service and 13:30
     * otherwise; with no service type stored there is no margin, giving 11:30. Text without ":" or
     * with non-digits is caught and the field keeps its value.
     */
    private void updateEstimatedTime(String timeStr) {
        try {
            String[] arr = timeStr.split(":");
            long timeMilis = System.currentTimeMillis() + (Integer.valueOf(arr[0]) * 60 * 60 * 1000
                    + Integer.valueOf(arr[1]) * 60 * 1000);

            if (HashUtils.screenMainHash != null && HashUtils.screenMainHash.get("servAdvValue") != null) {
                String serviceType = HashUtils.screenMainHash.get("servAdvValue").toString();
                Log.e("SrvType :: ", serviceType);
                // free services get one extra hour, all others two
                if (serviceType.contains("3RD FREE SERVICE") || serviceType.contains("2ND FREE SERVICE") || serviceType.contains("1ST FREE SERVICE"))
                    timeMilis = timeMilis + (60 * 60 * 1000);
                else
                    timeMilis = timeMilis + (60 * 60 * 1000 * 2);
            }
            String finalValue = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(timeMilis));
            estimatedTimeText.setText(finalValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the service category and the variant code from CustomerAndVehicle.screenMainData; the
     * response fills the menu card lists and opens DRPopupActivity.
     */
    @SuppressLint("CheckResult")
    private void fetchMenuCards() {
        ApiClients.getRetrofitClient().create(Post.class)
                .getMenuCardDetails(
                        userId, regNo, CustomerAndVehicle.serviceCategoryKey, (String) CustomerAndVehicle.screenMainData.get("variantcd")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForMenuCard)
                .doOnComplete(this::hideProgressAfterMenuCard)
                .doOnError(this::hideProgressOnMenuCardError)
                .subscribe(this::handleMenuCardResponse,
                        this::logMenuCardError
                );
    }

    /**
     * Sets requestType to "menu2dem" before subscribing so the response takes that branch.
     * HashUtils.screenMainHash must hold "servAdvKey", since toString is called on it.
     */
    @SuppressLint("CheckResult")
    private void fetchMenuCodeDetails(String menuKey) {
        requestType = "menu2dem";
        ApiClients.getRetrofitClient().create(Post.class).getMenuCodeDetails(userId, regNo, menuKey, HashUtils.screenMainHash.get("servAdvKey").toString(), "Y")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForRequest)
                .doOnComplete(this::hideProgressAfterMenuCode)
                .doOnError(this::hideProgressOnMenuCodeError)
                .subscribe(
                        this::handleMenuResponse, this::logMenuCodeError
                );
    }

    private void hideProgressOnGroupPartError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void showLoadingForPartDetail(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * OK handler of the part and labour dialog. It walks the part rows currently laid out
     * (getChildCount, not getCount) and stops at the first without a quantity, keeping the dialog
     * open with an alert; otherwise partQtyValid becomes 1 and the dialog closes. Totals are
     * recalculated in each path that does not throw, and whichever adapter spinnerAdapter last
     * held is emptied.
     */
    private void validateAndSavePartLabour(View view) {
        try {
            alertMessage = "Part Quantity should not be blank,either enter the quantity or remove part";
            if (partListView.getCount() > 0) {
                for (int i = 0; i < partListView.getChildCount(); i++) {
                    boolean filled;
                    // updated job cards keep their quantities in the required quantity list
                    if (HashUtils.screenMainHashUpdateDRF.get("DC") != null
                            && CustomerAndVehicle.serviceCategoryKey.equals(JobCardOpeningFragment.mainHashUpdate.get("STC").toString())) {
                        filled = !requiredQuantities.isEmpty();
                    } else {
                        filled = partQuantities[i] != null && !partQuantities[i].isEmpty();
                    }
                    if (!filled) {
                        partLabourDialog.show();
                        partQtyValid = 0;
                        showAlertMessage(alertMessage);
                        break;
                    }
                    partQtyValid = 1;
                }
            } else {
                partLabourDialog.dismiss();
                updateTotals();
            }
            if (partQtyValid != 0) {
                partLabourDialog.dismiss();
            }
            updateTotals();
            if (spinnerAdapter != null) {
                spinnerAdapter.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The countdown dialog receives the duration in milliseconds and the player; centerDialog then
     * gives it a quarter of the screen width and half its height.
     */
    private void showPlaybackDialog(long duration, MediaPlayer player) {
        CountDownDialog dialog = new CountDownDialog(this, duration, "", player);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        centerDialog(dialog);
    }

    /**
     * Requests labour types for the stored parent group, dealer map code, location and
     * registration number; labourRequestType "labourData" routes the response to the labour type
     * branch, which posts message 8.
     */
    @SuppressLint("CheckResult")
    private void fetchLabourData() {
        labourRequestType = "labourData";
        ApiClients.getRetrofitClient().create(Post.class).getNJCOLabourDetails(parentGroup, dealerMapCode,
                locationCode, regNo, (String) HashUtils.screenMainHash.get("servAdvKey"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForLabourData)
                .doOnComplete(this::hideProgressAfterLabourData)
                .doOnError(this::hideProgressOnLabourDataError)
                .subscribe(this::handleLabourResponse,
                        this::logLabourDataError
                );
    }

    /**
     * Same request as fetchDemandCodes but leaves jobCodeMode alone. populateMenuList calls it, so
     * job codes and demand codes load one after the other when the screen opens.
     */
    @SuppressLint("CheckResult")
    private void fetchDemandCodeDetails() {
        requestType = "dem";
        ApiClients.getRetrofitClient().create(Post.class).getNewDemandCodeDetails(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForDemandDetails)
                .doOnComplete(this::hideProgressAfterDemandDetails)
                .doOnError(this::hideProgressOnDemandDetailsError)
                .subscribe(
                        this::handleMenuResponse, this::logDemandCodeError
                );
    }

    private void logGroupPartError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    private void hideProgressAfterPartDetail() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Opens the managed date dialog for id 0; returning false lets the field handle the touch as
     * well. The listener runs for each touch event, and showDialog reuses the picker built on the
     * first call.
     */
    private boolean onDateFieldTouch(View v, MotionEvent event) {
        showDialog(0);
        return false;
    }

    /**
     * Looks up labour for the model code, the vehicle system picked in vehicleSystemSpinner and
     * the given subsystem code.
     */
    @SuppressLint("CheckResult")
    private void fetchNewLabour(String labourCode) {
        labourRequestType = "labourselect";
        ApiClients.getRetrofitClient().create(Post.class).getNewLabourDetails(userId,
                CustomerAndVehicle.screenMainData.get("modelCode").toString(), vehicleSystem, labourCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForNewLabour)
                .doOnComplete(this::hideProgressAfterNewLabour)
                .doOnError(this::hideProgressOnNewLabourError)
                .subscribe(this::handleLabourResponse,
                        this::logNewLabourError
                );
    }

    /**
     * Requests the job codes for the model; the "menu" branch refills menuCodes with a placeholder
     * at index 0 and posts message 1.
     */
    @SuppressLint("CheckResult")
    private void fetchMenuDetails(String modelCode) {
        requestType = "menu";
        ApiClients.getRetrofitClient().create(Post.class).getNewMenuDetails(userId, modelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForMenu)
                .doOnComplete(this::hideProgressAfterMenu)
                .doOnError(this::hideProgressOnMenuError)
                .subscribe(this::handleMenuResponse,
                        this::logMenuError
                );
    }

    private void showLoadingForMenuCard(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressOnPartError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private boolean onTimeFieldTouch(View v, MotionEvent event) {
        showDialog(1);
        return false;
    }

    /**
     * Searches parts by the typed number; the "partdetail" branch rebuilds labourPartDetails and
     * posts message 5 to refill the part spinner.
     */
    @SuppressLint("CheckResult")
    private void fetchPartDetails(String partNo) {
        labourRequestType = "partdetail";
        ApiClients.getRetrofitClient().create(Post.class).getNewPartDetails(userId, partNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForPartDetail)
                .doOnComplete(this::hideProgressAfterPartDetail)
                .doOnError(this::hideProgressOnPartError)
                .subscribe(this::handleLabourResponse,
                        this::logPartDetailError
                );
    }

    private void hideProgressAfterMenuCard() throws Exception {
        progressDialog.dismiss();
    }

    private void logPartDetailError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    /**
     * Matches the titles added in saAudioClickOption. Delete only clears the reference and
     * restores the record icon, leaving the file as it is; Record New does the same and then opens
     * the recorder.
     */
    private boolean onAudioMenuItemSelected(MenuItem item) {
        String title = item.getTitle().toString();
        switch (title) {
            case "Delete Audio":
                saAudioFile = null;
                saAudioText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audio_record, 0, 0, 0);
                break;
            case "Record New":
                saAudioFile = null;
                saAudioText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audio_record, 0, 0, 0);
                startRecording();
                break;
            case "Play Audio":
                playAudio();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Today as day, short month name and four-digit year in the default locale, sent with demand
     * validation; a failure returns "".
     */
    private String getCurrentDate() {
        try {
            Date date = Calendar.getInstance().getTime();
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void hideProgressOnMenuCardError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void showLoadingForVehicle(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * position is the part spinner index, which matches labourPartDetails because the spinner
     * names are built from that list in order, and the part is sent for validation first. A
     * quantity such as "2.5" is stored at partQuantities[partNumbers.size()] before the row is
     * appended, keeping both at one index. An empty entry asks for a quantity, while "0" or "0.00"
     * ends at the greater-than-zero alert; any exception closes the quantity dialog.
     */
    private void addPartWithQuantity(int position, EditText quantityEdit, View view) {
        if (partCount >= 0) {
            try {
                LabourPartDetails status = labourPartDetails.get(position);

                if (status != null) {
                    validatePartCode(status.getPN());
                }

                if (!quantityEdit.getText().toString().trim().isEmpty()
                        && !quantityEdit.getText().toString().trim().equalsIgnoreCase("0")) {
                    if (Double.parseDouble(quantityEdit.getText().toString().trim()) > 0.0) {
                        partCount = partNumbers.size();
                        partQuantities[partCount] = quantityEdit.getText().toString();
                        partDescriptions.add(status.getPD());
                        partDescriptions.size();
                        String partQty = partQuantities[partCount];
                        partNumbers.add(status.getPN());
                        partNumbers.size();
                        partAmounts.add(status.getMRP());
                        partAmounts.size();
                        partNames.add(status.getNAME());
                        partNames.size();

                        DemandRepairAdapter adapter = new DemandRepairAdapter(this, partNames, partAmounts);
                        partListView.setAdapter(adapter);
                        partQtyDialog.dismiss();
                        partCount++;

                        // *** if UPDATE JOB CARD *** //
                        if (HashUtils.screenMainHashUpdateDRF.get("DC") != null && !requiredQuantities.isEmpty())
                            requiredQuantities.add(partQty);
                        return;
                    }
                } else if (!quantityEdit.getText().toString().trim().equalsIgnoreCase("0")) {
                    showAlertMessage("Please enter part quantity otherwise cancel it");
                    return;
                }

                showAlertMessage("Part quantity must greater than zero");
            } catch (Exception e) {
                e.printStackTrace();

                if (partQtyDialog != null)
                    partQtyDialog.dismiss();
            }
        }
    }

    /**
     * Requests the subsystems of the chosen vehicle system under labourRequestType "vehsubsys".
     */
    @SuppressLint("CheckResult")
    private void fetchVehicleSubsystems(String vehicleSystemCode) {
        labourRequestType = "vehsubsys";
        ApiClients.getRetrofitClient().create(Post.class).getVehicleSubSystemDetail(userId,
                vehicleSystemCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForVehicle)
                .doOnComplete(this::hideProgressAfterVehicle)
                .doOnError(this::hideProgressOnVehicleError)
                .subscribe(this::handleLabourResponse,
                        this::logVehicleError
                );
    }

    /**
     * Reuses the static wash type lists when both are filled and restores a saved choice above the
     * placeholder; otherwise it empties them and requests the list, which populateWashTypes fills.
     */
    @SuppressLint("CheckResult")
    private void loadWashTypes() {
        if (washTypeCodes.size() > 0 && washTypeNames.size() > 0) {
            ArrayAdapter<String> washTypesAdapter = new ArrayAdapter<>(
                    this, R.layout.spinner_item_select, washTypeNames);
            washTypesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);

            washTypeSpinner.setAdapter(washTypesAdapter);

            if (selectedWashType > 0) {
                washTypeSpinner.setSelection(selectedWashType);
            }
        } else {
            washTypeNames.clear();
            washTypeCodes.clear();

            ApiClients.getRetrofitClient().create(Post.class).getWashTypes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoadingForWash)
                    .doOnComplete(this::hideProgressAfterWash)
                    .doOnError(this::hideProgressOnWashFailure)
                    .subscribe(this::populateWashTypes,
                            this::logWashFailure
                    );
        }
    }

    private void logMenuCardError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    private void hideProgressAfterVehicle() throws Exception {
        progressDialog.dismiss();
    }

    private void dismissPartQtyDialog(View view) {
        partQtyDialog.dismiss();
    }

    /**
     * Compares the promise date and time fields with now. A later date passes; on the same day a
     * time passes when its hour is more than one ahead, or in the current hour when its minute is
     * later, or otherwise when the picker's promiseHour is later than now. For example at 14:20,
     * "16:00" and "14:45" pass and "14:10" fails. Earlier dates and unparseable text set
     * alertMessage and return false.
     */
    private boolean isPromisedDateValid(int year, int month, int day) {
        Log.i(tag, "Inside isDateAfter");

        try {
            String promiseDate = promiseDateEdit.getText().toString();
            String[] times = promiseTimeEdit.getText().toString().split(":");

            DateFormat dfDate = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
            long promiseMillis = dfDate.parse(promiseDate).getTime();

            Calendar cur = Calendar.getInstance();
            // Today is formatted the same way the picker writes its text and parsed with the same
            // pattern, so an equal day gives equal milliseconds.
            long todayMillis = dfDate.parse(cur.get(Calendar.DAY_OF_MONTH) + "-" + ValidationUtil.getMonthOfYear(cur.get(Calendar.MONTH)) + "-"
                    + cur.get(Calendar.YEAR)).getTime();

            if (promiseMillis == todayMillis) {
                Log.e("Equal", "1");
                // same day: the promise hour must be more than one hour ahead
                if (Integer.parseInt(times[0]) > cur.get(Calendar.HOUR_OF_DAY) + 1) {
                    Log.e("Equal", "2");
                    return true;
                }
                if (Integer.parseInt(times[0]) == cur.get(Calendar.HOUR_OF_DAY)) {
                    if (Integer.parseInt(times[1]) > cur.get(Calendar.MINUTE)) {
                        return true;
                    }
                } else if (promiseHour > cur.get(Calendar.HOUR_OF_DAY)) {
                    return true;
                }
                Log.e("Equal", "5");
            } else if (promiseMillis > todayMillis) {
                Log.e("Greater", "11");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertMessage = "Promised date or time should be greater than current date or time";
        return false;
    }

    private void showLoadingForRequest(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressOnVehicleError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void showLoadingForValidation(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressAfterMenuCode() throws Exception {
        progressDialog.dismiss();
    }

    private void logVehicleError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    /**
     * Finds the demand code whose display name, "SRVT - DD" for server rows, equals the chosen
     * text, and sends it for validation before the placeholder check. A new code becomes a row and
     * an existing one raises an alert; either way the box is cleared and the code's time recorded.
     * Choosing the placeholder only clears the box.
     */
    private void onDemandSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0)
            Log.i("arg2", "= " + position);

        codeSearchView.setThreshold(2);
        String demName = codeSearchView.getText().toString();

        for (DemandCodeModel status : demandCodeModels) {
            if (!demName.equalsIgnoreCase(status.getNAME()))
                continue;

            String demCodeKey = status.getDC();
            validateDemandCode(demCodeKey);
            if (!demName.equals("Select Demand Code")) {
                if (!isDemandAdded(demCodeKey)) {
                    demandHeadingLayout.setVisibility(View.VISIBLE);
                    demandListView.setVisibility(View.VISIBLE);
                    demandModels.add(new DemandListModel(
                            status.getDC(), status.getDD(),
                            status.getNAME(), status.getSRVT()
                    ));

                    demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
                    demandListView.setAdapter(demandAdapter);
                    demandAdapter.notifyDataSetChanged();
                    setListViewHeight(demandListView);
                } else {
                    showAlertOk("Demand already added", false);
                }

                codeSearchView.setText("");
                demandCodeTime(demCodeKey);
            } else {
                codeSearchView.setText("");
                codeSearchView.setHint("SEARCH DEMAND CODE");
            }
            break;
        }
    }

    private void hideProgressAfterValidation() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnMenuCodeError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void showLoadingForWash(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Touching the popup's background closes it; returning false lets the touch carry on.
     */
    private boolean onPopupTouch(View v, MotionEvent event) {
        if (labourPopup != null && labourPopup.isShowing()) {
            labourPopup.dismiss();
        }

        return false;
    }

    private void hideProgressOnValidationError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void logMenuCodeError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    private void hideProgressAfterWash() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Marks a pick so a pending search skips, closes the popup and finds the labour type whose
     * name equals the row text ignoring case. A new name is appended to every parallel labour list
     * and the list view refreshed; a repeated name raises an alert. Clearing the field afterwards
     * posts no new search, since the watcher posts only for non-empty text.
     */
    private void onLabourItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            labourPicked = true;
            String listText = ((TextView) view).getText().toString();

            if (labourPopup != null && labourPopup.isShowing()) {
                labourPopup.dismiss();
            }
            for (int i = 0; i < labourTypes.size(); i++) {
                LDTLType labourType = labourTypes.get(i);

                if (listText.equalsIgnoreCase(labourType.getNAME())) {
                    if (!labourNames.contains(labourType.getNAME())) {
                        labourDescriptions.add(labourType.getOPRD());
                        labourCodes.add(labourType.getOPR());
                        vehicleSystems.add(labourType.getVSD());
                        vehicleSubSystems.add(labourType.getVSSD());
                        labourHours.add(labourType.getFRMHRS());
                        labourAmounts.add(labourType.getFAMT());
                        labourDeletable.add(Boolean.valueOf(labourType.getIS_DEL()));
                        labourNames.add(labourType.getNAME());

                        labourListAdapter.updateData(labourNames, labourAmounts, labourDeletable);
                    } else {
                        showAlertOk("Labor already added", false);
                    }

                    labourCodeEdit.setText("");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logValidationError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    private void showLoadingForLabourData(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressOnWashFailure(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * After a restore one click is passed over and the flag cleared; otherwise the job code whose
     * label matches the text has its details fetched.
     */
    private void onMenuSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!menuRestored) {
            String menuName = codeSearchView.getText().toString();

            for (MenuCode code : menuCodes) {
                if (menuName.equalsIgnoreCase(code.getMenuCode())) {
                    fetchMenuCodeDetails(code.getMenuKey());
                    break;
                }
            }
        }

        menuRestored = false;
    }

    private void showLoadingForPartCheck(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressAfterLabourData() throws Exception {
        progressDialog.dismiss();
    }

    private void logWashFailure(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    private void onAlertOkClicked(boolean isGoBack, DialogInterface dialog, int which) {
        dialog.dismiss();

        if (isGoBack) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void hideProgressAfterPartCheck() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnLabourDataError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnPartCheckError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void logLabourDataError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    private void onSearchPartClick(View view) {
        fetchPartDetails(partNoEdit.getText().toString());
    }

    private void logPartCheckError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    private void showLoadingForDemandDetails(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Switches the search box to job codes: swaps the tab colors, sets jobCodeMode to 1 and
     * reloads job codes for the model. Message 1 then rebuilds the job code list, and the chained
     * demand code load keeps it there.
     */
    private void onJobCodeClick(View view) {
        highlightDemandTab();
        menuCodeLabel.setHint("SELECT JOB CODE");
        codeSearchView.setText("");
        codeSearchView.setHint("SEARCH JOB CODE");
        jobCodeMode = 1;
        fetchMenuDetails(CustomerAndVehicle.screenMainData.get("modelCode").toString());
    }

    /**
     * Snapshots the demand rows for the restore in onCreate: codes, values, code lists and the
     * voice text at each row index, with "" for rows past the array. voiceTexts then starts again
     * as 1000 empty slots, and the bean goes under "demBack" with the adapter's selected
     * positions.
     */
    private void saveDemandState() {
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> voices = new ArrayList<>();
        ArrayList<String> codeLists = new ArrayList<>();
        for (int i = 0; i < demandModels.size(); i++) {
            codes.add(demandModels.get(i).demCodeKey);
            values.add(demandModels.get(i).demCodeVal);
            codeLists.add(demandModels.get(i).demCodeList);
            try {
                voices.add(voiceTexts[i]);
            } catch (Exception e) {
                voices.add("");
            }
        }
        try {
            voiceTexts = new String[1000];
        } catch (Exception e) {
            e.printStackTrace();
        }
        demandBean = new DemandBean();
        demandBean.setDemandCode(codes);
        demandBean.setDemandValue(values);
        demandBean.setCheckSelection(DemandRepairsAdapter.positions);
        demandBean.setCustomerVoice(voices.toArray(new String[voices.size()]));
        demandBean.setDemandCodeList(codeLists);
        demandBean.setDemandModelList(demandModels);
        demandHash.put("demBack", demandBean);
        HashUtils.setScreenDRHash(demandHash);
    }

    private void showLoadingForDemandCode(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressAfterDemandDetails() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Sets requestType to "dem" before fetchDemandCodes, which depends on it, and shows demand
     * code hints.
     */
    private void onDemandCodeClick(View view) {
        requestType = "dem";
        highlightMenuTab();
        menuCodeLabel.setHint("SELECT DEMAND CODE");
        codeSearchView.setText("");
        codeSearchView.setHint("SEARCH DEMAND CODE");
        fetchDemandCodes();
    }

    /**
     * Sizes a list to show every row: each row is measured unconstrained, the heights are summed,
     * a divider is added between rows, and one sixth of the last row's height is added per row.
     * For example four 90px rows with 2px dividers give 360 + 6 + 60 = 426. A list with no adapter
     * is left alone, and zero rows give minus one divider height.
     */
    public static void setListViewHeight(ListView list) {
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int itemHeight = 0;
        int loop = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            loop++;

            View listItem = listAdapter.getView(i, null, list);
            listItem.measure(0, 0);
            itemHeight = listItem.getMeasuredHeight();
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight + (list.getDividerHeight() * (listAdapter.getCount() - 1)) + (itemHeight * loop / 3 / 2);
        list.setLayoutParams(params);

        list.requestLayout();
    }

    /**
     * Puts the search box into job code mode during onCreate; with jobCodeMode at 1, the first
     * demand code response leaves the job code list in place.
     */
    private void resetJobCodeView() {
        menuCodeLabel.setHint("SELECT JOB CODE");
        highlightDemandTab();
        setupMenuCodeSpinner();
        jobCodeMode = 1;
    }

    private void hideProgressAfterMenuDetails() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnDemandDetailsError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Each entry of DemandRepairsAdapter.audioPaths is passed to deleteDemand as a demand code,
     * then both adapter selection lists are emptied. The heading hides once no rows remain unless
     * the details fragment still holds selections, and the adapter is rebuilt.
     */
    private void onDeleteRowClick(View view) {
        try {
            for (int i = 0; i < DemandRepairsAdapter.audioPaths.size(); i++) {
                deleteDemand(DemandRepairsAdapter.audioPaths.get(i));
            }
            DemandRepairsAdapter.audioPaths.clear();
            DemandRepairsAdapter.positions.clear();
            if (demandModels.size() == 0) {
                demandHeadingLayout.setVisibility(View.INVISIBLE);
            }
            if (DemandedRepair_details_fragment.demandSelectiontrue.size() > 0) {
                demandHeadingLayout.setVisibility(View.VISIBLE);
            }
            demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
            demandListView.setAdapter(demandAdapter);
            demandAdapter.notifyDataSetChanged();
            setListViewHeight(demandListView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshots the shown menu, promise date and time and the three amounts into a MenuBean under
     * "menuBack"; onCreate restores them from HashUtils.screenMenuDateTime.
     */
    private void saveMenuState() {
        try {
            Log.i(tag, "setMenuForBack");

            menuBean = new MenuBean();
            menuBean.setMenuCode(menuCodeValue.getText().toString());
            menuBean.setMenuDesc(menuDescValue.getText().toString());

            menuBean.setPromiseDate(promiseDateEdit.getText().toString());
            menuBean.setPromiseTime(promiseTimeEdit.getText().toString());

            menuBean.setPartAmnt(partAmountEdit.getText().toString());
            menuBean.setLabourAmnt(labourAmountEdit.getText().toString());
            menuBean.setTotalAmnt(totalAmountEdit.getText().toString());

            menuHash.put("menuBack", menuBean);
            HashUtils.setScreenMenuDateTimeHash(menuHash);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(tag, e.getMessage());

            e.printStackTrace();
        }
    }

    private void clearDemandLists() {
        menuCardCodes.clear();
        menuCardNames.clear();
        menuCardValues.clear();
        menuCardRows.clear();
        menuCardItems.clear();
        fetchMenuCards();
    }

    private void hideProgressOnDetailsError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void logDemandCodeError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    /**
     * Clears saved menu state, including the "menuBack" entry onCreate would restore, empties
     * menuCodeString and sets menuClearFlag; the menu rows are hidden only when the description is
     * visible.
     */
    private void onMenuClearClick(View view) {
        try {
            HashUtils.partMenuHash.clear();
            HashUtils.screenMenuDateTime.clear();
            menuCodeString = "";
            menuClearFlag = 1;
            if (menuDescValue.getVisibility() == View.VISIBLE) {
                menuDescValue.setVisibility(View.GONE);
                menuCodeValue.setVisibility(View.GONE);
                menuHeadingLayout.setVisibility(View.GONE);
                menuValueLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current demand, part and labour lists as a JobCodeView under "jobCodeView", the
     * key openMenuDetails looks up.
     */
    private void saveJobCodeState() {
        jobCodeView = new JobCodeView();
        jobCodeView.setDemandDetailsList(demandCodeModels);
        jobCodeView.setPartDetailsList(partsDetails);
        jobCodeView.setSubLabourList(subLabours);

        jobCodeHash.put("jobCodeView", jobCodeView);
        HashUtils.setScreenJobCodeView(jobCodeHash);
    }

    /**
     * Turns "H:MM" into minutes, so "01:30" gives 90. An empty string counts as "00:00", and text
     * without ":" or with non-digits throws.
     */
    private int parseTimeStrToMinutes(String timeStr) {
        String[] timeArr = (timeStr.isEmpty() ? "00:00" : timeStr).split(":");
        return Integer.parseInt(timeArr[0]) * 60 + Integer.parseInt(timeArr[1]);
    }

    /**
     * Snapshots labour descriptions and amounts, part names and amounts and part quantities under
     * "labourDesList"; onCreate restores it only inside the demand snapshot restore.
     */
    private void savePartLabourState() {
        partLabourBean = new PartLabourBean();
        partLabourBean.setLaborDescListValue(labourDescriptions);
        partLabourBean.setLabouramtadd(labourAmounts);
        partLabourBean.setPartamtadd(partAmounts);
        partLabourBean.setPartDescListValue(partNames);
        partLabourBean.setPartQtyValue(partQuantities);

        partLabourHash.put("labourDesList", partLabourBean);
        HashUtils.setScreenPLHash(partLabourHash);
    }

    /**
     * Splits minutes into hours and minutes without padding, so 125 gives "2:5", which
     * updateEstimatedTime still reads as two hours five minutes.
     */
    private String minutesFormatHour(int minutes) {
        int hours = minutes / 60;
        int mins = minutes % 60;
        return String.valueOf(hours) + ":" + String.valueOf(mins);
    }

    private void logDetailsError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null)
            Log.e(tag, throwable.getMessage());
    }

    private void showLoadingForNewLabour(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Runs when the field loses focus. Empty amounts count as zero and stay empty, others are
     * rounded through ValidationUtil.Round and rewritten with two decimals, and the total is
     * blanked when the sum is zero. String.format without a locale uses the default one, so the
     * decimal separator follows it.
     */
    private void onLabourAmountFocus(View view, boolean hasFocus) {
        if (!view.hasFocus()) {
            float labourAmount;
            if (labourAmountEdit.getText().toString().isEmpty()) {
                labourAmount = 0.0F;
            } else {
                labourAmount = ValidationUtil.Round(labourAmountEdit.getText().toString(), 0);
            }
            float partAmount;
            if (partAmountEdit.getText().toString().isEmpty()) {
                partAmount = 0.0F;
            } else {
                partAmount = ValidationUtil.Round(partAmountEdit.getText().toString(), 0);
            }
            float total = labourAmount + partAmount;
            if (partAmountEdit.getText().toString().isEmpty()) {
                partAmountEdit.setText("");
            } else {
                partAmountEdit.setText(String.format("%.2f", partAmount));
            }
            if (labourAmountEdit.getText().toString().isEmpty()) {
                labourAmountEdit.setText("");
            } else {
                labourAmountEdit.setText(String.format("%.2f", labourAmount));
            }
            if (total == 0.0F) {
                totalAmountEdit.setText("");
            } else {
                totalAmountEdit.setText(String.format("%.2f", total));
            }
        }
    }

    private void showLoadingForAudio(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgressAfterNewLabour() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Same rounding and rewriting as onLabourAmountFocus, run when the part amount loses focus.
     */
    private void onPartAmountFocus(View view, boolean hasFocus) {
        if (!view.hasFocus()) {
            float labourAmount;
            if (labourAmountEdit.getText().toString().isEmpty()) {
                labourAmount = 0.0F;
            } else {
                labourAmount = ValidationUtil.Round(labourAmountEdit.getText().toString(), 0);
            }
            float partAmount;
            if (partAmountEdit.getText().toString().isEmpty()) {
                partAmount = 0.0F;
            } else {
                partAmount = ValidationUtil.Round(partAmountEdit.getText().toString(), 0);
            }
            float total = labourAmount + partAmount;
            if (partAmountEdit.getText().toString().isEmpty()) {
                partAmountEdit.setText("");
            } else {
                partAmountEdit.setText(String.format("%.2f", partAmount));
            }
            if (labourAmountEdit.getText().toString().isEmpty()) {
                labourAmountEdit.setText("");
            } else {
                labourAmountEdit.setText(String.format("%.2f", labourAmount));
            }
            if (total == 0.0F) {
                totalAmountEdit.setText("");
            } else {
                totalAmountEdit.setText(String.format("%.2f", total));
            }
        }
    }

    private void hideProgressAfterAudio() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnNewLabourError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Same again when the total loses focus, so editing any of the three fields normalises all of
     * them.
     */
    private void onTotalAmountFocus(View view, boolean hasFocus) {
        if (!view.hasFocus()) {
            float labourAmount;
            if (labourAmountEdit.getText().toString().isEmpty()) {
                labourAmount = 0.0F;
            } else {
                labourAmount = ValidationUtil.Round(labourAmountEdit.getText().toString(), 0);
            }
            float partAmount;
            if (partAmountEdit.getText().toString().isEmpty()) {
                partAmount = 0.0F;
            } else {
                partAmount = ValidationUtil.Round(partAmountEdit.getText().toString(), 0);
            }
            float total = labourAmount + partAmount;
            if (partAmountEdit.getText().toString().isEmpty()) {
                partAmountEdit.setText("");
            } else {
                partAmountEdit.setText(String.format("%.2f", partAmount));
            }
            if (labourAmountEdit.getText().toString().isEmpty()) {
                labourAmountEdit.setText("");
            } else {
                labourAmountEdit.setText(String.format("%.2f", labourAmount));
            }
            if (total == 0.0F) {
                totalAmountEdit.setText("");
            } else {
                totalAmountEdit.setText(String.format("%.2f", total));
            }
        }
    }

    /**
     * Fills the search box with job code labels, placeholder first, when any are loaded. When
     * HashUtils.screenDRHash holds a "menuBack" MenuBean, its menu position is applied to the box
     * and menuRestored is set so the next item click is passed over. Touching the box opens the
     * drop-down at once, and returning false keeps normal editing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupMenuCodeSpinner() {
        codeSearchView.setThreshold(2);
        Log.i(tag, "showMenuCodeSpinner");

        List<String> menuCodeList = new ArrayList<>();
        if (menuCodes != null && menuCodes.size() > 0) {
            for (MenuCode menuCode : menuCodes)
                menuCodeList.add(menuCode.getMenuCode());

            ArrayAdapter<String> menuCodeAdapter = new ArrayAdapter<>(
                    this, android.R.layout.simple_dropdown_item_1line, menuCodeList);
            menuCodeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
            codeSearchView.setAdapter(menuCodeAdapter);
        }

        if (HashUtils.screenDRHash.get("menuBack") != null) {
            Log.i(" if menu not null", "menu already selected ");
            menuBean = new MenuBean();
            menuBean = (MenuBean) HashUtils.screenDRHash.get("menuBack");
            codeSearchView.setSelection(menuBean.getMenuPosition());
            codeSearchView.setSelected(true);
            menuRestored = true;
        }

        codeSearchView.setOnTouchListener((view, event) -> {
            ((AutoCompleteTextView) view).showDropDown();
            return false;
        });

        codeSearchView.setOnItemClickListener((parent, view, position, id) -> onMenuSearchItemClick(parent, view, position, id));
    }

    /**
     * Gives the demand tab the darker colors and the job code tab the lighter ones;
     * highlightDemandTab swaps them back.
     */
    public void highlightMenuTab() {
        menuCodeTab.setBackgroundColor(Color.parseColor("#949494"));
        menuCodeTab.setTextColor(Color.parseColor("#44494c"));

        demandCodeTab.setBackgroundColor(Color.parseColor("#44494c"));
        demandCodeTab.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Shared by demand and part validation; it alerts only when getS() is "0" and getM() is not
     * empty, and ignores a null response.
     */
    public void handleValidationResponse(JcDemandValidationResponse status) {
        if (status != null && status.getS().equalsIgnoreCase("0") && status.getM().length() > 0)
            showAlertMessage(status.getM());
    }

    /**
     * Fills the part spinner from labourPartDetails names. Index 0 is the placeholder, which also
     * ignores the callback a Spinner fires for its first selection after an adapter is set. A new
     * name opens the quantity dialog and a name already in partNames raises an alert.
     */
    protected void setupLabourSpinner() {
        final ArrayList<String> names = new ArrayList<>();

        for (LabourPartDetails status : labourPartDetails)
            names.add(status.getNAME());

        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_select, names);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);

        partSpinner.setAdapter(spinnerAdapter);

        partSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String name = names.get(position);
                    if (!DemandAndRepairs.partNames.contains(name))
                        addPartRow(names.get(position), position);
                    else
                        showAlertOk("Parts already added", false);

                    if (HashUtils.screenMainHashUpdatePRF.get("SNPRF") != null)
                        DemandAndRepairs.issuedQuantities.add("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Takes the largest time for each type in TBL_CALCULATE and sums them, so several demands of
     * one type count once. For example 30 and 45 minutes for one type and 20 for another give 65,
     * formatted "1:5". SQLite's total() yields 0.0 for no rows, so the query always returns a row
     * and an empty table gives "0:0", leaving only the service margin.
     */
    public void calculateTime() {
        String time = null;
        Cursor cur = database.rawQuery("Select Total(A.num) from (SELECT DISTINCT type, Max (time) as num from TBL_CALCULATE group by type)A", null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            time = minutesFormatHour(cur.getInt(0));
        }
        cur.close();

        if (time != null && time.contains(":")) {
            Log.e("estimated Time : ", time);
            updateEstimatedTime(time);
        }
    }

    /**
     * Rebuilds the popular demand list from codes whose getPOPYN() holds "Y" or "y", then adds the
     * fixed tyre and battery rows when the job card details ask for them and the codes are not yet
     * listed, each with an unchecked selection entry. openingJobCardDetails is already set here
     * because this runs from a message posted after a network response.
     */
    protected void addTyreAndBatteryDemands() {
        Integer unchecked = 0;
        popularDemands.clear();
        for (int i = 0; i < demandCodeModels.size(); i++) {
            DemandCodeModel status = demandCodeModels.get(i);
            if (status.getPOPYN().contains("Y") || status.getPOPYN().contains("y")) {
                popularDemands.add(status.getDD());
            }
        }
        PopularDemandAdapter popularAdapter = new PopularDemandAdapter(this, popularDemands);
        popularDemandList.setAdapter(popularAdapter);

        if (openingJobCardDetails.tyreReplacement) {
            if (demandModels != null && !isDemandAdded("HP00002")) {
                demandModels.add(new DemandListModel("HP00002", "TYRE REPLACE", "", ""));
                checkSelection.add(unchecked);
            }

            demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
            demandListView.setAdapter(demandAdapter);
            demandAdapter.notifyDataSetChanged();
            setListViewHeight(demandListView);
            demandHeadingLayout.setVisibility(View.VISIBLE);
            demandListView.setVisibility(View.VISIBLE);
        }

        if (openingJobCardDetails.batteryReplacement) {
            if (demandModels != null && !isDemandAdded("EA00001")) {
                demandModels.add(new DemandListModel("EA00001", "BATTERY REPLACE", "", ""));
                checkSelection.add(unchecked);
            }

            demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
            demandListView.setAdapter(demandAdapter);
            demandAdapter.notifyDataSetChanged();
            setListViewHeight(demandListView);
            demandHeadingLayout.setVisibility(View.VISIBLE);
            demandListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps job codes flagged "Y" or "y" for the popular list, then starts the demand code
     * request; it is issued only after the job code response has been handled, since both
     * responses are routed by requestType.
     */
    protected void populateMenuList() {
        popularMenuCodes.clear();

        for (int i = 0; i < menuCodes.size(); i++) {
            if (menuCodes.get(i).getMenuPop().contains("Y") || menuCodes.get(i).getMenuPop().contains("y"))
                popularMenuCodes.add(menuCodes.get(i).getMenuCode());
        }

        PopularMenuAdapter menuCodeAdapter = new PopularMenuAdapter(this, popularMenuCodes);
        popularMenuList.setAdapter(menuCodeAdapter);

        fetchDemandCodeDetails();
    }

    /**
     * Shows the job code whose label equals the search text and clears the box; after a pick from
     * the popular list the text matches nothing, and the values set by that pick stay.
     */
    protected void showSelectedMenuCode() {
        Log.i(getClass().getSimpleName(), "showSelectedMenuCode");
        try {
            String menuName = codeSearchView.getText().toString();
            for (MenuCode code : menuCodes) {
                if (code.getMenuCode().equalsIgnoreCase(menuName)) {
                    menuHeadingLayout.setVisibility(View.VISIBLE);
                    menuValueLayout.setVisibility(View.VISIBLE);
                    menuCodeValue = (TextView) menuView.findViewById(R.id.menuCodeVal);
                    menuDescValue = (TextView) menuView.findViewById(R.id.menuDesVal);
                    menuCodeValue.setVisibility(View.VISIBLE);
                    menuDescValue.setVisibility(View.VISIBLE);
                    menuCodeValue.setText(code.getMenuKey());
                    menuDescValue.setText(code.getMenuValue());
                    codeSearchView.setText("");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills vehicleSubSystemSpinner from subSystemNames; a pick other than the placeholder fetches
     * labour for the subsystem code at the same index, so the name and code lists must line up.
     */
    protected void setupVehicleSpinner() {
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_select, subSystemNames);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);

        vehicleSubSystemSpinner.setAdapter(spinnerAdapter);

        vehicleSubSystemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    String labourCode = subSystemCodes.get(position);

                    fetchNewLabour(labourCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills vehicleSystemSpinner; a pick other than the placeholder stores the system code for
     * fetchNewLabour and requests that system's subsystems.
     */
    protected void setupSubsystemSpinner() {
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_select, vehicleSystemNames);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);

        vehicleSystemSpinner.setAdapter(spinnerAdapter);

        vehicleSystemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    vehicleSystem = vehicleSystemCodes.get(position);

                    fetchVehicleSubsystems(vehicleSystem);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adds the "-1" placeholder first so spinner positions line up with codes, then appends to the
     * static lists that loadWashTypes emptied before the request. A saved choice is not reapplied
     * here.
     */
    public void populateWashTypes(List<WashTypesDetails> list) {
        try {
            washTypeCodes.add("-1");
            washTypeNames.add("Select Wash Type");
            for (int i = 0; i < list.size(); i++) {
                WashTypesDetails status = list.get(i);

                washTypeCodes.add(status.getLIST_CODE());
                washTypeNames.add(status.getLIST_DESC());
            }
            ArrayAdapter<String> washTypesAdapter = new ArrayAdapter<>(
                    this, R.layout.spinner_item_select, washTypeNames);
            washTypesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);

            washTypeSpinner.setAdapter(washTypesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centers the dialog at a quarter of the screen width and half its height; for example 1280 by
     * 800 gives 320 by 400.
     */
    public void centerDialog(AlertDialog dialog) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widowWidth = displayMetrics.widthPixels;
        int widowHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.gravity = Gravity.CENTER;

        layoutParams.width = (int) (widowWidth * 0.5f) / 2;
        layoutParams.height = (int) (widowHeight * 0.5f);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * "sa_audio" marks the advisor recording and only shows a toast here; any other source
     * attaches the speech model to the demand row at its stored position and refreshes the list.
     */
    public void onAudioRecorded(String source, SpeechModel speechModels) {
        if (source.equalsIgnoreCase("sa_audio")) {
            Toast.makeText(this, "Sa recording done", Toast.LENGTH_SHORT).show();
        } else {
            demandModels.get(speechModels.getPosition()).speechModels = speechModels;
            demandAdapter.setDemandList(demandModels);
            demandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The "sa_audio" tag is the value onAudioRecorded tests for.
     */
    public void startRecording() {
        Dialog dialog = new SpeechDialog2(this, "", 0, "sa_audio");
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * One response handler for four requests, routed by requestType: "cusvoc" fills voiceTexts,
     * "menu" the job codes, "dem" the demand codes, and "menu2dem" a menu's demands, parts and
     * labour plus its estimate. Widget updates are posted to uiHandler rather than done inline,
     * and any exception is logged.
     */
    public void handleMenuResponse(DemandAndRepairMenuDetails status) {
        Log.i("success checker = " + requestType, new Gson().toJson(status));

        try {
            if (requestType.equalsIgnoreCase("cusvoc")) {
                try {
                    if (status.getS().equalsIgnoreCase("0")) {
                        // Pieces are split on "+" or "<br />" and keep the text after their last
                        // "-", so "1-NOISE+2-RATTLE" puts "NOISE" and "RATTLE" in voiceTexts[0]
                        // and [1].
                        String[] rfds = status.getRF().replace("+", "<br />").split("<br />");
                        String[] voices = new String[rfds.length];

                        for (int i = 0; i < rfds.length; i++) {
                            String rfd = rfds[i];
                            voices[i] = rfd.substring(rfd.lastIndexOf("-") + 1);
                            voiceTexts[i] = voices[i];
                        }
                        Toast.makeText(this, Arrays.toString(rfds), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            alertMessage = "";

            if (requestType.equalsIgnoreCase("menu")) {
                menuCodes.clear();
                // Index 0 is the placeholder, so real job codes start at position 1 in every list
                // built from menuCodes.
                menuCodes.add(new MenuCode("0", "0", "Select Job code", "0"));

                String s = status.getS();

                if (s.equalsIgnoreCase("0")) {
                    String m = status.getM();
                    if (!m.isEmpty())
                        showAlertMessage(m);

                    for (int i = 0; i < status.getMCD().size(); i++) {
                        MenuDetails details = status.getMCD().get(i);
                        menuCodes.add(new MenuCode(details));
                    }
                    uiHandler.sendEmptyMessage(1);
                } else if (s.equalsIgnoreCase("1")) {
                    alertMessage = status.getM();
                    if (!alertMessage.isEmpty())
                        uiHandler.sendEmptyMessage(0);
                }
            } else if (requestType.equalsIgnoreCase("dem")) {
                demandCodeModels.clear();
                // Each demand's display name is "SRVT - DD", which the search box lists and
                // onDemandSearchItemClick matches; message 2 is posted whatever getS() returned.
                demandCodeModels.add(new DemandCodeModel("0", "0", "0", "0", "Select Demand Code"));

                if (status.getS().equalsIgnoreCase("0")) {
                    String m = status.getM();
                    if (!m.isEmpty())
                        showAlertMessage(m);

                    for (int i = 0; i < status.getDCD().size(); i++) {
                        DemandCodeModel model = status.getDCD().get(i);
                        demandCodeModels.add(new DemandCodeModel(
                                model.getDC(), model.getDD(), model.getPOPYN(),
                                model.getSRVT(), model.getSRVT() + " - " + model.getDD()
                        ));
                    }
                }
                uiHandler.sendEmptyMessage(2);
            } else if (!requestType.equalsIgnoreCase("menu2dem") && status.getS().equalsIgnoreCase("1")) {
                alertMessage = status.getM();
                if (!alertMessage.isEmpty())
                    uiHandler.sendEmptyMessage(0);
            } else if (requestType.equalsIgnoreCase("menu2dem")) {
                String s = status.getS();

                // The three lists are emptied before getS() is checked, so a failed response
                // leaves them empty.
                demandCodeModels.clear();
                partsDetails.clear();
                subLabours.clear();

                if (s.equalsIgnoreCase("0")) {
                    menuClearFlag = 0;

                    // Each map in getDC() may hold several entries, and each key and value pair
                    // becomes its own demand row.
                    for (HashMap<String, String> dc : status.getDC())
                        for (String key : dc.keySet())
                            demandCodeModels.add(new DemandCodeModel(key, dc.get(key), "", "", ""));

                    for (int i = 0; i < status.getP().size(); i++) {
                        PartsDetails details = status.getP().get(i);
                        partsDetails.add(new PartsDetails(
                                details.getPN(), details.getPD(), details.getIQTY(), details.getPA()
                        ));
                    }

                    for (int i = 0; i < status.getL().size(); i++) {
                        SubLabour labour = status.getL().get(i);
                        subLabours.add(new SubLabour(labour.getLCD(), labour.getLDSC(), labour.getLAMT()));
                    }

                    // The menu's estimate in the form viewDemandCode reads.
                    JSONArray estDemands = new JSONArray(), estParts = new JSONArray(), estLabours = new JSONArray();
                    for (HashMap<String, String> dc : status.getDC()) estDemands.put(new JSONObject(dc));
                    // Part objects use k1 to k4 for PN, IQTY, PD and PA, and labour objects k1 to
                    // k3 for LCD, LDSC and LAMT; viewDemandCode reads them back by these keys.
                    for (PartsDetails p : partsDetails) estParts.put(new JSONObject().put("k1", p.getPN()).put("k2", p.getIQTY()).put("k3", p.getPD()).put("k4", p.getPA()));
                    for (SubLabour l : subLabours) estLabours.put(new JSONObject().put("k1", l.getLCD()).put("k2", l.getLDSC()).put("k3", l.getLAMT()));
                    estimationJson = new JSONObject().put("D", estDemands).put("P", estParts).put("L", estLabours).toString();
                    uiHandler.sendEmptyMessage(3);
                } else if (s.equalsIgnoreCase("1")) {
                    // On "1" the shown menu values are cleared, and message 4 hides the rows and
                    // shows the message.
                    menuCodeValue.setText("");
                    menuDescValue.setText("");
                    alertMessage = status.getM();
                    uiHandler.sendEmptyMessage(4);
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(tag, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On "0" each returned item adds one entry to all four alternate lists; otherwise one blank
     * entry goes to each, so a failed group still leaves the lists equal in length.
     */
    public void handleGroupPartResponse(GroupPartDetails details) {
        try {
            if (details.getS().equalsIgnoreCase("0")) {
                for (int i = 0; i < details.getGGPDTL().size(); i++) {
                    GGPDTLType type = details.getGGPDTL().get(i);
                    alternatePartCodes.add(type.getAPC());
                    alternatePartDescriptions.add(type.getAPD());
                    alternatePartRates.add(type.getMRP());
                    groupPartCodes.add(type.getPC());
                }
            } else {
                alternatePartCodes.add("");
                alternatePartDescriptions.add("");
                alternatePartRates.add("");
                groupPartCodes.add("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the menu card lists from the response, replaces the alternate part lists and
     * fetches alternates for each "P" row. DRPopupActivity opens right away in every case without
     * waiting for those fetches, which fill the static lists later.
     */
    public void handleMenuCardResponse(MenuCardDetails details) {
        serviceTypeCodes.clear();
        serviceTypeDescs.clear();
        serviceCodes.clear();
        serviceDescriptions.clear();
        serviceQuantities.clear();
        groupCodes.clear();
        serviceRates.clear();
        try {
            if (details.getS().equalsIgnoreCase("0")) {
                for (int i = 0; i < details.getMCDTL().size(); i++) {
                    MCDTLType type = details.getMCDTL().get(i);
                    serviceTypeCodes.add(type.getSTC());
                    serviceTypeDescs.add(type.getSTDSC());
                    serviceCodes.add(type.getSRVCD());
                    serviceDescriptions.add(type.getSRVDSC());
                    serviceQuantities.add(type.getSRVQTY());
                    groupCodes.add(type.getGRPCD());
                    serviceRates.add(type.getRATE());
                }
                alternatePartCodes = new ArrayList<>();
                groupPartCodes = new ArrayList<>();
                alternatePartDescriptions = new ArrayList<>();
                alternatePartRates = new ArrayList<>();
                // part rows fetch their alternate part group details
                for (int i = 0; i < serviceTypeCodes.size(); i++) {
                    if (serviceTypeCodes.get(i).equalsIgnoreCase("P")) {
                        String groupCode = groupCodes.get(i);
                        fetchGroupPartDetails(serviceCodes.get(i), groupCode);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
        startActivity(new Intent(this, DRPopupActivity.class));
    }

    /**
     * Only a partdetail response with rows resets the part search list to its placeholder, adds
     * its rows and rebuilds the part spinner, so the list and the spinner stay in step; labourData
     * fills the labour types. Part rows are named "number-description" and labour rows
     * "code - description". Those names are what the spinner and the labour filter show and match.
     */
    public void handleLabourResponse(NJCOLabourDetails details) {
        try {
            // The placeholder at index 0 lines up with the part spinner's ignored first position.
            if (labourRequestType.equalsIgnoreCase("partdetail")) {
                String s = details.getS();
                if (s.equalsIgnoreCase("0")) {
                    labourPartDetails.clear();
                    labourPartDetails.add(new LabourPartDetails("0", "0", "0", "0", "Select Part Details"));
                    for (int i = 0; i < details.getP().size(); i++) {
                        LabourPartDetails part = details.getP().get(i);
                        labourPartDetails.add(new LabourPartDetails(part.getPN(), part.getPD(), part.getMRP(),
                                part.getSTCKNUM(), part.getPN() + "-" + part.getPD()));
                    }
                    uiHandler.sendEmptyMessage(5);
                } else if (s.equalsIgnoreCase("1") && !(alertMessage = details.getM()).isEmpty()) {
                    uiHandler.sendEmptyMessage(0);
                }
            }
            if (labourRequestType.equalsIgnoreCase("labourData")) {
                try {
                    // Labour types are emptied before getS() is checked, so a failed response
                    // leaves the popup with nothing to show.
                    labourTypes.clear();
                    if (details.getS().equalsIgnoreCase("0")) {
                        for (int i = 0; i < details.getLDTL().size(); i++) {
                            LDTLType type = details.getLDTL().get(i);
                            labourTypes.add(new LDTLType(type.getOPR(), type.getVSD(), type.getVSSD(), type.getFRMHRS(),
                                    type.getFAMT(), type.getOPRD(), type.getOPR() + " - " + type.getOPRD(),
                                    type.getIS_DEL()));
                        }
                        uiHandler.sendEmptyMessage(8);
                    } else if (!(alertMessage = details.getM()).isEmpty()) {
                        uiHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("part Labour=", e.getMessage());
        }
    }

    /**
     * Serializes parts and labour into strings for HashUtils, with "$," between fields and "$;"
     * after each row, after clearing each related map so no stale key survives. Parts end as menu
     * parts followed by screen and popup parts, labour as menu labour followed by screen and popup
     * labour.
     */
    protected void buildPartLabourValues() {
        try {
            Log.i(tag, "inSidePartLabourValue");
            ArrayList<String> partTypes = new ArrayList<>();
            HashUtils.partMenuHash.clear();
            HashUtils.partInsHash.clear();
            HashUtils.screenDRPart.clear();
            HashUtils.labourMenuHash.clear();
            HashUtils.labourInsHash.clear();
            HashUtils.screenDRLabour.clear();
            partMenuString = "";
            partString = "";
            partInsString = "";
            labourMenuString = "";
            labourInsString = "";
            labourString = "";

            // menu parts
            if (!menuCodeString.equals("")) {
                for (int i = 0; i < partsDetails.size(); i++) {
                    partTypes.add("cus");
                    PartsDetails details = partsDetails.get(i);
                    // Menu part rows read PN, PD, IQTY, "cus", PA, for example
                    // "P1$,FILTER$,2$,cus$,300$;".
                    partMenuString = partMenuString + details.getPN() + "$," + details.getPD() + "$," + details.getIQTY() + "$,"
                            + partTypes.get(i) + "$," + details.getPA() + "$;";
                }
                partHash.put("partMenuCur", partMenuString);
            } else {
                partMenuString = "";
                partHash.put("partMenuCur", "");
            }
            HashUtils.setScreenPartMenu(partHash);

            // parts added on this screen
            if (partNumbers.size() > 0) {
                for (int i = 0; i < partNumbers.size(); i++) {
                    // Rows with an empty rate are left out. The amount is rate times quantity, so
                    // "120" and "2.5" write 300.0, and a row with no quantity slot uses
                    // requiredQuantities at the same index.
                    if (!partAmounts.get(i).equals("")) {
                        if (partQuantities[i] != null) {
                            float amount = Float.parseFloat(partAmounts.get(i)) * Float.parseFloat(partQuantities[i]);
                            partString = partString + partNumbers.get(i) + "$," + partDescriptions.get(i) + "$," + partQuantities[i] + "$,cus$," + amount
                                    + "$;";
                        } else {
                            float amount = Float.parseFloat(partAmounts.get(i)) * Float.parseFloat(requiredQuantities.get(i));
                            partString = partString + partNumbers.get(i) + "$," + partDescriptions.get(i) + "$," + requiredQuantities.get(i)
                                    + "$,cus$," + amount + "$;";
                        }
                    }
                }
                partHash.put("partCur", partString);
                HashUtils.setScreenPart(partHash);
            } else {
                partString = "";
            }

            // parts picked from the service menu popup
            if (DRPopupActivity.partDescs.size() > 0) {
                for (int i = 0; i < DRPopupActivity.partDescs.size(); i++) {
                    // Popup parts are tagged "SMENU" with amount 0.
                    partString = partString + DRPopupActivity.partCodes.get(i) + "$," + DRPopupActivity.partDescs.get(i) + "$,"
                            + DRPopupActivity.partQuantities.get(i) + "$,SMENU$,0$;";
                }
            }
            partHash.put("partCur", partString);
            HashUtils.setScreenPart(partHash);
            partInsString = partMenuString + partString;
            partHash.put("partInsCur", partInsString);
            HashUtils.setScreenPartIns(partHash);

            // menu labours
            if (!menuCodeString.equals("")) {
                for (int i = 0; i < subLabours.size(); i++) {
                    SubLabour labour = subLabours.get(i);
                    labourMenuString = labourMenuString + labour.getLCD() + "$," + labour.getLDSC() + "$," + labour.getLAMT() + "$;";
                }
                labourHash.put("labourMenuCur", labourMenuString);
                HashUtils.setScreenLabour(labourHash);
            } else {
                labourMenuString = "";
                labourHash.put("labourMenuCur", "");
                HashUtils.setScreenLabourMenu(labourHash);
            }

            // labours added on this screen
            if (labourDescriptions.size() > 0) {
                for (int i = 0; i < labourDescriptions.size(); i++) {
                    // The contains check runs on the growing string, so a description appearing
                    // anywhere in an earlier row also drops this one.
                    if (!labourInsString.contains(labourDescriptions.get(i))) {
                        if (!labourAmounts.get(i).equals("0")) {
                            labourInsString = labourInsString + labourCodes.get(i) + "$," + labourDescriptions.get(i) + "$," + labourAmounts.get(i) + "$;";
                        } else {
                            ArrayList<String> savedAmounts = DemandAndRepairs.savedLabourAmounts;
                            // An amount of "0" falls back to the saved labour amount at the same
                            // index when there is one, otherwise "0".
                            String amount = savedAmounts != null && savedAmounts.size() > i ? DemandAndRepairs.savedLabourAmounts.get(i) : "0";
                            labourInsString = labourInsString + labourCodes.get(i) + "$," + labourDescriptions.get(i) + "$," + amount + "$;";
                        }
                    }
                }
                labourHash.put("labourInsCur", labourInsString);
                HashUtils.setScreenLabourIns(labourHash);
            } else {
                labourInsString = "";
            }

            // labours picked from the service menu popup
            if (DRPopupActivity.labourCodes.size() > 0) {
                for (int i = 0; i < DRPopupActivity.labourCodes.size(); i++) {
                    labourInsString = labourInsString + DRPopupActivity.labourCodes.get(i) + "$," + DRPopupActivity.labourDescs.get(i) + "$,0$;";
                }
            }
            labourHash.put("labourCur", labourInsString);
            HashUtils.setScreenLabour(labourHash);
            labourString = labourMenuString + labourInsString;
            // "labourCur" is written twice; this second put replaces the first, so it ends as menu
            // labour followed by the other labour.
            labourHash.put("labourCur", labourString);
            HashUtils.setScreenLabour(labourHash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a row's code and value unless any row, this one included, already has the same code or
     * the same value ignoring case; for example setting a row to its current code returns false.
     * An index out of range is caught and returns false.
     */
    public boolean updateDemandModel(String demCodeKey, String demCodeVal, int listPos) {
        try {
            // *** check duplicacy ***
            boolean isValid = true;
            for (DemandListModel demandListModel : demandModels) {
                // *** Duplicate by demand key and demand val ***
                if (demandListModel.demCodeKey.equalsIgnoreCase(demCodeKey) ||
                        demandListModel.demCodeVal.equalsIgnoreCase(demCodeVal)) {
                    isValid = false;
                    break;
                }
            }

            if (isValid) {
                DemandListModel demandListModel = demandModels.get(listPos);
                if (demandListModel != null) {
                    demandListModel.demCodeKey = demCodeKey;
                    demandListModel.demCodeVal = demCodeVal;
                }
            }
            return isValid;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public String getRegNo() {
        return regNo;
    }

    /**
     * Removes rows of the previous menu's estimate, then reads estimationJson: demand codes go to
     * estimateDemands, parts to PartBeans and "k1$,k2$,k4$;" strings, labour to LaborBeans and
     * "k1$,k3$;" strings. The result goes to HashUtils.screenestHash under "Estimation", which
     * onEstClicked needs.
     */
    protected void viewDemandCode() {
        Log.i(tag, "viewDemandCode");
        try {
            deleteDemandRowsOnMenuChange();
            if (estimationJson != null) {
                JSONObject object = new JSONObject(estimationJson);
                JSONArray demandArray = object.getJSONArray("D");
                for (int i = 0; i < demandArray.length(); i++) {
                    JSONObject jsonObject = demandArray.getJSONObject(i);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        estimateDemands.put(key, jsonObject.getString(key));
                    }
                }

                partBeans.clear();
                JSONArray partArray = object.getJSONArray("P");
                String partStr = "";
                for (int i = 0; i < partArray.length(); i++) {
                    JSONObject jsonObject = partArray.getJSONObject(i);
                    Iterator<String> iterator = jsonObject.keys();
                    partBean = new PartBean();
                    String partAmt = "";
                    String partNo = "";
                    String reqQty = "";
                    // Keys are matched by name, so the order JSONObject returns them in does not
                    // matter.
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.equalsIgnoreCase("k1")) {
                            partNo = jsonObject.getString(key);
                            partBean.setPartNo(jsonObject.getString(key));
                        } else if (key.equalsIgnoreCase("k2")) {
                            reqQty = jsonObject.getString(key);
                            partBean.setReqQty(jsonObject.getString(key));
                        } else if (key.equalsIgnoreCase("k3")) {
                            partBean.setPartDesc(jsonObject.getString(key));
                        } else if (key.equalsIgnoreCase("k4")) {
                            partAmt = jsonObject.getString(key);
                            partBean.setPartAmt(jsonObject.getString(key));
                            // The parsed value is discarded; a non-numeric amount throws here and
                            // ends the method before the estimate is stored.
                            if (!jsonObject.getString(key).isEmpty() && jsonObject.getString(key) != null) {
                                Float.parseFloat(jsonObject.getString(key));
                            }
                        }
                    }
                    partStr = partStr + partNo + "$," + reqQty + "$," + partAmt + "$;";
                    partBeans.add(partBean);
                }

                laborBeans.clear();
                JSONArray labourArray = object.getJSONArray("L");
                String labourStr = "";
                for (int i = 0; i < labourArray.length(); i++) {
                    JSONObject jsonObject = labourArray.getJSONObject(i);
                    Iterator<String> iterator = jsonObject.keys();
                    laborBean = new LaborBean();
                    String labCode = "";
                    String labAmt = "";
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.equalsIgnoreCase("k1")) {
                            labCode = jsonObject.getString(key);
                            laborBean.setLabCode(jsonObject.getString(key));
                        } else if (key.equalsIgnoreCase("k2")) {
                            laborBean.setLabDesc(jsonObject.getString(key));
                        } else if (key.equalsIgnoreCase("k3")) {
                            labAmt = jsonObject.getString(key);
                            laborBean.setLabAmt(jsonObject.getString(key));
                            if (!jsonObject.getString(key).isEmpty() && jsonObject.getString(key) != null) {
                                Float.parseFloat(jsonObject.getString(key));
                            }
                        }
                    }
                    labourStr = labourStr + labCode + "$," + labAmt + "$;";
                    laborBeans.add(laborBean);
                }

                HashUtils.screenestHash.clear();
                HashMap<String, Object> estimation = new HashMap<>();
                estimation.put("lbrDtl", laborBeans);
                estimation.put("partDtl", partBeans);
                estimation.put("partStr", partStr);
                estimation.put("lbrStr123", labourStr);
                HashUtils.screenestHash.put("Estimation", estimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies this demand's rows from TBL_DEMAND_TIME into TBL_CALCULATE with the time in minutes,
     * for example "01:30" as "90", then recalculates. Adding the same demand again inserts
     * duplicates, which the per-type maximum in calculateTime leaves out of the total.
     */
    public void demandCodeTime(String demandCode) {
        Cursor cur = database.rawQuery("select demand_cd, System, time_format from TBL_DEMAND_TIME where demand_cd = ?",
                new String[]{demandCode});

        while (cur.moveToNext()) {
            database.execSQL("insert into TBL_CALCULATE values(?, ?, ?)", new Object[]{cur.getString(0).trim(),
                    cur.getString(1).trim(), String.valueOf(parseTimeStrToMinutes(cur.getString(2).trim()))});
        }
        calculateTime();
        cur.close();
    }

    /**
     * Case-insensitive match on row codes; rows still waiting for a code hold "", so
     * isDemandAdded("") is true while such a row exists.
     */
    public boolean isDemandAdded(String demandKey) {
        try {
            if (demandModels != null)
                for (DemandListModel listModel : demandModels)
                    if (listModel.demCodeKey.equalsIgnoreCase(demandKey))
                        return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends "1", the job card's VINCalue, today's date, the odometer text from CustomerAndVehicle
     * and the demand code; handleValidationResponse shows any alert.
     */
    @SuppressLint("CheckResult")
    public void validateDemandCode(String demCode) {
        ApiClients.getRetrofitClient().create(Post.class)
                .getJCDemandValidation("1", openingJobCardDetails.VINCalue, getCurrentDate(), CustomerAndVehicle.odometerEdit.getText().toString(), demCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForValidation)
                .doOnComplete(this::hideProgressAfterValidation)
                .doOnError(this::hideProgressOnValidationError)
                .subscribe(this::handleValidationResponse, this::logValidationError);
    }

    @SuppressLint("CheckResult")
    public void validatePartCode(String partNumber) {
        Post post = ApiClients.getRetrofitClient().create(Post.class);
        OpeningJobCardDetails details = openingJobCardDetails;
        post.getJCpartValidation("1", details.VINCalue, details.service_type_code, partNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingForPartCheck)
                .doOnComplete(this::hideProgressAfterPartCheck)
                .doOnError(this::hideProgressOnPartCheckError)
                .subscribe(this::handleValidationResponse, this::logPartCheckError);
    }

    public void highlightDemandTab() {
        menuCodeTab.setBackgroundColor(Color.parseColor("#44494c"));
        menuCodeTab.setTextColor(Color.parseColor("#ffffff"));

        demandCodeTab.setBackgroundColor(Color.parseColor("#949494"));
        demandCodeTab.setTextColor(Color.parseColor("#44494c"));
    }

    /**
     * Only reached from the audio menu while saAudioFile is set. A failed setDataSource or prepare
     * is logged, and the player is released without playing.
     */
    public void playAudio() {
        MediaPlayer player = new MediaPlayer();
        Uri uri = Uri.parse(saAudioFile.getAbsolutePath());
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(this, uri);
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            return;
        }
        try {
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            return;
        }
        // The countdown dialog is shown with the duration in milliseconds before playback starts
        // and receives the player.
        showPlaybackDialog(player.getDuration(), player);
        player.start();
    }

    public void logoutMe(View view) {
        Constants.callLogout(this);
    }

    /**
     * Removes every row with this code and its TBL_CALCULATE rows, recalculates the time, then
     * drops one voice text. index is that of the last matching row, read before it is removed.
     */
    public void deleteDemand(String demandCode) {
        try {
            Iterator<DemandListModel> iterator = demandModels.iterator();
            int index = -1;
            while (iterator.hasNext()) {
                DemandListModel model = iterator.next();
                if (model.demCodeKey.equalsIgnoreCase(demandCode)) {
                    index = demandModels.indexOf(model);
                    iterator.remove();
                }
            }
            database.execSQL("delete from TBL_CALCULATE where demand_code = ?", new Object[]{demandCode});
            calculateTime();
            // The shorter list is written back into voiceTexts itself, so later entries shift down
            // and the freed end slot becomes null; for example "a", "b", "c" with index 1 become
            // "a", "c". The entry removed is the first one equal to voiceTexts[index].
            ArrayList<String> voices = new ArrayList<>(Arrays.asList(voiceTexts));
            if (index != -1) {
                voices.remove(voiceTexts[index]);
            }
            voiceTexts = voices.toArray(voiceTexts);
        } catch (Exception e) {
            Log.e("Demand delete", e.getMessage());
        }
    }

    public void setAudioIcon() {
        saAudioText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audio_play, 0, 0, 0);
    }

    public void onAddCustomerVoiceClick(View view) {
        addEmptyDemand(false);
    }

    public void onBackBtnClicked(View view) {
        Log.i(tag, "onBackBtnClicked");
        onBackPressed();
    }

    /**
     * Saves the three amounts to the preferences file onCreate reads, and snapshots menu, demands,
     * parts and labour and job code lists before leaving, so reopening the screen can restore
     * them.
     */
    @Override
    public void onBackPressed() {
        Log.i(tag, "onBackPressed");
        SharedPreferences.Editor edit = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).edit();
        edit.putString("lbrAmt123", labourAmountEdit.getText().toString());
        edit.putString("partAmt", partAmountEdit.getText().toString());
        edit.putString("totalAmt", totalAmountEdit.getText().toString());
        edit.apply();
        saveMenuState();
        saveDemandState();
        savePartLabourState();
        saveJobCodeState();
        super.onBackPressed();
    }

    /**
     * Binds views, restores saved state from the HashUtils maps for updated job cards or back
     * navigation, sets up the part and labour dialog, and starts the job code request that chains
     * into the demand code request. openingJobCardDetails is read near the end, just before wash
     * types, the audio list and totals load.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "UseSparseArrays", "DefaultLocale"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demand_repairs_layout);
        Log.i("onCreate", "DemandRepairs");

        // One writable database from the helper's shared instance serves the TBL_DEMAND_TIME and
        // TBL_CALCULATE queries.
        database = DemandDatabaseHelper.getInstance(getApplicationContext()).getWritableDatabase();

        // Wash Types Spinner
        washTypeSpinner = (Spinner) findViewById(R.id.spnWashTypes);
        washTypeSpinner.setOnItemSelectedListener(washTypeSelectListener);

        getCurrentDate();

        customerDetailsMap = CustomerAndVehicle.screenMainData;
        prefservicevalue = getSharedPreferences("prefservicevalue", Context.MODE_PRIVATE);
        isCreated = true;
        isInitialized = true;
        isReady = true;
        TextView unapprovedFitments = (TextView) findViewById(R.id.tvUnapprovedFitments);
        unapprovedFitments.setBackgroundColor(Color.parseColor("#fbc45b"));
        unapprovedFitments.setTextColor(Color.parseColor("#111111"));
        TextView demandRepair = (TextView) findViewById(R.id.tvDemandRepair);
        demandRepair.setBackgroundColor(Color.parseColor("#ffffff"));
        demandRepair.setTextColor(Color.parseColor("#CC0000"));

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuDemandContainer = (LinearLayout) findViewById(R.id.menuAndDemandInflater);
        // Inflating with a parent attaches the layout and returns the parent, so menuView is the
        // container and later lookups search inside it.
        menuView = inflater.inflate(R.layout.menu_code_inflater, menuDemandContainer);

        viewMenuButton = (Button) menuView.findViewById(R.id.btViewMenuPLD);
        serviceDemandList = (ListView) menuView.findViewById(R.id.lvServiceDemand);
        menuCodeTab = (TextView) findViewById(R.id.rbMenuCode);
        demandCodeTab = (TextView) findViewById(R.id.rbDemandCode);
        vehicleDetailLabel = (TextView) findViewById(R.id.tvVehDet);
        codeSearchView = (AutoCompleteTextView) findViewById(R.id.spMenuDemandCode);
        schLabourAmountText = (TextView) findViewById(R.id.schTvLabourAmount);
        schPartAmountText = (TextView) findViewById(R.id.schTvPartAmount);
        schTotalAmountText = (TextView) findViewById(R.id.schTvTotalAmount);
        estimatedTimeText = (TextView) findViewById(R.id.sa_calender_mainscreen);
        saAudioText = (TextView) findViewById(R.id.sa_audio_textView);
        commentsLayout = (LinearLayout) findViewById(R.id.llComments);
        commentText = (TextView) findViewById(R.id.txtComment);
        TextView estPromiseDate = (TextView) findViewById(R.id.estPromiseDateEt);
        // The suggested promise date appears only when Utils holds one and the service advisor key
        // is "BANDP".
        if (Utils.getInstance().getEstimatedPromiseDateDataModel() != null
                && HashUtils.screenMainHash.get("servAdvKey").toString().equalsIgnoreCase("BANDP")) {
            estPromiseDate.setText(Utils.getInstance().getEstimatedPromiseDateDataModel().getSUGGESTED_PROMISE_DATE());
        }
        // Remarks of the selected vehicle are shown when HashUtils.sa_selected_vehicle has
        // entries; otherwise the comments area hides.
        if (HashUtils.sa_selected_vehicle.isEmpty())
            commentsLayout.setVisibility(View.GONE);
        else
            commentText.setText(HashUtils.sa_selected_vehicle.get("RMRK"));

        if (saAudioFile != null)
            saAudioText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audio_play, 0, 0, 0);

        // Until demands add time, the estimate shows the current time.
        String time = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        estimatedTimeText.setText(time);
        labourAmountEdit = (EditText) findViewById(R.id.etLabourAmount);
        partAmountEdit = (EditText) findViewById(R.id.etPartAmount);
        totalAmountEdit = (EditText) findViewById(R.id.etTotalAmount);
        promiseDateEdit = (EditText) findViewById(R.id.calender_mainscreen);
        promiseTimeEdit = (EditText) findViewById(R.id.time_mainscreen);
        menuCodeLabel = (TextView) findViewById(R.id.tvMenuCode);

        // lists inside the scroll view keep their own touch scrolling
        popularMenuList = (ListView) findViewById(R.id.popMenuList);
        popularMenuList.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            v.onTouchEvent(event);
            return true;
        });
        popularDemandList = (ListView) findViewById(R.id.popDemList);
        popularDemandList.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            v.onTouchEvent(event);
            return true;
        });
        parentLayout = (ConstraintLayout) findViewById(R.id.llDandRparent);

        menuHeadingLayout = (LinearLayout) menuView.findViewById(R.id.menuHeading);
        menuValueLayout = (LinearLayout) menuView.findViewById(R.id.menuValue);
        demandHeadingLayout = (LinearLayout) menuView.findViewById(R.id.demandHeading);
        menuDemandLayout = (LinearLayout) menuView.findViewById(R.id.llmenuDemand);
        deleteDemandLayout = (LinearLayout) menuView.findViewById(R.id.delListVal);
        deleteMenuLayout = (LinearLayout) menuView.findViewById(R.id.delMenuVal);
        menuDescValue = (TextView) menuView.findViewById(R.id.menuDesVal);
        menuCodeValue = (TextView) menuView.findViewById(R.id.menuCodeVal);
        labourPartButton = (TextView) findViewById(R.id.btnLabourPart);
        serviceInfoButton = (TextView) findViewById(R.id.tvServiceInfo);

        // Each creation starts with 200 empty quantity slots; the part restore below may replace
        // them.
        partQuantities = new String[200];
        checkedItems = new HashMap<>();
        checkedParts = new HashMap<>();
        checkedRows = new HashMap<>();
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // get data from service history page
            if (HashUtils.screenMainHashUpdate.get("JS") != null) {
                float lbrAmt = extras.getFloat("labouramount");
                float partAmt = extras.getFloat("partamount");
                String total = extras.getString("total");
                schLabourAmountText.setText(Float.toString(partAmt));
                schPartAmountText.setText(Float.toString(lbrAmt));
                schTotalAmountText.setText(total);
                float schLabourAmount = extras.getFloat("schlabouramount");
                float schPartAmount = extras.getFloat("schpartamount");
                String schTotal = extras.getString("schtotal");
                labourAmountEdit.setText(Float.toString(schLabourAmount));
                partAmountEdit.setText(Float.toString(schPartAmount));
                totalAmountEdit.setText(schTotal);
            } else {
                String[] checkValue = extras.getStringArray("arrQty");
                if (checkValue != null)
                    Log.i("array_value", "123" + Arrays.toString(checkValue));
            }
        }

        // Without a saved "JS" entry, the details fragment starts with an empty selection list.
        if (HashUtils.screenMainHashUpdate.get("JS") == null) {
            try {
                DemandedRepair_details_fragment.demandSelectiontrue = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Login values and saved amounts from preferences; missing ids default to "0" and codes to
        // "".
        SharedPreferences pref = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = pref.getString("user_id", "0");
        dealer = pref.getString("dealer", "0");
        regNo = pref.getString("regNo", "0");
        labourAmtSaved = pref.getString("lbrAmt123", "0");
        partAmtSaved = pref.getString("partAmt", "0");
        parentGroup = pref.getString("parentGroup", "");
        empCode = pref.getString("empcd", "");
        dealerMapCode = pref.getString("dealerMapCode", "");
        locationCode = pref.getString("locationCode", "");
        cfa = pref.getString("CFA", "");
        totalAmtSaved = pref.getString("totalAmt", "0");

        userNameText = (TextView) findViewById(R.id.txtUserName);
        dealerNameText = (TextView) findViewById(R.id.txtDealerName);

        userNameText.setText(userId);
        dealerNameText.setText(dealer);
        try {
            // The advisor name is the piece after the first "$" in the employee code, so "E12$AB"
            // gives "AB"; a code without one leaves it empty.
            if (empCode.contains("$"))
                advisorName = empCode.split("\\$")[1];
        } catch (Exception e) {
            advisorName = "";
            e.toString();
        }

        ((Button) findViewById(R.id.btnRegId)).setText(regNo);
        // The part and labour dialog takes the screen size divided by 1.3 and 1.1, for example 984
        // by 727 pixels on 1280 by 800.
        Display display = getWindowManager().getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        float width = windowSize.x;
        float height = windowSize.y;
        partLabourDialog = new Dialog(this);
        partLabourDialog.setContentView(R.layout.dialog_part_labour);
        if (partLabourDialog.getWindow() != null)
            partLabourDialog.getWindow().setLayout((int) (width / 1.3), (int) (height / 1.1));
        partLabourDialog.setTitle("ADD PART/LABOUR");
        // resetJobCodeView needs only the search box and tabs, which are already bound.
        resetJobCodeView();

        labourListView = (ListView) partLabourDialog.findViewById(R.id.labourListView);
        partListView = (ListView) partLabourDialog.findViewById(R.id.partListView);
        servicePartList = (ListView) partLabourDialog.findViewById(R.id.lvServicePartView);
        serviceLabourList = (ListView) partLabourDialog.findViewById(R.id.lvServiceLabourView);
        partNoEdit = (EditText) partLabourDialog.findViewById(R.id.etPartNo);
        partSearchButton = (Button) partLabourDialog.findViewById(R.id.btPartNoSearch);
        partSpinner = (Spinner) partLabourDialog.findViewById(R.id.spPartSearch);
        labourCodeEdit = (EditText) partLabourDialog.findViewById(R.id.edtLabourCode);
        okPartLabourButton = (Button) partLabourDialog.findViewById(R.id.btnOKPartLabour);
        vehicleSystemSpinner = (Spinner) partLabourDialog.findViewById(R.id.spVehSys);
        vehicleSubSystemSpinner = (Spinner) partLabourDialog.findViewById(R.id.spVehSubSys);
        labourSearchSpinner = (Spinner) partLabourDialog.findViewById(R.id.spLabourSearch);

        vehicleDetailLabel.setText(Html.fromHtml("PROMISED DATE & TIME"));

        codeSearchView.setHint("SEARCH JOB CODE");

        // Each non-empty change posts a search one second later; clearing the text closes the
        // popup.
        labourCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    delayHandler.postDelayed(searchRunnable, 1000L);
                } else {
                    if (labourPopup != null && labourPopup.isShowing()) {
                        labourPopup.dismiss();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A missing model code becomes "", which the job code request then sends.
        String modelCode;
        try {
            modelCode = CustomerAndVehicle.screenMainData.get("modelCode").toString();
        } catch (Exception e) {
            e.printStackTrace();
            modelCode = "";
        }

        demandListView = (ListView) menuView.findViewById(R.id.lvdemandAndRepairs);
        demandListView.setScrollingCacheEnabled(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

        // Starts the chain: job codes, then demand codes, each posting to uiHandler when it
        // arrives.
        fetchMenuDetails(modelCode);

        serviceInfoButton.setOnClickListener(this::onRefreshClick);
        labourPartButton.setOnClickListener(this::showPartsAndLabourLists);
        viewMenuButton.setOnClickListener(this::openMenuDetails);
        popularMenuList.setOnItemClickListener((parent, view, position, id) -> onMenuCodeSelected(parent, view, position, id));
        popularDemandList.setOnItemClickListener((parent, view, position, id) -> onDemandListSelected(parent, view, position, id));

        // On an updated job card with an unchanged service category, demand rows are rebuilt from
        // the saved codes, descriptions and SRVT values at matching indexes.
        try {
            if (HashUtils.screenMainHashUpdateDRF.get("DC") != null
                    && CustomerAndVehicle.serviceCategoryKey.equals(JobCardOpeningFragment.mainHashUpdate.get("STC").toString())) {
                demandHeadingLayout.setVisibility(View.VISIBLE);
                demandListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < HashUtils.screenMainHashUpdateDRF.get("DC").size(); i++) {
                    demandModels.add(new DemandListModel(
                            HashUtils.screenMainHashUpdateDRF.get("DC").get(i),
                            HashUtils.screenMainHashUpdateDRF.get("DD").get(i),
                            "", HashUtils.screenMainHashUpdateDRF.get("SRVT").get(i)
                    ));
                }

                DemandAndRepairs.customerVoices = new String[demandModels.size()];
                demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
                demandListView.setAdapter(demandAdapter);
                demandAdapter.notifyDataSetChanged();
                setListViewHeight(demandListView);
            }

            // The saved promise is split at its first space into date and time texts.
            if (HashUtils.screenMainHashUpdate.get("IPDT") != null) {
                String promised = HashUtils.screenMainHashUpdate.get("IPDT").toString();
                promiseDateValue = promised.substring(0, promised.indexOf(' '));
                promiseTimeValue = promised.substring(promised.indexOf(' ') + 1);

                promiseDateEdit.setText(promiseDateValue);
                promiseTimeEdit.setText(promiseTimeValue);
            }

            // ******************* LABOUR FETCH ******************************************
            if (HashUtils.screenmainHashUpdateLRF.get("LCLRF") != null) {
                if (!CustomerAndVehicle.serviceCategoryKey.equals(JobCardOpeningFragment.mainHashUpdate.get("STC").toString())) {
                    labourListView.setAdapter(null);
                } else {
                    // The saved lists are adopted as they are, with empty vehicle system entries
                    // and names formed as code followed directly by description.
                    labourCodes = HashUtils.screenmainHashUpdateLRF.get("LCLRF");
                    labourDescriptions = HashUtils.screenmainHashUpdateLRF.get("LDLRF");
                    labourHours = HashUtils.screenmainHashUpdateLRF.get("FHRSLRF");
                    labourAmounts = HashUtils.screenmainHashUpdateLRF.get("FAMTLRF");

                    for (int i = 0; i < labourCodes.size(); i++) {
                        vehicleSystems.add("");
                        vehicleSubSystems.add("");
                        labourNames.add(labourCodes.get(i) + labourDescriptions.get(i));
                    }

                    if (labourListAdapter == null) {
                        labourListAdapter = new LabourSelectAdapter2(this, labourNames, labourAmounts, labourDeletable);
                        labourListView.setAdapter(labourListAdapter);
                    } else
                        labourListAdapter.updateData(labourNames, labourAmounts, labourDeletable);
                }
            }

            // ******************* PART FETCH ******************************************
            if (HashUtils.screenMainHashUpdatePRF.get("SNPRF") != null) {
                // Existing amounts and required quantities are cleared first. The saved job card's
                // parts are adopted only while no part and labour snapshot exists, and a changed
                // service category empties the part list view instead.
                if (!partAmounts.isEmpty()) {
                    partAmounts.clear();
                    requiredQuantities.clear();
                }
                if (!CustomerAndVehicle.serviceCategoryKey.equals(JobCardOpeningFragment.mainHashUpdate.get("STC").toString())) {
                    partListView.setAdapter(null);
                } else if (HashUtils.screenPLHash.get("labourDesList") == null) {
                    partNumbers = HashUtils.screenMainHashUpdatePRF.get("PNPRF");
                    partDescriptions = HashUtils.screenMainHashUpdatePRF.get("PDPRF");
                    partAmounts = HashUtils.screenMainHashUpdatePRF.get("RPRF");
                    requiredQuantities = HashUtils.screenMainHashUpdatePRF.get("RQPRF");
                    issuedQuantities = HashUtils.screenMainHashUpdatePRF.get("IQPRF");
                    savedLabourAmounts = HashUtils.screenmainHashUpdateLRF.get("LAMTLRF");

                    partDescriptions.size();
                    for (int i = 0; i < partNumbers.size(); i++) {
                        partNames.add(partNumbers.get(i) + partDescriptions.get(i));
                    }
                    DemandRepairAdapter adapter = new DemandRepairAdapter(this, partNames, partAmounts);
                    partListView.setAdapter(adapter);
                }
            }

            // A saved MenuBean refills the promise date and time and the amounts, and also the
            // menu rows when a code was saved.
            if (HashUtils.screenMenuDateTime.get("menuBack") != null) {
                Log.i(tag, "INSIDE menu not null");
                MenuBean bean = (MenuBean) HashUtils.screenMenuDateTime.get("menuBack");
                menuBean = bean;

                if (bean != null) {
                    Log.i("menu code = ", bean.getMenuCode());
                    Log.i("menu desc = ", menuBean.getMenuDesc());

                    promiseDateEdit.setText(menuBean.getPromiseDate());
                    promiseTimeEdit.setText(menuBean.getPromiseTime());

                    partAmountEdit.setText(menuBean.getPartAmnt());
                    labourAmountEdit.setText(menuBean.getLabourAmnt());
                    totalAmountEdit.setText(menuBean.getTotalAmnt());

                    if (menuClearFlag == 0 && !menuBean.getMenuCode().isEmpty()) {
                        menuHeadingLayout.setVisibility(View.VISIBLE);
                        menuValueLayout.setVisibility(View.VISIBLE);
                        menuCodeValue.setText(menuBean.getMenuCode());
                        menuDescValue.setText(menuBean.getMenuDesc());
                    }
                }
            }

            // The demand snapshot replaces the static row lists and voiceTexts with the saved
            // ones, and the service popup's demands are shown when the details fragment holds
            // selections.
            if (HashUtils.screenDRHash.get("demBack") != null) {
                try {
                    if (DemandedRepair_details_fragment.demandSelectiontrue.size() > 0) {
                        demandHeadingLayout.setVisibility(View.VISIBLE);
                        serviceDemandList.setVisibility(View.VISIBLE);
                        try {
                            BaseAdapter adapter = new ServiceDemandAdapter(this, DRPopupActivity.demandCodes,
                                    DRPopupActivity.demandDescs, DRPopupActivity.demandRates);
                            serviceDemandList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i(tag, "INSIDE demand not null");
                    DemandBean bean = (DemandBean) HashUtils.screenDRHash.get("demBack");
                    demandBean = bean;

                    if (bean != null) {
                        checkSelection = bean.getCheckSelection();
                        DemandAndRepairs.customerVoices = demandBean.getCustomerVoice();
                        demandCodeKeys = demandBean.getDemandCode();
                        demandCodeValues = demandBean.getDemandValue();
                        demandCodeLists = demandBean.getDemandCodeList();
                        demandModels = demandBean.getDemandModelList();
                        voiceTexts = demandBean.getCustomerVoice();
                    }
                    if (demandCodeKeys.size() > 0) {
                        demandHeadingLayout.setVisibility(View.VISIBLE);
                        demandListView.setVisibility(View.VISIBLE);
                        demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
                        demandListView.setAdapter(demandAdapter);
                        demandAdapter.notifyDataSetChanged();
                        setListViewHeight(demandListView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This restore sits inside the demand restore, so it runs only when a demand
                // snapshot exists too.
                if (HashUtils.screenPLHash.get("labourDesList") != null) {
                    Log.i(tag, "INSIDE partLabour not null");
                    PartLabourBean bean = (PartLabourBean) HashUtils.screenPLHash.get("labourDesList");
                    partLabourBean = bean;

                    if (bean != null) {
                        labourDescriptions = bean.getLaborDescListValue();
                        labourAmounts = partLabourBean.getLabouramtadd();
                        partNames = partLabourBean.getPartDescListValue();
                        partAmounts = partLabourBean.getPartamtadd();
                        partQuantities = partLabourBean.getPartQtyValue();
                    }

                    DemandRepairAdapter adapter = new DemandRepairAdapter(this, partNames, partAmounts);
                    partListView.setAdapter(adapter);

                    if (labourListAdapter == null) {
                        labourListAdapter = new LabourSelectAdapter2(this, labourDescriptions, labourAmounts, labourDeletable);
                        labourListView.setAdapter(labourListAdapter);
                    } else
                        labourListAdapter.updateData(labourDescriptions, labourAmounts, labourDeletable);
                }
            }

            partLabourDialog.setCanceledOnTouchOutside(false);
            okPartLabourButton.setOnClickListener(this::validateAndSavePartLabour);

            // Pickers start at now; the shown text prefers the saved promise, then a saved
            // MenuBean, then now.
            Calendar cal = Calendar.getInstance();
            promiseYear = cal.get(Calendar.YEAR);
            promiseMonth = cal.get(Calendar.MONTH);
            promiseDay = cal.get(Calendar.DAY_OF_MONTH);
            promiseHour = cal.get(Calendar.HOUR_OF_DAY);
            promiseMinute = cal.get(Calendar.MINUTE);

            if (HashUtils.screenMainHashUpdate.get("IPDT") != null)
                promiseDateEdit.setText(promiseDateValue);
            else if (HashUtils.screenMenuDateTime.get("menuBack") != null)
                promiseDateEdit.setText(menuBean.getPromiseDate());
            else
                promiseDateEdit.setText(promiseDay + "-" + ValidationUtil.getMonthOfYear(promiseMonth) + "-" + promiseYear);
            // The leading zero for minutes below 10 applies only to the fallback text built from
            // now.
            if (promiseMinute < 10) {
                if (HashUtils.screenMainHashUpdate.get("IPDT") != null)
                    promiseTimeEdit.setText(promiseTimeValue);
                else if (HashUtils.screenMenuDateTime.get("menuBack") != null)
                    promiseTimeEdit.setText(menuBean.getPromiseTime());
                else
                    promiseTimeEdit.setText(promiseHour + ":0" + promiseMinute);
            } else {
                if (HashUtils.screenMainHashUpdate.get("IPDT") != null)
                    promiseTimeEdit.setText(promiseTimeValue);
                else if (HashUtils.screenMenuDateTime.get("menuBack") != null)
                    promiseTimeEdit.setText(menuBean.getPromiseTime());
                else
                    promiseTimeEdit.setText(promiseHour + ":" + promiseMinute);
            }

            promiseDateEdit.setOnTouchListener(this::onDateFieldTouch);
            promiseTimeEdit.setOnTouchListener(this::onTimeFieldTouch);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(tag, e.getMessage());

            e.printStackTrace();
        }

        partSearchButton.setOnClickListener(this::onSearchPartClick);
        menuCodeTab.setOnClickListener(this::onJobCodeClick);
        demandCodeTab.setOnClickListener(this::onDemandCodeClick);
        deleteDemandLayout.setOnClickListener(this::onDeleteRowClick);
        deleteMenuLayout.setOnClickListener(this::onMenuClearClick);
        labourAmountEdit.setOnFocusChangeListener(this::onLabourAmountFocus);
        partAmountEdit.setOnFocusChangeListener(this::onPartAmountFocus);
        totalAmountEdit.setOnFocusChangeListener(this::onTotalAmountFocus);

        // The job card details come from the intent's "Details" extra and are needed by the audio
        // list response, the tyre and battery rows, both validations and onNextBtnClicked.
        if (getIntent() != null) {
            openingJobCardDetails = (OpeningJobCardDetails) getIntent().getSerializableExtra("Details");
        }
        loadWashTypes();
        fetchAudioList();
        updateTotals();
    }

    /**
     * Called once per id by showDialog: 0 gives the date picker and 1 a 24-hour time picker, both
     * seeded from the promise fields at that moment.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new DatePickerDialog(this, dateSetListener, promiseYear, promiseMonth, promiseDay);
            case 1:
                return new TimePickerDialog(this, timeSetListener, promiseHour, promiseMinute, true);
            default:
                break;
        }
        return null;
    }

    public void onCustInfoClicked(View view) {
        Log.i(tag, "onCustInfoClicked");
        startActivity(new Intent(this, CustomerInfo.class));
    }

    /**
     * Builds an HTML mail from the customer map, odometer text and service type, listing each
     * demand as its number, value and, when recorded, " / " plus its audio text. The attachment
     * list stays empty, and with no customer details only a toast appears.
     */
    public void onEmailClick(View view) {
        if (customerDetailsMap.size() > 0) {
            HashMap<String, Object> details = customerDetailsMap;
            String serviceType = "";
            String customerName;
            String registrationNo;
            String variant;
            String email;
            if (details != null) {
                email = (String) details.get("eMail");
                customerName = (String) customerDetailsMap.get("custName");
                String address = customerDetailsMap.get("add1") + (String) customerDetailsMap.get("add2") + customerDetailsMap.get("add3");
                String mobile = (String) customerDetailsMap.get("mob");
                registrationNo = (String) customerDetailsMap.get("regNo");
                variant = (String) customerDetailsMap.get("variant");
            } else {
                customerName = "";
                registrationNo = "";
                variant = "";
                email = "";
            }
            EditText odometerEdit = CustomerAndVehicle.odometerEdit;
            String odometer = odometerEdit != null ? odometerEdit.getText().toString() : "";
            OpeningJobCardDetails jobCardDetails = openingJobCardDetails;
            if (jobCardDetails != null && jobCardDetails.serviceType != null) {
                serviceType = jobCardDetails.serviceType;
            }
            String subject = "WorkShop Visit: Demanded Repairs for Your Car" + " " + registrationNo;
            StringBuilder body = new StringBuilder();
            body.append("Dear").append(" ").append(customerName).append(",")
                    .append("<br>").append("<br>")
                    .append("Thank you for visiting our workshop.")
                    .append("<br>").append("<br>")
                    .append("Your Demanded Repairs are captured and will be attended by Service Advisor.")
                    .append("<br>").append("<br>")
                    .append("VEHICLE DETAILS")
                    .append("<br>")
                    .append("Registration No.").append(":").append(" ").append(registrationNo)
                    .append("<br>")
                    .append("Variant No.").append(":").append(" ").append(variant)
                    .append("<br>")
                    .append("Odometer Reading").append(":").append(" ").append(odometer)
                    .append("<br>")
                    .append("Service Type").append(":").append(" ").append(serviceType)
                    .append("<br>")
                    .append("----------------------")
                    .append("<br>")
                    .append("DEMAND REPAIR/CUSTOMER VOICE");
            ArrayList<Uri> attachments = new ArrayList<>();
            for (int i = 0; i < demandModels.size(); i++) {
                SpeechModel speechModels = demandModels.get(i).speechModels;
                body.append("<br>").append("<br>")
                        .append(i + 1).append(".").append(" ")
                        .append(demandModels.get(i).demCodeVal);
                if (speechModels != null) {
                    body.append(" / ").append(speechModels.getAudioText());
                }
            }
            body.append("<br>").append("<br>").append("<br>").append("Regards")
                    .append("<br>").append(advisorName).append("<br>").append("Service Advisor");
            try {
                Dialog dialog = new SendEmailDialog(this, email, subject, body.toString(), "Demand Repair Recorded.",
                        attachments);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "There is no User Detail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens only after viewDemandCode has stored an estimate.
     */
    public void onEstClicked(View view) {
        Log.i(tag, "onEstClicked");
        if (HashUtils.screenestHash.get("Estimation") != null)
            startActivity(new Intent(this, Estimation.class));
    }

    public void onHistoryClicked(View view) {
        Log.i(tag, "onHistoryClicked");
        startActivity(new Intent(this, VehicleHistory.class));
    }

    /**
     * Clears the shared session data before returning home.
     */
    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");

        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(this);
    }

    /**
     * Checks, packs and forwards the job card. Demand rows must all have codes, a wash type is
     * required for paid, washing and free services, amounts are saved, the HashUtils strings are
     * built, and labour and part items with totals go into openingJobCardDetails. A valid promised
     * time then leads to PickUpDetails when a demand exists; otherwise a message is shown.
     */
    public void onNextBtnClicked(View view) {
        Log.i(tag, "onNextBtnClicked");
        try {
            // Audio paths are moved to the end of mediaItems by remove then add, so repeated
            // visits keep one copy each. audio_count counts recorded rows plus the advisor
            // recording, so two recorded rows and the advisor file give "3".
            ArrayList<String> mediaItems = openingJobCardDetails.mediaItems;
            if (mediaItems != null) {
                int count = 0;
                for (DemandListModel listModel : demandModels) {
                    if (listModel.demCodeKey.trim().isEmpty() || listModel.demCodeVal.trim().isEmpty()) {
                        Toast.makeText(this, "Select All Demand Code", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (listModel.speechModels != null
                            && (listModel.demCodeKey.trim().isEmpty() || listModel.demCodeVal.trim().isEmpty())) {
                        Toast.makeText(this, "Select All Demand Code", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SpeechModel speechModels = listModel.speechModels;
                    if (speechModels != null && !speechModels.getFilePath().trim().isEmpty()) {
                        openingJobCardDetails.mediaItems.remove(listModel.speechModels.getFilePath());
                        openingJobCardDetails.mediaItems.add(listModel.speechModels.getFilePath());
                        count++;
                    }
                }

                File file = saAudioFile;
                if (file != null) {
                    openingJobCardDetails.mediaItems.remove(file.getPath());
                    openingJobCardDetails.mediaItems.add(saAudioFile.getPath());
                    count++;
                }

                openingJobCardDetails.audio_count = String.valueOf(count);
            }

            Log.e("service type", String.valueOf(openingJobCardDetails.serviceType));

            String serviceType = openingJobCardDetails.serviceType;
            // A position below 1 is the wash type placeholder.
            if (serviceType != null && (serviceType.equalsIgnoreCase("PMS - PAID SERVICE")
                    || openingJobCardDetails.serviceType.equalsIgnoreCase("WASH - WASHING")
                    || openingJobCardDetails.serviceType.contains("FREE SERVICE"))
                    && washTypeSpinner.getSelectedItemPosition() < 1) {
                showAlertOk("Wash Type is mandatory for " + openingJobCardDetails.serviceType + "\nPlease select wash type", false);
                return;
            }

            SharedPreferences.Editor edit = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).edit();
            edit.putString("lbrAmt123", labourAmountEdit.getText().toString());
            edit.putString("partAmt", partAmountEdit.getText().toString());
            edit.putString("totalAmt", totalAmountEdit.getText().toString());
            edit.apply();

            try {
                // A failure here is logged and the flow continues.
                saveMenuDemandCode();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String day;
            String year;
            int month;
            // With a saved promise (IPDT), its date is split on "-" and the month name parsed with
            // "MMM" into a month number counted from 1.
            if (HashUtils.screenMainHashUpdate.get("IPDT") != null) {
                String[] dateParts = promiseDateValue.split("-");
                day = dateParts[0];
                String monthName = dateParts[1];
                year = dateParts[2];
                Calendar calMonth = Calendar.getInstance();
                calMonth.setTime(new SimpleDateFormat("MMM", Locale.getDefault()).parse(monthName));
                month = calMonth.get(Calendar.MONTH) + 1;
            } else {
                year = "";
                day = "";
                month = 0;
            }

            // Rows that fail to parse are skipped one by one; for example parts at 120 by 2 and 50
            // by 1 give totalPartCost "290.0".
            if (demandListView.getCount() > 0) {
                try {
                    if (openingJobCardDetails.laborItems == null)
                        openingJobCardDetails.laborItems = new ArrayList<>();

                    openingJobCardDetails.laborItems.clear();
                    float partAmount = 0.0F;
                    float laborAmount = 0.0F;
                    for (int i = 0; i < labourDescriptions.size(); i++) {
                        try {
                            LaborItems item = new LaborItems();
                            item.setLaborCode(labourCodes.get(i));
                            item.setLaborCost(labourAmounts.get(i));
                            item.setLaborDescription(labourDescriptions.get(i));
                            laborAmount += Float.parseFloat(labourAmounts.get(i));
                            openingJobCardDetails.laborItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    openingJobCardDetails.totalLaborCost = "" + laborAmount;

                    if (openingJobCardDetails.partItems == null)
                        openingJobCardDetails.partItems = new ArrayList<>();

                    openingJobCardDetails.partItems.clear();
                    for (int i = 0; i < partDescriptions.size(); i++) {
                        try {
                            PartItems item = new PartItems();
                            item.setPartCode(partNumbers.get(i));
                            item.setPartDescription(partDescriptions.get(i));
                            item.setPartQuantity(partQuantities[i]);
                            item.setPartCost(partAmounts.get(i));
                            partAmount += Float.parseFloat(partAmounts.get(i)) * Float.parseFloat(partQuantities[i]);
                            openingJobCardDetails.partItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    openingJobCardDetails.totalPartCost = "" + partAmount;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // In this branch demandData is not rebuilt here.
            if (HashUtils.screenMainHashUpdate.get("IPDT") != null) {
                if (isPromisedDateValid(Integer.parseInt(year), month, Integer.parseInt(day))) {
                    HashMap<String, Object> mainHash = HashUtils.getScreenMainHash();
                    mainHash.put("promDate", promiseDateEdit.getText().toString() + " " + promiseTimeEdit.getText().toString());
                    HashUtils.setScreenMainHash(mainHash);
                    openingJobCardDetails.promisedDate = promiseDateEdit.getText().toString() + " " + promiseTimeEdit.getText().toString();

                    if (demandListView.getCount() > 0) {
                        Intent intent = new Intent(this, PickUpDetails.class);
                        intent.putExtra("Details", openingJobCardDetails);
                        startActivity(intent);
                        return;
                    }
                    showAlertMessage("Atleast one demand should be selected");
                    return;
                }
            } else {
                if (isPromisedDateValid(promiseYear, promiseMonth, promiseDay)) {
                    HashMap<String, Object> mainHash = HashUtils.getScreenMainHash();
                    mainHash.put("promDate", promiseDateEdit.getText().toString() + " " + promiseTimeEdit.getText().toString());
                    HashUtils.setScreenMainHash(mainHash);
                    openingJobCardDetails.promisedDate = promiseDateEdit.getText().toString() + " " + promiseTimeEdit.getText().toString();

                    DemandAndRepairs.customerVoices = voiceTexts;

                    // Each demand becomes a DemandRepairModel whose PRBN is the voice text at the
                    // same index, or "" when the index is past the array.
                    openingJobCardDetails.demandData = new ArrayList<>();
                    for (int i = 0; i < demandModels.size(); i++) {
                        DemandRepairModel model = new DemandRepairModel();
                        model.setDC(demandModels.get(i).demCodeKey);
                        model.setDD(demandModels.get(i).demCodeVal);
                        try {
                            model.setPRBN(DemandAndRepairs.customerVoices[i]);
                        } catch (Exception e) {
                            model.setPRBN("");
                        }

                        openingJobCardDetails.demandData.add(model);
                    }

                    if (demandListView.getCount() > 0) {
                        Intent intent = new Intent(this, PickUpDetails.class);
                        intent.putExtra("Details", openingJobCardDetails);
                        startActivity(intent);
                        return;
                    }
                    // With no rows in the list, selections in the details fragment still allow
                    // moving on.
                    if (DemandedRepair_details_fragment.demandSelectiontrue.size() > 0) {
                        Intent intent = new Intent(this, PickUpDetails.class);
                        intent.putExtra("Details", openingJobCardDetails);
                        startActivity(intent);
                        return;
                    }
                    showAlertMessage("Atleast one demand should be selected");
                    return;
                }
            }
            // Reached when the promise check fails, showing the message it set.
            showAlertMessage(alertMessage);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(tag, e.getMessage());

            e.printStackTrace();
        }
    }

    public void onProSheetClicked(View view) {
        Log.i(tag, "onProSheetClicked");
        startActivity(new Intent(this, ProbingSheet.class));
    }

    /**
     * Recomputes scheduled amounts after returning from the service popup. A checked popup part is
     * priced at the rate of each alternate part matching its selected code times its rejectCodes
     * entry, and labour adds the rate of the n-th "L" row for the n-th checked value. For example
     * rows P, L, L with labour rates 300 and 200 and checked values "false", "true" add 200.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            for (int i = 0; i < serviceRates.size(); i++) {
                Log.v("Rateeeeeeeeeeeeeee", serviceRates.get(i));
            }
            Log.v("Alternate part Ratee", alternatePartRates.toString());
            Log.v("Alternate part Ratee", alternatePartCodes.toString());
            Log.v("selected partcode", selectedPartCodes.toString());
            Log.v("Part Codeeee", DRPopupActivity.partCodes.toString());
            float partAmount = 0.0F;
            for (int i = 0; i < DRPopupActivity.partCodes.size(); i++) {
                if (DRPopupActivity.rowChecked[i]) {
                    String selectedPartCode = selectedPartCodes.get(i);
                    for (int j = 0; j < alternatePartCodes.size(); j++) {
                        if (alternatePartCodes.get(j).equals(selectedPartCode)) {
                            try {
                                partAmount += Float.parseFloat(alternatePartRates.get(j)) * Float.parseFloat(DRPopupActivity.rejectCodes[i]);
                            } catch (Exception e) {
                                // A bad number resets the whole part sum to zero, not just this
                                // row.
                                partAmount = 0.0F;
                            }
                        }
                    }
                }
            }
            LabourBean labourBean = (LabourBean) HashUtils.labourMap.get("labourBack");
            ArrayList<Integer> labourRows = new ArrayList<>();
            for (int i = 0; i < serviceTypeCodes.size(); i++) {
                if (serviceTypeCodes.get(i).equalsIgnoreCase("L")) {
                    labourRows.add(i);
                }
            }
            ArrayList<String> checkedValue;
            float labourAmount = 0.0F;
            if (labourBean != null && (checkedValue = labourBean.getCheckedValue()).size() > 0) {
                for (int i = 0; i < checkedValue.size(); i++) {
                    if (checkedValue.get(i).equalsIgnoreCase("true")) {
                        labourAmount += Float.parseFloat(serviceRates.get(labourRows.get(i)));
                    }
                }
            }
            float totalAmount = partAmount + labourAmount + 0.0F;
            // The totals are shown only when positive and HashUtils.screenMainHashUpdate holds
            // "JS".
            if (totalAmount > 0.0F && HashUtils.screenMainHashUpdate.get("JS") != null) {
                schTotalAmountText.setText(String.valueOf(totalAmount));
                schPartAmountText.setText(String.valueOf(partAmount));
                schLabourAmountText.setText(String.valueOf(labourAmount));
            }
        } catch (Exception e) {
            Log.v("exception", "In exception");
        }
    }

    /**
     * When Constants.canAccessMic is false it only requests permission with request code 10;
     * otherwise it records when there is no advisor audio and offers the options menu when there
     * is.
     */
    public void onSaAudioClick(View view) {
        if (Constants.canAccessMic(this)) {
            if (saAudioFile == null) startRecording();
            else saAudioClickOption(view);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO}, 10);
        }
    }

    public void onSaveBtnClicked(View view) {
        Log.i(tag, "onSaveBtnClicked");
    }

    public void onVehInfoClicked(View view) {
        Log.i(tag, "onVehInfoClicked");
        startActivity(new Intent(this, VehicleInfo.class));
    }

    /**
     * Adds a row with no code for the user to fill; with openItem true, recordNewDemand is called
     * on the rebuilt adapter, which already holds the new row.
     */
    public void addEmptyDemand(boolean openItem) {
        try {
            String firstVoice = voiceTexts[0];
            customerVoice = "";
        } catch (Exception e) {
            e.printStackTrace();
            customerVoice = "";
        }
        demandHeadingLayout.setVisibility(View.VISIBLE);
        demandListView.setVisibility(View.VISIBLE);
        demandModels.add(new DemandListModel("", "", "", ""));
        customerVoiceList.add(customerVoice);
        DemandAndRepairs.customerVoices = new String[demandModels.size()];
        demandAdapter = new DemandRepairsAdapter(this, demandCodeModels, demandModels);
        demandListView.setAdapter(demandAdapter);
        demandAdapter.notifyDataSetChanged();
        setListViewHeight(demandListView);
        demandCodeTime("");
        if (openItem) {
            demandAdapter.recordNewDemand();
        }
    }

    /**
     * Writes the menu as "key$,description$;" when the menu rows are visible and both values are
     * set, and each demand as code, value, SRVT and audio text, for example "K$,V$,S$,$;" for a
     * row without audio. Both strings go to HashUtils.setScreenDRHash before the part and labour
     * strings are built.
     */
    public void saveMenuDemandCode() {
        Log.i(tag, "setMenuDemandCode");
        if (menuDescValue.getVisibility() == View.VISIBLE) {
            menuCodeString = "";
            menuDesc = menuDescValue.getText().toString();
            if (!menuCodeValue.getText().toString().isEmpty() && !menuDesc.isEmpty()) {
                menuCodeString = menuCodeValue.getText().toString() + "$," + menuDesc + "$;";
            }
        }
        if (menuDesc.isEmpty()) {
            menuCodeString = "";
        }
        StringBuilder builder = new StringBuilder();
        for (DemandListModel model : demandModels) {
            SpeechModel speechModels = model.speechModels;
            String audioText = speechModels != null ? speechModels.getAudioText() : "";
            builder.append(model.demCodeKey);
            builder.append("$,");
            builder.append(model.demCodeVal);
            builder.append("$,");
            builder.append(model.SRVT);
            builder.append("$,");
            builder.append(audioText);
            builder.append("$;");
        }
        demandScreenHash.put("menuCode", menuCodeString);
        demandScreenHash.put("demDesc", builder.toString());
        HashUtils.setScreenDRHash(demandScreenHash);
        buildPartLabourValues();
        Log.i(tag, "OutMenuDemandCode");
    }

    /**
     * Part total is rate times quantity over rows with a rate, labour total the sum of labour
     * amounts, each rounded through ValidationUtil.Round and shown with two decimals in the
     * default locale. Empty lists blank their field and a zero total blanks the total. A missing
     * quantity on a row with a rate throws, and the catch leaves the fields not yet written
     * unchanged.
     */
    protected void updateTotals() {
        try {
            float labourAmount = 0.0f;
            float partAmount;
            if (partNumbers.size() > 0) {
                float partTotal = 0.0f;
                for (int i = 0; i < partNumbers.size(); i++) {
                    if (!partAmounts.get(i).equals("")) {
                        partTotal += Float.parseFloat(partAmounts.get(i)) * Float.parseFloat(partQuantities[i]);
                    }
                }

                partAmount = ValidationUtil.Round(partTotal, 0);

                partAmountEdit.setText(String.format(Locale.getDefault(), "%.2f", partAmount));
            } else {
                partAmountEdit.setText("");
                partAmount = 0.0f;
            }
            if (labourAmounts.size() > 0) {
                for (int i = 0; i < labourAmounts.size(); i++)
                    labourAmount += Float.parseFloat(labourAmounts.get(i));

                labourAmount = ValidationUtil.Round(labourAmount, 0);

                labourAmountEdit.setText(String.format(Locale.getDefault(), "%.2f", labourAmount));
            } else
                labourAmountEdit.setText("");

            float totalAmount = partAmount + labourAmount;

            if (totalAmount != 0.0) {
                float roundedTotal = ValidationUtil.Round(totalAmount, 0);

                totalAmountEdit.setText(String.format(Locale.getDefault(), "%.2f", roundedTotal));
            } else
                totalAmountEdit.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three titles must match the strings onAudioMenuItemSelected switches on.
     */
    public void saAudioClickOption(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add("Record New");
        popup.getMenu().add("Play Audio");
        popup.getMenu().add("Delete Audio");

        popup.show();

        popup.setOnMenuItemClickListener(this::onAudioMenuItemSelected);
    }

    /**
     * Opens the quantity dialog for a chosen part, sized to the screen divided by 1.7 and 3, for
     * example 752 by 266 on 1280 by 800. Its Yes button passes the spinner position to
     * addPartWithQuantity.
     */
    public void addPartRow(String partName, int position) {
        new DisplayMetrics();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;
        partQtyDialog = new Dialog(this);
        partQtyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        partQtyDialog.setContentView(R.layout.partno_alert);
        Button btnYes = (Button) partQtyDialog.findViewById(R.id.btAlertYes);
        Button btnNo = (Button) partQtyDialog.findViewById(R.id.btAlertCancel);
        TextView tvMessage = (TextView) partQtyDialog.findViewById(R.id.tvAlertText);
        EditText etPartQty = (EditText) partQtyDialog.findViewById(R.id.etPartQty);
        TextView tvPartTitle = (TextView) partQtyDialog.findViewById(R.id.tvPartTitle);
        new EditTextLocker(etPartQty).limitFractionDigitsinDecimal(2);

        tvPartTitle.setText("Enter Part Quantity");
        tvMessage.setText(partName);
        btnYes.setOnClickListener(v -> addPartWithQuantity(position, etPartQty, v));
        btnNo.setOnClickListener(this::dismissPartQtyDialog);
        partQtyDialog.show();

        Window window = partQtyDialog.getWindow();
        if (window != null) {
            window.setLayout((int) (width / 1.7), (int) (height / 3.0F));
        }
    }

    /**
     * Removes demand rows whose code came from the previous menu estimate, checking from row 1 so
     * row 0 stays, and only when there is more than one row. Rows go from the highest index down,
     * so rows 1 and 3 are removed as 3 then 1 and the remaining index still points at the right
     * row. The estimate codes and stored estimate are then cleared.
     */
    protected void deleteDemandRowsOnMenuChange() {
        try {
            Log.i(tag, "deleteDRTableRowOnMenuCodeChange");
            if (demandListView.getCount() > 1 && estimateDemands.size() > 0) {
                ArrayList<Integer> rows = new ArrayList<>();
                int count = demandListView.getAdapter().getCount();
                for (int i = 1; i < count; i++) {
                    String demCodeKey = demandModels.get(i).demCodeKey;
                    if (estimateDemands.containsKey(demCodeKey)) {
                        Log.i("inside if", "true");
                        rows.add(i);
                    }
                }
                for (int i = rows.size() - 1; i >= 0; i--) {
                    Log.i("delete i ", "" + i);
                    removeDemandAt(rows.get(i));
                }
                setListViewHeight(demandListView);
            }
            estimateDemands.clear();
            HashUtils.screenestHash.clear();
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("ERROR = ", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Like showAlertOk but cancelable and never navigating; an empty message shows nothing.
     */
    public void showAlertMessage(String message) {
        Log.i(message, "showAlertOk");
        if (!message.isEmpty()) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Alert");
            alert.setMessage(message);
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialog, which) -> dialog.dismiss());
            alert.show();
        }
    }

    /**
     * Removes only the row: unlike deleteDemand, it leaves TBL_CALCULATE and voiceTexts as they
     * are. demandAdapter has to be set already.
     */
    public void removeDemandAt(int listPos) {
        demandModels.remove(listPos);
        demandAdapter.notifyDataSetChanged();
    }

    /**
     * In demand mode it lists every demand display name, placeholder first, and routes clicks to
     * onDemandSearchItemClick; in job code mode it rebuilds the job code list instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupDemandSpinner() {
        Log.i(tag, "showDemCodeSpinner");

        if (jobCodeMode != 1) {
            List<String> demandCodeList = new ArrayList<>();
            for (DemandCodeModel demandCode : demandCodeModels)
                demandCodeList.add(demandCode.getNAME());

            ArrayAdapter<String> demandCodeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, demandCodeList);
            demandCodeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
            codeSearchView.setAdapter(demandCodeAdapter);
            codeSearchView.setSelection(0);

            codeSearchView.setOnTouchListener((view, event) -> {
                ((AutoCompleteTextView) view).showDropDown();
                return false;
            });

            codeSearchView.setOnItemClickListener((parent, view, position, id) -> onDemandSearchItemClick(parent, view, position, id));
        } else {
            setupMenuCodeSpinner();
        }
    }

    /**
     * Removes one index from every parallel labour list and refreshes the view, creating the
     * adapter if needed; labourDeletable is trimmed only when it is long enough.
     */
    public void removeLabourAt(int position) {
        try {
            labourDescriptions.remove(position);
            labourCodes.remove(position);
            vehicleSystems.remove(position);
            vehicleSubSystems.remove(position);
            labourHours.remove(position);
            labourNames.remove(position);
            labourAmounts.remove(position);
            if (position < labourDeletable.size())
                labourDeletable.remove(position);

            if (labourListAdapter == null) {
                labourListAdapter = new LabourSelectAdapter2(this, labourNames, labourAmounts, labourDeletable);
                labourListView.setAdapter(labourListAdapter);
            } else
                labourListAdapter.updateData(labourNames, labourAmounts, labourDeletable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, but does not show, the labour popup over labourTypes; searchRunnable shows it later.
     * It is not focusable, so the labour field keeps the keyboard, and the background drawable
     * lets outside touches close it. The selected labour list is refreshed as well.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void showLabourPopup() {
        labourPopup = new PopupWindow(this);

        View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.labor_list, null);

        labourPopupList = (ListView) layout.findViewById(R.id.listLabor);
        ((LinearLayout) layout.findViewById(R.id.llParent)).setOnTouchListener(this::onPopupTouch);

        labourPopup.setFocusable(false);
        labourPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        labourPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        labourPopup.setContentView(layout);
        labourPopup.setBackgroundDrawable(new BitmapDrawable());
        labourPopup.setOutsideTouchable(true);

        LaborTypeAdapter adapter = new LaborTypeAdapter(this, labourTypes);
        labourPopupList.setAdapter(adapter);

        if (labourListAdapter == null) {
            labourListAdapter = new LabourSelectAdapter2(this, labourNames, labourAmounts, labourDeletable);
            labourListView.setAdapter(labourListAdapter);
        } else
            labourListAdapter.updateData(labourNames, labourAmounts, labourDeletable);

        labourPopupList.setOnItemClickListener((parent, view, position, id) -> onLabourItemClick(parent, view, position, id));
    }

    /**
     * Removes one part row from the parallel lists. When the row has a quantity slot, later slots
     * shift down by one in place; otherwise the row goes from requiredQuantities, whose remaining
     * values are copied over the start of partQuantities. partCount drops by one without going
     * below zero.
     */
    public void removePartAt(int position) {
        try {
            partDescriptions.remove(position);
            partNumbers.remove(position);
            partAmounts.remove(position);
            partNames.remove(position);

            ArrayList<String> quantities;
            if (partQuantities[position] != null) {
                quantities = new ArrayList<>(Arrays.asList(partQuantities));
            } else {
                qtyList = new ArrayList<>();
                quantities = requiredQuantities;
            }
            qtyList = quantities;
            qtyList.remove(position);
            partQuantities = qtyList.toArray(partQuantities);

            DemandRepairAdapter adapter = new DemandRepairAdapter(this, partNames, partAmounts);
            partListView.setAdapter(adapter);

            if (partCount != 0) partCount = partCount - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
