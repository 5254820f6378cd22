package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.OcasMediaAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.viewmodels.JobCardViewModel;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener, View.OnTouchListener {
    boolean isSaved;
    ProgressDialog progressDialog;
    boolean estimateChanged, mediaChanged, findingsChanged, hasPendingDemand;
    AlertDialog alertDialog;
    String parentGroup, empCode, customerStatus, dealerMapCode, locationCode, cfaCode, customerId;
    boolean customerMode;
    /**
     * This list is static, so it is shared by all instances and outlives any single activity.
     */
    public static ArrayList<RecallCQCarImage> recallCarImages = new ArrayList<>();
    Button addButton, submitButton, submitButton2;
    EditText approvedAmountField, labourCostEditText, customerNoteField, estimateDateField, checkInDateEdit, checkInTimeEdit, checkInDatePEdit, checkInTimePEdit;
    TextView stdWarrantyText, finalInspectionButton, ocasPhotosButton, counterMeasureButton, goodwillButton,
            extWarrantyButton, customerRemarksView, remarksView, labourCostView, partNoSearchButton;

    /**
     * ViewModelProviders.of(this) scopes this view model to the activity, so it survives
     * configuration changes.
     */
    private JobCardViewModel datePicker;
    private int calendarYear, calendarMonth, calendarDay, calendarHour, calendarMinute;

    private OcasMediaModel currentMedia;
    private OcasMediaAdapter mediaAdapter;

    RecyclerView inspectionRecyclerView;
    ListView partsListView, labourListView;
    SharedPreferences prefs;
    String jobCardNo;
    String jobCardNo2 = "";
    PopupWindow popupWindow;
    RelativeLayout demandCodeLayout;
    Spinner partSearchSpinner;

    ArrayList<LabourPartDetails> labourPartDetails = new ArrayList<>();
    List<CommonListItems> partItems = new ArrayList<>();
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    ExistingJCData existingJobCard;

    DonutProgress donutProgress;
    TextView progressText;
    TextView userIdView;
    TextView dealerNameView;
    TextView regNumView;
    ImageView imageViewFirst;
    RelativeLayout bottomLayout;
    ImageView imageViewSecond;
    ConstraintLayout mainLayout;
    LinearLayout uploadingLayout;
    TextView approvedTotalView;
    String vehicleInfo = "";
    String approvalStatus = "";
    String customerEmail = "";
    String className = getClass().getName();
    String aedtValue = "";
    String ewType = "";
    String approvalFlag = "N";
    String aedtFlag = "N";
    SharedPreferenceHelper prefHelper = null;
    private int selectedIndex = 0;

    String customerRemarks = "";
    /**
     * The handler is created with the activity, so popupRunnable runs on the main thread.
     */
    Handler handler = new Handler();

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customer_approval);

        prefHelper = new SharedPreferenceHelper(this);

        clearRecallLists();

        Intent intent = getIntent();
        // Without "jobCardDetails", customerStatus and jobCardNo stay null, and the registration
        // bar below is hidden.
        existingJobCard = intent.getParcelableExtra("jobCardDetails");
        if (existingJobCard != null) {
            this.customerStatus = existingJobCard.getRegNum();
            this.jobCardNo = existingJobCard.getJCNO();
        }

        datePicker = ViewModelProviders.of(this).get(JobCardViewModel.class);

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

        // These navigation buttons stay disabled on this screen. Their click handlers still check
        // the change flags.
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

        partsListView.setOnTouchListener(touchListener);
        labourListView.setOnTouchListener(touchListener);

        checkInDateEdit = (EditText) findViewById(R.id.etCheckInDate);
        checkInTimeEdit = (EditText) findViewById(R.id.etCheckInTime);
        checkInDatePEdit = (EditText) findViewById(R.id.etCheckInDate_p);
        checkInTimePEdit = (EditText) findViewById(R.id.etCheckInTime_p);

        mainLayout.setVisibility(View.GONE);

        // Every value read here defaults to "" when missing, so none of these fields is null.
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

        // Prefixes are checked separately because "AWM" does not start with "WM". An empty
        // designation, the default, leaves customerMode false.
        if (customerId.startsWith("FC") || customerId.startsWith("WM") || customerId.startsWith("AWM") || customerId.startsWith("FM") ||
                customerId.startsWith("QM") || customerId.startsWith("SPV")) {
            customerMode = true;
        }

        // Any exception here, including a null existingJobCard, is logged and ignored.
        // approvalStatus is then left as whatever was assigned before the failure, possibly still
        // "", and the demand label may have no job card suffix.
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

        checkInDatePEdit.setEnabled(false);
        checkInTimePEdit.setEnabled(false);

        checkInDateEdit.setOnTouchListener((arg0, event) -> onMediaTouch(arg0, event));
        checkInTimeEdit.setOnTouchListener((arg0, event) -> onTouch2(arg0, event));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        // The dialog is shown before fetchVehicleDetails starts and cannot be cancelled by the
        // user.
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

        // Both branches show addButton. Only the jobCardNo2 label differs by mode.
        if (customerMode) {
            this.jobCardNo2 = "Submit To SA";
            addButton.setVisibility(View.VISIBLE);
        } else {
            this.jobCardNo2 = "Submit To Customer";
            addButton.setVisibility(View.VISIBLE);
        }

        // The approval state is applied only when the job card supplied a non-empty status.
        if (this.approvalStatus != null && !this.approvalStatus.isEmpty()) {
            checkApprovalStatus(approvalStatus, customerMode);
        }

        // While text is present, the search popup is scheduled after a short delay
        customerNoteField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (arg0.length() > 0) {
                    // Each change that leaves text posts another popupRunnable run 1000 ms later.
                    // Runs posted earlier are not removed, so they still fire. Clearing the field
                    // only dismisses a popup that is already showing.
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
        remarksView.setOnTouchListener(this);
        customerRemarksView.setOnTouchListener(this);

        inspectionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        ocasPhotosButton.setOnClickListener(this);
        finalInspectionButton.setOnClickListener(this);
        stdWarrantyText.setOnClickListener(this);
        goodwillButton.setOnClickListener(this);
        extWarrantyButton.setOnClickListener(this);
        counterMeasureButton.setOnClickListener(this);
        viewAll.setOnClickListener(this);

        resetState();

        // Every category counter starts at 0.
        ocasPhotosButton.setText(getResources().getString(R.string.ocas_photos, 0));
        finalInspectionButton.setText(getResources().getString(R.string.final_inspection, 0));
        stdWarrantyText.setText(getResources().getString(R.string.std_warranty, 0));
        goodwillButton.setText(getResources().getString(R.string.goodwill_warranty, 0));
        extWarrantyButton.setText(getResources().getString(R.string.extended_warranty, 0));
        counterMeasureButton.setText(getResources().getString(R.string.counter_measure, 0));
    }

    /**
     * The touch is never consumed, so the view's normal touch handling still runs after the dialog
     * is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewID = v.getId();
        String message = "";

        switch (viewID) {
            // Customer remarks open read-only and only when they contain non-blank text.
            case R.id.edtCusRemarks:
                if (customerRemarksView.getText().toString().trim().length() > 0) {
                    message = customerRemarksView.getText().toString().trim();
                    showRemarksDialog(false, message, v);
                }
                break;

            case R.id.edtRemarks:
                // Remarks open editable unless the view's tag is "Disabled".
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
     * Id 0 opens a date picker and id 1 a 24-hour time picker. Both are seeded with the date and
     * time taken in onCreate. Any other id gets no dialog.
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
     * Navigation is allowed only while none of the four change flags is set. Otherwise the user is
     * alerted instead of leaving.
     */
    public void onCustInfoClicked(View v) {
        if (!mediaChanged && !estimateChanged && !findingsChanged && !hasPendingDemand) {
            Intent intent = new Intent(this, CustomerInfo.class);
            startActivity(intent);
        } else {
            showChangeAlert();
        }
    }

    public void onVehInfoClicked(View v) {
        if (!mediaChanged && !estimateChanged && !findingsChanged && !hasPendingDemand) {
            Intent intent = new Intent(this, VehicleInfo.class);
            startActivity(intent);
        } else {
            showChangeAlert();
        }
    }

    public void onProSheetClicked(View v) {
        if (!mediaChanged && !estimateChanged && !findingsChanged && !hasPendingDemand) {
            Intent intent = new Intent(this, ProbingSheet.class);
            startActivity(intent);
        } else {
            showChangeAlert();
        }
    }

    public void onHistoryClicked(View v) {
        if (!mediaChanged && !estimateChanged && !findingsChanged && !hasPendingDemand) {
            Intent intent = new Intent(this, VehicleHistory.class);
            // customerStatus holds the value from getRegNum, and that is what is passed as
            // "regNo".
            intent.putExtra("regNo", this.customerStatus);
            startActivity(intent);
        } else {
            showChangeAlert();
        }
    }

    public void onHomeButton(View v) {
        onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

        switch (parent.getId()) {
            case R.id.spPartSearch:
                // Position 0 never triggers a lookup.
                if (pos > 0) {
                    String selectedItem = parent.getSelectedItem().toString();

                    // Only the first detail whose NAME equals the selected text, ignoring case, is
                    // used. Later matches are skipped by the break.
                    for (LabourPartDetails partDetails : labourPartDetails) {
                        if (selectedItem.equalsIgnoreCase(partDetails.getNAME())) {
                            Log.e("spnPartNoSearch", partDetails.getMRP());

                            // A part counts as already added only if its code matches
                            // case-insensitively, isDeleted is 0 and IsApproved is not "0". For
                            // example, a row with IsApproved "0" or isDeleted 1 does not block
                            // adding the same part again.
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
     * onPause dismisses the dialog, so it comes back here only when isSaved is set. The dialog
     * shown in onCreate is not restored after a pause otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isSaved)
            progressDialog.show();
        Log.e("OnResume", "CALLED");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Log.e("OnPause", "CALLED");
    }

    /**
     * The receivers are registered only between onStart and onStop. Broadcasts sent while the
     * activity is stopped are not delivered here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerUploadReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver, new IntentFilter("ToActivity"));
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("ToActivityForProgressUpload"));
    }

    @Override
    protected void onStop() {
        // A failure to unregister any one receiver is caught and printed. It does not stop onStop
        // from finishing.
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
     * Vehicle fields and the saved preferences change only when S equals "0". fetchOpenDetails
     * runs in every case.
     */
    public void applyVehicleDetails(CustomerVehicleDetailModel vm) {
        if (vm.getS().equalsIgnoreCase("0")) {
            customerEmail = vm.getEM();
            vehicleInfo = vm.getVI();

            // approvalFlag and aedtFlag turn "Y" only when their value is non-empty. Otherwise
            // they keep their "N" defaults.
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

    @Override
    public void selectedItems(List<String> paths, List<String> selectedItemsID, List<Integer> itemTypes) {
        for (int i = 0; i < selectedItemsID.size(); i++) {
            currentMedia.setFullMediaPath(paths.get(i));
            currentMedia.setIsType(itemTypes.get(i));
            currentMedia.setMediaId(selectedItemsID.get(i));
            currentMedia.setIsDeleted(0);

            // The media ID must be numeric, or parseInt throws NumberFormatException. paths and
            // itemTypes must have at least as many entries as selectedItemsID.
            int mediaId = Integer.parseInt(currentMedia.getMediaId());

            // Type 3 gets a video thumbnail and type 1 an image thumbnail. Any other type keeps
            // whatever thumb currentMedia already had.
            if (currentMedia.getIsType() == 3) {
                Bitmap thumbBitmap = MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), mediaId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                currentMedia.setThumb(thumbBitmap);
            } else if (itemTypes.get(i) == 1) {
                Bitmap thumbBitmap = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                currentMedia.setThumb(thumbBitmap);
            }
        }
        // Every pass of the loop above writes into the same currentMedia object, so after the loop
        // it holds the last selected item. That one object replaces the slot at selectedIndex,
        // which must be inside mediaList or set() throws IndexOutOfBoundsException.
        this.mediaList.set(this.selectedIndex, this.currentMedia);

        mediaAdapter.updateMediaList(this.mediaList);

        // The counters are refreshed only after the adapter has received the updated list.
        updateMediaCounts();
    }

}
