/*
 * Loads the part rows for a workshop parts issue, fills a list of editable rows, and posts the
 * edited rows back to the server. In requisition mode it fetches each checked requisition in turn,
 * while in issue mode it fetches one issue. Both modes then request alternate parts for every
 * loaded part, then the issue types, and only then build the CheckPartAdapter. Every reply arrives
 * in success, which picks how to read it from the checker field, so checker must be set before
 * each request is sent. The row data lives in static parallel lists that onCreateView recreates,
 * and getValues later reads the rows back from the list views to build the insert string.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.WorkShopActivity;
import in.mtab.android.marutisuzuki.adapters.CheckPartAdapter;
import in.mtab.android.marutisuzuki.adapters.CustomerDetailsAdapter;
import java.net.URLEncoder;
import in.mtab.android.marutisuzuki.utils.WorkShopAsynctask;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Part_details_workshop_fragment extends Fragment {
    /**
     * Parallel static lists: success appends to the ten row lists in the same loop pass, so index
     * i of each describes row i. issueTypeCode and issueTypeList pair by index, as do partNoKey
     * and partNoValue. All of them are replaced with empty lists each time onCreateView runs.
     */
    public static ArrayList<String> reqNo = null, partNo = null, partDesc = null, reqQty = null, issuedQty = null, storeBinLoc = null, currStock = null, floatStock = null,
            issueType = null, issueQty = null, issueTypeCode = null, issueTypeList = null, partNoKey = null, partNoValue = null;
    /**
     * Per-alternate details, appended in the same pass as partNoKey and partNoValue, so they share
     * their index.
     */
    public ArrayList<String> storeBinLocNew = null, pdNew = null, currStockNew = null, floatStockNew = null;
    ListView lv;
    AutoCompleteTextView searchpart;
    DrawerLayout DrawerLayout;
    ExpandableListView listsearch;
    Activity activity;
    CheckPartAdapter.CheckPartViewHolder holder;
    /**
     * Index in CustomerDetailsAdapter.checkedNames of the requisition whose details were last
     * requested.
     */
    private int requisitionCount;
    /**
     * Starts at 1 and is set to 0 once an insert succeeds.
     */
    public static int gen = 1;
    /**
     * Number of alternate-part replies handled so far; it also picks the partNo entry that each
     * reply's alternates are keyed to.
     */
    int count = 0;
    public String insertDetails = "";
    String tag = getClass().getName();
    /**
     * Selects the branch of success that reads the next reply; each request method assigns it
     * before sending.
     */
    public String checker = "";
    /**
     * Set only by getValues; success tests it only when checker matches none of the other
     * branches.
     */
    public String tempChecker = "";
    String url = "";
    String userId = "";
    String dealerID = "";
    String custReqNo = "", storeReqValue;
    String tempCurrStock, tempFloatStock, tempStoreBinLoc, tempStoreBinLocString;
    String dealerMapCode = "";
    String locationCode = "";
    String comp_faCode = "";
    String parentGroup = "";
    String alertMsg = "";
    String jcnum = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_title_layout, container, false);
        View rootView = inflater.inflate(R.layout.part_details, container, false);
        lv = (ListView) rootView.findViewById(R.id.lv);
        TextView textView;
        textView = (TextView) rootView.findViewById(R.id.workShopGeneration);

        reqNo = new ArrayList<>();
        partNo = new ArrayList<>();
        partDesc = new ArrayList<>();
        reqQty = new ArrayList<>();
        issuedQty = new ArrayList<>();
        storeBinLoc = new ArrayList<>();
        currStock = new ArrayList<>();
        floatStock = new ArrayList<>();
        issueType = new ArrayList<>();
        issueQty = new ArrayList<>();
        issueTypeCode = new ArrayList<>();
        issueTypeList = new ArrayList<>();
        partNoKey = new ArrayList<>();
        partNoValue = new ArrayList<>();

        pdNew = new ArrayList<>();
        storeBinLocNew = new ArrayList<>();
        currStockNew = new ArrayList<>();
        floatStockNew = new ArrayList<>();

        // Reads the login and dealer context that goes into every request URL.
        SharedPreferences sp = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = sp.getString("user_id", "0");
        dealerID = sp.getString("dealer", "0");
        storeReqValue = Requisition_issue_detailsActivity.spnrValue;
        dealerMapCode = sp.getString("dealerMapCode", "");
        locationCode = sp.getString("locationCode", "");
        comp_faCode = sp.getString("CFA", "");
        parentGroup = sp.getString("parentGroup", "");
        // Starts with the first checked requisition; with an empty selection, get(0) throws
        // IndexOutOfBoundsException.
        custReqNo = CustomerDetailsAdapter.checkedNames.get(0);
        requisitionCount = 0;
        count = 0;

        // A job card number means requisition mode; otherwise the issue number shown on the issue
        // screen is loaded.
        if (WorkShopActivity.jobCardNumber != null) {
            checker = "part details";
            url = "func=GetReqDetailsW&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) +
                    "&comp_fa=" + URLEncoder.encode(comp_faCode) + "&req_no=" + URLEncoder.encode(custReqNo) + "&store_cd=" + URLEncoder.encode(storeReqValue);
            // Request type 2 is shared by both detail queries, and the reply comes back through
            // success.
            new WorkShopAsynctask(this, url, 2).execute();
        } else {
            final String issno = Requisition_issue_detailsActivity.Issuenumber.getText().toString();
            checker = "WorkshopDetails";
            url = "func=GetWhissDetailsW&UserID=" + URLEncoder.encode(userId) + "&parent_group=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa=" + URLEncoder.encode(comp_faCode) + "&issno=" + issno;
            new WorkShopAsynctask(this, url, 2).execute();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next screen starts with no checked requisitions,
        // unless this screen is only being recreated for a configuration change.
        if (!getActivity().isChangingConfigurations())
            CustomerDetailsAdapter.checkedNames.clear();
    }

    /**
     * Stores the search widgets and drawer handed in by the host, along with the current activity;
     * the shown methods don't read them again.
     */
    public void setViews(AutoCompleteTextView PartNoSearch, ExpandableListView listsearch, DrawerLayout drawerLayout) {
        this.listsearch = listsearch;
        this.DrawerLayout = drawerLayout;
        this.searchpart = PartNoSearch;
        activity = getActivity();
    }

    /**
     * Status "0" replies are handled by the current checker. Status "1" carries a message in "M"
     * that is shown through mainHandler. Any other status is ignored, and a JSON parse failure is
     * only printed.
     */
    public void success(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String status = object.getString("S");
            if (status.equalsIgnoreCase("0")) {
                if (checker.equals("part details")) {
                    JSONArray jsonArray = object.getJSONArray("REQDTL");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        reqNo.add(c.getString("REQNO"));
                        partNo.add(c.getString("PN"));
                        partDesc.add(c.getString("PD"));
                        reqQty.add(c.getString("REQQTY"));
                        issuedQty.add(c.getString("ISSUEDQTY"));
                        storeBinLoc.add(c.getString("BINLOC"));
                        currStock.add(c.getString("CSTCK"));
                        floatStock.add(c.getString("FSTCK"));
                        issueType.add(c.getString("ISSTYP"));
                        issueQty.add(c.getString("ISSUEQTY"));
                    }
                    // Request the next selected requisition until all are loaded
                    if (requisitionCount != (CustomerDetailsAdapter.checkedNames.size() - 1)) {
                        requisitionCount = ++requisitionCount;
                        custReqNo = CustomerDetailsAdapter.checkedNames.get(requisitionCount);
                        checker = "part details";
                        url = "func=GetReqDetailsW&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) +
                                "&comp_fa=" + URLEncoder.encode(comp_faCode) + "&req_no=" + custReqNo + "&store_cd=" + URLEncoder.encode(storeReqValue);
                        new WorkShopAsynctask(this, url, 2).execute();
                    } else {
                        getAlternetPartDetails();
                    }
                } else if (checker.equals("WorkshopDetails")) {
                    JSONArray jsonArray = object.getJSONArray("IDR");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        reqNo.add(c.getString("REQN"));
                        partNo.add(c.getString("PN"));
                        partDesc.add(c.getString("PD"));
                        reqQty.add(c.getString("REQT"));
                        issuedQty.add(c.getString("ISSDQ"));
                        storeBinLoc.add(c.getString("BINL"));
                        // Issue replies carry no stock figures, so both stock lists get "0" to
                        // keep every row list the same length.
                        currStock.add("0");
                        floatStock.add("0");
                        issueType.add(c.getString("ISSTD"));
                        issueQty.add(c.getString("ISSQ"));
                    }
                    // One issue reply already holds every row of the issue.
                    getAlternetPartDetails();
                } else if (checker.equals("alternet part details")) {
                    JSONArray jsonArray = object.getJSONArray("GAPRT");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        partNoValue.add(c.getString("PN"));
                        // The reply is tied to a part by arrival order: the count-th reply gets
                        // partNo.get(count) as the key for each of its alternates. This relies on
                        // replies coming back in the order the requests were sent.
                        partNoKey.add(partNo.get(count));
                        pdNew.add(c.getString("PD"));
                        storeBinLocNew.add(c.getString("BINLOC"));
                        currStockNew.add(c.getString("STCK"));
                        floatStockNew.add(c.getString("FSTCK"));
                    }
                    count = ++count;
                    // Once alternates for every part have arrived, load the issue types
                    if (count == partNo.size())
                        getIssueType();
                } else if (checker.equals("store bin location")) {
                    // The three fields are pointed at new lists rather than cleared, so an adapter
                    // built earlier keeps its references to the old lists.
                    storeBinLoc = new ArrayList<>();
                    currStock = new ArrayList<>();
                    floatStock = new ArrayList<>();
                    JSONArray jsonArray = object.getJSONArray("GPBS");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        storeBinLoc.add(c.getString("BINLOC"));
                        currStock.add(c.getString("STCK"));
                        floatStock.add(c.getString("FSTCK"));

                    }
                    ArrayAdapter<String> storeBinLocAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, storeBinLoc);
                    storeBinLocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    holder.storeBinSpinner.setAdapter(storeBinLocAdapter);
                } else if (checker == "issue Type") {
                    if (new JSONObject(data).getString("S").equalsIgnoreCase("0")) {
                        JSONArray jsonArray = object.getJSONArray("GBTYPE");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            // Each key of a GBTYPE object is an issue code, and the list entry is
                            // "code-label", which getValues later splits on "-" to recover the
                            // code.
                            Iterator iterator = c.keys();
                            while (iterator.hasNext()) {
                                String temp = (String) iterator.next();
                                issueTypeCode.add(temp);
                                issueTypeList.add(temp + "-" + c.getString(temp));
                            }
                        }

                        // Built only here, after the detail rows and all alternates have arrived,
                        // so every list passed in is complete.
                        CheckPartAdapter adapter = new CheckPartAdapter(reqNo, partNo, partDesc, reqQty, issuedQty, storeBinLoc, currStock,
                                floatStock, issueTypeList, issueQty, partNoKey, partNoValue, pdNew, issueTypeCode, storeBinLocNew, currStockNew, floatStockNew, this);
                        lv.setAdapter(adapter);
                    }
                } else if (checker.equalsIgnoreCase("validate issue type")) {
                    // Only the status is read; nothing else follows from a validation reply.
                    new JSONObject(data).getString("S");
                } else if (tempChecker.equalsIgnoreCase("insert_data")) {
                    String S = new JSONObject(data).getString("S");
                    if (S.equalsIgnoreCase("0")) {
                        gen = 0;
                        // On success the tabs are rebuilt and a generation screen replaces the
                        // child container, tagged with the raw reply string.
                        new WorkShopActivity().setupTabs(getActivity());
                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.partLabourFrag, new Workshop_generation_fragment(), data);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                    Log.v("Inserted Success", S);

                }
            } else if (status.equalsIgnoreCase("1")) {
                // The dialog is raised through mainHandler, which runs it on the thread whose
                // looper the handler was created with.
                alertMsg = object.getString("M");
                if (!alertMsg.isEmpty())
                    mainHandler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one request per part, all at once. checker is set in each pass but keeps the same
     * value, and success counts the replies.
     */
    private void getAlternetPartDetails() {
        for (int i = 0; i < partNo.size(); i++) {
            checker = "alternet part details";
            String url = "func=GetAltPartW&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) +
                    "&comp_fa=" + comp_faCode + "&part_no=" + partNo.get(i);
            new WorkShopAsynctask(this, url, 3).execute();
        }
    }

    /**
     * Type 5 request; its reply is the one that builds the list adapter.
     */
    private void getIssueType() {
        checker = "issue Type";
        String url = "func=GetBillableType&UserID=" + URLEncoder.encode(userId) + "&parent_grp=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) +
                "&comp_fa=" + URLEncoder.encode(comp_faCode);
        new WorkShopAsynctask(this, url, 5).execute();
    }

    /**
     * The caller supplies both the full query string and the checker value its reply will be read
     * by.
     */
    public void validateIssueType(String url, String chkr) {
        checker = chkr;
        new WorkShopAsynctask(this, url, 6, getActivity()).execute();
    }

    /**
     * Builds the insert string from every row's view: the one the ListView holds, or for a row
     * out of view one the adapter binds from the backing lists.
     */
    public void getValues(String chkr) {
        // Rereads the preferences into locals that shadow the fields of the same names, so the
        // insert uses the current stored values.
        SharedPreferences sp = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", "0");
        String storeCode = Requisition_issue_detailsActivity.spnrValue;
        String dealerMapCode = sp.getString("dealerMapCode", "");
        String locationCode = sp.getString("locationCode", "");
        String comp_faCode = sp.getString("CFA", "");
        String parentGroup = sp.getString("parentGroup", "");
        String JobCardNo;
        // The job card comes from the workshop screen in requisition mode, or from the issue
        // screen's map otherwise; it is also kept in jcnum.
        if (WorkShopActivity.jobCardNumber != null) {
            JobCardNo = WorkShopActivity.jobCardNumber;
        } else {
            JobCardNo = Requisition_issue_detailsActivity.issuejobcard.get("issuejc");
        }
        jcnum = JobCardNo;
        insertDetails = "";

for (int i = 0; i < lv.getCount(); i++) {
    // Subtracting the first visible position maps a list position to a child index; for rows above
    // or below the screen that index is out of range and getChildAt returns null.
    View listItem = lv.getChildAt(i - lv.getFirstVisiblePosition());
    if (listItem == null)
        listItem = lv.getAdapter().getView(i, null, lv);
    TextView tvReqNo = listItem.findViewById(R.id.tvReqNo);
    String reqNo = tvReqNo.getText().toString();
    if (reqNo.equals(null) || reqNo.isEmpty())
        reqNo = "";

    TextView tvReqQty = listItem.findViewById(R.id.tvReqQty);
    String reqQty = tvReqQty.getText().toString();
    if (reqQty.equals(null) || reqQty.isEmpty())
        reqQty = "";

    TextView tvIssuedQty = listItem.findViewById(R.id.tvIssuedQty);
    String issuedQty = tvIssuedQty.getText().toString();
    if (issuedQty.equals(null) || issuedQty.isEmpty())
        issuedQty = "";

    Spinner spnrPartNo = listItem.findViewById(R.id.spnrPartNo);
    // Only the part number before the first "~" of the selected item is sent.
    String partNo = ((String) spnrPartNo.getSelectedItem()).split("~")[0].trim();
    if (partNo.equals(null) || partNo.isEmpty())
        partNo = "";

    // Bin spinner items are "binLocation~currentStock~floatStock"
    Spinner spnrStoreBinLoc = listItem.findViewById(R.id.spnrStoreBinLoc);
    // A null selection or fewer than three "~" fields drops into the catch. There the bin and
    // both stock values are cleared.
    try {
        // Example: "B12~5~3" gives bin B12, current stock 5 and float stock 3, while "B12~5"
        // throws ArrayIndexOutOfBoundsException and all three become empty.
        tempStoreBinLocString = spnrStoreBinLoc.getSelectedItem().toString();
        String[] tempSplit = tempStoreBinLocString.split("~");
        tempStoreBinLoc = tempSplit[0].trim();
        tempCurrStock = tempSplit[1].trim();
        tempFloatStock = tempSplit[2].trim();
        if (tempCurrStock.equals(null) || tempCurrStock.isEmpty()) {
            tempCurrStock = "";
        }
        if (tempFloatStock.equals(null) || tempFloatStock.isEmpty()) {
            tempFloatStock = "";
        }
        if (tempStoreBinLoc.equals(null) || tempStoreBinLoc.isEmpty()) {
            tempStoreBinLoc = "";
        } else if (tempStoreBinLoc.equals("NO BIN")) {
            // A "NO BIN" selection is sent as "NO$$BIN".
            tempStoreBinLoc = "NO$$BIN";
        }
    } catch (Exception e) {
        tempStoreBinLoc = "";
        tempCurrStock = "";
        tempFloatStock = "";
    }

    Spinner spnrissueType = listItem.findViewById(R.id.spnrIssueType);
    // Takes the code before the first "-" of the "code-label" entry built in success.
    String issueType = ((String) spnrissueType.getSelectedItem()).split("-")[0].trim();
    if (issueType.equals(null) || issueType.isEmpty())
        issueType = "";

    EditText etIssueQty = listItem.findViewById(R.id.etIssueQty);
    int issueQty = 0;
    try {
        // A blank or non-numeric quantity leaves issueQty at 0.
        issueQty = Integer.parseInt(etIssueQty.getText().toString());
    } catch (Exception e) {

    }

    // Example: request R1, part P1, quantities 2 and 0, bin B1, stocks 5 and 3, type C and
    // quantity 2 give "R1$,P1$,$,2$,0$,B1$,5$,3$,C$,2$,$;", with empty fields after the part
    // number and after the quantity.
    if (insertDetails == null) {
        insertDetails = "";
    }
    // Fields are separated by "$," and each row ends with "$;"
    insertDetails = insertDetails + reqNo + "$," + partNo + "$,$," + reqQty + "$," + issuedQty + "$," + tempStoreBinLoc + "$,"
            + tempCurrStock + "$," + tempFloatStock + "$," + issueType + "$," + issueQty + "$,$;";
}
        Log.v("Insert Details", insertDetails);
        // The whole row string goes URL-encoded as one parameter, together with the job card and
        // store code, as request type 7.
        String url = "func=InsertIssueDetailsW&UserID=" + URLEncoder.encode(userId) + "&parent_group=" + URLEncoder.encode(parentGroup) + "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode) + "&loc_cd=" + URLEncoder.encode(locationCode) +
                "&comp_fa=" + URLEncoder.encode(comp_faCode) + "&jc_num=" + URLEncoder.encode(JobCardNo) + "&store_Cd=" + URLEncoder.encode(storeCode) +
                "&req_ins_str_refcur=" + URLEncoder.encode(insertDetails);
        Log.v("value to insert", url);
        // Both are set so the reply reaches the insert branch in success. For that, chkr must
        // match none of the earlier checker values and must equal "insert_data" ignoring case.
        tempChecker = chkr;
        checker = chkr;
        new WorkShopAsynctask(this, url, 7, getActivity()).execute();
    }

    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i(tag, "mainHandler msg= " + msg.what);
            if (msg.what == 1) {
                showAlertOk(alertMsg);
            }
        }
    };

    /**
     * Shows a dialog titled "Alert" with a single Ok button that only dismisses it; an empty
     * message shows nothing.
     */
    public void showAlertOk(String msg) {
        Log.i(msg, "showAlertOk");
        if (!msg.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage(msg);
            builder.setPositiveButton("Ok", (dlgInter, which) -> dlgInter.dismiss());
            AlertDialog dlg = builder.show();
        }
    }
}
