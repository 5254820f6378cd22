/*
 * Runs the job card approval screen: it loads parts, labour, demand rows and inspection media,
 * allows edits, and submits them to the customer or the service advisor. Loading chains
 * fetchVehicleDetails, fetchOpenDetails and fetchAdditionalDetails, with each reply filling the
 * shared lists, and MediaActionTask then rebuilds the media slots. Submission starts with
 * validateAndSubmit's form-encoded DMS update. When handleDmsUpdateResponse sees a success reply,
 * any local videos are uploaded and tracked through local broadcasts, and the flow ends in
 * submitApproval's encrypted JSON request. Four change flags make back, logout and info-screen
 * navigation ask before leaving.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.DemandRepairAdapter2;
import in.mtab.android.marutisuzuki.adapters.LaborTypeAdapter;
import in.mtab.android.marutisuzuki.adapters.OcasMediaAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.dialogs.CustomerApprovalDialog;
import in.mtab.android.marutisuzuki.dialogs.SaveSendDialog;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.fragments.PreviewScreen;
import in.mtab.android.marutisuzuki.fragments.ViewEstimate;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.model.RecallFinalDataRequest;
import in.mtab.android.marutisuzuki.model.RecallFinalDataResponse;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCAdditionalDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCOpenDetailsResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcMediaIDRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcMediaIDResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcPdf;
import in.mtab.android.marutisuzuki.retrofit.data_model.LDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LRFType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.MediaDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.NJCOLabourDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.PRFType;
import in.mtab.android.marutisuzuki.retrofit.data_model.PartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.PickType;
import in.mtab.android.marutisuzuki.retrofit.data_model.SaveJCDetailsRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.UTRFType;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import in.mtab.android.marutisuzuki.services.ServiceTask;
import in.mtab.android.marutisuzuki.services.UploadMediaService;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.AESencrp;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.EditTextLocker;
import in.mtab.android.marutisuzuki.utils.MyAsyncTask;
import in.mtab.android.marutisuzuki.utils.NetworkCallForMediaUpdate;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import in.mtab.android.marutisuzuki.utils.Utils;
import in.mtab.android.marutisuzuki.utils.ValidationUtil;
import in.mtab.android.marutisuzuki.viewmodels.JobCardViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import kotlin.Unit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Approval screen for a job card estimate. It loads parts, labour, demand and fault lists, lets
 * rows be removed while editable, and submits the approval to the customer or the service advisor.
 *
 * Screen for reviewing a job card's estimate, media and findings before the customer submission.
 * It guards every exit against unsaved changes.
 *
 * Activity that shows inspection media in a RecyclerView as a fixed grid of slots filled from
 * previously loaded media.
 */
public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView
        .OnItemSelectedListener, CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener,
        View.OnTouchListener {
    /**
     * This list is static, so it is shared by every instance of this activity and outlives each
     * one.
     * Static, so the list is shared by all instances, and every submit that reads preferences
     * replaces it.
     * This list is static, so it is shared by all instances and outlives any single activity.
     */
    public static ArrayList<RecallCQCarImage> recallCarImages = new ArrayList<>();
    /**
     * This is the runtime class name, used as the log tag.
     * Uses the runtime class name, which is a subclass name if this activity is extended.
     */
    String className = getClass().getName();
    /**
     * Output URI given to the camera intent by openMediaCapture. onActivityResult reads the
     * captured photo back from this URI for request code 1, so it must still hold the URI of the
     * latest capture when the result arrives.
     */
    private Uri cameraImageUri;
    /**
     * isSaved is cleared once every local video is reported uploaded, and onResume reshows the
     * progress dialog only while it is true.
     */
    boolean isSaved, labourChanged;
    /**
     * Set in onCreate when the stored designation starts with one of the listed role prefixes. It
     * decides whether submitApproval fills the floor manager id or the service advisor id, which
     * status validateAndSubmit forces (SA or CUS), and which confirmation text
     * handleSubmitResponse builds.
     */
    boolean customerMode;
    /**
     * Set by onLabourTypeClicked. The next popupRunnable run then skips showing and filtering once
     * and clears the flag, so a run already queued does not reopen the popup over the chosen item.
     */
    boolean itemSelected;
    /**
     * Private app preferences, read in onCreate for dealer, location and user codes and again in
     * submitApproval and buildJcPdf.
     */
    SharedPreferences prefs;
    /**
     * The calendar fields start at the current date and time in onCreate, are updated by the
     * picker listeners, and seed the dialogs built in onCreateDialog.
     */
    private int calendarMinute;
    private int calendarDay;
    /**
     * Obtained in onCreate and used only by requestJcPdf to fetch the job card PDF path.
     */
    private JobCardViewModel jobCardViewModel;
    /**
     * Horizontal list of media slots. The category tabs in onClick scroll it to fixed adapter
     * positions.
     */
    RecyclerView inspectionRecyclerView;
    /**
     * The donut, its label and the two layouts form the upload and download overlay that
     * mainReceiver shows, updates and hides.
     */
    DonutProgress donutProgress;
    TextView progressText;
    LinearLayout uploadingLayout;
    ConstraintLayout mainLayout;
    /**
     * Shared progress dialog that most Rx calls show on subscribe and dismiss on completion or
     * error. uploadVideosThenSubmit replaces it with a new instance that the upload receivers then
     * drive.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the video upload error dialog so showVideoUploadError can skip showing it again while
     * it is already visible.
     */
    AlertDialog alertDialog;
    /**
     * Revised parts estimate from the additional details reply (RevisedPartsEst). updateTotals
     * writes it into the revised parts field while estimateChanged is false.
     */
    String query = "";
    /**
     * Holds the registration number taken from the job card in onCreate. It is sent as the reg no,
     * passed to vehicle history, and used to name the vehicle and fuel image files in buildJcPdf.
     */
    String customerStatus;
    /**
     * Starts as the job card's status, is replaced by the additional details reply, and is forced
     * to SA or CUS in validateAndSubmit's same-date path. It is sent both in the DMS update and in
     * the approval request.
     */
    String approvalStatus = "";
    String jobCardNo, customerEmail = "", customerMobile = "";
    /**
     * Filled from the open details reply. Empty kilometre values default to "-1" and empty status
     * values to "0".
     */
    String repairStartKm = "", jobStatus = "", repairEndKm = "", serviceStatusCode = "";
    /**
     * Tells loadPartDetails how to treat its reply. The part search button sets it to
     * PARTS_REQUEST just before calling fetchNewPartDetails.
     */
    String requestType = "";
    /**
     * VIN from the vehicle details reply, sent as the Vin field of the approval request.
     */
    String vehicleInfo = "";
    /**
     * promisedDateTime is the revised date string from the additional details reply, or the
     * revised fields' text if it is still empty when validateAndSubmit runs.
     */
    String promisedDateTime = "", saAdvisor = "";
    /**
     * These pickup, bay, group and problem values come from the open details reply and are passed
     * unchanged into the DMS update string.
     */
    String pickDate = "", techAdvisor = "";
    String bayCode = "";
    String isRecall = "";
    String goodwillCode = "";
    String tagCode = "";
    String paymentType = "";
    String finalPaymentFlag = "";
    String pickLocation = "";
    String pickDriver = "";
    String pickRemark = "";
    String problemCode = "";
    String mmsNumber = "";
    String recallNote = "";
    /**
     * Set to the VIN by applyVehicleDetails and sent through RecallFinalDataRequest in
     * saveFinalData.
     */
    String customerRemarks = "";
    String remarkText = "", statusMessage = "", selectedPartCode = "", selectedLabourCode = "";
    String selectedDemandCode = null;
    /**
     * Recall images found in the server media list. Both lists are also written to preferences
     * under the keys that submitApproval and the submit button read back.
     */
    ArrayList<RecallCQCarImage> carImages = new ArrayList<>();
    ArrayList<RecallCQCarImage> recallAfterImages = new ArrayList<>();
    /**
     * Local media files deleted by activityReceiver once all videos are reported uploaded.
     */
    List<String> mediaPaths = new ArrayList<>();
    /**
     * Lets the video upload error dialog appear once. The first merge error clears the flag, so
     * later errors only reset the upload state.
     */
    boolean retryPending = true;
    SharedPreferenceHelper prefHelper = null;
    /**
     * Slot index of the last media tapped. Camera and gallery results are written back into
     * mediaList at this index.
     */
    private int selectedIndex = 0;
    /**
     * Receives the string from requestJcPdf's success callback through dismissWithMessage.
     * onViewBtnClicked and startFileDownload use it as the server path of the job card file.
     */
    private String errorMessage = "";
    /**
     * Local path from the download-complete broadcast. Once it is set, onViewBtnClicked opens this
     * file instead of downloading again.
     */
    private String downloadedFilePath = "";
    /**
     * Category tabs whose labels show per-category counts from updateMediaCounts. labourCostView
     * shows the estimate labour total.
     */
    TextView stdWarrantyText, extWarrantyButton, goodwillButton, labourCostView;
    TextView finalInspectionButton, counterMeasureButton, ocasPhotosButton;
    TextView dealerNameView, regNumView, remarksView, customerRemarksView;
    TextView userIdView;
    TextView approvedTotalView;
    /**
     * itemListView is the labour popup's list, built in showLabourList. The other two show the
     * part and labour rows.
     */
    ListView itemListView, partsListView, labourListView;
    RelativeLayout demandCodeLayout;
    /**
     * Labour search popup, created in showLabourList and shown from popupRunnable below
     * customerNoteField.
     */
    PopupWindow popupWindow;
    Button submitButton, addButton, submitButton2;
    ImageView imageViewFirst, imageViewSecond;
    /**
     * The plain pair holds the revised date and time and is edited through the pickers. The P pair
     * holds the promised values and is disabled in onCreate.
     */
    EditText checkInDateEdit, checkInTimeEdit, checkInDatePEdit;
    /**
     * estimateDateField is the part number search box, and its enabled state also decides whether
     * rows and media may be deleted. customerNoteField is the labour search box. The other two
     * hold the revised parts and labour totals.
     */
    EditText checkInTimePEdit, estimateDateField, labourCostEditText, customerNoteField, approvedAmountField;
    TextView partNoSearchButton;
    Spinner spinner;
    /**
     * Adapter of the labour popup. filterLabourTypes swaps its items to the filtered list.
     */
    LaborTypeAdapter adapter;
    /**
     * Demand rows from the open details reply. submitApproval numbers them from 1 when sending.
     */
    List<DemandRepairModel> demandRepairList;
    RelativeLayout bottomLayout;
    /**
     * Label passed to SaveSendDialog: "Submit To SA" in customer mode, otherwise "Submit To
     * Customer".
     */
    String submitButtonText = "";
    /**
     * Distinct video paths reported by activityReceiver. Submission starts when its size reaches
     * videoCount.
     */
    List<String> uploadedVideoPaths = new ArrayList<>();
    int videoCount;
    /**
     * Bound to the looper of the thread that constructs the activity.
     * The handler is created with the activity, so popupRunnable runs on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Codes read from preferences in onCreate and used as identifiers in every server call.
     * jobCardStatus is filled later from the open details reply.
     */
    String empCode, dealerMapCode, approvalId, cfaCode, locationCode, customerId, parentGroup, jobCardStatus = "";
    /**
     * Job card passed in the launching intent. It supplies the registration, number, status,
     * customer name, contact and model.
     */
    ExistingJCData existingJobCard;
    String vin = "", approvedAmountText;
    /**
     * Pipe-like summaries built in fillJobCardDetails with "$," between fields and "$;" after each
     * record. sendDmsUpdate replaces null ones with empty builders. remarksBuilder collects the
     * dealer remark from the additional details reply.
     */
    StringBuilder laborInsBuilder, faultCodeSummary, remarksBuilder = new StringBuilder(), demandInsBuilder, partsSummary;
    /**
     * Results of the last part search. Index 0 is the "Select Part Details" prompt that
     * loadPartDetails inserts.
     */
    ArrayList<LabourPartDetails> labourPartDetails = new ArrayList<>();
    /**
     * Labour types from showLabourList. filterLabourTypes copies matching entries into
     * filteredLabourTypes for the popup.
     */
    ArrayList<LDTLType> ldtlTypes = new ArrayList<>();
    /**
     * Rows shown in the parts and labour lists. The fromServer, isExisting, isAdded, isDeleted and
     * IsApproved fields on each row decide ordering, totals and what gets sent.
     */
    List<CommonListItems> partItems = new ArrayList<>(), labourItems = new ArrayList<>();
    /**
     * Labour rows with isAdded 1 that were removed in onPartAction. submitApproval moves those
     * still marked fromServer back into labourItems.
     */
    List<CommonListItems> deletedAddedItems = new ArrayList<>();
    /**
     * Part rows removed in onPartAction. submitApproval moves those still marked fromServer back
     * into partItems so they are sent with isDeleted 1.
     */
    List<CommonListItems> extraItems = new ArrayList<>();
    /**
     * Gets one empty item per labour type in showLabourList.
     */
    List<CommonListItems> labourPopupItems = new ArrayList<>();
    boolean isUploading;
    /**
     * Media slots shown in the inspection list. MediaActionTask replaces this list with a new one,
     * and results from other activities replace it through Gson.
     */
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    /**
     * Slot being filled by the camera, gallery or video capture. It is set in onMediaClicked and
     * written back at selectedIndex.
     */
    private OcasMediaModel currentMedia;
    private OcasMediaAdapter mediaAdapter;
    /**
     * Revised labour estimate from the additional details reply. updateTotals uses it for the
     * revised labour field while findingsChanged is false.
     */
    String revisedLabourAmount = "";
    /**
     * The two estimate labour and spares amounts and the two approved parts costs come from the
     * open details reply. updateTotals rounds each one and adds them in pairs for the estimate
     * views.
     */
    String estimateLabourAmount;
    String estimateSparesAmount;
    String revisedAmountText;
    String approvedPartsCostA, approvedPartsCostB;
    /**
     * These flags start as "N".
     * "N" until set otherwise; sent as the EW flag.
     */
    String approvalFlag = "N";
    /**
     * Becomes "Y", together with aedtValue, when the vehicle details carry an AEDT value. Both are
     * sent as the MCP flag and package.
     */
    String aedtFlag = "N";
    String aedtValue = "";
    /**
     * Warranty type from the vehicle details. When it is non-empty, approvalFlag becomes "Y".
     */
    String ewType = "";
    /**
     * Listens for "ToActivity" broadcasts with a videoPath or an Error extra. It collects distinct
     * video paths and, when their count equals videoCount, finishes the progress, deletes the
     * files in mediaPaths and submits the approval.
     */
    private BroadcastReceiver activityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("videoPath");
            String error = intent.getStringExtra("Error");
            Log.d("VideoPath", "" + path);
            // A merge error resets the upload state only while the progress dialog is still up, so
            // an error arriving after dismissal or during finishing changes nothing.
            if (error != null && error.equalsIgnoreCase("ErrorMergingFiles")) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                    uploadedVideoPaths.clear();
                    mediaPaths.clear();
                    ServiceTask.count = 0;
                    isUploading = false;
                    if (retryPending) {
                        retryPending = false;
                        showVideoUploadError(approvalStatus);
                    }
                }
            } else {
                if (path != null) {
                    // Repeated broadcasts for the same path are ignored, so one video reported
                    // twice cannot make the count reach videoCount early.
                    if (!uploadedVideoPaths.contains(path))
                        uploadedVideoPaths.add(path);
                    // With videoCount 2, the first distinct path is only recorded and the second
                    // triggers the finish steps below. The finish also needs the progress dialog
                    // to be showing.
                    if (uploadedVideoPaths.size() == videoCount) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            try {
                                progressDialog.setProgress(progressDialog.getMax());
                                progressDialog.dismiss();
                                isSaved = false;
                                // Local media files listed in mediaPaths are deleted after upload.
                                // Failures are caught so submission still goes ahead.
                                for (int i = 0; i < mediaPaths.size(); i++) {
                                    File mediaFile = new File(mediaPaths.get(i));
                                    if (mediaFile.exists()) {
                                        mediaFile.delete();
                                        Log.e("DeletedFile", mediaPaths.get(i));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The shared ServiceTask counter is reset before submitting, so the
                            // next upload round starts from zero.
                            ServiceTask.count = 0;
                            submitApproval(approvalStatus);
                        }
                    }
                }
            }
        }
    };
    /**
     * Listens for "ToActivityForProgressUpload" broadcasts. It moves the progress dialog forward
     * one step for each one and uses the same merge error reset as activityReceiver.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Progress", "" + intent.getIntExtra("uploadCount", 0));
            String error = intent.getStringExtra("Error");
            if (error != null && error.equalsIgnoreCase("ErrorMergingFiles")) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                    uploadedVideoPaths.clear();
                    mediaPaths.clear();
                    ServiceTask.count = 0;
                    isUploading = false;
                    if (retryPending) {
                        retryPending = false;
                        showVideoUploadError(approvalStatus);
                    }
                }
            } else {
                // Each non-error broadcast adds exactly one step. The uploadCount extra is only
                // logged, so the bar depends on how many broadcasts arrive.
                if (!isFinishing())
                    progressDialog.setProgress(progressDialog.getProgress() + 1);
            }
        }
    };
    /**
     * Labour types matching the current search text. onLabourTypeClicked indexes into this list
     * with the popup's row position.
     */
    ArrayList<LDTLType> filteredLabourTypes = new ArrayList<>();
    // Shows the suggestion popup and filters it by the typed text, unless the text was just set by a selection
    Runnable popupRunnable = new Runnable() {
        @Override
        public void run() {
            if (!itemSelected) {
                // The popup is shown only for non-blank text. Whitespace-only input still filters
                // but leaves the popup closed.
                if (popupWindow != null && !popupWindow.isShowing() && customerNoteField.getText().toString().trim().length() > 0) {
                    popupWindow.showAsDropDown(customerNoteField);
                }
                filterLabourTypes(customerNoteField.getText().toString());
            } else
                itemSelected = false;
        }
    };
    /**
     * Handles the upload and download actions registered in registerUploadReceiver. It drives the
     * overlay, shows error dialogs, opens a downloaded job card, and resubmits after a media
     * upload completes.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "message_download_started":
                        mainLayout.setVisibility(View.VISIBLE);
                        uploadingLayout.setVisibility(View.VISIBLE);
                        progressText.setText("Downloading Files...");
                        break;
                    case "message_download_error":
                        mainLayout.setVisibility(View.GONE);
                        Log.e(className, "" + intent.getStringExtra("errorMessage"));

                        try {
                            Dialog dialog = new SingleMessageDialog(CustomerApproval.this, intent.getStringExtra("errorMessage"), "M TAB");
                            if (dialog.getWindow() != null)
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "message_download_complete":
                        mainLayout.setVisibility(View.GONE);
                        Log.e(className, intent.getStringExtra("filePath"));
                        // The path is kept so a later tap on the print button opens this file
                        // directly instead of downloading again.
                        downloadedFilePath = intent.getStringExtra("filePath");
                        startActivity(new Intent(CustomerApproval.this, ViewJobCardActivity.class)
                                .putExtra("localFilePath", downloadedFilePath).putExtra("jobCardNo", jobCardNo));
                        break;
                    case "message_upload_started":
                        mainLayout.setVisibility(View.VISIBLE);
                        uploadingLayout.setVisibility(View.VISIBLE);
                        progressText.setText("Uploading Media...");
                        break;
                    case "message_progress": {
                        // mTotal becomes the donut's maximum and progress its value. With progress
                        // 3 and mTotal 7 the label reads "Uploading (3/7)".
                        int progress = intent.getIntExtra("progress", 0);
                        int max = intent.getIntExtra("mTotal", 0);
                        donutProgress.setMax(max);
                        donutProgress.setProgress(progress);
                        progressText.setText(String.format(Locale.getDefault(), "Uploading (%d/%d)", progress, max));
                    }
                    break;
                    case "message_upload_error": {
                        mainLayout.setVisibility(View.GONE);
                        Log.e(className, intent.getStringExtra("errorMessage"));
                        Dialog dialog = new SingleMessageDialog(CustomerApproval.this, intent.getStringExtra("errorMessage"), "M TAB");
                        if (dialog.getWindow() != null)
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
                    case "message_upload_complete":
                        mainLayout.setVisibility(View.GONE);
                        Log.e(className, "" + intent.getStringExtra("mediaPath"));
                        Log.e(className, "" + intent.getStringExtra("mediaId"));
                        String mediaPath = intent.getStringExtra("mediaPath");
                        // The completed upload is matched to its slot by mediaId, ignoring case.
                        // Its server path goes into both path fields and its name is taken from
                        // the last slash on, slash included, so "/a/b/c.jpg" gives "/c.jpg". Each
                        // completion broadcast that carries a path then calls submitApproval.
                        if (mediaPath != null) {
                            for (OcasMediaModel model : mediaList) {
                                if (intent.getStringExtra("mediaId").equalsIgnoreCase(model.getMediaId())) {
                                    model.setMediaPath(mediaPath);
                                    model.setFullMediaPath(mediaPath);
                                    model.setFileName(mediaPath.substring(mediaPath.lastIndexOf("/")));
                                    break;
                                }
                            }
                            submitApproval(approvalStatus);
                        }
                        break;
                }
            }
        }
    };
    // Keeps the parent from intercepting touch events while this view is pressed
    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener touchListener = (view, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event is forwarded to the view and true is returned, so the list still scrolls and
        // handles its own clicks while this listener consumes the event.
        view.onTouchEvent(event);
        return true;
    };
    /**
     * Date picker callback for the revised date. It accepts the picked date only if the promised
     * date is not after it, and otherwise shows an alert and leaves the field unchanged.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePickerObject,
                              int year, int month, int day) {
            // Acts only when the picker is visible.
            if (datePickerObject.isShown()) {
                calendarYear = year;
                calendarMonth = month;
                calendarDay = day;
                // addButton appears when the picked date text differs from the current revised
                // text.
                if (!(checkInDateEdit.getText().toString())
                        .equalsIgnoreCase(calendarDay + "-" + ValidationUtil.getMonthOfYear(calendarMonth) + "-" + calendarYear)) {
                    addButton.setVisibility(View.VISIBLE);
                }

                // The date is built as day-month-year with the month text from ValidationUtil and
                // compared through isDateBefore. With promised 10-Jan-24, picking 9 January shows
                // the alert and picking 10 January is accepted, because equal dates pass. If the
                // texts cannot be parsed, isDateBefore returns true and the date is accepted.
                String revisedDate = calendarDay + "-" + ValidationUtil.getMonthOfYear(calendarMonth) + "-" + calendarYear;
                String promisedString = checkInDatePEdit.getText().toString();
                if (isDateBefore(promisedString, revisedDate)) {
                    checkInDateEdit.setText(calendarDay + "-" + ValidationUtil.getMonthOfYear(calendarMonth) + "-" + calendarYear);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(CustomerApproval.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Revised Date should not be less than Promised Date");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialogInterface, i) -> dialogInterface.dismiss());
                    alertDialog.show();
                }
            }
        }
    };
    private int calendarYear;
    private int calendarMonth;
    private int calendarHour;
    /**
     * Time picker callback for the revised time. It writes hour:minute into checkInTimeEdit
     * without any check against the promised time.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timerPickerObject,
                              int hour, int minute) {

            calendarHour = hour;
            calendarMinute = minute;
            // Minutes below 10 get a leading zero and hours never do, so 9 h 5 m shows as "9:05"
            // and 14 h 30 m as "14:30".
            if (calendarMinute < 10) {

                checkInTimeEdit.setText(calendarHour + ":0" + calendarMinute);
            } else {

                checkInTimeEdit.setText(calendarHour + ":" + calendarMinute);
            }


        }
    };

    /**
     * Set by createMediaFile just before a capture starts. onActivityResult reads it for both
     * photo and video results.
     */
    String mediaFilePath;
    /**
     * Dealer remark text as shown after handleApprovalResponse, kept as a snapshot of remarksView.
     */
    String dealerRemarks = null;
    String jobCardStatusText = "";
    String jobCardType = "";
    String dealerAddress = "";
    TextView viewBtn;
    RecyclerView recyclerView;
    boolean draftMode;
    boolean saveMode;
    /**
     * Set by the remarks dialog's text watcher when the text differs from the remark it opened
     * with, ignoring case.
     */
    boolean remarksChanged;
    boolean submitMode;
    String dealerCode;
    String locationType;
    RelativeLayout addExtraLabourPartLayout;
    RelativeLayout addPartLayout;
    String homeUrl = "";
    List<String> partNames = new ArrayList<>();
    String insCusId = "";
    public static ArrayList<RecallCQCarImage> recallImages = new ArrayList<>();
    String selectedOption;
    String initialDateTime = "";
    String serviceAdvisorId = "";

    private int currentPosition;
    String serviceAdvisorName;
    TextView labelView;
    /**
     * Any true flag makes back, logout, dashboard and info-screen navigation show showChangeAlert
     * instead of leaving.
     */
    boolean mediaChanged, estimateChanged, findingsChanged, hasPendingDemand;
    /**
     * Non-empty while a fragment added here (gallery, estimate or preview) is on top.
     * onBackPressed then clears it and lets the system pop that fragment.
     */
    String currentFragmentTag = "";
    Spinner partSearchSpinner;
    String currentValue;
    String inputText = "";

    /**
     * doOnSubscribe hook for saveFinalData. The disposable is ignored and the shared dialog is
     * shown. The throws clause fits the Rx lambda that calls it.
     */
    private void showProgressDialog(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * Asks whether to submit before leaving. NO goes to MainActivity and drops unsent changes. YES
     * clicks the submit button, which runs the normal submit checks and dialogs. The wording names
     * the SA or the customer according to customerMode.
     */
    private void showChangeAlert() {
        Log.i("MESSAGE:::::", "ChangeAlert");
        AlertDialog alertDialog = new AlertDialog.Builder(CustomerApproval.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(customerMode ? "Your recent changes are not Submitted to SA, do you want to Submit to SA?" : "Your recent changes are not Submitted to Customer, do you want to Submit to Customer?");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", (dialogInterface, i) -> onHomeConfirmed(dialogInterface, i));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", (dialogInterface, i) -> onSubmitConfirmed(dialogInterface, i));
        alertDialog.show();
    }

    /**
     * Completion hook for fetchOpenDetails.
     */
    private void hideProgressDialog() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Error hook for fetchOpenDetails.
     */
    private void hideProgressOnError(Throwable t) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Completion hook for saveFinalData.
     */
    private void dismissProgressDialog() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * The first tab gets the selected background and white text and the other five get the plain
     * style. Callers pass the tapped tab first, followed by the rest in any order.
     */
    private void highlightTab(TextView tab1, TextView tab2, TextView tab3, TextView tab4, TextView tab5, TextView tab6) {
        tab1.setBackgroundResource(R.drawable.selected_button_bg);
        tab1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tab2.setBackgroundResource(R.drawable.signing_pad_bg);
        tab2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        tab3.setBackgroundResource(R.drawable.signing_pad_bg);
        tab3.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        tab4.setBackgroundResource(R.drawable.signing_pad_bg);
        tab4.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        tab5.setBackgroundResource(R.drawable.signing_pad_bg);
        tab5.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        tab6.setBackgroundResource(R.drawable.signing_pad_bg);
        tab6.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
    }

    /**
     * Maps the chooser's answer to openMediaCapture. Item 0 means camera: type 1 (photo) when
     * firstMethod is true, type 2 (video) otherwise. Any other item opens the gallery (type 3)
     * filtered to file type 1 or 3 by the same flag.
     */
    private void showSelectFromDialog(boolean firstMethod) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CustomerApproval.this);
        builder.setTitle("Select From")
                .setItems(R.array.select_from_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (firstMethod) {
                                openMediaCapture(1, 1);
                            } else {
                                openMediaCapture(2, 3);
                            }
                        } else {
                            if (firstMethod) {
                                openMediaCapture(3, 1);
                            } else {
                                openMediaCapture(3, 3);
                            }
                        }
                    }
                });
        builder.show();
    }

    /**
     * Error consumer for fetchOpenDetails. It logs only when the throwable has a message.
     */
    private void logError(Throwable t) throws Exception {
        if (t.getMessage() != null)
            Log.e(className, t.getMessage());
    }

    /**
     * Error hook for fetchAdditionalDetails and saveFinalData.
     */
    private void dismissProgressOnError(Throwable t) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Called first in onCreate, so recall lists stored in preferences by an earlier job card are
     * emptied before this card's media refill them.
     */
    private void clearRecallLists() {
        carImages.clear();
        recallAfterImages.clear();
        prefHelper.setCQMaster("recallbeforesumbitlist", carImages);
        prefHelper.setCQMaster("recallafterlist", recallAfterImages);
    }

    /**
     * Reads the whole file into an array sized from its length, so the length must fit in an int.
     * If the first read returns less, the loop keeps reading until the array is full. On an
     * IOException the array is returned as far as it was filled, with zeros after that, and the
     * stream is closed in finally either way.
     */
    private byte[] readFileBytes(File file) {
        FileInputStream fis = null;

        byte[] data = new byte[(int) file.length()];
        byte[] b = new byte[data.length];

        try {
            fis = new FileInputStream(file);
            int rcount = fis.read(data, 0, data.length);
            // Keep reading until the whole file is in the buffer
            if (rcount < data.length) {
                int cnt = 0;
                while ((data.length - rcount) > 0) {
                    cnt = fis.read(b, 0, data.length - rcount);
                    System.arraycopy(b, 0, data, rcount, cnt);
                    rcount += cnt;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * Success callback of requestJcPdf, typed to return Unit for the Kotlin view model. It stores
     * the returned string as the file path, closes the dialog and starts the download.
     */
    private Unit dismissWithMessage(String notes) {
        errorMessage = notes;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startFileDownload();
        return Unit.INSTANCE;
    }


    /**
     * Acts only on code 200. A non-success result shows the server message in an alert, and any
     * other code is ignored without notice.
     */
    private void handleRecallResponse(RecallFinalDataResponse response) throws Exception {
        if (response.getCode() == 200) {
            if (response.getResult().equalsIgnoreCase("success")) {
                Log.e("Success", "success");
            } else {
                showOkAlert(response.getMessage());
            }
        }
    }


    /**
     * Creates a uniquely named temp file for a capture: type 1 is a .jpg in the app's Pictures
     * folder, type 2 an .mp4 in Movies, and any other type returns null. createTempFile adds
     * random digits between the timestamped prefix and the extension. The path is kept in
     * mediaFilePath for onActivityResult.
     */
    private File createMediaFile(int mediaType) throws IOException {
        File storageDir;
        String extension;
        String prefix;
        if (mediaType == 1) {
            prefix = "PHOTO_" + System.currentTimeMillis();
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            extension = ".jpg";
        } else if (mediaType == 2) {
            prefix = "VIDEO_" + System.currentTimeMillis();
            storageDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            extension = ".mp4";
        } else {
            return null;
        }
        File file = File.createTempFile(prefix, extension, storageDir);

        mediaFilePath = file.getAbsolutePath();
        Log.e("MediaPath", mediaFilePath);
        return file;
    }


    /**
     * Builds one SaveJCDetailsRequest in which every field is encrypted with AESencrp, covering
     * parts, labour, media, recall images and demand rows. It is sent through MyAsyncTask (code
     * 203) when there is no local image, and otherwise through NetworkCallForMediaUpdate, whose
     * reply goes to handleSubmitResponse. Any exception is printed and nothing is sent.
     */
    private void submitApproval(String approval) {

        try {

            // The promised date sent is the revised date and time fields joined by a space, e.g.
            // "12-Jan-24 10:30".
            String date = checkInDateEdit.getText().toString() + " " + checkInTimeEdit.getText().toString();

            String serviceAdvisorID = "";
            String floorManagerId = "";
            // The current user id goes into only one of the two id fields: the floor manager id in
            // customer mode, the service advisor id otherwise. The other is sent as an encrypted
            // empty string.
            if (customerMode) {
                floorManagerId = userIdView.getText().toString();
            } else {
                serviceAdvisorID = userIdView.getText().toString();
            }
            AESencrp aesencrp = new AESencrp();
            /*
             * Send updated details in this Single JsoN
             * */
            SaveJCDetailsRequest request = new SaveJCDetailsRequest();
            request.setJobCardNo(aesencrp.encrypt(jobCardNo));
            request.setApprovalStatus(aesencrp.encrypt(approval));
            request.setFloorManagerId(aesencrp.encrypt(floorManagerId));
            request.setServiceAdvisorId(aesencrp.encrypt(serviceAdvisorID));
            request.setRemarks(aesencrp.encrypt(remarksView.getText().toString().trim()));
            request.setCustomerName(aesencrp.encrypt(existingJobCard.getCN()));
            // Outside production the customerMobile and customerEmail fields are overwritten with
            // fixed recipient lists before encryption, and handleSubmitResponse later shows the
            // email value.
            if (Constants.isProd) {

                request.setCustomerMobile(aesencrp.encrypt(existingJobCard.getCONTNUM()));
                request.setCustomerEmailId(aesencrp.encrypt(customerEmail));
            } else {

                customerMobile = "9000000001,9000000002";
                request.setCustomerMobile(aesencrp.encrypt(customerMobile));
                customerEmail = "qa.user1@mail.example, qa.user2@mail.example, qa.user3@mail.example, qa.user4@mail.example, qa.user5@mail.example, qa.user6@mail.example, qa.user7@mail.example";
                request.setCustomerEmailId(aesencrp.encrypt(customerEmail));
            }
            request.setParentGroup(aesencrp.encrypt(parentGroup));
            request.setDealerMapCd(aesencrp.encrypt(dealerMapCode));
            request.setLocCd(aesencrp.encrypt(locationCode));
            request.setJcModule(aesencrp.encrypt("O"));
            request.setCompFa(aesencrp.encrypt(cfaCode));
            request.setModel(aesencrp.encrypt(existingJobCard.getMDL()));
            request.setRegNo(aesencrp.encrypt(customerStatus));
            request.setSaEmpCd(aesencrp.encrypt(saAdvisor));
            String partsPrice = approvedAmountField.getText().toString();
            String labourPrice = labourCostEditText.getText().toString();

            // Everything up to and including the rupee symbol is dropped, so "₹ 1,200.00" becomes
            // "1,200.00". Commas are kept in the value sent.
            String pricePrefix = getString(in.mtab.android.marutisuzuki.R.string.rupee_symbol);
            if (partsPrice.contains(pricePrefix)) {
                int index = partsPrice.indexOf(pricePrefix);
                String split = partsPrice.substring(index + 1);
                partsPrice = split.trim();
            }

            if (labourPrice.contains(pricePrefix)) {
                int index = labourPrice.indexOf(pricePrefix);
                String split = labourPrice.substring(index + 1);
                labourPrice = split.trim();
            }

            request.setRevisedPartsEst(aesencrp.encrypt(partsPrice));
            request.setRevisedLabourEst(aesencrp.encrypt(labourPrice));
            request.setPromisedDate(aesencrp.encrypt(date));
            /*
             * For adding Added parts from Userside to main part Item List;
             * */
            for (int i = 0; i < extraItems.size(); i++) {
                if (extraItems.get(i).fromServer) {
                    extraItems.get(i).fromServer = false;
                    partItems.add(extraItems.get(i));
                }
            }

            ArrayList<PartDetails> partsDetailsList = new ArrayList<>();

            // Only rows whose fromServer flag is false are sent. Rows loaded in fillJobCardDetails
            // and handleApprovalResponse set it to true, so they are skipped unless the loop above
            // moved them back in.
            for (int i = 0; i < partItems.size(); i++) {
                if (!partItems.get(i).fromServer) {
                    PartDetails partDetails = new PartDetails();
                    partDetails.setPartNumber(aesencrp.encrypt(partItems.get(i).code));
                    partDetails.setPartDescription(aesencrp.encrypt(partItems.get(i).displayname));
                    partDetails.setQuantity(aesencrp.encrypt(partItems.get(i).quantity));
                    partDetails.setMRP(aesencrp.encrypt(partItems.get(i).rate));
                    partDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(partItems.get(i).isDeleted)));
                    partDetails.setPartId(aesencrp.encrypt(partItems.get(i).id));
                    // isExisting 0 is sent as IsAdditional "1" and any other value as "0". A part
                    // added through the quantity dialog, which never sets isExisting, is sent
                    // according to that field's default.
                    if (partItems.get(i).isExisting == 0) {
                        partDetails.setIsAdditional(aesencrp.encrypt(String.valueOf(1)));
                    } else {
                        partDetails.setIsAdditional(aesencrp.encrypt(String.valueOf(0)));
                    }

                    partsDetailsList.add(partDetails);
                }
            }
            request.setPartsDetails(partsDetailsList);
            /*
             * Move pending labour items into the main labour list
             * */
            for (int i = 0; i < deletedAddedItems.size(); i++) {
                if (deletedAddedItems.get(i).fromServer) {
                    deletedAddedItems.get(i).fromServer = false;
                    labourItems.add(deletedAddedItems.get(i));
                }
            }
            ArrayList<LabourDetails> labourDetailsList = new ArrayList<>();


            // Unlike parts, every labour row is sent whatever its fromServer flag, including
            // original rows and deleted ones.
            for (int i = 0; i < labourItems.size(); i++) {
                LabourDetails labourDetails = new LabourDetails();
                labourDetails.setLabourCode(aesencrp.encrypt(labourItems.get(i).code));
                labourDetails.setLabourDescription(aesencrp.encrypt(labourItems.get(i).displayname));
                labourDetails.setAmount(aesencrp.encrypt(labourItems.get(i).price));
                labourDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(labourItems.get(i).isDeleted)));
                labourDetails.setLabourId(aesencrp.encrypt(labourItems.get(i).id));
                if (labourItems.get(i).isExisting == 0) {
                    labourDetails.setIsAdditional(aesencrp.encrypt(String.valueOf(1)));
                } else {
                    labourDetails.setIsAdditional(aesencrp.encrypt(String.valueOf(0)));
                }
                labourDetailsList.add(labourDetails);
            }
            request.setLabourDetails(labourDetailsList);
            /*
             * Save Media
             * */
            ArrayList<MediaDetails> mediaDetailsList = new ArrayList<>();
            boolean hasImage = false;
            // Video slots (isType 3) are sent by server path. Other slots are skipped when they
            // have no path. CMS-hosted slots are sent only if shown to the customer or deleted,
            // and local files are sent as Base64 and set hasImage.
            for (int i = 0; i < mediaList.size(); i++) {

                OcasMediaModel media = mediaList.get(i);

                if (media.getIsType() == 3) {

                    MediaDetails mediaDetails;
                    /*
                     * Add Server Media in list as such
                     * */
                    mediaDetails = new MediaDetails();
                    mediaDetails.setMediaId(aesencrp.encrypt(media.getMediaId()));
                    // The file name sent is "Video$$$$" plus the last path segment.
                    // handleApprovalResponse cuts stored names at the first "$" when reading them
                    // back.
                    mediaDetails.setFileName(aesencrp.encrypt("Video$$$$" + lastPathSegment(media.getFileName())));
                    mediaDetails.setDisplayOrder(aesencrp.encrypt(String.valueOf(media.getDisplayOrder())));
                    mediaDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(media.getIsDeleted())));
                    mediaDetails.setIsShowCust(aesencrp.encrypt(String.valueOf(media.getIsShowCust())));
                    mediaDetails.setServerFilePath(aesencrp.encrypt(media.getFullMediaPath()));
                    mediaDetails.setMediaFilePath(aesencrp.encrypt(media.getFullMediaPath()));
                    mediaDetails.setMediaType(aesencrp.encrypt(media.getMediaType()));
                    mediaDetailsList.add(mediaDetails);


                } else {
                    if (TextUtils.isEmpty(media.getFullMediaPath())) {
                        continue;
                    } else if (media.getFullMediaPath().contains(Constants.CMS_Path)){
                        // Media already on the CMS is only sent when shown to the customer or deleted
                        if(media.getIsShowCust()==1 || media.getIsDeleted()==1){
                            MediaDetails mediaDetails;
                                    mediaDetails = new MediaDetails();
                                    mediaDetails.setMediaId(aesencrp.encrypt(media.getMediaId()));
                                    mediaDetails.setMediaBase64String(getBase64FromPath(media.getFullMediaPath()));
                                    // Name format is slot name, "$$$$", then file name, e.g.
                                    // "Front$$$$PHOTO_123.jpg". On reload handleApprovalResponse
                                    // keeps only "Front".
                                    mediaDetails.setFileName(aesencrp.encrypt(media.getFileName() + "$$$$" + lastPathSegment(media.getFullMediaPath())));
                                    mediaDetails.setDisplayOrder(aesencrp.encrypt(String.valueOf(media.getDisplayOrder())));
                                    mediaDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(media.getIsDeleted())));
                                    mediaDetails.setIsShowCust(aesencrp.encrypt(String.valueOf(media.getIsShowCust())));
                                    mediaDetails.setMediaType(aesencrp.encrypt(media.getMediaType()));
                                    mediaDetailsList.add(mediaDetails);
                        }



                    }else {
                        MediaDetails mediaDetails;
                        /*
                         * Local media is sent as Base64
                         * */
                        mediaDetails = new MediaDetails();
                        mediaDetails.setMediaId(aesencrp.encrypt(media.getMediaId()));
                        mediaDetails.setMediaBase64String(getBase64FromPath(media.getFullMediaPath()));
                        mediaDetails.setFileName(aesencrp.encrypt(media.getFileName() + "$$$$" + lastPathSegment(media.getFullMediaPath())));
                        mediaDetails.setDisplayOrder(aesencrp.encrypt(String.valueOf(media.getDisplayOrder())));
                        mediaDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(media.getIsDeleted())));
                        mediaDetails.setIsShowCust(aesencrp.encrypt(String.valueOf(media.getIsShowCust())));
                        mediaDetails.setMediaType(aesencrp.encrypt(media.getMediaType()));
                        mediaDetailsList.add(mediaDetails);

                        // Only local, non-video files set hasImage, and this decides which sender
                        // is used below.
                        hasImage = true;
                    }


                }
            }


            // Recall-after images are read back from preferences, which also replaces the static
            // recallCarImages list. Thumbs containing "http" are sent as server paths and the rest
            // as Base64. The media type is "RecallAfter-" plus a 1-based index, so the first entry
            // is "RecallAfter-1". Any failure here is caught so the request is still sent without
            // them.
            try {
                if (prefHelper.getCQMaster("recallafterlist") != null) {
                    recallCarImages = prefHelper.getCQMaster("recallafterlist");
                    for (int r = 0; r < recallCarImages.size(); r++) {
                        MediaDetails mediaDetails = new MediaDetails();
                        mediaDetails.setMediaId(aesencrp.encrypt(recallCarImages.get(r).getMediaId()));
                        String image = recallCarImages.get(r).getThumb();
                        if (image.contains("http")) {
                            mediaDetails.setServerFilePath(aesencrp.encrypt(image));
                        } else {
                            mediaDetails.setMediaBase64String(getBase64FromPath(image));
                        }

                        mediaDetails.setFileName(aesencrp.encrypt(recallCarImages.get(r).getFilename()));
                        mediaDetails.setDisplayOrder(aesencrp.encrypt(String.valueOf(recallCarImages.get(r).getDisplayno())));
                        mediaDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(0)));
                        mediaDetails.setIsShowCust(aesencrp.encrypt(String.valueOf(0)));
                        mediaDetails.setMediaType(aesencrp.encrypt("RecallAfter-" + (r + 1)));

                        mediaDetailsList.add(mediaDetails);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            request.setMediaDetails(mediaDetailsList);

            ArrayList<DemandDetails> demandDetails = new ArrayList<>();
            // Demand rows are numbered from 1 in list order.
            for (int i = 0; i < demandRepairList.size(); i++) {
                DemandDetails demandDetails1 = new DemandDetails();
                demandDetails1.setSno(aesencrp.encrypt(String.valueOf(i + 1)));
                demandDetails1.setDemandCode(aesencrp.encrypt(demandRepairList.get(i).getDC()));
                demandDetails1.setDescription(aesencrp.encrypt(demandRepairList.get(i).getDD()));
                demandDetails1.setCustomerVoice(aesencrp.encrypt(demandRepairList.get(i).getPRBN()));

                demandDetails.add(demandDetails1);
            }
            request.setDemandPartsDetails(demandDetails);
            request.setUpdatedBy(aesencrp.encrypt(userIdView.getText().toString().trim()));
            request.setEwFlag(aesencrp.encrypt(approvalFlag));
            request.setEwType(aesencrp.encrypt(ewType));
            request.setMcpFlag(aesencrp.encrypt(aedtFlag));
            request.setMcpPkg(aesencrp.encrypt(aedtValue));
            request.setVin(aesencrp.encrypt(vehicleInfo));
            request.setDealerCode(aesencrp.encrypt(prefs.getString("dealerCode", "")));
            request.setDealerRegion(aesencrp.encrypt(prefs.getString("region", "")));
            request.setDealerZone(aesencrp.encrypt(prefs.getString("zone", "")));
            request.setDealerName(aesencrp.encrypt(prefs.getString("dealer", "")));
            request.setDealerRegionCode(aesencrp.encrypt(prefs.getString("regionCode", "")));
            request.setDealerZoneCode(aesencrp.encrypt(prefs.getString("zoneCode", "")));

            String version = Constants.versionName();
            request.setVersionUsed(aesencrp.encrypt("MTAB - " + version));
            request.setIsRecall(aesencrp.encrypt(isRecall));
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String AddJson = gson.toJson(request);
            Log.e("CompleteJson", AddJson);

            Log.e("RECALLSUBMIT ", isRecall);

            /*
             * Upload multiMedia For Job Card Approval Request
             * */
            int mediaCount = countMediaWithPath();
            // Without a local image, or with no slot holding a path, the JSON goes through
            // MyAsyncTask. Otherwise NetworkCallForMediaUpdate gets the count of slots with paths
            // and passes its reply to handlePartSelection.
            if (!hasImage || mediaCount <= 0) {

                MyAsyncTask myAsyncTask = new MyAsyncTask(CustomerApproval.this, "/Sync/SaveJCDetails", AddJson, 203);
                myAsyncTask.execute();

            } else {
                new NetworkCallForMediaUpdate(CustomerApproval.this, AddJson, mediaCount, result -> {
                    handlePartSelection(result);
                }).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Error callback of requestJcPdf, typed to return Unit for the Kotlin view model. It only
     * closes the dialog.
     */
    private Unit dismissProgress(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        return Unit.INSTANCE;
    }

    /**
     * Error consumer for saveFinalData. String.valueOf turns a null message into "null" so the log
     * call never gets null.
     */
    private void logError2(Throwable errorBody) throws Exception {
        Log.e(className, String.valueOf(errorBody.getMessage()));
    }

    /**
     * Splits a "date time" string on whitespace into the revised date and time fields, e.g.
     * "12-Jan-24 10:30" gives "12-Jan-24" and "10:30". Null or empty input is ignored. Any other
     * input must contain at least two tokens.
     */
    private void populateStartTimes(String pickupTime) {
        if (pickupTime != null && !pickupTime.equals("")) {
            Log.e("time to convert ", pickupTime);
            StringTokenizer tokenizer = new StringTokenizer(pickupTime);
            String date = tokenizer.nextToken();
            String time = tokenizer.nextToken();
            checkInDateEdit.setText(date);
            checkInTimeEdit.setText(time);
        }
    }

    /**
     * doOnSubscribe hook for uploadMedia. It shows whichever progress dialog is current, which
     * during video upload is the one created in uploadVideosThenSubmit.
     */
    private void showLoading(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /**
     * SUBMIT handler of validateAndSubmit's same-date dialog. It sends the DMS update with
     * approvalStatus as validateAndSubmit just set it and passes the three counts through
     * unchanged.
     */
    private void onRetryConfirmed(int i, int sub, int flag, DialogInterface dialogInterface, int pos) {
        dialogInterface.dismiss();
        sendDmsUpdate(approvalStatus, i, sub, flag);
    }

    /**
     * Same split as populateStartTimes, but it fills the disabled P fields that validateAndSubmit
     * compares against the revised pair.
     */
    private void populateRevisedTimes(String promisedDate) {
        if (promisedDate != null && !promisedDate.equals("")) {
            Log.e("time to convert ", promisedDate);
            StringTokenizer tokenizer = new StringTokenizer(promisedDate);
            String date = tokenizer.nextToken();
            String time = tokenizer.nextToken();
            checkInDatePEdit.setText(date);
            checkInTimePEdit.setText(time);
        }
    }

    /**
     * Completion hook for uploadMedia.
     */
    private void hideLoading() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Blocking notice shown for BANDP job cards when the final inspection set is incomplete, both
     * after loading and after pressing submit.
     */
    private void showImagesRequiredDialog() {
        Dialog infoDialog = new SingleMessageDialog(this, "All 6 Final Inspection images are required.", "M TAB");
        if (infoDialog.getWindow() != null) {
            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.setCancelable(false);
        infoDialog.show();
    }

    /**
     * Confirm handler of the quantity dialog. Empty text counts as zero, and zero or less leaves
     * the dialog open with nothing added. For MRP 250 and quantity 2 the row gets price "500.0",
     * quantity "2.0" and rate "250.0". An empty id marks it as new. estimateChanged stops
     * updateTotals from replacing the revised parts total with the server value.
     */
    private void addPartFromDialog(EditText quantityField, LabourPartDetails part, Dialog popup, View view) {
        double qty = 0;
        if (!quantityField.getText().toString().trim().isEmpty()) {
            qty = Double.parseDouble(quantityField.getText().toString().trim());
        }
        if (qty > 0) {

            Log.e("Part Name", part.getNAME() + "--" + part.getMRP() + "--" + quantityField.getText().toString());
            CommonListItems item = new CommonListItems();
            item.displayname = part.getPD();
            item.price = String.valueOf(Double.parseDouble(part.getMRP()) * qty);
            item.quantity = String.valueOf(qty);
            item.rate = String.valueOf(Double.parseDouble(part.getMRP()));
            item.flag = true;
            item.code = part.getPN();
            item.id = "";
            partItems.add(item);
            PartSelectAdapter adapter = new PartSelectAdapter(CustomerApproval.this, partItems, true);
            partsListView.setAdapter(adapter);
            popup.dismiss();
            estimateChanged = true;
            updateTotals(partItems, true);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Error hook for uploadMedia.
     */
    private void hideLoadingOnError(Throwable errorBody) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Returns the text after the last '/', so "a/b/c.jpg" gives "c.jpg". Because split drops
     * trailing empty parts, "a/b/" gives "b". A null path is caught and gives "".
     */
    private String lastPathSegment(String path) {
        String fileName = "";
        try {
            String[] strings = path.split("/");
            fileName = strings[strings.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileName;
    }

    /**
     * Counts slots whose full media path is non-empty. Every slot must have a non-null path, and
     * the default slots use "".
     */
    private int countMediaWithPath() {

        int countMedia = 0;

        for (OcasMediaModel item : mediaList
        ) {
            if (!item.getFullMediaPath().isEmpty()) {
                countMedia++;
            }
        }
        return countMedia;
    }

    /**
     * On success the returned id is stored on the slot and UploadMediaService is started with the
     * job card number, that id and the local path. Progress and completion come back as broadcasts
     * handled by the receivers above. On failure the server message is shown and nothing is
     * uploaded.
     */
    private void onMediaIdReceived(OcasMediaModel currentMedia, JcMediaIDResponse response) throws Exception {
        if (response.getResult().equalsIgnoreCase("success")) {
            currentMedia.setMediaId(response.getMediaId());
            Intent mediaIntent = new Intent(CustomerApproval.this,
                    UploadMediaService.class);
            mediaIntent.putExtra("jobCardNumber", jobCardNo);
            mediaIntent.putExtra("mediaId", currentMedia.getMediaId());
            mediaIntent.putExtra("mediaPath", currentMedia.getFullMediaPath());

            startService(mediaIntent);
        } else {
            Dialog infoDialog = new SingleMessageDialog(this, response.getMessage(), "M TAB");
            if (infoDialog.getWindow() != null) {
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.setCancelable(false);
            infoDialog.show();
        }
    }

    /**
     * Sends the encrypted job card keys to the CMS client. The reply body goes to
     * handleApprovalResponse, which merges approval data into the lists already filled by
     * fillJobCardDetails.
     */
    @SuppressLint("CheckResult")
    private void fetchAdditionalDetails(JCAdditionalDetails additionalDetails) {

        ApiClients.getCmsRetrofitClient()
                .create(Post.class).
                getJCAdditionalDetails(additionalDetails)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showSaveProgress(disposable))
                .doOnComplete(() -> hideSaveProgress()).
                doOnError(errorBody -> dismissProgressOnError(errorBody))
                .subscribe(this::handleApprovalResponse, logError -> logError4(logError));
    }

    /**
     * Retry handler of the video upload error dialog. The string it passes on is the approval
     * status captured in showVideoUploadError, which uploadVideosThenSubmit hands to
     * submitApproval.
     */
    private void onRetryWithMessage(String message, DialogInterface dialogInterface, int pos) {
        dialogInterface.dismiss();
        uploadVideosThenSubmit(message);
    }

    /**
     * Loads the open job card with module "O", the current user and the stored dealer codes. The
     * reply fills the screen in fillJobCardDetails, and the shared dialog is shown for the
     * duration.
     */
    @SuppressLint("CheckResult")
    private void fetchOpenDetails() {

        ApiClients.getRetrofitClient()
                .create(Post.class).
                getJCOpenDetails("O", userIdView.getText().toString().trim(),
                        parentGroup, dealerMapCode, locationCode, cfaCode, jobCardNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(disposable -> showWaitDialog(disposable))
                .doOnComplete(() -> hideProgressDialog()).
                doOnError(errorBody -> hideProgressOnError(errorBody))
                .subscribe(this::fillJobCardDetails, logError -> logError(logError));
    }


    /**
     * Error consumer for uploadMedia. It logs only when the throwable has a message.
     */
    private void logError3(Throwable e) throws Exception {
        if(e.getMessage() != null){
            Log.e(className, e.getMessage());
        }
    }


    /**
     * Goes to MainActivity and finishes this screen only when the flag is true. With false the
     * user stays here.
     */
    private void navigateToHome(boolean totalPdf) {
        if(totalPdf){
            Intent intent = new Intent(CustomerApproval.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Counts photo slots (isType 1) that have a thumbnail by the first media type text they
     * contain, and writes the six tab labels. Videos are not counted. isDeleted is not checked, so
     * a CMS slot marked deleted but still holding its thumbnail still counts.
     */
    private void updateMediaCounts() {
        int ocasTotal = 0,standardWarranty = 0,scheme = 0,finalTypeCount = 0,counterMeasure = 0,goodwill = 0;
        for (OcasMediaModel media : mediaList) {
            if (media.getThumb() != null) {
                if (media.getIsType() == 1) {
                    if (media.getMediaType().contains("OCAS")) {
                        ocasTotal++;
                    } else if (media.getMediaType().contains("Final Inspection")) {
                        finalTypeCount++;
                    } else if (media.getMediaType().contains("Std. Wty")) {
                        standardWarranty++;
                    } else if (media.getMediaType().contains("Goodwill Wty")) {
                        goodwill++;
                    } else if (media.getMediaType().contains("Extended Wty")) {
                        scheme++;
                    } else if (media.getMediaType().contains("Additional")) {
                        counterMeasure++;
                    }
                }
            }
        }
        ocasPhotosButton.setText(getResources().getString(R.string.ocas_photos, ocasTotal));
        finalInspectionButton.setText(getResources().getString(R.string.final_inspection, finalTypeCount));
        stdWarrantyText.setText(getResources().getString(R.string.std_warranty, standardWarranty));
        goodwillButton.setText(getResources().getString(R.string.goodwill_warranty,goodwill));
        extWarrantyButton.setText(getResources().getString(R.string.extended_warranty,scheme));
        counterMeasureButton.setText(getResources().getString(R.string.counter_measure, counterMeasure));
    }


    /**
     * doOnSubscribe hook for fetchLabourDetails.
     */
    private void showLabourProgress(Disposable b) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }


    /**
     * Asks the CMS for a media id for this file's name. onMediaIdReceived then starts the upload
     * service for that id. Encryption failures are printed and no request is made.
     */
    @SuppressLint("CheckResult")
    private void uploadMedia(OcasMediaModel media) {
        AESencrp aeSencrp = new AESencrp();
        try {
            JcMediaIDRequest request = new JcMediaIDRequest();
            request.setJobCardNo(aeSencrp.encrypt(jobCardNo));
            request.setFileName(aeSencrp.encrypt(lastPathSegment(media.getFullMediaPath())));
            ApiClients.getCmsRetrofitClient().create(Post.class)
                    .startSaveJCMediaStream(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading(disposable))
                    .doOnComplete(() -> hideLoading())
                    .doOnError(throwable -> hideLoadingOnError(throwable))
                    .subscribe(response -> onMediaIdReceived(media, response),
                            processError -> logError3(processError));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * OK handler of showAlertMessage. The 500 ms delay runs navigation after the dialog has been
     * dismissed.
     */
    private void dismissAndNavigate(boolean totalPdf, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        new Handler().postDelayed(() -> {
            navigateToHome(totalPdf);
        }, 500);
    }


    /**
     * Loads the labour types for this registration and job card type. showLabourList builds the
     * labour search popup from the reply.
     */
    @SuppressLint("CheckResult")
    private void fetchLabourDetails() {
        ApiClients.getRetrofitClient().create(Post.class)
                .getNJCOLabourDetails(parentGroup, dealerMapCode, locationCode, customerStatus, jobCardType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLabourProgress(disposable))
                .doOnComplete(() -> hideLabourProgress())
                .doOnError(throwable -> hideLabourErrorProgress(throwable))
                .subscribe(this::showLabourList, processError -> logLabourError(processError));
    }

    /**
     * Completion hook for fetchLabourDetails.
     */
    private void hideLabourProgress() throws Exception {
        progressDialog.dismiss();
    }


    /**
     * Searches parts by the typed part number for the current user. loadPartDetails fills the
     * spinner and always closes the dialog in its finally block.
     */
    @SuppressLint("CheckResult")
    private void fetchNewPartDetails(String partCode) {
        ApiClients.getRetrofitClient().create(Post.class)
                .getNewPartDetails(userIdView.getText().toString().trim(), partCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showPartsProgress(disposable))
                .doOnComplete(() -> hidePartsProgress())
                .doOnError(throwable -> hidePartsErrorProgress(throwable))
                .subscribe(this::loadPartDetails, processError -> logPartsError(processError));

    }


    /**
     * Vehicle details load with no progress indicator. Errors are logged and the open details are
     * still fetched.
     */
    @SuppressLint("CheckResult")
    private void fetchVehicleDetails() {
        // On success applyVehicleDetails calls fetchOpenDetails itself, even when S is not "0", so
        // the open details load follows every outcome.
        ApiClients.getRetrofitClient().create(Post.class)
                .getCustomerVehicleDetail(userIdView.getText().toString().trim(), customerStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {})
                .doOnComplete(() -> {})
                .doOnError(throwable -> {})
                .subscribe(this::applyVehicleDetails, processError -> {
                    logVehicleError(processError);
                    fetchOpenDetails();
                });
    }


    /**
     * Error hook for fetchLabourDetails.
     */
    private void hideLabourErrorProgress(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }


    /**
     * Counts slots with a path as internal or customer-visible by isShowCust and returns
     * {internal, customer, total}. Two customer slots and three internal ones give {3, 2, 5},
     * which the submit dialog displays.
     */
    private int[] countMediaByVisibility() {
        int internalCount = 0,customerCount = 0;
        for (OcasMediaModel model : mediaList) {
            if (!TextUtils.isEmpty(model.getFullMediaPath())) {
                if (model.getIsShowCust() == 1) {
                    customerCount++;
                } else {
                    internalCount++;
                }
            }
        }
        return new int[]{internalCount, customerCount, customerCount + internalCount};
    }


    /**
     * Builds the PDF request from preference codes and from vehicle and fuel images named
     * "<registration>.jpg" under the registration folder. A missing image gives an empty path. If
     * encryption throws, the object is returned partly filled.
     */
    private JcPdf buildJcPdf() {
        String path = getSuzukiFolder(customerStatus);
        File vehicleImage = new File(path + "/jobcards/vehicle/vehicleImage", customerStatus + ".jpg");
        String vehicleImagePath = vehicleImage.exists() ? vehicleImage.getAbsolutePath() : "";
        File fuelImage = new File(path + "/jobcards/vehicle/fuelImage", customerStatus + ".jpg");
        String fuelImagePath = fuelImage.exists() ? fuelImage.getAbsolutePath() : "";
        AESencrp enc = new AESencrp();
        JcPdf jcPdf = new JcPdf();
        try {
            jcPdf.setUserID(enc.encrypt(prefs.getString("user_id", "")));
            jcPdf.setJobCardNo(enc.encrypt(jobCardNo));
            jcPdf.setJcModule(enc.encrypt("O"));
            jcPdf.setParentGroup(enc.encrypt(prefs.getString("parentGroup", "")));
            jcPdf.setDealerMapCd(enc.encrypt(prefs.getString("dealerMapCode", "")));
            jcPdf.setLocCd(enc.encrypt(prefs.getString("locationCode", "")));
            jcPdf.setCompFa(enc.encrypt(prefs.getString("CFA", "")));
            jcPdf.setRegNo(enc.encrypt(customerStatus));
            jcPdf.setFuelIndicatorBase64String(getBase64FromPath(fuelImagePath));
            jcPdf.setScrachBase64String(getBase64FromPath(vehicleImagePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jcPdf;
    }

    /**
     * Error consumer for fetchLabourDetails. It logs only when the throwable has a message.
     */
    private void logLabourError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(className, throwable.getMessage());
        }
    }


    /**
     * Type 1 takes a photo, type 2 records a video and type 3 opens the in-app gallery filtered by
     * fileType. The request code equals the type, so onActivityResult's branches 1 and 2 match. If
     * the temp file cannot be created, nothing starts.
     */
    private void openMediaCapture(int type, int fileType) {
        Intent intent = null;
        if (type == 1) {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File photoFile = null;
            try {
                photoFile = createMediaFile(type);
            } catch (IOException ex) {
                Log.d("mylog", "Exception while creating file: " + ex.toString());
            }
            if (photoFile != null) {
                // API 19 and below get a plain file URI. Newer versions get a FileProvider content
                // URI under the app's authority.
                if (Build.VERSION.SDK_INT <= 19) {
                    cameraImageUri = Uri.fromFile(photoFile);
                } else {
                    cameraImageUri = FileProvider.getUriForFile(this,
                            getString(R.string.file_provider_authority),
                            photoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                // Read and write access to the output URI is granted to every app that can handle
                // the capture intent, so the chosen camera app can write the photo.
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, cameraImageUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(intent, type);
            }
        } else if (type == 2) {
            intent = new Intent("android.media.action.VIDEO_CAPTURE");
            // Video capture starts only when some app resolves the intent.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File videoFile = null;
                try {
                    videoFile = createMediaFile(type);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (videoFile != null) {
                    if (Build.VERSION.SDK_INT <= 19) {
                        cameraImageUri = Uri.fromFile(videoFile);
                    } else {
                        cameraImageUri = FileProvider.getUriForFile(this,
                                getString(R.string.file_provider_authority),
                                videoFile);
                    }
                    // Quality 1 asks for high quality, and the duration limit is 60 seconds.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(intent, type);
                }
            }
        } else if (type == 3) {
            // The gallery gets the number of slots already holding a path. mediaChanged is set as
            // soon as the gallery opens, even if nothing is then chosen.
            CustomGallery customGallery = new CustomGallery();
            Bundle bundle = new Bundle();
            bundle.putInt("mediaSize", countMediaWithPath());
            bundle.putInt("mediaType", fileType);
            customGallery.setArguments(bundle);
            customGallery.setDelegate(this);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(android.R.id.content, customGallery, "CustomGallery").addToBackStack("CustomGallery").commit();
            currentFragmentTag = "CustomGallery";
            mediaChanged = true;
        }
        Log.e("Build", "" + Build.VERSION.SDK_INT);
    }


    /**
     * Bound to the print button through onViewClick.
     */
    private void onViewBtnClicked() {
        Log.i(className, "onViewBtnClicked");
        // A non-empty errorMessage is treated as the server path of the job card file. Once
        // downloadedFilePath is set, the local copy is opened instead of downloading again. An
        // empty errorMessage requests the job card PDF instead.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            if (downloadedFilePath != null && !downloadedFilePath.isEmpty()) {
                Intent intent = new Intent(CustomerApproval.this, ViewJobCardActivity.class);
                intent.putExtra("localFilePath", downloadedFilePath);
                startActivity(intent);
            } else {
                startFileDownload();
            }
        } else {
            requestJcPdf();
        }
    }

    /**
     * Null or empty gives 0 and "12.5" gives 12.5. Other non-numeric text throws
     * NumberFormatException.
     */
    private double parseDoubleOrZero(String value) {
        return value != null && !value.isEmpty() ? Double.parseDouble(value) : 0;
    }

    /**
     * doOnSubscribe hook for fetchNewPartDetails.
     */
    private void showPartsProgress(Disposable b) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * True when the first date is on or before the second, so equal dates pass. Both strings are
     * parsed as dd-MMM-yy with the device locale, e.g. "05-Mar-24" and "06-Mar-24" give true. A
     * parse failure also returns true.
     */
    private boolean isDateBefore(String checkInDate, String customerDismantleDueTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
            Date mDate = sdf.parse(checkInDate);
            Date mDate2 = sdf.parse(customerDismantleDueTime);
            Log.i("test2", "" + mDate2);
            if (mDate.getTime() > mDate2.getTime()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns the folder named after the argument under external storage, creating it if missing.
     * On an exception it logs and returns null.
     */
    public static String getSuzukiFolder(String folderName) {
        try {
            File sdCard = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "/Suzuki/", folderName);

            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
            return sdCard.toString();

        } catch (Exception e) {
            Log.i("Utils", e.getMessage());
        }
        return null;
    }

    /**
     * Completion hook for fetchNewPartDetails.
     */
    private void hidePartsProgress() throws Exception {
        progressDialog.dismiss();
    }


    /**
     * Starts the background slot rebuild, then calls checkApprovalStatus when approvalStatus is
     * non-empty. In customer mode with no media it returns after that call, skipping the check
     * when the status is null or "Closed". The media count is taken before the task changes
     * mediaList.
     */
    private void loadMediaAndRefresh() {
        int mediaCount = countMediaWithPath();
        new MediaActionTask().execute();
        if (mediaCount == 0 && this.customerMode) {
            if (this.jobCardStatus == null || jobCardStatus.equalsIgnoreCase("Closed")) {

            } else {
                if (this.approvalStatus == null || this.approvalStatus.isEmpty()) {

                } else {
                    checkApprovalStatus(this.approvalStatus, this.customerMode);
                }
            }
            return;
        } else if (this.customerMode && mediaCount < 10) {
            if (this.jobCardStatus == null || jobCardStatus.equalsIgnoreCase("Closed")) {

            } else {

            }
        }
        if (this.approvalStatus == null || this.approvalStatus.isEmpty()) {

        } else {
            checkApprovalStatus(this.approvalStatus, this.customerMode);
        }
    }


    /**
     * Counts Additional photo slots that have a thumbnail and are not deleted. Exactly 3 gives "Y"
     * and any other count "N", e.g. 2 gives "N". Sent as addChk in the DMS update.
     */
    private String getAdditionalPhotosComplete() {
        int additionalCount = 0;
        for (OcasMediaModel data : mediaList) {
            if (data.getMediaType().contains("Additional") && data.getThumb() != null && data.getIsType() == 1 && data.getIsDeleted() == 0) {
                additionalCount++;
            }
        }
        if (additionalCount == 3) {
            return "Y";
        } else {
            return "N";
        }

    }

    /**
     * Error hook for fetchNewPartDetails.
     */
    private void hidePartsErrorProgress(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }


    private void resetState() {

    }

    /**
     * Same rule for Final Inspection photos, which need exactly 6 for "Y". Sent as final_Ins and
     * checked for BANDP job cards.
     */
    private String getFinalInspectionComplete() {
        int finalCount = 0;
        for (OcasMediaModel data : mediaList) {
            if (data.getMediaType().contains("Final Inspection") && data.getThumb() != null && data.getIsType() == 1 && data.getIsDeleted() == 0) {
                finalCount++;
            }
        }
        if (finalCount == 6) {
            return "Y";
        } else {
            return "N";
        }
    }


    /**
     * Registered in onStart and unregistered in onStop, so broadcasts sent while the screen is
     * stopped are not received.
     */
    private void registerUploadReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_upload_started");
        filter.addAction("message_progress");
        filter.addAction("message_upload_complete");
        filter.addAction("message_upload_error");
        filter.addAction("message_download_started");
        filter.addAction("message_download_complete");
        filter.addAction("message_download_error");
        localBroadcastManager.registerReceiver(mainReceiver, filter);
    }


    /**
     * NO handler of showChangeAlert. It leaves for MainActivity and finishes this screen, dropping
     * unsent changes.
     */
    private void onHomeConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent goHome = new Intent(CustomerApproval.this, MainActivity.class);
        startActivity(goHome);
        finish();
    }


    private void logPartsError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(className, throwable.getMessage());
        }
    }


    /**
     * Posts the recall final data with customerRemarks, which applyVehicleDetails sets to the VIN,
     * and status "A". The reply goes to handleRecallResponse.
     */
    private void saveFinalData() {
        try {
            RecallFinalDataRequest finalDataRequest = new RecallFinalDataRequest(customerRemarks, "A");
            ApiClients.getRecallInternalFinalRetrofitClient().create(Post.class)
                    .saveFinalData(finalDataRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showProgressDialog(disposable))
                    .doOnComplete(() -> dismissProgressDialog())
                    .doOnError(throwable -> dismissProgressOnError(throwable))
                    .subscribe(this::handleRecallResponse, processError -> logError2(processError));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * YES handler of showChangeAlert. performClick runs the full submit button path, including its
     * recall and media checks.
     */
    private void onSubmitConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        submitButton.performClick();
    }


    /**
     * Shows the demand rows in a dialog. The size and background are set after show so they apply
     * to the created window. The width is a fixed 1200 px and the height fills the parent.
     */
    private void showDemandRepairPopup(List<DemandRepairModel> jobCardCustomerComment) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View demandRepairPopup = inflater.inflate(R.layout.demand_repair_popup_approval, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setView(demandRepairPopup);
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setLayout(1200, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView demandRepairList = demandRepairPopup.findViewById(R.id.demandRepairList);
            DemandRepairAdapter2 adapter = new DemandRepairAdapter2(this, jobCardCustomerComment);
            demandRepairList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reply callback of NetworkCallForMediaUpdate. The string is the server's JSON reply, passed
     * on unchanged.
     */
    private void handlePartSelection(String userId) {
        handleSubmitResponse(userId);
    }


    /**
     * Error consumer for fetchVehicleDetails. It logs only when the throwable has a message.
     */
    private void logVehicleError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(className, throwable.getMessage());
        }
    }


    /**
     * Posted through runOnUiThread from filterLabourTypes.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    /**
     * An empty message shows nothing. Otherwise the alert cannot be cancelled, and OK dismisses it
     * and, when totalPdf is true, goes home 500 ms later.
     */
    private void showAlertMessage(String message, boolean totalPdf) {
        Log.i(message, "showAlertOk");
        try {
            if(!message.isEmpty()){
                AlertDialog dialog = new AlertDialog.Builder(CustomerApproval.this).create();
                dialog.setTitle("Alert");
                dialog.setMessage(message);
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialogInterface, i) -> {
                    dismissAndNavigate(totalPdf, dialogInterface, i);
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a remark in a dialog. OK copies the trimmed text back into the tapped view, even when
     * editing is disabled. The watcher is added after setText so the initial text does not mark
     * the remark as changed.
     */
    private void showRemarksDialog(boolean edit, String remarks, View view) {
        View remarksView = getLayoutInflater().inflate(R.layout.remarks, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(remarksView);

        AlertDialog remarksDialog = alertDialogBuilder.create();
        remarksDialog.show();
        remarksDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText remarksField = remarksView.findViewById(R.id.remarksField);
        remarksField.setText(remarks);
        remarksField.setEnabled(edit);
        Button btnCancel = remarksView.findViewById(R.id.btnCancel);
        Button btnOk = remarksView.findViewById(R.id.btnOK);
        btnCancel.setOnClickListener((v) -> {
            remarksDialog.dismiss();
        });
        btnOk.setOnClickListener((v) -> {
            TextView textToSet = (TextView) view;
            textToSet.setText(remarksField.getText().toString().trim());
            remarksDialog.dismiss();
        });
        if (edit) {
            btnOk.setText("SUBMIT");
        }
        remarksField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (remarks != null && !remarks.equalsIgnoreCase(editable.toString())) {
                    remarksChanged = true;
                }
            }
        });
    }

    /**
     * doOnSubscribe hook for fetchAdditionalDetails.
     */
    private void showSaveProgress(Disposable b) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }


    private void onViewClick(View view) {
        onViewBtnClicked();
    }

    /**
     * Every "~/" is removed from the stored path before it goes to DownloadFiles, so
     * "~/Files/jc.pdf" becomes "Files/jc.pdf". Download progress comes back as the download
     * actions in mainReceiver.
     */
    private void startFileDownload() {
        startService(new Intent(this, DownloadFiles.class)
                .putExtra("jobCardNo", jobCardNo)
                .putExtra("filePathUrl", errorMessage.replaceAll("~/", "")));
    }


    /**
     * Completion hook for fetchAdditionalDetails.
     */
    private void hideSaveProgress() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Touching the revised date field opens managed dialog 0. The activity builds it once through
     * onCreateDialog and reuses it afterwards. Returning false lets the touch carry on to the
     * field.
     */
    private boolean onMediaTouch(View view, MotionEvent motionEvent) {
        showDialog(0);
        return false;
    }


    /**
     * The count is kept in the videoCount field, not a local variable, and the field is reset and
     * then incremented here.
     */
    private void uploadVideosThenSubmit(String userId) {
        videoCount = 0;
        for (OcasMediaModel data : mediaList) {
            // Only paths outside the CMS count, and Constants.isVideo decides from the path
            // whether each one is a video.
            if (!data.getFullMediaPath().contains(Constants.CMS_Path)) {
                if (Constants.isVideo(data.getFullMediaPath())) {
                    videoCount++;
                }
            }
        }
        // With no local videos the approval is submitted at once.
        if (videoCount == 0) {
            submitApproval(userId);
        } else {
            // A new non-cancelable dialog replaces the shared one. uploadMedia's subscribe hook
            // shows it, and the upload receivers advance and dismiss this same instance.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            // Each local video gets its own media id request and upload, all started together.
            // Their completions arrive later as broadcasts.
            for (int i = 0; i < mediaList.size(); i++) {
                OcasMediaModel media = mediaList.get(i);
                if (!media.getFullMediaPath().contains(Constants.CMS_Path)) {
                    if (Constants.isVideo(media.getFullMediaPath())) {
                        uploadMedia(media);
                    }
                }
            }

        }
    }

    /**
     * Merges the additional details reply into the screen. It sets the recall flag, status,
     * revised date and amounts, then parts and labour rows, media slots and remarks. A non-success
     * result shows the server message. JSON or read errors are printed and leave whatever was
     * merged before the failure.
     */
    public void handleApprovalResponse(ResponseBody body) {
        String jsonData = null;
        try {
            jsonData = body.string();
            JSONObject obj = new JSONObject(jsonData);
            if (obj.getString("result").equalsIgnoreCase("success")) {
                // IsRecall "Y" shows the recall tab and sets isRecall, which the submit button
                // checks and submitApproval sends.
                if (obj.getString("IsRecall") != null && obj.getString("IsRecall").equalsIgnoreCase("Y")) {
                    isRecall = "Y";
                    TextView recall = findViewById(R.id.btnRecall);
                    recall.setVisibility(View.VISIBLE);

                }
                approvalStatus = obj.getString("approvalStatus");
                Log.e("ApprovalStatus", approvalStatus);
                if(approvalStatus!=null){
                    checkApprovalStatus(approvalStatus, customerMode);
                }
               // The revised date is read and written into the revised fields only when the reply
               // has a non-empty status.
               if(approvalStatus!=null && !approvalStatus.isEmpty()) {
                    promisedDateTime = obj.getString("revisedDate");
                    populateStartTimes(promisedDateTime);
                }
                // Both revised amounts are kept for updateTotals, which applies them while no
                // local change has been made.
                query = obj.getString("RevisedPartsEst");
                revisedLabourAmount = obj.getString("RevisedLabourEst");

                JSONArray jcArrayParts = obj.getJSONArray("parts");
                JSONArray jcArrayLavour = obj.getJSONArray("labour");
                JSONArray jcMedia = obj.getJSONArray("media");
                JSONArray remarksArray = obj.getJSONArray("remarks");



                // Codes of the rows present before the merge. indexOf finds the first row with a
                // matching code.
                ArrayList<String> partCodeList = new ArrayList<>();
                for (int i = 0; i < partItems.size(); i++) {
                    partCodeList.add(partItems.get(i).code);
                }
                for (int pt = 0; pt < jcArrayParts.length(); pt++) {
                    JSONObject objs = new JSONObject(jcArrayParts.get(pt).toString());
                    // The row price is Quantity times MRP, so 2 × 150 gives "300.0".
                    String price = String.valueOf(Double.parseDouble(objs.getString("Quantity")) * Double.parseDouble(objs.getString("MRP")));
                    CommonListItems commonListItems = new CommonListItems();
                    commonListItems.flag = true;
                    commonListItems.quantity = objs.getString("Quantity");
                    commonListItems.price = price;
                    commonListItems.displayname = objs.getString("PartDescription");
                    commonListItems.code = objs.getString("PartNumber");
                    commonListItems.rate = String.valueOf(objs.getString("MRP"));
                    commonListItems.taxes = parseDoubleOrZero("");
                    commonListItems.fromServer = true;
                    commonListItems.IsApproved = objs.getString("IsApproved");
                    commonListItems.isAdded = objs.getInt("IsAdditional");
                    // Rows the server marks as additional are set to isExisting 0, so they count
                    // as new rows from here on.
                    if (commonListItems.isAdded == 1){
                        commonListItems.isExisting= 0;}
                    commonListItems.isDeleted = objs.getInt("IsDeleted");
                    commonListItems.id = objs.getString("PartId");
                    // A server row whose code matches an original row (isExisting 1) updates that
                    // row in place and sets its isExisting to 0 instead of adding a duplicate. Any
                    // other server row is appended.
                    if(partCodeList.contains(commonListItems.code)&&partItems.get(partCodeList.indexOf(commonListItems.code)).isExisting == 1){
                        partItems.get(partCodeList.indexOf(commonListItems.code)).IsApproved = objs.getString("IsApproved");
                        partItems.get(partCodeList.indexOf(commonListItems.code)).isDeleted = objs.getInt("IsDeleted");
                        partItems.get(partCodeList.indexOf(commonListItems.code)).isExisting= 0;
                        partItems.get(partCodeList.indexOf(commonListItems.code)).isAdded = objs.getInt("IsAdditional");
                        partItems.get(partCodeList.indexOf(commonListItems.code)).id = objs.getString("PartId");
                    }else
                    partItems.add(commonListItems);
                }

                List<CommonListItems> listItemsToAdd = new ArrayList<>();
                List<CommonListItems> listItemsAlreadyAdded = new ArrayList<>();
                List<CommonListItems> listItemsAlready = new ArrayList<>();
                List<CommonListItems> listItemsRejected = new ArrayList<>();
                // Rows are regrouped: original rows not added go first, then added rows with
                // IsApproved "1", then pending ones (null or "null"), then rejected ones ("0").
                // Rows in no group keep their relative order between the first group and the
                // approved group.
                for(int j=0; j<partItems.size();j++){
                    if(partItems.get(j).isExisting == 1 && partItems.get(j).isAdded==0)
                        listItemsToAdd.add(partItems.get(j));
                    if(partItems.get(j).isAdded == 1 && partItems.get(j).IsApproved != null && partItems.get(j).IsApproved.equalsIgnoreCase("1"))
                        listItemsAlreadyAdded.add(partItems.get(j));
                    if(partItems.get(j).isAdded == 1 && (partItems.get(j).IsApproved == null || partItems.get(j).IsApproved.equalsIgnoreCase("null")))
                        listItemsAlready.add(partItems.get(j));
                    if(partItems.get(j).isAdded == 1 && partItems.get(j).IsApproved != null && partItems.get(j).IsApproved.equalsIgnoreCase("0"))
                        listItemsRejected.add(partItems.get(j));
                }

                if(listItemsToAdd.size()>0){
                    partItems.removeAll(listItemsToAdd);
                    partItems.addAll(0, listItemsToAdd);}
                if(listItemsAlreadyAdded.size()>0){
                    partItems.removeAll(listItemsAlreadyAdded);
                    partItems.addAll(listItemsAlreadyAdded);}
                if(listItemsAlready.size()>0){
                    partItems.removeAll(listItemsAlready);
                    partItems.addAll(listItemsAlready);}
                if(listItemsRejected.size()>0){
                    partItems.removeAll(listItemsRejected);
                    partItems.addAll(listItemsRejected);}
                PartSelectAdapter adapter = new PartSelectAdapter(this, partItems, true);
                partsListView.setAdapter(adapter);

                updateTotals(partItems, true);
                // Same merge for labour, except that a matched labour row has isExisting cleared
                // only when the server marks it additional.
                ArrayList<String> labListMaster = new ArrayList<>();
                for (int ls = 0; ls < labourItems.size(); ls++) {
                    labListMaster.add(labourItems.get(ls).code);
                }
                for (int lb = 0; lb < jcArrayLavour.length(); lb++) {
                    JSONObject obj2s = new JSONObject(jcArrayLavour.get(lb).toString());
                    CommonListItems commonListItems = new CommonListItems();
                    commonListItems.flag = true;
                    commonListItems.quantity = "1";
                    // Labour rows always have quantity "1", and the price is the server Amount.
                    commonListItems.price = String.valueOf(Double.parseDouble(obj2s.getString("Amount")));
                    commonListItems.displayname = obj2s.getString("LabourDescription");
                    commonListItems.code = obj2s.getString("LabourCode");
                    commonListItems.fromServer = true;
                    commonListItems.taxes = parseDoubleOrZero("");
                    commonListItems.isDeleted = obj2s.getInt("IsDeleted");
                    commonListItems.isAdded = obj2s.getInt("IsAdditional");
                    commonListItems.IsApproved = obj2s.getString("IsApproved");
                    commonListItems.id = obj2s.getString("LabourId");
                    if(labListMaster.contains(commonListItems.code) && labourItems.get(labListMaster.indexOf(commonListItems.code)).isExisting == 1){
                        labourItems.get(labListMaster.indexOf(commonListItems.code)).IsApproved = obj2s.getString("IsApproved");
                        labourItems.get(labListMaster.indexOf(commonListItems.code)).isAdded = obj2s.getInt("IsAdditional");
                        if (commonListItems.isAdded == 1){
                            labourItems.get(labListMaster.indexOf(commonListItems.code)).isExisting= 0;}
                        labourItems.get(labListMaster.indexOf(commonListItems.code)).isDeleted = obj2s.getInt("IsDeleted");
                        labourItems.get(labListMaster.indexOf(commonListItems.code)).id = obj2s.getString("LabourId");
                    }else
                        labourItems.add(commonListItems);
                }

                List<CommonListItems> listItemsToAddlab = new ArrayList<>();
                List<CommonListItems> listItemsAlreadyAddedlab = new ArrayList<>();
                List<CommonListItems> listItemsAlreadylab = new ArrayList<>();
                List<CommonListItems> listItemsRejectedlab = new ArrayList<>();

                for(int j=0; j<labourItems.size();j++){

                    if(labourItems.get(j).isExisting == 1 && labourItems.get(j).isAdded==0)
                        listItemsToAddlab.add(labourItems.get(j));
                    if(labourItems.get(j).isAdded == 1 && labourItems.get(j).IsApproved != null && labourItems.get(j).IsApproved.equalsIgnoreCase("1"))
                        listItemsAlreadyAddedlab.add(labourItems.get(j));
                    if(labourItems.get(j).isAdded == 1 && (labourItems.get(j).IsApproved == null||labourItems.get(j).IsApproved.equalsIgnoreCase("null")))
                        listItemsAlreadylab.add(labourItems.get(j));
                    if(labourItems.get(j).isAdded == 1 && labourItems.get(j).IsApproved != null && labourItems.get(j).IsApproved.equalsIgnoreCase("0"))
                        listItemsRejectedlab.add(labourItems.get(j));

                }


                if(listItemsToAddlab.size()>0){
                    labourItems.removeAll(listItemsToAddlab);
                    labourItems.addAll(0, listItemsToAddlab);}
                if(listItemsAlreadyAddedlab.size()>0){
                    labourItems.removeAll(listItemsAlreadyAddedlab);
                    labourItems.addAll(listItemsAlreadyAddedlab);}
                if(listItemsAlreadylab.size()>0){
                    labourItems.removeAll(listItemsAlreadylab);
                    labourItems.addAll(listItemsAlreadylab);}
                if(listItemsRejectedlab.size()>0){
                    labourItems.removeAll(listItemsRejectedlab);
                    labourItems.addAll(listItemsRejectedlab);}
                listItemsToAddlab.clear();
                listItemsAlreadyAddedlab.clear();
                listItemsAlreadylab.clear();
                listItemsRejectedlab.clear();

                PartSelectAdapter adapterLab = new PartSelectAdapter(this, labourItems, false);
                labourListView.setAdapter(adapterLab);
                updateTotals(labourItems, false);
                // Builds a slot for each server media entry except .wav entries. Names that
                // Constants.isVideo recognises become type 3 and the rest type 1. Names are cut at
                // the first "$". A media type of "NULL" becomes "OCAS".
                for (int xx = 0; xx < jcMedia.length(); xx++) {
                    JSONObject localData = jcMedia.getJSONObject(xx);
                    OcasMediaModel data = new OcasMediaModel();
                    if (!(localData.optString("FileName").contains(".wav") || localData.optString("MediaPath").contains(".wav"))) {
                        data.setJobCardId(localData.optString("JobCardId"));
                        data.setMediaPath(localData.optString("MediaPath"));
                        data.setMediaId(localData.optString("MediaId"));
                        data.setDisplayOrder(localData.optInt("DisplayOrder"));
                        data.setIsApproved(localData.optString("IsApproved"));
                        data.setIsDeleted(localData.optInt("IsDeleted"));
                        data.setIsShowCust(localData.optInt("IsShowCust"));
                        String ff = localData.optString("FileName");
                        if (Constants.isVideo(ff)) {
                            data.setIsType(3);
                        } else {
                            data.setIsType(1);
                        }
                        if (ff.contains("$$$$")) {
                            ff = ff.substring(0, ff.indexOf("$"));
                        }
                        data.setFileName(ff);
                        // A blank 100×100 bitmap is set as the thumb so updateMediaCounts and
                        // onMediaClicked treat the slot as filled.
                        data.setThumb(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
                        // Paths already containing the full host checked here are kept as they
                        // are. Others get the CMS base prefixed after "~/" is removed, so
                        // "~/Media/x.jpg" becomes the base plus "Media/x.jpg".
                        data.setFullMediaPath(data.getMediaPath().contains("smartpick.marutisuzuki.com") ? data.getMediaPath() : Constants.getCMSPath() + data.getMediaPath().replaceAll("~/", ""));
                        data.setMediaType(localData.optString("MediaType").equals("NULL") ? "OCAS" : localData.optString("MediaType"));
                        mediaList.add(data);
                        // "Recall" also matches "RecallAfter", so recall-after entries land in
                        // both lists. Both lists are written to preferences after each entry.
                        if (localData.optString("MediaType").contains("Recall")) {
                            RecallCQCarImage img = new RecallCQCarImage();
                            img.setThumb(localData.optString("MediaPath"));
                            img.setImagename("");
                            img.setDisplayno(localData.optInt("DisplayOrder"));
                            img.setDeleted(localData.optInt("IsDeleted"));
                            img.setMediaId(localData.optString("MediaId"));
                            carImages.add(img);
                        }
                        prefHelper.setCQMaster("recallbeforesumbitlist", carImages);
                        if (localData.optString("MediaType").contains("RecallAfter")) {
                            RecallCQCarImage img = new RecallCQCarImage();
                            img.setThumb(localData.optString("MediaPath"));
                            img.setImagename(localData.optString("MediaType"));
                            img.setDisplayno(localData.optInt("DisplayOrder"));
                            img.setDeleted(localData.optInt("IsDeleted"));
                            img.setMediaId(localData.optString("MediaId"));
                            recallAfterImages.add(img);
                        }
                        prefHelper.setCQMaster("recallafterlist", recallAfterImages);
                    }
                }
                // Rebuilds the slot grid from the merged mediaList and enables the view-all
                // button.
                loadMediaAndRefresh();
                TextView viewAll=findViewById(R.id.btnViewAll);
                viewAll.setEnabled(true);
                // The first remark of type "D" is appended to the dealer remarks. The first remark
                // of any other type is shown in the customer remarks field.
                for (int i = 0; i < remarksArray.length(); i++) {
                    JSONObject obj2s = remarksArray.getJSONObject(i);
                    if (obj2s.getString("Type").equalsIgnoreCase("D")) {
                        remarksBuilder.append(obj2s.getString("Remark"));
                        break;
                    }
                }

                for (int i = 0; i < remarksArray.length(); i++) {
                    JSONObject obj2s = remarksArray.getJSONObject(i);
                    if (!obj2s.getString("Type").equalsIgnoreCase("D")) {
                        customerRemarksView.setText(obj2s.getString("Remark"));
                        break;
                    }
                }
                remarksView.setText(remarksBuilder.toString());
                dealerRemarks = remarksView.getText().toString();

            } else {
                showAlertMessage(obj.getString("message"), false);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends a form-encoded UpdateJCDetails request through MyAsyncTask (code 208). Its reply is
     * handled in handleDmsUpdateResponse. The three counts come from the caller unchanged.
     */
    @SuppressLint("CheckResult")
    private void sendDmsUpdate(String approvalStatus, int saveCount, int sentCount, int ocasCount) {
        StringBuilder sbPartsString = new StringBuilder();
        for (int i = 0; i < partItems.size(); i++) {
            // Only rows with isExisting 0 are listed. Each record is code, an empty field,
            // quantity, the approvalStatus field and price, so code P1, quantity 2, status CUS and
            // price 300.0 give "P1$,$,2$,CUS$,300.0$;".
            if (partItems.get(i).isExisting == 0) {
                sbPartsString.append(partItems.get(i).code).append("$,").append("$,").append(partItems.get(i).quantity).append("$,").append(this.approvalStatus).append("$,").append(partItems.get(i).price).append("$;");
            }
        }
        if (sbPartsString.length() == 0)
            sbPartsString.append("");

        StringBuilder sbl = new StringBuilder();
        for (int j = 0; j < labourItems.size(); j++) {
            // Labour rows not marked fromServer are listed as code, an empty field and price, e.g.
            // "L1$,$,450.0$;". They are sent after the server labour summary.
            if (!labourItems.get(j).fromServer) {
                sbl.append(labourItems.get(j).code).append("$,")
                        .append("$,")
                        .append(labourItems.get(j).price)
                        .append("$;");
            }
        }
        if (sbl.length() == 0)
            sbl.append("");
        // With no initial promised date, the revised date string from the approval reply is sent
        // instead.
        if (initialDateTime == null || initialDateTime.trim().isEmpty()) {
            if (promisedDateTime != null && !promisedDateTime.isEmpty()) {
                Log.e("Revised_Promised_Date", promisedDateTime);
                initialDateTime = promisedDateTime;
            }
        }
        // The summaries are built in fillJobCardDetails. Empty builders are used when that did not
        // happen, so the toString calls below do not throw.
        if(demandInsBuilder==null){
            demandInsBuilder=new StringBuilder().append("");
        }
        if (laborInsBuilder==null){
            laborInsBuilder=new StringBuilder().append("");
        }
        if (faultCodeSummary==null){
            faultCodeSummary=new StringBuilder().append("");
        }
        // Most values are URL-encoded with the platform default charset, but jobCardNo and the
        // counts are inserted as they are. The remark and estimate fields listed with "" are sent
        // empty.
        String req = "func=UpdateJCDetails" + "&jcnum=" + jobCardNo +
                "&UserID=" + URLEncoder.encode(userIdView.getText().toString()) +
                "&srv_cat_cd=" + URLEncoder.encode(jobCardType) +
                "&sub_srv_type_cd=" + URLEncoder.encode(serviceStatusCode) +
                "&promised_date=" + URLEncoder.encode(initialDateTime) +
                "&sa_adv=" + URLEncoder.encode(saAdvisor) +
                "&tech_adv=" + URLEncoder.encode(techAdvisor) +
                "&bay_cd=" + URLEncoder.encode(bayCode) +
                "&group_cd=" + URLEncoder.encode(goodwillCode) +
                "&tech_cd=" + URLEncoder.encode(tagCode) +
                "&demand_ins_str=" + URLEncoder.encode(demandInsBuilder.toString())+
                "&part_ins_str=" + URLEncoder.encode(sbPartsString.toString())+
                "&labor_ins_str=" + URLEncoder.encode(laborInsBuilder.toString() + sbl.toString())+
                "&unapprv_fit_str="+URLEncoder.encode(faultCodeSummary.toString()) +
                "&Pick_Typ=" + URLEncoder.encode(paymentType) +
                "&Pick_Dat=" + URLEncoder.encode(pickDate) +
                "&Pick_Flag=" + URLEncoder.encode(finalPaymentFlag) +
                "&Pick_Loc=" + URLEncoder.encode(pickLocation) +
                "&Pick_Drv=" + URLEncoder.encode(pickDriver) +
                "&Pick_Rem=" + URLEncoder.encode(pickRemark)+
                "&prob_str="+URLEncoder.encode(problemCode)+
                "&mms_num="+URLEncoder.encode(mmsNumber) +
                "&cust_Remarks="+""+
                "&dlr_Remarks="+URLEncoder.encode(remarksView.getText().toString().trim()) +
                "&approval_Status="+URLEncoder.encode(approvalStatus) +
                "&pn_part_est_amt=" +"" +
                "&pn_opr_est_amt=" +"" +
                "&ew_Flag=" +"" +
                "&ew_Type=" +"" +
                "&mcp_Flag=" +"" +
                "&mcp_Pckg=" +"" +
                "&wash_Type=" +"" +
                "&save_cnt="+saveCount+
                "&sent_cnt="+sentCount +
                "&ocas_cnt="+ocasCount+
                "&final_Ins="+getFinalInspectionComplete()+
                "&addChk="+getAdditionalPhotosComplete();

        Log.e("DMS UPDATE REQUEST", req);
        new MyAsyncTask(this, req, 208).execute();
    }
    /**
     * Error hook name kept for the Rx chains that dismiss the shared dialog.
     */
    private void dismissProgress(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Touching the revised time field opens managed dialog 1, the 24-hour time picker, and lets
     * the touch continue.
     */
    private boolean onTouch2(View v, MotionEvent event) {
        showDialog(1);
        return false;
    }

    // The results of these checks are not used.
    private void checkApprovalStatus(String approvalStatus, boolean customerMode) {
        if (customerMode) {
            if (approvalStatus.startsWith("C")) {
                approvalStatus.equalsIgnoreCase("CUS");
            }
        }else{
            approvalStatus.startsWith("C");
        }
    }

    /**
     * Error consumer for fetchAdditionalDetails. It logs only when the throwable has a message.
     */
    private void logError4(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(className, throwable.getMessage());
        }
    }

    /**
     * A touch on the popup's background layout closes the popup. Returning false leaves the touch
     * unconsumed.
     */
    private boolean dismissPopupOnTouch(View v, MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return false;
    }

    /**
     * doOnSubscribe hook for fetchOpenDetails.
     */
    private void showWaitDialog(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * The row position indexes filteredLabourTypes, which popupRunnable fills in the same run that
     * shows the popup. A labour code already present, not deleted and not rejected gives an alert.
     * A rejected one can be added again.
     */
    private void onLabourTypeClicked(AdapterView<?> parent, View view, int position, long id) {
        itemSelected = true;
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        LDTLType dialogListItems = filteredLabourTypes.get(position);

        if (dialogListItems != null) {
            Log.e("Part Name", dialogListItems.getNAME() + "--" + dialogListItems.getFAMT() + "--");
            findingsChanged = true;
            CommonListItems comItems = new CommonListItems();
            boolean isExist = false;
            for (int i = 0; i < labourItems.size(); i++) {
                if (labourItems.get(i).code.equalsIgnoreCase(dialogListItems.getOPR()) && labourItems.get(i).isDeleted == 0 && (labourItems.get(i).IsApproved == null || !labourItems.get(i).IsApproved.equalsIgnoreCase("0"))) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                showAlertMessage("Labor already added", false);
                return;
            }
            // NAME is written first and then replaced by OPRD, so the row shows the description.
            // Quantity is "0", the price is FAMT and isAdded is 1.
            comItems.displayname = dialogListItems.getNAME();
            comItems.price = String.valueOf(Double.parseDouble(dialogListItems.getFAMT()));
            comItems.quantity = String.valueOf(0);
            comItems.flag = true;
            comItems.code = dialogListItems.getOPR();
            comItems.displayname = dialogListItems.getOPRD();
            comItems.isAdded = 1;
            comItems.itemDescription = dialogListItems.getVSSD();
            comItems.id = "";
            labourItems.add(comItems);
            PartSelectAdapter adapter = new PartSelectAdapter(this, labourItems, false);
            labourListView.setAdapter(adapter);
            updateTotals(labourItems, false);
            addButton.setVisibility(View.VISIBLE);
            // Clearing the field fires onTextChanged with empty text, which closes the popup.
            customerNoteField.setText("");
        }
    }

    /**
     * Reads the file and encodes it with Base64.DEFAULT, which inserts line breaks. Any exception
     * gives an empty string.
     */
    public String getBase64FromPath(String path) {
        String base64 = "";
        try {
            File file = new File(path);
            byte[] buffer = readFileBytes(file);
            base64 = android.util.Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Empty text copies every labour type. Otherwise the match is a case-sensitive substring test
     * on NAME, which showLabourList builds as "OPR - OPRD", so typing "wash" does not match
     * "WASH". The adapter is refreshed only when the popup list exists.
     */
    public void filterLabourTypes(String query) {
        filteredLabourTypes.clear();
        if (query.isEmpty()) {
            filteredLabourTypes.addAll(ldtlTypes);
        } else {
            for (LDTLType type : ldtlTypes) {
                if (type.getNAME().contains(query)) {
                    filteredLabourTypes.add(type);
                }
            }
        }
        if (adapter != null && itemListView != null) {
            adapter.setItems(filteredLabourTypes);
            runOnUiThread(()-> refreshAdapter());
        }
    }
    /**
     * Removes every comma, so "1,200.50" becomes "1200.50". Null passes through unchanged.
     */
    public String removeCommas(String name) {
        if (name != null && name.contains(","))
            return name.replaceAll(",", "");
        return name;
    }
    /**
     * Shows the shared dialog and asks the view model for the PDF. Success continues in
     * dismissWithMessage with a download, and failure only closes the dialog.
     */
    public void requestJcPdf() {
        progressDialog.show();
        jobCardViewModel.fetchJcPdfUrl(buildJcPdf(), response -> dismissWithMessage(response), error -> dismissProgress(error));
    }

    /**
     * Delete callback from the row adapter, active only while the part number field is enabled.
     * The row is marked deleted: parts go to extraItems and set estimateChanged, and added labour
     * goes to deletedAddedItems and sets findingsChanged.
     */
    @Override
    public void onPartAction(List<CommonListItems> list, boolean isPart, int position, PartSelectAdapter adapter) {

        if (estimateDateField.isEnabled()) {

            list.get(position).isDeleted = 1;
            if (isPart) {
                extraItems.add(list.get(position));
                estimateChanged = true;
            } else {
                if (list.get(position).isAdded == 1)
                    deletedAddedItems.add(list.get(position));

                list.get(position).isDeleted = 1;
                findingsChanged = true;
            }

            addButton.setVisibility(View.VISIBLE);
            // New or merged rows (isExisting 0) are removed from the visible list. Original rows
            // stay listed with isDeleted 1, and updateTotals leaves them out of the sum.
            if (list.get(position).isExisting == 0)
                list.remove(position);

            adapter.notifyDataSetChanged();
            updateTotals(list, isPart);
        }
    }

    /**
     * Entry point of a submission. It checks that a promised date exists and, when the revised
     * date and time equal the promised ones, asks for confirmation before sending the DMS update.
     * The three ints pass through as the save, sent and ocas counts.
     */
    public void validateAndSubmit(boolean isFirst, final int position, final int valueFrom, final int videoType) {

        // An empty promisedDateTime is taken from the revised fields, so with both fields empty it
        // becomes " ", which trims to empty.
        if (promisedDateTime == null || promisedDateTime.trim().isEmpty())
            promisedDateTime = checkInDateEdit.getText().toString().trim() + " "
                    + checkInTimeEdit.getText().toString().trim();

        // Blocks only when neither an initial date nor a revised value exists, e.g. both revised
        // fields empty on a job card without IPDT.
        if ((initialDateTime == null || initialDateTime.trim().isEmpty())
                && (promisedDateTime == null || promisedDateTime.trim().isEmpty())) {
            showAlertMessage("Promised datetime can't be empty. Please enter promised datetime", false);
            return;
        }
        if (checkInDateEdit.getText().toString().trim().equalsIgnoreCase(checkInDatePEdit.getText().toString().trim())
                && checkInTimeEdit.getText().toString().trim().equalsIgnoreCase(checkInTimePEdit.getText().toString().trim())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            // With isFirst true, approvalStatus becomes SA in customer mode and CUS otherwise.
            // With isFirst false the alert has no message and the status is left unchanged.
            if (isFirst) {

                if (customerMode) {
                    approvalStatus = "SA";
                    builder.setMessage("Promised Date/time & Revised Date/time are same. Do you wish to update Revised Date Time OR submit to service advisor without any change");
                } else {
                    approvalStatus = "CUS";
                    builder.setMessage("Promised Date/time & Revised Date/time are same. Do you wish to update Revised Date Time OR submit to customer without any change");

                }
            }
            builder.setCancelable(false);
            builder.setPositiveButton("SUBMIT", (dialogInterface, i) -> onRetryConfirmed(position, valueFrom, videoType, dialogInterface, i));

            builder.setNegativeButton("CHANGE", (dialog, which) -> dialog.dismiss());
            builder.show();
        } else {
            // When the dates differ, the update is sent at once with the current approvalStatus.
            sendDmsUpdate(approvalStatus, position, valueFrom, videoType);
        }
    }

    /**
     * S "0" continues to the video uploads and then submitApproval. Any other value shows message
     * M. Unparseable JSON is printed and nothing happens.
     */
    public void handleDmsUpdateResponse(final String json) {
        Log.e("DMS UPDATE RESPONSE", json);
        try {

            JSONObject obj = new JSONObject(json);
            if (obj.getString("S").equalsIgnoreCase("0"))
                uploadVideosThenSubmit(approvalStatus);
            else {
                Dialog alertDialog = new SingleMessageDialog(this, obj.getString("M"), "M TAB");
                if (alertDialog.getWindow() != null)
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On S "0" it appends each labour type with a display name "OPR - OPRD" and builds the search
     * popup around it. Otherwise it shows the server message.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showLabourList(NJCOLabourDetails data) {
        try {


            if (data.getS().equalsIgnoreCase("0")) {

                for (int i = 0; i < data.getLDTL().size(); i++) {
                    LDTLType ldt = data.getLDTL().get(i);
                    ldtlTypes.add(new LDTLType(ldt.getOPR(), ldt.getVSD(), ldt.getVSSD(), ldt.getFRMHRS(), ldt.getFAMT(), ldt.getOPRD(), ldt.getOPR() + " - " + ldt.getOPRD(), ldt.getIS_DEL()));
                    CommonListItems item = new CommonListItems();
                    labourPopupItems.add(item);
                }

                popupWindow = new PopupWindow(this);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.labor_list, null);
                itemListView = view.findViewById(R.id.listLabor);
                LinearLayout ll = view.findViewById(R.id.llParent);
                ll.setOnTouchListener((v, event) -> dismissPopupOnTouch(v, event)

                );
                // The popup is not focusable, so key input stays in the search field while it is
                // open. The background drawable set below lets outside touches dismiss it.
                popupWindow.setFocusable(false);

                // set the listview as popup content

                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setContentView(view);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);

                adapter = new LaborTypeAdapter(this, ldtlTypes);
                itemListView.setAdapter(adapter);
                itemListView.setOnItemClickListener((adapterView, itemView, i, l) -> onLabourTypeClicked(adapterView, itemView, i, l));
            } else {
                showAlertMessage(data.getM(), false);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A null reply is ignored. On success saveFinalData runs first, then an alert appears whose OK
     * goes home. A failure shows the server message and stays on the screen.
     */
    public void handleSubmitResponse(String json) {

        if (json != null) {

            try {
                Log.i(className, json);
                JSONObject jsonObject = new JSONObject(json);

                String finalResult = jsonObject.getString("result");
                String finalResultMsg = jsonObject.getString("message");

                if (finalResult != null && finalResult.equalsIgnoreCase("success")) {

                    try {
                        // saveFinalData runs before any message. If it throws, no message
                        // appears.
                        saveFinalData();
                        // For SA or CUS the alert lists where notifications went. Any other status
                        // shows the server's own message.
                        if (approvalStatus.equalsIgnoreCase("SA")
                                || approvalStatus.equalsIgnoreCase("CUS")) {

                            StringBuilder strStringBuilder = new StringBuilder();

                            // When not in customer mode the customer's name and contact are shown,
                            // plus the email line when customerEmail is non-empty. In customer
                            // mode the service advisor id is shown instead.
                            if (!customerMode) {
                                if ((customerEmail != null)
                                        && (!customerEmail.equals(""))) {
                                    strStringBuilder.append("SMS sent to Cus : ")
                                            .append(existingJobCard.getCN())
                                            .append("-")
                                            .append(existingJobCard.getCONTNUM()).append("\n")
                                            .append("Email sent to : ")
                                            .append(customerEmail);

                                } else {
                                    strStringBuilder
                                            .append("SMS sent to Cus : ")

                                            .append(existingJobCard.getCN())
                                            .append("-")
                                            .append(existingJobCard.getCONTNUM());

                                }

                            } else {

                                strStringBuilder.append("SMS sent to service advisor ").append(serviceAdvisorId);

                            }

                            strStringBuilder.append("\n");
                            showAlertMessage(strStringBuilder.toString(),
                                    true);

                        } else {
                            showAlertMessage(finalResultMsg, true);
                        }
                    } catch (Exception el) {

                        el.printStackTrace();
                    }

                } else {

                    showAlertMessage(finalResultMsg, false);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Handles part search replies according to requestType. The reply must carry S "0" for the
     * list to be filled, and S "1" shows the server message. The shared dialog is always dismissed
     * in finally.
     */
    public void loadPartDetails(NJCOLabourDetails data) {
        try {

            labourPartDetails.clear();

            if (data.getS().equalsIgnoreCase("0")) {

                if (requestType.equalsIgnoreCase("PARTS_REQUEST")) {

                    // The first entry is the "Select Part Details" prompt. onItemSelected ignores
                    // position 0, so only real parts can be picked.
                    labourPartDetails.add(new LabourPartDetails("0", "0",
                            "0", "0", "Select Part Details"));

                    for (int i = 0; i < data.getP().size(); i++) {
                        LabourPartDetails part = data.getP().get(i);
                        // Display names are "PN-PD" and are matched back to parts by exact text in
                        // onItemSelected.
                        labourPartDetails.add(new LabourPartDetails(
                                part.getPN(), part.getPD(), part.getMRP(), part
                                .getSTCKNUM(), part.getPN() + "-"
                                + part.getPD()));
                    }

                    ArrayList<String> names = new ArrayList<>();
                    for (LabourPartDetails part : labourPartDetails)
                        names.add(part.getNAME());

                    if (names.size() > 0) {

                        ArrayAdapter dataAdapter = new ArrayAdapter<>(
                                this,
                                R.layout.spinner_item_select, names);

                        dataAdapter
                                .setDropDownViewResource(R.layout.spinner_dropdown_value);

                        partSearchSpinner.setAdapter(dataAdapter);
                    }

                } else if (requestType.equalsIgnoreCase("LABOUR SE\\LECT")) {
                    // nothing to load for a labour selection request

                } else if (requestType.equalsIgnoreCase("ForModelIdRequest")) {

                    // For this request type the reply's MC value is kept in approvalId.
                    approvalId = data.getMC();
                }

            } else if (data.getS().equalsIgnoreCase("1")) {

                showAlertMessage(data.getM(), false);


            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            progressDialog.dismiss();

        }
    }

    /**
     * Fills the screen from the open details reply: job card fields, demand rows, original parts
     * and labour rows (isExisting 1), and the DMS summaries. It also starts the labour type load.
     * The additional details request always follows, after both success and failure.
     */
    public void fillJobCardDetails(JCOpenDetailsResponse data) {
        try {

            if (data.getS().equalsIgnoreCase("0")) {

                String finalInspection = "";
                // When K holds several entries, each one overwrites the same fields, so the last
                // entry wins.
                for (int i = 0; i < data.getK().size(); i++) {

                    PickType pick = data.getK().get(i);

                    jobCardStatusText = pick.getRST();
                    if (jobCardStatusText.isEmpty())
                        jobCardStatusText = "0";

                    repairStartKm = pick.getRSKM();
                    if (repairStartKm.isEmpty())
                        repairStartKm = "-1";

                    jobStatus = pick.getRSET();
                    if (jobStatus.isEmpty())
                        jobStatus = "0";

                    repairEndKm = pick.getRSEK();
                    if (repairEndKm.isEmpty())
                        repairEndKm = "-1";

                    jobCardType = pick.getSTC();
                    serviceAdvisorId = pick.getSAD();
                    serviceStatusCode = pick.getSSC();
                    saAdvisor = pick.getSAC();
                    pickDate = pick.getPDT();
                    techAdvisor = pick.getTAC();
                    bayCode = pick.getBC();
                    goodwillCode = pick.getGC();
                    tagCode = pick.getTC();
                    paymentType = pick.getPT();

                    initialDateTime = pick.getIPDT();
                    finalPaymentFlag = pick.getFPYN();
                    pickLocation = pick.getPL();
                    pickDriver = pick.getPDR();
                    pickRemark = pick.getPRM();
                    problemCode = pick.getPROB();
                    mmsNumber = pick.getMMSNUM();
                    jobCardStatus = pick.getJSD();
                    approvedPartsCostA = pick.getEPA();
                    estimateLabourAmount = pick.getELA();
                    estimateSparesAmount = pick.getESLA();
                    approvedPartsCostB = pick.getESPA();
                    finalInspection = pick.getFINAL_INSPECTION();

                    // The revised and the promised pairs both start from the initial promised
                    // date.
                    populateStartTimes(initialDateTime);
                    populateRevisedTimes(initialDateTime);

                }

                // For BANDP job cards an "N" final inspection flag shows the required-images
                // notice.
                if (jobCardType.equals("BANDP") && finalInspection.equals("N")) {
                    showImagesRequiredDialog();

                }
                fetchLabourDetails();
                demandRepairList = new ArrayList<>();
                // summaries separate fields with "$," and records with "$;"
                demandInsBuilder = new StringBuilder();
                for (int i = 0; i < data.getDRF().size(); i++) {

                    DemandRepairModel lr = data.getDRF().get(i);

                    demandRepairList.add(lr);
                    // Each demand row adds "DC$,DD$;", e.g. "D1$,Noise$;".
                    demandInsBuilder.append(lr.getDC()).append("$,").append(lr.getDD()).append("$;");

                }

                if (demandInsBuilder.length() == 0)
                    demandInsBuilder = demandInsBuilder.append("");

                partsSummary = new StringBuilder();
                for (int i = 0; i < data.getPRF().size(); i++) {
                    PRFType pr = data.getPRF().get(i);

                    // The row price is requested quantity times rate, so RQ 3 and R 120 give
                    // "360.0".
                    String combination = String.valueOf(Double.parseDouble(pr.getRQ()) * Double.parseDouble(pr.getR()));
                    CommonListItems item = new CommonListItems();
                    item.flag = false;
                    item.quantity = pr.getRQ();
                    item.price = combination;
                    item.displayname = pr.getPD();
                    item.code = pr.getPN();
                    item.rate = pr.getR();
                    item.fromServer = true;
                    item.taxes = parseDoubleOrZero(pr.getTA());
                    item.isExisting = 1;
                    pr.getIQ();
                    // Parts with an empty IQ are not listed, but they are still added to
                    // partsSummary below.
                    if (!pr.getIQ().isEmpty())
                        partItems.add(item);

                    partsSummary.append(pr.getPN()).append("$,").append(pr.getBT()).append("$,").append(pr.getDI())
                            .append("$,").append(pr.getDV()).append("$,").append(pr.getBQ()).append("$,").append(pr.getSR())
                            .append("$,").append(pr.getAD()).append("$,").append(pr.getCP()).append("$,").append(pr.getIP())
                            .append("$,").append(pr.getDP()).append("$,").append(pr.getOP()).append("$;");

                }

                if (partsSummary.length() == 0)
                    partsSummary.append("");

                PartSelectAdapter partAdapter = new PartSelectAdapter(this, partItems, true);
                partsListView.setAdapter(partAdapter);
                updateTotals(partItems, true);

                laborInsBuilder = new StringBuilder();
                for (int i = 0; i < data.getLRF().size(); i++) {

                    LRFType lr = data.getLRF().get(i);
                    CommonListItems item = new CommonListItems();

                    item.flag = false;
                    item.quantity = "1";
                    item.price = String.valueOf(Double.parseDouble(lr.getLAMT()));
                    item.displayname = lr.getLD();
                    item.code = lr.getLC();
                    item.fromServer = true;
                    item.taxes = parseDoubleOrZero("");
                    item.isExisting = 1;
                    labourItems.add(item);

                    laborInsBuilder.append(lr.getLC()).append("$,").append(lr.getLD()).append("$,").append(lr.getLAMT()).append("$,")
                            .append(lr.getLBT()).append("$,").append(lr.getLDI()).append("$,").append(lr.getLDV()).append("$,")
                            .append(lr.getLSR()).append("$,").append(lr.getTCH()).append("$,").append(lr.getTCH2()).append("$,")
                            .append(lr.getSYN()).append("$,").append(lr.getSAMT()).append("$,").append(lr.getSCC()).append("$,")
                            .append(lr.getLCP()).append("$,").append(lr.getLIP()).append("$,").append(lr.getLDP()).append("$,")
                            .append(lr.getLOP()).append("$;");

                }

                if (laborInsBuilder.length() == 0)
                    laborInsBuilder.append("");

                // Labour rows are reversed, so the last row in the reply is shown first.
                Collections.reverse(labourItems);
                PartSelectAdapter labourAdapter = new PartSelectAdapter(this, labourItems, false);
                labourListView.setAdapter(labourAdapter);
                updateTotals(labourItems, false);
                faultCodeSummary = new StringBuilder();
                for (int i = 0; i < data.getUFTRF().size(); i++) {

                    UTRFType lr = data.getUFTRF().get(i);
                    // Each fault code adds "FC$;" to the summary sent as unapprv_fit_str.
                    faultCodeSummary.append(lr.getFC()).append("$;");
                }
                if (faultCodeSummary.length() == 0)
                    faultCodeSummary.append("");


            } else if (data.getS().equalsIgnoreCase("1")) {

                showAlertMessage(data.getM(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the first try block, so the additional details are requested even when
        // parsing failed or S was "1".
        try {
            JCAdditionalDetails obj = new JCAdditionalDetails();
            obj.setJobCardNo(new AESencrp().encrypt(jobCardNo));
            obj.setParentGroup(new AESencrp().encrypt(parentGroup));
            obj.setDealerMapCd(new AESencrp().encrypt(dealerMapCode));
            obj.setLocCd(new AESencrp().encrypt(locationCode));
            Log.e("REQUEST", new Gson().toJson(obj));
            fetchAdditionalDetails(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a quantity for the chosen part and adds the row through addPartFromDialog. The
     * dialog is sized after show to 1/1.7 of the screen width and 1/3 of its height, so 1920×1200
     * gives about 1129×400. Input is limited to two decimal places.
     */
    @SuppressLint("SetTextI18n")
    public void showPartQuantityDialog(final LabourPartDetails data) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        displaymetrics = getResources().getDisplayMetrics();

        float screenWidth = displaymetrics.widthPixels;
        float screenHeight = displaymetrics.heightPixels;

        final Dialog dialog = new Dialog(CustomerApproval.this);
        Button btAlertYes, btAlertCancel;
        final EditText etPartQTy;

        TextView tvAlertText, tvPartTitle;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.partno_alert);

        btAlertYes = dialog.findViewById(R.id.btAlertYes);
        btAlertCancel = dialog.findViewById(R.id.btAlertCancel);
        tvAlertText = dialog.findViewById(R.id.tvAlertText);
        etPartQTy = dialog.findViewById(R.id.etPartQty);
        tvPartTitle = dialog.findViewById(R.id.tvPartTitle);
        tvPartTitle.setText("Enter Part Quantity");

        tvAlertText.setText(data.getNAME());
        new EditTextLocker(etPartQTy).limitFractionDigitsinDecimal(2);

        btAlertYes
                .setOnClickListener(v -> addPartFromDialog(etPartQTy, data, dialog, v));

        btAlertCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        Window window = dialog.getWindow();

        window.setLayout((int) (screenWidth / 1.7),
                (int) (screenHeight / 3.0F));

    }

    /**
     * Plain alert whose OK (button -1, the positive button) only dismisses it.
     */
    public void showOkAlert(String msg) {
        Log.i(msg, "showAlertOk");
        final AlertDialog alertDialog = new AlertDialog.Builder(
                this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(msg);
        alertDialog.setButton(-1, "Ok", (dialog, which) -> dialog.dismiss());

        alertDialog.show();
    }

    /**
     * Retry (button -3, the neutral button) reruns uploadVideosThenSubmit with the status given
     * here. It is not shown again while already visible.
     */
    protected void showVideoUploadError(final String check) {

        alertDialog = new AlertDialog.Builder(CustomerApproval.this).create();
        alertDialog.setTitle("Alert");
        alertDialog
                .setMessage("Error in uploading video file , Please retry.");
        alertDialog.setCancelable(true);
        alertDialog.setButton(-3, "Retry", (dialog, which) -> {
            onRetryWithMessage(check, dialog, which);


        });

        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }

        }
    }


    /**
     * Results: 1 is a photo, 2 a video, 4 media from OCASMediaActivity and 5 from
     * RecallMediaActivity. Cancelled results are ignored. Photo and video results are written into
     * the slot at selectedIndex, and mediaId "-1" marks the slot as new.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // The full-size photo is decoded from the capture URI and kept as the slot's
                // thumbnail, while the file path comes from mediaFilePath.
                Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraImageUri);
                currentMedia.setThumb(image);
                currentMedia.setFullMediaPath(mediaFilePath);
                currentMedia.setMediaId("-1");
                currentMedia.setIsDeleted(0);
                mediaList.set(selectedIndex, currentMedia);
                mediaAdapter.updateMediaList(mediaList);
                updateMediaCounts();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaChanged = true;
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                // A micro thumbnail is made from the recorded file's path.
                Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(mediaFilePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                currentMedia.setThumb(videoBitmap);
                currentMedia.setFullMediaPath(mediaFilePath);
                currentMedia.setMediaId("-1");
                currentMedia.setIsDeleted(0);
                mediaList.set(selectedIndex, currentMedia);
                mediaAdapter.updateMediaList(mediaList);
                updateMediaCounts();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaChanged = true;
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            Type listType;
            Gson gson;
            listType = new TypeToken<List<OcasMediaModel>>() {
            }.getType();
            gson = new Gson();
            // The returned JSON replaces mediaList entirely. Clicking submit then opens the submit
            // dialog with the new media.
            mediaList = gson.fromJson(intent.getStringExtra("keyArrayMedia"), listType);
            mediaAdapter.updateMediaList(mediaList);
            mediaChanged = true;
            submitButton.performClick();
            updateMediaCounts();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            Type listType;
            Gson gson;
            listType = new TypeToken<List<OcasMediaModel>>() {
            }.getType();
            gson = new Gson();
            mediaList = gson.fromJson(intent.getStringExtra("keyArrayMedia"), listType);
            mediaAdapter.updateMediaList(mediaList);
            mediaChanged = true;
            submitButton.performClick();
            updateMediaCounts();
        }
    }


    /**
     * A fragment opened here is popped first. Otherwise pending changes trigger the change alert,
     * and without them the screen closes normally.
     */
    @Override
    public void onBackPressed() {
        if (!currentFragmentTag.isEmpty()) {
            currentFragmentTag = "";
            super.onBackPressed();
        } else if (mediaChanged || estimateChanged || findingsChanged || hasPendingDemand) {
            showChangeAlert();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Dispatches every registered click. Category tabs scroll the media list to a fixed position
     * and highlight the tapped tab. Other buttons open screens or fragments or start a search, and
     * submit and logout go through their own checks.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;

        switch (v.getId()) {
            case R.id.btnStandard:
                inspectionRecyclerView.getLayoutManager().scrollToPosition(0);
                highlightTab(ocasPhotosButton, finalInspectionButton, stdWarrantyText, goodwillButton, extWarrantyButton, counterMeasureButton);
                break;

            case R.id.btnWarranty:
                inspectionRecyclerView.getLayoutManager().scrollToPosition(15);
                highlightTab(stdWarrantyText, goodwillButton, extWarrantyButton, counterMeasureButton, ocasPhotosButton, finalInspectionButton);
                break;

            case R.id.btnGoodwill:
                inspectionRecyclerView.getLayoutManager().scrollToPosition(22);
                highlightTab(goodwillButton, extWarrantyButton, counterMeasureButton, ocasPhotosButton, finalInspectionButton, stdWarrantyText);
                break;

            case R.id.btnExtWty:
                inspectionRecyclerView.getLayoutManager().scrollToPosition(25);
                highlightTab(extWarrantyButton, counterMeasureButton, goodwillButton, ocasPhotosButton, finalInspectionButton, stdWarrantyText);
                break;

            case R.id.btnCounterMeasure:
                inspectionRecyclerView.getLayoutManager().scrollToPosition(29);
                highlightTab(counterMeasureButton, extWarrantyButton, goodwillButton, ocasPhotosButton, finalInspectionButton, stdWarrantyText);
                break;

            case R.id.btnViewAll:
                // Opens the media list screen with the current slots as JSON. The result comes
                // back as request 4.
                intent = new Intent(CustomerApproval.this, OCASMediaActivity.class);
                bundle = new Bundle();
                bundle.putString("keyArrayMedia", new Gson().toJson(mediaList));
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                break;

            case R.id.btnFinalInspection:
                inspectionRecyclerView.getLayoutManager().scrollToPosition(8);
                highlightTab(finalInspectionButton, stdWarrantyText, goodwillButton, extWarrantyButton, counterMeasureButton, ocasPhotosButton);
                break;

            case R.id.btnViewEstimate:
                // Copies rows that are neither deleted nor rejected for the estimate view: rows
                // with isExisting 0 go to the new list and original rows to the existing list.
                // Labour copies use the price as both rate and taxable amount.
                final List<CommonListItems> modList = new ArrayList<>();
                final List<CommonListItems> mergelist = new ArrayList<>();

                for (int i = 0; i < partItems.size(); i++) {
                    if (partItems.get(i).isDeleted == 0 && !(partItems.get(i).IsApproved != null && partItems.get(i).IsApproved.equalsIgnoreCase("0"))) {
                        CommonListItems cli = new CommonListItems();
                        cli.code = partItems.get(i).code;
                        cli.displayname = partItems.get(i).displayname;
                        cli.quantity = partItems.get(i).quantity;
                        cli.taxableAmount = partItems.get(i).rate;
                        cli.price = partItems.get(i).price;
                        cli.rate = partItems.get(i).rate;
                        cli.flag = true;
                        cli.isDeleted = partItems.get(i).isDeleted;
                        if (partItems.get(i).isExisting == 0) {
                            mergelist.add(cli);
                        } else {
                            modList.add(cli);
                        }
                    }
                }
                for (int i = 0; i < labourItems.size(); i++) {
                    if (labourItems.get(i).isDeleted == 0 && !(labourItems.get(i).IsApproved != null && labourItems.get(i).IsApproved.equalsIgnoreCase("0"))) {
                        CommonListItems cli = new CommonListItems();
                        cli.code = labourItems.get(i).code;
                        cli.displayname = labourItems.get(i).displayname;
                        cli.quantity = labourItems.get(i).quantity;
                        cli.taxableAmount = labourItems.get(i).price;
                        cli.price = labourItems.get(i).price;
                        cli.rate = labourItems.get(i).price;
                        cli.flag = false;
                        cli.isDeleted = labourItems.get(i).isDeleted;
                        if (labourItems.get(i).isExisting == 0) {
                            mergelist.add(cli);
                        } else {
                            modList.add(cli);
                        }
                    }
                }

                String totalPartsCost = removeCommas(approvedAmountField.getText().toString());
                String toatlLabourCost = removeCommas(labourCostEditText.getText().toString());
                String rupeeSymb = getString(R.string.rupee_symbol);
                if (totalPartsCost.contains(rupeeSymb)) {
                    // The offset skips the symbol and the one character after it, so "₹ 1200.00"
                    // gives "1200.00". Commas have already been removed.
                    int startIdx = totalPartsCost.indexOf(rupeeSymb) + 2;
                    totalPartsCost = totalPartsCost.substring(startIdx).trim();
                }
                if (toatlLabourCost.contains(rupeeSymb)) {
                    int startIdx = toatlLabourCost.indexOf(rupeeSymb) + 2;
                    toatlLabourCost = toatlLabourCost.substring(startIdx).trim();
                }
                double totalCost = 0.0;
                try{
                    // Parts 1200.00 plus labour 450.00 gives 1650.0. If either value does not
                    // parse, the total stays 0.0.
                    totalCost = Double.parseDouble(totalPartsCost) + Double.parseDouble(toatlLabourCost);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                Fragment fragment = new ViewEstimate();
                Bundle b = new Bundle();
                b.putSerializable("newItems", (Serializable) mergelist);
                b.putSerializable("existingItems", (Serializable) modList);
                b.putDouble("totalCost", totalCost);
                b.putString("totalPartsCost", totalPartsCost);
                b.putString("totalLabourCost", toatlLabourCost);
                fragment.setArguments(b);
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "ViewEstimate").addToBackStack("ViewEstimate").commit();
                currentFragmentTag = "ViewEstimate";
                break;

            case R.id.rlDemandCode:
                if (demandRepairList != null)
                    showDemandRepairPopup(demandRepairList);
                break;

            case R.id.btnRecall:
                 intent = new Intent(CustomerApproval.this, RecallMediaActivity.class);
                 bundle = new Bundle();
                 bundle.putString("keyArrayMedia", new Gson().toJson(mediaList));
                 intent.putExtras(bundle);
                // Opens the recall media screen with the current slots. The result comes back as
                // request 5.
                startActivityForResult(intent, 5);
                break;

            case R.id.btnSubmit:
                try {

                    // For recall job cards, stored recall-after images that have a thumbnail are
                    // counted, and fewer than 6 stops the submit with an alert.
                    if (isRecall.equals("Y")) {
                        ArrayList<RecallCQCarImage> recallCQCarImageArrayList = prefHelper.getCQMaster("recallafterlist");

                        Log.e("afterlist", "1->"+ recallCQCarImageArrayList.size());

                        // count the recall images that already have a thumbnail
                        int imageCount = 0;
                        for (int i = 0; i < recallCQCarImageArrayList.size(); i++) {
                            if (!TextUtils.isEmpty(recallCQCarImageArrayList.get(i).getThumb())) {
                                imageCount++;
                            }
                        }
                        if(imageCount < 6)
                        {
                            Log.e("afterlist", "114");
                            showOkAlert("Please upload all 5 images for the Recall");
                            return;

                        }
                        Log.e("afterlist", "115");
                        // With media present, SaveSendDialog shows internal, customer and total
                        // counts. With none, CustomerApprovalDialog asks for confirmation.
                        if (mediaList.size() > 0) {
                            int[] mediaCounts = countMediaByVisibility();
                            Dialog ocasSubmitDialog;
                            String msg = getResources().getString(R.string.ocas_submit_msg);
                            if (submitButtonText.split(" ").length >= 3)
                                ocasSubmitDialog = new SaveSendDialog(CustomerApproval.this,
                                    msg, "M TAB", submitButtonText, mediaCounts[0], mediaCounts[1], mediaCounts[2]);
                            else
                                ocasSubmitDialog = new SaveSendDialog(CustomerApproval.this,
                                    msg, "M TAB", submitButtonText, mediaCounts[0], mediaCounts[1], mediaCounts[2]);
                           if (ocasSubmitDialog.getWindow() != null)
                               ocasSubmitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            ocasSubmitDialog.setCanceledOnTouchOutside(false);
                            ocasSubmitDialog.setCancelable(false);
                            ocasSubmitDialog.show();
                        } else {
                            Dialog dialog = new CustomerApprovalDialog(CustomerApproval.this, "No media is attached with this JobCard. \nAre you sure you want to submit your findings?", "M TAB");
                            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();

                        }
                    } else {
                        if (mediaList.size() > 0) {
                            int[] mediaCounts = countMediaByVisibility();
                            Dialog ocasSubmitDialog;
                            String msg = getResources().getString(R.string.ocas_submit_msg);
                            if (submitButtonText.split(" ").length >= 3)
                                ocasSubmitDialog = new SaveSendDialog(CustomerApproval.this,
                                        msg, "M TAB", submitButtonText, mediaCounts[0], mediaCounts[1], mediaCounts[2]);
                            else
                                ocasSubmitDialog = new SaveSendDialog(CustomerApproval.this,
                                        msg, "M TAB", submitButtonText, mediaCounts[0], mediaCounts[1], mediaCounts[2]);
                            if (ocasSubmitDialog.getWindow() != null)
                                ocasSubmitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            ocasSubmitDialog.setCanceledOnTouchOutside(false);
                            ocasSubmitDialog.setCancelable(false);
                            ocasSubmitDialog.show();
                        } else {
                            Dialog dialog = new CustomerApprovalDialog(CustomerApproval.this, "No media is attached with this JobCard. \nAre you sure you want to submit your findings?", "M TAB");
                            if (dialog.getWindow() != null)
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();

                        }
                    }

                    // For BANDP job cards an incomplete final inspection also shows the
                    // required-images notice, on top of the submit dialog already opened.
                    if (jobCardType.equals("BANDP") && getFinalInspectionComplete().equals("N")) {
                        showImagesRequiredDialog();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case R.id.btnLabourSearch:
                Log.e("Search Keyword",customerNoteField.getText().toString().trim());
                break;

            case R.id.btPartNoSearch:
                // requestType is set first so loadPartDetails fills the part spinner from the
                // reply.
                requestType = "PARTS_REQUEST";
                fetchNewPartDetails(estimateDateField.getText().toString().trim());
                break;

            case R.id.logout:
                // Logout and dashboard leave only when nothing is pending. Otherwise the change
                // alert appears.
                if (mediaChanged || estimateChanged || findingsChanged || hasPendingDemand) {
                    showChangeAlert();
                } else {
                    Constants.callLogout(CustomerApproval.this);
                }
                break;

            case R.id.click_partsearch:
                if (mediaChanged || estimateChanged || findingsChanged || hasPendingDemand) {
                    showChangeAlert();
                } else {
                    startActivity(new Intent(CustomerApproval.this, MainDashActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets up the screen and starts loading. The progress dialog is shown, then
     * fetchVehicleDetails starts the fetch chain. Listeners are wired, the submit label is chosen
     * by role, and all tab counts start at zero.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customer_approval);

        prefHelper = new SharedPreferenceHelper(this);

        // Must follow prefHelper creation, because it writes the emptied recall lists through it.
        clearRecallLists();

        Intent intent = getIntent();
        existingJobCard = intent.getParcelableExtra("jobCardDetails");
        if (existingJobCard != null) {
            this.customerStatus = existingJobCard.getRegNum();
            this.jobCardNo = existingJobCard.getJCNO();
        }

        jobCardViewModel = ViewModelProviders.of(this).get(JobCardViewModel.class);

        Button vehicleHistory = (Button) findViewById(R.id.btnVehichleHistory);
        Button showProbingSheet = (Button) findViewById(R.id.btnProbSheet);
        Button vehicleInfoButton = (Button) findViewById(R.id.vehInfo);
        Button jobCardOpening = (Button) findViewById(R.id.btnJobCardOpening);
        final Button jobCardPrint = (Button) findViewById(R.id.btnJobCardPrint);

        ocasPhotosButton = (TextView) findViewById(R.id.btnStandard);
        finalInspectionButton = (TextView) findViewById(R.id.btnFinalInspection);
        stdWarrantyText = (TextView) findViewById(R.id.btnWarranty);
        goodwillButton = (TextView) findViewById(R.id.btnGoodwill);
        extWarrantyButton = (TextView) findViewById(R.id.btnExtWty);
        counterMeasureButton = (TextView) findViewById(R.id.btnCounterMeasure);
        TextView viewAll = (TextView) findViewById(R.id.btnViewAll);

        TextView recallTab = (TextView) findViewById(R.id.btnRecall);

        highlightTab(ocasPhotosButton, finalInspectionButton, stdWarrantyText, goodwillButton, extWarrantyButton, counterMeasureButton);

        // Navigation buttons for other job card steps are disabled on this screen.
        vehicleInfoButton.setEnabled(false);
        jobCardOpening.setEnabled(false);
        showProbingSheet.setEnabled(false);
        vehicleHistory.setEnabled(false);

        jobCardPrint.setVisibility(View.VISIBLE);
        jobCardPrint.setOnClickListener(v -> onViewClick(v));

        mainLayout = (ConstraintLayout) findViewById(R.id.progress_layout);
        uploadingLayout = (LinearLayout) findViewById(R.id.uploading_layout);
        donutProgress = (DonutProgress) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progress_text);

        imageViewFirst = (ImageView) findViewById(R.id.logout);
        imageViewSecond = (ImageView) findViewById(R.id.click_partsearch);
        userIdView = (TextView) findViewById(R.id.txtUserName);
        dealerNameView = (TextView) findViewById(R.id.txtDealerName);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlRegNum);
        regNumView = (TextView) findViewById(R.id.txtRegNum);
        approvedTotalView = (TextView) findViewById(R.id.txtEstimatePartCost);
        approvedAmountField = (EditText) findViewById(R.id.txtRevisedPartsCost);
        labourCostView = (TextView) findViewById(R.id.txtLabourCost);
        labourCostEditText = (EditText) findViewById(R.id.txtRevisedLabourCost);
        estimateDateField = (EditText) findViewById(R.id.etPartNo);
        customerNoteField = (EditText) findViewById(R.id.edtLabourCode);
        remarksView = (TextView) findViewById(R.id.edtRemarks);
        customerRemarksView = (TextView) findViewById(R.id.edtCusRemarks);
        partNoSearchButton = (TextView) findViewById(R.id.btPartNoSearch);
        addButton = (Button) findViewById(R.id.btnViewEstimate);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton2 = (Button) findViewById(R.id.btnLabourSearch);
        partSearchSpinner = (Spinner) findViewById(R.id.spPartSearch);
        inspectionRecyclerView = (RecyclerView) findViewById(R.id.rvInspection);
        partsListView = (ListView) findViewById(R.id.partListView);
        labourListView = (ListView) findViewById(R.id.labourListView);
        demandCodeLayout = (RelativeLayout) findViewById(R.id.rlDemandCode);

        // The part and labour lists keep their touch gestures inside a scrolling parent.
        partsListView.setOnTouchListener(touchListener);
        labourListView.setOnTouchListener(touchListener);

        checkInDateEdit = (EditText) findViewById(R.id.etCheckInDate);
        checkInTimeEdit = (EditText) findViewById(R.id.etCheckInTime);
        checkInDatePEdit = (EditText) findViewById(R.id.etCheckInDate_p);
        checkInTimePEdit = (EditText) findViewById(R.id.etCheckInTime_p);

        mainLayout.setVisibility(View.GONE);

        prefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
        parentGroup = prefs.getString("parentGroup", "");
        empCode = prefs.getString("empcd", "");
        dealerMapCode = prefs.getString("dealerMapCode", "");
        locationCode = prefs.getString("locationCode", "");
        cfaCode = prefs.getString("CFA", "");

        if (this.customerStatus != null && !this.customerStatus.isEmpty()) {
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.regNumView.setText(this.customerStatus);
        } else {
            this.bottomLayout.setVisibility(View.GONE);
        }

        dealerNameView.setText(prefs.getString("dealer", ""));
        userIdView.setText(prefs.getString("user_id", ""));
        customerId = prefs.getString("designation", "");
        Log.e("Designation", customerId);

        // A designation starting with any of these prefixes turns on customer mode.
        if (customerId.startsWith("FC") || customerId.startsWith("WM") || customerId.startsWith("AWM") || customerId.startsWith("FM") ||
                customerId.startsWith("QM") || customerId.startsWith("SPV")) {
            customerMode = true;
        }

        // Without a job card extra, existingJobCard is null. The exception is caught and only
        // logged, and approvalStatus keeps its initial value.
        try {
            this.approvalStatus = existingJobCard.getAPPROVALSTATUS();
            TextView demandButton = (TextView) findViewById(R.id.txtDemand);
            demandButton.setText(demandButton.getText() + " - " + jobCardNo);
            Log.e("Approval Stratus****", approvalStatus);
            Log.e("CustomerMobile", existingJobCard.getCONTNUM());
        } catch (Exception e) {
            Log.e("JOBCARD", "NOT SELECTED");
        }

        final Calendar cal = Calendar.getInstance();
        calendarYear = cal.get(Calendar.YEAR);
        calendarMonth = cal.get(Calendar.MONTH);
        calendarDay = cal.get(Calendar.DAY_OF_MONTH);
        calendarHour = cal.get(Calendar.HOUR_OF_DAY);
        calendarMinute = cal.get(Calendar.MINUTE);

        // The promised pair is read-only. Only the revised pair is edited, through the pickers.
        checkInDatePEdit.setEnabled(false);
        checkInTimePEdit.setEnabled(false);

        checkInDateEdit.setOnTouchListener((v, event) -> onMediaTouch(v, event));
        checkInTimeEdit.setOnTouchListener((v, event) -> onTouch2(v, event));

        // Shown before loading starts. fetchVehicleDetails has no dialog hooks, so the dialog
        // stays up until a later call in the chain dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        fetchVehicleDetails();

        imageViewFirst.setOnClickListener(this);
        imageViewSecond.setOnClickListener(this);
        partNoSearchButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        submitButton2.setOnClickListener(this);
        demandCodeLayout.setOnClickListener(this);

        partSearchSpinner.setOnItemSelectedListener(this);
        recallTab.setOnClickListener(this);

        // Both branches show addButton. Only submitButtonText differs by mode.
        if (customerMode) {
            this.submitButtonText = "Submit To SA";
            addButton.setVisibility(View.VISIBLE);
        } else {
            this.submitButtonText = "Submit To Customer";
            addButton.setVisibility(View.VISIBLE);
        }

        if (this.approvalStatus != null && !this.approvalStatus.isEmpty()) {
            checkApprovalStatus(approvalStatus, customerMode);
        }

        // While text is present, the search popup is scheduled after a short delay
        customerNoteField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (arg0.length() > 0) {
                    // Each change posts its own delayed run, and earlier pending runs are not
                    // removed, so each run filters with the text current when it runs.
                    handler.postDelayed(popupRunnable, 1000);
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Remarks views open the remarks dialog through onTouch.
        remarksView.setOnTouchListener(this);
        customerRemarksView.setOnTouchListener(this);

        // Media slots scroll horizontally.
        inspectionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        ocasPhotosButton.setOnClickListener(this);
        finalInspectionButton.setOnClickListener(this);
        stdWarrantyText.setOnClickListener(this);
        goodwillButton.setOnClickListener(this);
        extWarrantyButton.setOnClickListener(this);
        counterMeasureButton.setOnClickListener(this);
        viewAll.setOnClickListener(this);

        resetState();

        ocasPhotosButton.setText(getResources().getString(R.string.ocas_photos, 0));
        finalInspectionButton.setText(getResources().getString(R.string.final_inspection, 0));
        stdWarrantyText.setText(getResources().getString(R.string.std_warranty, 0));
        goodwillButton.setText(getResources().getString(R.string.goodwill_warranty, 0));
        extWarrantyButton.setText(getResources().getString(R.string.extended_warranty, 0));
        counterMeasureButton.setText(getResources().getString(R.string.counter_measure, 0));
    }

    /**
     * Touching the customer remarks opens them read-only, and only when non-empty. The dealer
     * remarks open editable unless their tag is "Disabled". Returning false lets the touch
     * continue.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewID = v.getId();
        String message = "";

        switch (viewID) {
            case R.id.edtCusRemarks:
                if (customerRemarksView.getText().toString().trim().length() > 0) {
                    message = customerRemarksView.getText().toString().trim();
                    showRemarksDialog(false, message, v);
                }
                break;

            case R.id.edtRemarks:
                if (remarksView.getTag() != null && remarksView.getTag().equals("Disabled")) {
                    message = remarksView.getText().toString().trim();
                    showRemarksDialog(false, message, v);
                } else {
                    message = remarksView.getText().toString().trim();
                    showRemarksDialog(true, message, v);
                }
                break;
        }

        return false;
    }

    /**
     * Builds managed dialogs: 0 is the revised date picker and 1 the 24-hour time picker, both
     * seeded from the calendar fields. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new DatePickerDialog(this, dateSetListener, calendarYear, calendarMonth, calendarDay);

            case 1:
                return new TimePickerDialog(this, timeSetListener, calendarHour, calendarMinute, true);
        }
        return null;
    }

    /**
     * Opens the customer info screen only with no pending changes. Otherwise it asks to submit
     * first.
     */
    public void onCustInfoClicked(View v) {
        if (!mediaChanged && !estimateChanged && !findingsChanged && !hasPendingDemand) {
            Intent intent = new Intent(this, CustomerInfo.class);
            startActivity(intent);
        } else {
            showChangeAlert();
        }
    }

    /**
     * Same guard before opening the vehicle info screen.
     */
    public void onVehInfoClicked(View v) {
        if (!mediaChanged && !estimateChanged && !findingsChanged && !hasPendingDemand) {
            Intent intent = new Intent(this, VehicleInfo.class);
            startActivity(intent);
        } else {
            showChangeAlert();
        }
    }

    /**
     * Same guard before opening the probing sheet.
     */
    public void onProSheetClicked(View v) {
        if (!mediaChanged && !estimateChanged && !findingsChanged && !hasPendingDemand) {
            Intent intent = new Intent(this, ProbingSheet.class);
            startActivity(intent);
        } else {
            showChangeAlert();
        }
    }

    /**
     * Same guard. Vehicle history gets the registration as regNo.
     */
    public void onHistoryClicked(View v) {
        if (!mediaChanged && !estimateChanged && !findingsChanged && !hasPendingDemand) {
            Intent intent = new Intent(this, VehicleHistory.class);
            intent.putExtra("regNo", this.customerStatus);
            startActivity(intent);
        } else {
            showChangeAlert();
        }
    }

    /**
     * Home takes the same path as back, including the fragment and change checks.
     */
    public void onHomeButton(View v) {
        onBackPressed();
    }

    /**
     * Position 0 is the prompt entry and is ignored. The selected name is matched to a search
     * result, and a part already present, not deleted and not rejected gives an alert instead of
     * the quantity dialog.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

        switch (parent.getId()) {
            case R.id.spPartSearch:
                if (pos > 0) {
                    String selectedItem = parent.getSelectedItem().toString();

                    for (LabourPartDetails partDetails : labourPartDetails) {
                        if (selectedItem.equalsIgnoreCase(partDetails.getNAME())) {
                            Log.e("spnPartNoSearch", partDetails.getMRP());

                            boolean isPartAdded = false;
                            for (int i = 0; i < partItems.size(); i++) {
                                if ((partItems.get(i).code.equalsIgnoreCase(partDetails.getPN()))
                                        && partItems.get(i).isDeleted == 0 && (partItems.get(i).IsApproved == null || !partItems.get(i).IsApproved.equalsIgnoreCase("0"))) {
                                    isPartAdded = true;
                                    break;
                                }
                            }

                            if (isPartAdded) {
                                showAlertMessage("Part already added", false);
                            } else {
                                showPartQuantityDialog(partDetails);
                            }
                            break;
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The progress dialog is reshown only while isSaved is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isSaved)
            progressDialog.show();
        Log.e("OnResume", "CALLED");
    }

    /**
     * A showing progress dialog is dismissed when the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Log.e("OnPause", "CALLED");
    }

    /**
     * Registers the three local receivers. onStop removes them again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerUploadReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver, new IntentFilter("ToActivity"));
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("ToActivityForProgressUpload"));
    }

    /**
     * Unregistering is wrapped in a try so a failure is only printed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mainReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(activityReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With S "0" it keeps email and VIN, sets the EW and MCP flags to "Y" when WT or AEDT is
     * non-empty, and stores the recall values in preferences. customerRemarks receives the VIN.
     * The open details request follows whatever S holds.
     */
    public void applyVehicleDetails(CustomerVehicleDetailModel vm) {
        if (vm.getS().equalsIgnoreCase("0")) {
            customerEmail = vm.getEM();
            vehicleInfo = vm.getVI();

            if (!vm.getWT().isEmpty()) {
                ewType = vm.getWT();
                approvalFlag = "Y";
            }

            if (!vm.getAEDT().isEmpty()) {
                aedtValue = vm.getAEDT();
                aedtFlag = "Y";
            }

            prefHelper.saveStringPref("RecallTechCamp", vm.getTC());
            prefHelper.saveStringPref("RecallPic", vm.getRECALL_PIC());

            prefHelper.saveStringPref("VIN", vm.getVI());
            customerRemarks = vm.getVI();
        }

        fetchOpenDetails();
    }

    /**
     * Gallery callback. Each chosen item is written into the same currentMedia, so with several
     * selections the last one is what lands in the slot. The id must parse as an int, because it
     * is used for the thumbnail lookup.
     */
    @Override
    public void selectedItems(List<String> paths, List<String> selectedItemsID, List<Integer> itemTypes) {
        for (int i = 0; i < selectedItemsID.size(); i++) {
            currentMedia.setFullMediaPath(paths.get(i));
            currentMedia.setIsType(itemTypes.get(i));
            currentMedia.setMediaId(selectedItemsID.get(i));
            currentMedia.setIsDeleted(0);

            int mediaId = Integer.parseInt(currentMedia.getMediaId());

            if (currentMedia.getIsType() == 3) {
                Bitmap thumbBitmap = MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), mediaId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                currentMedia.setThumb(thumbBitmap);
            } else if (itemTypes.get(i) == 1) {
                Bitmap thumbBitmap = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                currentMedia.setThumb(thumbBitmap);
            }
        }
        this.mediaList.set(this.selectedIndex, this.currentMedia);

        mediaAdapter.updateMediaList(this.mediaList);

        updateMediaCounts();
    }

    /**
     * Sums the prices of rows that are neither deleted nor rejected. Callers pass true with
     * partItems, and that branch updates the parts views. The estimate view shows the rounded
     * server estimate when it is above 0, otherwise the sum. The revised field shows the sum
     * unless a server revised value applies below.
     */
    public void updateTotals(List<CommonListItems> invoiceValues, boolean isLabourItem) {
        double complaintAmount = 0;

        // Sum the prices of items that are neither deleted nor rejected
        for (CommonListItems item : invoiceValues) {
            if (item.isDeleted != 0) {
                continue;
            }
            if (item.IsApproved != null && item.IsApproved.equalsIgnoreCase("0")) {
                continue;
            }
            complaintAmount += Double.parseDouble(item.price);
        }

        // Each amount is rounded before adding, so EPA 1000.4 and ESPA 200.6 give 1000 + 201 =
        // "1201". Null or empty values count as 0.
        String amount = String.valueOf(Math.round(parseDoubleOrZero(approvedPartsCostA)) + Math.round(parseDoubleOrZero(approvedPartsCostB)));
        String amount2 = String.valueOf(Math.round((parseDoubleOrZero(estimateLabourAmount))) + Math.round(parseDoubleOrZero(estimateSparesAmount)));

        if (isLabourItem) {
            if (amount != null && !amount.isEmpty() && Integer.parseInt(amount) > 0) {
                approvedTotalView.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(amount));
            } else {
                approvedTotalView.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(complaintAmount)));
            }
            approvedAmountField.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(complaintAmount)));
            approvedAmountText = approvedAmountField.getText().toString().trim();
        } else {
            if (amount2 != null && !amount2.isEmpty() && Integer.parseInt(amount2) > 0) {
                labourCostView.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(amount2));
            } else {
                labourCostView.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(complaintAmount)));
            }
            labourCostEditText.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(complaintAmount)));
            revisedAmountText = labourCostEditText.getText().toString().trim();
        }

        // Until the estimate is edited locally, the server's revised parts value replaces the
        // revised field. A value of "0" or "0.0" shows the rounded estimate instead.
        if (!estimateChanged && !query.isEmpty()) {
            if (query.equalsIgnoreCase("0.0") || query.equalsIgnoreCase("0")) {
                approvedAmountField.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(amount));
            } else
                approvedAmountField.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(query));

            Log.e("revised part: ", Utils.getFormatted(query));
        }

        // Labour gets the same rule with the server's revised labour value, until findingsChanged
        // is set.
        if (!findingsChanged && !revisedLabourAmount.isEmpty()) {
            if (revisedLabourAmount.equalsIgnoreCase("0.0") || revisedLabourAmount.equalsIgnoreCase("0"))
                labourCostEditText.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(amount2));
            else
                labourCostEditText.setText(getString(R.string.rupee_symbol) + Utils.getFormatted(revisedLabourAmount));
        }
    }

    /**
     * Rebuilds the 30-slot media grid off the main thread from mediaList, then installs a new
     * adapter with click and delete handlers on the main thread.
     */
    private class MediaActionTask extends AsyncTask<Void,Void,ArrayList<OcasMediaModel>> {
        /**
         * Slots by display order: 1-7 OCAS, with 7 the video; 8-13 Final Inspection; 14-18
         * standard warranty, with 18 the video; 19-22 goodwill; 23-26 extended; 27-30 Additional,
         * with 30 the video. Order n sits at index n-1.
         */
        @Override
        protected ArrayList<OcasMediaModel> doInBackground(Void... voids) {

            // Default slots, replaced below by uploaded media with the same display order
            ArrayList<OcasMediaModel> mediaModelArrayList = new ArrayList<>();
            OcasMediaModel ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Front");
            ocasMediaModel.setMediaType("OCAS-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(1);
            ocasMediaModel.setImageRes(R.drawable.car_front_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Back");
            ocasMediaModel.setMediaType("OCAS-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(2);
            ocasMediaModel.setImageRes(R.drawable.car_back_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Left-Side");
            ocasMediaModel.setMediaType("OCAS-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(3);
            ocasMediaModel.setImageRes(R.drawable.car_left_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Right-Side");
            ocasMediaModel.setMediaType("OCAS-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(4);
            ocasMediaModel.setImageRes(R.drawable.car_right_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Odometer");
            ocasMediaModel.setMediaType("OCAS-5");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(5);
            ocasMediaModel.setImageRes(R.drawable.odometer_ocas);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Engine-Room");
            ocasMediaModel.setMediaType("OCAS-6");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(6);
            ocasMediaModel.setImageRes(R.drawable.engine);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Video");
            ocasMediaModel.setMediaType("OCAS Video");
            ocasMediaModel.setIsType(3);
            ocasMediaModel.setDisplayOrder(7);
            ocasMediaModel.setImageRes(R.drawable.select_file);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Damage-1");
            ocasMediaModel.setMediaType("Final Inspection-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(8);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Damage-2");
            ocasMediaModel.setMediaType("Final Inspection-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(9);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Damage-3");
            ocasMediaModel.setMediaType("Final Inspection-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(10);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Repair-1");
            ocasMediaModel.setMediaType("Final Inspection-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(11);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Repair-2");
            ocasMediaModel.setMediaType("Final Inspection-5");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(12);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Repair-3");
            ocasMediaModel.setMediaType("Final Inspection-6");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(13);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(1);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("14");
            ocasMediaModel.setMediaType("Std. Wty-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(14);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("15");
            ocasMediaModel.setMediaType("Std. Wty-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(15);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("16");
            ocasMediaModel.setMediaType("Std. Wty-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(16);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("17");
            ocasMediaModel.setMediaType("Std. Wty-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(17);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Video");
            ocasMediaModel.setMediaType("Standard Video");
            ocasMediaModel.setIsType(3);
            ocasMediaModel.setDisplayOrder(18);
            ocasMediaModel.setImageRes(R.drawable.select_file);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("19");
            ocasMediaModel.setMediaType("Goodwill Wty-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(19);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("20");
            ocasMediaModel.setMediaType("Goodwill Wty-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(20);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("21");
            ocasMediaModel.setMediaType("Goodwill Wty-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(21);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("22");
            ocasMediaModel.setMediaType("Goodwill Wty-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(22);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("23");
            ocasMediaModel.setMediaType("Extended Wty-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(23);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("24");
            ocasMediaModel.setMediaType("Extended Wty-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(24);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("25");
            ocasMediaModel.setMediaType("Extended Wty-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(25);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("26");
            ocasMediaModel.setMediaType("Extended Wty-4");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(26);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("27");
            ocasMediaModel.setMediaType("Additional Chks-1");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(27);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("28");
            ocasMediaModel.setMediaType("Additional Chks-2");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(28);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("29");
            ocasMediaModel.setMediaType("Additional Chks-3");
            ocasMediaModel.setIsType(1);
            ocasMediaModel.setDisplayOrder(29);
            ocasMediaModel.setImageRes(R.drawable.image_select_icon);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            ocasMediaModel = new OcasMediaModel();
            ocasMediaModel.setFileName("Video");
            ocasMediaModel.setMediaType("Additional Video");
            ocasMediaModel.setIsType(3);
            ocasMediaModel.setDisplayOrder(30);
            ocasMediaModel.setImageRes(R.drawable.select_file);
            ocasMediaModel.setFullMediaPath("");
            ocasMediaModel.setIsShowCust(0);
            mediaModelArrayList.add(ocasMediaModel);

            // Pad the loaded list with the default slots it is missing
            for(int i=0;i<mediaModelArrayList.size();i++){
                // With 5 loaded items, default slots 5 to 29 are appended, so mediaList has 30
                // entries. These defaults have empty paths and are not placed below.
                if(i>=mediaList.size())
                    mediaList.add(mediaModelArrayList.get(i));
            }

            // Uploaded, not deleted media take their slot by display order; the rest are appended
            for(int i=0;i<mediaList.size();i++){
                OcasMediaModel ocasMediaModel1 = mediaList.get(i);
                // Only non-deleted entries whose path contains "https" are placed. Local and
                // deleted entries are left out of the new list.
                if(ocasMediaModel1.getFullMediaPath().contains("https") && ocasMediaModel1.getIsDeleted() == 0){
                    if(ocasMediaModel1.getMediaType().contains("OCAS")){
                        ocasMediaModel1.setIsShowCust(1);
                        // An OCAS entry with order 0 is appended after the 30 slots. An order
                        // outside 1-7 leaves the default slot and drops the entry.
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                            mediaModelArrayList.add(ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 1){
                            ocasMediaModel1.setImageRes(R.drawable.car_front_ocas);
                            mediaModelArrayList.set(0,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 2){
                            ocasMediaModel1.setImageRes(R.drawable.car_back_ocas);
                            mediaModelArrayList.set(1,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 3){
                            ocasMediaModel1.setImageRes(R.drawable.car_left_ocas);
                            mediaModelArrayList.set(2,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 4){
                            ocasMediaModel1.setImageRes(R.drawable.car_right_ocas);
                            mediaModelArrayList.set(3,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 5){
                            ocasMediaModel1.setImageRes(R.drawable.odometer_ocas);
                            mediaModelArrayList.set(4,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 6){
                            ocasMediaModel1.setImageRes(R.drawable.engine);
                            mediaModelArrayList.set(5,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 7){
                            ocasMediaModel1.setImageRes(R.drawable.select_file);
                            mediaModelArrayList.set(6,ocasMediaModel1);
                        }
                    }else if(ocasMediaModel1.getMediaType().contains("Final Inspection") &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(1);
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }
                        if(ocasMediaModel1.getDisplayOrder() == 8){
                            mediaModelArrayList.set(7,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 9){
                            mediaModelArrayList.set(8,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 10){
                            mediaModelArrayList.set(9,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 11){
                            mediaModelArrayList.set(10,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 12){
                            mediaModelArrayList.set(11,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 13){
                            mediaModelArrayList.set(12,ocasMediaModel1);
                        }
                    }else if((ocasMediaModel1.getMediaType().contains("Std. Wty") ||
                            ocasMediaModel1.getMediaType().contains("Standard Video")) &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(0);
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }

                        if(ocasMediaModel1.getDisplayOrder() == 14){
                            mediaModelArrayList.set(13,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 15){
                            mediaModelArrayList.set(14,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 16){
                            mediaModelArrayList.set(15,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 17){
                            mediaModelArrayList.set(16,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 18){
                            mediaModelArrayList.set(17,ocasMediaModel1);
                        }
                    }else if((ocasMediaModel1.getMediaType().contains("Goodwill Wty")) &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(0);
                        // Goodwill entries with order 0 are appended. Orders 19-22 fill indexes
                        // 18-21, so "Goodwill Wty-2" with order 20 replaces index 19.
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }

                        if(ocasMediaModel1.getDisplayOrder() == 19){
                            mediaModelArrayList.set(18,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 20){
                            mediaModelArrayList.set(19,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 21){
                            mediaModelArrayList.set(20,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 22){
                            mediaModelArrayList.set(21,ocasMediaModel1);
                        }
                    }else if((ocasMediaModel1.getMediaType().contains("Extended Wty")) &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(0);
                        // Extended warranty entries with order 0 are appended. Orders 23-26 fill
                        // indexes 22-25.
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }
                        if(ocasMediaModel1.getDisplayOrder() == 23){
                            mediaModelArrayList.set(22,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 24){
                            mediaModelArrayList.set(23,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 25){
                            mediaModelArrayList.set(24,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 26){
                            mediaModelArrayList.set(25,ocasMediaModel1);
                        }
                    }else if((ocasMediaModel1.getMediaType().contains("Additional")) &&
                            ocasMediaModel1.getIsDeleted() == 0){
                        ocasMediaModel1.setImageRes(R.drawable.image_select_icon);
                        ocasMediaModel1.setIsShowCust(0);
                        // Additional entries with order 0 are appended. Orders 27-30 fill indexes
                        // 26-29.
                        if(ocasMediaModel1.getDisplayOrder() == 0){
                            mediaModelArrayList.add(ocasMediaModel1);
                            continue;
                        }
                        if(ocasMediaModel1.getDisplayOrder() == 27){
                            mediaModelArrayList.set(26,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 28){
                            mediaModelArrayList.set(27,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 29){
                            mediaModelArrayList.set(28,ocasMediaModel1);
                        }else if(ocasMediaModel1.getDisplayOrder() == 30){
                            mediaModelArrayList.set(29,ocasMediaModel1);
                        }
                    }else{
                        // Entries of any other type are appended after the fixed slots.
                        mediaModelArrayList.add(ocasMediaModel1);
                        continue;
                    }
                }
            }
            return mediaModelArrayList;
        }

        /**
         * Dismisses the shared dialog if showing, replaces mediaList with the rebuilt slots, and
         * binds a new adapter whose callbacks are the two methods below.
         */
        @Override
        protected void onPostExecute(ArrayList<OcasMediaModel> mediaModelArrayList) {
            super.onPostExecute(mediaModelArrayList);

            if(CustomerApproval.this.progressDialog != null && CustomerApproval.this.progressDialog.isShowing()) {
                CustomerApproval.this.progressDialog.dismiss();
            }

            mediaList.clear();
            mediaList = mediaModelArrayList;
            mediaAdapter = new OcasMediaAdapter(CustomerApproval.this, mediaModelArrayList,
                    (position, item) -> onMediaClicked(position, item),
                    (position, item) -> onMediaDeleteRequested(position, item));
            CustomerApproval.this.inspectionRecyclerView.setAdapter(mediaAdapter);
            updateMediaCounts();
        }

        /**
         * An empty slot, one without a thumbnail, opens the camera or gallery chooser, with video
         * slots asking for video. A filled, non-deleted slot opens PreviewScreen with the whole
         * list and its index.
         */
        private void onMediaClicked(Integer position, Object data) {

            selectedIndex = position;
            currentMedia = (OcasMediaModel) data;
            if (currentMedia.getThumb() == null && position != 0) {
                if (currentMedia.getIsType() == 3)
                    showSelectFromDialog(false);
                else
                    showSelectFromDialog(true);
            } else if (currentMedia.getIsDeleted() != 1) {
                Bundle args = new Bundle();
                currentFragmentTag = "MediaView";
                args.putInt("Index", position);
                args.putParcelableArrayList("ocas_model", mediaList);
                Fragment currentFragment = new PreviewScreen();
                currentFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, currentFragment, "PreviewScreen").addToBackStack("PreviewScreen").commit();
            }
        }

        /**
         * Works only while the part number field is enabled. CMS media is flagged deleted and
         * kept, so submitApproval sends the deletion. Local media has its thumb and path cleared,
         * which frees the slot. Errors are logged with the media id and mediaChanged is still set.
         */
        private void onMediaDeleteRequested(Integer position, Object data) {

            OcasMediaModel currentMedia = (OcasMediaModel) data;

            if (estimateDateField.isEnabled()) {
                try {
                    if (!currentMedia.getFullMediaPath().isEmpty()) {
                        if (currentMedia.getFullMediaPath().contains(Constants.CMS_Path)) {
                            currentMedia.setIsDeleted(1);
                        } else {
                            currentMedia.setThumb(null);
                            currentMedia.setFullMediaPath("");
                            updateMediaCounts();
                        }
                    } else {
                        currentMedia.setThumb(null);
                        currentMedia.setFullMediaPath("");
                    }

                    mediaList.set(position, currentMedia);
                    mediaAdapter.updateMediaList(mediaList);
                } catch (Exception e) {
                    Log.e("deleted media id", "" + currentMedia.getMediaId());
                }
                mediaChanged = true;
            }
        }
    }
}
