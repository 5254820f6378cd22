/*
 * Builds the repair-actions table with as many rows as the largest of the saved demand, part and
 * labour code counts; each row picks a demand, problem, fault and action from server lists.
 * Replies reach success, which uses checker to pick the list to fill and posts a what code to
 * mainHandler. That chains the demand list to the problem list and the table build, and later to
 * the fault and action refreshes as the user picks. View tags carry the row index, which is also
 * the table child index. On destroy, saveSetData turns every row into a coded insert string and a
 * saved bean.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardCloseActivity;
import in.mtab.android.marutisuzuki.model.RepairActionBean;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;
import in.mtab.android.marutisuzuki.utils.JobCardCloseAsynctask;
import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairActionsCloseFragment extends Fragment {


    /**
     * Row counts taken from the saved demand, part and labour code lists in onCreateView, each 0
     * when its list is absent; maxSize, the largest of them, is the number of rows showTable
     * builds.
     */
    int demandSize,partSize,labourSize,maxSize ;
    /**
     * Static so the static saveSetData can walk the rows; it points at the table of the most
     * recently created view.
     */
    static TableLayout tbRepairActions;
    /**
     * Row looked up by showfaultView; each call replaces it with the table child at the focused
     * field's tag.
     */
    TableRow row;
    /**
     * Bean holding the four per-row text lists; onCreateView reads it from
     * HashUtil_JobCardClose.repairMap and saveSetData replaces it with a fresh one.
     */
    static RepairActionBean repairBean;
    ArrayList<String> srNo, demandDesc, probCode, probDesc, faultCode, faultDesc, actionCode, actionDesc;
    /**
     * Row indexes read from the focused field's tag; tag is set by showActionView, tag1 by
     * showfaultView and the fault and action handlers.
     */
    int tag =-1,tag1 = -1;
    /**
     * probTag is the row of the last problem pick, also stored under svedprobtag; savevalue is
     * read back from that key in showfaultView.
     */
    int probTag,savevalue;
    /**
     * checker names the request in flight ("demand", "problem", "fault" or "action") and tells
     * success which LOV key to accept; url holds the last built request parameters.
     */
    String url, checker, userId, dealerID, parentGroup, dealerMapCode, locationCode, ActionId;
    String comp_faCode, problemCode, alertMsg;
    String probCodeSelected;
    /**
     * Maps a row index to the problem code picked in that row; the fault and action click handlers
     * need an entry for the focused row because they call toString on it.
     */
    HashMap<Integer, String> probcodepos = new HashMap<Integer, String>();
    /**
     * Maps a row index to the fault code picked in that row, which the action click handler later
     * sends as fault_cd.
     */
    HashMap<Integer, String> probcodeaActionpos = new HashMap<Integer, String>();
    /**
     * Parallel demand lists filled by success: index i of each holds the code, the description and
     * "code-description" for one entry. Unlike the other lists they get no placeholder at index 0.
     */
    public static ArrayList<String> demandCodeLov = new ArrayList<String>(), demandDescLov = new ArrayList<String>(), demandCodeDescLov = new ArrayList<String>();
    ArrayList<String> demandCode = new ArrayList<String>();
    ArrayList<String> partCode = new ArrayList<String>();
    ArrayList<String> labourCode = new ArrayList<String>();

    /**
     * Parallel problem lists; success puts a placeholder at index 0, so real entries start at 1
     * and the pick handler ignores position 0.
     */
    ArrayList<String> problemCodeLov = new ArrayList<String>(), problemDescLov = new ArrayList<String>(), problemCodeDescLov = new ArrayList<String>();
    /**
     * Per-row texts restored from the saved bean; showTable puts entry j into row j and leaves
     * rows past the end of a list empty.
     */
    public static ArrayList<String> problemCodeDescLovBack=new ArrayList<String>();
    /**
     * Fault lists laid out like the problem lists, with a placeholder at index 0.
     */
    ArrayList<String> faultCodeLov = new ArrayList<String>(), faultDescLov = new ArrayList<String>(), faultCodeDescLov = new ArrayList<String>();
    public static ArrayList<String> faultCodeDescLovBack=new ArrayList<String>();
    /**
     * Action lists, also with a placeholder at index 0; a new problem pick clears the display list
     * before the fault request goes out.
     */
    ArrayList<String> actionCodeLov = new ArrayList<String>(), actionDescLov = new ArrayList<String>(), actionCodeDescLov = new ArrayList<String>();
    public static ArrayList<String> actionCodeDescLovBack=new ArrayList<String>();
    public static ArrayList<String> demandCodeDescLovBack=new ArrayList<String>();

    /**
     * Reassigned for each row in showTable, so once it ends this refers to the fault field of the
     * last row.
     */
    static AutoCompleteTextView faultCodeDesc;

    /**
     * Set true when showTable restores saved text, and cleared the first time a demand field is
     * clicked.
     */
    public static boolean flag;

    ArrayList<Integer> probTagList = new ArrayList<>();
    /**
     * Fault and action fields of the focused row, set by showfaultView and showActionView; the
     * receiver reopens their dropdowns.
     */
    AutoCompleteTextView atProb,atFault,atAction,qty;

    /**
     * Preferences file "isitemclicked" holding the flags isonclicked, isitemclicked,
     * isitemclickedofAction and isActionitemclicked plus the int svedprobtag; each write uses
     * commit, so the next read already sees it.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edit ;
    /**
     * Application context, static so saveSetData can create views; it also serves the receiver,
     * the preferences and every view built here.
     */
    static Context context ;
    /**
     * Action of the broadcast this fragment sends to itself when a refetched fault or action list
     * arrives after a field click.
     */
    public static final String ACTION_SYNC_RECIEVED = "in.mtab.android.Syncrecieveddata";
    /**
     * On "recieved" it opens the fault dropdown and clears isonclicked; on "recievedAction" it
     * opens the action dropdown and clears isitemclickedofAction. A missing extra makes equals
     * throw, and the empty catch swallows that.
     */
    private final BroadcastReceiver SyncServiceCompleatedBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String result = intent.getStringExtra("IS_RECIEVED");
            try {
                if (result.equals("recieved")) {
                    atFault.showDropDown();
                    edit.putBoolean("isonclicked", false);
                    edit.commit();
                } else if (result.equals("recievedAction")) {
                    atAction.showDropDown();
                    edit.putBoolean("isitemclickedofAction", false);
                    edit.commit();
                }
            }
            catch (Exception e) {

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // The receiver is registered on this application context and removed from it again in
        // onDestroyView.
        context = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.repair_actions_close_fragment, container, false);

        tbRepairActions = (TableLayout) view.findViewById(R.id.tbRepairActions);

        pref = context.getSharedPreferences("isitemclicked", Context.MODE_PRIVATE);
        edit = pref.edit();
        IntentFilter intentFilter = new IntentFilter(ACTION_SYNC_RECIEVED);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(SyncServiceCompleatedBroadcastReceiver, intentFilter);

        // Fresh per-view lists; these are instance fields, separate from the static LOV lists.
        srNo = new ArrayList<String>();
        demandDesc = new ArrayList<String>();
        probCode = new ArrayList<String>();
        probDesc = new ArrayList<String>();
        faultCode = new ArrayList<String>();
        faultDesc = new ArrayList<String>();
        actionCode = new ArrayList<String>();
        actionDesc = new ArrayList<String>();

        // Saved demand (DC), part (PNPRF) and labour (LCLRF) codes from other steps; only their
        // sizes are used here. Example: 2 demands, 5 parts and 3 labour codes give maxSize 5, so 5
        // rows.
        if (HashUtil_JobCardClose.screenMainHashUpdateDRF.get("DC")!=null){
            demandCode = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("DC");
            demandSize = demandCode.size();

        }else {
            demandSize = 0;
        }
        if (HashUtil_JobCardClose.screenMainHashUpdatePRF.get("PNPRF")!=null){
            partCode = HashUtil_JobCardClose.screenMainHashUpdatePRF.get("PNPRF");
            partSize = partCode.size();
        }
        else {
            partSize = 0;
        }
        if (HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LCLRF")!=null){
            labourCode = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LCLRF");
            labourSize = labourCode.size();
        }else {
            labourSize = 0;
        }

        maxSize= largestOfThree(demandSize,partSize,labourSize);
        Log.v("dem,part,labour,max",demandSize+","+partSize+","+labourSize+","+maxSize);


        // Session values sent with every LOV request; a missing user or dealer defaults to "0",
        // the others to empty text.
        SharedPreferences sp = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = sp.getString("user_id", "0");
        dealerID = sp.getString("dealer", "0");
        dealerMapCode = sp.getString("dealerMapCode", "");
        locationCode = sp.getString("locationCode", "");
        comp_faCode = sp.getString("CFA", "");
        parentGroup = sp.getString("parentGroup", "");

        // When a bean is present, its four lists refill the row fields in showTable.
        if ((HashUtil_JobCardClose.repairMap.get("repairBackAL")) != null) {
            repairBean = (RepairActionBean) HashUtil_JobCardClose.repairMap.get("repairBackAL");
            demandCodeDescLovBack = repairBean.getDemand();
            problemCodeDescLovBack = repairBean.getProblem();
            faultCodeDescLovBack = repairBean.getFault();
            actionCodeDescLovBack = repairBean.getAction();
        }


        // Starts the chain: the demand reply makes success post what 2, which requests problems,
        // and that reply posts what 3 to build the table. Only this request carries the job card
        // number.
        checker = "demand";
            url = "func=GetDemandLovJC&UserID="+ URLEncoder.encode(userId) +"&parent_grp="+ URLEncoder.encode(parentGroup)+"&dealer_map_cd="+ URLEncoder.encode(dealerMapCode)+"&loc_cd="+ URLEncoder.encode(locationCode)+"&comp_fa="+ URLEncoder.encode(comp_faCode)+"&jcno="+URLEncoder.encode(JobCardCloseActivity.jobCardNo);

            Log.v("demand", url);
            new JobCardCloseAsynctask(RepairActionsCloseFragment.this, url, 5).execute();
        return view;
    }

    /**
     * Returns the greatest of three ints; for 2, 5, 3 max starts at 2, becomes 5 at b and stays 5
     * because 3 is not larger.
     */
    private int largestOfThree(int a, int b, int c) {
        int max = a;
        if (max < b) {
            max = b;
        }
        if (max < c) {
            max = c;
        }
        return max;
    }

    /**
     * Runs the UI step for each what code posted by success: 1 shows alertMsg, 2 requests the
     * problem list, 3 builds the table, 4 refreshes the focused row's fault field and 5 its action
     * field. Built with the no-argument constructor, it uses the looper of the thread that creates
     * the fragment.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    showAlertOk(alertMsg);

                    break;
                case 2:
                    // The problem request has no job card number and no problem filter; its reply
                    // posts what 3.
                    checker = "problem";


                    url = "func=GetProblemLovJC&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode)+ "&comp_fa="+ URLEncoder.encode(comp_faCode);

                    new JobCardCloseAsynctask(RepairActionsCloseFragment.this, url, 5).execute();

                    break;
                case 3:
                    showTable();

                    break;
                case 4:
                    showfaultView();
                    break;
                case 5:
                    showActionView();
                    break;


            }

        }
    };

    /**
     * Builds maxSize rows, each with nine children in a fixed order: 0 number, 1 divider, 2
     * demand, 3 divider, 4 problem, 5 divider, 6 fault, 7 divider, 8 action. saveSetData,
     * showfaultView and showActionView read fields by these indexes, so reordering the addView
     * calls breaks them.
     */
    protected void showTable(){


        for (int j = 0; j < maxSize; j++) {

            TableRow tv = new TableRow(context);

            tv.setBackgroundColor(Color.parseColor("#f0f0f0"));
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            // Weight sum matches the children: 0.20 + 1.04 + 1.00 + 1.05 + 1.05 for the cells plus
            // four dividers at 0.005 gives 4.36.
            tv.setWeightSum((float) 4.36);
            // These params, with a 4 pixel top margin, replace the ones set just above.
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 4, 0, 0);
            tv.setLayoutParams(layoutParams);
            // The row tag, like each field's tag below, is the row index j; handlers read it from
            // the focused field to find the row and its map entries.
            tv.setTag(j);

            final TextView NoView = new TextView(context);
            NoView.setText(String.valueOf(j + 1));
            NoView.setGravity(Gravity.CENTER);
            NoView.setTextColor(Color.parseColor("#44494C"));

            NoView.setLayoutParams(new TableRow.LayoutParams(0, 60, (float) 0.20));

            AutoCompleteTextView demandDesc = new AutoCompleteTextView(context);
            // With TYPE_NULL the soft keyboard is not offered, so the value comes from the
            // dropdown.
            demandDesc.setInputType(InputType.TYPE_NULL);
            demandDesc.setGravity(Gravity.CENTER);
            demandDesc.setTextColor(Color.parseColor("#44494C"));
            demandDesc.setLayoutParams(new TableRow.LayoutParams(0, 60, (float) 1.04));

            demandDesc.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.spinner_selection));
            demandDesc.setTextSize((float) 10);
            demandDesc.setHintTextColor(Color.parseColor("#949494"));
            demandDesc.setHint("Select Demand");
            demandDesc.setDropDownWidth(800);
            demandDesc.setTag(j);

            // Restores the text saved by saveSetData for row j. Rows beyond the saved lists stay
            // empty.
            if ((HashUtil_JobCardClose.repairMap.get("repairBackAL")) != null) {
                demandDesc.setText(j < demandCodeDescLovBack.size() ? demandCodeDescLovBack.get(j) : "");
                flag = true;
            }

            View dividerDemand = new View(context);
            dividerDemand.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 0.005));
            dividerDemand.setBackgroundColor(Color.parseColor("#949494"));
            AutoCompleteTextView problemaCodeDesc = new AutoCompleteTextView(context);
            problemaCodeDesc.setInputType(InputType.TYPE_NULL);
            problemaCodeDesc.setGravity(Gravity.CENTER);
            problemaCodeDesc.setTextColor(Color.parseColor("#44494C"));
            problemaCodeDesc.setLayoutParams(new TableRow.LayoutParams(0, 60, (float) 1.00));
            problemaCodeDesc.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.spinner_selection));
            problemaCodeDesc.setHint("Select Problem");
            problemaCodeDesc.setHintTextColor(Color.parseColor("#949494"));
            problemaCodeDesc.setTextSize((float) 10);
            problemaCodeDesc.setDropDownWidth(800);
            problemaCodeDesc.setTag(j);

            if ((HashUtil_JobCardClose.repairMap.get("repairBackAL")) != null) {
                problemaCodeDesc.setText(j < problemCodeDescLovBack.size() ? problemCodeDescLovBack.get(j) : "");

            }
            final View dividerProblem = new View(context);
            dividerProblem.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 0.005));
            dividerProblem.setBackgroundColor(Color.parseColor("#949494"));

            // The fault field gets no input type here; showfaultView sets TYPE_NULL once a fault
            // list arrives.
            faultCodeDesc = new AutoCompleteTextView(context);

            faultCodeDesc.setGravity(Gravity.CENTER);
            faultCodeDesc.setTextColor(Color.parseColor("#44494C"));
            faultCodeDesc.setLayoutParams(new TableRow.LayoutParams(0, 60, (float) 1.05));

            faultCodeDesc.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.spinner_selection));
            faultCodeDesc.setDropDownWidth(800);
            faultCodeDesc.setTextSize((float) 10);
            faultCodeDesc.setTag(j);

            if ((HashUtil_JobCardClose.repairMap.get("repairBackAL")) != null) {
                faultCodeDesc.setText(j < faultCodeDescLovBack.size() ? faultCodeDescLovBack.get(j) : "");

            }
            final View dividerFault = new View(context);
            dividerFault.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 0.005));
            dividerFault.setBackgroundColor(Color.parseColor("#949494"));

            // showActionView sets this field's input type, hint and threshold after an action list
            // arrives.
            final AutoCompleteTextView actionCodeDescView = new AutoCompleteTextView(context);
            actionCodeDescView.setGravity(Gravity.CENTER);
            actionCodeDescView.setTextColor(Color.parseColor("#44494C"));
            actionCodeDescView.setLayoutParams(new TableRow.LayoutParams(0, 60, (float) 1.05));

            actionCodeDescView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.spinner_selection));
            actionCodeDescView.setDropDownWidth(800);
            actionCodeDescView.setTextSize((float) 10);
            actionCodeDescView.setTag(j);


            if ((HashUtil_JobCardClose.repairMap.get("repairBackAL")) != null) {
                actionCodeDescView.setText(j < actionCodeDescLovBack.size() ? actionCodeDescLovBack.get(j) : "");
            }
            View dividerNo = new View(context);
            dividerNo.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, (float) 0.005));
            dividerNo.setBackgroundColor(Color.parseColor("#949494"));

            tv.addView(NoView);
            tv.addView(dividerNo);
            tv.addView(demandDesc);
            tv.addView(dividerDemand);
            tv.addView(problemaCodeDesc);
            tv.addView(dividerProblem);
            tv.addView(faultCodeDesc);
            tv.addView(dividerFault);
            tv.addView(actionCodeDescView);


            // The table's tag and id are overwritten on each pass and end as maxSize - 1; row
            // lookups use the row and field tags, not these.
            tbRepairActions.setTag(j);
            tbRepairActions.setId(j);
            // Appending at the current child count keeps child index equal to j only while the
            // table starts empty, which the tag-to-index lookups rely on.
            int count = tbRepairActions.getChildCount();
            tbRepairActions.addView(tv, count);
            demandDesc.setThreshold(0);
            // Every demand field shares the static demandCodeDescLov as filled by the demand
            // reply, so all rows offer the same entries.
            demandDesc.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, demandCodeDescLov));

            problemaCodeDesc.setThreshold(1);
            // Each problem field gets its own adapter over the shared problemCodeDescLov, whose
            // index 0 is the placeholder.
            problemaCodeDesc.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, problemCodeDescLov));

            // A click opens the list without any typed text.
            problemaCodeDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    problemaCodeDesc.showDropDown();
                }
            });

            // On a real pick (position above the placeholder), it records the problem code for
            // this row, keeps the row in svedprobtag, empties the action list and requests faults
            // for that problem; the reply posts what 4 to showfaultView. The code comes from
            // problemCodeLov at the same position, so both lists must stay parallel.
            problemaCodeDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    if (pos > 0) {
                        String probcde = problemCodeLov.get(pos);
                        probCodeSelected = probcde;
                        probTag = Integer.parseInt(problemaCodeDesc.getTag().toString());
                        edit.putInt("svedprobtag", probTag);
                        edit.commit();
                        Log.v("Prob Code=", probcde);
                        Log.v("problem tag=", problemaCodeDesc.getTag().toString());
                        probcodepos.put(probTag, probcde);

                        actionCodeDescLov.clear();
                        checker = "fault";
                        url = "func=GetFaultLovJC&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa="+ URLEncoder.encode(comp_faCode) +"&problem_cd="+ URLEncoder.encode(probcde);
                        Log.v("fault", url);
                        new JobCardCloseAsynctask(RepairActionsCloseFragment.this, url, 5).execute();
                    }

                }
            });

            // A click opens the demand list and clears the restored flag.
            demandDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    demandDesc.showDropDown();
                    if (flag) {
                        flag = false;
                    }
                    Log.i("ss", "222" + demandDesc.getText().toString());
                }
            });
        }
    }
    /**
     * Refreshes the focused row's fault field after a fault list arrives, then wires its handlers.
     * Preference flags pick the case: with isonclicked set the field was clicked to refetch, so
     * only the dropdown is reopened by broadcast; with isitemclicked set a fault was just picked,
     * so the action text is cleared; otherwise a new problem was picked and both fields are reset.
     */
    protected void showfaultView() {

        atFault = new AutoCompleteTextView(context);
        row = new TableRow(context);
        // Needs a focused view inside the table whose tag is an Integer row index; findFocus
        // returns null when nothing there has focus.
        tag1 = (Integer) tbRepairActions.findFocus().getTag();
        row = (TableRow) tbRepairActions.getChildAt(tag1);

        // Children 6 and 8 are the fault and action fields, following the order built in
        // showTable.
        atFault = (AutoCompleteTextView) row.getChildAt(6);
        atAction = (AutoCompleteTextView) row.getChildAt(8);

        ArrayAdapter<String> adapterFaultCode = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, faultCodeDescLov);
        atFault.setAdapter(adapterFaultCode);


        if (!pref.getBoolean("isonclicked", false)) {
            boolean isitemclicked = pref.getBoolean("isitemclicked", false);
            if (isitemclicked) {
                // savevalue gets the row saved at the last problem pick, falling back to probTag.
                savevalue = pref.getInt("svedprobtag", probTag);
                atFault.setInputType(InputType.TYPE_NULL);
                atAction.setText("");
                edit.putBoolean("isitemclicked", false);
                edit.commit();

            } else {
                // No click and no pick is pending, so the old fault and action text is dropped and
                // the Select Fault hint shown.
                atFault.setInputType(InputType.TYPE_NULL);
                atAction.setText("");
                atFault.setText("");
                atFault.setHintTextColor(Color.parseColor("#949494"));
                atFault.setHint("Select Fault");
                atFault.setThreshold(1);

            }
        } else {

            // The receiver opens this field's dropdown and clears isonclicked, so the next fault
            // reply takes one of the other cases.
            Intent intent = new Intent();
            intent.setAction(ACTION_SYNC_RECIEVED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("IS_RECIEVED", "recieved");
            context.sendBroadcast(intent);

        }

        // A click sets isonclicked, requests faults again for the problem stored for this row and
        // opens the dropdown at once with the list already held; the refetched reply reopens it by
        // broadcast. A problem must already be picked in this row.
        atFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.putBoolean("isonclicked", true);
                edit.commit();

                View focusedView = tbRepairActions.findFocus();
                tag1 = (Integer) focusedView.getTag();
                // problemCode is kept in a field because the fault pick handler sends it with the
                // action request.
                problemCode = probcodepos.get(tag1).toString();

                checker = "fault";

                url = "func=GetFaultLovJC&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa="+URLEncoder.encode(comp_faCode) +"&problem_cd="+ URLEncoder.encode(problemCode);
                Log.v("fault", url);
                new JobCardCloseAsynctask(RepairActionsCloseFragment.this, url, 5).execute();
                atFault.showDropDown();
            }
        });

        // On a pick past the placeholder it shows the entry, stores the fault code for the row and
        // calls showfaultView with isitemclicked set, so the action text is cleared and the flag
        // reset. It then requests actions for the stored problem and this fault; the reply posts
        // what 5 to showActionView.
        atFault.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                if (pos > 0) {

                    new TableRow(context);
                    // Code and text come from the same position in the parallel lists; a reply
                    // entry {"F1":"Noise"} at position 1 gives code F1 and text "F1-Noise".
                    String faultcde = faultCodeLov.get(pos);
                    String faultdescr = faultCodeDescLov.get(pos);
                    atFault.setText(faultdescr);
                    View focusedView = tbRepairActions.findFocus();
                    tbRepairActions.findFocus().getId();
                    tag1 = (Integer) focusedView.getTag();

                    edit.putBoolean("isitemclicked", true);
                    edit.commit();

                    probcodeaActionpos.put(tag1, faultcde);

                    showfaultView();

                    checker = "action";
                    // problemCode here is the value kept by the last click on a fault field.
                    url = "func=GetActionLovJC&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa="+URLEncoder.encode(comp_faCode) +"&problem_cd="+ URLEncoder.encode(problemCode)+"&fault_cd="+ URLEncoder.encode(faultcde);
                    Log.v("action", url);
                    new JobCardCloseAsynctask(RepairActionsCloseFragment.this, url, 5).execute();


                    // Clearing isActionitemclicked makes showActionView reset the action field for
                    // the new list.
                    edit.putBoolean("isActionitemclicked", false);
                    edit.commit();

                    edit.putBoolean("isitemclicked", false);
                    edit.commit();

                }
            }
        });


    }
    /**
     * Refreshes the focused row's action field when an action list arrives and wires its handlers.
     * With isitemclickedofAction set, the field was clicked to refetch and only the dropdown is
     * reopened by broadcast. Otherwise the field gets TYPE_NULL; if isActionitemclicked is set the
     * flag is cleared and the text kept, else the text is cleared and the Select Action hint
     * shown.
     */
    protected void showActionView() {

        TableRow row = new TableRow(context);
        atAction = new AutoCompleteTextView(context);
        tag = (Integer) tbRepairActions.findFocus().getTag();
        row = (TableRow) tbRepairActions.getChildAt(tag);
        atAction = (AutoCompleteTextView) row.getChildAt(8);
        ArrayAdapter<String> adapterActionCode = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, actionCodeDescLov);
        atAction.setAdapter(adapterActionCode);
        if (!pref.getBoolean("isitemclickedofAction", false)) {
            boolean isActionitemclicked = pref.getBoolean("isActionitemclicked", false);
            atAction = (AutoCompleteTextView) row.getChildAt(8);
            atAction.setInputType(InputType.TYPE_NULL);
            if (isActionitemclicked) {
                edit.putBoolean("isActionitemclicked", false);
                edit.commit();
            } else {

                atAction.setText("");
                atAction.setHintTextColor(Color.parseColor("#949494"));
                atAction.setHint("Select Action");
                atAction.setThreshold(1);

            }
        } else {
            // The receiver opens this dropdown and clears isitemclickedofAction.
            Intent intent = new Intent();
            intent.setAction(ACTION_SYNC_RECIEVED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("IS_RECIEVED", "recievedAction");
            context.sendBroadcast(intent);

        }

        // A click sets isitemclickedofAction, requests actions again using the problem and fault
        // codes stored for the focused row, and opens the dropdown with the list already held.
        // Both map entries must exist for that row.
        atAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View focusedView = tbRepairActions.findFocus();

                edit.putBoolean("isitemclickedofAction", true);
                edit.commit();

                tag1 = (Integer) focusedView.getTag();
                ActionId = probcodeaActionpos.get(tag1).toString();
                problemCode = probcodepos.get(tag1).toString();

                // checker is not set here, so success accepts this reply only while checker still
                // holds "action".
                url = "func=GetActionLovJC&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa="+URLEncoder.encode(comp_faCode) +"&problem_cd="+ URLEncoder.encode(problemCode)+"&fault_cd="+ URLEncoder.encode(ActionId);
                Log.v("action", url);
                new JobCardCloseAsynctask(RepairActionsCloseFragment.this, url, 5).execute();
                atAction.showDropDown();
            }
        });

        // Position 0 is the placeholder and is ignored; a real pick shows its text and sets
        // isActionitemclicked so the next showActionView keeps that text.
        atAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position <= 0) return;
                String actionCde = actionCodeLov.get(position);
                String aactionDesc = actionCodeDescLov.get(position);
                atAction.setText(aactionDesc);

                edit.putBoolean("isActionitemclicked", true);
                edit.commit();
            }
        });

    }

    /**
     * Shows a one-button dialog with msg and nothing for empty text; msg must not be null, since
     * isEmpty is called on it.
     */
    public void showAlertOk(String msg) {
        Log.i(msg, "showAlertOk");
        if (!msg.isEmpty()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle("Alert");

            // set dialog message
            alertDialogBuilder
                    .setMessage(msg)

                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }
    }

    /**
     * Parses a server reply. S "0" carries data: each branch whose checker matches and whose list
     * key is present refills its lists and posts the next what code. S "1" stores M in alertMsg
     * and posts what 1 when it is not empty. Any exception is swallowed, so a bad reply stops
     * processing silently.
     */
    public void success(String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);
            String st = jsonObject.getString("S");

            if (st.equalsIgnoreCase("0")) {

                // The demand reply sits under DMNLOV; its lists are cleared and refilled with no
                // placeholder, then what 2 starts the problem request.
                if (checker.equalsIgnoreCase("demand") && jsonObject.has("DMNLOV")) {
                    demandCodeLov.clear();
                    demandDescLov.clear();
                    demandCodeDescLov.clear();


                    // M is shown whenever it is not empty, even on a data reply.
                    String msg = jsonObject.getString("M");
                    JSONArray jsonArray = jsonObject.getJSONArray("DMNLOV");

                    if (!msg.isEmpty()) {
                        showAlertOk(msg);

                    }
                    // Each array element is an object whose every key/value pair becomes one
                    // entry; {"D1":"Noise"} adds code D1, description Noise and display text
                    // "D1-Noise".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Iterator<?> key = jsonObject1.keys();

                        while (key.hasNext()) {
                            String key1 = (String) key.next();
                            demandCodeLov.add(key1);
                            String code = jsonObject1.getString(key1);
                            demandDescLov.add(code);
                            demandCodeDescLov.add(key1 + "-" + code);

                        }
                    }

                    mainHandler.sendEmptyMessage(2);


                }
                // The problem reply sits under PROBLOV; index 0 gets code "0" and placeholder text
                // so dropdown positions line up with list indexes, then what 3 builds the table.
                if (checker.equalsIgnoreCase("problem") && jsonObject.has("PROBLOV")) {

                    problemCodeLov.clear();
                    problemDescLov.clear();
                    problemCodeDescLov.clear();
                    problemCodeLov.add("0");
                    problemDescLov.add("0");
                    problemCodeDescLov.add("Select Part Code");

                    String msg = jsonObject.getString("M");
                    JSONArray jsonArray = jsonObject.getJSONArray("PROBLOV");

                    if (!msg.isEmpty()) {
                        showAlertOk(msg);
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Iterator<?> key = jsonObject1.keys();

                        while (key.hasNext()) {
                            String key1 = (String) key.next();
                            problemCodeLov.add(key1);
                            String code = jsonObject1.getString(key1);
                            problemDescLov.add(code);
                            problemCodeDescLov.add(key1 + "-" + code);

                        }
                    }

                    mainHandler.sendEmptyMessage(3);

                }
                // The fault reply sits under FALTLOV and uses the same layout with a placeholder;
                // what 4 refreshes the fault field.
                if (checker.equalsIgnoreCase("fault") && jsonObject.has("FALTLOV")) {

                    faultCodeLov.clear();
                    faultDescLov.clear();
                    faultCodeDescLov.clear();
                    faultCodeLov.add("0");
                    faultDescLov.add("0");
                    faultCodeDescLov.add("Select Part Code");

                    String msg = jsonObject.getString("M");
                    JSONArray jsonArray = jsonObject.getJSONArray("FALTLOV");

                    if (!msg.isEmpty()) {
                        showAlertOk(msg);
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Iterator<?> key = jsonObject1.keys();

                        while (key.hasNext()) {
                            String key1 = (String) key.next();
                            faultCodeLov.add(key1);
                            String code = jsonObject1.getString(key1);
                            faultDescLov.add(code);
                            faultCodeDescLov.add(key1 + "-" + code);

                        }
                    }

                    mainHandler.sendEmptyMessage(4);

                }
                // The action reply sits under ACTLOV and uses the same layout; what 5 refreshes
                // the action field.
                if (checker.equalsIgnoreCase("action") && jsonObject.has("ACTLOV")) {

                    actionCodeLov.clear();
                    actionDescLov.clear();
                    actionCodeDescLov.clear();
                    actionCodeLov.add("0");
                    actionDescLov.add("0");
                    actionCodeDescLov.add("Select action Code");

                    String msg = jsonObject.getString("M");
                    JSONArray jsonArray = jsonObject.getJSONArray("ACTLOV");

                    if (!msg.isEmpty()) {
                        showAlertOk(msg);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Iterator<?> key = jsonObject1.keys();

                        while (key.hasNext()) {
                            String key1 = (String) key.next();
                            actionCodeLov.add(key1);
                            String code = jsonObject1.getString(key1);
                            actionDescLov.add(code);
                            actionCodeDescLov.add(key1 + "-" + code);

                        }
                    }

                    mainHandler.sendEmptyMessage(5);

                }


            } else if (st.equalsIgnoreCase("1")) {

                // The alert is posted to mainHandler rather than shown here.
                alertMsg = jsonObject.getString("M");
                if (!alertMsg.isEmpty()) {
                    mainHandler.sendEmptyMessage(1);

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads every table row back: full texts go into a new RepairActionBean stored in repairMap,
     * codes go into the "repairIns" string, and currentStep becomes 1 when any field in any row is
     * empty, else 0. Being static, it works on the static table and context of the last created
     * view. With no rows the string is empty and currentStep is 0.
     */
    public static void saveSetData() {

        TableRow row1 = new TableRow(context);
        AutoCompleteTextView demand = new AutoCompleteTextView(context);
        AutoCompleteTextView problemCode = new AutoCompleteTextView(context);
        AutoCompleteTextView faultCode = new AutoCompleteTextView(context);
        AutoCompleteTextView actionCode = new AutoCompleteTextView(context);

        ArrayList<String> demandArray = new ArrayList<>();
        ArrayList<String> problemCodeArray = new ArrayList<>();
        ArrayList<String> faultCodeArray = new ArrayList<>();
        ArrayList<String> actionCodeArray = new ArrayList<>();
        // Each row is stored as "demand$,problem$,fault$,action$;" using the codes before "-"
        String actionIns="";
       
        for (int i = 0; i < tbRepairActions.getChildCount(); i++) {

            // Children 2, 4, 6 and 8 are the demand, problem, fault and action fields, in the
            // order built by showTable.
            row1 = (TableRow) tbRepairActions.getChildAt(i);

            demand = (AutoCompleteTextView) row1.getChildAt(2);
            problemCode = (AutoCompleteTextView) row1.getChildAt(4);
            faultCode = (AutoCompleteTextView) row1.getChildAt(6);
            actionCode = (AutoCompleteTextView) row1.getChildAt(8);

            String demandcd = demand.getText().toString();
            // Keeps the text before the first hyphen: "D1-Noise" gives "D1", empty text gives "",
            // and a code that itself holds a hyphen is cut there. The list keeps the full text.
            demandcd = demandcd.split("-")[0];
            demandArray.add(demand.getText().toString());


            String problemcde = problemCode.getText().toString();
            problemcde = problemcde.split("-")[0];
            problemCodeArray.add(problemCode.getText().toString());


            String faultcd = faultCode.getText().toString();
            faultcd = faultcd.split("-")[0];
            faultCodeArray.add(faultCode.getText().toString());


            String actionCD = actionCode.getText().toString();
            actionCD = actionCD.split("-")[0];
            actionCodeArray.add(actionCode.getText().toString());

            // A row holding D1, P2, F3 and A4 appends "D1$,P2$,F3$,A4$;".
            actionIns = actionIns+demandcd+"$,"+problemcde+"$,"+faultcd+"$,"+actionCD+"$;";
            Log.v("actionIns=",actionIns);
        }

        // Handed to the activity under the key "repairIns".
        JobCardCloseActivity.insertionsMap.put("repairIns",actionIns);

            repairBean = new RepairActionBean();
            repairBean.setDemand(demandArray);
            repairBean.setProblem(problemCodeArray);
            repairBean.setFault(faultCodeArray);
            repairBean.setAction(actionCodeArray);

            // The bean goes into this class's own repairMap, which is then passed to
            // HashUtil_JobCardClose.setScreenRepairHash.
            repairMap.put("repairBackAL", repairBean);
            HashUtil_JobCardClose.setScreenRepairHash(repairMap);

        // One empty text in any column of any row counts as incomplete.
        if (demandArray.contains("")||problemCodeArray.contains("")||faultCodeArray.contains("")||actionCodeArray.contains("")){
            JobCardCloseActivity.currentStep = 1;
            Log.i("empty","222"+JobCardCloseActivity.currentStep);
        }
        else {
            JobCardCloseActivity.currentStep = 0;
            Log.i("add","222"+JobCardCloseActivity.currentStep);
        }

    }

    @Override
    public void onDestroyView() {
        // Removes the receiver registered in onCreateView on the same application context.
        context.unregisterReceiver(SyncServiceCompleatedBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Rows are saved through the static table reference, which still points at the last
        // created table.
        RepairActionsCloseFragment.saveSetData();

        super.onDestroy();
    }

    /**
     * Used only by saveSetData, which stores the bean here under "repairBackAL"; onCreateView and
     * showTable read HashUtil_JobCardClose.repairMap instead.
     */
    private static HashMap<String, Object> repairMap = new HashMap<String, Object>();
}
