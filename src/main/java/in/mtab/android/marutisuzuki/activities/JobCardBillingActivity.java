/*
 * Shows the billing screen for one job card and loads its bill through a chain of server requests.
 * onCreate reads user and dealer settings and the registration and job card numbers from the
 * launching Intent, looks up a stored service type and a close flag in two preference files, and
 * asks for bill details only when the job card is flagged as closed. The bill response fills
 * static header, parts, labour and insurance maps. A sale type request, a cash/credit request and
 * the building of both spinners then follow in that order, each started by the step before and
 * tracked through the shared requestType field. Four tabs swap fragments into one frame and
 * recolour the tab bar.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.CustomerDetailsJobCardBillingFragment;
import in.mtab.android.marutisuzuki.fragments.FinalAmountJobCardBillingFragment;
import in.mtab.android.marutisuzuki.fragments.OtherDetailsJobCardBillingFragment;
import in.mtab.android.marutisuzuki.fragments.VehicleDetailsJobCardBillingFragment;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardBilling;
import in.mtab.android.marutisuzuki.utils.JobCardBillingAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state lives in fields because one bill load spans several callbacks. requestUrl and
 * requestType describe the request in flight, the spinner label and value lists are filled by
 * handleSpinnerData before the spinners are built, and the static maps carry the loaded bill
 * beyond this object.
 */
public class JobCardBillingActivity extends AppCompatActivity implements View.OnClickListener {
    Context appContext;

    String currentDate;
    /**
     * Parallel lists parsed from the service type preferences: the entry at index i of regNoValues
     * belongs to the key at index i of regNoKeys.
     */
    List<String> regNoKeys;
    List<String> regNoValues;
    /**
     * Parallel lists parsed from the close flag preferences, paired by index in the same way as
     * the registration lists above.
     */
    List<String> jobCardKeys;
    List<String> jobCardValues;
    SharedPreferences closeSuccessPrefs;
    SharedPreferences.Editor closeSuccessEditor;
    SharedPreferences serviceTypePrefs;
    SharedPreferences.Editor serviceTypeEditor;
    /**
     * Stays 0 unless a stored flag for this job card is found. Only the value 1 lets the bill
     * request start, and any other value shows the close-first dialog.
     */
    int jobCardCloseStatus;
    /**
     * These views are static, so they outlive this activity instance and are reassigned on every
     * onCreate to the views of the newest screen.
     */
    public static TextView billNoView, billTypeView, billDateView, serviceTypeView;
    TextView jobCardNoView, jobCardCloseDateView, vehDetailsTab, customerDetailsTab, otherDetailsTab, finalAmtTab;
    Spinner saleTypeSpinner, cashCreditSpinner;
    String selectedSaleType, selectedCashCredit;
    ArrayList<String> saleTypeLabels, saleTypeValues, cashCreditLabels, cashCreditValues;
    /**
     * Static and replaced from the launching Intent on each onCreate. The later lookups and
     * requests read the values from here.
     */
    public static String vehicleRegNo = "";
    public static String jobCardNo = "";
    /**
     * requestType names the request most recently started, and the response handlers branch on it.
     * A new request must therefore not start before the previous response has been handled, or the
     * wrong branch would read the reply.
     */
    String requestUrl = "", userId = "", dealerCode = "", compFa = "",
            locationCode = "", dealerMapCode = "", parentGroup = "", responseMessage = "", requestType = "", logTag = "",
            storedSaleType = "", storedCashCredit = "";

    /**
     * Each part or labour row adds four fields to these strings, each field followed by "$,", with
     * "$;" closing the row.
     */
    String insPartStr = "", insLabourStr = "";
    private void logout() {
        Constants.callLogout(this);
    }

    /**
     * Table row markup built from the part and labour rows. Both are reset at the start of every
     * handleBillDetails call.
     */
    public static String partsHtml = "";
    public static String labourHtml = "";
    /**
     * Holds the header fields of the most recently loaded bill, keyed by the response field names.
     * The spinner listeners write the user's STP and CSCR choices back into it. Each map here is
     * static and shared by every instance.
     */
    public static HashMap<String, Object> billHeaderMap = new HashMap<>();
    public static HashMap<String,Object> insuranceMap= new HashMap<>();
    /**
     * Maps each row field name to its column list, so that get("PN").get(i) is the part name of
     * row i.
     */
    public static HashMap<String, ArrayList<String>> labourListMap = new HashMap<>();
    public static HashMap<String, ArrayList<String>> partsListMap = new HashMap<>();

    /**
     * Each of these lists gets a single element: the bracketed toString form of a map's keys or of
     * its values, which onCreate then parses.
     */
    ArrayList<String> serviceTypeKeyList=new ArrayList<>();
    ArrayList<String> serviceTypeValueList=new ArrayList<>();
    ArrayList<String> closeSuccessKeyList=new ArrayList<>();
    ArrayList<String> closeSuccessValueList=new ArrayList<>();
    /**
     * Parallel column lists for the PRF rows. Index i in every list belongs to the same part row.
     */
    ArrayList<String> partSrlList = new ArrayList<>();
    ArrayList<String> partNameList = new ArrayList<>();
    ArrayList<String> partDescList = new ArrayList<>();
    ArrayList<String> partQtyList = new ArrayList<>();
    ArrayList<String> partRateList = new ArrayList<>();
    ArrayList<String> partIvList = new ArrayList<>();
    ArrayList<String> partBtList = new ArrayList<>();
    ArrayList<String> partBpList = new ArrayList<>();
    ArrayList<String> partBbList = new ArrayList<>();
    ArrayList<String> partDiList = new ArrayList<>();
    ArrayList<String> partDvList = new ArrayList<>();
    ArrayList<String> partTcList = new ArrayList<>();
    ArrayList<String> partSnList = new ArrayList<>();
    ArrayList<String> partPtcList = new ArrayList<>();
    ArrayList<String> partDidList = new ArrayList<>();
    /**
     * Parallel column lists for the LRF rows, aligned by index like the part lists.
     */
    ArrayList<String> labourSnList = new ArrayList<>();
    ArrayList<String> labourCodeList = new ArrayList<>();
    ArrayList<String> labourDescList = new ArrayList<>();
    ArrayList<String> labourHoursList = new ArrayList<>();
    ArrayList<String> labourAuxList = new ArrayList<>();
    ArrayList<String> labourNpList = new ArrayList<>();
    ArrayList<String> labourAmtList = new ArrayList<>();
    ArrayList<String> labourBtList = new ArrayList<>();
    ArrayList<String> labourBpList = new ArrayList<>();
    ArrayList<String> labourBbList = new ArrayList<>();
    ArrayList<String> labourExtraList = new ArrayList<>();
    ArrayList<String> labourDvList = new ArrayList<>();
    ArrayList<String> labourTcList = new ArrayList<>();
    ArrayList<String> labourSetNoList = new ArrayList<>();
    ArrayList<String> labourDidList = new ArrayList<>();
    ArrayList<String> labourDiList = new ArrayList<>();



    /**
     * Copies of the two preference files. Close flags are stored as Integer values, and service
     * types as String values.
     */
    HashMap<String,String> serviceTypeMap=new HashMap<>();
    HashMap<String,Integer> closeSuccessMap=new HashMap<>();

    /**
     * Intentionally does nothing. Tab clicks go through the anonymous listeners set in onCreate.
     */
    @Override
    public void onClick(View v) {


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_job_card_billing);
        appContext = getApplicationContext();
        TextView headerTxt;
        LinearLayout headerLL;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        headerLL = findViewById(R.id.llHeader);
        // inflate with a non-null root attaches the layout to that root and returns the root
        // itself. mcv and the later views are therefore the container layouts, and the
        // findViewById calls search inside them.
        View mcv = inflater.inflate(R.layout.jobcardclose_homebar, headerLL);
        headerTxt = mcv.findViewById(R.id.header);
        headerTxt.setText("JOB CARD BILLING");


        LinearLayout llUserDetails = (LinearLayout)findViewById(R.id.llUserDetails);
        inflater.inflate(R.layout.work_shop_action_bar, llUserDetails);


        LinearLayout llBillDetails = (LinearLayout)findViewById(R.id.llBillDetails);
        View billDetailsView = inflater.inflate(R.layout.billing_job_card_bill_details_layout,llBillDetails);

        LinearLayout llJobCardDetails = (LinearLayout)findViewById(R.id.llJobCardDetails);
        View jobCardDetailsView = inflater.inflate(R.layout.billing_job_card_details_layout,llJobCardDetails);

        LinearLayout llMenuBar = (LinearLayout)findViewById(R.id.llMenuBar);
        View menuBarView = inflater.inflate(R.layout.job_card_billing_menubar, llMenuBar);

        vehDetailsTab = menuBarView.findViewById(R.id.tvVehDetails);
        customerDetailsTab = menuBarView.findViewById(R.id.tvCustomerDetails);
        otherDetailsTab = menuBarView.findViewById(R.id.tvOtherDetails);
        finalAmtTab = menuBarView.findViewById(R.id.tvFinalAmt);

        jobCardNoView = jobCardDetailsView.findViewById(R.id.tvJobCardNo);//Is set below
        jobCardCloseDateView = jobCardDetailsView.findViewById(R.id.tvJobCardCloseDate); //Is set below

        // The file is keyed by job card number, with an Integer flag as the value. It is read
        // below to decide whether billing may start.
        closeSuccessPrefs = getSharedPreferences("closesuccess",MODE_PRIVATE);
        closeSuccessEditor = closeSuccessPrefs.edit();

        billNoView = billDetailsView.findViewById(R.id.tvBillNo);
        billTypeView = billDetailsView.findViewById(R.id.tvBillType);
        billDateView = billDetailsView.findViewById(R.id.tvDate);
        // The pattern uses hh, a 12-hour clock, and has no AM/PM field. A time of 14:05 therefore
        // shows as 02:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        try{
            currentDate = simpleDateFormat.format(new Date());
            billDateView.setText(currentDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        serviceTypeView = billDetailsView.findViewById(R.id.tvServiceType);//Is set below
        saleTypeSpinner = jobCardDetailsView.findViewById(R.id.spnrSaleType);
        cashCreditSpinner = billDetailsView.findViewById(R.id.spnrCashCredit);
        saleTypeValues = new ArrayList<>();
        saleTypeLabels = new ArrayList<>();
        cashCreditValues = new ArrayList<>();
        cashCreditLabels = new ArrayList<>();

        //user and dealer details from shared preferences
        SharedPreferences sharedPref = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
        // Missing settings fall back to "0" for the user and dealer and to an empty string for the
        // rest. The request URLs are built from these values.
        userId = sharedPref.getString("user_id", "0");
        dealerCode = sharedPref.getString("dealer", "0");
        dealerMapCode = sharedPref.getString("dealerMapCode", "");
        locationCode = sharedPref.getString("locationCode", "");
        compFa = sharedPref.getString("CFA", "");
        parentGroup = sharedPref.getString("parentGroup", "");

        Intent i = getIntent();
        // getExtras() is null when the Intent carries no extras, so a launch without "regNo" and
        // "jobCardNo" throws here. Both values go into the static fields read by the lookups and
        // requests that follow.
        vehicleRegNo = i.getExtras().getString("regNo");
        jobCardNo = i.getExtras().getString("jobCardNo");
        jobCardNoView.setText(jobCardNo);
        serviceTypePrefs = getSharedPreferences("servicetypevalue",MODE_PRIVATE);
        serviceTypeEditor = serviceTypePrefs.edit();

        try {
            // The cast requires every stored value to be a String. Any other type throws a
            // ClassCastException, which the empty catch swallows, so no service type is shown.
            Map<String, ?> serviceTypeKeys = serviceTypePrefs.getAll();
            for (Map.Entry<String, ?> serviceTypeSet : serviceTypeKeys.entrySet()) {
                serviceTypeMap.put(serviceTypeSet.getKey(), (String) serviceTypeSet.getValue());
            }
            // The loop runs once, with k always 0. For keys {A, B} and values {x, y},
            // keySet().toString() gives "[A, B]". The pattern captures the text after '[' up to
            // the first ']', giving "A, B", which is split on commas and trimmed to A and B. Keys
            // and values come from the same unchanged HashMap, so they iterate in the same order,
            // and index 1 pairs B with y.
            for (int k = 0; k < 1; k++) {
                serviceTypeKeyList.add(k,serviceTypeMap.keySet().toString());
                serviceTypeValueList.add(k,serviceTypeMap.values().toString());
                String hhh = serviceTypeKeyList.get(0);
                String regPattern = "\\[([^\\]]+)";
                Pattern pattern = Pattern.compile(regPattern);
                Matcher matcher = pattern.matcher(hhh);
                ArrayList<String> stringDataListWithoutBrackets = new ArrayList<String>();
                while (matcher.find()) {
                    stringDataListWithoutBrackets.add(matcher.group(1));
                }
                // With an empty preferences file the string is "[]". The pattern needs at least
                // one character between the brackets, so nothing matches and get(0) throws; the
                // catch below leaves the service type view untouched. Keys and values must also
                // contain no commas or ']', or the split lists stop lining up.
                String markedat = stringDataListWithoutBrackets.get(k);
                String temp = markedat.toString();
                String[] regNo = temp.split(",");
                for (int i1 = 0; i1 < regNo.length; i1++) {
                    regNo[i1] = regNo[i1].trim();
                }
                regNoKeys = Arrays.asList(regNo);
                String vvv = serviceTypeValueList.get(0);
                String regPattern1 = "\\[([^\\]]+)";
                Pattern pattern1 = Pattern.compile(regPattern1);
                Matcher matcher1 = pattern1.matcher(vvv);
                ArrayList<String> stringDataListWithoutBrackets2 = new ArrayList<String>();
                while (matcher1.find()) {
                    stringDataListWithoutBrackets2.add(matcher1.group(1));
                }
                String markedat1 = stringDataListWithoutBrackets2.get(k);
                String temp1 = markedat1.toString();
                String[] regNo2 = temp1.split(",");
                for (int i1 = 0; i1 < regNo2.length; i1++) {
                    regNo2[i1] = regNo2[i1].trim();
                }
                regNoValues = Arrays.asList(regNo2);
                // The nested loops act as an index lookup: the text is set only where the key at
                // i1 equals the registration number and j is the same index. For key B above, the
                // view shows y.
                if (regNoKeys.contains(vehicleRegNo)) {
                    for (int i1 = 0; i1 < regNoKeys.size(); i1++) {
                        for (int j = 0; j < regNoValues.size(); j++) {
                            if (regNoKeys.get(i1).equals(vehicleRegNo)) {
                                if (i1 == j) {
                                    String value = regNoValues.get(j);
                                    serviceTypeView.setText(value);
                                }
                            }

                        }
                    }
                }
            }
        }catch (Exception e){}

        try{
            // Same parsing as the service type lookup, applied to the close flags. The Integer
            // values print as, for example, "[1, 0]" and are read back with parseInt. Any failure,
            // including an empty file, leaves jobCardCloseStatus at 0, which leads to the
            // close-first dialog.
            Map<String, ?> flagValueKeys = closeSuccessPrefs.getAll();
            for (Map.Entry<String, ?> flagValueSet : flagValueKeys.entrySet()) {
                closeSuccessMap.put(flagValueSet.getKey(), (Integer) flagValueSet.getValue());

            }
            for (int k = 0; k < 1; k++) {
                closeSuccessKeyList.add(k,closeSuccessMap.keySet().toString());
                closeSuccessValueList.add(k,closeSuccessMap.values().toString());
                String hhh = closeSuccessKeyList.get(0);
                String regPattern = "\\[([^\\]]+)";
                Pattern pattern = Pattern.compile(regPattern);
                Matcher matcher = pattern.matcher(hhh);
                ArrayList<String> stringDataListWithoutBrackets = new ArrayList<String>();
                while (matcher.find()) {
                    stringDataListWithoutBrackets.add(matcher.group(1));
                }
                String markedat = stringDataListWithoutBrackets.get(k);
                String temp = markedat.toString();
                String[] regNo = temp.split(",");
                for (int i1 = 0; i1 < regNo.length; i1++) {
                    regNo[i1] = regNo[i1].trim();
                }
                jobCardKeys = Arrays.asList(regNo);
                String vvv = closeSuccessValueList.get(0);
                String regPattern1 = "\\[([^\\]]+)";
                Pattern pattern1 = Pattern.compile(regPattern1);
                Matcher matcher1 = pattern1.matcher(vvv);
                ArrayList<String> stringDataListWithoutBrackets2 = new ArrayList<String>();
                while (matcher1.find()) {
                    stringDataListWithoutBrackets2.add(matcher1.group(1));
                }
                String markedat1 = stringDataListWithoutBrackets2.get(k);
                String temp1 = markedat1.toString();
                String[] regNo2 = temp1.split(",");
                for (int i1 = 0; i1 < regNo2.length; i1++) {
                    regNo2[i1] = regNo2[i1].trim();
                }
                jobCardValues = Arrays.asList(regNo2);
                if (jobCardKeys.contains(jobCardNo)) {
                    for (int i1 = 0; i1 < jobCardKeys.size(); i1++) {
                        for (int j = 0; j < jobCardValues.size(); j++) {
                            if (jobCardKeys.get(i1).equals(jobCardNo)) {
                                if (i1 == j) {
                                    jobCardCloseStatus = Integer.parseInt(jobCardValues.get(j));
                                }
                            }

                        }
                    }
                }
            }
        }catch (Exception e){

        }

        // Bill details are requested only for a job card flagged 1. requestType is set first so
        // that the response handler takes its Bill_Type branch.
        if (jobCardCloseStatus == 1){
            requestType = "Bill_Type";
            requestUrl = "func=GetJcBillDtlJB&UserID=" + userId + "&parent_group=" + parentGroup + "&dealer_map_cd=" + dealerMapCode
                    + "&loc_cd=" + locationCode + "&comp_fa=" + compFa +"&jcno=" + jobCardNo;

            new JobCardBillingAsyncTask(this, requestUrl, 3).execute();
        }else{
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it. OK
            // finishes the activity without loading anything.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("JOB CARD");
            builder.setMessage("Please close jobcard first").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();

                }
            });
            AlertDialog dialog1 = builder.create();
            dialog1.show();

        }
        // This resets only the text colours. No fragment is placed in the frame here, so it stays
        // empty until a tab is tapped.
        resetTabColors();

        // Each tab listener follows the same steps: read the tab's tag set in the layout,
        // highlight that tab through setBackGround, and replace the frame's content with a new
        // fragment instance. replace removes the fragment shown before, commit runs the change
        // later on the main thread, and without a back stack entry the back key leaves the
        // activity rather than returning to the previous tab.
        vehDetailsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnTag=vehDetailsTab.getTag().toString();
                setBackGround(btnTag);
                VehicleDetailsJobCardBillingFragment vehicleDetailsJobCardCloseFragment = new VehicleDetailsJobCardBillingFragment();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.frameLayout, vehicleDetailsJobCardCloseFragment);
                fragmentManager.commit();
            }
        });
        customerDetailsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnTag=customerDetailsTab.getTag().toString();
                setBackGround(btnTag);
                CustomerDetailsJobCardBillingFragment customerDetailsJobCardCloseFragment = new CustomerDetailsJobCardBillingFragment();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.frameLayout, customerDetailsJobCardCloseFragment);
                fragmentManager.commit();
            }
        });

        otherDetailsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnTag=otherDetailsTab.getTag().toString();
                setBackGround(btnTag);
                OtherDetailsJobCardBillingFragment otherDetailsJobCardCloseFragment = new OtherDetailsJobCardBillingFragment();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.frameLayout, otherDetailsJobCardCloseFragment);
                fragmentManager.commit();
            }
        });
        finalAmtTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnTag=finalAmtTab.getTag().toString();
                setBackGround(btnTag);
                FinalAmountJobCardBillingFragment newFragment = new FinalAmountJobCardBillingFragment();
                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.frameLayout, newFragment);
                fragmentManager.commit();
            }
        });
    }

    /**
     * Sets all four tabs to the same default text colour. Backgrounds are left unchanged.
     */
    private void resetTabColors(){
        vehDetailsTab.setTextColor(Color.parseColor("#111111"));
        customerDetailsTab.setTextColor(Color.parseColor("#111111"));
        otherDetailsTab.setTextColor(Color.parseColor("#111111"));
        finalAmtTab.setTextColor(Color.parseColor("#111111"));
    }

    /**
     * An empty message shows nothing. The message is passed as the log tag, so it appears in the
     * tag column of the log.
     */
    public void showAlertOk(String message) {
        Log.i(message, "showAlertOk");

        if (!message.isEmpty()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("Alert");

            alertDialogBuilder.setMessage(message);

            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });

            alertDialogBuilder.show();
        }
    }

    /**
     * Must run only after handleSpinnerData has filled cashCreditLabels and cashCreditValues. The
     * two lists are parallel, so a spinner position indexes both the label shown and the code
     * stored.
     */
    public void showCashCreditSpinner() {

        Log.i(logTag, "showCashCreditSpnr");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, cashCreditLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cashCreditSpinner.setAdapter(adapter);

        // Position 0 is the placeholder. Selecting it, including the first callback when the
        // adapter is attached, snaps the spinner back to the bill's stored "CSCR" value. The
        // listener then fires again with that position. The chosen value is what the bill
        // requests send as "CSCR".
        cashCreditSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    // Within this callback this equals position, so the code taken is the one at
                    // the tapped row.
                    int pos = cashCreditSpinner.getSelectedItemPosition();
                    selectedCashCredit = cashCreditValues.get(pos);
                    billHeaderMap.put("CSCR", selectedCashCredit);

                } else if (billHeaderMap.get("CSCR") != null) {
                    storedCashCredit = billHeaderMap.get("CSCR").toString();
                    // For values ["0", "X", "Y"] and a stored "Y", indexOf gives 2.
                    // setSelection(2) fires the listener again with position 2, which writes "Y"
                    // back unchanged.
                    int pos1 = cashCreditValues.indexOf( storedCashCredit );
                    cashCreditSpinner.setSelection(pos1);

                }// Making spinner selected value to be as a original value

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Shown only when the selection is cleared, for example if the adapter becomes
                // empty.
                Toast.makeText(getApplicationContext(), "Please! select one Cash/Credit",
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Must run only after the sale type lists are filled. When the adapter is attached, the
     * listener first fires with position 0, the placeholder, which restores the stored STP if
     * there is one.
     */
    protected void showSaleTypeSpinner() {

        Log.i(logTag,"showSaleTypeSpnr");

        // A single space stands in for the prompt title of the dropdown dialog.
        saleTypeSpinner.setPrompt(" ");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, saleTypeLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        saleTypeSpinner.setAdapter(adapter);

        saleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {
                    int pos = saleTypeSpinner.getSelectedItemPosition();
                    // The code from saleTypeValues is stored, not the "code - name" label, so the
                    // STP entry keeps the same form the bill details delivered.
                    selectedSaleType = saleTypeValues.get(pos);
                    billHeaderMap.put("STP", selectedSaleType);

                } else if (billHeaderMap.get("STP") != null) {
                    // The stored "STP" is restored only when the bill details supplied it.
                    storedSaleType = billHeaderMap.get("STP").toString();
                    // For values ["0", "X", "Y"] and a stored "X", indexOf gives 1. The spinner
                    // moves to row 1, and the listener's position != 0 branch then stores "X"
                    // again.
                    int pos1 = saleTypeValues.indexOf( storedSaleType );
                    saleTypeSpinner.setSelection(pos1);

                }// Making spinner selected value to be as a original value


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Shown only when the selection is cleared, for example if the adapter becomes
                // empty.
                Toast.makeText(getApplicationContext(), "Please! select one Sale Type",
                        Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Has the View-parameter signature an XML onClick attribute requires. It only delegates to
     * logout.
     */
    public void logoutMe(View v) {
        logout();
    }

    /**
     * Handles the sale type and cash/credit responses. Status "0" means success, and the branch is
     * chosen by requestType. Status "1" carries an error text in "M". Any other status is ignored,
     * and the chain then stops.
     */
    public void handleSpinnerData(String result) {

        Log.i("success", result);

        try {
            JSONObject jObject = new JSONObject(result);
            String status = jObject.getString("S");

            if (status.equalsIgnoreCase("0")) {
                if (requestType.equalsIgnoreCase("Sale_Type")) {

                    // The lists are rebuilt from scratch on every response, and index 0 is always
                    // the placeholder with value "0". The spinner listeners rely on that
                    // placeholder at position 0.
                    saleTypeLabels.clear();
                    saleTypeValues.clear();
                    saleTypeLabels.add("Select Sale Type");
                    saleTypeValues.add("0");
                    JSONArray jsonArray = jObject.getJSONArray("GSTYBLL");

                    // Each array element may hold several keys, and every key becomes one entry.
                    // An element {"X": "Cash"} adds the value "X" and the label "X - Cash".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonProductObject = jsonArray.getJSONObject(i);
                        Iterator<String> iter = jsonProductObject.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            saleTypeValues.add(key);
                            String value = jsonProductObject.getString(key);
                            saleTypeLabels.add(key + " - " + value);
                        }
                    }

                    // next: load the cash/credit list
                    mainHandler.sendEmptyMessage(1);
                }

                if (requestType.equalsIgnoreCase("Cash_Credit")) {

                    cashCreditValues.clear();
                    cashCreditLabels.clear();
                    cashCreditLabels.add("Select Cash/Credit");
                    cashCreditValues.add("0");
                    JSONArray jsonArray = jObject.getJSONArray("CASHCREDIT");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonProductObject = jsonArray.getJSONObject(i);
                        Iterator<String> iter = jsonProductObject.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            cashCreditValues.add(key);
                            String value = jsonProductObject.getString(key);
                            cashCreditLabels.add(key + " - " + value);
                        }
                    }

                    // Sent only after the cash/credit list is filled. Because the sale type list
                    // was filled one step earlier, both spinners are built together with complete
                    // data.
                    mainHandler.sendEmptyMessage(3);

                }

                if (requestType.equalsIgnoreCase("Bill_Type")) {

                }

            } else if (status.equalsIgnoreCase("1")) {
                // The alert is raised through the handler rather than directly, so the dialog is
                // shown on the main thread.
                responseMessage = jObject.getString("M");

                if (!responseMessage.isEmpty()) {
                    mainHandler.sendEmptyMessage(2);
                }

            }

        } catch (Exception e) {
            // A parse failure is only logged. No handler message follows, so the remaining
            // requests and the spinners never start.
            e.printStackTrace();
        }

    }
    /**
     * Handles the bill details response. The static maps and markup are cleared before parsing, so
     * a failed or error response leaves them empty rather than holding the previous bill. For
     * status "0" with requestType Bill_Type, the K, PRF and LRF arrays must all be present, or
     * getJSONArray throws and the parsing stops.
     */
    public void handleBillDetails(String result) {

        try {
            billHeaderMap.clear();
            partsListMap.clear();
            labourListMap.clear();
            partsHtml = "";
            labourHtml = "";

            JSONObject jObject = new JSONObject(result);
            String status = jObject.getString("S");

            if (status.equalsIgnoreCase("0")) {
                if (requestType.equalsIgnoreCase("Bill_Type")) {
                    JSONArray jsonArray = jObject.getJSONArray("K");
                    JSONArray jsonArray_partDetail = jObject.getJSONArray("PRF");
                    JSONArray jsonArray_labourDetail = jObject.getJSONArray("LRF");

                    // Every element of K writes the same keys, so with several elements the last
                    // one wins. JSONObject.get throws on a missing field, which ends the parsing
                    // at that point.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonSubObj = jsonArray.getJSONObject(i);
                        billHeaderMap.put("JCDT", jsonSubObj.get("JCDT"));
                        billHeaderMap.put("STP", jsonSubObj.get("STP"));
                        billHeaderMap.put("CSCR", jsonSubObj.get("CSCR"));
                        billHeaderMap.put("VIN", jsonSubObj.get("VIN"));
                        billHeaderMap.put("REGN", jsonSubObj.get("REGN"));
                        billHeaderMap.put("SVARCD", jsonSubObj.get("SVARCD"));
                        billHeaderMap.put("SVARD", jsonSubObj.get("SVARD"));
                        billHeaderMap.put("UAYN", jsonSubObj.get("UAYN"));
                        billHeaderMap.put("UCLY", jsonSubObj.get("UCLY"));
                        billHeaderMap.put("CLS", jsonSubObj.get("CLS"));
                        billHeaderMap.put("CT", jsonSubObj.get("CT"));
                        billHeaderMap.put("CD", jsonSubObj.get("CD"));
                        billHeaderMap.put("CN", jsonSubObj.get("CN"));
                        billHeaderMap.put("ICD", jsonSubObj.get("ICD"));
                        billHeaderMap.put("ICN", jsonSubObj.get("ICN"));
                        billHeaderMap.put("CTG", jsonSubObj.get("CTG"));
                        billHeaderMap.put("CUN", jsonSubObj.get("CUN"));
                        billHeaderMap.put("RM", jsonSubObj.get("RM"));
                        billHeaderMap.put("OAMT", jsonSubObj.get("OAMT"));
                        billHeaderMap.put("PT", jsonSubObj.get("PT"));
                        billHeaderMap.put("PTD", jsonSubObj.get("PTD"));
                        billHeaderMap.put("PDT", jsonSubObj.get("PDT"));
                        billHeaderMap.put("PDP", jsonSubObj.get("PDP"));
                        billHeaderMap.put("LDP", jsonSubObj.get("LDP"));
                        billHeaderMap.put("DAB", jsonSubObj.get("DAB"));
                        billHeaderMap.put("DAD", jsonSubObj.get("DAD"));
                        billHeaderMap.put("EPA", jsonSubObj.get("EPA"));
                        billHeaderMap.put("ELA", jsonSubObj.get("ELA"));
                        billHeaderMap.put("ETA", jsonSubObj.get("ETA"));
                        billHeaderMap.put("ESPA", jsonSubObj.get("ESPA"));
                        billHeaderMap.put("ESLA", jsonSubObj.get("ESLA"));
                    }

                    // Each part row appends one value to every column list. The map is handed the
                    // same list objects again on each pass, so it always reflects all rows read so
                    // far. getString throws if a row lacks any of the fields.
                    for (int i = 0; i < jsonArray_partDetail.length(); i++) {
                        JSONObject jsonObject = jsonArray_partDetail.getJSONObject(i);
                        partSrlList.add(jsonObject.getString("SRL"));
                        partNameList.add(jsonObject.getString("PN"));
                        partDescList.add(jsonObject.getString("PD"));
                        partQtyList.add(jsonObject.getString("QTY"));
                        partRateList.add(jsonObject.getString("RATE"));
                        partIvList.add(jsonObject.getString("IV"));
                        partBtList.add(jsonObject.getString("BT"));
                        partBpList.add(jsonObject.getString("BP"));
                        partBbList.add(jsonObject.getString("BB"));
                        partDiList.add(jsonObject.getString("DI"));
                        partDidList.add(jsonObject.getString("DID"));
                        partDvList.add(jsonObject.getString("DV"));
                        partTcList.add(jsonObject.getString("TC"));
                        partPtcList.add(jsonObject.getString("PTC"));
                        partSnList.add(jsonObject.getString("SN"));
                        partsListMap.put("SRL",partSrlList);
                        partsListMap.put("PN",partNameList);
                        partsListMap.put("PD",partDescList);
                        partsListMap.put("QTY",partQtyList);
                        partsListMap.put("RATE",partRateList);
                        partsListMap.put("IV",partIvList);
                        partsListMap.put("BT",partBtList);
                        partsListMap.put("BP",partBpList);
                        partsListMap.put("BB",partBbList);
                        partsListMap.put("DI",partDiList);
                        partsListMap.put("DID",partDidList);
                        partsListMap.put("DV",partDvList);
                        partsListMap.put("TC",partTcList);
                        partsListMap.put("PTC",partPtcList);
                        partsListMap.put("SN",partSnList);

                        // A row with SRL 1, PN A, BT B and SN S appends "1$,A$,B$,S$;". A second
                        // row appends its own record after the first.
                        insPartStr = insPartStr+partSrlList.get(i)+"$,"+partNameList.get(i)+"$,"+partBtList.get(i)+"$,"+partSnList.get(i)+"$;";
                        // Called once per row with the map as filled so far. After the last row,
                        // the map holds every part.
                        HashUtil_JobCardBilling.setScreenMainHashPRFBilling(partsListMap);
                        if (jsonArray_partDetail.length()>0){
                            // Each part adds a blank spacer row followed by a data row. Field
                            // values are placed directly into the cells.
                            partsHtml = partsHtml + "<tr id=\"p2\" style=\"border-bottom:0px\"><td style=\"width:100%\" colspan=\"8\"><b></b></td></tr>" +
                                    "<tr id=\"p3\" style=\"border-top:0px\"><td style=\"width:5%\">"+jsonObject.getString("SRL")+"</td><td style=\"width:10%\" " +
                                    "align=\"center\">"+jsonObject.getString("PN")+"</td> " +
                                    "<td style=\"width:25%\" align=\"center\">"+jsonObject.getString("PD")+"</td>" +
                                    "<td style=\"width:25%\" align=\"center\">"+jsonObject.getString("QTY")+"</td>" +
                                    "<td>"+jsonObject.getString("RATE")+"</td><td></td>" +
                                    "<td style=\"width:10%\"></td></tr>";
                        }

                    }

                    // Labour rows follow the same pattern as parts, with L-prefixed field names
                    // and their own column lists.
                    for (int i = 0; i < jsonArray_labourDetail.length(); i++) {
                        JSONObject jsonObject = jsonArray_labourDetail.getJSONObject(i);
                        labourSnList.add(jsonObject.getString("LSN"));
                        labourCodeList.add(jsonObject.getString("LCD"));
                        labourDescList.add(jsonObject.getString("LDSC"));
                        labourHoursList.add(jsonObject.getString("LFHRS"));
                        labourAuxList.add(jsonObject.getString("LCP"));
                        labourNpList.add(jsonObject.getString("LNP"));
                        labourAmtList.add(jsonObject.getString("LAMT"));
                        labourBtList.add(jsonObject.getString("LBT"));
                        labourBpList.add(jsonObject.getString("LBP"));
                        labourBbList.add(jsonObject.getString("LBB"));
                        labourDiList.add(jsonObject.getString("LDI"));
                        labourDidList.add(jsonObject.getString("LDID"));
                        labourDvList.add(jsonObject.getString("LDV"));
                        labourTcList.add(jsonObject.getString("LTC"));
                        labourSetNoList.add(jsonObject.getString("LSETNO"));
                        labourListMap.put("LSN",labourSnList);
                        labourListMap.put("LCD",labourCodeList);
                        labourListMap.put("LDSC",labourDescList);
                        labourListMap.put("LFHRS",labourHoursList);
                        labourListMap.put("LCP",labourAuxList);
                        labourListMap.put("LNP",labourNpList);
                        labourListMap.put("LAMT",labourAmtList);
                        labourListMap.put("LBT",labourBtList);
                        labourListMap.put("LBP",labourBpList);
                        labourListMap.put("LBB",labourBbList);
                        labourListMap.put("LDI",labourDiList);
                        labourListMap.put("LDID",labourDidList);
                        labourListMap.put("LDV",labourDvList);
                        labourListMap.put("LTC",labourTcList);
                        labourListMap.put("LSETNO",labourSetNoList);

                        // A row with LSN 1, LCD C, LBT B and LSETNO 2 appends "1$,C$,B$,2$;".
                        insLabourStr = insLabourStr+labourSnList.get(i)+"$,"+labourCodeList.get(i)+"$,"+labourBtList.get(i)+"$,"+labourSetNoList.get(i)+"$;";

                        HashUtil_JobCardBilling.setScreenMainHashLRFBilling(labourListMap);
                        if (jsonArray_labourDetail.length()>0){
                            // Each labour row adds a spacer row and a data row. The amount sits in
                            // the last cell, and the middle cells are left empty.
                            labourHtml = labourHtml + "<tr id=\"p2\" style=\"border-bottom:0px\">" +
                                    "<td style=\"width:100%\" colspan=\"8\"><b></b></td></tr>" +
                                    "<tr id=\"p3\" style=\"border-top:0px\"><td style=\"width:5%\">"+jsonObject.getString("LSN")+"</td>" +
                                    "<td style=\"width:10%\" align=\"left\">"+jsonObject.getString("LCD")+"</td> " +
                                    "<td style=\"width:25%\" align=\"left\">"+jsonObject.getString("LDSC")+"</td>" +
                                    "<td></td><td></td><td></td><td></td>" +
                                    "<td style=\"width:10%\">"+jsonObject.getString("LAMT")+"</td></tr>";
                        }

                    }


                }

                // Stored for any status "0" response, even when requestType is not Bill_Type, in
                // which case the strings keep what they held before.
                insuranceMap.put("ins_part_str",insPartStr);
                insuranceMap.put("ins_labour_str",insLabourStr);
                HashUtil_JobCardBilling.setScreenMainHashInsBilling(insuranceMap);

            } else if (status.equalsIgnoreCase("1")) {
                responseMessage = jObject.getString("M");

                if (!responseMessage.isEmpty()) {
                    mainHandler.sendEmptyMessage(2);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // JCDT is missing after an error status or a failed parse. get then returns null,
            // toString throws, and the close date stays blank.
            jobCardCloseDateView.setText(billHeaderMap.get("JCDT").toString());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The sale type request starts regardless of how the bill parse went, so the spinners
        // still load when bill details fail. Setting requestType before the request is what lets
        // handleSpinnerData take the Sale_Type branch.
        requestType = "Sale_Type";
        requestUrl = "func=GetSaleTypeJB&UserID=" + userId + "&parent_grp=" + parentGroup + "&dealer_map_cd=" + dealerMapCode
                + "&loc_cd=" + locationCode + "&comp_fa=" + compFa;

        new JobCardBillingAsyncTask(this, requestUrl, 0).execute();

    }

    // 1: request cash/credit list, 2: show alert, 3: show spinners
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {

        // The no-argument Handler binds to the looper of the thread that constructs it. Activities
        // are created on the main thread, so every case here runs there, whichever thread sent the
        // message. Overriding dispatchMessage runs this switch for every message, and message
        // numbers with no case are ignored.
        @Override

        public void dispatchMessage(Message msg) {
            Log.i(logTag, "mainHandler msg= " + msg.what);
            switch (msg.what) {

                case 2:
                    showAlertOk(responseMessage);
                    break;

                case 1:
                    // requestType must change before the request starts so that the response
                    // matches the Cash_Credit branch of handleSpinnerData.
                    requestType = "Cash_Credit";
                    requestUrl = "func=GetCashcreditJB&UserID=" + userId + "&parent_grp=" + parentGroup + "&dealer_map_cd=" + dealerMapCode
                            + "&loc_cd=" + locationCode + "&comp_fa=" + compFa;
                    Log.i(logTag, requestUrl);
                    new JobCardBillingAsyncTask(JobCardBillingActivity.this, requestUrl, 0).execute();
                    break;

                case 3:
                    // Both spinners are built from lists that are already complete. Attaching each
                    // adapter triggers the placeholder callback that restores the stored bill
                    // value.
                    showSaleTypeSpinner();
                    showCashCreditSpinner();
                    break;

            }
        }
    };
    /**
     * Has the View-parameter signature an XML onClick attribute requires. It hands the activity to
     * the shared home routine.
     */
    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        Constants.onHomePressClearAllActivity(this);
    }

    /**
     * Tags "1", "2" and "3" select the vehicle, customer and other details tabs, and any other tag
     * selects the final amount tab. The chosen tab gets the highlight text and background colours,
     * and the other three get the default pair. Tag "2", for example, highlights the customer tab
     * and resets the vehicle, other and final amount tabs.
     */
    public void setBackGround(String tagValue){
        switch (tagValue){
            case "1":
                vehDetailsTab.setTextColor(Color.parseColor("#CC0000"));
                vehDetailsTab.setBackgroundColor(Color.parseColor("#ffffff"));
                customerDetailsTab.setTextColor(Color.parseColor("#111111"));
                customerDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                otherDetailsTab.setTextColor(Color.parseColor("#111111"));
                otherDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                finalAmtTab.setTextColor(Color.parseColor("#111111"));
                finalAmtTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                break;
            case "2":
                customerDetailsTab.setTextColor(Color.parseColor("#CC0000"));
                customerDetailsTab.setBackgroundColor(Color.parseColor("#ffffff"));
                vehDetailsTab.setTextColor(Color.parseColor("#111111"));
                vehDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                otherDetailsTab.setTextColor(Color.parseColor("#111111"));
                otherDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                finalAmtTab.setTextColor(Color.parseColor("#111111"));
                finalAmtTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                break;
            case "3":
                otherDetailsTab.setTextColor(Color.parseColor("#CC0000"));
                otherDetailsTab.setBackgroundColor(Color.parseColor("#ffffff"));
                vehDetailsTab.setTextColor(Color.parseColor("#111111"));
                vehDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                customerDetailsTab.setTextColor(Color.parseColor("#111111"));
                customerDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                finalAmtTab.setTextColor(Color.parseColor("#111111"));
                finalAmtTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                break;
            default:
                finalAmtTab.setTextColor(Color.parseColor("#CC0000"));
                finalAmtTab.setBackgroundColor(Color.parseColor("#ffffff"));
                vehDetailsTab.setTextColor(Color.parseColor("#111111"));
                vehDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                customerDetailsTab.setTextColor(Color.parseColor("#111111"));
                customerDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                otherDetailsTab.setTextColor(Color.parseColor("#111111"));
                otherDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                break;
        }
    }
}
