package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import g.a.y.b_2;

import in.mtab.android.marutisuzuki.adapters.OcasMediaAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.model.RecallFinalDataResponse;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCAdditionalDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcMediaIDResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.LDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.MediaDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.PartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.SaveJCDetailsRequest;
import in.mtab.android.marutisuzuki.services.UploadMediaService;
import in.mtab.android.marutisuzuki.utils.AESencrp;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.MyAsyncTask;
import in.mtab.android.marutisuzuki.utils.NetworkCallForMediaUpdate;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import kotlin.Unit;

public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener, View.OnTouchListener {

    /**
     * Static, so the list is shared by all instances, and every submit that reads preferences
     * replaces it.
     */
    public static ArrayList<RecallCQCarImage> recallCarImages = new ArrayList<>();
    String jobCardNo;
    ExistingJCData existingJobCard;
    SharedPreferences prefs;
    DonutProgress donutProgress;
    Button addButton, submitButton, submitButton2;
    EditText estimateDateField, approvedAmountField, labourCostEditText, customerNoteField;
    private OcasMediaAdapter mediaAdapter;
    private OcasMediaModel currentMedia;
    TextView remarksView, customerRemarksView;
    Spinner spinner;
    StringBuilder laborInsBuilder;
    ListView partsListView, labourListView;
    ProgressDialog progressDialog;
    EditText checkInDateEdit, checkInTimeEdit, checkInDatePEdit, checkInTimePEdit;
    boolean estimateChanged;
    androidx.appcompat.app.c_2 alertDialog;
    String mediaFilePath;
    String customerId;
    String dealerMapCode;
    boolean customerMode;
    String parentGroup;
    String locationCode;
    String cfaCode;
    List<DemandRepairModel> demandRepairList;
    TextView userIdView;
    String customerStatus;
    List<CommonListItems> partItems = new ArrayList<>();
    List<CommonListItems> labourItems = new ArrayList<>();
    List<CommonListItems> deletedAddedItems = new ArrayList<>();
    List<CommonListItems> extraItems = new ArrayList<>();
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    String vehicleInfo = "";
    String dealerRemarks = null;
    String approvalStatus = "";
    String jobCardStatusText = "";
    String jobStatus = "";
    String serviceStatusCode = "";
    String promisedDateTime = "";
    String saAdvisor = "";
    String jobCardType = "";
    String dealerAddress = "", bayCode = "", tagCode = "", finalPaymentFlag = "", pickDriver = "", problemCode = "", jobCardStatus = "";
    String customerEmail = "";
    String customerMobile = "";
    String className = getClass().getName();
    String aedtValue = "";
    String ewType = "";
    /**
     * "N" until set otherwise; sent as the EW flag.
     */
    String approvalFlag = "N";
    /**
     * "N" until set otherwise; sent as the MCP flag.
     */
    String aedtFlag = "N";
    SharedPreferenceHelper prefHelper = null;
    String isRecall = "";
    String customerRemarks = "";
    private String errorMessage = "";
    /**
     * Bound to the looper of the thread that constructs the activity.
     */
    Handler handler = new Handler();
    ArrayList<LDTLType> ldtlTypes = new ArrayList<>();

    /**
     * Stores notes as errorMessage, closes the dialog if it is showing, then always starts the
     * download. Returns Unit so it can serve as a Kotlin callback.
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
     * Only code 200 is acted on; other codes are ignored. Within 200, any result other than
     * "success" shows the server message.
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
     * Type 1 makes a .jpg under Pictures and type 2 an .mp4 under Movies; any other type returns
     * null and leaves mediaFilePath unchanged. createTempFile inserts generated characters between
     * prefix and suffix, so names stay unique even within one millisecond.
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

        // The path is kept so it can be used after the capture returns.
        mediaFilePath = file.getAbsolutePath();
        Log.e("MediaPath", mediaFilePath);
        return file;
    }


    /**
     * Builds one SaveJCDetailsRequest from the screen state, encrypting every field separately,
     * and sends it. Any exception while building it is only logged, so nothing is sent and no
     * message is shown.
     */
    private void submitApproval(String approval) {

        try {

            // Date and time are joined with one space, the same shape populateStartTimes splits
            // apart.
            String date = checkInDateEdit.getText().toString() + " " + checkInTimeEdit.getText().toString();

            String serviceAdvisorID = "";
            String floorManagerId = "";
            // The user id goes into exactly one of the two id fields, depending on customerMode;
            // the other stays empty.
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
            // Outside production the mobile and email sent are fixed values, and they also
            // overwrite customerMobile and customerEmail. In production the mobile comes from the
            // job card contact number.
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

            String pricePrefix = getString(in.mtab.android.marutisuzuki.R.string.rupee_symbol);
            // Keeps the text after the first character of the prefix, trimmed. With a
            // one-character prefix P, "P 1250.00" becomes "1250.00". Text without the prefix is
            // sent unchanged.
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
                // Clearing fromServer before moving the item matters twice: the parts loop below
                // sends only items whose flag is false, and a later submit skips the item here, so
                // it is not appended to partItems again.
                if (extraItems.get(i).fromServer) {
                    extraItems.get(i).fromServer = false;
                    partItems.add(extraItems.get(i));
                }
            }

            ArrayList<PartDetails> partsDetailsList = new ArrayList<>();

            for (int i = 0; i < partItems.size(); i++) {
                // Parts whose fromServer flag is still set are left out of the request; only
                // cleared or locally added parts are sent.
                if (!partItems.get(i).fromServer) {
                    PartDetails partDetails = new PartDetails();
                    partDetails.setPartNumber(aesencrp.encrypt(partItems.get(i).code));
                    partDetails.setPartDescription(aesencrp.encrypt(partItems.get(i).displayname));
                    partDetails.setQuantity(aesencrp.encrypt(partItems.get(i).quantity));
                    partDetails.setMRP(aesencrp.encrypt(partItems.get(i).rate));
                    partDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(partItems.get(i).isDeleted)));
                    partDetails.setPartId(aesencrp.encrypt(partItems.get(i).id));
                    // isExisting 0 is sent as IsAdditional "1"; any other value is sent as "0".
                    // The labour loop uses the same mapping.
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


            // Unlike parts, every labour item is sent, whatever its fromServer flag.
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
            for (int i = 0; i < mediaList.size(); i++) {

                OcasMediaModel media = mediaList.get(i);

                // Type 3 entries are sent by server path only, with no Base64 body. The file name
                // gets a "Video$$$$" prefix before the last path segment.
                if (media.getIsType() == 3) {

                    MediaDetails mediaDetails;
                    /*
                     * Add Server Media in list as such
                     * */
                    mediaDetails = new MediaDetails();
                    mediaDetails.setMediaId(aesencrp.encrypt(media.getMediaId()));
                    mediaDetails.setFileName(aesencrp.encrypt("Video$$$$" + lastPathSegment(media.getFileName())));
                    mediaDetails.setDisplayOrder(aesencrp.encrypt(String.valueOf(media.getDisplayOrder())));
                    mediaDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(media.getIsDeleted())));
                    mediaDetails.setIsShowCust(aesencrp.encrypt(String.valueOf(media.getIsShowCust())));
                    mediaDetails.setServerFilePath(aesencrp.encrypt(media.getFullMediaPath()));
                    mediaDetails.setMediaFilePath(aesencrp.encrypt(media.getFullMediaPath()));
                    mediaDetails.setMediaType(aesencrp.encrypt(media.getMediaType()));
                    mediaDetailsList.add(mediaDetails);


                } else {
                    // Entries with an empty path are left out of the request.
                    if (TextUtils.isEmpty(media.getFullMediaPath())) {
                        continue;
                    } else if (media.getFullMediaPath().contains(Constants.CMS_Path)){
                        // Media already on the CMS is only sent when shown to the customer or deleted
                        if(media.getIsShowCust()==1 || media.getIsDeleted()==1){
                            MediaDetails mediaDetails;
                                    mediaDetails = new MediaDetails();
                                    mediaDetails.setMediaId(aesencrp.encrypt(media.getMediaId()));
                                    mediaDetails.setMediaBase64String(getBase64FromPath(media.getFullMediaPath()));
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

                        // Only local media sets hasImage. CMS and type 3 entries never do, so they
                        // alone cannot trigger the media upload path.
                        hasImage = true;
                    }


                }
            }


            // Recall-after images come from preferences and replace the static recallCarImages.
            // Any failure here is swallowed, and the request goes out without them.
            try {
                if (prefHelper.getCQMaster("recallafterlist") != null) {
                    recallCarImages = prefHelper.getCQMaster("recallafterlist");
                    for (int r = 0; r < recallCarImages.size(); r++) {
                        MediaDetails mediaDetails = new MediaDetails();
                        mediaDetails.setMediaId(aesencrp.encrypt(recallCarImages.get(r).getMediaId()));
                        String image = recallCarImages.get(r).getThumb();
                        // A thumb containing "http" is sent as a server path; anything else is
                        // read from disk as Base64.
                        if (image.contains("http")) {
                            mediaDetails.setServerFilePath(aesencrp.encrypt(image));
                        } else {
                            mediaDetails.setMediaBase64String(getBase64FromPath(image));
                        }

                        mediaDetails.setFileName(aesencrp.encrypt(recallCarImages.get(r).getFilename()));
                        mediaDetails.setDisplayOrder(aesencrp.encrypt(String.valueOf(recallCarImages.get(r).getDisplayno())));
                        mediaDetails.setIsDeleted(aesencrp.encrypt(String.valueOf(0)));
                        mediaDetails.setIsShowCust(aesencrp.encrypt(String.valueOf(0)));
                        // Media types are numbered from 1: index 0 becomes "RecallAfter-1".
                        mediaDetails.setMediaType(aesencrp.encrypt("RecallAfter-" + (r + 1)));

                        mediaDetailsList.add(mediaDetails);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            request.setMediaDetails(mediaDetailsList);

            ArrayList<DemandDetails> demandDetails = new ArrayList<>();
            for (int i = 0; i < demandRepairList.size(); i++) {
                DemandDetails demandDetails1 = new DemandDetails();
                // Serial numbers are 1-based, following list order.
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
            // Gson escapes characters such as '=' by default. Disabling that keeps Base64 padding
            // and encrypted values literal in the JSON.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String AddJson = gson.toJson(request);
            Log.e("CompleteJson", AddJson);

            Log.e("RECALLSUBMIT ", isRecall);

            /*
             * Upload multiMedia For Job Card Approval Request
             * */
            int mediaCount = countMediaWithPath();
            // Without local media, or when no entry has a path, the JSON goes straight to
            // SaveJCDetails with request code 203. Otherwise the media-aware call is given the
            // count of entries with paths.
            if (!hasImage || mediaCount <= 0) {

                MyAsyncTask myAsyncTask = new MyAsyncTask(CustomerApproval.this, "/Sync/SaveJCDetails", AddJson, 203);
                myAsyncTask.execute();

            } else {
                // The upload result is passed on to handlePartSelection.
                new NetworkCallForMediaUpdate(CustomerApproval.this, AddJson, mediaCount, result -> {
                    handlePartSelection(result);
                }).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The message is ignored. Returns Unit for Kotlin callers.
     */
    private Unit dismissProgress(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        return Unit.INSTANCE;
    }

    private void logError2(Throwable errorBody) throws Exception {
        Log.e(className, errorBody.getMessage());
    }

    /**
     * Expects "<date> <time>" separated by whitespace. A single token throws
     * NoSuchElementException, extra tokens are ignored, and null or empty input leaves the fields
     * unchanged.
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

    private void showLoading(b_2 disposable) throws Exception {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /**
     * The dialog is closed before the retry, and the current approvalStatus is resent.
     */
    private void onRetryConfirmed(int i, int sub, int flag, DialogInterface dialogInterface, int pos) {
        dialogInterface.dismiss();
        sendDmsUpdate(approvalStatus, i, sub, flag);
    }

    /**
     * Same format and edge cases as populateStartTimes, but fills the promised-date fields.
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
     * Unlike dismissProgress, this dismisses without checking isShowing.
     */
    private void hideLoading() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * The dialog can be closed only through its own controls, not by back or an outside touch.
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
     * An empty quantity counts as 0 and adds nothing; non-numeric text throws
     * NumberFormatException.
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
            // Price is MRP times quantity: MRP "250" and quantity 2 give price "500.0", quantity
            // "2.0" and rate "250.0".
            item.price = String.valueOf(Double.parseDouble(part.getMRP()) * qty);
            item.quantity = String.valueOf(qty);
            item.rate = String.valueOf(Double.parseDouble(part.getMRP()));
            item.flag = true;
            item.code = part.getPN();
            // The empty id marks a part added on this screen.
            item.id = "";
            partItems.add(item);
            // The adapter is rebuilt over the whole list on every add, and totals are recomputed
            // from partItems.
            PartSelectAdapter adapter = new PartSelectAdapter(CustomerApproval.this, partItems, true);
            partsListView.setAdapter(adapter);
            popup.dismiss();
            estimateChanged = true;
            updateTotals(partItems, true);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingOnError(Throwable errorBody) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Returns the text after the last '/': "a/b/c.jpg" gives "c.jpg", and a path with no '/' comes
     * back whole. Trailing empty parts are dropped by split, so "a/b/" gives "b". Null, or a path
     * of only slashes, throws inside and yields "".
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

    private int countMediaWithPath() {

        int countMedia = 0;

        for (OcasMediaModel item : mediaList
        ) {
            // Counts every entry with a non-empty path, including CMS and type 3 entries, not only
            // local files.
            if (!item.getFullMediaPath().isEmpty()) {
                countMedia++;
            }
        }
        return countMedia;
    }

    /**
     * On success the media id is stored on the model before the upload service receives it along
     * with the job card number and path. Otherwise a dialog that cannot be cancelled shows the
     * server message.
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
     * The progress dialog is shown on subscribe and hidden on complete or error. The success
     * result goes to handleApprovalResponse.
     */
    @SuppressLint("CheckResult")
    private void fetchAdditionalDetails(JCAdditionalDetails additionalDetails) {

        ApiClients.getCmsRetrofitClient()
                .create(Post.class).
                getJCAdditionalDetails(additionalDetails)
                .subscribeOn(g.a.f0.a.b()).observeOn(g.a.x.b.a.a()).
                doOnSubscribe(disposable -> showSaveProgress(disposable))
                .doOnComplete(() -> hideSaveProgress()).
                doOnError(errorBody -> dismissProgressOnError(errorBody))
                .subscribe(this::handleApprovalResponse, logError -> logError4(logError));
    }

    /**
     * Closes the dialog, then repeats the video upload and submit with the same message.
     */
    private void onRetryWithMessage(String message, DialogInterface dialogInterface, int pos) {
        dialogInterface.dismiss();
        uploadVideosThenSubmit(message);
    }

    /**
     * Uses the main Retrofit client, unlike fetchAdditionalDetails, which uses the CMS client. The
     * job card module is fixed to "O", as in the save request.
     */
    @SuppressLint("CheckResult")
    private void fetchOpenDetails() {

        ApiClients.getRetrofitClient()
                .create(Post.class).
                getJCOpenDetails("O", userIdView.getText().toString().trim(),
                        parentGroup, dealerMapCode, locationCode, cfaCode, jobCardNo).subscribeOn(g.a.f0.a.b()).observeOn(g.a.x.b.a.a()).
                doOnSubscribe(disposable -> showWaitDialog(disposable))
                .doOnComplete(() -> hideProgressDialog()).
                doOnError(errorBody -> hideProgressOnError(errorBody))
                .subscribe(this::fillJobCardDetails, logError -> logError(logError));
    }


}
