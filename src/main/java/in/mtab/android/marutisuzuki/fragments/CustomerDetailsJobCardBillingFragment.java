/*
 * Shows bill header values for the current job card and keeps four user-entered fields across
 * recreation of the fragment. Header text comes from the static
 * JobCardBillingActivity.billHeaderMap. custdetails saves the entered fields into the static
 * HashUtils.screencustdata on every onResume and onDestroy. responsedata copies them back into the
 * views when the saved job card number equals JobCardBillingActivity.jobCardNo.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardBillingActivity;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CustomerDetailsJobCardBillingFragment extends Fragment {
    public static HashMap<String,Object> hashcustdata = new HashMap<>();
    Context context;

    TextView tvInvoiceCust,tvCategory,tvcarUserName,tvCustId;
    EditText tvInsPartyCD,tvRemarks,tvName, tvNumber;
    String strInsPartyCD,strRemarks, strName, strNumber;
    int abc;
    ArrayList<String> fieldsdata = new ArrayList<>();
    ArrayList<String> jobcarddata = new ArrayList<>();
    HashMap<String,Set<String>> hashdata = new HashMap<>();
    HashMap<String,Set<String>> hashresdata = new HashMap<>();
    JobCardBillingActivity jobcardbillingactivity;
    SharedPreferences prefhashmap;
    SharedPreferences.Editor edithashmap;
    SharedPreferences prefjobcard;
    SharedPreferences.Editor editjobcard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.customer_details_job_card_billing_fragment, container, false);
        tvCustId = rootView.findViewById(R.id.tvCustId);
        tvInvoiceCust = rootView.findViewById(R.id.tvInvoiceCust);
        tvInsPartyCD= rootView.findViewById(R.id.tvInsPartyCD);
        tvCategory= rootView.findViewById(R.id.tvCategory);
        tvcarUserName= rootView.findViewById(R.id.tvcarUserName);
        tvRemarks= rootView.findViewById(R.id.tvRemarks);
        tvName= rootView.findViewById(R.id.tvName);
        tvNumber= rootView.findViewById(R.id.tvNumber);

        prefhashmap = context.getSharedPreferences("custdata", 0);
        edithashmap = prefhashmap.edit();
        prefjobcard = context.getSharedPreferences("jobcard", 0);
        editjobcard= prefjobcard.edit();

        // Each get(...).toString() throws on an absent key, which ends the block. Keys are read in
        // the order CD, ICN, CTG, CUN, RM, so a missing ICN also leaves the category, user name
        // and remarks blank.
        try {
            tvCustId.setText(JobCardBillingActivity.billHeaderMap.get("CD").toString());
            tvInvoiceCust.setText(JobCardBillingActivity.billHeaderMap.get("ICN").toString());
            tvCategory.setText(JobCardBillingActivity.billHeaderMap.get("CTG").toString());
            tvcarUserName.setText(JobCardBillingActivity.billHeaderMap.get("CUN").toString());
            tvRemarks.setText(JobCardBillingActivity.billHeaderMap.get("RM").toString());

        }catch (Exception e){
            e.getMessage();
        }

        // Saved input is restored only for the same job card. Restoring runs after the header
        // block, so a saved Remarks value replaces the RM header text.
        if (!HashUtils.screencustdata.isEmpty()) {
            if(HashUtils.screencustdata.get("jobcardno").equals(JobCardBillingActivity.jobCardNo)) {
                responsedata();
            }
        }

        return rootView;
    }

    public void custdetails(){
        strInsPartyCD = tvInsPartyCD.getText().toString();
        strRemarks=tvRemarks.getText().toString();
        strName = tvName.getText().toString();
        strNumber = tvNumber.getText().toString();

        // Clearing before writing means an empty InsPartyCD leaves nothing saved, even when the
        // other three fields hold text, and the next onCreateView then restores nothing.
        HashUtils.screencustdata.clear();

        if(!strInsPartyCD.equals("")){
            HashUtils.screencustdata.put("jobcardno",JobCardBillingActivity.jobCardNo);
            HashUtils.screencustdata.put("InsPartyCD",strInsPartyCD);
            HashUtils.screencustdata.put("Remarks",strRemarks);
            HashUtils.screencustdata.put("Name",strName);
            HashUtils.screencustdata.put("Number",strNumber);
        }

    }

    @Override
    public void onDestroy() {
        // Reads the views before the superclass call; the fields still point at the inflated views
        // at this stage.
        custdetails();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so values just restored by responsedata are saved again at
        // once, keyed to the current job card number.
        custdetails();
    }

    /**
     * Reads the five keys that custdetails writes together and fills the four editable fields; the
     * job card check repeats the one made in onCreateView.
     */
    public void responsedata(){
        String InsPartyCD = HashUtils.screencustdata.get("InsPartyCD");
        String JobCardNo = HashUtils.screencustdata.get("jobcardno");
        String Remarks = HashUtils.screencustdata.get("Remarks");
        String Name = HashUtils.screencustdata.get("Name");
        String Number = HashUtils.screencustdata.get("Number");
        if(JobCardNo.equals(JobCardBillingActivity.jobCardNo)){
            tvInsPartyCD.setText(InsPartyCD);
            tvRemarks.setText(Remarks);
            tvName.setText(Name);
            tvNumber.setText(Number);
        }

    }
}
