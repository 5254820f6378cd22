/*
 * Shows the estimated and actual amounts for a job card's final bill, loads two reason lists into
 * spinners, and sends the calculate-bill and generate-bill requests. Reason loading is a chain:
 * onCreateView sends the variation-reason request, and its parsed reply queues message 1. Message
 * 1 sends the bill-delay request, whose reply queues message 3 to fill both spinners. The static
 * checker string tells success which list a reply belongs to, so only one reason request should be
 * in flight at a time. Reply parsers publish results into static maps and lists.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.BillingPopUpActivity;
import in.mtab.android.marutisuzuki.activities.JobCardBillingActivity;
import in.mtab.android.marutisuzuki.model.JobCardBillingBean;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardBilling;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.JobCardBillingAsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the final billing step. Most request parameters come from static state in
 * JobCardBillingActivity, HashUtils and HashUtil_JobCardBilling rather than from arguments, so
 * that state has to be filled before the buttons are used.
 */
public class FinalAmountJobCardBillingFragment extends Fragment {

    TextView tvPartsEstAmt, tvPartActualAmt, tvTotalBillAMt, tvLabourEstAmt, tvLabourActualAmt,
            tvTotalBillAmount, tvRoundOff, tvDetails, tvRemarks;
    Button btnCalculateBills;

    EditText etRemarks;

    Context context;

    /**
     * Actual amounts from the last calculate reply, kept as the server's text and shown unchanged.
     */
    String actual_total_amt;
    String parts_actual_amt;
    String labour_actual_amt;
    String round_off;
    /**
     * bill_delay_reason and var_reason hold the code chosen in each spinner and stay null until a
     * non-placeholder item is picked. The *_url_Reason copies are the values GenerateBills puts
     * into the request.
     */
    String bill_delay_reason;
    String bill_delay_url_Reason;
    String var_reason;
    String var_url_Reason;

    /**
     * Shared by every instance. Each request builder overwrites url before handing it to
     * JobCardBillingAsyncTask, and onCreateView reloads the user and dealer values from
     * preferences each time.
     */
    public static String url = "", userId = "", dealerID = "", dealerMapCode = "", locationCode = "", comp_faCode = "", parentGroup = "", tag = "";

    public static String spnrVarReasonValue, spnrBillDelayReasonValue;
    /**
     * Names the reason list that the next success reply is parsed into. It is set to
     * Variation_Reason before the first request and to Bill_Delay_Reason by message 1.
     */
    public static String checker = "";
    /**
     * Server message from the last status 1 reply; message 2 reads it to show the alert.
     */
    public static String alertMsg = "";

    Spinner spnrVariationReason, spnrBillDelayReason;

    /**
     * Parallel lists: index i of the label list and of the code list describe the same spinner
     * row. Index 0 is the placeholder, with code 0.
     */
    ArrayList<String> varReasonList;
    ArrayList<String> varReasonCode;

    ArrayList<String> billdelayReasonList;
    ArrayList<String> billDelayReasonCode;
    JobCardBillingActivity jobcardbillingactivity;
    JobCardBillingBean jobCardBillingBean;

    /**
     * Holders that varBillDelayReason uses to hand the saved spinner positions to
     * HashUtil_JobCardBilling.
     */
    HashMap<String, Object> varReasonHash = new HashMap<>();
    HashMap<String, Object> billDelayReasonHash = new HashMap<>();


    /**
     * Filled by successCalBills. Each key maps to one column of the labour (LRF) or parts (PRF)
     * rows, so the lists under one map share indexes.
     */
    public static HashMap<String, ArrayList<String>> FinalAmthBillingLRF = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> FinalAmtBillingPRF = new HashMap<String, ArrayList<String>>();

    /**
     * Each generate reply adds one entry per bill row, in reply order. These lists are static and
     * are not cleared here, so they also keep rows from earlier replies.
     */
    public static ArrayList<String> Bill_Type = new ArrayList<String>();
    public static ArrayList<String> Bill_Num = new ArrayList<String>();
    public static ArrayList<String> Bill_Setno = new ArrayList<String>();
    public static ArrayList<String> Bill_Active = new ArrayList<String>();

    /**
     * Hold the generate results, the calculate totals and the calculate bill-summary row. Each key
     * holds the value from the last row parsed.
     */
    public static HashMap<String, Object> FinalAmtHashGenBilling = new HashMap<String, Object>();
    public static HashMap<String, Object> FinalAmtHashBilling = new HashMap<String, Object>();
    public static HashMap<String, Object> FinalAmtHashBillingBRF = new HashMap<String, Object>();

    /**
     * Labour-row columns behind FinalAmthBillingLRF. These are instance lists, appended on every
     * calculate reply without being cleared.
     */
    ArrayList<String> LserialBilling = new ArrayList<String>();
    ArrayList<String> LcodeBilling = new ArrayList<String>();
    ArrayList<String> LdescBilling = new ArrayList<String>();
    ArrayList<String> LfrmhrsBilling = new ArrayList<String>();
    ArrayList<String> Lnormal_perc_Billing = new ArrayList<String>();
    ArrayList<String> LamteBilling = new ArrayList<String>();
    ArrayList<String> LbilltypeBilling = new ArrayList<String>();
    ArrayList<String> LbillpercBilling = new ArrayList<String>();
    ArrayList<String> LbasicBilling = new ArrayList<String>();
    ArrayList<String> LdiscpercBilling = new ArrayList<String>();
    ArrayList<String> LdiscvalueBilling = new ArrayList<String>();
    ArrayList<String> LtaxcategoryBilling = new ArrayList<String>();
    ArrayList<String> LsetnoBiling = new ArrayList<String>();
    ArrayList<String> LComp_per_Billing = new ArrayList<String>();
    ArrayList<String> Ldisc_ind_Billing = new ArrayList<String>();
    ArrayList<String> Ldisc_ind_desc = new ArrayList<String>();
    ArrayList<String> LtdiscamtBilling = new ArrayList<String>();
    ArrayList<String> LtaxchargesBiling = new ArrayList<String>();
    ArrayList<String> Ltotal_amountBilling = new ArrayList<String>();

    /**
     * Parts-row columns behind FinalAmtBillingPRF, appended the same way as the labour columns.
     */
    ArrayList<String> serialBilling = new ArrayList<String>();
    ArrayList<String> partnoBilling = new ArrayList<String>();
    ArrayList<String> partdescBilling = new ArrayList<String>();
    ArrayList<String> qtyBilling = new ArrayList<String>();
    ArrayList<String> rateBilling = new ArrayList<String>();
    ArrayList<String> itemvalueBilling = new ArrayList<String>();
    ArrayList<String> billtypeBilling = new ArrayList<String>();
    ArrayList<String> billpercBilling = new ArrayList<String>();
    ArrayList<String> basicBilling = new ArrayList<String>();
    ArrayList<String> disc_ind_Billing = new ArrayList<String>();

    /**
     * Builds the view and restores any saved spinner positions. It then loads the session values,
     * shows the estimate and starts the reason-list chain. The two click listeners drive calculate
     * first, then generate.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The application context outlives the fragment; it is used for toasts and the spinner
        // adapters.
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.final_amount_job_card_billing_fragment, container, false);

        tvPartsEstAmt = (TextView) view.findViewById(R.id.tvPartsEstAmt);
        tvPartActualAmt = (TextView) view.findViewById(R.id.tvPartActualAmt);
        tvTotalBillAMt = (TextView) view.findViewById(R.id.tvTotalBillAMt);
        tvLabourEstAmt = (TextView) view.findViewById(R.id.tvLabourEstAmt);
        tvLabourActualAmt = (TextView) view.findViewById(R.id.tvLabourActualAmt);
        tvTotalBillAmount = (TextView) view.findViewById(R.id.tvTotalBillAmount);
        etRemarks = (EditText) view.findViewById(R.id.etRemarks);
        tvRoundOff = (TextView) view.findViewById(R.id.tvRoundOff);
        btnCalculateBills = (Button) view.findViewById(R.id.btnCalculateBills);
        tvDetails = (TextView) view.findViewById(R.id.tvDetails);

        spnrVariationReason = (Spinner) view.findViewById(R.id.spnrVariationReason);
        spnrBillDelayReason = (Spinner) view.findViewById(R.id.spnrBillDelayReason);

        // New lists on each view creation, so reason rows from an earlier view are not reused.
        varReasonCode = new ArrayList<>();
        varReasonList = new ArrayList<>();

        billDelayReasonCode = new ArrayList<>();
        billdelayReasonList = new ArrayList<>();

        // Read from the private MarutiSuzuki preferences. A missing user or dealer falls back to
        // 0, and the other codes fall back to an empty string.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "0");
        dealerID = sharedPreferences.getString("dealer", "0");
        dealerMapCode = sharedPreferences.getString("dealerMapCode", "");
        locationCode = sharedPreferences.getString("locationCode", "");
        comp_faCode = sharedPreferences.getString("CFA", "");
        parentGroup = sharedPreferences.getString("parentGroup", "");

        // varBillDelayReason stores one bean in both hashes, so whichever hash holds it restores
        // both spinner positions once the lists arrive.
        if (HashUtil_JobCardBilling.screenVarReasonHash.get("VarReasonList") != null) {

            jobCardBillingBean = (JobCardBillingBean) HashUtil_JobCardBilling.screenVarReasonHash.get("VarReasonList");
        }

        if (HashUtil_JobCardBilling.screenBillDelayReasonHash.get("BillDelayReason") != null) {

            jobCardBillingBean = (JobCardBillingBean) HashUtil_JobCardBilling.screenBillDelayReasonHash.get("BillDelayReason");
        }


        // Shows the estimate amounts before any request; successCalBills fills in the actual
        // amounts later.
        data();

        // checker must be set before the task runs, because success uses it to decide which list
        // the reply fills. Unlike in the billing requests, these query values are appended without
        // URL encoding.
        checker = "Variation_Reason";
        url = "func=GetEstVarRsnJB&" +
                "UserID=" + userId + "&" +
                "parent_grp=" + parentGroup + "&" +
                "dealer_map_cd=" + dealerMapCode + "&" +
                "loc_cd=" + locationCode + "&" +
                "comp_fa=" + comp_faCode;
        new JobCardBillingAsyncTask(this, url, 1).execute();


        // Calculate runs once per view: the button hides itself and reveals the details link that
        // triggers generation.
        btnCalculateBills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calculatebills();

                tvDetails.setVisibility(View.VISIBLE);
                btnCalculateBills.setVisibility(View.GONE);

            }
        });

        // Setting the link to INVISIBLE keeps its space in the layout while stopping a second
        // generate from the same view.
        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GenerateBills();

                tvDetails.setVisibility(View.INVISIBLE);
            }
        });

        return view;

    }

    /**
     * Copies the estimated parts, total and labour amounts from the header map. A missing key
     * throws, the catch discards the error, and the fields after it stay unset. For example, a
     * missing EPA leaves all three fields blank.
     */
    public void data() {

        try {
            tvPartsEstAmt.setText(JobCardBillingActivity.billHeaderMap.get("EPA").toString());
            tvTotalBillAMt.setText(JobCardBillingActivity.billHeaderMap.get("ETA").toString());
            tvLabourEstAmt.setText(JobCardBillingActivity.billHeaderMap.get("ELA").toString());

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Sends the calculate-bill request for the current job card as task type 4.
     */
    public void calculatebills() {

        try {

            // Each lookup throws if its key is absent. The catch then ends the method without a
            // message, so no request is sent.
            String cash_credit = JobCardBillingActivity.billHeaderMap.get("CSCR").toString();
            String sale_type = JobCardBillingActivity.billHeaderMap.get("STP").toString();
            String inv_custcd = JobCardBillingActivity.billHeaderMap.get("ICD").toString();
            String ins_name = JobCardBillingActivity.billHeaderMap.get("CUN").toString();
            String ins_party_cd = HashUtils.screencustdata.get("InsPartyCD").toString();
            String credit_card = HashUtils.screencustdata.get("Name").toString();
            String credit_nunber = HashUtils.screencustdata.get("Number").toString();
            String disc_auth_by = JobCardBillingActivity.billHeaderMap.get("DAB").toString();

            // Every value is URL-encoded so spaces or ampersands in names do not split the query.
            // The customer part and labour discounts are always sent as 0.
            url = "func=CalculateBillJB&" +
                    "UserID=" + URLEncoder.encode(userId) + "&" +
                    "parent_group=" + URLEncoder.encode(parentGroup) + "&" +
                    "dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&" +
                    "loc_cd=" + URLEncoder.encode(locationCode) + "&" +
                    "comp_fa=" + URLEncoder.encode(comp_faCode) + "&" +
                    "jcno=" + URLEncoder.encode(JobCardBillingActivity.jobCardNo) + "&" +
                    "cashcr=" + URLEncoder.encode(cash_credit) + "&" +
                    "saletyp=" + URLEncoder.encode(sale_type) + "&" +
                    "inv_cust_cd=" + URLEncoder.encode(inv_custcd) + "&" +
                    "ins_name=" + URLEncoder.encode(ins_name) + "&" +
                    "ins_party_cd=" + URLEncoder.encode(ins_party_cd) + "&" +
                    "cus_part_disc=" + URLEncoder.encode("0") + "&" +
                    "cus_lab_disc=" + URLEncoder.encode("0") + "&" +
                    "credit_card=" + URLEncoder.encode(credit_card) + "&" +
                    "credit_card_num=" + URLEncoder.encode(credit_nunber) + "&" +
                    "disc_auth_by=" + URLEncoder.encode(disc_auth_by) + "&" +
                    "part_ins_str=" + URLEncoder.encode(HashUtil_JobCardBilling.MainHashInsBilling.get("ins_part_str").toString()) + "&" +
                    "labor_ins_str=" + URLEncoder.encode(HashUtil_JobCardBilling.MainHashInsBilling.get("ins_labour_str").toString());
            new JobCardBillingAsyncTask(this, url, 4).execute();


        } catch (Exception e) {
            e.getMessage();

        }
    }

    /**
     * Sends the generate-bill request as task type 5. It adds pickup, delivery, reason and remark
     * fields to the same parameters calculatebills sends.
     */
    public void GenerateBills() {
        try {
            String cash_credit = JobCardBillingActivity.billHeaderMap.get("CSCR").toString();
            String sale_type = JobCardBillingActivity.billHeaderMap.get("STP").toString();
            String inv_custcd = JobCardBillingActivity.billHeaderMap.get("ICD").toString();
            String ins_name = JobCardBillingActivity.billHeaderMap.get("CUN").toString();
            String ins_party_cd = HashUtils.screencustdata.get("InsPartyCD").toString();
            String credit_card = HashUtils.screencustdata.get("Name").toString();
            String credit_nunber = HashUtils.screencustdata.get("Number").toString();
            String disc_auth_by = JobCardBillingActivity.billHeaderMap.get("DAB").toString();
            String pickup_type = JobCardBillingActivity.billHeaderMap.get("PT").toString();
            String pickup_date = JobCardBillingActivity.billHeaderMap.get("PDT").toString();
            // Read from the vehicle-details fragment's static field. If that field is still null,
            // encoding it below throws, and the catch shows the message.
            String vehdcl_byetail = VehicleDetailsJobCardBillingFragment.vehdelby;


            // The toasts here only warn and nothing returns early, so the request below is still
            // built. If a reason is still null at that point, the isEmpty call or encode throws
            // into the catch.
            if (!var_reason.isEmpty()) {
                var_url_Reason = var_reason;
            } else {
                Toast.makeText(context, "Please select variation reason", Toast.LENGTH_SHORT).show();
            }
            if (!bill_delay_reason.isEmpty()) {
                bill_delay_url_Reason = bill_delay_reason;
            } else {
                Toast.makeText(context, "Please select bill delay reason", Toast.LENGTH_SHORT).show();
            }

            // Empty remarks also only warn; the empty string is then sent as bill_delay_remarks.
            String remarks = etRemarks.getText().toString();

            if (remarks.isEmpty()) {
                Toast.makeText(context, "Enter remarks", Toast.LENGTH_SHORT).show();
            }

            // The Remarks value from HashUtils.screencustdata is sent as pn_bill_remarks.
            String pn_remarks = HashUtils.screencustdata.get("Remarks").toString();

            url = "func=GenerateBillJB&" +
                    "UserID=" + URLEncoder.encode(userId) + "&" +
                    "parent_group=" + URLEncoder.encode(parentGroup) + "&" +
                    "dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&" +
                    "loc_cd=" + URLEncoder.encode(locationCode) + "&" +
                    "comp_fa=" + URLEncoder.encode(comp_faCode) + "&" +
                    "jcno=" + URLEncoder.encode(JobCardBillingActivity.jobCardNo) + "&" +
                    "cashcr=" + URLEncoder.encode(cash_credit) + "&" +
                    "saletyp=" + URLEncoder.encode(sale_type) + "&" +
                    "inv_cust_cd=" + URLEncoder.encode(inv_custcd) + "&" +
                    "ins_name=" + URLEncoder.encode(ins_name) + "&" +
                    "ins_party_cd=" + URLEncoder.encode(ins_party_cd) + "&" +
                    "cus_part_disc=" + URLEncoder.encode("0") + "&" +
                    "cus_lab_disc=" + URLEncoder.encode("0") + "&" +
                    "credit_card=" + URLEncoder.encode(credit_card) + "&" +
                    "credit_card_num=" + URLEncoder.encode(credit_nunber) + "&" +
                    "disc_auth_by=" + URLEncoder.encode(disc_auth_by) + "&" +
                    "pickup_type=" + URLEncoder.encode(pickup_type) + "&" +
                    "pickup_date=" + URLEncoder.encode(pickup_date) + "&" +
                    "veh_delvd_by=" + URLEncoder.encode(vehdcl_byetail) + "&" +
                    "est_var_reas_cd=" + URLEncoder.encode(var_url_Reason) + "&" +
                    "bill_delay_reas_cd=" + URLEncoder.encode(bill_delay_url_Reason) + "&" +
                    "bill_delay_remarks=" + URLEncoder.encode(remarks) + "&" +
                    "pn_bill_remarks=" + URLEncoder.encode(pn_remarks) + "&" +
                    "part_ins_str=" + URLEncoder.encode(HashUtil_JobCardBilling.MainHashInsBilling.get("ins_part_str").toString()) + "&" +
                    "labor_ins_str=" + URLEncoder.encode(HashUtil_JobCardBilling.MainHashInsBilling.get("ins_labour_str").toString());
            new JobCardBillingAsyncTask(this, url, 5).execute();
        } catch (Exception e) {
            // Any missing key or null value above ends up here. It is shown as a long toast and no
            // request is sent.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Bound to the looper of the thread that created the fragment, so reply parsers post here to
     * run spinner, alert and follow-up request work on that thread. Message 1 continues the reason
     * chain, 3 fills both spinners, and 2 shows alertMsg.
     */
    Handler mainHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            Log.i(tag, "mainHandler msg= " + msg.what);
            switch (msg.what) {

                case 1:
                    // Switching checker before sending makes the next success reply parse as the
                    // bill-delay list.
                    checker = "Bill_Delay_Reason";
                    url = "func=GetBillDlyRsJB&" +
                            "UserID=" + userId + "&" +
                            "parent_grp=" + parentGroup + "&" +
                            "dealer_map_cd=" + dealerMapCode + "&" +
                            "loc_cd=" + locationCode + "&" +
                            "comp_fa=" + comp_faCode;
                    new JobCardBillingAsyncTask(FinalAmountJobCardBillingFragment.this, url, 1).execute();

                    break;
                case 3:
                    // Both spinners are bound only after both lists have arrived, so each can take
                    // its saved position in the same pass.
                    showVarReasonSpnr();
                    showBillDelayReasonSpnr();

                    break;
                case 2:

                    showAlertOk(alertMsg);
                    break;

            }
        }
    };

    /**
     * Saves the spinner positions before teardown so the next onCreateView can restore them.
     */
    @Override
    public void onDestroy() {

        varBillDelayReason();
        super.onDestroy();
    }

    /**
     * Shows the message in a one-button dialog; an empty message shows nothing. The dialog is
     * built on the activity rather than the application context.
     */
    public void showAlertOk(final String message) {
        Log.i(message, "showAlertOk");

        if (!message.isEmpty()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }

            });
            builder.show();
        }
    }

    /**
     * Binds billdelayReasonList to its spinner and restores the saved position if a bean exists.
     * Each real selection records its code.
     */
    protected void showBillDelayReasonSpnr() {
        Log.i(tag, "showBillDelayReasonSpnr");

        spnrBillDelayReason.setPrompt(" ");

        ArrayAdapter<String> billReasonarrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, billdelayReasonList);
        billReasonarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnrBillDelayReason.setAdapter(billReasonarrayAdapter);

        if (jobCardBillingBean != null) {

            // The saved index refers to the row order of the earlier list. It picks the same
            // reason only while the server returns rows in the same order.
            spnrBillDelayReason.setSelection(jobCardBillingBean.getBillDelayReasonPosition());
        }

        spnrBillDelayReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Position 0 is the placeholder, so choosing it leaves bill_delay_reason at its
                // earlier value. For example, picking row 2 stores billDelayReasonCode.get(2), the
                // code of the second reason row.
                if (position != 0) {
                    int selectedItemPosition = spnrBillDelayReason.getSelectedItemPosition();

                    spnrBillDelayReasonValue = billDelayReasonCode.get(selectedItemPosition);

                    bill_delay_reason = spnrBillDelayReasonValue;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(context, "Please! select Bill Delay Reason", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Same binding as showBillDelayReasonSpnr, applied to the variation list and filling
     * var_reason.
     */
    protected void showVarReasonSpnr() {
        Log.i(tag, "showSaleTypeSpnr");

        spnrVariationReason.setPrompt(" ");

        ArrayAdapter<String> varReasonarrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, varReasonList);
        varReasonarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnrVariationReason.setAdapter(varReasonarrayAdapter);

        if (jobCardBillingBean != null) {

            spnrVariationReason.setSelection(jobCardBillingBean.getVarReasonPosition());
        }

        spnrVariationReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Same placeholder rule: position 0 leaves var_reason unchanged.
                if (position != 0) {
                    int selectedItemPosition = spnrVariationReason.getSelectedItemPosition();

                    spnrVarReasonValue = varReasonCode.get(selectedItemPosition);

                    var_reason = spnrVarReasonValue;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(context, "Please! select Variation Reason for Estimated Value and Bill Value", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Parses a reason-list reply into the list named by checker. Status 0 rebuilds the matching
     * label and code lists and posts the next step. Status 1 posts the server message for an
     * alert, and any other status does nothing.
     */
    public void success(String m_DataStore) {

        Log.i("success", m_DataStore);
        String status;
        JSONObject jsonObject = null;
        JSONObject jsonObject1 = null;
        JSONArray jsonArray = null;

        try {

            jsonObject1 = new JSONObject(m_DataStore);
            status = jsonObject1.getString("S");

            if (status.equalsIgnoreCase("0")) {

                if (checker.equalsIgnoreCase("Variation_Reason")) {

                    // Clearing first stops a repeated reply from duplicating rows.
                    varReasonList.clear();
                    varReasonCode.clear();

                    // The placeholder goes in at index 0 so list positions match spinner
                    // positions.
                    varReasonList.add("Select Variation Reason");
                    varReasonCode.add("0");

                    jsonArray = jsonObject1.getJSONArray("VAREASRF");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);

                        // Each key of each object becomes one row, so an object with several keys
                        // yields several rows. For example, [{"A":"Late"}] gives codes [0, A] and
                        // labels [Select Variation Reason, A - Late].
                        Iterator<?> keys = jsonObject.keys();

                        while (keys.hasNext()) {
                            String key = (String) keys.next();

                            varReasonCode.add(key);
                            varReasonList.add(key + " - " + jsonObject.getString(key));

                        }

                    }

                    // Queues the bill-delay request; the spinners are not filled until that reply
                    // posts message 3.
                    mainHandler.sendEmptyMessage(1);
                }
                if (checker.equalsIgnoreCase("Bill_Delay_Reason")) {

                    billDelayReasonCode.clear();
                    billdelayReasonList.clear();

                    billdelayReasonList.add("Select Bill Delay Reason");
                    billDelayReasonCode.add("0");

                    jsonArray = jsonObject1.getJSONArray("BDLYRS");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);

                        Iterator<?> keys = jsonObject.keys();

                        while (keys.hasNext()) {
                            String key = (String) keys.next();

                            billDelayReasonCode.add(key);
                            billdelayReasonList.add(key + " - " + jsonObject.getString(key));

                        }

                    }

                    mainHandler.sendEmptyMessage(3);

                }
            } else if (status.equalsIgnoreCase("1")) {

                // M carries the server's error text; if it is empty, no alert is shown.
                alertMsg = jsonObject1.getString("M");

                if (!alertMsg.isEmpty()) {

                    mainHandler.sendEmptyMessage(2);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a calculate reply. K gives the actual totals shown on screen and BRF one summary row.
     * PRF and LRF give the per-part and per-labour rows, which are published in the static maps.
     * Status 1 posts the server message instead.
     */
    public void successCalBills(String m_DataStore) {


        String status;
        JSONObject jsonObject = null;
        JSONObject jsonObject1 = null;
        JSONArray KString = null;
        JSONArray BRF_JA = null;
        JSONArray PRF_JA = null;
        JSONArray LRF_JA = null;

        try {

            jsonObject1 = new JSONObject(m_DataStore);
            status = jsonObject1.getString("S");

            if (status.equalsIgnoreCase("0")) {

                // All four arrays must be present. If one is missing, this throws before anything
                // is shown, and the catch only logs it.
                KString = jsonObject1.getJSONArray("K");
                BRF_JA = jsonObject1.getJSONArray("BRF");
                PRF_JA = jsonObject1.getJSONArray("PRF");
                LRF_JA = jsonObject1.getJSONArray("LRF");

                // Each K row overwrites the same keys, so with several rows the last row's amounts
                // are shown.
                for (int i = 0; i < KString.length(); i++) {
                    jsonObject = KString.getJSONObject(i);
                    FinalAmtHashBilling.put("APAMT", jsonObject.get("APAMT"));
                    FinalAmtHashBilling.put("ALAMT", jsonObject.get("ALAMT"));
                    FinalAmtHashBilling.put("ATAMT", jsonObject.get("ATAMT"));
                    FinalAmtHashBilling.put("RNDOFF", jsonObject.get("RNDOFF"));

                    parts_actual_amt = FinalAmtHashBilling.get("APAMT").toString();

                    labour_actual_amt = FinalAmtHashBilling.get("ALAMT").toString();

                    actual_total_amt = FinalAmtHashBilling.get("ATAMT").toString();

                    round_off = FinalAmtHashBilling.get("RNDOFF").toString();


                }
                // If K was empty, these strings keep their earlier values, which are null on the
                // first reply.
                tvPartActualAmt.setText(parts_actual_amt);
                tvLabourActualAmt.setText(labour_actual_amt);
                tvTotalBillAmount.setText(actual_total_amt);
                tvRoundOff.setText(round_off);

                // Every row writes the same keys, so only the last BRF row remains in
                // FinalAmtHashBillingBRF.
                for (int i = 0; i < BRF_JA.length(); i++) {
                    jsonObject = BRF_JA.getJSONObject(i);

                    FinalAmtHashBillingBRF.put("RIT", jsonObject.get("RIT"));
                    FinalAmtHashBillingBRF.put("PBA", jsonObject.get("PBA"));
                    FinalAmtHashBillingBRF.put("PTD", jsonObject.get("PTD"));
                    FinalAmtHashBillingBRF.put("PTC", jsonObject.get("PTC"));
                    FinalAmtHashBillingBRF.put("PTA", jsonObject.get("PTA"));
                    FinalAmtHashBillingBRF.put("LBA", jsonObject.get("LBA"));
                    FinalAmtHashBillingBRF.put("LTD", jsonObject.get("LTD"));
                    FinalAmtHashBillingBRF.put("LTC", jsonObject.get("LTC"));
                    FinalAmtHashBillingBRF.put("LTA", jsonObject.get("LTA"));
                    FinalAmtHashBillingBRF.put("SETNO", jsonObject.get("SETNO"));


                }
                // Each PRF row appends one value to each column list, which keeps the lists
                // index-aligned. Putting the same list objects again on each pass leaves the map
                // pointing at them. If PRF is empty, these keys are never added.
                for (int i = 0; i < PRF_JA.length(); i++) {
                    jsonObject = PRF_JA.getJSONObject(i);
                    serialBilling.add(jsonObject.getString("SRL"));
                    partnoBilling.add(jsonObject.getString("PN"));
                    partdescBilling.add(jsonObject.getString("PD"));
                    qtyBilling.add(jsonObject.getString("QTY"));
                    rateBilling.add(jsonObject.getString("RATE"));
                    itemvalueBilling.add(jsonObject.getString("IV"));
                    billtypeBilling.add(jsonObject.getString("BT"));
                    billpercBilling.add(jsonObject.getString("BP"));
                    basicBilling.add(jsonObject.getString("BB"));
                    disc_ind_Billing.add(jsonObject.getString("DI"));

                    FinalAmtBillingPRF.put("SRL", serialBilling);
                    FinalAmtBillingPRF.put("PN", partnoBilling);
                    FinalAmtBillingPRF.put("PD", partdescBilling);
                    FinalAmtBillingPRF.put("QTY", qtyBilling);
                    FinalAmtBillingPRF.put("RATE", rateBilling);
                    FinalAmtBillingPRF.put("IV", itemvalueBilling);
                    FinalAmtBillingPRF.put("BT", billtypeBilling);
                    FinalAmtBillingPRF.put("BP", billpercBilling);
                    FinalAmtBillingPRF.put("BB", basicBilling);
                    FinalAmtBillingPRF.put("DI", disc_ind_Billing);

                }
                // LRF rows fill the labour columns the same way. FHRS from the reply is stored
                // under the map key LFHRS; the other keys match the reply.
                for (int i = 0; i < LRF_JA.length(); i++) {
                    jsonObject = LRF_JA.getJSONObject(i);
                    LserialBilling.add(jsonObject.getString("SRL"));
                    LcodeBilling.add(jsonObject.getString("LCD"));
                    LdescBilling.add(jsonObject.getString("LDSC"));
                    LfrmhrsBilling.add(jsonObject.getString("FHRS"));
                    LComp_per_Billing.add(jsonObject.getString("LCOMPER"));
                    Lnormal_perc_Billing.add(jsonObject.getString("NP"));
                    LamteBilling.add(jsonObject.getString("LAMT"));
                    LbilltypeBilling.add(jsonObject.getString("BT"));
                    LbillpercBilling.add(jsonObject.getString("BP"));
                    LbasicBilling.add(jsonObject.getString("BB"));
                    Ldisc_ind_Billing.add(jsonObject.getString("DI"));
                    Ldisc_ind_desc.add(jsonObject.getString("DID"));

                    LdiscvalueBilling.add(jsonObject.getString("DV"));

                    LtdiscamtBilling.add(jsonObject.getString("DAMT"));
                    LtaxchargesBiling.add(jsonObject.getString("TAXCH"));
                    Ltotal_amountBilling.add(jsonObject.getString("TAXAMT"));
                    LtaxcategoryBilling.add(jsonObject.getString("TAXCAT"));
                    LsetnoBiling.add(jsonObject.getString("SETNO"));

                    FinalAmthBillingLRF.put("SRL", LserialBilling);
                    FinalAmthBillingLRF.put("LCD", LcodeBilling);
                    FinalAmthBillingLRF.put("LDSC", LdescBilling);
                    FinalAmthBillingLRF.put("LFHRS", LfrmhrsBilling);
                    FinalAmthBillingLRF.put("LCOMPER", LComp_per_Billing);
                    FinalAmthBillingLRF.put("NP", Lnormal_perc_Billing);
                    FinalAmthBillingLRF.put("LAMT", LamteBilling);
                    FinalAmthBillingLRF.put("BT", LbilltypeBilling);
                    FinalAmthBillingLRF.put("BP", LbillpercBilling);
                    FinalAmthBillingLRF.put("BB", LbasicBilling);
                    FinalAmthBillingLRF.put("DI", Ldisc_ind_Billing);
                    FinalAmthBillingLRF.put("DID", Ldisc_ind_desc);
                    FinalAmthBillingLRF.put("DV", LdiscvalueBilling);


                    FinalAmthBillingLRF.put("DAMT", LtdiscamtBilling);
                    FinalAmthBillingLRF.put("TAXCH", LtaxchargesBiling);
                    FinalAmthBillingLRF.put("TAXAMT", Ltotal_amountBilling);
                    FinalAmthBillingLRF.put("TAXCAT", LtaxcategoryBilling);
                    FinalAmthBillingLRF.put("SETNO", LsetnoBiling);

                }

            } else if (status.equalsIgnoreCase("1")) {

                alertMsg = jsonObject1.getString("M");

                if (!alertMsg.isEmpty()) {

                    mainHandler.sendEmptyMessage(2);
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Parses a generate reply: each BRF row is appended to the static bill lists, and the last row
     * also stays in FinalAmtHashGenBilling. The billing popup is started whatever the status, so
     * an error alert and the popup can both appear.
     */
    public void successGenBills(String m_DataStore) {
        String status;
        JSONObject jsonObject2;
        JSONObject jsonObject1 = null;
        JSONArray BRF_JA = null;

        try {

            jsonObject1 = new JSONObject(m_DataStore);
            status = jsonObject1.getString("S");

            if (status.equalsIgnoreCase("0")) {

                BRF_JA = jsonObject1.getJSONArray("BRF");

                // Bill_Type, Bill_Num, Bill_Setno and Bill_Active stay index-aligned: row i of the
                // reply adds one entry to each.
                for (int i = 0; i < BRF_JA.length(); i++) {
                    jsonObject2 = BRF_JA.getJSONObject(i);

                    FinalAmtHashGenBilling.put("BILLNO", jsonObject2.get("BILLNO"));
                    FinalAmtHashGenBilling.put("BILLTYPE", jsonObject2.get("BILLTYPE"));
                    FinalAmtHashGenBilling.put("SETNO", jsonObject2.get("SETNO"));
                    FinalAmtHashGenBilling.put("Active", jsonObject2.get("Active"));


                    Bill_Type.add(jsonObject2.get("BILLTYPE").toString());
                    Bill_Num.add(jsonObject2.get("BILLNO").toString());
                    Bill_Setno.add(jsonObject2.get("SETNO").toString());
                    Bill_Active.add(jsonObject2.get("Active").toString());

                }

            } else if (status.equalsIgnoreCase("1")) {

                alertMsg = jsonObject1.getString("M");

                if (!alertMsg.isEmpty()) {

                    mainHandler.sendEmptyMessage(2);
                }

            }
            // Reached after either status branch, and also when the status is neither 0 nor 1.
            // Only an exception skips it and shows a toast.
            startActivity(new Intent(context, BillingPopUpActivity.class));
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Captures both spinner positions in one new bean and publishes it under both hashes that
     * onCreateView reads back. It reads the spinners created in onCreateView.
     */
    public void varBillDelayReason() {
        jobCardBillingBean = new JobCardBillingBean();
        jobCardBillingBean.setVarReasonPosition(spnrVariationReason.getSelectedItemPosition());
        varReasonHash.put("VarReasonList", jobCardBillingBean);
        HashUtil_JobCardBilling.setScreenVarReasonHash(varReasonHash);

        // The same bean receives the second position, so either hash restores both.
        jobCardBillingBean.setBillDelayReasonPosition(spnrBillDelayReason.getSelectedItemPosition());
        billDelayReasonHash.put("BillDelayReason", jobCardBillingBean);
        HashUtil_JobCardBilling.setScreenBillDelayReasonHash(billDelayReasonHash);
    }
}
