/*
 * Shows the final-amount step of an estimate as a row of tab labels, each of which swaps a child
 * fragment into one container, and runs a charge calculation on the server. Tapping the
 * calculate-charges label asks for confirmation. calculateCharges then has the parts and labour
 * fragments store their entries, builds a query string from HashUtil_Estimation and starts an
 * EstimationAsync task. success parses a JSON reply: on status 0 it stores the totals, fills
 * parallel per-row lists for parts and labour, wraps them in beans kept in static maps and
 * HashUtil_Estimation, and posts to mainHandler to show CalculateChargesEstimationFragment; on
 * status 1 it posts the server message as an alert. The static views and maps let other classes
 * see the most recently created view and the last calculation.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.Estimation_details_fragmentActivity;
import in.mtab.android.marutisuzuki.model.LabourCalulateBean;
import in.mtab.android.marutisuzuki.model.PartCalculateBean;
import in.mtab.android.marutisuzuki.utils.EstimationAsync;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment's tag picks which layout onCreateView returns: "beforeGenerate" gives the tabbed
 * calculation screen, and any other tag gives the estimate-generation screen with that tag shown
 * as text.
 */
public class Final_Amt_discount_fragment extends Fragment
{
    /**
     * Tab labels whose view tags are passed to setBackground; only tags "0" to "3" change any
     * colours.
     */
    TextView tvMenuCodeAmt,tvLabourAmt,tvPartsAmt,tvInsuranceAmt,tvCalChargesAmt;
    /**
     * Static so the static showCalculateCharges can fill them; they point at the views from the
     * latest onCreateView, so a newer instance replaces the ones an older instance set.
     */
    static TextView tvDisAmt,tvPartsTotal,tvlabourTotal,tvEstTotal,tvTCTotal;
    /**
     * checker names the request in flight: calculateCharges sets it to "calculate", and success
     * stores totals and rows only while it holds that value. url keeps the last query string
     * handed to EstimationAsync.
     */
    String checker = "",url = "";
    /**
     * Server text that success sets on status 1; it is written before message 0 is sent, so the
     * handler shows the new text.
     */
    String alertMsg = "";
    /**
     * Rebuilt from the reply's five totals on each calculation and handed to
     * HashUtil_Estimation.setCalulateHash; showCalculateCharges reads the totals back through
     * HashUtil_Estimation.calculateHash instead of this map.
     */
    public static HashMap<String, Object> calculateHash = new HashMap<String, Object>();
    public static HashMap<String, Object> calculatePartHash = new HashMap<String, Object>();
    /**
     * Starts at 1 and drops to 0 on any reply whose status is 0; nothing in this class sets it
     * back to 1.
     */
    public static int calculated = 1;
    /**
     * The last calculation's rows, as fields each ending in "$,": each calculation builds them
     * afresh, and generating the estimate sends them.
     */
    public static String labourCurEst = "";
    /**
     * Seven fields per part row, in this order: part number, description, quantity, discount
     * indicator, discount value, depreciation indicator, depreciation value. For example, a row
     * P1, Filter, 2, N, 0, N, 0 adds "P1$,Filter$,2$,N$,0$,N$,0$,".
     */
    public static String partCurEst = "";
    /**
     * Parallel lists with one entry per part row of the reply: index i in every list belongs to
     * the same row, so they are cleared and appended together.
     */
    ArrayList<String> partNo = new ArrayList<String>();
    ArrayList<String> partDesc = new ArrayList<String>();
    ArrayList<String> partQty = new ArrayList<String>();
    ArrayList<String> partTexTypeCode = new ArrayList<String>();
    ArrayList<String> partTexTypeDesc = new ArrayList<String>();
    ArrayList<String> partRate = new ArrayList<String>();
    ArrayList<String> partDiscIndicator = new ArrayList<String>();
    ArrayList<String> partDiscIndiDesc = new ArrayList<String>();
    ArrayList<String> partDiscValue = new ArrayList<String>();
    ArrayList<String> partTexCharge = new ArrayList<String>();
    ArrayList<String> partDeprIndicator = new ArrayList<String>();
    ArrayList<String> partDeprIndicatorDesc = new ArrayList<String>();
    ArrayList<String> partDeprValue = new ArrayList<String>();
    ArrayList<String> partDeprAmount = new ArrayList<String>();
    ArrayList<String> partTotalValue = new ArrayList<String>();

    /**
     * Each holds at most one bean, under "partCalView" or "labourCalView", and is cleared and
     * refilled on every calculation reply.
     */
    public static HashMap<String, Object> partCalMap = new HashMap<String, Object>();
    public static HashMap<String, Object> labourCalMap = new HashMap<String, Object>();

    /**
     * Parallel lists for the labour rows, kept in step the same way as the part lists.
     */
    ArrayList<String> labourCode = new ArrayList<String>();
    ArrayList<String> labourDesc = new ArrayList<String>();
    ArrayList<String> labourFrmHrs = new ArrayList<String>();
    ArrayList<String> labourMod = new ArrayList<String>();
    ArrayList<String> labourFlatAmount = new ArrayList<String>();
    ArrayList<String> labourComposPer = new ArrayList<String>();
    ArrayList<String> labourNormalPer = new ArrayList<String>();
    ArrayList<String> labourDiscIndi = new ArrayList<String>();
    ArrayList<String> labourDiscIndiDesc = new ArrayList<String>();
    ArrayList<String> labourDiscValue = new ArrayList<String>();
    ArrayList<String> labourTexCharge = new ArrayList<String>();
    ArrayList<String> labourAmount = new ArrayList<String>();

    /**
     * Beans are created afresh for each row inside the parse loops; only the one from the last row
     * is kept and given the full lists.
     */
    LabourCalulateBean labourCalBeanObj;
    PartCalculateBean partCalBeanObj;
    /**
     * Totals from the latest reply, kept as the strings the server sent.
     */
    String  totalDiscAmnt,totalTaxAmnt,totalPartAmnt,totalLabourAmnt,totalEstimateAmnt;
    String estiNumValue="";
    TextView tvJobCardScreen;
    /**
     * Bound to the looper of the thread that constructed the fragment, so the work success
     * triggers runs there: message 0 shows the alert text, message 1 opens the calculation
     * results, and other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            Log.i("Handler msg = ",""+msg.what);
            switch (msg.what)
            {
                case 0:
                    showAlertOk(alertMsg);
                    break;
                case 1:
                    showCalculateScreen();
                    break;
            }
        }
    };

    /**
     * Highlights one of the four tab labels with white text on grey and resets the other three to
     * dark text on beige, chosen by tag "0" (menu code), "1" (labour), "2" (parts) or "3"
     * (insurance). The calculate-charges label is then reset to beige as well.
     */
    private void setBackground(String parent)
    {
        switch (parent) {
            case "0":
                tvMenuCodeAmt.setTextColor(Color.parseColor("#ffffff"));
                tvMenuCodeAmt.setBackgroundColor(Color.parseColor("#969696"));
                tvLabourAmt.setTextColor(Color.parseColor("#44494C"));
                tvLabourAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvPartsAmt.setTextColor(Color.parseColor("#44494C"));
                tvPartsAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvInsuranceAmt.setTextColor(Color.parseColor("#44494C"));
                tvInsuranceAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                break;
            case "1":
                tvMenuCodeAmt.setTextColor(Color.parseColor("#44494C"));
                tvMenuCodeAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvLabourAmt.setTextColor(Color.parseColor("#ffffff"));
                tvLabourAmt.setBackgroundColor(Color.parseColor("#949494"));
                tvPartsAmt.setTextColor(Color.parseColor("#44494C"));
                tvPartsAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvInsuranceAmt.setTextColor(Color.parseColor("#44494C"));
                tvInsuranceAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                break;
            case "2":
                tvMenuCodeAmt.setTextColor(Color.parseColor("#44494C"));
                tvMenuCodeAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvLabourAmt.setTextColor(Color.parseColor("#44494C"));
                tvLabourAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvPartsAmt.setTextColor(Color.parseColor("#ffffff"));
                tvPartsAmt.setBackgroundColor(Color.parseColor("#949494"));
                tvInsuranceAmt.setTextColor(Color.parseColor("#44494C"));
                tvInsuranceAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                break;
            case "3":
                tvMenuCodeAmt.setTextColor(Color.parseColor("#44494C"));
                tvMenuCodeAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvLabourAmt.setTextColor(Color.parseColor("#44494C"));
                tvLabourAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvPartsAmt.setTextColor(Color.parseColor("#44494C"));
                tvPartsAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
                tvInsuranceAmt.setTextColor(Color.parseColor("#ffffff"));
                tvInsuranceAmt.setBackgroundColor(Color.parseColor("#949494"));
                break;
            // Any other tag returns here, leaving every label's colours as they were, the
            // calculate-charges label included.
            default:
                return;
        }
        tvCalChargesAmt.setTextColor(Color.parseColor("#44494C"));
        tvCalChargesAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
    }

    /**
     * Runs from mainHandler after a status-0 reply: it highlights the tab named by the menu-code
     * label's tag and puts CalculateChargesEstimationFragment into the child container.
     */
    private void showCalculateScreen()
    {
        setBackground(tvMenuCodeAmt.getTag().toString());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.final_amount_with_discount_frag, new CalculateChargesEstimationFragment());
        // commitAllowingStateLoss lets the swap go through even if the reply arrives after the
        // fragment's state was saved, where commit would throw; the change can then be lost when
        // the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both fragments' store methods run first, so the code and description strings in
     * HashUtil_Estimation reflect the latest entries before they are read.
     */
    protected void calculateCharges()
    {
        Parts_final_amt_fragment.storePartDetail();
        Labour_final_amt_fragment.storeLabourDetail();
        try
        {
            // Each get(...).toString() throws NullPointerException when its key has no value, so a
            // missing parts or labour entry ends in the toast below and no request is sent.
            String partCodeDesc = HashUtil_Estimation.partCodeHash.get("partCode").toString();
            partCodeDesc = URLEncoder.encode(partCodeDesc);

            String labourDesc = HashUtil_Estimation.labourHash.get("labourCode").toString();
            labourDesc = URLEncoder.encode(labourDesc);

            String partDesc = HashUtil_Estimation.labourHash.get("labourdesc").toString();
            partDesc = URLEncoder.encode(partDesc);

            String partName = HashUtil_Estimation.partCodeHash.get("partdesc").toString();
            partName = URLEncoder.encode(partName);

            // Set just before the request so that success treats the reply as a calculation and
            // stores its totals and rows.
            checker = "calculate";
            // Parts and labour go out as the URL-encoded code strings from HashUtil_Estimation,
            // with part and labour discounts fixed at 0 and the estimate type at E.
            url = "func=CalculateEstmCharges&UserID=" + URLEncoder.encode(Estimation_details_fragmentActivity.userId)
                    + "&estm_type_cd=E&srv_Type_cd=" + Estimation_details_fragment.serviceType
                    + "&sale_type_cd=" + Estimation_details_fragment.saleTypeSelected
                    + "&reg_num=" + Estimation_details_fragmentActivity.regNo
                    + "&part_disc=0&labor_disc=0&part_ins_str=" + partCodeDesc
                    + "&labor_ins_str=" + labourDesc;
            new EstimationAsync(this, Final_Amt_discount_fragment.this.url, 6).execute();
        }catch (NullPointerException we)
        {
            // The lookups come before checker and url are assigned, so a failed lookup leaves both
            // with their earlier values.
            Toast.makeText(getActivity(),"Fill labour and parts amount",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the five totals into the static result views only when a totalPartAmnt value exists.
     * Once that check passes, each of the other four keys needs a value, or its toString throws.
     * onCreateView calls this so a recreated view shows the totals from an earlier calculation.
     */
    public static void showCalculateCharges()
    {
        if(HashUtil_Estimation.calculateHash.get("totalPartAmnt") != null)
        {
            tvDisAmt.setText(HashUtil_Estimation.calculateHash.get("totalDiscAmnt").toString());
            tvPartsTotal.setText(HashUtil_Estimation.calculateHash.get("totalPartAmnt").toString());
            String temp = tvPartsTotal.getText().toString();
            tvlabourTotal.setText(HashUtil_Estimation.calculateHash.get("totalLabourAmnt").toString());
            tvEstTotal.setText(HashUtil_Estimation.calculateHash.get("totalEstimateAmnt").toString());
            tvTCTotal.setText(HashUtil_Estimation.calculateHash.get("totalTaxAmnt").toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Two layouts are inflated every time, v for the tabbed calculation screen and viewData
        // for the generation screen, and only one of them is returned.
        View v = inflater.inflate(R.layout.activity_final_amt_with_discount_fragment, container, false);
        tvMenuCodeAmt = (TextView)v.findViewById(R.id.tvMenuCode);
        tvLabourAmt = (TextView)v.findViewById(R.id.tvFinalAmtLabour);
        tvPartsAmt = (TextView)v.findViewById(R.id.tvFinalAmtParts);
        tvInsuranceAmt = (TextView)v.findViewById(R.id.tvInsurance);
        tvCalChargesAmt = (TextView)v.findViewById(R.id.tvCalCharges);
        tvDisAmt = (TextView)v.findViewById(R.id.tvDisAmt);
        tvPartsTotal = (TextView)v.findViewById(R.id.tvPartsTotal);
        tvlabourTotal = (TextView)v.findViewById(R.id.tvlabourTotal);
        tvEstTotal = (TextView)v.findViewById(R.id.tvEstTotal);
        tvTCTotal = (TextView)v.findViewById(R.id.tvTCTotal);

        View viewData = inflater.inflate(R.layout.estimate_generation, container, false);
        tvJobCardScreen = (TextView)viewData.findViewById(R.id.tvJobCardScreen);

        // On an unselected label, this branch highlights the menu-code tab and loads
        // Menu_code_final_amt_fragment as the default child screen.
        if(tvMenuCodeAmt.isSelected() == false)
        {
            tvMenuCodeAmt.setTextColor(Color.parseColor("#ffffff"));
            tvMenuCodeAmt.setBackgroundColor(Color.parseColor("#969696"));
            tvLabourAmt.setTextColor(Color.parseColor("#44494C"));
            tvLabourAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
            tvPartsAmt.setTextColor(Color.parseColor("#44494C"));
            tvPartsAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
            tvInsuranceAmt.setTextColor(Color.parseColor("#44494C"));
            tvInsuranceAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));
            tvCalChargesAmt.setTextColor(Color.parseColor("#44494C"));
            tvCalChargesAmt.setBackgroundColor(Color.parseColor("#FDE1AD"));

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.final_amount_with_discount_frag, new Menu_code_final_amt_fragment());
            transaction.commit();
        }
        // The fragment's tag selects the screen below; a tag other than "beforeGenerate" is also
        // written into tvJobCardScreen.
        estiNumValue = getTag();
        String strEstimationNo = Estimation_details_fragment.tvEstimationNo.getText().toString();
        // Once the details screen shows an estimation number, the calculate label is disabled, so
        // the charges cannot be calculated again from here.
        if(!strEstimationNo.isEmpty())
        {
            tvCalChargesAmt.setEnabled(false);
        }

        showCalculateCharges();
        // The calculation goes through a confirmation dialog, and calculateCharges runs only from
        // its OK button.
        tvCalChargesAmt.setOnClickListener(v1 -> showAlertCalculate("Do you want to calculate the charges"));

        // Each tab click highlights its own label through its tag and replaces the child fragment
        // with that tab's screen.
        tvMenuCodeAmt.setOnClickListener(v1 -> {
            setBackground(tvMenuCodeAmt.getTag().toString());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.final_amount_with_discount_frag, new Menu_code_final_amt_fragment());
            transaction.commit();
        });

        tvLabourAmt.setOnClickListener(v12 -> {
            setBackground(tvLabourAmt.getTag().toString());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.final_amount_with_discount_frag, new Labour_final_amt_fragment());
            transaction.commit();
        });

        tvPartsAmt.setOnClickListener(v13 -> {
            setBackground(tvPartsAmt.getTag().toString());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.final_amount_with_discount_frag, new Parts_final_amt_fragment());
            transaction.commit();
        });

        tvInsuranceAmt.setOnClickListener(v14 -> {
            setBackground(tvInsuranceAmt.getTag().toString());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.final_amount_with_discount_frag, new Insurance_final_amt_fragment());
            transaction.commit();
        });

        // The generation screen renames the final-amount tab, shows the activity's close button
        // and disables the activity's three tabs before showing the tag text.
        if(!estiNumValue.equalsIgnoreCase("beforeGenerate"))
        {
            Estimation_details_fragmentActivity.finalAmountTab.setText("ESTIMATION GENERATION");
            Estimation_details_fragmentActivity.closeButton.setVisibility(View.VISIBLE);
            Estimation_details_fragmentActivity.estimationDetailsTab.setEnabled(false);
            Estimation_details_fragmentActivity.vehicleCustomerTab.setEnabled(false);
            Estimation_details_fragmentActivity.finalAmountTab.setEnabled(false);
            tvJobCardScreen.setText(estiNumValue);
        }

        // "beforeGenerate" returns the tabbed calculation screen; any other tag returns the
        // generation screen.
        if(estiNumValue.equalsIgnoreCase("beforeGenerate"))
            return v;
        else
            return viewData;
    }

    /**
     * An empty message shows nothing and starts no calculation. The dialog has only an OK button,
     * so closing it any other way leaves the charges uncalculated.
     */
    public void showAlertCalculate(String msg)
    {
        Log.i(msg,"showAlertOk");
        if(!msg.isEmpty())
        {
            AlertDialog.Builder editOptions = new AlertDialog.Builder(getActivity());
            editOptions.setTitle("Alert");
            editOptions.setMessage(msg);
            editOptions.setPositiveButton("Ok", (dialog, which) -> {
                dialog.dismiss();
                calculateCharges();
            });
            editOptions.show();
        }
    }

    /**
     * The same dialog with no follow-up action; mainHandler uses it for the server's status-1
     * message.
     */
    public void showAlertOk(String msg)
    {
        Log.i(msg,"showAlertOk");
        if(!msg.isEmpty())
        {
            AlertDialog.Builder editOptions = new AlertDialog.Builder(getActivity());
            editOptions.setTitle("Alert");
            editOptions.setMessage(msg);
            editOptions.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
            editOptions.show();
        }
    }


    /**
     * Parses a JSON reply whose field S is "0" for success or "1" for an error text in M; any
     * other value does nothing. On success with checker "calculate", it replaces all stored totals
     * and rows, then message 1 opens the results. A parse failure is only printed, so no message
     * is sent and the screen stays as it is.
     */
    public void success(String result)
    {
        try
        {
            JSONObject jobj = new JSONObject(result);
            String code = jobj.getString("S");
            if (code.equalsIgnoreCase("0"))
            {
                calculated = 0;
                if(checker.equalsIgnoreCase("calculate"))
                {
                    // Cleared first so that no total from an earlier reply survives; getString
                    // throws if any of the five is missing.
                    calculateHash.clear();
                    totalDiscAmnt = jobj.getString("TDIAMT");
                    totalTaxAmnt = jobj.getString("TTXAMT");
                    totalPartAmnt = jobj.getString("TPAMT");
                    totalLabourAmnt = jobj.getString("TLAMT");
                    totalEstimateAmnt = jobj.getString("TEAMT");

                    calculateHash.put("totalDiscAmnt",totalDiscAmnt);
                    calculateHash.put("totalTaxAmnt",totalTaxAmnt);
                    calculateHash.put("totalPartAmnt",totalPartAmnt);
                    calculateHash.put("totalLabourAmnt",totalLabourAmnt);
                    calculateHash.put("totalEstimateAmnt",totalEstimateAmnt);
                    HashUtil_Estimation.setCalulateHash(calculateHash);

                    // Part Details
                    JSONArray parr = jobj.getJSONArray("CHRGPRF");
                    // Labour Details
                    JSONArray larr = jobj.getJSONArray("CHRGLRF");

                    // Both arrays were read before these clears, so a reply missing either array
                    // throws before any list changes, although the totals above are already stored
                    // by then.
                    partNo.clear();
                    partDesc.clear();
                    partQty.clear();
                    partTexTypeCode.clear();
                    partTexTypeDesc.clear();
                    partRate.clear();
                    partDiscIndicator.clear();
                    partDiscIndiDesc.clear();
                    partDiscValue.clear();
                    partTexCharge.clear();
                    partDeprIndicator.clear();
                    partDeprIndicatorDesc.clear();
                    partDeprValue.clear();
                    partDeprAmount.clear();
                    partTotalValue.clear();
                    partCurEst = "";

                    // Each pass appends one value to each of the fifteen part lists and seven
                    // fields to partCurEst. The get(i) calls read the value just added, because
                    // the lists were emptied above.
                    for (int i = 0; i < parr.length(); i++)
                    {
                        calculatePartHash.clear();
                        partCalBeanObj = new PartCalculateBean();
                        JSONObject pobj = parr.getJSONObject(i);


                        partNo.add(pobj.getString("PN"));
                        partDesc.add(pobj.getString("PD"));
                        partQty.add(pobj.getString("QTY"));
                        partTexTypeCode.add(pobj.getString("TTCD"));
                        partTexTypeDesc.add(pobj.getString("TTDSC"));
                        partRate.add(pobj.getString("RATE"));
                        partDiscIndicator.add(pobj.getString("DI"));
                        partDiscIndiDesc.add(pobj.getString("DID"));
                        partDiscValue.add(pobj.getString("DV"));
                        partTexCharge.add(pobj.getString("TXCHRG"));
                        partDeprIndicator.add(pobj.getString("DPRI"));
                        partDeprIndicatorDesc.add(pobj.getString("DPRID"));
                        partDeprValue.add(pobj.getString("DPRV"));
                        partDeprAmount.add(pobj.getString("DPRAMT"));
                        partTotalValue.add(pobj.getString("TVAL"));
                        partCurEst += partNo.get(i) + "$," + partDesc.get(i)+ "$," + partQty.get(i)+ "$," + partDiscIndicator.get(i)+ "$," +
                                partDiscValue.get(i) + "$," + partDeprIndicator.get(i) + "$,"  + partDeprValue.get(i) + "$,";
                    }
                    HashUtil_Estimation.screenPartHash.clear();
                    partCalMap.clear();
                    // partCalBeanObj is a field, so with an empty CHRGPRF it keeps the bean from
                    // an earlier reply, if there was one. It is null only when no part row has
                    // ever been parsed, and then partCalMap stays empty.
                    if(partCalBeanObj != null)
                    {
                        partCalBeanObj.setPartNo(partNo);
                        partCalBeanObj.setPartDesc(partDesc);
                        partCalBeanObj.setpartQty(partQty);
                        partCalBeanObj.setpartTexTypeCode(partTexTypeCode);
                        partCalBeanObj.setpartTexTypeDesc(partTexTypeDesc);
                        partCalBeanObj.setpartRate(partRate);
                        partCalBeanObj.setpartDiscIndicator(partDiscIndicator);
                        partCalBeanObj.setpartDiscIndiDesc(partDiscIndiDesc);
                        partCalBeanObj.setpartDiscValue(partDiscValue);
                        partCalBeanObj.setpartTexCharge(partTexCharge);
                        partCalBeanObj.setpartDeprIndicator(partDeprIndicator);
                        partCalBeanObj.setpartDeprIndicatorDesc(partDeprIndicatorDesc);
                        partCalBeanObj.setpartDeprValue(partDeprValue);
                        partCalBeanObj.setpartDeprAmount(partDeprAmount);
                        partCalBeanObj.setpartTotalValue(partTotalValue);
                        partCalMap.put("partCalView", partCalBeanObj);
                        HashUtil_Estimation.setScreenPartCalHash(partCalMap);
                    }

                    labourCode.clear();
                    labourDesc.clear();
                    labourFrmHrs.clear();
                    labourMod.clear();
                    labourFlatAmount.clear();
                    labourComposPer.clear();
                    labourNormalPer.clear();
                    labourDiscIndi.clear();
                    labourDiscIndiDesc.clear();
                    labourDiscValue.clear();
                    labourTexCharge.clear();
                    labourAmount.clear();
                    labourCurEst = "";

                    // Same per-row pattern for labour: twelve lists, and five fields per row in
                    // labourCurEst (code, description, amount, discount indicator, discount
                    // value). For example, L1, Wash, 300, N, 0 adds "L1$,Wash$,300$,N$,0$,".
                    for (int i = 0; i < larr.length(); i++)
                    {
                        JSONObject lobj = larr.getJSONObject(i);
                        labourCalBeanObj = new LabourCalulateBean();
                        labourCode.add(lobj.getString("LC"));
                        labourDesc.add(lobj.getString("LDSC"));
                        labourFrmHrs.add(lobj.getString("FRMHRS"));
                        labourMod.add(lobj.getString("MODYN"));
                        labourFlatAmount.add(lobj.getString("FLATAMT"));
                        labourComposPer.add(lobj.getString("CPER"));
                        labourNormalPer.add(lobj.getString("NPER"));
                        labourDiscIndi.add(lobj.getString("LDI"));
                        labourDiscIndiDesc.add(lobj.getString("LDID"));
                        labourDiscValue.add(lobj.getString("LDIV"));
                        labourTexCharge.add(lobj.getString("LTAXCHRG"));
                        labourAmount.add(lobj.getString("LAMT"));

                        labourCurEst += labourCode.get(i) + "$," + labourDesc.get(i)+ "$," + labourAmount.get(i)+ "$," + labourDiscIndi.get(i)+ "$," +
                                labourDiscValue.get(i)+ "$,";
                    }
                    HashUtil_Estimation.screenLabourHash.clear();
                    labourCalMap.clear();
                    // As with parts, the bean from an earlier reply is reused when CHRGLRF is
                    // empty; if no labour row has ever been parsed, labourCalMap ends empty and
                    // HashUtil_Estimation gets no new labour map.
                    if(labourCalBeanObj != null)
                    {
                        labourCalBeanObj.setlabourCode(labourCode);
                        labourCalBeanObj.setlabourDesc(labourDesc);
                        labourCalBeanObj.setlabourFrmHrs(labourFrmHrs);
                        labourCalBeanObj.setlabourMod(labourMod);
                        labourCalBeanObj.setlabourFlatAmount(labourFlatAmount);
                        labourCalBeanObj.setlabourComposPer(labourComposPer);
                        labourCalBeanObj.setlabourNormalPer(labourNormalPer);
                        labourCalBeanObj.setlabourDiscIndi(labourDiscIndi);
                        labourCalBeanObj.setlabourDiscIndiDesc(labourDiscIndiDesc);
                        labourCalBeanObj.setlabourDiscValue(labourDiscValue);
                        labourCalBeanObj.setlabourTexCharge(labourTexCharge);
                        labourCalBeanObj.setlabourAmount(labourAmount);
                        labourCalMap.put("labourCalView", labourCalBeanObj);
                        HashUtil_Estimation.setScreenLabourCalHash(labourCalMap);
                    }else
                    {
                        labourCalMap.clear();
                    }

                }
                // Sent for any status-0 reply, including one whose checker skipped the parsing, so
                // the results screen opens through mainHandler.
                mainHandler.sendEmptyMessage(1);
            }
            // Checked separately from status 0; a status-1 reply without M throws and ends in the
            // catch, with no alert.
            if (code.equalsIgnoreCase("1"))
            {
                alertMsg = jobj.getString("M");
                mainHandler.sendEmptyMessage(0);
            }

        } catch (Exception jobErr)
        {
            // Any JSON or other exception is only printed, and whatever state was changed before
            // it stays changed.
            jobErr.printStackTrace();
        }
    }
}
