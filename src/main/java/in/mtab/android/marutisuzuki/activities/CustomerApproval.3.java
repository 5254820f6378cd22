package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.DemandRepairAdapter2;
import in.mtab.android.marutisuzuki.adapters.LaborTypeAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.model.RecallFinalDataRequest;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcMediaIDRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcPdf;
import in.mtab.android.marutisuzuki.retrofit.data_model.LDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import in.mtab.android.marutisuzuki.utils.AESencrp;
import in.mtab.android.marutisuzuki.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener, View.OnTouchListener {

    String jobCardNo;
    LaborTypeAdapter adapter;
    TextView ocasPhotosButton;
    TextView finalInspectionButton;
    SharedPreferences prefs;
    TextView stdWarrantyText;
    TextView goodwillButton;
    ConstraintLayout mainLayout;
    TextView extWarrantyButton;
    TextView counterMeasureButton;
    DonutProgress donutProgress;
    Button addButton;
    Button submitButton;
    private OcasMediaModel currentMedia;
    Button submitButton2;
    TextView viewBtn;
    Spinner spinner;
    StringBuilder laborInsBuilder;
    StringBuilder demandInsBuilder;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    EditText checkInDateEdit;
    private Uri cameraImageUri;
    boolean draftMode;
    EditText checkInDatePEdit;
    boolean mediaChanged;
    private int calendarYear;
    private int calendarMonth;
    boolean saveMode;
    private int calendarDay;
    boolean remarksChanged;
    private int calendarMinute;
    AlertDialog alertDialog;
    int videoCount;
    boolean submitMode;
    String dealerCode;
    String dealerMapCode;
    String locationType;
    boolean customerMode;
    String parentGroup;
    String locationCode;
    String customerId;
    PopupWindow popupWindow;
    List<DemandRepairModel> demandRepairList;
    RelativeLayout addExtraLabourPartLayout;
    RelativeLayout addPartLayout;
    TextView userIdView;
    String customerStatus;
    String query = "";
    String homeUrl = "";
    List<String> partNames = new ArrayList<>();
    ArrayList<LabourPartDetails> labourPartDetails = new ArrayList<>();
    ArrayList<LDTLType> ldtlTypes = new ArrayList<>();
    List<CommonListItems> partItems = new ArrayList<>();
    List<CommonListItems> labourItems = new ArrayList<>();
    List<CommonListItems> deletedAddedItems = new ArrayList<>();
    List<CommonListItems> extraItems = new ArrayList<>();
    List<CommonListItems> labourPopupItems = new ArrayList<>();
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    ArrayList<RecallCQCarImage> carImages = new ArrayList<>();
    String dealerRemarks = null;
    String approvalStatus = "";
    String jobCardNo2 = "";
    String jobCardType = "";
    String jobCardStatusText = "";
    String problemCode = "";
    String jobCardStatus = "";
    String currentFragmentTag = "";
    String insCusId = "";
    String className = getClass().getName();
    String customerRemarks = "";
    private String errorMessage = "";
    private String downloadedFilePath = "";


    private void logError3(Throwable e) throws Exception {
        if(e.getMessage() != null){
            Log.e(className, e.getMessage());
        }
    }


    private void navigateToHome(boolean totalPdf) {
        if(totalPdf){
            Intent intent = new Intent(CustomerApproval.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    private void updateMediaCounts() {
        int ocasTotal = 0,standardWarranty = 0,scheme = 0,finalTypeCount = 0,counterMeasure = 0,goodwill = 0;
        // Only items with a thumbnail and getIsType() == 1 are counted, and matching uses
        // contains(). The first matching label wins, so a type containing both "OCAS" and
        // "Additional" is counted as OCAS only.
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
     * All the show/hide progress helpers share the one progressDialog, so with overlapping
     * requests the first to finish dismisses it for all of them.
     */
    private void showLabourProgress(Disposable b) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }


    @SuppressLint("CheckResult")
    private void uploadMedia(OcasMediaModel media) {
        AESencrp aeSencrp = new AESencrp();
        try {
            JcMediaIDRequest request = new JcMediaIDRequest();
            // The job card number and file name are encrypted before sending. If encryption
            // throws, the catch below only prints it and no request is made.
            request.setJobCardNo(aeSencrp.encrypt(jobCardNo));
            request.setFileName(aeSencrp.encrypt(getFileName(media.getFullMediaPath())));
            // Errors first pass through doOnError, which hides the loading state, and then reach
            // logError3, which logs only when the message is non-null.
            ApiClients.getStreamClient().create(Post.class)
                    .startSaveJCMediaStream(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(b -> showLoading(b))
                    .doOnComplete(() -> hideLoading())
                    .doOnError(x -> hideLoadingOnError(x))
                    .subscribe(response -> onMediaIdReceived(media, response),
                            processError -> logError3(processError));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void dismissAndNavigate(boolean totalPdf, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        // When totalPdf is false, the delayed call does nothing, so OK only closes the alert. When
        // it is true, MainActivity opens 500 ms after the dismiss and this activity finishes.
        new Handler().postDelayed(() -> {
            navigateToHome(totalPdf);
        }, 500);
    }


    @SuppressLint("CheckResult")
    private void fetchLabourDetails() {
        ApiClients.getClient().create(Post.class)
                .getNJCOLabourDetails(parentGroup, dealerMapCode, locationCode, customerStatus, jobCardType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(b -> showLabourProgress(b))
                .doOnComplete(() -> hideLabourProgress())
                .doOnError(x -> hideLabourErrorProgress(x))
                .subscribe(this::showLabourList, processError -> logLabourError(processError));
    }

    private void hideLabourProgress() throws Exception {
        progressDialog.dismiss();
    }


    /**
     * The user id is taken from the trimmed text of userIdView, not from prefs.
     */
    @SuppressLint("CheckResult")
    private void fetchNewPartDetails(String partCode) {
        ApiClients.getClient().create(Post.class)
                .getNewPartDetails(userIdView.getText().toString().trim(), partCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(b -> showPartsProgress(b))
                .doOnComplete(() -> hidePartsProgress())
                .doOnError(x -> hidePartsErrorProgress(x))
                .subscribe(this::loadPartDetails, processError -> logPartsError(processError));

    }


    /**
     * Vehicle details load with no progress indicator, and errors are only logged.
     */
    @SuppressLint("CheckResult")
    private void fetchVehicleDetails() {
        ApiClients.getClient().create(Post.class)
                .getCustomerVehicleDetail(userIdView.getText().toString().trim(), customerStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(x -> {})
                .doOnComplete(() -> {})
                .doOnError(x -> {})
                .subscribe(this::applyVehicleDetails, processError -> logVehicleError(processError));
    }


    private void hideLabourErrorProgress(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }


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
        // The array layout is {internal, customer-visible, total}. Entries with an empty path are
        // skipped. Example: three items with getIsShowCust() == 1 and two others give {2, 3, 5}.
        return new int[]{internalCount, customerCount, customerCount + internalCount};
    }


    private JcPdf buildJcPdf() {
        // customerStatus serves as the folder name, the image file name and the registration
        // number below. A missing image file passes an empty path to getBase64FromPath.
        String path = getSuzukiFolder(customerStatus);
        File vehicleImage = new File(path + "/jobcards/vehicle/vehicleImage", customerStatus + ".jpg");
        String vehicleImagePath = vehicleImage.exists() ? vehicleImage.getAbsolutePath() : "";
        File fuelImage = new File(path + "/jobcards/vehicle/fuelImage", customerStatus + ".jpg");
        String fuelImagePath = fuelImage.exists() ? fuelImage.getAbsolutePath() : "";
        AESencrp enc = new AESencrp();
        JcPdf jcPdf = new JcPdf();
        // If any encrypt call fails, the exception is only printed and the JcPdf is returned with
        // the fields set up to that point.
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

    private void logLabourError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(className, throwable.getMessage());
        }
    }


    private void openMediaCapture(int type, int fileType) {
        Intent intent = null;
        if (type == 1) {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File photoFile = null;
            // If the file cannot be created, the error is only logged, photoFile stays null and no
            // camera is launched.
            try {
                photoFile = createMediaFile(type);
            } catch (IOException ex) {
                Log.d("mylog", "Exception while creating file: " + ex.toString());
            }
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT <= 19) {
                    cameraImageUri = Uri.fromFile(photoFile);
                } else {
                    cameraImageUri = FileProvider.getUriForFile(this,
                            getString(R.string.file_provider_authority),
                            photoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Every activity that can handle the capture intent gets read and write access, so
                // whichever camera app the user picks can write into the content Uri.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, cameraImageUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The request code is the capture type (1 photo, 2 video), which lets the result
                // handler tell the two apart.
                startActivityForResult(intent, type);
            }
        } else if (type == 2) {
            intent = new Intent("android.media.action.VIDEO_CAPTURE");
            // The video branch starts only when some activity can handle VIDEO_CAPTURE. Otherwise
            // nothing happens and cameraImageUri keeps its previous value.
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
                    // Quality 1 is the MediaStore high-quality setting, and the recording is
                    // capped at 60 seconds.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(intent, type);
                }
            }
        } else if (type == 3) {
            CustomGallery customGallery = new CustomGallery();
            Bundle bundle = new Bundle();
            // The gallery receives the current media count and the requested file type as
            // arguments.
            bundle.putInt("mediaSize", getMediaCount());
            bundle.putInt("mediaType", fileType);
            customGallery.setArguments(bundle);
            customGallery.setDelegate(this);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.c(android.R.id.content, customGallery, "CustomGallery").addToBackStack("CustomGallery").i();
            currentFragmentTag = "CustomGallery";
            // mediaChanged is set as soon as the gallery opens, before the user picks anything.
            mediaChanged = true;
        }
        Log.e("Build", "" + Build.VERSION.SDK_INT);
    }


    private void onViewBtnClicked() {
        Log.i(className, "onViewBtnClicked");
        // A non-empty errorMessage is treated as the server path of the job card file. Once
        // downloadedFilePath is set, the local copy is opened instead of downloading again. An
        // empty errorMessage shows the date dialog instead.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            if (downloadedFilePath != null && !downloadedFilePath.isEmpty()) {
                Intent intent = new Intent(CustomerApproval.this, ViewJobCardActivity.class);
                intent.putExtra("localFilePath", downloadedFilePath);
                startActivity(intent);
            } else {
                startFileDownload();
            }
        } else {
            showDateDialog();
        }
    }

    private double parseDoubleOrZero(String value) {
        // A null or empty value gives 0. Any other non-numeric text throws NumberFormatException
        // to the caller.
        return value != null && !value.isEmpty() ? Double.parseDouble(value) : 0;
    }

    private void showPartsProgress(Disposable b) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private boolean isDateBefore(String checkInDate, String customerDismantleDueTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());
            Date mDate = sdf.parse(checkInDate);
            Date mDate2 = sdf.parse(customerDismantleDueTime);
            Log.i("test2", "" + mDate2);
            // Equal dates count as "before": this returns false only when checkInDate is strictly
            // later. The pattern "dd-MMM-yy" uses the device's default locale, so the month
            // abbreviations must be in that locale's form. For example, "05-Jan-24" against
            // "05-Jan-24" gives true.
            if (mDate.getTime() > mDate2.getTime()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any parse failure or null input lands here, and the method then answers true, the
            // same as a date that passes the check.
            e.printStackTrace();
            return true;
        }
    }

    /**
     * This builds <external storage>/Suzuki/<folderName>. The doubled separator from
     * File.separator plus "/Suzuki/" is collapsed by File. The result of mkdirs() is ignored, so
     * the path is returned even if the folder could not be created. Null comes back only if an
     * exception is thrown.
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

    private void hidePartsProgress() throws Exception {
        progressDialog.dismiss();
    }


    private void loadMediaAndRefresh() {
        new MediaActionTask().execute();
        // In customer mode with no media, the approval status is checked only when the job card
        // status is non-null and not "Closed", and the method then returns early. On every path
        // checkApprovalStatus runs at most once, and never for a null or empty approvalStatus.
        if (getMediaCount() == 0 && this.customerMode) {
            if (this.jobCardStatus == null || jobCardStatus.equalsIgnoreCase("Closed")) {

            } else {
                if (this.approvalStatus == null || this.approvalStatus.isEmpty()) {

                } else {
                    checkApprovalStatus(this.approvalStatus, this.customerMode);
                }
            }
            return;
        } else if (this.customerMode && getMediaCount() < 10) {
            // Both branches here are empty, so a customer-mode count from 1 to 9 falls through to
            // the general approval check below.
            if (this.jobCardStatus == null || jobCardStatus.equalsIgnoreCase("Closed")) {

            } else {

            }
        }
        if (this.approvalStatus == null || this.approvalStatus.isEmpty()) {

        } else {
            checkApprovalStatus(this.approvalStatus, this.customerMode);
        }
    }


    private String getAdditionalPhotosComplete() {
        int additionalCount = 0;
        for (OcasMediaModel data : mediaList) {
            if (data.getMediaType().contains("Additional") && data.getThumb() != null && data.getIsType() == 1 && data.getIsDeleted() == 0) {
                additionalCount++;
            }
        }
        // "Y" requires exactly three counted items, so two or four both give "N". Items with
        // getIsDeleted() != 0 or without a thumbnail do not count.
        if (additionalCount == 3) {
            return "Y";
        } else {
            return "N";
        }

    }

    private void hidePartsErrorProgress(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }


    private void resetState() {

    }

    private String getFinalInspectionComplete() {
        int finalCount = 0;
        for (OcasMediaModel data : mediaList) {
            if (data.getMediaType().contains("Final Inspection") && data.getThumb() != null && data.getIsType() == 1 && data.getIsDeleted() == 0) {
                finalCount++;
            }
        }
        // "Y" requires exactly six counted final-inspection items, so five or seven both give "N".
        if (finalCount == 6) {
            return "Y";
        } else {
            return "N";
        }
    }


    private void registerUploadReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_upload_started");
        filter.addAction("message_progress");
        filter.addAction("message_upload_complete");
        filter.addAction("message_download_started");
        filter.addAction("message_download_complete");
        filter.addAction("message_download_error");
        // The receiver is local to this process. It gets upload start, progress and completion,
        // plus download start, completion and error.
        localBroadcastManager.registerReceiver(mainReceiver, filter);
    }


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


    private void saveFinalData2() {
        try {
            RecallFinalDataRequest finalDataRequest = new RecallFinalDataRequest(customerRemarks, "A");
            ApiClients.getRecallClient().create(Post.class)
                    .saveFinalData(finalDataRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(b -> showProgressDialog(b))
                    .doOnComplete(() -> dismissProgressDialog())
                    .doOnError(x -> dismissProgressOnError(x))
                    .subscribe(this::handleRecallResponse, processError -> logError2(processError));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onSubmitConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Confirming re-runs the submit button's own click handling rather than submitting
        // directly.
        submitButton.performClick();
    }


    private void showDemandRepairPopup(List<DemandRepairModel> jobCardCustomerComment) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View demandRepairPopup = inflater.inflate(R.layout.demand_repair_popup_approval, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setView(demandRepairPopup);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The window size is set after show(), since the dialog window is laid out on show.
            // The width is a fixed 1200 pixels and the height fills the parent.
            dialog.getWindow().setLayout(1200, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView demandRepairList = demandRepairPopup.findViewById(R.id.demandRepairList);
            DemandRepairAdapter2 adapter = new DemandRepairAdapter2(this, jobCardCustomerComment);
            demandRepairList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handlePartSelection(String userId) {
        handleSubmitResponse(userId);
    }


    private void logVehicleError(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(className, throwable.getMessage());
        }
    }


    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    private void showAlertMessage(String message, boolean totalPdf) {
        Log.i(message, "showAlertOk");
        try {
            // An empty message shows no dialog. A null message throws here and ends in the catch
            // block without a dialog.
            if(!message.isEmpty()){
                AlertDialog dialog = new AlertDialog.Builder(CustomerApproval.this).create();
                dialog.setTitle("Alert");
                dialog.setMessage(message);
                // The alert is not cancelable, so only the OK button closes it.
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialogInterfaceX, i) -> {
                    dismissAndNavigate(totalPdf, dialogInterfaceX, i);
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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
        btnCancel.setOnClickListener((x) -> {
            remarksDialog.dismiss();
        });
        btnOk.setOnClickListener((x) -> {
            // The view passed in must be a TextView, because the trimmed remark text is written
            // into it.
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
                // A change that differs only in letter case does not set remarksChanged, and a
                // null original remark never sets it. Nothing here clears the flag again.
                if (remarks != null && !remarks.equalsIgnoreCase(editable.toString())) {
                    remarksChanged = true;
                }
            }
        });
    }

    private void showSaveProgress(Disposable b) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }


    private void onViewClick(View view) {
        onViewBtnClicked();
    }

    private void startFileDownload() {
        // Every "~/" is removed from errorMessage before it is passed on, so "~/docs/a.pdf"
        // becomes "docs/a.pdf".
        startService(new Intent(this, DownloadFiles.class)
                .putExtra("jobCardNo", jobCardNo)
                .putExtra("filePathUrl", errorMessage.replaceAll("~/", "")));
    }


    private void hideSaveProgress() throws Exception {
        progressDialog.dismiss();
    }

    private boolean onMediaTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the touch event continue to the view's other handlers.
        // showDialog(0) runs on every touch event, including moves.
        showDialog(0);
        return false;
    }


    /**
     * The count is added to the videoCount field, not a local variable, and the field is only ever
     * incremented here.
     */
    private void uploadVideosThenSubmit(String userId) {
        for (OcasMediaModel data : mediaList) {
            // Paths containing Constants.CMS_Path are treated as already on the server, so only
            // local videos are counted and uploaded.
            if (!data.getFullMediaPath().contains(Constants.CMS_Path)) {
                if (Constants.isVideo(data.getFullMediaPath())) {
                    videoCount++;
                }
            }
        }
        // With no local videos, the approval is submitted right away and nothing is uploaded.
        if (videoCount == 0) {
            submitApproval(userId);
        } else {
            // A new non-cancelable ProgressDialog replaces the shared one before the uploads
            // start. Each local video is then sent by its own uploadMedia request.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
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

}
