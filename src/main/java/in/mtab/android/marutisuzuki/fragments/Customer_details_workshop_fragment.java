/*
 * Shows the requisition headers for a workshop job card or issue in a list. When its view is
 * created it reads user and dealer settings from the "MarutiSuzuki" shared preferences, empties
 * the static part lists shared with Part_details_workshop_fragment, and builds one of two query
 * strings, which it hands to WorkShopAsynctask. WorkShopActivity.jobCardNumber decides which query
 * is built: null means an issue lookup, otherwise a job-card lookup. success() takes the JSON
 * reply text, fills five parallel lists and binds them to the ListView through
 * CustomerDetailsAdapter, routing any server message through mainHandler to a dialog. On destroy
 * the custDetailsArray flags are wrapped in a BoolArrayHolder and passed to HashUtilWorkShop.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.WorkShopActivity;
import in.mtab.android.marutisuzuki.adapters.CustomerDetailsAdapter;
import in.mtab.android.marutisuzuki.holders.BoolArrayHolder;
import in.mtab.android.marutisuzuki.utils.HashUtilWorkShop;
import in.mtab.android.marutisuzuki.utils.WorkShopAsynctask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer_details_workshop_fragment extends Fragment{

    /**
     * Static, so every instance shares it; it is rebuilt from custDetailsArray each time an
     * instance is destroyed.
     */
    public static BoolArrayHolder customerDetailsbeanObj;
    public static boolean flag;
    /**
     * Static and replaced with a fresh 100-element all-false array on every onCreateView, so the
     * holder saved on destroy wraps whichever array was created last.
     */
    public static boolean[] custDetailsArray;

    LinearLayout llcus_detail_inflater;

    Context context;
    LinearLayout llhome;
    ListView lv;
    DrawerLayout DrawerLayout;
    String url = "";
    /**
     * Records which request was sent: "WorkshopDetails" for the issue lookup, "custDetails" for
     * the job-card lookup.
     */
    String checker = "";
    String userId = "";
    String dealerID = "";
    String dealerMapCode = "";
    String locationCode = "";
    String comp_faCode = "";
    String parentGroup = "";
    String alertMsg = "";
    /**
     * Parallel lists, where index i in each belongs to the same list row; they are created in
     * onCreateView, so success() depends on the view having been created first.
     */
    ArrayList<String> regNo;
    ArrayList<String> jobCardNo;
    ArrayList<String> customer;
    ArrayList<String> requisition;
    ArrayList<String> requisitionDate;
    ArrayList<String> requisitionDate1;
    LinearLayout llAmcPacName;
    ImageView imgview;
    String jcnum,issuejcno,issueregnum;
    String tag = getClass().getName();
    HashMap<String, Object> customerDetailHash = new HashMap<>();

    /**
     * success() stores the text in alertMsg and then sends message 1. alertMsg is read only when
     * the message is dispatched, so the dialog shows the value current at that moment.
     */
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
     * Wraps the current flag array and stores the map under "customerDetails", so the screen's
     * checkbox state is handed to HashUtilWorkShop.
     */
    private void onDestroyCustomerDetails() {

        customerDetailsbeanObj = new BoolArrayHolder();
        customerDetailsbeanObj.setFlags(custDetailsArray);
        customerDetailHash.put("customerDetails", customerDetailsbeanObj);
        HashUtilWorkShop.setScreenCustomerDetails(customerDetailHash);

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();


        // The field is set by setDrawerLayout(); a fragment re-created by the system has none.
        if (DrawerLayout != null) {
            DrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // The row list lives in the activity_work_shop layout, under id lv.
        View v = inflater.inflate(R.layout.activity_work_shop, container, false);

        lv = v.findViewById(R.id.lv);

        regNo = new ArrayList<>();
        jobCardNo = new ArrayList<>();
        customer = new ArrayList<>();
        requisition = new ArrayList<>();
        requisitionDate = new ArrayList<>();
        // Holds up to 100 row flags, one per list position, all false at start.
        custDetailsArray = new boolean[100];



        SharedPreferences pref = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        // Missing user and dealer ids default to "0"; the other settings default to the empty
        // string.
        userId = pref.getString("user_id", "0");
        dealerID = pref.getString("dealer", "0");
        // Null here selects the issue branch below, both now and again when the reply is parsed.
        jcnum= WorkShopActivity.jobCardNumber;


        dealerMapCode = pref.getString("dealerMapCode", "");
        locationCode = pref.getString("locationCode", "");
        comp_faCode = pref.getString("CFA", "");
        parentGroup=pref.getString("parentGroup","");

        // Clears part rows left by an earlier job card so they don't mix with the new one. Only
        // partNoValue is null-checked, yet partNoKey is cleared with it.
        if(Part_details_workshop_fragment.partNoValue !=null){
            Part_details_workshop_fragment.partNoValue.clear();
            Part_details_workshop_fragment.partNoKey.clear();
        }

        // Only reqNo is null-checked; the selection list and the other nine part lists are cleared
        // on the assumption that they exist whenever reqNo does.
        if(Part_details_workshop_fragment.reqNo!=null) {
            CustomerDetailsAdapter.checkedNames.clear();

            Part_details_workshop_fragment.reqNo.clear();
            Part_details_workshop_fragment.partNo.clear();
            Part_details_workshop_fragment.partDesc.clear();
            Part_details_workshop_fragment.reqQty.clear();
            Part_details_workshop_fragment.issuedQty.clear();
            Part_details_workshop_fragment.storeBinLoc.clear();
            Part_details_workshop_fragment.currStock.clear();
            Part_details_workshop_fragment.floatStock.clear();
            Part_details_workshop_fragment.issueType.clear();
            Part_details_workshop_fragment.issueQty.clear();

        }



        if(WorkShopActivity.jobCardNumber==null){

            // The job card and registration come from static maps under the keys "issuejc" and
            // "issueregum"; the issue number comes from the other screen's text field.
            issuejcno=Requisition_issue_detailsActivity.issuejobcard.get("issuejc");
            issueregnum=Requisition_issue_detailsActivity.issueregno.get("issueregum");
            String issueno=Requisition_issue_detailsActivity.Issuenumber.getText().toString();
            checker ="WorkshopDetails";
            // Each setting goes through URLEncoder.encode with the platform default charset, so a
            // value "A B" is sent as "A+B". The issue number is appended as typed.
            url = "func=GetWhissDetailsW" +
                    "&UserID=" + URLEncoder.encode(userId) +
                    "&parent_group=" + URLEncoder.encode(parentGroup) +
                    "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode)+
                    "&loc_cd=" + URLEncoder.encode(locationCode)+
                    "&comp_fa=" + URLEncoder.encode(comp_faCode)+
                    "&issno=" + issueno;

            // Starts the request with code 1; the reply text is what success() parses.
            new WorkShopAsynctask(Customer_details_workshop_fragment.this, url, 1).execute();
        }
        else{
            checker ="custDetails";
            // Same settings as the issue query, but here the parent group goes under "parent_grp"
            // and the encoded job card number under "jcnum".
            url = "func=GetReqHdrW" +
                    "&UserID=" + URLEncoder.encode(userId) +
                    "&parent_grp=" + URLEncoder.encode(parentGroup) +
                    "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode)+
                    "&loc_cd=" + URLEncoder.encode(locationCode)+
                    "&comp_fa=" + URLEncoder.encode(comp_faCode)+
                    "&jcnum=" + URLEncoder.encode(jcnum);


            new WorkShopAsynctask(Customer_details_workshop_fragment.this, url, 1).execute();

        }


        return v;
    }

    @Override
    public void onDestroy() {
        // Saves the flags before the fragment is torn down by super.onDestroy().
        onDestroyCustomerDetails();
        super.onDestroy();
    }
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        DrawerLayout=drawerLayout;
    }
    public void showAlertOk(String message) {
        // The message is used as the log tag. Empty messages produce no dialog.
        Log.i(message,"showAlertOk");

        if(!message.isEmpty()){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();


                }
            });

            builder.show();
        }

    }
    /**
     * Clears the lists first so a repeated reply replaces rows instead of appending. Status "S" =
     * "0" fills the rows, "1" shows the text in "M", and any other value leaves the list empty.
     * The array read, "IHR" or "REQHDR", follows WorkShopActivity.jobCardNumber at reply time.
     */
    public void success(String success) {

        Log.i("Success  Checker = ", "existing JC ");
        regNo.clear();
        jobCardNo.clear();
        customer.clear();
        requisition.clear();
        requisitionDate.clear();
        try {

            JSONObject jsonObject = new JSONObject(success);
            String status = jsonObject.getString("S");

            if (status.equalsIgnoreCase("0")) {

                if(WorkShopActivity.jobCardNumber==null){

                    JSONArray jsonArray = jsonObject.getJSONArray("IHR");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        regNo.add(item.getString("RN"));
                        jobCardNo.add(item.getString("JCN"));
                        customer.add(item.getString("CN"));
                        requisition.add(item.getString("RQN"));

                        // keep only the date part before the first space
                        String startingDate = item.getString("RQD").toString();
                        String start = startingDate.substring(0, startingDate.indexOf(' '));
                        requisitionDate.add(start);


                    }

                }

                else {

                    // The job-card reply uses longer field names (REGNO1, JCNO, CNAME, REQNO,
                    // REQDATE) for the same five columns.
                    JSONArray jsonArray = jsonObject.getJSONArray("REQHDR");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        regNo.add(item.getString("REGNO1"));
                        jobCardNo.add(item.getString("JCNO"));
                        customer.add(item.getString("CNAME"));
                        requisition.add(item.getString("REQNO"));

                        // REQDATE is trimmed at its first space in the same way as RQD above.
                        String startingDate = item.getString("REQDATE").toString();
                        String start = startingDate.substring(0, startingDate.indexOf(' '));
                        requisitionDate.add(start);


                    }

                }

            } else if (status.equalsIgnoreCase("1")) {
                alertMsg = jsonObject.getString("M");
                if (!alertMsg.isEmpty()) {
                    // The dialog is requested only when "M" has text, so status "1" with an empty
                    // message just shows an empty list.
                    mainHandler.sendEmptyMessage(1);

                }

            }
            // The adapter is rebuilt for status "0" and "1" alike; after "1" it receives empty
            // lists.
            CustomerDetailsAdapter adapter = new CustomerDetailsAdapter(getActivity().getApplicationContext(), regNo, jobCardNo, customer, requisition, requisitionDate);
            lv.setAdapter(adapter);
        } catch (JSONException e) {
            // On a parse error the list is shown empty and the user is told the reply could not be
            // read.
            e.printStackTrace();
            regNo.clear();
            jobCardNo.clear();
            customer.clear();
            requisition.clear();
            requisitionDate.clear();
            // A new adapter over the emptied lists replaces any rows shown earlier.
            lv.setAdapter(new CustomerDetailsAdapter(getActivity().getApplicationContext(), regNo, jobCardNo, customer, requisition, requisitionDate));
            alertMsg = "Unable to read the server response.";
            mainHandler.sendEmptyMessage(1);
        }

    }
}
