/*
 * Manages a table of labour lines, with one row per labour entry, plus an add-labour dialog and a
 * delete button. Row data lives in many parallel static string lists that share a row index. They
 * are seeded from HashUtil_JobCardClose.screenmainHashUpdateLRF and written back by saveFilledData
 * into JobCardCloseActivity.labourDataMap, together with a delimited labourIns string. Every
 * server call is a JobCardCloseAsynctask given a url query string, and checkerLabourBilling is set
 * before each one. success(json) uses that checker to decide how to parse the reply and which code
 * to send to labourBillingHandler. The handler runs the start-up lookups in order (billable types,
 * discount indicators, technicians, then the table), and it drives the dialog's spinners and each
 * row's billable validation and split ratio steps.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardCloseActivity;
import in.mtab.android.marutisuzuki.adapters.LabourSelectAdapter;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;
import in.mtab.android.marutisuzuki.utils.JobCardCloseAsynctask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Fragment whose view holds the labour table. The add dialog is built once in onCreateView and
 * reused, and it is shown only once the vehicle system list has arrived and handler case 1 has
 * filled its first spinner.
 */
public class LabourBillingDetailsCloseFragment extends Fragment {

    /**
     * These are static so the static deleteLabourselectedpartlist can reach them.
     * labourListAdaValue holds the "code-desc" labels picked in the add dialog, backs lvLabour,
     * and is the list checked for duplicates when a labour is picked.
     */
    public static ArrayList<String> labourListAdaValue;
    public static ArrayList<String> labourDesListAdaValue;
    public static ArrayList<String> labourCodeListAdaValue;
    public static ArrayList<String> labourVehSysListAdaValue;
    public static ArrayList<String> labourVehSubSysListAdaValue;
    public static ArrayList<String> labourFrmHrsListAdaValue;
    public static ArrayList<String> labourFixedAmtListAdaValue;
    /**
     * Per-row lists: index i in each describes table row i. onCreateView replaces most of these
     * initial lists with the saved ones, the add dialog appends one entry to each, and the delete
     * button removes index x from each. showTable loops over labourCodeListAdaValue's size and
     * reads index i from the others, so each must be at least that long.
     */
    public static ArrayList<String> srNoAl = new ArrayList<>();
    public static ArrayList<String> labourCodeAl = new ArrayList<>();
    public static ArrayList<String> labourDescAl = new ArrayList<>();
    public static ArrayList<String> modYNAl = new ArrayList<>();
    public static ArrayList<String> flatAmtAl = new ArrayList<>();
    public static ArrayList<String> labourAmtAl = new ArrayList<>();
    public static ArrayList<String> frmHrsAl = new ArrayList<>();
    public static ArrayList<String> billableTypeAl = new ArrayList<>();
    public static ArrayList<String> billTypeDescAl = new ArrayList<>();
    public static ArrayList<String> discIndAl = new ArrayList<>();
    public static ArrayList<String> discIndDescAl = new ArrayList<>();
    public static ArrayList<String> discValueAl = new ArrayList<>();
    public static ArrayList<String> splitRatioAl = new ArrayList<>();
    public static ArrayList<String> splitDescAl = new ArrayList<>();
    public static ArrayList<String> custPerAl = new ArrayList<>();
    public static ArrayList<String> insPerAl = new ArrayList<>();
    public static ArrayList<String> dlrPerAl = new ArrayList<>();
    public static ArrayList<String> oemPerAl = new ArrayList<>();
    public static ArrayList<String> technicianAl = new ArrayList<>();
    public static ArrayList<String> techDescAl = new ArrayList<>();
    public static ArrayList<String> technician2Al = new ArrayList<>();
    public static ArrayList<String> tech2DescAl = new ArrayList<>();
    public static ArrayList<String> subletYNAl = new ArrayList<>();
    public static ArrayList<String> subletAmtAl = new ArrayList<>();
    public static ArrayList<String> subContCdAl = new ArrayList<>();
    public static ArrayList<String> subContDescAl = new ArrayList<>();
    /**
     * Static list view in the add dialog; it is given a fresh LabourSelectAdapter whenever
     * labourListAdaValue changes.
     */
    public static ListView lvLabour;
    /**
     * checkerLabourBilling names the request in flight, and success() branches on it, so it must
     * be set before each task is started.
     */
    String checkerLabourBilling = "", probCodeSelected;
    TableLayout labourTableLayout, tableLayoutHeader;
    Button btnDelete, btnOKLabourBilling;
    /**
     * job is the shared task that a billable validation runs while it is still PENDING; the
     * billable listener in showTable explains when a fresh task is used instead.
     */
    JobCardCloseAsynctask job, jobFinish;
    /**
     * These labels sit outside the table and show details of the row being edited. cust, ins, dlr
     * and oem are pointed by showSplitRatio at the percent cells of one row.
     */
    TextView tvLabourBillingAdd, tvSplitDesc, tvLabourDesc, tvTechDesc, tvSubContractor,cust,ins,dlr,oem;
    /**
     * url is overwritten before every request. vehSystemKey keeps the chosen vehicle system code
     * so the sub-system step can send it with the labour query. split set to "success" is what
     * lets handler case 7 request split ratios.
     */
    String url = "", userid = "", alertMsg = "", vehSystemKey = "",
            modelCode = "", split = "";
    String dealer = "", regNo = "";
    /**
     * These come from shared preferences and are sent URL-encoded with the billable, validation
     * and split ratio queries. billCode and billableTag hold the code and row index of the last
     * billable choice, and they are read by the split ratio query, showSplitRatio and
     * unSuccessfullBillableType.
     */
    String dealerMapCode, locationCode, billCode, comp_faCode, parentGroup, groupCode, billableTag;
    /**
     * Lookup lists for the add dialog. Each is rebuilt from a reply with a placeholder at index 0,
     * so a spinner position maps straight to the same index in its key, value and label lists.
     */
    ArrayList<String> vehSysKey, vehSysList, vehSysVal, vehSubSysKey,
            labourCodeList, labourDescList, rowLabourCount, vehSystemDesList,
            vehSubSysList, vehSubSysVal, vehSubSystemDesList, fromHoursList,
            labourList, fixedAmountList, splitcode, splitdesc;
    /**
     * A single-item list holding an empty string, used as each split ratio spinner's adapter until
     * showSplitRatio supplies real codes.
     */
    ArrayList<String> blankAL = new ArrayList<>();
    ArrayList<String> modelList;
    Spinner spnrVehSys, spnrVehSubSys, spnrLabourSearch;
    Dialog dialog;
    int labourSpinnerPos = 0;
    /**
     * Billable lookup kept in parallel with a placeholder at index 0: billableCode holds the
     * codes, billableDesc the texts and billableList the shown labels. A reply pair with code X
     * and text Y puts "X-Y" into billableList at the same index as X in billableCode.
     */
    ArrayList<String> billableCode = new ArrayList<>();
    ArrayList<String> billableDesc = new ArrayList<>();
    ArrayList<String> billableList = new ArrayList<>();
    /**
     * Discount indicator lookup in the same layout: codes, texts, and "code-desc" labels in
     * percentList, with "Select %" at index 0.
     */
    ArrayList<String> percentList = new ArrayList<>();
    ArrayList<String> percentCode = new ArrayList<>();
    ArrayList<String> percentDesc = new ArrayList<>();
    /**
     * technicianKeyList backs both technician spinners, and technicianList holds the matching
     * names index by index.
     */
    ArrayList<String> technicianList = new ArrayList<>();
    ArrayList<String> technicianKeyList = new ArrayList<>();
    /**
     * Split ratio lookup kept in parallel with a placeholder at index 0: each code, its
     * description, and the four percentages read from CUSTPR, INSPR, DLRPR and OEMPR.
     */
    ArrayList<String> splitCode = new ArrayList<>(), splitDesc = new ArrayList<>();
    ArrayList<String> splitCust = new ArrayList<>(), splitIns = new ArrayList<>(),
            splitDlr = new ArrayList<>(), splitOem = new ArrayList<>();
    /**
     * The application context, used to build every row view and adapter in this fragment.
     */
    Context context;

    /**
     * Builds the view, the add dialog and the working lists, loads the saved row data, starts the
     * first lookup request and wires the add, OK and delete buttons. The table is not drawn here;
     * it is drawn after the lookups chain through the handler to case 6.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The application context rather than the activity is kept, and all later views and
        // adapters are created with it.
        context = getActivity().getApplicationContext();

        final View v = inflater.inflate(
                R.layout.labour_billing_details_close_fragment, container,
                false);

        tableLayoutHeader = (TableLayout) v
                .findViewById(R.id.tableLayoutHeader);
        labourTableLayout = (TableLayout) v.findViewById(R.id.labourTableLayout);
        btnDelete = (Button) v.findViewById(R.id.btnDelete);
        tvLabourBillingAdd = (TextView) v.findViewById(R.id.tvLabourBillingAdd);
        vehSysKey = new ArrayList<>();
        vehSysList = new ArrayList<>();
        vehSysVal = new ArrayList<>();

        vehSubSysKey = new ArrayList<>();
        vehSubSysList = new ArrayList<>();
        vehSubSysVal = new ArrayList<>();

        labourCodeList = new ArrayList<>();
        labourDescList = new ArrayList<>();
        vehSystemDesList = new ArrayList<>();
        vehSubSystemDesList = new ArrayList<>();
        fromHoursList = new ArrayList<>();
        labourList = new ArrayList<>();
        fixedAmountList = new ArrayList<>();
        modelList = new ArrayList<>();

        // These static lists start empty for each new view. labourCodeListAdaValue and
        // labourFrmHrsListAdaValue are replaced again below with the saved lists.
        labourDesListAdaValue = new ArrayList<>();
        labourCodeListAdaValue = new ArrayList<>();
        labourVehSysListAdaValue = new ArrayList<>();
        labourVehSubSysListAdaValue = new ArrayList<>();
        labourFrmHrsListAdaValue = new ArrayList<>();
        labourFixedAmtListAdaValue = new ArrayList<>();
        labourListAdaValue = new ArrayList<>();

        rowLabourCount = new ArrayList<>();
        splitcode = new ArrayList<>();
        splitdesc = new ArrayList<>();

        // Gives the split ratio placeholder adapter its one empty item.
        blankAL.add("");

        modelCode = (String) HashUtil_JobCardClose.screenMainHash.get("modelCode");

        // The add dialog is sized from the display as width/1.8 by height/1.2. A 1280x800 display
        // gives 711.1 by 666.7, which int truncation makes a 711x666 pixel window.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        float width = size.x;
        float height = size.y;

        // The dialog is created once per view and reused for every add, so its spinners keep their
        // last lists until new replies replace them.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_labour_billing_details_close_fragment);
        dialog.getWindow().setLayout((int) (width / 1.8),
                (int) (height / 1.2));
        dialog.setTitle("ADD LABOUR");

        // These widgets are looked up on the dialog, not on the fragment view, because they belong
        // to the dialog's own layout.
        spnrVehSys = (Spinner) dialog.findViewById(R.id.spVehSys);
        spnrVehSubSys = (Spinner) dialog.findViewById(R.id.spVehSubSys);
        spnrLabourSearch = (Spinner) dialog.findViewById(R.id.spLabourSearch);
        lvLabour = (ListView) dialog.findViewById(R.id.labourListView);
        btnOKLabourBilling = (Button) dialog.findViewById(R.id.btnOKLabourBilling);

        // User, dealer and registration default to "0" when absent; the codes read further down
        // default to an empty string.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("MarutiSuzuki", 0);
        userid = sharedPref.getString("user_id", "0");
        dealer = sharedPref.getString("dealer", "0");
        regNo = sharedPref.getString("regNo", "0");

        tvSplitDesc = (TextView) v.findViewById(R.id.tvSplitDesc);
        tvLabourDesc = (TextView) v.findViewById(R.id.tvLabourDesc);
        tvTechDesc = (TextView) v.findViewById(R.id.tvTechDesc);
        tvSubContractor = (TextView) v.findViewById(R.id.tvSubContractor);

        // job's status is checked by the billable listener to choose between running this task and
        // starting a new one.
        job = new JobCardCloseAsynctask(this, url, 7);
        jobFinish = new JobCardCloseAsynctask(this, url, 7);

        rowLabourCount.clear();

        groupCode = HashUtil_JobCardClose.screenMainHashUpdate.get("GC").toString();

        // Seeds the per-row lists from the saved labour data, keyed by short codes. The saved
        // labour codes and from-hours go into labourCodeListAdaValue and labourFrmHrsListAdaValue,
        // which showTable reads. If no labour data is stored these become null, and handler case 6
        // then skips showTable.
        srNoAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LSNLRF");
        labourCodeListAdaValue = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LCLRF");
        labourDescAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LDLRF");
        modYNAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("MYNLRF");
        flatAmtAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("FAMTLRF");
        labourAmtAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LAMTLRF");
        labourFrmHrsListAdaValue = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("FHRSLRF");
        billableTypeAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LBTLRF");
        billTypeDescAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LBTDLRF");
        discIndAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LDILRF");
        discIndDescAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LDIDLRF");
        discValueAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LDVLRF");
        splitRatioAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LSRLRF");
        splitDescAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LSDLRF");
        custPerAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LCPLRF");
        insPerAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LIPLRF");
        dlrPerAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LDPLRF");
        oemPerAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LOPLRF");
        technicianAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("TCHLRF");
        techDescAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("TCHDLRF");
        technician2Al = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("TCH2LRF");
        tech2DescAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("TCH2DLRF");
        subletYNAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("SYNLRF");
        subletAmtAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("SAMTLRF");
        subContCdAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("SCCLRF");
        subContDescAl = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("SCDLRF");

        dealerMapCode = sharedPref.getString("dealerMapCode", "");
        locationCode = sharedPref.getString("locationCode", "");
        comp_faCode = sharedPref.getString("CFA", "");
        parentGroup = sharedPref.getString("parentGroup", "");

        // First request of the start-up chain. Billable types come first, then success() sends 4
        // (discount indicators), which leads to 5 (technicians) and then 6 (draw table), so the
        // row spinners have their lists before showTable fills them.
        checkerLabourBilling = "billable";
        url = "func=GetBillableType&UserID=" + URLEncoder.encode(userid) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd="
                + URLEncoder.encode(locationCode) + "&comp_fa=" + URLEncoder.encode(comp_faCode);
        Log.v("billable", url);
        new JobCardCloseAsynctask(this, url, 7).execute();

        // Add opens the dialog indirectly: it requests vehicle systems, and handler case 1 fills
        // the system spinner and shows the dialog once the reply has been parsed.
        tvLabourBillingAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkerLabourBilling = "vehSystem";
                url = "func=GetVehicleSystemDetail&userid=" + userid;
                Log.i("vehSystem", url);
                new JobCardCloseAsynctask(LabourBillingDetailsCloseFragment.this, url, 7)
                        .execute();
            }
        });

        // OK closes the dialog, rebuilds the whole table from the per-row lists so labours
        // appended in the dialog appear as rows, then saves the table back. The table is cleared
        // first because showTable appends after existing children. Any exception from either step
        // is dropped.
        btnOKLabourBilling.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                labourTableLayout.removeAllViews();

                try {
                    showTable();
                    saveFilledData();
                } catch (Exception e) {

                }
            }
        });

        // Walks the rows and, for each ticked checkbox, removes the row and index x from every
        // per-row list, so table row x and list index x still refer to the same labour. With rows
        // A, B, C and both A and B ticked, A goes at x=0, B moves to 0 and is removed on the
        // re-check, and C is left at 0.
        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                TableRow row = new TableRow(context);

                Log.i("total child ", " =" + labourTableLayout.getChildCount());
                outer:
                for (int x = 0; x < labourTableLayout.getChildCount(); x++) {

                    row = (TableRow) labourTableLayout.getChildAt(x);
                    CheckBox checkBox = new CheckBox(context);
                    // Child 0 of each row is the checkbox that showTable adds first.
                    checkBox = (CheckBox) row.getChildAt(0);

                    if (checkBox.isChecked()) {
                        labourTableLayout.removeView(row);

                        srNoAl.remove(x);
                        labourCodeListAdaValue.remove(x);
                        labourDescAl.remove(x);
                        modYNAl.remove(x);
                        flatAmtAl.remove(x);
                        labourAmtAl.remove(x);
                        billableTypeAl.remove(x);
                        billTypeDescAl.remove(x);
                        discIndAl.remove(x);
                        discIndDescAl.remove(x);
                        discValueAl.remove(x);
                        splitRatioAl.remove(x);
                        splitDescAl.remove(x);
                        custPerAl.remove(x);
                        insPerAl.remove(x);
                        dlrPerAl.remove(x);
                        oemPerAl.remove(x);
                        technicianAl.remove(x);
                        techDescAl.remove(x);
                        technician2Al.remove(x);
                        tech2DescAl.remove(x);
                        subletYNAl.remove(x);
                        subletAmtAl.remove(x);
                        subContCdAl.remove(x);
                        subContDescAl.remove(x);
                        labourFrmHrsListAdaValue.remove(x);

                        // the next row has moved into this index, so check it again
                        x--;
                        continue outer;
                    }
                }
            }
        });

        return v;
    }

    /**
     * Writes the current table back through saveFilledData before super.onDestroy, while the row
     * views still exist to be read.
     */
    @Override
    public void onDestroy() {

        String groupCode = HashUtil_JobCardClose.screenMainHashUpdate.get(
                "GC").toString();
        saveFilledData();
        super.onDestroy();

    }

    /**
     * Removes one picked labour label from the dialog list and rebuilds the list's adapter with
     * the given context. Only labourListAdaValue changes here.
     */
    public static void deleteLabourselectedpartlist(int position, Context context) {
        labourListAdaValue.remove(position);
        LabourSelectAdapter adapter = new LabourSelectAdapter(context,
                labourListAdaValue);
        lvLabour.setAdapter(adapter);
    }

    /**
     * Reads every table row back into fresh lists, stores them in
     * JobCardCloseActivity.labourDataMap under the same keys onCreateView loaded from, and builds
     * labourIns for mainHashInsCloseUpdate. Cells are found by fixed child index in the order
     * showTable adds them, with data at even indices and 2px separators at odd ones. An exception
     * anywhere skips every put that follows the loop.
     */
    protected void saveFilledData() {

        TableRow row = new TableRow(context);

        ArrayList<String> srNo = new ArrayList<>();
        ArrayList<String> labourCode = new ArrayList<>();
        ArrayList<String> modYN = new ArrayList<>();
        ArrayList<String> flatAMT = new ArrayList<>();
        ArrayList<String> splitRatio = new ArrayList<>();
        ArrayList<String> splitDesc = new ArrayList<>();
        ArrayList<String> billableType = new ArrayList<>();
        ArrayList<String> discInd = new ArrayList<>();
        ArrayList<String> discVal = new ArrayList<>();
        ArrayList<String> custPer = new ArrayList<>();
        ArrayList<String> insPer = new ArrayList<>();
        ArrayList<String> dlrPer = new ArrayList<>();
        ArrayList<String> oemPer = new ArrayList<>();
        ArrayList<String> labourAmt = new ArrayList<>();
        ArrayList<String> techDetail = new ArrayList<>();
        ArrayList<String> techDetail2 = new ArrayList<>();
        ArrayList<String> subletAmt = new ArrayList<>();
        ArrayList<String> subletYN = new ArrayList<>();

        TextView tvSrNo = new TextView(context);
        TextView tvlabourCode = new TextView(context);
        TextView tvmodYN = new TextView(context);
        TextView tvflatAMT = new TextView(context);
        Spinner spBillableType = new Spinner(context);
        Spinner spDiscInd = new Spinner(context);
        TextView tvDiscVal = new TextView(context);
        Spinner spSplitRatio = new Spinner(context);
        TextView tvCustPer = new TextView(context);
        TextView tvInsPer = new TextView(context);
        TextView tvDlrPer = new TextView(context);
        TextView tvOemPer = new TextView(context);
        EditText edLabourAMT = new EditText(context);
        TextView tvFrmHrs = new TextView(context);
        Spinner spTechnicalDetail = new Spinner(context);
        Spinner spTechnicalDetail2 = new Spinner(context);
        TextView tvSubletAMT = new TextView(context);
        TextView tvSubletYM = new TextView(context);

        int totalChild = labourTableLayout.getChildCount();

        // labourIns gets one segment per row, made of 16 fields separated by "$," and closed by
        // "$;". A row with labour code L1, description D1 and amount 500 therefore begins
        // "L1$,D1$,500$,".
        String labourIns = "";

        try {

            for (int x = 0; x < labourTableLayout.getChildCount(); x++) {

                row = (TableRow) labourTableLayout.getChildAt(x);

                // Column indices follow showTable: 4 labour code, 6 modify flag, 8 flat amount, 10
                // billable, 12 discount indicator, 14 discount value, 16 split ratio, 18 to 24 the
                // four percentages, 26 labour amount, 28 from-hours, 30 and 32 technicians, 34
                // sublet flag, 36 sublet amount.
                tvSrNo = (TextView) row.getChildAt(0);
                tvlabourCode = (TextView) row.getChildAt(4);
                tvmodYN = (TextView) row.getChildAt(6);
                tvflatAMT = (TextView) row.getChildAt(8);
                spBillableType = (Spinner) row.getChildAt(10);
                spDiscInd = (Spinner) row.getChildAt(12);
                tvDiscVal = (TextView) row.getChildAt(14);
                spSplitRatio = (Spinner) row.getChildAt(16);
                tvCustPer = (TextView) row.getChildAt(18);
                tvInsPer = (TextView) row.getChildAt(20);
                tvDlrPer = (TextView) row.getChildAt(22);
                tvOemPer = (TextView) row.getChildAt(24);
                edLabourAMT = (EditText) row.getChildAt(26);
                tvFrmHrs = (TextView) row.getChildAt(28);
                spTechnicalDetail = (Spinner) row.getChildAt(30);
                spTechnicalDetail2 = (Spinner) row.getChildAt(32);
                tvSubletYM = (TextView) row.getChildAt(34);
                tvSubletAMT = (TextView) row.getChildAt(36);

                // These are reset for each row, so a row left on the billable or discount
                // placeholder adds empty strings to labourIns rather than the previous row's
                // values.
                String locCode = "", labourType = "";

                srNo.add(tvSrNo.getText().toString());
                labourCode.add(tvlabourCode.getText().toString());
                modYN.add(tvmodYN.getText().toString());
                flatAMT.add(tvflatAMT.getText().toString());

                // Position 0 is the placeholder. Otherwise the shown label, such as "X-Y", is
                // looked up in billableList, and the code at the same index in billableCode (X) is
                // stored instead of the label.
                if (spBillableType.getSelectedItemPosition() != 0) {
                    String billableDesc = spBillableType.getSelectedItem().toString();
                    locCode = billableCode.get(billableList.indexOf(billableDesc));
                    billableType.add(locCode);
                } else {
                    billableType.add("");
                }

                // The discount indicator is stored as the full shown label, which is the form
                // showTable's indexOf on percentList expects when it restores the choice.
                if (spDiscInd.getSelectedItemPosition() != 0) {
                    labourType = spDiscInd.getSelectedItem().toString();
                    discInd.add(labourType);
                } else {
                    discInd.add("");
                }

                discVal.add(tvDiscVal.getText().toString());
                // The split ratio is read even at position 0, where it yields the placeholder of
                // the spinner's current adapter: "" from blankAL, or "Select Code" after
                // showSplitRatio.
                splitRatio.add(spSplitRatio.getSelectedItem().toString());
                custPer.add(tvCustPer.getText().toString());
                insPer.add(tvInsPer.getText().toString());
                dlrPer.add(tvDlrPer.getText().toString());
                oemPer.add(tvOemPer.getText().toString());
                labourAmt.add(edLabourAMT.getText().toString());
                // The local splitDesc shadows the field and collects the from-hours cell, which is
                // saved under the from-hours key below.
                splitDesc.add(tvFrmHrs.getText().toString());

                // Technicians are stored as the chosen technicianKeyList entry, which matches how
                // showTable restores them with indexOf.
                if (spTechnicalDetail.getSelectedItemPosition() != 0) {
                    String technicalDetail = spTechnicalDetail.getSelectedItem().toString();
                    techDetail.add(technicalDetail);
                } else {
                    techDetail.add("");
                }

                if (spTechnicalDetail2.getSelectedItemPosition() != 0) {
                    String technicianDetail2 = spTechnicalDetail2.getSelectedItem().toString();
                    techDetail2.add(technicianDetail2);
                } else {
                    techDetail2.add("");
                }

                subletYN.add(tvSubletYM.getText().toString());
                subletAmt.add(tvSubletAMT.getText().toString());

                // x indexes both the local lists just appended to and the static labourDescAl, so
                // row x must still line up with labourDescAl index x.
                labourIns += (labourCode.get(x) + "$," + labourDescAl.get(x) + "$," +
                        edLabourAMT.getText().toString() + "$," + locCode + "$,"
                        + labourType + "$," + tvDiscVal.getText().toString() + "$,"
                        + spSplitRatio.getSelectedItem().toString() + "$," + techDetail.get(x)
                        + "$," + techDetail2.get(x) + "$," + tvSubletYM.getText().toString() + "$,"
                        + tvSubletAMT.getText().toString() + "$," + "" + "$,"
                        + tvCustPer.getText().toString() + "$," + tvInsPer.getText().toString() +
                        "$,"
                        + tvDlrPer.getText().toString() + "$,"
                        + tvOemPer.getText().toString()
                        + "$;");

            }

            JobCardCloseActivity.labourDataMap.put("LSNLRF", srNo);
            JobCardCloseActivity.labourDataMap.put("LCLRF", labourCode);
            // The description list is stored as the static list itself rather than as a list read
            // from the table.
            JobCardCloseActivity.labourDataMap.put("LDLRF", labourDescAl);
            JobCardCloseActivity.labourDataMap.put("MYNLRF", modYN);
            JobCardCloseActivity.labourDataMap.put("FAMTLRF", flatAMT);
            JobCardCloseActivity.labourDataMap.put("LAMTLRF", labourAmt);
            JobCardCloseActivity.labourDataMap.put("FHRSLRF", splitDesc);
            JobCardCloseActivity.labourDataMap.put("LBTLRF", billableType);
            JobCardCloseActivity.labourDataMap.put("LDILRF", discInd);
            JobCardCloseActivity.labourDataMap.put("LDVLRF", discVal);
            JobCardCloseActivity.labourDataMap.put("LSRLRF", splitRatio);
            JobCardCloseActivity.labourDataMap.put("LCPLRF", custPer);
            JobCardCloseActivity.labourDataMap.put("LIPLRF", insPer);
            JobCardCloseActivity.labourDataMap.put("LDPLRF", dlrPer);
            JobCardCloseActivity.labourDataMap.put("LOPLRF", oemPer);
            JobCardCloseActivity.labourDataMap.put("TCHLRF", techDetail);
            JobCardCloseActivity.labourDataMap.put("TCH2LRF", techDetail2);
            JobCardCloseActivity.labourDataMap.put("SYNLRF", subletYN);
            JobCardCloseActivity.labourDataMap.put("SAMTLRF", subletAmt);

            // The delimited row string is placed into the close data under "labourIns".
            HashUtil_JobCardClose.mainHashInsCloseUpdate.put("labourIns", labourIns);

        } catch (Exception e) {

        }
    }

    /**
     * Shows a one-button alert with the message; an empty message shows nothing. The log call uses
     * the message as its tag.
     */
    public void showAlertOk(String msg) {
        Log.i(msg, "showAlertOk");
        if (!msg.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setTitle("Alert");
            builder.setMessage(msg);
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Fills the labour spinner from labourList, with the placeholder first. Picking a labour that
     * is not yet in labourListAdaValue appends one entry to every per-row list: empty values,
     * modify flag "Y" so the amount is editable, and the code, description, systems, hours and
     * flat amount from the same position. Nothing is drawn until OK rebuilds the table.
     */
    protected void showLabourBillingDetails() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context,
                R.layout.spinner_item_select, labourList);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        spnrLabourSearch.setAdapter(adapter);
        spnrLabourSearch
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int position, long arg3) {

                        labourSpinnerPos = position;
                        // This runs on every selection, including position 0, before the
                        // placeholder check.
                        labourDesListAdaValue.add(labourDescList.get(position));

                        if (position != 0) {

                            try {
                                // Duplicates are judged by the "code-desc" label; a repeat pick
                                // only shows a toast.
                                if (!labourListAdaValue.contains(labourList.get(position))) {

                                    labourDesListAdaValue.add(labourDescList
                                            .get(position));
                                    srNoAl.add("");
                                    modYNAl.add("Y");
                                    labourAmtAl.add("");
                                    billableTypeAl.add("");
                                    billTypeDescAl.add("");
                                    discIndAl.add("");
                                    discIndDescAl.add("");
                                    discValueAl.add("");
                                    splitRatioAl.add("");
                                    splitDescAl.add("");
                                    custPerAl.add("");
                                    insPerAl.add("");
                                    dlrPerAl.add("");
                                    oemPerAl.add("");
                                    technicianAl.add("");
                                    techDescAl.add("");
                                    technician2Al.add("");
                                    tech2DescAl.add("");
                                    subletYNAl.add("");
                                    subletAmtAl.add("");
                                    subContCdAl.add("");
                                    subContDescAl.add("");

                                    labourCodeListAdaValue.add(labourCodeList
                                            .get(position));

                                    labourDescAl.add(labourDescList.get(position));

                                    labourVehSysListAdaValue.add(vehSystemDesList
                                            .get(position));

                                    labourVehSubSysListAdaValue
                                            .add(vehSubSystemDesList.get(position));

                                    labourFrmHrsListAdaValue.add(fromHoursList
                                            .get(position));

                                    // A blank fixed amount is stored as an empty string.
                                    if (!fixedAmountList.get(position).isEmpty()) {
                                        flatAmtAl.add(fixedAmountList.get(position));
                                    } else {
                                        flatAmtAl.add("");
                                    }

                                    int j = labourDescList.size();

                                    int i = labourList.size();
                                    // Adding the label and resetting the adapter makes the pick
                                    // appear in the dialog list.
                                    labourListAdaValue.add(labourList.get(position));
                                    LabourSelectAdapter adapter = new LabourSelectAdapter(
                                            context,
                                            labourListAdaValue);
                                    lvLabour.setAdapter(adapter);

                                } else {

                                    Toast.makeText(context,
                                            "Selected Labour Already Exists",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {

                            }

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
    }

    /**
     * Fills the sub-system spinner. Choosing a real entry requests the labour list for the model
     * code in screenMainHash, the system kept in vehSystemKey and this sub-system, with checker
     * "labourSelect" so the reply reaches case 3.
     */
    protected void showLabourBillingVehicleSubSystem() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context,
                R.layout.spinner_item_select, vehSubSysList);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        spnrVehSubSys.setAdapter(adapter);
        spnrVehSubSys
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int position, long arg3) {

                        if (position != 0) {

                            checkerLabourBilling = "labourSelect";

                            // The index works because vehSubSysKey and vehSubSysList share the
                            // placeholder at index 0.
                            String vehSubSystemKey = vehSubSysKey.get(position);

                            url = "func=GetNewLaborDetails&UserID=" +
                                    JobCardCloseActivity.userId +
                                    "&svar_cd="
                                    + HashUtil_JobCardClose.screenMainHash
                                    .get("modelCode")
                                    + "&veh_sys_cd="
                                    + vehSystemKey
                                    + "&veh_sub_sys_cd="
                                    + vehSubSystemKey;
                            Log.i("Labour Details", url);
                            new JobCardCloseAsynctask(
                                    LabourBillingDetailsCloseFragment.this, url, 7)
                                    .execute();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
    }

    /**
     * Fills the vehicle system spinner. Choosing a real entry stores its code in vehSystemKey and
     * requests that system's sub-systems, which reach case 2.
     */
    protected void showLabourBillingVehicleSystem() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context,
                R.layout.spinner_item_select, vehSysList);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        spnrVehSys.setAdapter(adapter);
        spnrVehSys.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (position != 0) {

                    checkerLabourBilling = "vehSubSystem";

                    // Kept in a field because the later labour query needs this system code.
                    vehSystemKey = vehSysKey.get(position);

                    url = "func=GetVehicleSubSystemDetail&userid=" + userid
                            + "&veh_sys_cd=" + vehSystemKey;

                    new JobCardCloseAsynctask(
                            LabourBillingDetailsCloseFragment.this, url, 7)
                            .execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Gives the split ratio codes to the split spinner of the row indexed by billableTag, and
     * points cust, ins, dlr and oem at that row's cells 18, 20, 22 and 24. Choosing a code copies
     * its description to tvSplitDesc and its four percentages into those cells; the placeholder
     * clears them. Because the four cells are fields, any split spinner's listener writes into the
     * row most recently handled here.
     */
    protected void showSplitRatio() {

        TableRow tableRow = new TableRow(context);

        cust = new TextView(context);
        // billableTag holds the row index taken from the billable spinner's tag, so that row must
        // still sit at that child index.
        tableRow = (TableRow) labourTableLayout
                .getChildAt(Integer.parseInt(billableTag));
        Spinner spSplitRatio = new Spinner(context);
        spSplitRatio = (Spinner) tableRow.getChildAt(16);
        cust = (TextView) tableRow.getChildAt(18);
        ins = new TextView(context);
        ins = (TextView) tableRow.getChildAt(20);
        dlr= new TextView(context);
        dlr = (TextView) tableRow.getChildAt(22);
        oem = new TextView(context);
        oem = (TextView) tableRow.getChildAt(24);

        spSplitRatio.setPrompt("");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context, R.layout.spinner_item, splitCode);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSplitRatio.setAdapter(adapter);
        spSplitRatio
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int position, long arg3) {
                        // The position maps straight into the split lists, whose index 0 is the
                        // placeholder.
                        if (position != 0) {
                            tvSplitDesc.setText(splitDesc.get(position));
                            cust.setText(splitCust.get(position));
                            ins.setText(splitIns.get(position));
                            dlr.setText(splitDlr.get(position));
                            oem.setText(splitOem.get(position));
                        } else {
                            tvSplitDesc.setText("");
                            cust.setText("");
                            ins.setText("");
                            dlr.setText("");
                            oem.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * Appends one TableRow per entry of labourCodeListAdaValue, fills its cells from index i of
     * the per-row lists, then gives the row's spinners their lookup lists and restores saved
     * choices. Rows go after any existing children; the OK button clears the table before calling
     * this. Any exception stops the loop with a short toast, and rows built before it stay in the
     * table.
     */
    protected void showTable() {


        try {

            Log.i("labour Code Size=", "" + labourCodeListAdaValue.size());

            int noOfrows = labourCodeListAdaValue.size();

            for (int i = 0; i < labourCodeListAdaValue.size(); i++) {

                TableRow tableRow = new TableRow(context);

                tableRow.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.MATCH_PARENT));

                tableRow.setBackgroundColor(Color.parseColor("#f0f0f0"));

                // A weight sum of 72 equals the cell weights: 1 (checkbox) + 1.4 (serial) + 7
                // (labour) + 2.6 (modify flag) = 12, plus fifteen cells at 4 = 60. The 2px
                // separators have fixed widths outside the weights.
                tableRow.setWeightSum(72);

                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.MATCH_PARENT);

                params.setMargins(0, 4, 0, 0);
                // Replaces the params set just above, adding a 4px top margin between rows.
                tableRow.setLayoutParams(params);

                CheckBox chkLabour = new CheckBox(context);
                chkLabour.setGravity(Gravity.CENTER_HORIZONTAL);
                chkLabour
                        .setLayoutParams(new TableRow.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1));

                View viewCheckBox = new View(context);
                viewCheckBox
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewCheckBox.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvSrNo = new TextView(context);
                // The serial shown is based on position (i + 1), not taken from srNoAl.
                tvSrNo.setText(String.valueOf(i + 1));
                tvSrNo.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvSrNo.setTextColor(Color.parseColor("#949494"));
                tvSrNo.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 1.4));

                View viewSrNo = new View(context);
                viewSrNo.setLayoutParams(new TableRow.LayoutParams(
                        2, ViewGroup.LayoutParams.MATCH_PARENT));
                viewSrNo.setBackgroundColor(Color.parseColor("#ffffff"));

                // Declared final so the posted billable listener can send this labour code in the
                // validation query.
                final TextView tvLabour = new TextView(context);
                tvLabour.setText(labourCodeListAdaValue.get(i));
                tvLabour.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvLabour.setTextColor(Color.parseColor("#949494"));
                tvLabour.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 7));

                View viewLabour = new View(context);
                viewLabour.setLayoutParams(new TableRow.LayoutParams(
                        2, ViewGroup.LayoutParams.MATCH_PARENT));
                viewLabour.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvModifyYN = new TextView(context);
                tvModifyYN.setText(modYNAl.get(i));
                tvModifyYN.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvModifyYN.setTextColor(Color.parseColor("#949494"));
                tvModifyYN
                        .setLayoutParams(new TableRow.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (float) 2.6));

                View viewModifyYN = new View(context);
                viewModifyYN
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewModifyYN.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvFlatAmntLabour = new TextView(context);
                tvFlatAmntLabour.setText(flatAmtAl.get(i));
                tvFlatAmntLabour.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvFlatAmntLabour.setTextColor(Color.parseColor("#949494"));
                tvFlatAmntLabour.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        (float) 4));

                View viewFlatAmntLabour = new View(context);
                viewFlatAmntLabour
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewFlatAmntLabour.setBackgroundColor(Color.parseColor("#ffffff"));

                // Declared final for use inside the posted listener. Its tag holds row index i,
                // which is read back as billableTag.
                final Spinner spBillableType = new Spinner(context);
                spBillableType.setGravity(Gravity.CENTER);
                spBillableType.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.spinner_selection));
                spBillableType
                        .setLayoutParams(new TableRow.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (float) 4));
                spBillableType.setTag(i);

                View viewBillableType = new View(context);
                viewBillableType
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewBillableType.setBackgroundColor(Color.parseColor("#ffffff"));

                Spinner spDiscInd = new Spinner(context);
                spDiscInd.setGravity(Gravity.CENTER);
                spDiscInd.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.spinner_selection));
                spDiscInd.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT,
                        (float) 4));

                View viewDiscInd = new View(context);
                viewDiscInd
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewDiscInd.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvDiscValue = new TextView(context);
                // The discount value cell always starts blank.
                tvDiscValue.setText("");
                tvDiscValue.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvDiscValue.setTextColor(Color.parseColor("#949494"));
                tvDiscValue
                        .setLayoutParams(new TableRow.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (float) 4));

                View viewDiscValue = new View(context);
                viewDiscValue
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewDiscValue.setBackgroundColor(Color.parseColor("#ffffff"));

                Spinner spSplitRatio = new Spinner(context);
                spSplitRatio.setGravity(Gravity.CENTER);

                spSplitRatio.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.spinner_selection));
                spSplitRatio.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT,
                        (float) 4));

                // The split spinner starts with the single blank item; showSplitRatio swaps in
                // real codes after a billable type is validated.
                ArrayAdapter<String> blankAdapter = new ArrayAdapter<String>(
                        context, R.layout.spinner_item, blankAL);
                blankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSplitRatio.setAdapter(blankAdapter);

                View viewSplitRatio = new View(context);
                viewSplitRatio
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewSplitRatio.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvCustPercent = new TextView(context);
                tvCustPercent.setText(custPerAl.get(i));
                tvCustPercent.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvCustPercent.setTextColor(Color.parseColor("#949494"));
                tvCustPercent
                        .setLayoutParams(new TableRow.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (float) 4));

                View viewCustPercent = new View(context);
                viewCustPercent
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewCustPercent.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvInsPercent = new TextView(context);
                tvInsPercent.setText(insPerAl.get(i));
                tvInsPercent.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvInsPercent.setTextColor(Color.parseColor("#949494"));
                tvInsPercent.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        (float) 4));

                View viewInsPercent = new View(context);
                viewInsPercent
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewInsPercent.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvDlrPercent = new TextView(context);
                tvDlrPercent.setText(dlrPerAl.get(i));
                tvDlrPercent.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvDlrPercent.setTextColor(Color.parseColor("#949494"));
                tvDlrPercent.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        (float) 4));

                View viewDlrPercent = new View(context);
                viewDlrPercent
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewDlrPercent.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvOemPercent = new TextView(context);
                tvOemPercent.setText(oemPerAl.get(i));
                tvOemPercent.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvOemPercent.setTextColor(Color.parseColor("#949494"));
                tvOemPercent.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        (float) 4));

                View viewOemPercent = new View(context);
                viewOemPercent
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewOemPercent.setBackgroundColor(Color.parseColor("#ffffff"));

                EditText edLabourAmnt = new EditText(context);
                edLabourAmnt.setText(labourAmtAl.get(i));
                edLabourAmnt.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                edLabourAmnt.setTextColor(Color.parseColor("#949494"));
                edLabourAmnt.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        (float) 4));
                edLabourAmnt.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.fill_value_new));
                // TYPE_CLASS_NUMBER with no flags accepts whole digits only.
                edLabourAmnt.setInputType(InputType.TYPE_CLASS_NUMBER);

                // Modify flag "Y" enables editing, and "N" disables it with a different
                // background. Any other value leaves the EditText in its default enabled state.
                if (modYNAl.get(i).equalsIgnoreCase("Y")) {
                    edLabourAmnt.setEnabled(true);
                }

                if (modYNAl.get(i).equalsIgnoreCase("N")) {
                    edLabourAmnt.setEnabled(false);
                    edLabourAmnt.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.fill_value_nw));
                }

                View viewLabourAmnt = new View(context);
                viewLabourAmnt
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewLabourAmnt.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvFrmHrs = new TextView(context);
                tvFrmHrs.setText(labourFrmHrsListAdaValue.get(i));
                tvFrmHrs.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvFrmHrs.setTextColor(Color.parseColor("#949494"));
                tvFrmHrs.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        (float) 4));

                View viewFrmHrs = new View(context);
                viewFrmHrs.setLayoutParams(new TableRow.LayoutParams(
                        2, ViewGroup.LayoutParams.MATCH_PARENT));
                viewFrmHrs.setBackgroundColor(Color.parseColor("#ffffff"));

                Spinner spTechnicalDetail = new Spinner(context);
                spTechnicalDetail.setGravity(Gravity.CENTER);
                spTechnicalDetail.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.spinner_selection));
                spTechnicalDetail.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT,
                        (float) 4));

                View viewTechnicalDetail = new View(context);
                viewTechnicalDetail
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewTechnicalDetail.setBackgroundColor(Color.parseColor("#ffffff"));

                Spinner spTechnicalDetail2 = new Spinner(context);
                spTechnicalDetail2.setGravity(Gravity.CENTER);
                spTechnicalDetail2
                        .setLayoutParams(new TableRow.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (float) 4));
                spTechnicalDetail2.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.spinner_selection));

                View viewTechnicalDetail2 = new View(context);
                viewTechnicalDetail2
                        .setLayoutParams(new TableRow.LayoutParams(
                                2,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                viewTechnicalDetail2.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvSubletYN = new TextView(context);
                tvSubletYN.setText(subletYNAl.get(i));
                tvSubletYN.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvSubletYN.setTextColor(Color.parseColor("#949494"));
                tvSubletYN.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        (float) 4));

                View viewSubletYN = new View(context);
                viewSubletYN.setLayoutParams(new TableRow.LayoutParams(
                        2, ViewGroup.LayoutParams.MATCH_PARENT));
                viewSubletYN.setBackgroundColor(Color.parseColor("#ffffff"));

                TextView tvSubletAmt = new TextView(context);
                tvSubletAmt.setText(subletAmtAl.get(i));
                tvSubletAmt.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                tvSubletAmt.setTextColor(Color.parseColor("#949494"));
                tvSubletAmt.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        (float) 4));

                // The order of children here defines the indices that saveFilledData,
                // showSplitRatio and unSuccessfullBillableType read: checkbox 0, labour code 4,
                // billable 10, split 16, percentages 18 to 24, amount 26, technicians 30 and 32,
                // sublet 34 and 36. Inserting or removing a cell shifts all of them.
                tableRow.addView(chkLabour);

                tableRow.addView(viewCheckBox);

                tableRow.addView(tvSrNo);

                tableRow.addView(viewSrNo);

                tableRow.addView(tvLabour);

                tableRow.addView(viewLabour);

                tableRow.addView(tvModifyYN);

                tableRow.addView(viewModifyYN);

                tableRow.addView(tvFlatAmntLabour);

                tableRow.addView(viewFlatAmntLabour);

                tableRow.addView(spBillableType);

                tableRow.addView(viewBillableType);

                tableRow.addView(spDiscInd);

                tableRow.addView(viewDiscInd);

                tableRow.addView(tvDiscValue);

                tableRow.addView(viewDiscValue);

                tableRow.addView(spSplitRatio);

                tableRow.addView(viewSplitRatio);

                tableRow.addView(tvCustPercent);

                tableRow.addView(viewCustPercent);

                tableRow.addView(tvInsPercent);

                tableRow.addView(viewInsPercent);

                tableRow.addView(tvDlrPercent);

                tableRow.addView(viewDlrPercent);

                tableRow.addView(tvOemPercent);

                tableRow.addView(viewOemPercent);

                tableRow.addView(edLabourAmnt);

                tableRow.addView(viewLabourAmnt);

                tableRow.addView(tvFrmHrs);

                tableRow.addView(viewFrmHrs);

                tableRow.addView(spTechnicalDetail);

                tableRow.addView(viewTechnicalDetail);

                tableRow.addView(spTechnicalDetail2);

                tableRow.addView(viewTechnicalDetail2);

                tableRow.addView(tvSubletYN);

                tableRow.addView(viewSubletYN);

                tableRow.addView(tvSubletAmt);

                // The row is appended at the current end, so with a table cleared beforehand, row
                // i lands at child i, which billableTag lookups rely on.
                int count = labourTableLayout.getChildCount();
                labourTableLayout
                        .addView(tableRow, count);

                // the listener is attached after layout so the initial selection does not trigger validation
                spBillableType.post(new Runnable() {
                    public void run() {
                        spBillableType
                                .setOnItemSelectedListener(new OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(
                                            AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {

                                        // A real billable choice records its code and row, shows
                                        // that row's description and sub-contractor, then asks the
                                        // server to validate the code for this job card number and
                                        // labour. The checker is set first so the reply is read as
                                        // a validation.
                                        if (position != 0) {
                                            checkerLabourBilling = "ValidateBillable";

                                            // billableCode shares billableList's indices, so the
                                            // spinner position picks the code directly.
                                            billCode = billableCode.get(position);

                                            billableTag = spBillableType.getTag().toString();


                                            // The row index also picks the description and
                                            // sub-contractor from the per-row lists for the labels
                                            // above the table.
                                            tvLabourDesc.setText(labourDescAl.get(Integer.parseInt(billableTag)));

                                            tvSubContractor.setText(subContDescAl.get(Integer.parseInt(billableTag)));

                                            url = "func=ValidateBillTypeLabourJC&UserID="
                                                    + URLEncoder.encode(userid)
                                                    + "&parent_grp="
                                                    + URLEncoder.encode(parentGroup)
                                                    + "&dealer_map_cd="
                                                    + URLEncoder.encode(dealerMapCode)
                                                    + "&loc_cd="
                                                    + URLEncoder.encode(locationCode)
                                                    + "&comp_fa=" + URLEncoder.encode(comp_faCode) +
                                                    "&jcno=" + URLEncoder.encode(JobCardCloseActivity.jobCardNo)
                                                    + "&labor_cd=" + URLEncoder.encode(tvLabour.getText().toString())
                                                    + "&bill_type_cd=" + URLEncoder.encode(billCode);

                                            // The task's status decides what is sent. When
                                            // PENDING, the shared job runs; execute moves it to
                                            // RUNNING, so the FINISHED check below does not also
                                            // fire, and split is left as it is. When FINISHED,
                                            // split becomes "success" so case 7 goes on to fetch
                                            // split ratios, and a new task is started because a
                                            // finished AsyncTask cannot run again. When RUNNING,
                                            // nothing is sent.
                                            if (job.getStatus() == AsyncTask.Status.PENDING) {

                                                Log.i("Validate Labour billable pending", url);
                                                job.execute();

                                            }

                                            if (job.getStatus() == AsyncTask.Status.FINISHED) {

                                                split = "success";
                                                Log.i("Validate Labour billable finish", url);
                                                new JobCardCloseAsynctask(
                                                        LabourBillingDetailsCloseFragment.this, url, 7)
                                                        .execute();
                                            }


                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(
                                            AdapterView<?> arg0) {

                                    }
                                });

                    }
                });

                // Either technician choice shows "key-name", taken from the two parallel
                // technician lists, in the shared tvTechDesc label.
                spTechnicalDetail
                        .setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0,
                                                       View arg1, int position, long arg3) {

                                if (position != 0) {
                                    tvTechDesc.setText(technicianKeyList.get(position)+"-"+technicianList.get(position));
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });

                spTechnicalDetail2
                        .setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0,
                                                       View arg1, int position, long arg3) {

                                if (position != 0) {
                                    tvTechDesc.setText(technicianKeyList.get(position)+"-"+technicianList.get(position));
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });

                // Each spinner gets its lookup list. billableList and technicianKeyList already
                // hold their placeholders at index 0 from the start-up lookups.
                spBillableType.setPrompt("");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        context, R.layout.spinner_item, billableList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spBillableType.setAdapter(adapter);

                spDiscInd.setPrompt("");
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                        context, R.layout.spinner_item, percentList);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spDiscInd.setAdapter(adapter1);

                spTechnicalDetail.setPrompt("TECHNICAL DETAIL");
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                        context, R.layout.spinner_item, technicianKeyList);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spTechnicalDetail.setAdapter(adapter2);

                spTechnicalDetail2.setPrompt("TECHNICAL DETAIL");
                ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(
                        context, R.layout.spinner_item, technicianKeyList);
                adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spTechnicalDetail2.setAdapter(adapter2);

                // Restores saved choices. billableTypeAl holds codes, and a code's index in
                // billableCode is also its spinner position because billableList has the same
                // order.
                if (!"".equals(billableTypeAl.get(i))) {
                    spBillableType
                            .setSelection(billableCode
                                    .indexOf(billableTypeAl.get(i)));
                }

                // Saved discount indicators are full labels matched in percentList; an empty one
                // selects the placeholder.
                if (!"".equals(discIndAl.get(i))) {
                    spDiscInd.setSelection(percentList.indexOf(discIndAl
                            .get(i)));
                } else {
                    spDiscInd.setSelection(0);
                }

                // A non-empty technicianAl is read at index i and matched in technicianKeyList; an
                // empty one leaves the placeholder.
                if (technicianAl.size() > 0) {
                    spTechnicalDetail.setSelection(technicianKeyList
                            .indexOf(technicianAl.get(i)));
                } else {
                    spTechnicalDetail.setSelection(0);
                }

                if (technician2Al.size() > 0) {
                    spTechnicalDetail2.setSelection(technicianKeyList.indexOf(technician2Al.get(i)));
                }else {
                    spTechnicalDetail2.setSelection(0);
                }

            }
        }

        catch (Exception e) {

            // This toast is shown for any exception raised while building rows.
            Toast.makeText(context, "Values are null", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Handles the UI side of each step on the thread this Handler was created on, while success()
     * sends one code per handled reply. Codes: 0 alert, 1 system spinner and dialog, 2 sub-system
     * spinner, 3 labour spinner, 4 and 5 the next start-up lookups, 6 draw table, 7 a possible
     * split ratio fetch, 8 split spinner, 9 rejected billable type.
     */
    Handler labourBillingHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            Log.i("Handler msg = ", "" + msg.what);
            switch (msg.what) {
                case 0:
                    showAlertOk(alertMsg);
                    break;
                case 1:
                    // Shows the dialog once the system spinner has its list.
                    showLabourBillingVehicleSystem();
                    dialog.show();
                    break;
                case 2:
                    showLabourBillingVehicleSubSystem();
                    break;
                case 3:
                    showLabourBillingDetails();
                    break;
                case 4:
                    // Second start-up request, sent after billable types: the discount indicators.
                    checkerLabourBilling = "percent";
                    url = "func=GetDiscIndJC";
                    Log.v("percent", url);
                    new JobCardCloseAsynctask(LabourBillingDetailsCloseFragment.this, url, 7).execute();
                    break;
                case 5:
                    // Third start-up request: the technicians for this group code.
                    checkerLabourBilling = "technician";
                    url = "func=GetTechDetails&UserID=" + URLEncoder.encode(userid)
                            + "&group_cd=" + URLEncoder.encode(groupCode);
                    Log.i("Technician", url);
                    new JobCardCloseAsynctask(LabourBillingDetailsCloseFragment.this,
                            url, 7).execute();
                    break;
                // The table is drawn only when saved labour data exists. Control then continues
                // into case 7, whose check passes only if split has been set.
                case 6:
                    if (HashUtil_JobCardClose.screenmainHashUpdateLRF
                            .get("LSNLRF") != null) {
                        showTable();
                    }
                    // falls through to case 7
                case 7:
                    // split is cleared before the request, so one validation starts at most one
                    // split ratio fetch. The query carries source=L and the billCode of the last
                    // billable choice, and the reply goes to case 8.
                    if (split.equalsIgnoreCase("success")) {
                        split = "";
                        Log.i("async=", job.getStatus().toString());
                        checkerLabourBilling = "splitratio";
                        url = "func=GetSplitRatioJC&UserID="
                                + URLEncoder.encode(userid)
                                + "&parent_grp="
                                + URLEncoder.encode(parentGroup)
                                + "&dealer_map_cd="
                                + URLEncoder.encode(dealerMapCode)
                                + "&loc_cd="
                                + URLEncoder.encode(locationCode)
                                + "&comp_fa=" + URLEncoder.encode(comp_faCode)
                                + "&bill_type_cd=" + URLEncoder.encode(billCode)
                                + "&source=L";
                        Log.i("splitratio", url);
                        new JobCardCloseAsynctask(LabourBillingDetailsCloseFragment.this, url, 7).execute();
                    }
                    break;

                case 8:
                    showSplitRatio();
                    break;
                case 9:
                    unSuccessfullBillableType();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Parses a server reply. An "S" of "0" means success: the branch matching checkerLabourBilling
     * fills its lookup lists with a placeholder at index 0 and sends the next handler code. An "S"
     * of "1" stores "M" in alertMsg and, if it is non-empty, sends 9 for a failed validation or 0
     * otherwise. Any parse error or missing key is dropped by the catch.
     */
    public void success(String json) {
        Log.i("success checker = " + checkerLabourBilling, json);

        try {

            JSONObject jsonObject = new JSONObject(json);
            String jsonVal = jsonObject.getString("S");

            if (jsonVal.equalsIgnoreCase("0")) {

                if (checkerLabourBilling.equalsIgnoreCase("billable")) {

                    billableCode.clear();
                    billableDesc.clear();
                    billableList.clear();

                    // The placeholder makes position 0 mean no choice, so codes from the reply
                    // start at index 1.
                    billableCode.add("0");
                    billableDesc.add("0");

                    billableList.add("Select Billable Type");

                    // A non-empty M is shown as an alert even on success.
                    String msg = jsonObject.getString("M");
                    JSONArray jsonArr = jsonObject.getJSONArray("GBTYPE");

                    if (!msg.isEmpty()) {
                        showAlertOk(msg);

                    }

                    // Each array element is an object whose keys are codes and whose values are
                    // texts, and each pair adds one entry. For example {"A":"Alpha"} adds code A,
                    // text Alpha and label "A-Alpha".
                    for (int y = 0; y < jsonArr.length(); y++) {

                        JSONObject item = jsonArr.getJSONObject(y);
                        Iterator<String> iter = item.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();

                            billableCode.add(key);
                            billableDesc.add(item.getString(key));

                            billableList.add(key + "-" + item.getString(key));

                        }
                    }

                    // Moves the start-up chain on to the discount indicator request.
                    labourBillingHandler.sendEmptyMessage(4);
                }

                if (checkerLabourBilling.equalsIgnoreCase("percent")) {

                    percentCode.clear();
                    percentDesc.clear();
                    percentList.clear();

                    percentCode.add("0");
                    percentDesc.add("0");
                    percentList.add("Select %");

                    String msg = jsonObject.getString("M");
                    JSONArray jsonArr = jsonObject.getJSONArray("DISCIND");

                    if (!msg.isEmpty()) {
                        showAlertOk(msg);
                    }

                    for (int y = 0; y < jsonArr.length(); y++) {

                        JSONObject item = jsonArr.getJSONObject(y);
                        Iterator<String> iter = item.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();

                            percentCode.add(key);
                            percentDesc.add(item.getString(key));

                            percentList.add(key + "-" + item.getString(key));

                        }
                    }

                    // Moves the start-up chain on to the technician request.
                    labourBillingHandler.sendEmptyMessage(5);
                }

                // Split entries are objects with the fixed keys SC, SD, CUSTPR, INSPR, DLRPR and
                // OEMPR, one entry per code, kept in parallel with the placeholder at index 0.
                if (checkerLabourBilling.equalsIgnoreCase("splitratio")) {

                    splitCode.clear();
                    splitDesc.clear();
                    splitCust.clear();
                    splitIns.clear();
                    splitDlr.clear();
                    splitOem.clear();

                    splitCode.add("Select Code");
                    splitDesc.add("0");
                    splitCust.add("0");
                    splitIns.add("0");
                    splitDlr.add("0");
                    splitOem.add("0");

                    String msg = jsonObject.getString("M");
                    JSONArray jsonArr = jsonObject.getJSONArray("SPLTR");

                    if (!msg.isEmpty()) {
                        showAlertOk(msg);
                    }

                    for (int y = 0; y < jsonArr.length(); y++) {

                        JSONObject item = jsonArr.getJSONObject(y);

                        splitCode.add(item.getString("SC"));
                        splitDesc.add(item.getString("SD"));
                        splitCust.add(item.getString("CUSTPR"));
                        splitIns.add(item.getString("INSPR"));
                        splitDlr.add(item.getString("DLRPR"));
                        splitOem.add(item.getString("OEMPR"));

                    }

                    labourBillingHandler.sendEmptyMessage(8);
                }

                // A successful validation carries no list; case 7 decides whether split ratios are
                // fetched.
                if (checkerLabourBilling.equalsIgnoreCase("ValidateBillable")) {
                    labourBillingHandler.sendEmptyMessage(7);
                }

                // The three dialog steps are chained with else-if, while the other checks are
                // separate ifs. The checker holds one value, so at most one branch matches.
                if (checkerLabourBilling.equalsIgnoreCase("vehSystem")) {
                    vehSysKey.clear();
                    vehSysVal.clear();
                    vehSysList.clear();

                    vehSysKey.add("0");
                    vehSysVal.add("0");
                    vehSysList.add("Select Vehicle System");

                    JSONArray jsonArr = jsonObject.getJSONArray("VSD");
                    for (int j = 0; j < jsonArr.length(); j++) {

                        JSONObject item = jsonArr.getJSONObject(j);
                        Iterator<String> iter = item.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();

                            vehSysKey.add(key);
                            vehSysVal.add(item.getString(key));

                            // Dialog labels use " - " with spaces, unlike the "-" in billable and
                            // labour labels.
                            vehSysList.add(key + " - " + item.getString(key));

                        }
                    }

                    labourBillingHandler.sendEmptyMessage(1);
                } else if (checkerLabourBilling.equalsIgnoreCase("vehSubSystem")) {

                    vehSubSysKey.clear();
                    vehSubSysVal.clear();
                    vehSubSysList.clear();

                    vehSubSysKey.add("0");
                    vehSubSysVal.add("0");
                    vehSubSysList.add("Select Vehicle Sub-System");

                    JSONArray jsonArr = jsonObject.getJSONArray("VSSD");

                    for (int j = 0; j < jsonArr.length(); j++) {

                        JSONObject item = jsonArr.getJSONObject(j);

                        Iterator<String> iter = item.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();

                            vehSubSysKey.add(key);
                            vehSubSysVal.add(item.getString(key));

                            vehSubSysList.add(key + " - " + item.getString(key));
                        }
                    }

                    labourBillingHandler.sendEmptyMessage(2);

                } else if (checkerLabourBilling.equalsIgnoreCase("labourSelect")) {

                    labourCodeList.clear();
                    labourDescList.clear();
                    vehSystemDesList.clear();
                    vehSubSystemDesList.clear();
                    fromHoursList.clear();
                    labourList.clear();
                    fixedAmountList.clear();

                    // Every labour list gets a placeholder at index 0, so a spinner position
                    // indexes all of them alike.
                    labourCodeList.add("0");
                    vehSystemDesList.add("0");

                    vehSubSystemDesList.add("0");
                    labourList.add("Select Labour");
                    labourDescList.add("0");
                    fromHoursList.add("0");
                    fixedAmountList.add("0");

                    JSONArray jsonArr = jsonObject.getJSONArray("LDTL");
                    for (int j = 0; j < jsonArr.length(); j++) {

                        JSONObject item = jsonArr.getJSONObject(j);

                        labourCodeList.add(item.getString("LC"));
                        labourDescList.add(item.getString("LDSC"));

                        // This "code-desc" label is what labourListAdaValue stores and compares
                        // for duplicates.
                        labourList.add(item.getString("LC") + "-" + item.getString("LDSC"));

                        vehSystemDesList.add(item.getString("VSD"));

                        vehSubSystemDesList.add(item.getString("VSSD"));

                        fromHoursList.add(item.getString("FRMHRS"));

                        fixedAmountList.add(item.getString("FAMT"));

                    }

                    labourBillingHandler.sendEmptyMessage(3);
                }

                // Adds a "SELECT TECHNICIAN" placeholder, then each key and name at matching
                // indices.
                if (checkerLabourBilling.equalsIgnoreCase("technician")) {
                    technicianKeyList.add("SELECT TECHNICIAN");
                    technicianList.add("");
                    JSONArray jsonArr = jsonObject.getJSONArray("TCHDTL");
                    for (int i = 0; i < jsonArr.length(); i++) {

                        JSONObject item = jsonArr.getJSONObject(i);
                        Iterator<String> iter = item.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            technicianKeyList.add(key);
                            technicianList.add(item.getString(key));
                        }
                    }

                    // Last start-up step: draw the table.
                    labourBillingHandler.sendEmptyMessage(6);
                }

            } else if (jsonVal.equalsIgnoreCase("1")) {
                alertMsg = jsonObject.getString("M");

                if (!alertMsg.isEmpty()) {
                    // A rejected billable validation goes to case 9, which also resets that row's
                    // spinner; other failures only show the alert.
                    if (!checkerLabourBilling.equalsIgnoreCase("ValidateBillable")) {
                        labourBillingHandler.sendEmptyMessage(0);
                    } else {
                        labourBillingHandler.sendEmptyMessage(9);
                    }

                }

            }

        } catch (Exception e) {
        }

    }

    /**
     * Resets the billable spinner (child 10) of the row indexed by billableTag to the placeholder
     * and shows the server's message. The billable listener ignores position 0, so the reset sends
     * no new validation.
     */
    protected void unSuccessfullBillableType() {
        TableRow tableRow = new TableRow(context);
        Spinner spBillableType = new Spinner(context);

        TableRow row = (TableRow) labourTableLayout
                .getChildAt(Integer.parseInt(billableTag));
        spBillableType = (Spinner) row.getChildAt(10);
        spBillableType.setSelection(0);

        showAlertOk(alertMsg);
    }

}
