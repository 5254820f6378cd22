package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.LaborTypeAdapter;
import in.mtab.android.marutisuzuki.adapters.OcasMediaAdapter;
import in.mtab.android.marutisuzuki.adapters.PartSelectAdapter;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.fragments.CustomGallery;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCAdditionalDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCOpenDetailsResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.LDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LRFType;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.NJCOLabourDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.PRFType;
import in.mtab.android.marutisuzuki.retrofit.data_model.PickType;
import in.mtab.android.marutisuzuki.retrofit.data_model.UTRFType;
import in.mtab.android.marutisuzuki.utils.AESencrp;
import in.mtab.android.marutisuzuki.utils.EditTextLocker;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Approval screen for a job card estimate. It loads parts, labour, demand and fault lists, lets
 * rows be removed while editable, and submits the approval to the customer or the service advisor.
 */
public class CustomerApproval extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CustomGallery.OnItemSelected, PartSelectAdapter.PartActionListener, View.OnTouchListener {

    AlertDialog alertDialog;
    String jobCardType = "", serviceAdvisorId = "", pickDate = "", serviceStatusCode = "", promisedDateTime = "", saAdvisor = "", techAdvisor = "", bayCode = "", goodwillCode = "", tagCode = "", paymentType = "", initialDateTime = "",
            finalPaymentFlag = "", pickLocation = "", pickDriver = "", pickRemark = "", problemCode = "", mmsNumber = "", jobCardStatus = "";

    private int currentPosition;
    ExistingJCData existingJobCard;
    EditText checkInDateEdit, checkInTimeEdit, checkInDatePEdit, checkInTimePEdit, customerNoteField, approvedAmountField;

    StringBuilder partsSummary, laborInsBuilder, demandInsBuilder, faultCodeSummary;

    List<DemandRepairModel> demandRepairList;

    ListView partsListView, labourListView, itemListView;

    Button addButton;

    private OcasMediaAdapter mediaAdapter;
    ProgressDialog progressDialog;

    EditText estimateDateField;

    String className = getClass().getName();
    boolean isSaved, findingsChanged, estimateChanged, customerMode;
    String dealerMapCode, approvalId, locationCode, parentGroup, customerEmail = "";

    Spinner partSpinner;
    String requestType = "", serviceAdvisorName, jobCardNo;
    ArrayList<LabourPartDetails> labourPartDetails = new ArrayList<>();
    ArrayList<LDTLType> ldtlTypes = new ArrayList<>();

    List<CommonListItems> partItems = new ArrayList<>();
    List<CommonListItems> labourItems = new ArrayList<>();
    List<CommonListItems> deletedAddedItems = new ArrayList<>();
    List<CommonListItems> extraItems = new ArrayList<>();

    String approvalStatus = "", estimateSparesAmount, estimateLabourAmount, approvedPartsCostB, approvedPartsCostA, customerStatus = "N";

    String jobCardStatusText = "", repairStartKm = "", jobStatus = "", repairEndKm = "";

    String customerRemarks = "";

    List<CommonListItems> labourPopupItems = new ArrayList<>();
    LaborTypeAdapter adapter;
    PopupWindow popupWindow;

    Handler handler = new Handler();

    @Override
    public void onPartAction(List<CommonListItems> list, boolean isPart, int position, PartSelectAdapter adapter) {

        // Rows can be removed only while the estimate date field is enabled; otherwise the tap is
        // ignored.
        if (estimateDateField.isEnabled()) {

            // The row is flagged before it is stored in extraItems or deletedAddedItems, so the
            // stored object carries the flag.
            list.get(position).isDeleted = 1;
            if (isPart) {
                extraItems.add(list.get(position));
                estimateChanged = true;
            } else {
                // Only labour rows added in this session (isAdded == 1) are tracked for deletion.
                if (list.get(position).isAdded == 1)
                    deletedAddedItems.add(list.get(position));

                list.get(position).isDeleted = 1;
                findingsChanged = true;
            }

            addButton.setVisibility(View.VISIBLE);
            // Server rows (isExisting == 1) stay in the list with isDeleted set, so they can still
            // be reported as deleted. Only rows with isExisting 0 are dropped. The removal comes
            // after every list.get(position) above because it shifts the later positions.
            if (list.get(position).isExisting == 0)
                list.remove(position);

            adapter.notifyDataSetChanged();
            // Totals are recomputed after the removal, so the dropped row no longer counts.
            updateTotals(list, isPart);
        }
    }

    List<String> mediaPaths = new ArrayList<>();

    public void validateAndSubmit(boolean isFirst, final int position, final int valueFrom, final int videoType) {

        // If both check-in fields are blank, the joined value is a single space, which trims to
        // empty, so the check below still stops the submission.
        if (promisedDateTime == null || promisedDateTime.trim().isEmpty())
            promisedDateTime = checkInDateEdit.getText().toString().trim() + " "
                    + checkInTimeEdit.getText().toString().trim();

        // Submission stops only when both the initial and the promised time are empty. Either one
        // being set is enough to go on.
        if ((initialDateTime == null || initialDateTime.trim().isEmpty())
                && (promisedDateTime == null || promisedDateTime.trim().isEmpty())) {
            showAlertMessage("Promised datetime can't be empty. Please enter promised datetime", false);
            return;
        }
        // When both date/time field pairs match after trimming, the user must confirm before
        // anything is sent.
        if (checkInDateEdit.getText().toString().trim().equalsIgnoreCase(checkInDatePEdit.getText().toString().trim())
                && checkInTimeEdit.getText().toString().trim().equalsIgnoreCase(checkInTimePEdit.getText().toString().trim())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.q("Alert");
            // approvalStatus is set only on the first call; later calls keep the earlier value.
            // Customer mode sends to the service advisor ("SA"), otherwise the approval goes to
            // the customer ("CUS").
            if (isFirst) {

                if (customerMode) {
                    approvalStatus = "SA";
                    builder.i("Promised Date/time & Revised Date/time are same. Do you wish to update Revised Date Time OR submit to service advisor without any change");
                } else {
                    approvalStatus = "CUS";
                    builder.i("Promised Date/time & Revised Date/time are same. Do you wish to update Revised Date Time OR submit to customer without any change");

                }
            }
            builder.d(false);
            builder.o("SUBMIT", (dialogInterface, i) -> onRetryConfirmed(position, valueFrom, videoType, dialogInterface, i));

            builder.k("CHANGE", (dialog, which) -> dialog.dismiss());
            builder.s();
        } else {
            // When the times differ, the update is sent at once with the current approvalStatus
            // and no confirmation.
            sendDmsUpdate(approvalStatus, position, valueFrom, videoType);
        }
    }

    public void handleDmsUpdateResponse(final String json) {
        Log.e("DMS UPDATE RESPONSE", json);
        try {

            JSONObject obj = new JSONObject(json);
            // An "S" of "0" counts as success, and the videos are uploaded before the final
            // submission. A missing "S" or "M" key throws, and nothing is shown to the user.
            if (obj.getString("S").equalsIgnoreCase("0"))
                uploadVideosThenSubmit(approvalStatus);
            else {
                Dialog alertDialog = new SingleMessageDialog(this, obj.getString("M"), "M TAB");
                if (alertDialog.getWindow() != null)
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                alertDialog.setCanceledOnTouchOutside(false);
                // The error dialog can't be closed by an outside touch or the back key, only
                // through its own controls.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showLabourList(NJCOLabourDetails data) {
        try {


            if (data.getS().equalsIgnoreCase("0")) {

                // ldtlTypes is not cleared first, so each call appends. The label joins code and
                // description with " - ".
                for (int i = 0; i < data.getLDTL().size(); i++) {
                    LDTLType ldt = data.getLDTL().get(i);
                    ldtlTypes.add(new LDTLType(ldt.getOPR(), ldt.getVSD(), ldt.getVSSD(), ldt.getFRMHRS(), ldt.getFAMT(), ldt.getOPRD(), ldt.getOPR() + " - " + ldt.getOPRD(), ldt.getIS_DEL()));
                    CommonListItems item = new CommonListItems();
                    // One empty placeholder is added to labourPopupItems for each labour entry.
                    labourPopupItems.add(item);
                }

                popupWindow = new PopupWindow(this);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.labor_list, null);
                itemListView = view.findViewById(R.id.listLabor);
                LinearLayout ll = view.findViewById(R.id.llParent);
                ll.setOnTouchListener((View.OnTouchListener) (v, event) -> dismissPopupOnTouch(v, event)

                );
                // The popup is built here but not shown. It is not focusable, and outside touches
                // reach it because a background drawable is set.
                popupWindow.setFocusable(false);

                // set the listview as popup content

                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setContentView(view);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);

                adapter = new LaborTypeAdapter(this, ldtlTypes);
                itemListView.setAdapter(adapter);
                itemListView.setOnItemClickListener((adapterView, view1, i, l) -> onItemSelected2(adapterView, view1, i, l));
            } else {
                showAlertMessage(data.getM(), false);

            }

        } catch (Exception e) {
            // Any exception, including a null LDTL list, is only printed.
            e.printStackTrace();

        }
    }

    public void handleSubmitResponse(String json) {

        if (json != null) {

            try {
                Log.i(className, json);
                JSONObject jsonObject = new JSONObject(json);

                // Both "result" and "message" must be present; a missing key throws, and nothing
                // is shown.
                String finalResult = jsonObject.getString("result");
                String finalResultMsg = jsonObject.getString("message");

                if (finalResult != null && finalResult.equalsIgnoreCase("success")) {

                    try {
                        // saveFinalData2 runs before any message. If it throws, no message
                        // appears.
                        saveFinalData2();
                        // Only SA and CUS get the notification summary. Other statuses show the
                        // server message.
                        if (approvalStatus.equalsIgnoreCase("SA")
                                || approvalStatus.equalsIgnoreCase("CUS")) {

                            StringBuilder strStringBuilder = new StringBuilder();

                            // Outside customer mode the approval went to the customer. The SMS
                            // line shows name and contact number, and an email line is added only
                            // when an address is known.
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

    public void loadPartDetails(NJCOLabourDetails data) {
        try {

            // The list is cleared on every call, including failures, so stale parts never stay in
            // the spinner.
            labourPartDetails.clear();

            if (data.getS().equalsIgnoreCase("0")) {

                if (requestType.equalsIgnoreCase("PARTS_REQUEST")) {

                    // The zero-valued prompt takes spinner position 0, so real parts start at
                    // index 1.
                    labourPartDetails.add(new LabourPartDetails("0", "0",
                            "0", "0", "Select Part Details"));

                    for (int i = 0; i < data.getP().size(); i++) {
                        LabourPartDetails part = data.getP().get(i);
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

                        partSpinner.setAdapter(dataAdapter);
                    }

                } else if (requestType.equalsIgnoreCase("LABOUR SE\\LECT")) {
                    // nothing to load for a labour selection request

                } else if (requestType.equalsIgnoreCase("ForModelIdRequest")) {

                    // A ForModelIdRequest response only stores MC into approvalId.
                    approvalId = data.getMC();
                }

            } else if (data.getS().equalsIgnoreCase("1")) {

                showAlertMessage(data.getM(), false);


            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // The progress dialog is dismissed for every outcome, including exceptions. An "S"
            // other than "0" or "1" shows nothing.
            progressDialog.dismiss();

        }
    }

    public void fillJobCardDetails(JCOpenDetailsResponse data) {
        try {

            if (data.getS().equalsIgnoreCase("0")) {

                String finalInspection = "";
                // Every K entry overwrites the same fields, so the last entry wins. The date
                // fields are filled again for each entry.
                for (int i = 0; i < data.getK().size(); i++) {

                    PickType pick = data.getK().get(i);

                    jobCardStatusText = pick.getRST();
                    // An empty status defaults to "0" and an empty km value defaults to "-1". A
                    // null value throws here, which skips the rest of the block.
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

                    populateStartTimes(initialDateTime);
                    populateRevisedTimes(initialDateTime);

                }

                // The images dialog appears only for BANDP job cards whose final inspection is
                // "N". With no K entries, both values stay empty and it is skipped.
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
                    // Each record is the code and description joined by "$," and ended by "$;".
                    // For example, DC "D1" and DD "Noise" give "D1$,Noise$;".
                    demandInsBuilder.append(lr.getDC()).append("$,").append(lr.getDD()).append("$;");

                }

                if (demandInsBuilder.length() == 0)
                    demandInsBuilder = demandInsBuilder.append("");

                partsSummary = new StringBuilder();
                for (int i = 0; i < data.getPRF().size(); i++) {
                    PRFType pr = data.getPRF().get(i);

                    // The line price is RQ × R turned into a double string. For example, RQ "2"
                    // and R "150.5" give "301.0". A non-numeric value throws, and the catch below
                    // skips the rest of this block.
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
                    // Only parts with a non-empty IQ are listed on screen, but every part is still
                    // written to partsSummary.
                    if (!pr.getIQ().isEmpty())
                        partItems.add(item);

                    // Each part record has eleven fields in this fixed order, and the order must
                    // match whatever reads partsSummary.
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
                    // Labour quantity is always "1", and the amount passes through Double, so
                    // "500" becomes "500.0".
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

                // Labour rows are shown in the reverse of server order. Neither item list is
                // cleared first, so a repeated load appends to the earlier rows.
                Collections.reverse(labourItems);
                PartSelectAdapter labourAdapter = new PartSelectAdapter(this, labourItems, false);
                labourListView.setAdapter(labourAdapter);
                updateTotals(labourItems, false);
                faultCodeSummary = new StringBuilder();
                for (int i = 0; i < data.getUFTRF().size(); i++) {

                    UTRFType lr = data.getUFTRF().get(i);
                    // Fault records hold only the code, each one ended by "$;".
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

        // This block runs even when the block above failed or S was not "0". Each identifier is
        // encrypted separately before the request is built.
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

    @SuppressLint("SetTextI18n")
    public void showPartQuantityDialog(final LabourPartDetails data) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The new DisplayMetrics object is replaced by the resources' metrics.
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

        // The size is set after show() so the dialog's own layout doesn't override it. For
        // example, a 1080×1920 screen gives 635×640.
        window.setLayout((int) (screenWidth / 1.7),
                (int) (screenHeight / 3.0F));

    }

    public void showOkAlert(String msg) {
        Log.i(msg, "showAlertOk");
        final AlertDialog alertDialog = new AlertDialog.Builder(
                this).a();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(msg);
        // -1 is the positive button slot.
        alertDialog.setButton(-1, "Ok", (dialog, which) -> dialog.dismiss());

        alertDialog.show();
    }

    protected void showVideoUploadError(final String check) {

        alertDialog = new AlertDialog.Builder(CustomerApproval.this).a();
        alertDialog.setTitle("Alert");
        alertDialog
                .setMessage("Error in uploading video file , Please retry.");
        alertDialog.setCancelable(true);
        // -3 is the neutral button slot. Retry passes check back to onRetryWithMessage.
        alertDialog.setButton(-3, "Retry", (dialog, which) -> {
            onRetryWithMessage(check, dialog, which);


        });

        if (alertDialog != null) {
            // The dialog is not shown a second time while it is already showing.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }

        }
    }
}
