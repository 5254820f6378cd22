package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import g.a.y.b_2;

import h.f0;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.LaborTypeAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.viewmodels.JobCardViewModel;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.retrofit.data_model.LDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.MyAsyncTask;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener, View.OnTouchListener {
    /**
     * Static, so it is shared by all instances for the life of the process.
     */
    public static ArrayList<RecallCQCarImage> recallImages = new ArrayList<>();
    ListView labourListView;
    ListView partsListView;
    Spinner spinner;
    ArrayList<LabourPartDetails> labourPartDetails = new ArrayList<>();
    ArrayList<LDTLType> ldtlTypes = new ArrayList<>();
    String jobCardNo;
    String selectedOption;
    TextView counterMeasureButton, remarksView, userIdView, customerRemarksView;
    Button addButton, submitButton2;
    LaborTypeAdapter adapter;
    ListView itemListView;
    StringBuilder laborInsBuilder, demandInsBuilder, faultCodeSummary;
    RecyclerView inspectionRecyclerView;
    androidx.appcompat.app.c_2 alertDialog;
    EditText labourCostEditText, customerNoteField, estimateDateField;
    PopupWindow popupWindow;
    boolean itemSelected, findingsChanged, customerMode;
    ProgressDialog progressDialog;
    List<CommonListItems> partItems = new ArrayList<>();
    List<CommonListItems> labourItems = new ArrayList<>();
    List<CommonListItems> deletedAddedItems = new ArrayList<>();
    List<CommonListItems> extraItems = new ArrayList<>();
    ArrayList<OcasMediaModel> mediaList = new ArrayList<>();
    ArrayList<RecallCQCarImage> carImages = new ArrayList<>();
    ArrayList<RecallCQCarImage> recallAfterImages = new ArrayList<>();
    StringBuilder remarksBuilder = new StringBuilder();
    String dealerRemarks = null;
    String pickDate = "", pickLocation = "", pickDriver = "", pickRemark = "", bayCode = "", techAdvisor = "", initialDateTime = "", promisedDateTime = "", jobCardType = "", saAdvisor = "", serviceStatusCode = "", goodwillCode = "", tagCode = "", paymentType = "";
    String approvalStatus = "", jobStatus = "";
    String finalPaymentFlag = "", problemCode = "", mmsNumber = "", className = this.getClass().getName(), aedtValue = "", query = "", revisedLabourAmount = "", approvalFlag = "N";
    SharedPreferenceHelper prefHelper = null;
    String isRecall = "";
    ArrayList<LDTLType> filteredLabourTypes = new ArrayList<>();
    private JobCardViewModel jobCardViewModel;

    /**
     * Merges the approval response into partItems and labourItems, rebinds both lists, loads media
     * and fills the remarks. A missing key throws JSONException, which is only printed, so fields
     * set before it stay changed. A non-success result shows the server message instead.
     */
    public void handleApprovalResponse(f0 body) {
        String jsonData = null;
        try {
            jsonData = body.string();
            JSONObject obj = new JSONObject(jsonData);
            if (obj.getString("result").equalsIgnoreCase("success")) {
                if (obj.getString("IsRecall") != null && obj.getString("IsRecall").equalsIgnoreCase("Y")) {
                    isRecall = "Y";
                    TextView recall = findViewById(R.id.btnRecall);
                    recall.setVisibility(View.VISIBLE);

                }
                // Stored in the field that sendDmsUpdate writes into every part row.
                approvalStatus = obj.getString("approvalStatus");
                Log.e("ApprovalStatus", approvalStatus);
                if(approvalStatus!=null){
                    checkApprovalStatus(approvalStatus, customerMode);
                }
               // revisedDate is read only when a non-empty approval status came back.
               if(approvalStatus!=null && !approvalStatus.isEmpty()) {
                    promisedDateTime = obj.getString("revisedDate");
                    populateStartTimes(promisedDateTime);
                }
                query = obj.getString("RevisedPartsEst");
                revisedLabourAmount = obj.getString("RevisedLabourEst");

                JSONArray jcArrayParts = obj.getJSONArray("parts");
                JSONArray jcArrayLavour = obj.getJSONArray("labour");
                JSONArray jcMedia = obj.getJSONArray("media");
                JSONArray remarksArray = obj.getJSONArray("remarks");



                ArrayList<String> partCodeList = new ArrayList<>();
                for (int i = 0; i < partItems.size(); i++) {
                    partCodeList.add(partItems.get(i).code);
                }
                for (int pt = 0; pt < jcArrayParts.length(); pt++) {
                    JSONObject objs = new JSONObject(jcArrayParts.get(pt).toString());
                    // Price is Quantity times MRP as a double string, so "2" and "150.5" give
                    // "301.0". A non-numeric value throws NumberFormatException, which the catch
                    // below does not handle, so it leaves this method.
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
                    // Additional parts start with isExisting 0, so a later local match cannot
                    // update them.
                    if (commonListItems.isAdded == 1){
                        commonListItems.isExisting= 0;}
                    commonListItems.isDeleted = objs.getInt("IsDeleted");
                    commonListItems.id = objs.getString("PartId");
                    // partCodeList was built before this loop, so indexOf finds the first local
                    // item with that code. A match still marked isExisting 1 is updated in place
                    // and set to isExisting 0, so a later server row with the same code is
                    // appended instead.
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
                for(int j=0; j<partItems.size();j++){
                    if(partItems.get(j).isExisting == 1 && partItems.get(j).isAdded==0)
                        listItemsToAdd.add(partItems.get(j));
                    if(partItems.get(j).isAdded == 1 && partItems.get(j).IsApproved != null && partItems.get(j).IsApproved.equalsIgnoreCase("1"))
                        listItemsAlreadyAdded.add(partItems.get(j));
                    // org.json's getString returns the text "null" for a JSON null, so both forms
                    // mean no decision yet.
                    if(partItems.get(j).isAdded == 1 && (partItems.get(j).IsApproved == null || partItems.get(j).IsApproved.equalsIgnoreCase("null")))
                        listItemsAlready.add(partItems.get(j));
                    if(partItems.get(j).isAdded == 1 && partItems.get(j).IsApproved != null && partItems.get(j).IsApproved.equalsIgnoreCase("0"))
                        listItemsRejected.add(partItems.get(j));
                }

                // The four groups do not overlap. Existing items that were not added move to the
                // top. Approved, pending and rejected additions are appended in that order, so the
                // order of these blocks sets the display order. Items in no group keep their
                // relative place in between.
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
                // This local adapter shadows the LaborTypeAdapter field, which is left unchanged.
                PartSelectAdapter adapter = new PartSelectAdapter(this, partItems, true);
                partsListView.setAdapter(adapter);

                updateTotals(partItems, true);
                ArrayList<String> labListMaster = new ArrayList<>();
                for (int ls = 0; ls < labourItems.size(); ls++) {
                    labListMaster.add(labourItems.get(ls).code);
                }
                // Labour always has quantity "1", with Amount as the price.
                for (int lb = 0; lb < jcArrayLavour.length(); lb++) {
                    JSONObject obj2s = new JSONObject(jcArrayLavour.get(lb).toString());
                    CommonListItems commonListItems = new CommonListItems();
                    commonListItems.flag = true;
                    commonListItems.quantity = "1";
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
                        // Unlike parts, a matched labour row leaves isExisting at 1 unless the
                        // server marks it IsAdditional 1, so it can still match a later row with
                        // the same code.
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
                for (int xx = 0; xx < jcMedia.length(); xx++) {
                    JSONObject localData = jcMedia.getJSONObject(xx);
                    OcasMediaModel data = new OcasMediaModel();
                    // Entries whose FileName or MediaPath mentions ".wav" are skipped entirely.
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
                        // The name is cut at its first '$', not at the "$$$$" run, so "a.jpg$$$$9"
                        // becomes "a.jpg".
                        if (ff.contains("$$$$")) {
                            ff = ff.substring(0, ff.indexOf("$"));
                        }
                        data.setFileName(ff);
                        // Each entry starts with a blank 100x100 bitmap as its thumbnail.
                        data.setThumb(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
                        // Paths that contain the fixed host are used as they are. Any other path
                        // is prefixed with the CMS path after every "~/" is removed, so
                        // "~/img/a.jpg" becomes getCMSPath() + "img/a.jpg".
                        data.setFullMediaPath(data.getMediaPath().contains("smartpick.marutisuzuki.com") ? data.getMediaPath() : Constants.getCMSPath() + data.getMediaPath().replaceAll("~/", ""));
                        // Only the exact text "NULL" maps to "OCAS". A missing MediaType gives ""
                        // from optString.
                        data.setMediaType(localData.optString("MediaType").equals("NULL") ? "OCAS" : localData.optString("MediaType"));
                        mediaList.add(data);
                        // "RecallAfter" also contains "Recall", so after-images go into both
                        // carImages and recallAfterImages.
                        if (localData.optString("MediaType").contains("Recall")) {
                            RecallCQCarImage img = new RecallCQCarImage();
                            img.setThumb(localData.optString("MediaPath"));
                            img.setImagename("");
                            img.setDisplayno(localData.optInt("DisplayOrder"));
                            img.setDeleted(localData.optInt("IsDeleted"));
                            img.setMediaId(localData.optString("MediaId"));
                            carImages.add(img);
                        }
                        // The whole list so far is stored on every non-wav entry, so only the last
                        // write holds the full set.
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
                // mediaList, carImages, recallAfterImages and remarksBuilder are appended to and
                // never cleared here, so a second response adds to the first one's entries and
                // dealer remark text.
                loadMediaAndRefresh();
                TextView viewAll=findViewById(R.id.btnViewAll);
                viewAll.setEnabled(true);
                // The first "D" remark becomes the dealer remark. The first remark of any other
                // type goes to the customer remarks view.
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
    @SuppressLint("CheckResult")
    private void sendDmsUpdate(String approvalStatus, int saveCount, int sentCount, int ocasCount) {
        StringBuilder sbPartsString = new StringBuilder();
        for (int i = 0; i < partItems.size(); i++) {
            if (partItems.get(i).isExisting == 0) {
                // One row per part with isExisting 0, using the approvalStatus field rather than
                // the parameter: code "P1", qty "2", status "A", price "301.0" give
                // "P1$,$,2$,A$,301.0$;".
                sbPartsString.append(partItems.get(i).code).append("$,").append("$,").append(partItems.get(i).quantity).append("$,").append(this.approvalStatus).append("$,").append(partItems.get(i).price).append("$;");
            }
        }
        if (sbPartsString.length() == 0)
            sbPartsString.append("");

        StringBuilder sbl = new StringBuilder();
        for (int j = 0; j < labourItems.size(); j++) {
            // Only labour added on this device is sent, as "code$,$,price$;". Server rows are
            // excluded by fromServer.
            if (!labourItems.get(j).fromServer) {
                sbl.append(labourItems.get(j).code).append("$,")
                        .append("$,")
                        .append(labourItems.get(j).price)
                        .append("$;");
            }
        }
        if (sbl.length() == 0)
            sbl.append("");
        // With no initial date, the revised promised date from the last approval response is sent
        // instead.
        if (initialDateTime == null || initialDateTime.trim().isEmpty()) {
            if (promisedDateTime != null && !promisedDateTime.isEmpty()) {
                Log.e("Revised_Promised_Date", promisedDateTime);
                initialDateTime = promisedDateTime;
            }
        }
        // Null builders become empty so their toString yields "" in the request rather than
        // throwing.
        if(demandInsBuilder==null){
            demandInsBuilder=new StringBuilder().append("");
        }
        if (laborInsBuilder==null){
            laborInsBuilder=new StringBuilder().append("");
        }
        if (faultCodeSummary==null){
            faultCodeSummary=new StringBuilder().append("");
        }
        // The one-argument URLEncoder.encode uses the platform default charset. jcnum is inserted
        // without encoding. The parameter approvalStatus fills approval_Status, while the part
        // rows above use the field.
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
        // Request code 208 identifies this update to MyAsyncTask.
        new MyAsyncTask(this, req, 208).execute();
    }
    private void dismissProgress(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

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

    private void logError4(Throwable throwable) throws Exception {
        if (throwable.getMessage() != null) {
            Log.e(className, throwable.getMessage());
        }
    }

    /**
     * Returns false so the touch still reaches other handlers after the popup closes.
     */
    private boolean dismissPopupOnTouch(View v, MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return false;
    }

    private void showWaitDialog(b_2 disposable) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void onItemSelected2(AdapterView<?> parent, View view, int position, long id) {
        itemSelected = true;
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        // position indexes filteredLabourTypes, so the list shown must be that same filtered list.
        LDTLType dialogListItems = filteredLabourTypes.get(position);

        if (dialogListItems != null) {
            Log.e("Part Name", dialogListItems.getNAME() + "--" + dialogListItems.getFAMT() + "--");
            findingsChanged = true;
            CommonListItems comItems = new CommonListItems();
            boolean isExist = false;
            for (int i = 0; i < labourItems.size(); i++) {
                // The same OPR code, compared case-insensitively, blocks a re-add only while that
                // entry is not deleted and not rejected ("0"). A deleted or rejected code can be
                // added again.
                if (labourItems.get(i).code.equalsIgnoreCase(dialogListItems.getOPR()) && labourItems.get(i).isDeleted == 0 && (labourItems.get(i).IsApproved == null || !labourItems.get(i).IsApproved.equalsIgnoreCase("0"))) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                showAlertMessage("Labor already added", false);
                return;
            }
            comItems.displayname = dialogListItems.getNAME();
            // FAMT must parse as a double, otherwise NumberFormatException is thrown before the
            // item is added.
            comItems.price = String.valueOf(Double.parseDouble(dialogListItems.getFAMT()));
            comItems.quantity = String.valueOf(0);
            comItems.flag = true;
            comItems.code = dialogListItems.getOPR();
            // This overwrites the NAME set above, so the list shows OPRD.
            comItems.displayname = dialogListItems.getOPRD();
            comItems.isAdded = 1;
            comItems.itemDescription = dialogListItems.getVSSD();
            comItems.id = "";
            labourItems.add(comItems);
            PartSelectAdapter adapter = new PartSelectAdapter(this, labourItems, false);
            labourListView.setAdapter(adapter);
            updateTotals(labourItems, false);
            addButton.setVisibility(View.VISIBLE);
            customerNoteField.setText("");
        }
    }

    /**
     * Any failure returns "". Base64.DEFAULT inserts line breaks into the output.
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
     * An empty query restores every type. Otherwise the match is a case-sensitive substring test
     * on NAME. The list is changed in place and the adapter is refreshed on the UI thread.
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
     * Null, or text without commas, is returned unchanged.
     */
    public String removeCommas(String name) {
        if (name != null && name.contains(","))
            return name.replaceAll(",", "");
        return name;
    }
    public void requestJcPdf() {
        // The dialog is shown before the request. Hiding it is left to the callbacks.
        progressDialog.show();
        jobCardViewModel.fetchJcPdfUrl(buildJcPdf(), response -> onJcPdfLoaded(response), error -> onJcPdfFailed(error));
    }
}
