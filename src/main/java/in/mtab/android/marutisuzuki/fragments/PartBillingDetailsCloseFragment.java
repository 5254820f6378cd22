/*
 * Shows the parts billed on a job card as an editable table, and drives a chain of server requests
 * that fill the table's spinners. onCreateView loads per-part column lists from
 * HashUtil_JobCardClose and then asks for billable types. success() parses each reply according to
 * the checker field and posts a code to mainHandler, which requests discount indicators, builds
 * the table, validates a chosen billable type and loads split ratios for that row. Row cells are
 * read back by fixed child positions, so showTable, showSplitRatio, unSuccessfullBillableType and
 * saveFilledData must agree on one row layout. When the fragment is destroyed, the edited values
 * are copied into JobCardCloseActivity.prfDataMap.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardCloseActivity;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;
import in.mtab.android.marutisuzuki.utils.JobCardCloseAsynctask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartBillingDetailsCloseFragment extends Fragment{


   /**
    * Application context taken in onCreateView; every view this fragment builds in code is created
    * with it.
    */
   Context context;
    TableLayout partTableLayout;
    TableLayout tableLayoutHeader;
    /**
     * userId, parentGroup, dealerMapCode, locationCode and comp_faCode come from the MarutiSuzuki
     * preferences and go URL-encoded into the billable-type, validation and split-ratio queries.
     */
    String userId,dealerID,locationCode,dealerMapCode,comp_faCode,parentGroup;
    /**
     * cust, ins, dlr and oem point at the price cells (children 24, 26, 28 and 30) of the row
     * whose split ratios were loaded last; showSplitRatio reassigns them and its listener writes
     * through them.
     */
    TextView tvPartDesc, tvSplitDesc,cust,ins,dlr,oem;
    /**
     * Billable code picked in the last row selection; it is sent as bill_type_cd in both the
     * validation query and the split-ratio query.
     */
    String  billCode="";
    /**
     * size is the part count taken from the SNPRF list and bounds the row loop in showTable; zero
     * skips every request and shows an alert instead.
     */
    int size,billablePos=0;
    /**
     * url holds the query of the request being sent. billableTag is the row index, as text, of the
     * last billable selection; later steps parse it back to find that row's child views.
     */
    String url,billableTag,probCodeSelected;
    /**
     * Task made once in onCreateView; the billable listener runs it only while it is still
     * pending, because an AsyncTask instance can execute only once.
     */
    JobCardCloseAsynctask job;
    String splitSuccess = "";
    /**
     * Set to "exist" by a billable-types reply and cleared by any billable selection, so message 4
     * builds the table after the initial load but not after a validation.
     */
    String flagTable;

    /**
     * Single empty entry used as the first adapter of every split-ratio spinner, so a row has a
     * selected item, the empty string, before any ratios are loaded.
     */
    ArrayList<String> blankAL = new ArrayList<>();
    /**
     * Column lists per part, filled in onCreateView; index i in each list is row i of the table,
     * so every list must hold at least size entries.
     */
    ArrayList<String> sNoAL = new ArrayList<>();
    ArrayList<String> issueNoAL = new ArrayList<>();
    ArrayList<String> partNoAL = new ArrayList<>();
    ArrayList<String> partDescAL = new ArrayList<>();
    ArrayList<String> returnQtyAL = new ArrayList<>();
    ArrayList<String> billQtyAL = new ArrayList<>();
    ArrayList<String> rateAL = new ArrayList<>();
    ArrayList<String> totalAmountAL = new ArrayList<>();
    ArrayList<String> splitRatioAL = new ArrayList<>();
    ArrayList<String> custAL = new ArrayList<>();
    ArrayList<String> insAL = new ArrayList<>();
    ArrayList<String> dealerAL = new ArrayList<>();
    ArrayList<String> oemAL = new ArrayList<>();
    /**
     * Parallel lists rebuilt by each billable-types reply. Index 0 is a placeholder ("0" and
     * "Select Billable Type"), so a spinner position maps straight to its code; keys A and B give
     * codes [0, A, B] and labels [Select Billable Type, A-desc, B-desc].
     */
    ArrayList<String> billableCode = new ArrayList<>();
    ArrayList<String> billableDesc = new ArrayList<>();
    ArrayList<String> billableList = new ArrayList<>();
    /**
     * Same layout for discount indicators: position 0 is "Select %" and each later entry is a
     * "code-desc" label.
     */
    ArrayList<String> percentList = new ArrayList<>();
    ArrayList<String> percentCode = new ArrayList<>();
    ArrayList<String> percentDesc = new ArrayList<>();
    /**
     * Parallel lists from the last split-ratio reply, each with a placeholder at index 0, read by
     * position in the split spinner's listener.
     */
    ArrayList<String> splitCode = new ArrayList<>();
    ArrayList<String> splitDesc = new ArrayList<>();
    ArrayList<String> splitCust=new ArrayList<>();
    ArrayList<String> splitIns=new ArrayList<>();
    ArrayList<String> splitDlr =new ArrayList<>();
    ArrayList<String> splitOem=new ArrayList<>();
    /**
     * Saved billable code, discount indicator label and discount value per part, used to restore
     * each row's selections in showTable.
     */
    ArrayList<String> billableTypeAL =new ArrayList<>();
    ArrayList<String> discIndAL =new ArrayList<>();
    ArrayList<String> discIndValueAL =new ArrayList<>();



    /**
     * Set to "success" only when a validation goes out on a new task; message 4 then sends the
     * split-ratio request and clears it again.
     */
    String split="";
    /**
     * Names the request whose reply success() will parse: billable, percent, ValidateBillable or
     * splitratio. Each new request overwrites it, so a reply is parsed as an answer to whichever
     * request was sent last.
     */
    String checker;
    /**
     * Builds no rows itself: it loads column lists and settings, then starts the billable-types
     * request whose chain of replies ends in showTable.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context= getActivity().getApplicationContext();
        View v = inflater.inflate(R.layout.part_billing_details_close_fragment, container, false);

        tvSplitDesc=(TextView) v.findViewById(R.id.tvSplitDesc);
        tvPartDesc=(TextView) v.findViewById(R.id.tvPartDesc);
        partTableLayout = (TableLayout) v.findViewById(R.id.partTableLayout);
        tableLayoutHeader= (TableLayout) v.findViewById(R.id.tableLayoutHeader);


        // Gives blankAL its one empty entry before showTable uses it as the split spinners'
        // adapter data.
        blankAL.add("");
        // Only SNPRF is null-checked below; when it yields a positive size, showTable reads every
        // other list here at each row index, so all must be present.
        sNoAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("SNPRF");
        issueNoAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("IQPRF");
        partNoAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("PNPRF");
        partDescAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("PDPRF");
        returnQtyAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("RQPRF");
        billQtyAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("BQPRF");
        rateAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("RPRF");
        totalAmountAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("TAPRF");
        splitRatioAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("SRPRF");
        custAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("CPPRF");
        insAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("IPPRF");
        dealerAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("DPPRF");
        oemAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("OPPRF");
        billableTypeAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("BTPRF");
        discIndAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("DIPRF");
        discIndValueAL =HashUtil_JobCardClose.screenMainHashUpdatePRF.get("DVPRF");


        // Missing preferences fall back to "0" for user and dealer and to empty strings for the
        // rest; those values are still encoded into the queries.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = sharedPref.getString("user_id", "0");
        dealerID = sharedPref.getString("dealer","0");
        dealerMapCode = sharedPref.getString("dealerMapCode", "");
        locationCode = sharedPref.getString("locationCode", "");
        comp_faCode = sharedPref.getString("CFA","");
        parentGroup = sharedPref.getString("parentGroup","");

        // Created before any request URL is built in this method; the billable listener in
        // showTable executes it for the first validation.
        job=new JobCardCloseAsynctask(PartBillingDetailsCloseFragment.this,url,6);


        // size stays 0 when SNPRF is absent, which leads to the alert instead of any request.
        if(HashUtil_JobCardClose.screenMainHashUpdatePRF.get("SNPRF")!=null)
        {
            size=sNoAL.size();
        }
        else
        {
            size = 0;
        }
        // Starts the load chain: billable types now, then discount indicators through message 2,
        // then the table through message 4.
        if (size > 0) {
            checker="billable";
            url="func=GetBillableType" + "&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode)
                    + "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa=" + URLEncoder.encode(comp_faCode);
            Log.v("billable",url);
            // A new task per request, separate from the shared job field.
            new JobCardCloseAsynctask(PartBillingDetailsCloseFragment.this,url,6).execute();
        }
        else{
            String partAlert="Parts Not Available";
            showAlertOk(partAlert);
        }
        return v;
    }

    /**
     * Reads each table row back through fixed child positions (even indices hold cells, odd ones
     * hold dividers): 4 part number, 8 bill quantity, 14 billable spinner, 16 additional-charge
     * box, 18 discount spinner, 20 discount value, 22 split spinner, and 24 to 30 the four prices.
     * The values are stored column by column in JobCardCloseActivity.prfDataMap.
     */
    private void saveFilledData(){
        // These new views only give the locals a starting value; each is replaced by a child of
        // the current row inside the loop.
        TableRow tableRow = new TableRow(context);
        TextView txtPartNo = new TextView(context);
        Spinner billableSpinner = new Spinner(context);
        Spinner discIndSpinner = new Spinner(context);
        Spinner splitRatioSpinner = new Spinner(context);
        EditText discIndValue = new EditText(context);
        CheckBox addl = new CheckBox(context);
        TextView  txtqty= new TextView(context);
        TextView txtcust=new TextView(context);
        TextView txtins=new TextView(context);
        TextView txtdealer =new TextView(context);
        TextView txtOem=new TextView(context);

        ArrayList<String> partNoPRF = new ArrayList<>();
        ArrayList<String> billQtyPRF = new ArrayList<>();
        ArrayList<String> custPRF = new ArrayList<>();
        ArrayList<String> insPRF = new ArrayList<>();
        ArrayList<String> dealerPRF = new ArrayList<>();
        ArrayList<String> oemPRF = new ArrayList<>();
        ArrayList<String> billableTypeSelectedPRF = new ArrayList<>();
        ArrayList<String> discIndSelectedPRF = new ArrayList<>();
        ArrayList<String> discIndValuePRF = new ArrayList<>();
        ArrayList<String> splitRatioSelectedPRF = new ArrayList<>();
        ArrayList<String> addlChargePRF = new ArrayList<>();

        String partIns="";

        try{
            // A row whose cells cannot be read ends the loop and keeps the rows collected before
            // it; values already added for that row stay in the lists that received them.
            for(int i=0;i<partTableLayout.getChildCount();i++) {

                tableRow = (TableRow) partTableLayout.getChildAt(i);
                try {
                    txtPartNo = (TextView) tableRow.getChildAt(4);
                    txtqty = (TextView) tableRow.getChildAt(8);
                    txtcust = (TextView) tableRow.getChildAt(24);
                    txtins = (TextView) tableRow.getChildAt(26);
                    txtdealer = (TextView) tableRow.getChildAt(28);
                    txtOem = (TextView) tableRow.getChildAt(30);
                    billableSpinner = (Spinner) tableRow.getChildAt(14);
                    discIndSpinner = (Spinner) tableRow.getChildAt(18);
                    splitRatioSpinner = (Spinner) tableRow.getChildAt(22);
                    discIndValue = (EditText) tableRow.getChildAt(20);
                    addl = (CheckBox) tableRow.getChildAt(16);


                    String partno=txtPartNo.getText().toString();
                    partNoPRF.add(partno);

                    String qty =txtqty.getText().toString();
                    billQtyPRF.add(qty);

                    String custprice = txtcust.getText().toString();
                    custPRF.add(custprice);

                    String insprice = txtins.getText().toString();
                    insPRF.add(insprice);

                    String dealerprice = txtdealer.getText().toString();
                    dealerPRF.add(dealerprice);

                    String oemprice = txtOem.getText().toString();
                    oemPRF.add(oemprice);

                    String billableTypeSeleted = "";
                    // Position 0 is the placeholder and saves an empty string. Otherwise the label
                    // is mapped back through billableList to billableCode, which share indices, so
                    // the saved value is the code: label "A-desc" at index 1 saves
                    // billableCode[1], "A".
                    if (billableSpinner.getSelectedItemPosition() != 0) {
                        billableTypeSeleted = billableCode.get(billableList.indexOf(billableSpinner.getSelectedItem().toString()));
                        billableTypeSelectedPRF.add(billableTypeSeleted);
                    } else {
                        billableTypeSelectedPRF.add("");
                    }

                    String discIndSelected = "";
                    // Unlike the billable type, the discount indicator is saved as its full
                    // "code-desc" label, the same form showTable looks up in percentList.
                    if (discIndSpinner.getSelectedItemPosition() != 0) {
                        discIndSelected = discIndSpinner.getSelectedItem().toString();
                        discIndSelectedPRF.add(discIndSelected);
                    } else {
                        discIndSelectedPRF.add("");
                    }

                    // A split spinner always has an adapter here (blankAL, the loaded codes, or
                    // the single blank set after a rejection), so this saves "", "Select Code" or
                    // a real code.
                    String splitRatio = splitRatioSpinner.getSelectedItem().toString();
                    splitRatioSelectedPRF.add(splitRatio);

                    String discountValue = discIndValue.getText().toString();
                    discIndValuePRF.add(discountValue);

                    // The boolean prints as true or false inside partIns, while the saved list
                    // gets "1" or "0".
                    Boolean addlCharge = addl.isChecked();
                    String addlChargeSelected = "0";
                    if (addl.isChecked()) {
                        addlChargeSelected = "1";
                    }
                    addlChargePRF.add(addlChargeSelected);




                    // One record per row, with fields separated by "$," and each record ended by
                    // "$;"; the string is only written to the log here.
                    partIns=partIns+partno+"$,"+billableTypeSeleted+"$,"+discIndSelected+"$,"+discountValue+"$,"+qty+"$,"+splitRatio+"$,"+addlCharge+"$,"+custprice+"$,"+insprice+"$,"+dealerprice+"$,"+oemprice+"$;";
                    Log.v("partIns=",partIns);
                } catch (Exception e) {
                    break;
                }
            }

        }catch (Exception e){

        }

        // Uses the same keys as the columns read in onCreateView, plus ADPRF for the
        // additional-charge flags; the prices saved are the cell texts, which a split-ratio choice
        // may have overwritten.
        JobCardCloseActivity.prfDataMap.put("PNPRF", partNoPRF);
        JobCardCloseActivity.prfDataMap.put("BQPRF", billQtyPRF);
        JobCardCloseActivity.prfDataMap.put("BTPRF", billableTypeSelectedPRF);
        JobCardCloseActivity.prfDataMap.put("DIPRF", discIndSelectedPRF);
        JobCardCloseActivity.prfDataMap.put("DVPRF", discIndValuePRF);
        JobCardCloseActivity.prfDataMap.put("ADPRF", addlChargePRF);
        JobCardCloseActivity.prfDataMap.put("SRPRF", splitRatioSelectedPRF);
        JobCardCloseActivity.prfDataMap.put("CPPRF", custPRF);
        JobCardCloseActivity.prfDataMap.put("IPPRF", insPRF);
        JobCardCloseActivity.prfDataMap.put("DPPRF", dealerPRF);
        JobCardCloseActivity.prfDataMap.put("OPPRF", oemPRF);


    }

    /**
     * Saves the table before super.onDestroy, while partTableLayout still references its rows.
     */
    @Override
    public void onDestroy() {
        saveFilledData();
        super.onDestroy();
    }

    /** This method is used for showing alert box with ok button **/
    public void showAlertOk(String msg) {
        Log.i(msg,"showAlertOk");
        // An empty message shows nothing, so a reply whose M field is empty raises no dialog.
        if(!msg.isEmpty())
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() { @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
            });
            alertDialog.show();
        }
    }
    /**
     * Message codes: 1 shows alertMsg, 2 requests discount indicators, 3 handles a rejected
     * billable type, 4 builds the table or asks for split ratios, and 5 fills the selected row's
     * split spinner. The switch sits in dispatchMessage, so every message sent to this handler
     * goes through it.
     */
    Handler mainHandler = new Handler() {
        @Override public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    showAlertOk(alertMsg);
                    break;
                case 2:
                    // Second step of the initial load; this query carries no user or dealer
                    // parameters.
                    checker="percent";
                    url="func=GetDiscIndJC";
                    Log.v("percent","func=GetDiscIndJC");
                    new JobCardCloseAsynctask(PartBillingDetailsCloseFragment.this,url,6).execute();
                    break;
                case 3:
                    unSuccessfullBillableType();
                    break;
                case 4:
                    // Runs only for the message 4 that follows the initial load, because any
                    // billable selection clears flagTable.
                    if(flagTable.equalsIgnoreCase("exist"))
                        showTable();

                    // billCode is set by a billable selection, and split by a validation sent on a
                    // new task. Clearing split first means each such validation leads to one
                    // split-ratio request; source=P is sent with the chosen billable code.
                    if(billCode!=""&&split.equalsIgnoreCase("success")) {
                        split = "";
                        checker = "splitratio";
                        url = "func=GetSplitRatioJC" + "&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode)
                                + "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa=" + URLEncoder.encode(comp_faCode)
                                + "&bill_type_cd=" + URLEncoder.encode(billCode) + "&source=P";
                        Log.v("splitratio", url);
                        new JobCardCloseAsynctask(PartBillingDetailsCloseFragment.this, url, 6).execute();
                    }

                    break;

                case 5:
                    showSplitRatio();
                    break;
            }
        }
    };


    /**
     * Attaches the latest split-ratio codes to the split spinner in row billableTag and repoints
     * cust, ins, dlr and oem at that row's price cells. The listener copies the chosen ratio's
     * description and four prices by position from the parallel split lists: position 2 shows
     * splitDesc[2] and writes splitCust[2] into the customer cell, while position 0 blanks them
     * all.
     */
    protected void showSplitRatio() {
        final TableRow tableRow = new TableRow(context);
        final Spinner splitRatio=new Spinner(context);
        Spinner temp=null;
        // billableTag is the row index stored by the billable listener; it equals the child index
        // as long as showTable added the rows to an empty table.
        temp=(Spinner) ((TableRow) partTableLayout.getChildAt(Integer.parseInt(billableTag))).getChildAt(22);

        // Each new TextView is replaced at once by the row's own cell at position 24, 26, 28 or
        // 30.
        cust=new TextView(context);
        cust=(TextView) ((TableRow) partTableLayout.getChildAt(Integer.parseInt(billableTag))).getChildAt(24);
        ins=new TextView(context);
        ins=(TextView) ((TableRow) partTableLayout.getChildAt(Integer.parseInt(billableTag))).getChildAt(26);
        dlr=new TextView(context);
        dlr=(TextView) ((TableRow) partTableLayout.getChildAt(Integer.parseInt(billableTag))).getChildAt(28);
        oem=new TextView(context);
        oem=(TextView) ((TableRow) partTableLayout.getChildAt(Integer.parseInt(billableTag))).getChildAt(30);

        temp.setPrompt("");
        // The adapter holds splitCode itself, so index 0 is "Select Code" and the spinner starts
        // on it.
        ArrayAdapter<String> splitAdapter = new ArrayAdapter<String>(context,R.layout.spinner_item, splitCode);
        splitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        temp.setAdapter(splitAdapter);
        temp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=0) {
                    tvSplitDesc.setText(splitDesc.get(position));
                    cust.setText(splitCust.get(position));
                    ins.setText(splitIns.get(position));
                    dlr.setText(splitDlr.get(position));
                    oem.setText(splitOem.get(position));
                }
                else
                {
                    tvSplitDesc.setText("");
                    cust.setText("");
                    ins.setText("");
                    dlr.setText("");
                    oem.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }


    /**
     * Builds one row per part with 31 children: 16 cells at even positions and 2-pixel white
     * dividers at odd positions. The cell weights add up to the row's weight sum of 62, the serial
     * number's 2 plus fifteen cells of 4. Each row's billable, discount and split spinners are
     * tagged with the row index, and saved billable and discount choices are restored from
     * billableTypeAL and discIndAL.
     */
    protected void showTable() {
        for(int i=0;i<size;i++){
            TableRow tableRow = new TableRow(context);
            // These params are replaced a few lines below by ones that add a 4-pixel top margin
            // between rows.
            tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
            tableRow.setBackgroundColor(Color.parseColor("#f0f0f0"));
            tableRow.setWeightSum(62 );
            TableLayout.LayoutParams tableLayout=new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.MATCH_PARENT);
            tableLayout.setMargins(0, 4, 0, 0);
            tableRow.setLayoutParams(tableLayout);

            TextView txtsNO = new TextView(context);
            txtsNO.setText(sNoAL.get(i));
            txtsNO.setGravity(Gravity.CENTER);
            txtsNO.setTextColor(Color.parseColor("#949494"));
            txtsNO.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2));

            View v1 = new View(context);
            v1.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v1.setBackgroundColor(Color.parseColor("#ffffff"));


            TextView txtIssueNO = new TextView(context);
            txtIssueNO.setText(issueNoAL.get(i));
            txtIssueNO.setGravity(Gravity.CENTER);
            txtIssueNO.setTextColor(Color.parseColor("#949494"));
            txtIssueNO.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 4));

            View v2 = new View(context);
            v2.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v2.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView partNo=new TextView(context);
            partNo.setText(partNoAL.get(i));
            partNo.setGravity(Gravity.CENTER);
            partNo.setTextColor(Color.parseColor("#949494"));
            partNo.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));

            View v3 = new View(context);
            v3.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v3.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView returnQty=new TextView(context);
            returnQty.setText(returnQtyAL.get(i));
            returnQty.setGravity(Gravity.CENTER);
            returnQty.setTextColor(Color.parseColor("#949494"));
            returnQty.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));

            View v4 = new View(context);
            v4.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v4.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView billQty=new TextView(context);
            billQty.setText(billQtyAL.get(i));
            billQty.setGravity(Gravity.CENTER);
            billQty.setTextColor(Color.parseColor("#949494"));
            billQty.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));


            View v5 = new View(context);
            v5.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v5.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView rate=new TextView(context);
            rate.setText(rateAL.get(i));
            rate.setGravity(Gravity.CENTER);
            rate.setTextColor(Color.parseColor("#949494"));
            rate.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));


            View v6 = new View(context);
            v6.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v6.setBackgroundColor(Color.parseColor("#ffffff"));


            TextView totalAmount=new TextView(context);
            totalAmount.setText(totalAmountAL.get(i));
            totalAmount.setGravity(Gravity.CENTER);
            totalAmount.setTextColor(Color.parseColor("#949494"));
            totalAmount.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));

            View v7 = new View(context);
            v7.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v7.setBackgroundColor(Color.parseColor("#ffffff"));

            // The tag i is how the selection listener finds this row again; billableTag stores it
            // as text.
            final Spinner billableType=new Spinner(context);
            billableType.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_selection));
            billableType.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,4));
            billableType.setTag(i);

            View v8 = new View(context);
            v8.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v8.setBackgroundColor(Color.parseColor("#ffffff"));


            // Sits at position 16; saveFilledData stores its state as "1" or "0".
            final CheckBox addlCharge=new CheckBox(context);
            addlCharge.setGravity(Gravity.CENTER_HORIZONTAL);
            addlCharge.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,4));


            View v9 = new View(context);
            v9.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v9.setBackgroundColor(Color.parseColor("#ffffff"));



            final Spinner discountIndicator=new Spinner(context);
            discountIndicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_selection));
            discountIndicator.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,4));
            discountIndicator.setTag(i);
            int pos = 0;
            if(discIndAL.get(i).contains(""))
            {
                pos = 0;
            }
            else {
                pos = discIndAL.indexOf(discIndAL.get(i));
            }
            discountIndicator.setSelection(pos);

            View v10 = new View(context);
            v10.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v10.setBackgroundColor(Color.parseColor("#ffffff"));

            EditText discountValue=new EditText(context);
            discountValue.setGravity(Gravity.CENTER);
            discountValue.setTextColor(Color.parseColor("#949494"));
            discountValue.setBackgroundDrawable(getResources().getDrawable(R.drawable.fill_value_new));
            // Number keypad input; the saved discount value is put back as text.
            discountValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            discountValue.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));
            discountValue.setText(discIndValueAL.get(i));

            View v11 = new View(context);
            v11.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v11.setBackgroundColor(Color.parseColor("#ffffff"));


            final Spinner splitRatioCode=new Spinner(context);
            splitRatioCode.setGravity(Gravity.CENTER);
            splitRatioCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_selection));
            splitRatioCode.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,4));
            splitRatioCode.setPrompt("");
            splitRatioCode.setTag(i);
            // Each row starts with blankAL until a validated billable choice loads split codes for
            // it.
            ArrayAdapter<String> splitAdapter = new ArrayAdapter<String>(context,R.layout.spinner_item, blankAL);
            splitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            splitRatioCode.setAdapter(splitAdapter);

            View v12 = new View(context);
            v12.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v12.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView custPrice=new TextView(context);
            custPrice.setText(custAL.get(i));
            custPrice.setGravity(Gravity.CENTER);
            custPrice.setTextColor(Color.parseColor("#949494"));
            custPrice.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));

            View v13 = new View(context);
            v13.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v13.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView insPrice=new TextView(context);
            insPrice.setText(insAL.get(i));
            insPrice.setGravity(Gravity.CENTER);
            insPrice.setTextColor(Color.parseColor("#949494"));
            insPrice.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));

            View v14 = new View(context);
            v14.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v14.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView dealerPrice=new TextView(context);
            dealerPrice.setText(dealerAL.get(i));
            dealerPrice.setGravity(Gravity.CENTER);
            dealerPrice.setTextColor(Color.parseColor("#949494"));
            dealerPrice.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));

            View v15 = new View(context);
            v15.setLayoutParams(new TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT));
            v15.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView oemPrice=new TextView(context);
            oemPrice.setText(oemAL.get(i));
            oemPrice.setGravity(Gravity.CENTER);
            oemPrice.setTextColor(Color.parseColor("#949494"));
            oemPrice.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,4));

            tableRow.addView(txtsNO);
            tableRow.addView(v1);
            tableRow.addView(txtIssueNO);
            tableRow.addView(v2);
            tableRow.addView(partNo);
            tableRow.addView(v3);
            tableRow.addView(returnQty);
            tableRow.addView(v4);
            tableRow.addView(billQty);
            tableRow.addView(v5);
            tableRow.addView(rate);
            tableRow.addView(v6);
            tableRow.addView(totalAmount);
            tableRow.addView(v7);
            tableRow.addView(billableType);
            tableRow.addView(v8);
            tableRow.addView(addlCharge);
            tableRow.addView(v9);
            tableRow.addView(discountIndicator);
            tableRow.addView(v10);
            tableRow.addView(discountValue);
            tableRow.addView(v11);
            tableRow.addView(splitRatioCode);
            tableRow.addView(v12);
            tableRow.addView(custPrice);
            tableRow.addView(v13);
            tableRow.addView(insPrice);
            tableRow.addView(v14);
            tableRow.addView(dealerPrice);
            tableRow.addView(v15);
            tableRow.addView(oemPrice);


            // Appended at the end, so row i becomes child i only when the table was empty before
            // this loop; the tags set above rely on that.
            int col=partTableLayout.getChildCount();
            partTableLayout.addView(tableRow,col);

            billableType.setPrompt("");
            // Its positions match billableCode because both lists carry their placeholder at index
            // 0.
            ArrayAdapter<String> billableAdapter = new ArrayAdapter<String>(context,R.layout.spinner_item, billableList);
            billableAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            billableType.setAdapter(billableAdapter);

            if(tvPartDesc.getText()=="")
            {
                tvPartDesc.setText(partDescAL.get(0));
            }

            // Posting queues the listener setup to run after this pass of showTable, including the
            // setSelection calls below, has returned on the same thread.
            billableType.post(new Runnable() {
                @Override
                public void run() {
                    billableType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                          // Any selection, even the placeholder, clears flagTable so that a later
                          // message 4 skips showTable.
                          flagTable="";
                            // The placeholder sends no request.
                            if (position != 0) {
                                TableRow temp = new TableRow(context);
                                TextView partNo1 = new TextView(context);
                                Log.v("part Billable Tag", billableType.getTag().toString());
                                // The tag gives the row; its part number at child 4 goes into the
                                // validation query together with the job card number and the
                                // chosen code.
                                temp = (TableRow) partTableLayout.getChildAt(Integer.parseInt(billableType.getTag().toString()));
                                billableTag = billableType.getTag().toString();

                                tvPartDesc.setText(partDescAL.get(Integer.parseInt(billableTag)));
                                partNo1 = (TextView) temp.getChildAt(4);
                                Log.v("part No Select", partNo1.getText().toString());
                                // position indexes billableCode directly because billableList
                                // shares its placeholder at index 0.
                                billCode = billableCode.get(position);
                                checker = "ValidateBillable";
                                url = "func=ValidtateBillTypeW" + "&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode)
                                        + "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa=" + URLEncoder.encode(comp_faCode)
                                        + "&jcnum=" + URLEncoder.encode(JobCardCloseActivity.jobCardNo)
                                        + "&partno=" + URLEncoder.encode(partNo1.getText().toString()) + "&bill_type_cd=" + URLEncoder.encode(billCode);
                                Log.v("Validate billable", url);

                                // The shared task can run only once. A pending one is started
                                // here; a finished one is replaced by a new task, and split is
                                // marked so that message 4 also asks for split ratios. While the
                                // shared task is still running, this selection sends nothing.
                                if (job.getStatus() == AsyncTask.Status.PENDING) {
                                    Log.i("Validate Part billable pending", url);
                                    // My AsyncTask has not started yet
                                    job.execute();
                                }
                                if (job.getStatus() == AsyncTask.Status.FINISHED) {
                                    split = "success";
                                    Log.i("Validate Part billable finish", url);
                                    new JobCardCloseAsynctask(PartBillingDetailsCloseFragment.this, url, 6).execute();
                                }
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            });

            // The saved value is a billable code, looked up in billableCode to get the spinner
            // position.
            int pos1 = 0;
            if(billableTypeAL.get(i)!="")
            {
                String indPos = billableTypeAL.get(i);
                 pos1 = billableCode.indexOf(indPos);
            }
            else {
                pos1 = 0;
            }
            billableType.setSelection(pos1);


            discountIndicator.setPrompt("");
            // The discount spinner gets its adapter only here; saved indicators are matched as
            // full labels in percentList.
            ArrayAdapter<String> percentAdapter = new ArrayAdapter<String>(context,R.layout.spinner_item, percentList);
            percentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            discountIndicator.setAdapter(percentAdapter);
            if(discIndAL.get(i)!="")
            {
                discountIndicator.setSelection(percentList.indexOf(discIndAL.get(i)));
            }
            else {
                discountIndicator.setSelection(0);
            }




        }
    }

    /**
     * Message from a reply with S set to "1", shown through message 1 or 3.
     */
    String alertMsg;

    /**
     * Parses a reply whose S field is "0" for success or "1" for a rejection carrying message M.
     * On success the lists named by checker are rebuilt from the reply's JSON array and the next
     * step is posted to mainHandler. On rejection M goes into alertMsg and is shown, and a failed
     * validation also resets the row's split spinner. Any parse error or missing field is
     * swallowed, and nothing is posted.
     */
    public void success(String responce) {
        try {
            JSONObject jObj=new JSONObject(responce);
            String success=jObj.getString("S");
            switch (success) {
                case "0":
                    if(checker.equalsIgnoreCase("billable")) {
                        flagTable="exist";
                        // Cleared first so a repeated load does not add duplicates, then given the
                        // placeholder at index 0.
                        billableList.clear();
                        billableCode.clear();
                        billableDesc.clear();
                        billableList.add("Select Billable Type");
                        billableCode.add("0");
                        billableDesc.add("0");
                        // A non-empty M is shown even on success.
                        String status=jObj.getString("M");
                        JSONArray res=jObj.getJSONArray("GBTYPE");

                        if(!status.isEmpty()) {
                            showAlertOk(status);
                        }
                        // Each array element is an object whose keys are codes and whose values
                        // are descriptions; every key becomes one entry, so {"A":"desc"} adds code
                        // A and label "A-desc".
                        for(int i=0;i<res.length();i++)
                        {

                            JSONObject jbPercentSelected=res.getJSONObject(i);

                            Iterator<String> itr = jbPercentSelected.keys();

                            while (itr.hasNext())
                            {
                                String key = itr.next();


                                billableCode.add(key);
                                billableDesc.add(jbPercentSelected.getString(key));
                                String code=key+"-"+jbPercentSelected.getString(key);
                                billableList.add(code);
                            }

                        }
                        // Next step of the initial load: message 2 requests the discount
                        // indicators.
                        mainHandler.sendEmptyMessage(2);
                    }
                    if(checker.equalsIgnoreCase("percent"))
                    {
                        percentCode.clear();
                        percentDesc.clear();
                        percentList.clear();
                        percentCode.add("0");
                        percentDesc.add("0");
                        percentList.add("Select %");
                        String status=jObj.getString("M");
                        JSONArray res=jObj.getJSONArray("DISCIND");

                        if(!status.isEmpty()) {
                            showAlertOk(status);
                        }
                        for(int i=0;i<res.length();i++)
                        {

                            JSONObject jbPercentSelected=res.getJSONObject(i);

                            Iterator<String> itr = jbPercentSelected.keys();

                            while (itr.hasNext())
                            {
                                String key = itr.next();

                                percentCode.add(key);
                                percentDesc.add(jbPercentSelected.getString(key));
                                String code=key+"-"+jbPercentSelected.getString(key);
                                percentList.add(code);
                            }

                        }
                        // With flagTable still "exist", message 4 now builds the table, since both
                        // spinner lists are loaded.
                        mainHandler.sendEmptyMessage(4);

                    }
                    if(checker.equalsIgnoreCase("ValidateBillable"))
                    {
                       // A successful validation only posts message 4; the split-ratio request
                       // follows there when split is set.
                       mainHandler.sendEmptyMessage(4);
                    }
                    if(checker.equalsIgnoreCase("splitratio"))
                    {
                        splitSuccess="Y";
                        splitCode.clear();
                        splitDesc.clear();
                        splitCust.clear();
                        splitIns.clear();
                        splitDlr.clear();
                        splitOem.clear();
                        // Index 0 placeholders keep every split list aligned with the spinner
                        // positions.
                        splitCode.add("Select Code");
                        splitDesc.add("0");
                        splitCust.add("0");
                        splitIns.add("0");
                        splitDlr.add("0");
                        splitOem.add("0");
                        String status=jObj.getString("M");
                        JSONArray res=jObj.getJSONArray("SPLTR");
                        if(!status.isEmpty()) {
                            showAlertOk(status);
                        }
                        // Unlike the other replies, each element here is one ratio with fixed
                        // fields SC, SD and four prices, giving exactly one entry per element in
                        // each parallel list.
                        for(int i=0;i<res.length();i++)
                        {

                            JSONObject jbPercentSelected=res.getJSONObject(i);


                            splitCode.add(jbPercentSelected.getString("SC"));
                            splitDesc.add(jbPercentSelected.getString("SD"));
                            splitCust.add(jbPercentSelected.getString("CUSTPR"));
                            splitIns.add(jbPercentSelected.getString("INSPR"));
                            splitDlr.add(jbPercentSelected.getString("DLRPR"));
                            splitOem.add(jbPercentSelected.getString("OEMPR"));


                        }
                        mainHandler.sendEmptyMessage(5);
                    }
                    break;
                // A message is raised only when M is non-empty; a rejected validation goes to
                // message 3 so that the row's split spinner is also reset.
                case "1":
                    alertMsg=jObj.getString("M");
                    if(!alertMsg.isEmpty()) {
                         if (checker.equalsIgnoreCase("ValidateBillable"))
                            mainHandler.sendEmptyMessage(3);
                        else
                            mainHandler.sendEmptyMessage(1);
                    }
                    break;
            }

        }
        catch (Exception e){


        }
    }

    /**
     * Handles a rejected billable type for row billableTag: the split spinner is reset to a single
     * empty entry, the split description is cleared and the server message is shown. splitCode is
     * replaced by a new list rather than cleared, so adapters built from the earlier list keep
     * their entries, and the next split-ratio reply fills the new list.
     */
    protected void unSuccessfullBillableType() {
        TableRow temp1 = new TableRow(context);
        Spinner billableTypeCode = new Spinner(context);
        Spinner splitRatioCode = new Spinner(context);
        temp1 = (TableRow) partTableLayout.getChildAt(Integer.parseInt(billableTag));
        splitRatioCode = (Spinner) ((TableRow) partTableLayout.getChildAt(Integer.parseInt(billableTag))).getChildAt(22);
        splitCode = new ArrayList<>();
        splitCode.add("");
        tvSplitDesc.setText("");
        ArrayAdapter<String> splitAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, splitCode);
        splitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        splitRatioCode.setAdapter(splitAdapter);
        showAlertOk(alertMsg);
    }



}
