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
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import g.a.y.b_2;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.LaborTypeAdapter;
import in.mtab.android.marutisuzuki.adapters.OcasMediaAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.viewmodels.JobCardViewModel;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.retrofit.data_model.LDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.services.ServiceTask;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import in.mtab.android.marutisuzuki.utils.ValidationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView
        .OnItemSelectedListener, CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener,
        View.OnTouchListener {
    /**
     * This list is static, so it is shared by every instance of this activity and outlives each
     * one.
     */
    public static ArrayList<RecallCQCarImage> recallCarImages = new ArrayList<>();
    /**
     * This is the runtime class name, used as the log tag.
     */
    String className = getClass().getName();
    private Uri cameraImageUri;
    boolean isSaved, estimateChanged, mediaChanged, findingsChanged, labourChanged;
    boolean customerMode;
    boolean itemSelected;
    SharedPreferences prefs;
    private int calendarMinute;
    private int calendarDay;
    private JobCardViewModel jobCardViewModel;
    RecyclerView inspectionRecyclerView;
    DonutProgress donutProgress;
    TextView progressText;
    LinearLayout uploadingLayout;
    ConstraintLayout mainLayout;
    ProgressDialog progressDialog;
    androidx.appcompat.app.c_2 alertDialog;
    String query = "";
    String customerStatus;
    String approvalStatus = "";
    String jobCardNo, customerEmail = "", customerMobile = "";
    String repairStartKm = "", jobStatus = "", repairEndKm = "", serviceStatusCode = "";
    String requestType = "";
    String vehicleInfo = "";
    String promisedDateTime = "", saAdvisor = "";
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
    String mmsNumber = "", currentFragmentTag = "";
    String recallNote = "";
    String customerRemarks = "";
    String remarkText = "", statusMessage = "", selectedPartCode = "", selectedLabourCode = "";
    String selectedDemandCode = null;
    ArrayList<RecallCQCarImage> carImages = new ArrayList<>();
    ArrayList<RecallCQCarImage> recallAfterImages = new ArrayList<>();
    List<String> mediaPaths = new ArrayList<>();
    boolean retryPending = true;
    SharedPreferenceHelper prefHelper = null;
    private int selectedIndex = 0;
    private String errorMessage = "";
    private String downloadedFilePath = "";
    TextView stdWarrantyText, extWarrantyButton, goodwillButton, labourCostView;
    TextView finalInspectionButton, counterMeasureButton, ocasPhotosButton;
    TextView dealerNameView, regNumView, remarksView, customerRemarksView;
    TextView userIdView;
    TextView approvedTotalView;
    ListView itemListView, partsListView, labourListView;
    RelativeLayout demandCodeLayout;
    PopupWindow popupWindow;
    Button submitButton, addButton, submitButton2;
    ImageView imageViewFirst, imageViewSecond;
    EditText checkInDateEdit, checkInTimeEdit, checkInDatePEdit;
    EditText checkInTimePEdit, estimateDateField, labourCostEditText, customerNoteField, approvedAmountField;
    TextView partNoSearchButton;
    Spinner spinner;
    LaborTypeAdapter adapter;
    List<DemandRepairModel> demandRepairList;
    RelativeLayout bottomLayout;
    String jobCardNo2 = "";
    List<String> uploadedVideoPaths = new ArrayList<>();
    int videoCount;
    Handler handler = new Handler();
    String empCode, dealerMapCode, approvalId, cfaCode, locationCode, customerId, parentGroup, jobCardStatus;
    ExistingJCData existingJobCard;
    String vin = "", approvedAmountText;
    StringBuilder laborInsBuilder, faultCodeSummary, remarksBuilder = new StringBuilder(), demandInsBuilder, partsSummary;
    ArrayList<LabourPartDetails> labourPartDetails = new ArrayList<>();
    ArrayList<LDTLType> ldtlTypes = new ArrayList<>();
    List<CommonListItems> partItems = new ArrayList<>(), labourItems = new ArrayList<>();
    List<CommonListItems> deletedAddedItems = new ArrayList<>();
    List<CommonListItems> extraItems = new ArrayList<>();
    List<CommonListItems> labourPopupItems = new ArrayList<>();
    boolean isUploading;
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    private OcasMediaModel currentMedia;
    private OcasMediaAdapter mediaAdapter;
    String revisedLabourAmount = "";
    String estimateLabourAmount;
    String estimateSparesAmount;
    String revisedAmountText;
    String approvedPartsCostA, approvedPartsCostB;
    /**
     * These flags start as "N".
     */
    String approvalFlag = "N";
    String aedtFlag = "N";
    String aedtValue = "";
    String ewType = "";
    private BroadcastReceiver activityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("videoPath");
            String error = intent.getStringExtra("Error");
            Log.d("VideoPath", path);
            if (error != null && error.equalsIgnoreCase("ErrorMergingFiles")) {
                // Merge errors are ignored once the dialog is gone or the activity is finishing,
                // so a late broadcast does not touch torn-down UI.
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                    uploadedVideoPaths.clear();
                    mediaPaths.clear();
                    ServiceTask.count = 0;
                    isUploading = false;
                    // retryPending starts true and is never set back here, so only the first merge
                    // error shows the upload error dialog.
                    if (retryPending) {
                        retryPending = false;
                        showVideoUploadError(approvalStatus);
                    }
                }
            } else {
                if (path != null) {
                    // A path broadcast more than once is counted once, so the size can be compared
                    // directly with videoCount.
                    if (!uploadedVideoPaths.contains(path))
                        uploadedVideoPaths.add(path);
                    // This acts only at the exact moment the set reaches videoCount. Further
                    // distinct paths make the size larger and never match again.
                    if (uploadedVideoPaths.size() == videoCount) {
                        // The dialog is dismissed below, so a second matching broadcast finds it
                        // hidden and cannot submit the approval a second time.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            try {
                                progressDialog.setProgress(progressDialog.getMax());
                                progressDialog.dismiss();
                                isSaved = false;
                                // The local media copies are deleted only after every video path
                                // has come back. A failed delete is not retried.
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
                            // next upload run counts from zero.
                            ServiceTask.count = 0;
                            submitApproval(approvalStatus);
                        }
                    }
                }
            }
        }
    };
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // uploadCount is only logged. The dialog below advances by one step per broadcast,
            // whatever count it carries.
            Log.e("Progress", "" + intent.getIntExtra("uploadCount", 0));
            String error2 = intent.getStringExtra("Error");
            if (error2 != null && error2.equalsIgnoreCase("ErrorMergingFiles")) {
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
                // Each progress broadcast moves the bar one step. With 4 broadcasts and a max of
                // 4, the bar reaches 4.
                if (!isFinishing())
                    progressDialog.setProgress(progressDialog.getProgress() + 1);
            }
        }
    };
    ArrayList<LDTLType> filteredLabourTypes = new ArrayList<>();
    // Shows the suggestion popup and filters it by the typed text, unless the text was just set by a selection
    Runnable popupRunnable = new Runnable() {
        @Override
        public void run() {
            if (!itemSelected) {
                if (popupWindow != null && !popupWindow.isShowing() && customerNoteField.getText().toString().trim().length() > 0) {
                    popupWindow.showAsDropDown(customerNoteField);
                }
                filterLabourTypes(customerNoteField.getText().toString());
            } else
                itemSelected = false;
        }
    };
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
                        Log.e(className, intent.getStringExtra("errorMessage"));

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
                    // The downloaded file is opened by its local path, together with the current
                    // job card number.
                    case "message_download_complete":
                        mainLayout.setVisibility(View.GONE);
                        Log.e(className, intent.getStringExtra("filePath"));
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
                        int progress = intent.getIntExtra("progress", 0);
                        int max = intent.getIntExtra("mTotal", 0);
                        donutProgress.setMax(max);
                        donutProgress.setProgress(progress);
                        // With progress 3 and mTotal 10, this shows "Uploading (3/10)".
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
                        Log.e(className, intent.getStringExtra("mediaPath"));
                        Log.e(className, intent.getStringExtra("mediaId"));
                        String mediaPath = intent.getStringExtra("mediaPath");
                        // An upload-complete broadcast without a mediaPath leaves the models
                        // unchanged and does not submit.
                        if (mediaPath != null) {
                            for (OcasMediaModel model : mediaList) {
                                // The mediaId is compared ignoring case, and only the first
                                // matching model is updated.
                                if (intent.getStringExtra("mediaId").equalsIgnoreCase(model.getMediaId())) {
                                    model.setMediaPath(mediaPath);
                                    model.setFullMediaPath(mediaPath);
                                    // The file name keeps its leading slash. For example,
                                    // "/x/y/photo.jpg" gives "/photo.jpg".
                                    model.setFileName(mediaPath.substring(mediaPath.lastIndexOf("/")));
                                    break;
                                }
                            }
                            // The approval is submitted after every completed upload that carries
                            // a path, even when no model matched the id.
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
        // The event is still passed to the view itself. Returning true keeps it from going on to
        // other listeners.
        view.onTouchEvent(event);
        return true;
    };
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePickerObject,
                              int year, int month, int day) {
            // The callback acts only while the picker is on screen.
            if (datePickerObject.isShown()) {
                // The picked values are stored even when the date is rejected below.
                calendarYear = year;
                calendarMonth = month;
                calendarDay = day;
                // The add button is shown only when the picked date differs from the text already
                // in the field. The month passed in is zero-based, as DatePicker supplies it.
                if (!(checkInDateEdit.getText().toString())
                        .equalsIgnoreCase(calendarDay + "-" + ValidationUtil.getMonthOfYear(calendarMonth) + "-" + calendarYear)) {
                    addButton.setVisibility(View.VISIBLE);
                }

                String revisedDate = calendarDay + "-" + ValidationUtil.getMonthOfYear(calendarMonth) + "-" + calendarYear;
                String promisedString = checkInDatePEdit.getText().toString();
                // The revised date is written only if the promised date is before it. Otherwise
                // the field keeps its old value and an alert is shown.
                if (isDateBefore(promisedString, revisedDate)) {
                    checkInDateEdit.setText(calendarDay + "-" + ValidationUtil.getMonthOfYear(calendarMonth) + "-" + calendarYear);
                } else {
                    androidx.appcompat.app.c_2 alertDialog = new androidx.appcompat.app.c_2.a(CustomerApproval.this).a();
                    alertDialog.setTitle("Alert");
                    alertDialog.h("Revised Date should not be less than Promised Date");
                    alertDialog.setCancelable(false);
                    alertDialog.g(DialogInterface.BUTTON_POSITIVE, "Ok", (dialogInterface, i) -> dialogInterface.dismiss());
                    alertDialog.show();
                }
            }
        }
    };
    private int calendarYear;
    private int calendarMonth;
    private int calendarHour;
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timerPickerObject,
                              int hour, int minute) {

            calendarHour = hour;
            calendarMinute = minute;
            // Minutes are padded to two digits but hours are not. For example, 9 and 5 give
            // "9:05", and 14 and 30 give "14:30".
            if (calendarMinute < 10) {

                checkInTimeEdit.setText(calendarHour + ":0" + calendarMinute);
            } else {

                checkInTimeEdit.setText(calendarHour + ":" + calendarMinute);
            }


        }
    };

    private void showProgressDialog(b_2 disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    /**
     * The wording depends on customerMode. NO leads to onHomeConfirmed and YES leads to
     * onSubmitConfirmed.
     */
    private void showChangeAlert() {
        Log.i("MESSAGE:::::", "ChangeAlert");
        androidx.appcompat.app.c_2 alertDialog = new androidx.appcompat.app.c_2.a(CustomerApproval.this).a();
        alertDialog.setTitle("Alert");
        alertDialog.h(customerMode ? "Your recent changes are not Submitted to SA, do you want to Submit to SA?" : "Your recent changes are not Submitted to Customer, do you want to Submit to Customer?");
        alertDialog.g(DialogInterface.BUTTON_NEGATIVE, "NO", (dialogInterface, i) -> onHomeConfirmed(dialogInterface, i));
        alertDialog.g(DialogInterface.BUTTON_POSITIVE, "YES", (dialogInterface, i) -> onSubmitConfirmed(dialogInterface, i));
        alertDialog.show();
    }

    private void hideProgressDialog() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnError(Throwable t) throws Exception {
        progressDialog.dismiss();
    }

    private void dismissProgressDialog() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * The first tab gets the selected look. All five others get the unselected background and grey
     * text.
     */
    private void highlightTab(TextView tab1, TextView tab2, TextView tab3, TextView tab4, TextView tab5, TextView tab6) {
        tab1.setBackgroundResource(R.drawable.selected_button_bg);
        tab1.setTextColor(androidx.core.content.a.d(this, R.color.white));
        tab2.setBackgroundResource(R.drawable.signing_pad_bg);
        tab2.setTextColor(androidx.core.content.a.d(this, R.color.grey_text));
        tab3.setBackgroundResource(R.drawable.signing_pad_bg);
        tab3.setTextColor(androidx.core.content.a.d(this, R.color.grey_text));
        tab4.setBackgroundResource(R.drawable.signing_pad_bg);
        tab4.setTextColor(androidx.core.content.a.d(this, R.color.grey_text));
        tab5.setBackgroundResource(R.drawable.signing_pad_bg);
        tab5.setTextColor(androidx.core.content.a.d(this, R.color.grey_text));
        tab6.setBackgroundResource(R.drawable.signing_pad_bg);
        tab6.setTextColor(androidx.core.content.a.d(this, R.color.grey_text));
    }

    /**
     * The first list item calls openMediaCapture with 1 or 2 as the first argument, depending on
     * firstMethod. Any other item uses 3. The second argument is 1 when firstMethod is set and 3
     * otherwise.
     */
    private void showSelectFromDialog(boolean firstMethod) {
        androidx.appcompat.app.c_2.a builder = new androidx.appcompat.app.c_2.a(CustomerApproval.this);
        builder.q("Select From")
                .g(R.array.select_from_array, new DialogInterface.OnClickListener() {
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
        builder.s();
    }

    private void logError(Throwable t) throws Exception {
        if (t.getMessage() != null)
            Log.e(className, t.getMessage());
    }

    private void dismissProgressOnError(Throwable t) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Both lists are cleared in memory and then saved empty under their keys, so the stored copies
     * are cleared as well.
     */
    private void clearRecallLists() {
        carImages.clear();
        recallAfterImages.clear();
        prefHelper.setCQMaster("recallbeforesumbitlist", carImages);
        prefHelper.setCQMaster("recallafterlist", recallAfterImages);
    }

    private byte[] readFileBytes(File file) {
        FileInputStream fis = null;

        // The buffer is sized from file.length() cast to int. An empty file yields an empty array.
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
                    System.arraycopy(b, 0, data, data.length - rcount, cnt);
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

        // If an IOException occurs, the array is still returned, with any unread bytes left as
        // zero.
        return data;
    }
}
