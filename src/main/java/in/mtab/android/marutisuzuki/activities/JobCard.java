/*
 * Shows the job card confirmation screen after a job card is opened. On creation it reads the
 * session from shared preferences and the intent. It sends the job card details (labour, media,
 * recall images, demand items, extended warranty and maintenance package flags) through
 * JobCardViewModel, then posts a final recall record for the VIN. It also asks the view model for
 * the job card PDF URL, starts the DownloadFiles service for it, and listens for that service's
 * local broadcasts to open ViewJobCardActivity once the file is on the device. The email buttons
 * hand the saved PDF to AsyncEmail, while filePathUrl and localFilePath carry the download state
 * between callbacks.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.dialogs.AlternateEmailDialog;
import in.mtab.android.marutisuzuki.dialogs.CodeConfirmDialog;
import in.mtab.android.marutisuzuki.dialogs.ConfirmEmailDialog;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.viewmodels.JobCardViewModel;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;
import in.mtab.android.marutisuzuki.model.ImagesModel;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.model.RecallFinalDataRequest;
import in.mtab.android.marutisuzuki.model.RecallFinalDataResponse;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcPdf;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.MediaDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.SaveJCDetailsRequest;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import in.mtab.android.marutisuzuki.utils.AESencrp;
import in.mtab.android.marutisuzuki.utils.AsyncEmail;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.mail.Message;

import kotlin.Unit;

public class JobCard extends AppCompatActivity {

    /**
     * Shared by showProgress and dismissProgress for the final save and by setProgressVisible for
     * the view model callback; it is created in onCreate, and setProgressVisible recreates it if
     * it is null.
     */
    ProgressDialog progressDialog;

    /**
     * Static, so the list outlives any single instance of this activity; onCreate replaces it with
     * the stored 'recallbeforelist' only when one exists, otherwise earlier contents are kept and
     * still used by the next submission.
     */
    public static ArrayList<RecallCQCarImage> recallCarImages = new ArrayList<>();
    SharedPreferences sharedPreferences;

    TextView userNameView, dealerNameView, jobCardNoView, jobCardMsgView, screenMsgView;
    OpeningJobCardDetails jobCardDetails;
    ConstraintLayout progressLayout;
    LinearLayout uploadingLayout;
    ContentLoadingProgressBar progressBar;
    TextView progressText;
    JobCardViewModel jobCardViewModel;
    private Disposable saveFinalDataDisposable;


    String logTag = getClass().getSimpleName();
    /**
     * regNo also names the photo files that buildJcPdf looks up and is passed to AsyncEmail with
     * the PDF.
     */
    String jobCardNo = "", userId = "", dealer = "", regNo = "";
    String vinNo = "";
    SharedPreferenceHelper prefHelper = null;
    /**
     * Static and set in onCreate from the eMail entry of screenMainHash, or empty when that entry
     * is missing or reading it fails; it decides which email dialog appears and is the recipient
     * in emailJobCardToCustomer.
     */
    public static String customerEmail = "";

    /**
     * Handles the three actions added in registerDownloadReceiver; intents with no action, or any
     * other action, are ignored.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "message_download_started":
                        progressLayout.setVisibility(View.VISIBLE);
                        uploadingLayout.setVisibility(View.VISIBLE);
                        progressText.setText("Downloading Files...");
                        break;
                    case "message_download_complete":
                        progressLayout.setVisibility(View.GONE);
                        Log.e(logTag, intent.getStringExtra("filePath"));
                        // Stored so a later press of the view button opens the downloaded file
                        // directly instead of downloading again.
                        localFilePath = intent.getStringExtra("filePath");
                        // The remote path is rebuilt from the CMS base path plus filePathUrl with
                        // every '~/' removed, the same stripping startDownloadService applies, so
                        // '~/pdf/a.pdf' becomes the base path followed by 'pdf/a.pdf'.
                        startActivity(new Intent(JobCard.this, ViewJobCardActivity.class)
                                .putExtra("localFilePath", localFilePath)
                                .putExtra("filePath", Constants.getCMSPath() + filePathUrl.replaceAll("~/", ""))
                                .putExtra("jobCardNo", jobCardNo));
                        break;
                    case "message_download_error":
                        progressLayout.setVisibility(View.GONE);
                        Log.e(logTag, String.valueOf(intent.getStringExtra("errorMessage")));
                        try {
                            // Any failure while building or showing the dialog is only logged, so
                            // the overlay stays hidden and no message appears.
                            Dialog dialog = new SingleMessageDialog(JobCard.this, intent.getStringExtra("errorMessage"), "M TAB");
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * The Disposable argument is not used; it only lets the method fit the consumer signature
     * doOnSubscribe expects.
     */
    private void showProgress(Disposable disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void dismissProgress() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Same as dismissProgress; the throwable is taken only to match doOnError's consumer
     * signature, and logging is left to logError.
     */
    private void dismissProgressOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Only code 200 is examined: a 'success' result in any case is just logged, any other result
     * shows the server message, and a response with a different code gives no feedback at all.
     */
    private void handleSaveResponse(RecallFinalDataResponse recallFinalDataResponse) throws Exception {
        if (recallFinalDataResponse.getCode() == 200) {
            if (recallFinalDataResponse.getResult().equalsIgnoreCase("success")) {
                Log.e("Success", "success");
            } else {
                showAlert(recallFinalDataResponse.getMessage());
            }
        }
    }

    private void logError(Throwable throwable) throws Exception {
        // String.valueOf turns a throwable without a message into the text 'null' instead of
        // passing null.
        Log.e(logTag, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * Registered on the LocalBroadcastManager, so only broadcasts sent through it inside this app
     * reach the receiver; onStart calls this and onStop undoes it.
     */
    private void registerDownloadReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_download_started");
        filter.addAction("message_download_complete");
        filter.addAction("message_download_error");
        broadcastManager.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Progress is shown on subscribe and dismissed on completion or error. The Disposable is
     * kept and disposed in onDestroy.
     */
    @SuppressLint("CheckResult")
    private void saveFinalData() {
        try {
            // Uses the VIN read from preferences in onCreate, with the fixed type 'B'.
            RecallFinalDataRequest recallFinalDataRequest = new RecallFinalDataRequest(vinNo, "B");
            // The call runs on the io scheduler and results are delivered on the main thread,
            // which the progress dialog and alerts require; the Disposable is kept so onDestroy
            // can cancel a pending call, and each new call overwrites the previous one.
            saveFinalDataDisposable = ApiClients.getRecallInternalFinalRetrofitClient().create(Post.class).saveFinalData(recallFinalDataRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((Disposable disposable) -> showProgress(disposable))
                    .doOnComplete(() -> dismissProgress())
                    .doOnError((Throwable throwable) ->dismissProgressOnError(throwable))
                    .subscribe((recallFinalDataResponse) -> handleSaveResponse(recallFinalDataResponse),
                            (throwable) -> logError(throwable));
        } catch (Exception e) {
            // Only failures while building the request or client land here; network errors reach
            // logError through the subscription.
            e.printStackTrace();
        }
    }


    /**
     * Shows errors from the PDF URL fetch; the dialog is non-cancelable and can only be closed
     * from its own controls.
     */
    private void showMessageDialog(String msg) {
        Dialog dialog = new CodeConfirmDialog(this, msg, "M TAB");
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    // Submit Job Card Details
    private void submitJobCardDetails() {
        // Builds a SaveJCDetailsRequest in which nearly every string value is encrypted with
        // AESencrp, sends it through the view model and then calls saveFinalData. Without job card
        // details from the intent, only saveFinalData runs. Any exception outside the recall block
        // stops the whole submission, including saveFinalData, and is only logged.
        try {
            if (jobCardDetails == null) {
                saveFinalData();
                return;
            }
            // The same preferences file that onCreate reads into the sharedPreferences field.
            SharedPreferences settings = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);

            String customerName = settings.getString("Cus_Name", "");
            String customerMob = settings.getString("Cus_Mob", "");
            // This local variable shadows the static customerEmail field, which is left unchanged
            // here.
            String customerEmail = settings.getString("Cus_Email", "");
            AESencrp aeSencrp = new AESencrp();
            SaveJCDetailsRequest jcDetailsRequest = new SaveJCDetailsRequest();

            jcDetailsRequest.setJobCardNo(aeSencrp.encrypt(jobCardNo));
            // Customer approval sends status 'CUS', otherwise 'SAVE'; the same flag later decides
            // whether each media item is shown to the customer.
            if (jobCardDetails.isCustomerApproval) {
                jcDetailsRequest.setApprovalStatus(aeSencrp.encrypt("CUS"));
            } else {
                jcDetailsRequest.setApprovalStatus(aeSencrp.encrypt("SAVE"));
            }

            jcDetailsRequest.setFloorManagerId(aeSencrp.encrypt(""));
            jcDetailsRequest.setServiceAdvisorId(aeSencrp.encrypt(settings.getString("user_id", "")));
            jcDetailsRequest.setRemarks(aeSencrp.encrypt(""));
            jcDetailsRequest.setCustomerName(aeSencrp.encrypt(customerName));
            // Outside production, the customer mobile and email are replaced by fixed test lists,
            // and the local customerMob is overwritten so the logs below show the replaced value.
            if (Constants.isProd) {
                jcDetailsRequest.setCustomerMobile(aeSencrp.encrypt(customerMob));
                jcDetailsRequest.setCustomerEmailId(aeSencrp.encrypt(customerEmail));
            } else {
                jcDetailsRequest.setCustomerMobile(aeSencrp.encrypt("9000000001,9000000002"));
                jcDetailsRequest.setCustomerEmailId(aeSencrp.encrypt("tester1@mail.example, tester2@mail.example, tester3@mail.example, tester4@mail.example, tester5@mail.example, tester6@mail.example, tester7@mail.example"));
                customerMob = "9000000001,9000000002";
            }

            Log.e("Details", customerMob + " / " + customerMob);

            jcDetailsRequest.setParentGroup(aeSencrp.encrypt(settings.getString("parentGroup", "")));
            jcDetailsRequest.setDealerMapCd(aeSencrp.encrypt(settings.getString("dealerMapCode", "")));
            jcDetailsRequest.setLocCd(aeSencrp.encrypt(settings.getString("locationCode", "")));
            jcDetailsRequest.setJcModule(aeSencrp.encrypt("O"));
            jcDetailsRequest.setCompFa(aeSencrp.encrypt(settings.getString("CFA", "")));

            jcDetailsRequest.setModel(aeSencrp.encrypt(settings.getString("Model", "")));
            jcDetailsRequest.setRegNo(aeSencrp.encrypt(settings.getString("regNo", "")));
            // The service advisor employee code is set only when the shared hash exists and has a
            // serAdvCode entry; otherwise the field stays unset.
            if (HashUtils.screenMainHash != null) {
                if (HashUtils.screenMainHash.get("serAdvCode") != null) {
                    jcDetailsRequest.setSaEmpCd(aeSencrp.encrypt(HashUtils.screenMainHash.get("serAdvCode").toString()));
                }
            }

            jcDetailsRequest.setRevisedPartsEst(aeSencrp.encrypt(jobCardDetails.totalPartCost));
            jcDetailsRequest.setRevisedLabourEst(aeSencrp.encrypt(jobCardDetails.totalLaborCost));
            jcDetailsRequest.setPromisedDate(aeSencrp.encrypt(jobCardDetails.promisedDate));

            Log.e("Details", customerMob + " /1 " + customerMob);

            // Parts are sent as an empty list; only labour lines carry items.
            jcDetailsRequest.setPartsDetails(new ArrayList<>());
            ArrayList<LabourDetails> labourDetailsList = new ArrayList<>();

            // Each labour item becomes one entry marked as not deleted and not additional, with an
            // empty labour id.
            for (int i = 0; i < jobCardDetails.laborItems.size(); i++) {
                LabourDetails labourDetails = new LabourDetails();
                labourDetails.setLabourCode(aeSencrp.encrypt(jobCardDetails.laborItems.get(i).getLaborCode()));
                labourDetails.setLabourDescription(aeSencrp.encrypt(jobCardDetails.laborItems.get(i).getLaborDescription()));
                labourDetails.setAmount(aeSencrp.encrypt(jobCardDetails.laborItems.get(i).getLaborCost()));
                labourDetails.setIsDeleted(aeSencrp.encrypt(String.valueOf(0)));
                labourDetails.setLabourId(aeSencrp.encrypt(""));
                labourDetails.setIsAdditional(aeSencrp.encrypt(String.valueOf(0)));
                labourDetailsList.add(labourDetails);
            }
            jcDetailsRequest.setLabourDetails(labourDetailsList);
            // Every image except type '3' is appended to mediaItems, so the list on the details
            // object is changed in place.
            if (jobCardDetails.images.size() > 0) {
                for (ImagesModel imagesModel : jobCardDetails.images) {
                    if (!Objects.equals(imagesModel.getImageType(), "3")) {
                        jobCardDetails.mediaItems.add(imagesModel.getImagePath());
                    }
                }
            }

            Log.e("Details", customerMob + " /2 " + jobCardDetails.mediaItems.size());


            // Numbers the entries past the sixth, starting at 1.
            int audioMediaCount = 1;
            ArrayList<MediaDetails> mediaDetailsList = new ArrayList<>();
            for (int i = 0; i < jobCardDetails.mediaItems.size(); i++) {
                MediaDetails mediaDetails = new MediaDetails();
                mediaDetails.setMediaId(aeSencrp.encrypt(""));
                String imagepath = jobCardDetails.mediaItems.get(i);


                // Paths containing 'http' are sent as server paths; anything else is read from
                // disk and sent as Base64, which is an empty string when the file does not exist.
                if (imagepath.contains("http")) {
                    mediaDetails.setServerFilePath(aeSencrp.encrypt(imagepath));
                } else {
                    mediaDetails.setMediaBase64String(encodeFileToBase64(imagepath));
                }

                // The name keeps the last slash: '/sdcard/jc/img1.jpg' gives '/img1.jpg'.
                mediaDetails.setFileName(aeSencrp.encrypt(jobCardDetails.mediaItems.get(i).substring(jobCardDetails.mediaItems.get(i).lastIndexOf("/"))));
                mediaDetails.setDisplayOrder(aeSencrp.encrypt(String.valueOf(i + 1)));
                mediaDetails.setIsDeleted(aeSencrp.encrypt(String.valueOf(0)));
                if (jobCardDetails.isCustomerApproval) {
                    mediaDetails.setIsShowCust(aeSencrp.encrypt(String.valueOf(1)));
                } else {
                    mediaDetails.setIsShowCust(aeSencrp.encrypt(String.valueOf(0)));
                }
                mediaDetails.setDisplayOrder(aeSencrp.encrypt("" + (i + 1)));

                // The first six entries are typed 'OCAS-1' to 'OCAS-6'; later ones continue as
                // 'Final Inspection-1' and up, so index 7 (the eighth item) becomes 'Final
                // Inspection-2'.
                if (i < 6) {
                    mediaDetails.setMediaType(aeSencrp.encrypt("OCAS-" + (i + 1)));
                } else {
                    mediaDetails.setMediaType(aeSencrp.encrypt("Final Inspection-" + (audioMediaCount)));
                    audioMediaCount++;
                }
                mediaDetailsList.add(mediaDetails);
            }

            Log.e("Details", customerMob + " /3 " + mediaDetailsList.size());

            // Recall Images add
            try {
                // Recall images are appended after the job card media with their own file name and
                // display number, always hidden from the customer and typed 'Recall-1', 'Recall-2'
                // and so on. Errors here are only logged, and the request still goes out with the
                // entries added before the failure.
                if (recallCarImages.size() > 0) {
                    Log.e("Recalldata", "recallbefore->" + recallCarImages.size());
                    for (int i = 0; i < recallCarImages.size(); i++) {
                        MediaDetails mediaDetails = new MediaDetails();
                        mediaDetails.setMediaId(aeSencrp.encrypt(""));
                        String imagepath = recallCarImages.get(i).getThumb();

                        if (imagepath.contains("http")) {
                            mediaDetails.setServerFilePath(aeSencrp.encrypt(imagepath));
                        } else {
                            mediaDetails.setMediaBase64String(encodeFileToBase64(imagepath));
                        }

                        mediaDetails.setFileName(aeSencrp.encrypt(recallCarImages.get(i).getFilename()));
                        mediaDetails.setDisplayOrder(aeSencrp.encrypt(String.valueOf(recallCarImages.get(i).getDisplayno())));
                        mediaDetails.setIsDeleted(aeSencrp.encrypt(String.valueOf(0)));
                        mediaDetails.setIsShowCust(aeSencrp.encrypt(String.valueOf(0)));
                        mediaDetails.setMediaType(aeSencrp.encrypt("Recall-" + (i + 1)));
                        mediaDetailsList.add(mediaDetails);
                    }


                    Log.e("Recalldata", "medialist->" + mediaDetailsList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            jcDetailsRequest.setMediaDetails(mediaDetailsList);

            List<DemandRepairModel> demandData = jobCardDetails.demandData;
            ArrayList<DemandDetails> demandDetailsList = new ArrayList<>();

            // Serial numbers start at 1 and follow the list order.
            for (int i = 0; i < demandData.size(); i++) {
                DemandDetails demandDetails = new DemandDetails();
                demandDetails.setSno(aeSencrp.encrypt(i + 1 + ""));
                demandDetails.setDemandCode(aeSencrp.encrypt(demandData.get(i).getDC()));
                demandDetails.setDescription(aeSencrp.encrypt(demandData.get(i).getDD()));
                demandDetails.setCustomerVoice(aeSencrp.encrypt(demandData.get(i).getPRBN()));
                demandDetailsList.add(demandDetails);
            }
            jcDetailsRequest.setDemandPartsDetails(demandDetailsList);

            // Unlike the other user id reads, a missing id becomes '0' here.
            jcDetailsRequest.setUpdatedBy(aeSencrp.encrypt(settings.getString("user_id", "0")));
            String ewStatus = "N";
            String ewCode = "";

            // Extended warranty and maintenance package each send flag 'Y' plus their code when
            // selected, else 'N' with an empty code.
            if (jobCardDetails.isEWSeleceted) {
                ewStatus = "Y";
                ewCode = jobCardDetails.ewType;
            }

            String mcpStatus = "N";
            String mcpCode = "";
            if (jobCardDetails.isMCPSelected) {
                mcpStatus = "Y";
                mcpCode = jobCardDetails.mcpPackage;
            }

            jcDetailsRequest.setEwFlag(aeSencrp.encrypt(ewStatus));
            jcDetailsRequest.setEwType(aeSencrp.encrypt(ewCode));

            jcDetailsRequest.setMcpFlag(aeSencrp.encrypt(mcpStatus));
            jcDetailsRequest.setMcpPkg(aeSencrp.encrypt(mcpCode));

            // The audio count is the only value sent unencrypted; a non-numeric audio_count throws
            // here, and the outer catch drops the whole submission.
            jcDetailsRequest.setAudioCount(Integer.parseInt(jobCardDetails.audio_count));

            jcDetailsRequest.setVin(aeSencrp.encrypt(jobCardDetails.VINCalue));

            jcDetailsRequest.setDealerCode(aeSencrp.encrypt(settings.getString("dealerCode", "")));
            jcDetailsRequest.setDealerRegion(aeSencrp.encrypt(settings.getString("region", "")));
            jcDetailsRequest.setDealerZone(aeSencrp.encrypt(settings.getString("zone", "")));
            jcDetailsRequest.setDealerName(aeSencrp.encrypt(settings.getString("dealer", "")));
            jcDetailsRequest.setDealerRegionCode(aeSencrp.encrypt(settings.getString("regionCode", "")));
            jcDetailsRequest.setDealerZoneCode(aeSencrp.encrypt(settings.getString("zoneCode", "")));
            jcDetailsRequest.setVersionUsed(aeSencrp.encrypt("MTAB - " + Constants.versionName()));


            jcDetailsRequest.setRecallType(aeSencrp.encrypt(""));
            // The recall flag comes from the RecallTechCamp preference, defaulting to '0'.
            jcDetailsRequest.setIsRecall(aeSencrp.encrypt(settings.getString("RecallTechCamp", "0")));
            Gson gson = new Gson();
            String json = gson.toJson(jcDetailsRequest);
            Log.e(logTag, json);
            // The success callback does nothing and failures show the message in an alert; both
            // lambdas return Unit because the callbacks are Kotlin function types.
            jobCardViewModel.saveJobCard(jcDetailsRequest,
                    (result) -> Unit.INSTANCE,
                    (msg) -> showAlertUnit(msg));
            // Called right after the save is handed to the view model, so the final recall record
            // is posted in both branches of this method.
            saveFinalData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into an array sized from file.length(); if the first read returns fewer
     * bytes, the rest is read in chunks and copied into place. For a 100-byte file whose first
     * read returns 60, n is 40 and the next chunk lands at offset 60. On an IOException the array
     * is returned as far as it was filled, with the rest left as zeros.
     */
    private byte[] readFileBytes(File file) {
        int size = (int) file.length();
        byte[] buffer = new byte[size];
        byte[] tmpBuff = new byte[size];
        FileInputStream fis = null;
        try {
            int n, read;
            fis = new FileInputStream(file);
            if ((read = fis.read(buffer, 0, size)) < size) { // read file into bytes[]
                n = size - read;
                while (n > 0) {
                    int ratio = fis.read(tmpBuff, 0, n);
                    System.arraycopy(tmpBuff, 0, buffer, size - n, ratio);
                    n -= ratio;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closed in finally so the stream is released on both success and error.
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Collects the request for the job card PDF from preference values plus Base64 copies of the
     * scratch and fuel photos stored under the vehicle's pictures folder as '<regNo>.jpg'. A
     * missing photo gives an empty path, which encodeFileToBase64 turns into an empty string.
     * Encryption failures are logged, and the partly filled request is still returned.
     */
    private JcPdf buildJcPdf() {
        String vehicleDir = Utils.getVehicleDirPath(this, regNo, Environment.DIRECTORY_PICTURES);
        File vehicleImgFile = new File(vehicleDir + "/jobcards/vehicle/vehicleImage", regNo + ".jpg");
        String vehicleImagePath = (vehicleImgFile.exists()) ? vehicleImgFile.getAbsolutePath() : "";
        File fuelImgFile = new File(vehicleDir + "/jobcards/vehicle/fuelImage", regNo + ".jpg");
        String fuelImagePath = (fuelImgFile.exists()) ? fuelImgFile.getAbsolutePath() : "";
        AESencrp aeSencrp = new AESencrp();
        JcPdf jcPdf = new JcPdf();
        try {
            jcPdf.setUserID(aeSencrp.encrypt(sharedPreferences.getString("user_id", "")));
            jcPdf.setJobCardNo(aeSencrp.encrypt(jobCardNo));
            jcPdf.setJcModule(aeSencrp.encrypt("O"));
            jcPdf.setParentGroup(aeSencrp.encrypt(sharedPreferences.getString("parentGroup", "")));
            jcPdf.setDealerMapCd(aeSencrp.encrypt(sharedPreferences.getString("dealerMapCode", "")));
            jcPdf.setLocCd(aeSencrp.encrypt(sharedPreferences.getString("locationCode", "")));
            jcPdf.setCompFa(aeSencrp.encrypt(sharedPreferences.getString("CFA", "")));
            jcPdf.setRegNo(aeSencrp.encrypt(regNo));
            jcPdf.setFuelIndicatorBase64String(encodeFileToBase64(fuelImagePath));
            jcPdf.setScrachBase64String(encodeFileToBase64(vehicleImagePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jcPdf;
    }


    // Show Progress
    private Unit setProgressVisible(Boolean isShow) {
        // View model callback: it reuses the shared dialog, makes it non-cancelable and returns
        // Unit as the Kotlin callback type requires.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
        return Unit.INSTANCE;
    }

    public void showEmailSuccessDialog(String message) {
        try {
            // Only the message 'Success' in any case shows a dialog: a known customer email gets a
            // confirmation dialog, while an empty one asks for an alternate address; any other
            // message does nothing.
            if (message.equalsIgnoreCase("Success")) {
                Dialog dialog;

                if (!customerEmail.isEmpty()) {
                    dialog = new ConfirmEmailDialog(JobCard.this, customerEmail);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                } else {
                    dialog = new AlternateEmailDialog(JobCard.this);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlert(String carmegFlname) {
        // The message is also used as the log tag; the dialog is non-cancelable and can only be
        // closed from its own controls.
        Log.i(carmegFlname, "showAlert");
        Dialog dialog = new SingleMessageDialog(this, carmegFlname, "M TAB");
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    // Send Job Card through AsyncEmail
    public void emailJobCard(String emailID) {
        // Needs the PDF already saved at the path from Utils.getPDFPath for this job card,
        // otherwise only a toast appears; emailID is the recipient.
        File file = new File(Utils.getPDFPath(this, jobCardNo));
        if (file.exists()) {
            AsyncEmail asyncEmail;
            asyncEmail = new AsyncEmail(this, regNo, jobCardNo, file.getAbsolutePath(), emailID);
            // AsyncEmail is started with no Message arguments; the file path and recipient reach
            // it through its constructor.
            asyncEmail.execute(new Message[0]);
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public void logoutMe(View v) {
        Constants.callLogout(this);
    }

    // Display a message
    public void showMessage(String msg) {
        showAlert(msg);
    }

    // Send Job Card through AsyncEmail
    public void emailJobCardToCustomer() {
        // Same as emailJobCard, but the recipient is the static customerEmail.
        File file = new File(Utils.getPDFPath(this, jobCardNo));
        if (file.exists()) {
            AsyncEmail asyncEmail;
            asyncEmail = new AsyncEmail(this, regNo, jobCardNo, file.getAbsolutePath(), customerEmail);
            asyncEmail.execute(new Message[0]);
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: preferences are read before loadJobCardPdf and submitJobCardDetails
        // use regNo, vinNo and the user values, and the recall list is loaded before
        // submitJobCardDetails reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_card_screen);
        prefHelper = new SharedPreferenceHelper(this);
        jobCardViewModel = ViewModelProviders.of(this).get(JobCardViewModel.class);
        progressDialog = new ProgressDialog(this);
        Button btnJobNumber = findViewById(R.id.btnJobCardOpening);
        // These navigation buttons are hidden on this screen.
        btnJobNumber.setVisibility(View.INVISIBLE);
        Button btnVehInfo = findViewById(R.id.vehInfo);
        btnVehInfo.setVisibility(View.INVISIBLE);
        Button btnProbSheet = findViewById(R.id.btnProbSheet);
        btnProbSheet.setVisibility(View.INVISIBLE);
        Button btnVehicleHistory = findViewById(R.id.btnVehichleHistory);
        btnVehicleHistory.setVisibility(View.INVISIBLE);
        TextView text_vehicleStatus = findViewById(R.id.tvVehicleStatus);
        text_vehicleStatus.setBackgroundColor(Color.parseColor("#fbc45b"));
        text_vehicleStatus.setTextColor(Color.parseColor("#111111"));
        TextView text_job_card = findViewById(R.id.tvJobCardGeneration);
        text_job_card.setBackgroundColor(Color.parseColor("#ffffff"));
        text_job_card.setTextColor(Color.parseColor("#CC0000"));
        TextView text = findViewById(R.id.tvPickupDetials);
        text.setBackgroundColor(Color.parseColor("#fbc45b"));
        text.setTextColor(Color.parseColor("#111111"));
        text.setText(Html.fromHtml("PICKUP DATE & TIME"));
        sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "");
        dealer = sharedPreferences.getString("dealer", "");
        regNo = sharedPreferences.getString("regNo", "");
        vinNo = sharedPreferences.getString("VINNO", "");

        //Init View
        screenMsgView = findViewById(R.id.tvScreenMsg);
        userNameView = findViewById(R.id.txtUserName);
        dealerNameView = findViewById(R.id.txtDealerName);
        jobCardNoView = findViewById(R.id.jobCardNo_jobscreen);
        jobCardMsgView = findViewById(R.id.tvJobCardMsg);
        Button button = findViewById(R.id.btnRegId);
        button.setText(regNo);
        TextView textView = findViewById(R.id.tvJCAppVer);
        String versionText = "";
        textView.setVisibility(View.VISIBLE);
        // The version label text comes from the view model.
        versionText = jobCardViewModel.getVersionText().toString();
        textView.setText(versionText);

        // progressbar
        progressLayout = findViewById(R.id.progress_layout);
        uploadingLayout = findViewById(R.id.uploading_layout);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progress_text);

        // Lets the view model show and hide the shared progress dialog.
        jobCardViewModel.setCallback((isShow) -> setProgressVisible(isShow));

        try {
            // Any exception, such as screenMainHash being null, leaves customerEmail empty.
            if (HashUtils.screenMainHash.get("eMail") != null) {
                customerEmail = HashUtils.screenMainHash.get("eMail").toString();
            } else {
                customerEmail = "";
            }
        } catch (Exception e) {
            customerEmail = "";
        }

        // When the update hash has a 'JS' entry, the intent's MSG text is shown with each '|'
        // turned into a line break; the character right after each '|' is skipped too, so 'A|;B'
        // shows 'A' and 'B' on two lines.
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                StringBuilder sb = new StringBuilder();
                String tempval = extras.getString("MSG");

                if (tempval != null) {
                    if (tempval.length() > 0) {
                        int index = 0;
                        while (index < tempval.length()) {
                            if (tempval.charAt(index) == '|') {
                                index++;
                                sb.append("\n");
                            } else {
                                sb.append(tempval.charAt(index));
                            }
                            index++;
                        }
                    }
                }
                Log.v("parts", sb.toString());
                jobCardMsgView.setText(sb);
            }

        }

        try {
            userNameView.setText(userId);
            dealerNameView.setText(dealer);
            // Clears the shared hash holder before this job card is loaded.
            HashUtils.marutiHashHolder.clear();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // JB carries the job card number used for the PDF lookup, the emails and the save
                // request.
                jobCardNo = extras.getString("JB");
                // The same MSG parsing runs again unless a 'PT' entry exists, so with 'JS' set and
                // 'PT' absent the same text is set twice.
                if (HashUtils.screenMainHashUpdate.get("PT") == null) {
                    StringBuilder sb = new StringBuilder();
                    String tempval = extras.getString("MSG");
                    if (tempval != null) {
                        if (tempval.length() > 0) {
                            int index = 0;
                            while (index < tempval.length()) {
                                if (tempval.charAt(index) == '|') {
                                    index++;
                                    sb.append("\n");
                                } else {
                                    sb.append(tempval.charAt(index));
                                }
                                index++;
                            }
                        }
                    }
                    Log.v("parts", sb.toString());
                    jobCardMsgView.setText(sb);
                }
                jobCardNoView.setText(jobCardNo);
                // Starts the PDF URL fetch; its result starts the download service.
                loadJobCardPdf();

            } else {
                // Without extras no job card number is known, so an error is shown, though the
                // submission below still runs.
                showAlert("Error in creating JobCards");
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
            e.printStackTrace();

        }
        // Recall images saved earlier replace the static list only when they are present.
        if (prefHelper.getCQMaster("recallbeforelist") != null) {
            recallCarImages = prefHelper.getCQMaster("recallbeforelist");
        }
        if (getIntent() != null) {
            // A missing 'Details' extra gives null, and submitJobCardDetails then only posts the
            // final recall data.
            jobCardDetails = (OpeningJobCardDetails) getIntent().getSerializableExtra("Details");
            submitJobCardDetails();
        }
    }

    public void onEstClicked(View v) {
        Log.i(logTag, "onEstClicked");
    }

    public void onVehInfoClicked(View v) {
        Log.i(logTag, "onVehInfoClicked");
    }

    public void onProSheetClicked(View v) {
    }

    public void onCustInfoClicked(View v) {
        Log.i(logTag, "onCustInfoClicked");
    }

    public void onHistoryClicked(View v) {
        Log.i(logTag, "onHistoryClicked");
    }

    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        // Clears the session data held by CustomerAndVehicle before going to the home screen.
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(this);
    }

    public void onJobCloseBtnClicked(View view) {
        Log.i(logTag, "onCloseBtnClicked");
        CustomerAndVehicle.clearAllSessionData();
        // Starts MainActivity without finishing this activity.
        startActivity(new Intent(this, MainActivity.class));
    }


    /**
     * Download state: filePathUrl is the server path from the PDF fetch and localFilePath is the
     * downloaded copy; both start empty, which onJobViewBtnClicked reads as not yet fetched and
     * not yet downloaded.
     */
    private String filePathUrl = "";
    private String localFilePath = "";

    public void startDownloadService() {
        // Every '~/' is removed before the URL goes to the service, matching the remote path
        // rebuilt in the receiver.
        Intent intent = new Intent(this, DownloadFiles.class)
                .putExtra("jobCardNo", jobCardNo)
                .putExtra("filePathUrl", filePathUrl.replaceAll("~/", ""));
        startService(intent);
    }

    /**
     * Wrappers like this return Unit so they can be passed as view model callbacks.
     */
    private Unit showAlertUnit(String msg) {
        showAlert(msg);
        return Unit.INSTANCE;
    }

    private Unit onDownloadUrlReceived(String url) {
        // The URL is stored before the service starts so the receiver can rebuild the remote path
        // when the download completes.
        filePathUrl = url;
        startDownloadService();
        return Unit.INSTANCE;
    }

    private Unit showMessageDialogUnit(String msg) {
        showMessageDialog(msg);
        return Unit.INSTANCE;
    }

    public void onJobViewBtnClicked(View view) {
        Log.i(logTag, "onViewBtnClicked");
        // Three stages: with no URL, the fetch runs again; with a URL but no local file, the
        // download restarts; with both, the local file opens directly, without the remote path and
        // job card number that the receiver adds.
        if (filePathUrl == null || filePathUrl.isEmpty()) {
            loadJobCardPdf();
        } else {
            if (localFilePath == null || localFilePath.isEmpty()) {
                startDownloadService();
            } else {
                Intent intent = new Intent(this, ViewJobCardActivity.class);
                intent.putExtra("localFilePath", localFilePath);
                startActivity(intent);
            }
        }
    }

    public void onJobEmailBtnClicked(View view) {
        // Always passes 'Success', so one of the email dialogs appears on every press.
        showEmailSuccessDialog("Success");
    }


    /**
     * Returns the file's bytes in Base64 with Android's DEFAULT flags, which include line breaks,
     * or an empty string when the file does not exist, as with the empty paths from buildJcPdf.
     */
    public String encodeFileToBase64(String loc) {
        String encoded_string = "";
        File file = new File(loc);
        byte[] bytes;
        if (file.exists()) {
            bytes = readFileBytes(file);
            encoded_string = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return encoded_string;
    }


    public void loadJobCardPdf() {
        // buildJcPdf runs on every call, so the photos are read and encoded again each time the
        // view button needs a new URL.
        jobCardViewModel.fetchJcPdfUrl(
                buildJcPdf(),
                (url) -> onDownloadUrlReceived(url),
                (msg) -> showMessageDialogUnit(msg)
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the receiver is active only while the activity is visible, and
        // broadcasts sent while it is stopped are missed.
        registerDownloadReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Errors while unregistering are only logged.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending final save so its callbacks do not touch the dialog after the activity
        // is destroyed.
        if (saveFinalDataDisposable != null) {
            saveFinalDataDisposable.dispose();
        }
        super.onDestroy();
    }
}
