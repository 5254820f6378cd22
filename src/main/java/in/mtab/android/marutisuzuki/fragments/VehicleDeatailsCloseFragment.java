/*
 * Shows a vehicle's details on the job-card-close screen and lets the user pick bay, group,
 * technician, service advisor, service category, technical advisor and delay reason from server
 * lookups. onCreateView copies stored values from the static maps in HashUtil_JobCardClose into
 * read-only fields and starts the delay reason request through JobCardCloseAsynctask. success
 * parses response text, choosing its parser by the shared checker field, then posts a message to
 * mainHandler, which sets checker and starts the next lookup in a fixed chain ending with
 * technical advisors. Handler case 8 then binds every spinner, and each spinner writes its chosen
 * code back into screenMainHashUpdate. Choosing a group loads technicians on demand, and onPause
 * saves the delay reason choice so a recreated view can restore it.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardCloseActivity;
import in.mtab.android.marutisuzuki.model.JobCardCloseBean;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;
import in.mtab.android.marutisuzuki.utils.JobCardCloseAsynctask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleDeatailsCloseFragment extends Fragment {
    /**
     * Task for the technical advisor request, kept so callTechnician can check that it has
     * finished before it reuses the shared checker; it stays null until handler case 7 runs.
     */
    JobCardCloseAsynctask job;
    TextView tvBay, tvExtendedWarenty, tvRevisitStatus, tvRegNo, tvvehicleid, tvColor, tvSaleDate, tvModel, tvVariant, tvWorkPhone , tvN2nCont , tvMaruti_insurance , tvced_approval , tvinitial , tvrevised , tvclose_date , tvSubServiceType  , tvTechAdv ;
    EditText etGroup;
    EditText etServiceType;
    EditText etServiceAdvisor;
    EditText etOmr;
    Context context;
    Spinner spnServCateg, spSerAdvValue, spBay, spGroup, spTechAdv, spTechnician , spnrDelayReason;
    /**
     * Delay reason codes and their labels, kept index for index; index 0 holds a placeholder ("0"
     * and a prompt) so a spinner position maps straight to a code.
     */
    ArrayList<String> delayReasonCode;
    ArrayList<String> delayReasonDesc;
    /**
     * url is rebuilt before every request and holds only the query part starting with func=; the
     * user, dealer and location values come from shared preferences in onCreateView. alertMsg
     * carries the server message from success to handler case 1.
     */
    String url = "", userId = "", dealerID = "",dealerMapCode ="" , alertMsg = "" , locationCode = "";
    String comp_faCode = "";
    String parentGroup = "";
    JobCardCloseBean jobCardCloseBean;
    EditText etdelay_remarks;
    /**
     * Code of the chosen delay reason, or empty when the prompt row is chosen, and null until the
     * spinner first reports a selection; being static, one value is shared by every instance and
     * outlives the view.
     */
    public static String spnrDelayReasonValue;
    /**
     * Names the lookup whose response is expected next; success picks its parser by comparing this
     * value, so only one request may be outstanding at a time, or a response would be read by the
     * wrong branch.
     */
    String checker = "";
    /**
     * Set to "success" once the technical advisor response has been parsed; callTechnician
     * requires it, together with a finished job, before sending a technician request.
     */
    String successthread ="";

    /**
     * Saves the delay reason position and remarks text in a fresh bean under the key
     * vehivleDelayReasonValue and hands the map to HashUtil_JobCardClose, where onCreateView looks
     * the bean up again. Any exception is swallowed, so onPause still reaches super.onPause.
     */
    private void onDestroyOthersFragment() {
        try {
            jobCardCloseBean = new JobCardCloseBean();
            String delayReason = etdelay_remarks.getText().toString();
            jobCardCloseBean.setDelayReasonPosition(spnrDelayReason.getSelectedItemPosition());
            jobCardCloseBean.setDelayReason(delayReason);
            vehicleDetailsFragmentHash.put("vehivleDelayReasonValue", jobCardCloseBean);
            HashUtil_JobCardClose.setDelayReasonHash(vehicleDetailsFragmentHash);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        // Saves the delay reason state before the next tab's view is created and reads it.
        onDestroyOthersFragment();
        super.onPause();
    }

    String tag = getClass().getName();
    /**
     * Holds the delay reason bean saved by onDestroyOthersFragment; the map is passed to
     * setDelayReasonHash.
     */
    HashMap<String, Object> vehicleDetailsFragmentHash = new HashMap<String, Object>();
    /**
     * Bay lookup lists, all kept index for index with bayCodeDescList, the labels the spinner
     * shows; each starts with a placeholder at index 0.
     */
    ArrayList<String> bayTypeList = new ArrayList<>();
    ArrayList<String> bayDescList = new ArrayList<>();
    ArrayList<String> bayCodeList = new ArrayList<>();
    ArrayList<String> bayCodeDescList = new ArrayList<>();
    /**
     * Key and label lists for service advisors, technical advisors and groups, each with a "0"
     * placeholder key at index 0 matching a prompt label.
     */
    ArrayList<String> serviceAdvisorkey = new ArrayList<>();
    ArrayList<String> serviceAdvisorName = new ArrayList<>();
    ArrayList<String> techKeyList = new ArrayList<>();
    ArrayList<String> techList = new ArrayList<>();
    ArrayList<String> groupKeyList = new ArrayList<>();
    ArrayList<String> groupList = new ArrayList<>();
    /**
     * Technician labels and codes are static, so the lists from the last group choice survive into
     * a new instance; onCreateView uses them to preselect the saved technician before any new
     * request.
     */
    public static ArrayList<String> technicianList = new ArrayList<>();
    public static ArrayList<String> technicianKeyList = new ArrayList<>();

    /**
     * Binds views, copies stored vehicle and job card values into them, reloads any saved delay
     * reason bean and starts the first lookup. The spinners get no adapters here; they are filled
     * only when the request chain reaches handler case 8.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The application context serves the adapters and the toast; dialogs in showAlertOk use
        // getActivity instead, since a dialog needs an activity window.
        context = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.vehicle_details_close_fragment, container, false);
        delayReasonCode = new ArrayList<>();
        delayReasonDesc = new ArrayList<>();
        spnrDelayReason = (Spinner) rootView.findViewById(R.id.spnrDelayReason);
        etOmr = (EditText) rootView.findViewById(R.id.etOmr);

        tvRegNo = (TextView) rootView.findViewById(R.id.tvregistrationno);
        tvvehicleid = (TextView) rootView.findViewById(R.id.tvvehicleid);
        tvColor = (TextView) rootView.findViewById(R.id.tvcolor);
        tvSaleDate = (TextView) rootView.findViewById(R.id.tvsale_date);
        tvModel = (TextView) rootView.findViewById(R.id.tvmodel);
        tvVariant = (TextView) rootView.findViewById(R.id.tvvehicle_variant);
        tvWorkPhone = (TextView) rootView.findViewById(R.id.tvtrue_value);
        tvN2nCont = (TextView) rootView.findViewById(R.id.tvcontract);
        tvMaruti_insurance = (TextView) rootView.findViewById(R.id.tvmaruti_insurance);

        spnServCateg = (Spinner) rootView.findViewById(R.id.spnServCateg);
        spSerAdvValue = (Spinner) rootView.findViewById(R.id.spSerAdvValue);
        spBay = (Spinner) rootView.findViewById(R.id.spBay);
        spGroup = (Spinner) rootView.findViewById(R.id.spGroup);
        spTechAdv = (Spinner) rootView.findViewById(R.id.spTechAdv);
        spTechnician = (Spinner) rootView.findViewById(R.id.spTechnician);

        tvced_approval  = (TextView)rootView.findViewById(R.id.tvced_approval);
        tvinitial  = (TextView)rootView.findViewById(R.id.tvinitial);
        tvrevised  = (TextView)rootView.findViewById(R.id.tvrevised);
        tvclose_date  = (TextView)rootView.findViewById(R.id.tvclose_date);
        tvSubServiceType  = (TextView)rootView.findViewById(R.id.tvsubservisetype);
        tvExtendedWarenty  = (TextView)rootView.findViewById(R.id.tvextended_warranty);
        tvRevisitStatus  = (TextView)rootView.findViewById(R.id.tvrevisit_status);
        etdelay_remarks = (EditText)rootView.findViewById(R.id.etdelay_remarks);
        try {
            // Technician choice stays disabled until a group is selected, which enables it in
            // callTechnician.
            spTechnician.setEnabled(false);
            tvRegNo.setText(JobCardCloseActivity.regNo);
            // OMR is the only stored value checked for null; it shows empty when absent.
            if ((HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != null)) {
                etOmr.setText((HashUtil_JobCardClose.screenMainHashUpdate.get("OMR").toString()));
            } else {
                etOmr.setText("");
            }
            // All these calls share one try block, so a missing key makes toString throw and
            // leaves every later field, including the technician preselection, unset; the
            // exception is only logged.
            tvModel.setText(HashUtil_JobCardClose.screenMainHash.get("modelVal").toString());
            tvVariant.setText(HashUtil_JobCardClose.screenMainHash.get("variantval").toString());
            tvColor.setText(HashUtil_JobCardClose.screenMainHash.get("colorval").toString());
            tvSaleDate.setText(HashUtil_JobCardClose.screenMainHash.get("saleDate").toString());
            tvvehicleid.setText(HashUtil_JobCardClose.screenMainHash.get("vin").toString());
            tvMaruti_insurance.setText(HashUtil_JobCardClose.screenMainHash.get("micont").toString());
            tvRevisitStatus.setText(HashUtil_JobCardClose.screenMainHash.get("revstatus").toString());
            tvExtendedWarenty.setText(HashUtil_JobCardClose.screenMainHash.get("ewtype").toString());
            tvWorkPhone.setText(HashUtil_JobCardClose.screenMainHash.get("wPhone").toString());
            tvN2nCont.setText(HashUtil_JobCardClose.screenMainHash.get("n2ncont").toString());

            // These job card values come from screenMainHashUpdate, the same map the spinners
            // write their codes into, not from screenMainHash.
            tvced_approval.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("CEOA").toString());
            tvinitial.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("IPDT").toString());
            tvrevised.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("RPDT").toString());
            tvclose_date.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("JCCDT").toString());
            tvSubServiceType.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("SSD").toString());


            // Uses the technician lists left by an earlier load. The code's index in
            // technicianKeyList picks the label, and the selection is the first position holding
            // that label; if TC is absent from the list, indexOf gives -1, get throws, and the
            // catch below logs it.
            if (technicianList.size() > 0) {
                String techCode = HashUtil_JobCardClose.screenMainHashUpdate.get("TC").toString();
                int pos = technicianKeyList.indexOf(techCode);
                spTechnician.setSelection(technicianList.indexOf(technicianList.get(pos)));
            }
        } catch (Exception e) {
            Log.e("erroe", e.getMessage());
        }

        try {
            // Restores the bean saved in onPause; it is applied to the spinner and remarks only
            // later in showValueDelayReason, once the delay reason list has loaded.
            if (HashUtil_JobCardClose.delayReasonHash.get("vehivleDelayReasonValue") != null) {
                jobCardCloseBean = (JobCardCloseBean) HashUtil_JobCardClose.delayReasonHash.get("vehivleDelayReasonValue");
            }
        } catch (Exception e) {
        }

        try {
            // Mode 0 is private mode; user and dealer default to "0" and the other values to empty
            // when not stored.
            SharedPreferences settings = getActivity().getSharedPreferences("MarutiSuzuki",0);
            userId = settings.getString("user_id", "0");
            dealerID = settings.getString("dealer", "0");
            dealerMapCode = settings.getString("dealerMapCode", "");
            locationCode = settings.getString("locationCode", "");
            comp_faCode = settings.getString("CFA", "");
            parentGroup = settings.getString("parentGroup", "");
            // Set before the request so its response is parsed by the delay reason branch of
            // success.
            checker = "DelayReason";

            // Each value is URL encoded with the platform default charset before being joined into
            // the query.
            url = "func=GetDelayReasonJC&UserID=" + URLEncoder.encode(userId)+"&parent_grp="+URLEncoder.encode(parentGroup)+"&dealer_map_cd="+URLEncoder.encode(dealerMapCode)+"&loc_cd="+URLEncoder.encode(locationCode)+"&comp_fa="+URLEncoder.encode(comp_faCode);
            // If anything above throws, the catch swallows it and no lookup runs at all, so every
            // spinner stays without items.
            new JobCardCloseAsynctask(this, url, 1).execute();
        } catch (Exception e) {
        }

        return rootView;
    }


    /**
     * Parses one lookup response. Status S of 0 fills the lists named by checker, resetting them
     * first with a placeholder at index 0, and sends the handler the message for the next step;
     * status 1 passes a non-empty M to the handler as an alert, and any other status is ignored. A
     * missing key or malformed JSON throws into the catch, which only prints the trace, so no
     * message is sent and the chain stops at that step.
     */
    public void success(String results) {
        try {
            JSONObject jsonObject = new JSONObject(results);
            String status = jsonObject.getString("S");
            if (status.equalsIgnoreCase("0")) {

                // The branches are separate ifs, but checker holds one value and is changed only
                // by the handler, so at most one of them runs per response.
                if (checker.equalsIgnoreCase("DelayReason")) {
                    delayReasonCode.clear();
                    delayReasonDesc.clear();
                    // Example: DLYR [{"A":"Parts"}] gives codes ["0","A"] and labels ["Select
                    // Delay Reason","A - Parts"]; every key of every object becomes one entry.
                    delayReasonDesc.add("Select Delay Reason");
                    delayReasonCode.add("0");
                    if (status.equalsIgnoreCase("0")) {
                        JSONArray DLYRArray = jsonObject.getJSONArray("DLYR");
                        for (int i = 0; i < DLYRArray.length(); i++) {
                            JSONObject jo = DLYRArray.getJSONObject(i);
                            Iterator<String> it = jo.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                delayReasonCode.add(key);
                                delayReasonDesc.add(key + " - " + jo.getString(key));
                            }
                        }
                    }
                    mainHandler.sendEmptyMessage(3);
                }

                if (checker.equalsIgnoreCase("bayDetail")) {
                    bayCodeList.clear();
                    bayDescList.clear();
                    bayTypeList.clear();
                    bayCodeDescList.clear();
                    // The spinner shows the BDSC descriptions, and bayCodeList holds the BCD codes
                    // at the same index, so position 2 maps to the second bay's code.
                    bayCodeDescList.add("SELECT BAY CODE");
                    bayCodeList.add("0");
                    bayDescList.add("0");
                    bayTypeList.add("0");

                    JSONArray bayDetailsArray = jsonObject.getJSONArray("BAYDTL");
                    for (int i = 0; i < bayDetailsArray.length(); i++) {
                        JSONObject jo = bayDetailsArray.getJSONObject(i);
                        bayTypeList.add(jo.getString("BT"));
                        bayDescList.add(jo.getString("BDSC"));
                        bayCodeList.add(jo.getString("BCD"));
                        bayCodeDescList.add(jo.getString("BDSC"));
                    }
                    mainHandler.sendEmptyMessage(4);
                }
                // Group labels are the values alone, unlike delay reasons, whose labels also show
                // the key.
                if (checker.equalsIgnoreCase("groupDetail")) {
                    groupKeyList.clear();
                    groupList.clear();
                    groupList.add("SELECT GROUP CODE");
                    groupKeyList.add("0");
                    if (status.equalsIgnoreCase("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("GRPDTL");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            Iterator<String> it = jo.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                groupKeyList.add(key);
                                groupList.add(jo.getString(key));

                            }
                        }
                    }

                    mainHandler.sendEmptyMessage(5);
                }
                if (checker.equalsIgnoreCase("serviceAdvisior")) {
                    serviceAdvisorkey.clear();
                    serviceAdvisorName.clear();
                    serviceAdvisorkey.add("0");
                    serviceAdvisorName.add("SERVICE ADVISIOR");
                    // A non-empty M is shown as a dialog even on status 0 and parsing goes on; a
                    // response without M throws here before SRVADV is read, and the chain stops.
                    String message = jsonObject.getString("M");
                    if (!message.isEmpty()) {
                        showAlertOk(message);
                    }
                    if (status.equalsIgnoreCase("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("SRVADV");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            Iterator<String> it = jo.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                serviceAdvisorkey.add(key);
                                serviceAdvisorName.add(jo.getString(key));

                            }
                        }
                    }

                    mainHandler.sendEmptyMessage(6);
                }

                // servCatValue and servCatList receive the same value; servCatList is the one the
                // spinner shows. SRVCAT is read before M, so a missing array throws before any
                // message is shown.
                if (checker.equalsIgnoreCase("serviceCategory")) {
                    servCatKey.clear();
                    servCatValue.clear();
                    servCatList.clear();
                    servCatKey.add("0");
                    servCatValue.add("0");
                    servCatList.add("SERVICE CATEOGRY");
                    JSONArray jsonArray = jsonObject.getJSONArray("SRVCAT");
                    String message = jsonObject.getString("M");
                    if (!message.isEmpty()) {
                        showAlertOk(message);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        Iterator<String> it = jo.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            servCatKey.add(key);
                            String value = jo.getString(key);
                            servCatValue.add(value);
                            servCatList.add(jo.getString(key));
                        }
                    }

                    mainHandler.sendEmptyMessage(7);
                }

                // This response completes the chain: message 8 rebinds every spinner, now with the
                // technical advisors, and successthread lets later group choices start technician
                // requests.
                if (checker.equalsIgnoreCase("techDetail")) {
                    techKeyList.clear();
                    techList.clear();
                    techKeyList.add("0");
                    techList.add("TECHNICAL ADVISIOR");
                    String message = jsonObject.getString("M");
                    if (!message.isEmpty()) {
                        showAlertOk(message);
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("TECHADV");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        Iterator<String> it = jo.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            techKeyList.add(key);
                            techList.add(jo.getString(key));
                        }
                    }

                    mainHandler.sendEmptyMessage(8);
                    successthread = "success";
                }

                // Reached only through callTechnician after a group choice; the static lists are
                // replaced on each such response, and message 9 rebinds only the technician
                // spinner.
                if (checker.equalsIgnoreCase("technician")) {
                    technicianKeyList.clear();
                    technicianList.clear();
                    technicianList.add("SELECT TECH CODE");
                    technicianKeyList.add("0");
                    JSONArray techDetailsArray = jsonObject.getJSONArray("TCHDTL");
                    for (int i = 0; i < techDetailsArray.length(); i++) {
                        JSONObject jo = techDetailsArray.getJSONObject(i);
                        Iterator<String> it = jo.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            technicianKeyList.add(key);
                            technicianList.add(jo.getString(key));
                        }
                    }
                    mainHandler.sendEmptyMessage(9);
                }


            } else if (status.equalsIgnoreCase("1")) {
                // On status 1 only M is read; an empty M shows nothing, and in either case the
                // chain stops.
                alertMsg = jsonObject.getString("M");
                if (!alertMsg.isEmpty()) {
                    mainHandler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each lookup response triggers the next request; 7 falls through so the spinners fill right away.
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i(tag, "mainHandler msg= " + msg.what);
            Log.i(tag, "successthread= " + successthread);
            // Cases 3 to 7 each set checker before starting the next request, so that request's
            // response is routed to the matching branch of success.
            switch (msg.what) {
                case 1:
                    showAlertOk(alertMsg);
                    break;

                case 3:


                    checker = "bayDetail";
                    url = "func=GetBayDetails&UserID=" + URLEncoder.encode(userId);
                    new JobCardCloseAsynctask(VehicleDeatailsCloseFragment.this, url, 1).execute();
                    break;
                case 4:
                    checker = "groupDetail";
                    url = "func=GetGroupDetails&UserID=" + URLEncoder.encode(userId);
                    new JobCardCloseAsynctask(VehicleDeatailsCloseFragment.this, url, 1).execute();
                    break;
                case 5:
                    checker = "serviceAdvisior";
                    url = "func=GetSaAdv&UserID=" + URLEncoder.encode(userId);
                    new JobCardCloseAsynctask(VehicleDeatailsCloseFragment.this, url, 1).execute();
                    break;

                case 6:
                    checker = "serviceCategory";
                    url = "func=GetServiceCategory&UserID=" + URLEncoder.encode(userId);
                    new JobCardCloseAsynctask(VehicleDeatailsCloseFragment.this, url, 1).execute();
                    break;
                case 7:
                    checker = "techDetail";
                    url = "func=GetTechAdv&UserID=" + URLEncoder.encode(userId);
                    // job is read by callTechnician to wait for this request to finish before
                    // checker is changed again.
                    job = new JobCardCloseAsynctask(VehicleDeatailsCloseFragment.this, url, 1);
                    job.execute();

                // Case 8 runs twice: once by fall-through from case 7, before the technical
                // advisor list arrives, and again when that response is parsed, so every spinner
                // gets a new adapter and listener each time.
                case 8:
                    showBayDetail();
                    showServiceAdvisior();
                    showServiceCategory();
                    showValueDelayReason();
                    showTechAdvisior();
                    showGroupDetail();
                    break;

                case 9:
                    showTechnician();
                    break;

            }
        }
    };

    /**
     * Shows the server message in an OK dialog; an empty message shows nothing. The message is
     * logged with itself as the tag.
     */
    public void showAlertOk(String title) {
        Log.i(title, "showAlertOk");
        if (!title.isEmpty()) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
            dlgAlert.setTitle("Alert");
            dlgAlert.setMessage(title);
            dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dlgAlert.show();
        }
    }

    /**
     * Binds bay labels and preselects the bay code stored under BC. The code is found in
     * bayCodeList, and the selection is the first position in bayCodeDescList with the same label;
     * pos > 0 skips both the placeholder and a code not found (-1). Example: a code at index 2
     * with a unique label selects position 2, but if index 1 had the same label, position 1 would
     * win.
     */
    protected void showBayDetail() {
        try {
            spBay.setPrompt("BAY CODE");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, bayCodeDescList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
            spBay.setAdapter(dataAdapter);
            if ((HashUtil_JobCardClose.screenMainHashUpdate.get("BC") != "")) {
                String bayCode = HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString();
                int pos = bayCodeList.indexOf(bayCode);
                if (pos > 0) {
                    pos = bayCodeDescList.indexOf(bayCodeDescList.get(bayCodeList.indexOf(bayCode)));
                    spBay.setSelection(bayCodeDescList.indexOf(bayCodeDescList.get(pos)));
                }
            }
        } catch (Exception e) {
        }
        // Spinners report their initial selection after layout, so this listener also fires for
        // the preselected row; when nothing matched, position 0 writes an empty BC.
        spBay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String bayCodexx = "";
                // Position 0 is the prompt row, stored as an empty code rather than the
                // placeholder "0".
                if (position != 0) {
                    bayCodexx = bayCodeList.get(position);
                    HashUtil_JobCardClose.screenMainHashUpdate.put("BC", bayCodexx);
                } else {
                    HashUtil_JobCardClose.screenMainHashUpdate.put("BC", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Preselects the code stored under GC through groupKeyList and groupList the same way as the
     * bay spinner. Unlike the other spinners, a real choice here also triggers a technician
     * lookup.
     */
    protected void showGroupDetail() {
        try {
            spGroup.setPrompt("GROUP CODE");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, groupList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
            spGroup.setAdapter(dataAdapter);
            if ((HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "")) {
                String groupCode = HashUtil_JobCardClose.screenMainHashUpdate.get("GC").toString();
                int pos = groupKeyList.indexOf(groupCode);
                if (pos > 0) {
                    pos = groupList.indexOf(groupList.get(groupKeyList.indexOf(groupCode)));
                    spGroup.setSelection(groupList.indexOf(groupList.get(pos)));
                }
            }
        } catch (Exception e) {
        }
        // Listener is attached after the initial selection has been laid out.
        spGroup.post(new Runnable() {
            @Override
            public void run() {

                spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String groupCodexx = "";
                        // A real group stores its code and asks for the matching technicians; the
                        // prompt row clears GC without touching the technician spinner or its
                        // lists.
                        if (position != 0) {
                            groupCodexx = groupKeyList.get(position);
                            HashUtil_JobCardClose.screenMainHashUpdate.put("GC", groupCodexx);
                            if ((HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "")) {
                                callTechnician(groupCodexx);
                            }
                        } else {
                            HashUtil_JobCardClose.screenMainHashUpdate.put("GC", "");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });
            }
        });
    }

    /**
     * Enables the technician spinner and builds the technician query for the group. The request is
     * sent only when the technical advisor task has finished and its response was parsed;
     * otherwise nothing is sent and the spinner keeps its old list. This keeps checker from being
     * switched while that response is still expected.
     */
    protected void callTechnician(String groupCode) {
        try {
            spTechnician.setEnabled(true);
            url = "func=GetTechDetails&UserID=" + URLEncoder.encode(userId) + "&group_cd=" + URLEncoder.encode(groupCode);
            Log.i("tecnician success", successthread);
            // job is assigned in handler case 7, which runs before case 8 attaches the group
            // listener, so it is set whenever a group choice reaches this line.
            if (job.getStatus() == AsyncTask.Status.FINISHED && successthread.equalsIgnoreCase("success")) {
                checker = "technician";
                Log.i("Technician", url);
                new JobCardCloseAsynctask(this, url, 1).execute();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Binds the static technician lists and preselects the code stored under TC the same way as
     * the bay spinner. If TC is null, toString throws and the preselection is skipped, but the
     * listener below is still attached because it sits outside the try.
     */
    protected void showTechnician() {
        try {
            spTechnician.setPrompt("TECHNICAL DETAIL");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_select, technicianList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
            spTechnician.setAdapter(dataAdapter);
            if (HashUtil_JobCardClose.screenMainHashUpdate.get("TC") != null || HashUtil_JobCardClose.screenMainHashUpdate.get("TC") != "") {
                String technicianCode = HashUtil_JobCardClose.screenMainHashUpdate.get("TC").toString();
                int pos = technicianKeyList.indexOf(technicianCode);
                if (pos > 0) {
                    pos = technicianList.indexOf(technicianList.get(technicianKeyList.indexOf(technicianCode)));
                    spTechnician.setSelection(technicianList.indexOf(technicianList.get(pos)));
                }
            }
        } catch (Exception e) {
        }

        spTechnician.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String technicianCodexx = "";
                        if (position != 0) {
                            technicianCodexx = technicianKeyList.get(position);
                            HashUtil_JobCardClose.screenMainHashUpdate.put("TC", technicianCodexx);
                        } else {
                            HashUtil_JobCardClose.screenMainHashUpdate.put("TC", "");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });
    }

    /**
     * Binds delay reason labels and, when a bean was saved in onPause, restores its position and
     * remarks text. The saved position is an index into the list as it was loaded then and is
     * restored as is, so it points to a different reason if the server returns the reasons in a
     * different order.
     */
    protected void showValueDelayReason() {
        try {
            spnrDelayReason.setPrompt(" ");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, delayReasonDesc);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrDelayReason.setAdapter(dataAdapter);
                if (jobCardCloseBean != null) {
                    spnrDelayReason.setSelection(jobCardCloseBean.getDelayReasonPosition());
                    etdelay_remarks.setText(jobCardCloseBean.getDelayReason());
                }
        } catch (Exception e) {

        }
        // Unlike the other spinners, this one writes its code to the static spnrDelayReasonValue,
        // not to screenMainHashUpdate.
        spnrDelayReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String reasonCode = "";
                if (position != 0) {
                    // Reads the spinner's own selected position, which equals position here, and
                    // maps it to a code through delayReasonCode.
                    int pos = spnrDelayReason.getSelectedItemPosition();
                    reasonCode = delayReasonCode.get(pos);
                    spnrDelayReasonValue = reasonCode;
                } else {
                    spnrDelayReasonValue = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(context, "Please! select one store", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Declared after the methods that use them, but the instance initializer below runs when the
     * fragment is constructed, so the lists exist before any response is parsed.
     */
    private ArrayList<String> servCatKey, servCatValue, servCatList;
    {
        servCatKey = new ArrayList<>();
        servCatValue = new ArrayList<>();
        servCatList = new ArrayList<>();
    }

    /**
     * Binds service category labels from servCatList and preselects the code stored under STC
     * through servCatKey, the same way as the bay spinner; a choice writes its code back to STC,
     * or empty for the prompt row.
     */
    protected void showServiceCategory() {
        try {
            spnServCateg.setPrompt(" ");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, servCatList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
            spnServCateg.setAdapter(dataAdapter);
            if ((HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")) {
                String servCatCode = HashUtil_JobCardClose.screenMainHashUpdate.get("STC").toString();
                int pos = servCatKey.indexOf(servCatCode);
                if (pos > 0) {
                    pos = servCatList.indexOf(servCatList.get(servCatKey.indexOf(servCatCode)));
                    spnServCateg.setSelection(servCatList.indexOf(servCatList.get(pos)));
                }
            }
        } catch (Exception e) {
        }

        spnServCateg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String servCatCode = "";
                if (position != 0) {
                    servCatCode = servCatKey.get(position);
                    HashUtil_JobCardClose.screenMainHashUpdate.put("STC", servCatCode);
                } else {
                    HashUtil_JobCardClose.screenMainHashUpdate.put("STC", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    /**
     * Binds service advisor names and preselects the code stored under SAC through
     * serviceAdvisorkey, the same way as the bay spinner; a choice writes its code back to SAC, or
     * empty for the prompt row.
     */
    protected void showServiceAdvisior() {
        try {
            spSerAdvValue.setPrompt(" ");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, serviceAdvisorName);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
            spSerAdvValue.setAdapter(dataAdapter);
            if ((HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")) {
                String sAdvCode = HashUtil_JobCardClose.screenMainHashUpdate.get("SAC").toString();
                int pos = serviceAdvisorkey.indexOf(sAdvCode);
                if (pos > 0) {
                    pos = serviceAdvisorName.indexOf(serviceAdvisorName.get(serviceAdvisorkey.indexOf(sAdvCode)));
                    spSerAdvValue.setSelection(serviceAdvisorName.indexOf(serviceAdvisorName.get(pos)));
                }
            }
        } catch (Exception e) {
        }

        spSerAdvValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String sAdvCode = "";
                if (position != 0) {
                    sAdvCode = serviceAdvisorkey.get(position);
                    HashUtil_JobCardClose.screenMainHashUpdate.put("SAC", sAdvCode);
                } else {
                    HashUtil_JobCardClose.screenMainHashUpdate.put("SAC", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


    }

    /**
     * Binds technical advisors and keeps the code under TAC, the same way as the bay spinner. On
     * the pass that falls through from case 7, techList may still be empty because its request has
     * only just started; the second pass of case 8 binds the loaded list.
     */
    protected void showTechAdvisior() {
        Log.i(tag, "showTechAdvSpnr");
        try {
            spTechAdv.setPrompt(" ");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_select, techList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
            spTechAdv.setAdapter(dataAdapter);
            if ((HashUtil_JobCardClose.screenMainHashUpdate.get("TAC") != null || HashUtil_JobCardClose.screenMainHashUpdate.get("TAC") != "")) {
                String techAdvsrCode = HashUtil_JobCardClose.screenMainHashUpdate.get("TAC").toString();
                int pos = techKeyList.indexOf(techAdvsrCode);
                if (pos > 0) {
                    pos = techList.indexOf(techList.get(techKeyList.indexOf(techAdvsrCode)));
                    spTechAdv.setSelection(techList.indexOf(techList.get(pos)));
                }
            }
        } catch (Exception e) {
        }

        spTechAdv.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String sAdvCode = "";
                        if (position != 0) {
                            sAdvCode = techKeyList.get(position);
                            HashUtil_JobCardClose.screenMainHashUpdate.put("TAC", sAdvCode);
                        } else {
                            HashUtil_JobCardClose.screenMainHashUpdate.put("TAC", "");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });
    }

}
