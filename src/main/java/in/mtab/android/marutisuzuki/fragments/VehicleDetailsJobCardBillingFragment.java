/*
 * Shows vehicle details for job card billing and lets the user choose who delivered the vehicle.
 * onCreateView reads login and dealer values from the "MarutiSuzuki" preferences, starts a
 * JobCardBillingAsyncTask with a query string, and fills the text fields from
 * JobCardBillingActivity.billHeaderMap. success parses a JSON reply and posts to mainHandler,
 * which fills the spinner or shows an alert. On destroy the spinner position is saved into
 * HashUtil_JobCardBilling.screenVehDetailsHash. A later instance reads it back to restore the
 * selection.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardBillingActivity;
import in.mtab.android.marutisuzuki.model.JobCardBillingBean;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardBilling;
import in.mtab.android.marutisuzuki.utils.JobCardBillingAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleDetailsJobCardBillingFragment extends Fragment {
    Context context;

    TextView tvVehId, tvRegNo, textView2, textView4, spnrVehModel;
    CheckBox checkbox1, checkbox2;
    Spinner spnrVehDeliveryBy;

    JobCardBillingBean jobCardBillingBean;
    ArrayList<String> vehDeliveryCode, vehDeliveryList;
    /**
     * checker picks which parsing branch success runs; this class only ever sets
     * "Vehicle_Delivery_By".
     */
    String userId = "", dealerID = "", comp_faCode = "", locationCode = "", dealerMapCode = "", parentGroup = "", alertMsg = "", checker = "", tag="";
   /**
    * Static, so the last chosen delivery code outlives this fragment and is shared across
    * instances; it is only set by the spinner listener.
    */
   public static String vehdelby;
    HashMap<String, Object> vehDeliveryHash = new HashMap<>();
    String spnrVehDeliveryValue;
    String url="";
    JobCardBillingActivity jobcardbillingactivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.vehicle_details_job_card_billing_fragment, container, false);

        tvVehId = view.findViewById(R.id.tvVehId);
        tvRegNo = view.findViewById(R.id.tvRegNo);
        textView2 = view.findViewById(R.id.textView2);
        textView4 = view.findViewById(R.id.textView4);

        spnrVehModel = view.findViewById(R.id.spnrVehModel);

        checkbox1 = view.findViewById(R.id.checkbox1);
        checkbox2 = view.findViewById(R.id.checkbox2);

        spnrVehDeliveryBy = view.findViewById(R.id.spnrVehDelivered);

        vehDeliveryCode = new ArrayList<>();
        vehDeliveryList = new ArrayList<>();

        SharedPreferences getSharedPreferences = getActivity().getSharedPreferences("MarutiSuzuki", 0);
        userId = getSharedPreferences.getString("user_id", "0");
        dealerID = getSharedPreferences.getString("dealer", "0");
        dealerMapCode = getSharedPreferences.getString("dealerMapCode", "");
        locationCode = getSharedPreferences.getString("locationCode", "");
        comp_faCode = getSharedPreferences.getString("CFA","");
        parentGroup = getSharedPreferences.getString("parentGroup","");

        // The bean is non-null only if an earlier instance saved one in onDestroyVehDelivery;
        // showVehDeliverySpnr uses it to restore the position.
        if (HashUtil_JobCardBilling.screenVehDetailsHash.get("vehDeliveryList") != null) {

            jobCardBillingBean = (JobCardBillingBean) HashUtil_JobCardBilling.screenVehDetailsHash.get("vehDeliveryList");
        }

        /**
         * Sending Vehicle Delivered By Parameters To Webservice
         */
        checker = "Vehicle_Delivery_By";

        // With default preferences the string reads
        // "func=GetVehDelDtlJB&UserID=0&parent_grp=&dealer_map_cd=&loc_cd=&comp_fa=".
        url="func=GetVehDelDtlJB&UserID="+userId+"&parent_grp="+parentGroup+"&dealer_map_cd="+dealerMapCode+"&loc_cd="+locationCode+"&comp_fa="+comp_faCode;
        // The request runs in the background, so the header fields below are filled without
        // waiting for the spinner data.
        new JobCardBillingAsyncTask(this, url, 2).execute();

        // A missing map key makes get return null and toString throw, so the remaining fields
        // after the failing one stay unset.
        try {
            tvVehId.setText(JobCardBillingActivity.billHeaderMap.get("VIN").toString());
            tvRegNo.setText(JobCardBillingActivity.billHeaderMap.get("REGN").toString());
            spnrVehModel.setText(JobCardBillingActivity.billHeaderMap.get("SVARD").toString());
            textView2.setText(JobCardBillingActivity.billHeaderMap.get("UAYN").toString());
            textView4.setText(JobCardBillingActivity.billHeaderMap.get("UCLY").toString());

            String text2 = textView2.getText().toString();
            String text4 = textView4.getText().toString();

            // Each checkbox is ticked exactly when its matching text field received a non-empty
            // value.
            if(text2.isEmpty()){
                checkbox1.setChecked(false);
            } else{
                checkbox1.setChecked(true);
            }
            if(text4.isEmpty()){
                checkbox2.setChecked(false);
            } else{
                checkbox2.setChecked(true);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return view;
    }

    @Override
    public void onDestroy(){
        // The selection is saved before super.onDestroy, while the spinner reference is still set.
        onDestroyVehDelivery();
        super.onDestroy();
    }

    /**
     * Replaces the stored bean with a new one holding only the spinner position; nothing else of
     * the old bean is kept.
     */
    public void onDestroyVehDelivery() {
        jobCardBillingBean = new JobCardBillingBean();

        // If the reply never arrived and nothing is selected, getSelectedItemPosition returns
        // AdapterView.INVALID_POSITION, and that value is stored.
        jobCardBillingBean.setVehDeliveryPosition(spnrVehDeliveryBy.getSelectedItemPosition());

        vehDeliveryHash.put("vehDeliveryList", jobCardBillingBean);
        HashUtil_JobCardBilling.setScreenVehDetailsHash(vehDeliveryHash);
    }

    public void showAlertOk(String msg) {
        // The message is used as the log tag here.
        Log.i(msg, "showAlertOk");
        // An empty message shows no dialog.
        if (!msg.isEmpty()) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
            alertBox.setTitle("Alert");
            alertBox.setMessage(msg);
            alertBox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            alertBox.show();
        }
    }

    protected void showVehDeliverySpnr(){
        Log.i(tag, "showVehDeliverySpnr");
        spnrVehDeliveryBy.setPrompt(" ");
        ArrayAdapter<String> adapter;
        // Entries in vehDeliveryList line up by index with vehDeliveryCode, because success adds
        // to both lists in step.
        adapter = new ArrayAdapter<>(context, R.layout.spinner_item, vehDeliveryList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrVehDeliveryBy.setAdapter(adapter);
        if (jobCardBillingBean != null) {
            spnrVehDeliveryBy.setSelection(jobCardBillingBean.getVehDeliveryPosition());
        }
        spnrVehDeliveryBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Vehicle Delivery By" placeholder, so choosing it
                // leaves the earlier vehdelby and spnrVehDeliveryValue unchanged; with list
                // [placeholder, "X - Self"], choosing 1 sets both to "X".
                if (position != 0) {
                    int searchById = spnrVehDeliveryBy.getSelectedItemPosition();
                    spnrVehDeliveryValue = vehDeliveryCode.get(searchById);

                    vehdelby=vehDeliveryCode.get(searchById);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Shown when the spinner loses its selection, for example when its adapter becomes
                // empty.
                Toast.makeText(context, "Please! select Vehicle Delivery By", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parsing happens here, but all view changes go through mainHandler.
     */
    public void success(String result) {
        Log.i("success", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("S");
            // The list is rebuilt and the spinner refreshed only when "S" is "0"; status "1" shows
            // message "M", and any other status changes nothing.
            if (status.equalsIgnoreCase("0")) {
                if (checker.equalsIgnoreCase("Vehicle_Delivery_By")) {
                    // Both lists are cleared first so repeated replies do not duplicate entries,
                    // and the placeholder goes in at index 0 of each list to keep them aligned.
                    vehDeliveryCode.clear();
                    vehDeliveryList.clear();
                    vehDeliveryList.add("Select Vehicle Delivery By");
                    vehDeliveryCode.add("0");

                    JSONArray vehDlvryDtlArray = jsonObject.getJSONArray("VDDTL");
                    for (int i = 0; i < vehDlvryDtlArray.length(); i++) {
                        JSONObject jsonObject1 = vehDlvryDtlArray.getJSONObject(i);
                        // Every key of every array object becomes one entry; {"X":"Self"} yields
                        // code "X" and label "X - Self".
                        Iterator<String> iteratorMake = jsonObject1.keys();
                        while (iteratorMake.hasNext()) {
                            String deliveryByDescKey = iteratorMake.next();
                            vehDeliveryCode.add(deliveryByDescKey);
                            vehDeliveryList.add(deliveryByDescKey+" - "+jsonObject1.getString(deliveryByDescKey));
                        }
                    }
                }
                // Message 1 is sent even when checker does not match, which rebuilds the spinner
                // from the current lists.
                mainHandler.sendEmptyMessage(1);
            } else if (status.equalsIgnoreCase("1")) {
                // If "M" is missing, getString throws and the catch below handles it, so no alert
                // appears.
                alertMsg = jsonObject.getString("M");
                if (!alertMsg.isEmpty())
                    mainHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            // A missing "S" or "VDDTL", or a reply that is not JSON, ends here, and the spinner
            // keeps its earlier contents.
            e.printStackTrace();
        }
    }

    /**
     * The handler is created when the fragment is constructed, and it is bound to the looper of
     * that thread, so the work posted from success runs there.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i(tag, "mainHandler msg= " + msg.what);
            // what 1 rebuilds the spinner and what 2 shows the alert; alertMsg is read when the
            // message is handled, not when it was sent. Any other value is ignored.
            switch (msg.what) {
                case 1:
                    showVehDeliverySpnr();
                    break;
                case 2:
                    showAlertOk(alertMsg);
                    break;
            }
        }
    };

}
