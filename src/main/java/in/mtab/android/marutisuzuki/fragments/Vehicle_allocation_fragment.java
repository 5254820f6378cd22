/*
 * Loads bay, group and technician choices from the server and binds them to three spinners for one
 * vehicle. onCreateView reads the user id and any saved spinner state, sets checker to "bayDetail"
 * and starts the bay request. Every request reports to the shared success(), which uses checker to
 * pick the lists to refill, then posts 0, 1 or 2 to mainHandler to bind the matching spinner.
 * Binding the bays starts the group request, and choosing a group starts the technician request.
 * The chosen codes live in static fields, and onDestroy saves the spinner positions through
 * HashUtils for the next instance.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.VehicleAllocationBean;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.BAYDTLType;
import in.mtab.android.marutisuzuki.retrofit.data_model.BayDetailsModel;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Vehicle allocation fragment: lets the user pick the bay, group and technician
 * for a vehicle.
 */
public class Vehicle_allocation_fragment extends Fragment {

    /** *****************************************************************************************/
    // Local hash_map items:
    /** *****************************************************************************************/
    /** Hashmap to store the data for vehicleAllocation screen*/
    HashMap<String, Object> vehicleAllocainMap = new HashMap<>();

    /** *****************************************************************************************/
    // activity conditions
    /** *****************************************************************************************/

    /** found user id **/
    String userid;
    Context context;
    ProgressDialog progressDialog;
    VehicleAllocationBean vehicleAllocationbean;
    /**
     * Holds the request subscriptions; onDestroyView clears it so a response arriving after the
     * view is gone is not delivered to success().
     */
    CompositeDisposable disposables = new CompositeDisposable();


    /** *****************************************************************************************/
    // Local String Objects:
    /** *****************************************************************************************/

    String checker = "";

    /**
     * Static, so the chosen codes outlive this fragment instance; the show methods find the saved
     * row again by these codes. The empty default matches no list entry, so indexOf gives -1 and
     * nothing is restored.
     */
    public static String bayCodeSelectedValue = "";
    public static String groupCodeSelectedValue = "";
    public static String techAdvCodeSelectedValue = "";

    /**
     * The URL.
     */
    String url = "";


    // Bay Detail spinner
    ArrayList<String> bayTypeList = new ArrayList<>();
    ArrayList<String> bayDescList = new ArrayList<>();
    ArrayList<String> bayCodeList = new ArrayList<>();

    /**
     * Display labels for the bay spinner. Index 0 is the "SELECT BAY CODE" prompt, matched by "0"
     * placeholders in the other bay lists, so a spinner position indexes all four lists directly.
     */
    ArrayList<String> bayCodeDescList = new ArrayList<>();

    // Group Detail spinner
    ArrayList<String> groupKeyList = new ArrayList<>();
    /**
     * Labels parallel to groupKeyList, prompt row first, so spinner position n maps to
     * groupKeyList.get(n).
     */
    ArrayList<String> groupList = new ArrayList<>();


    // Tech Detail Spinner
    ArrayList<String> techList = new ArrayList<>();
    /**
     * Keys parallel to techList; index 0 is the "0" placeholder for the prompt row.
     */
    ArrayList<String> techKeyList = new ArrayList<>();


    /** *****************************************************************************************/
    // Local Spinner Objects:
    /** *****************************************************************************************/

    Spinner spBay;
    Spinner spGroup;
    Spinner spTech;


    /** *****************************************************************************************/
    // Handler for main/UI thread.
    /** *****************************************************************************************/
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {

        // Runs on the looper of the thread that created the fragment, which the no-argument
        // Handler binds to; success() sends 0, 1 or 2 once the bay, group or technician lists are
        // refilled.
        @Override
        public void dispatchMessage(Message msg) {
            Log.i("vehicle allocation", "mainHandler msg= " + msg.what);

            switch (msg.what) {

                // The group request is started here, after the bay spinner is bound, so bay and
                // group requests run one after the other rather than together.
                case 0:

                    showBayDetails();

                    // bay details are shown, now load the groups
                    checker = "groupDetail";
                    // checker was set just above, so the group response is parsed as group data
                    // when success() reads it.
                    getGroupDetails();


                    break;

                // The technician request is not started here; it waits until the group spinner's
                // listener sees a row other than the prompt.
                case 1:
                            showGroupDetails();

                            break;

                case 2:
                            showTechDetail();
                            break;

                    }
                }

    };


    /** *****************************************************************************************/
    // ON CREATE VIEW:
    // UI Component Objects of the XML Page:
    /** *****************************************************************************************/

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Application context, used later to build the spinner adapters.
        context = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_vehicle_allocation, container, false);


        // Assign the spinners to the java class:
        spBay = (Spinner)view.findViewById(R.id.spBay);
        spGroup = (Spinner)view.findViewById(R.id.spGroup);
        spTech = (Spinner)view.findViewById(R.id.spTech);


        // Extract userid from `Shared preferences`
        SharedPreferences sp = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        // Falls back to "0" when no user id is stored; the value is sent unchanged with every
        // request.
        userid = sp.getString("user_id","0");


        // Picks up the bean that storePrevData saved from an earlier instance; it holds only
        // spinner positions.
        if (HashUtils.vehicleAllocainMap.get("vehicleAllocation")!=null) {
            try {
                // A value of another type makes the cast fail; the exception is logged and the
                // bean stays null.
                vehicleAllocationbean = (VehicleAllocationBean) HashUtils.vehicleAllocainMap.get("vehicleAllocation");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // One dialog is shared by all three requests; each shows it on subscribe and dismisses it
        // on completion or error.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

        // checker must name the request before it is made, because success() reads it only when
        // the response comes back.
        checker = "bayDetail";
        getBayDetails();


        // return the view
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancel requests first, then drop messages already posted, so no handler case binds
        // adapters to spinners of a destroyed view.
        disposables.clear();
        mainHandler.removeCallbacksAndMessages(null);
        // A dialog still showing when the view goes away is dismissed here.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Save previous data
        storePrevData();
        // storePrevData runs before super, after onDestroyView, while the spinner fields still
        // hold the last selections.
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    private void getBayDetails() {

        // A fresh Post service is created for each request.
        Post getBayDetailPost = ApiClients.getRetrofitClient().create(Post.class);
        // The request runs on the io scheduler and its result is observed on the main thread; the
        // result goes to success() and an error is only logged.
        disposables.add(getBayDetailPost.getBayDetails(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    progressDialog.setMessage("Please wait..");
                    // The dialog cannot be cancelled. Only completion, an error or onDestroyView
                    // dismisses it.
                    progressDialog.show();
                })
                .doOnComplete(() ->
                {
                    progressDialog.dismiss();
                })
                .doOnError(throwable ->
                {
                    progressDialog.dismiss();
                })
                .subscribe(this::success, throwable -> Log.e("Vehicle_allocation", String.valueOf(throwable.getMessage()))));

    }


    @SuppressLint("CheckResult")
    private void getGroupDetails() {

        Post getBayDetailPost = ApiClients.getRetrofitClient().create(Post.class);
        // Same pipeline as getBayDetails; success() tells the responses apart only by the current
        // checker value.
        disposables.add(getBayDetailPost.getGroupDetails(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                })
                .doOnComplete(() ->
                {
                    progressDialog.dismiss();
                })
                .doOnError(throwable ->
                {
                    progressDialog.dismiss();
                })
                .subscribe(this::success, throwable -> Log.e("Vehicle_allocation", String.valueOf(throwable.getMessage()))));

    }


    @SuppressLint("CheckResult")
    private void getTechDetails(int pos) {

        Post getBayDetailPost = ApiClients.getRetrofitClient().create(Post.class);
        // The group key at the same index as the chosen spinner row is sent; for example row 2
        // sends groupKeyList.get(2), the second key from the group response.
        disposables.add(getBayDetailPost.getTechDetails(userid, groupKeyList.get(pos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                })
                .doOnComplete(() ->
                {
                    progressDialog.dismiss();
                })
                .doOnError(throwable ->
                {
                    progressDialog.dismiss();
                })
                .subscribe(this::success, throwable -> Log.e("Vehicle_allocation", String.valueOf(throwable.getMessage()))));

    }





    /** *****************************************************************************************/
    // Bay, Group  and Technical SPINNER:
    /** *****************************************************************************************/
    protected void showBayDetails() {

        // Bind data to spinner
        spBay.setPrompt("BAY CODE");

        // Built on bayCodeDescList, so row 0 is the prompt and row n is bay n from the response.
        ArrayAdapter aa = new ArrayAdapter(context ,R.layout.spinner_item_select, bayCodeDescList);
        aa.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spBay.setAdapter(aa);


        if (HashUtils.vehicleAllocainMap.get("vehicleAllocation")!=null
                && vehicleAllocationbean.getbayCodePosition() != 0){
            // The saved row is found again by its bay code, so a changed bay order from the
            // server still brings back the same bay.
            int bayPos = bayCodeList.indexOf(bayCodeSelectedValue);
            // bayPos > 0 skips both -1 (saved code no longer listed) and 0 (the placeholder),
            // leaving the prompt selected.
            if (bayPos > 0) {
                spBay.setSelection(bayPos);
            }
        }

        spBay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // Row 0 is the prompt; selecting it leaves the stored bay code as it was.
                if(pos!=0) {
                    bayCodeSelectedValue = bayCodeList.get(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }});

    }


    protected void showGroupDetails() {
        // Bind data to spinner
        spGroup.setPrompt("GROUP CODE");

        ArrayAdapter aa = new ArrayAdapter(context ,R.layout.spinner_item_select, groupList);
        aa.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
        aa.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spGroup.setAdapter(aa);


        if (HashUtils.vehicleAllocainMap.get("vehicleAllocation")!=null){
            // Unlike bay and technician, the group is restored by saved position; a non-zero
            // position fires the listener below and so fetches the technicians for that group.
            spGroup.setSelection(vehicleAllocationbean.getGroupCodePosition());
        }



        spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                if(pos!=0){
                    // Choosing a different group clears the saved technician code so
                    // showTechDetail cannot restore a technician from another group; choosing the
                    // same group again keeps it.
                    if (!groupKeyList.get(pos).equals(groupCodeSelectedValue)) {
                        techAdvCodeSelectedValue = "";
                    }
                    groupCodeSelectedValue = groupKeyList.get(pos);
                    // Set before the request so success() parses the response as technician data.
                    checker = "techDetail";
                    getTechDetails(pos);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }});

    }



    protected void showTechDetail() {

        // Bind data to spinner
        spTech.setPrompt("TECHNICAL DETAIL");

        ArrayAdapter aa = new ArrayAdapter(context ,R.layout.spinner_item_select,techList);
        aa.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
        aa.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spTech.setAdapter(aa);

        // Restored only when a saved bean exists and its technician position was not the prompt;
        // the row is then found by the saved technician key.
        if (HashUtils.vehicleAllocainMap.get("vehicleAllocation")!=null
                && vehicleAllocationbean.getTechCodePosition() != 0){
            int techPos = techKeyList.indexOf(techAdvCodeSelectedValue);
            // Skips -1 (key not in this group's list) and 0 (the placeholder).
            if (techPos > 0) {
                spTech.setSelection(techPos);
            }
        }


        spTech.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // Row 0 is the prompt and does not replace the stored technician key.
                if(pos!=0) {
                    techAdvCodeSelectedValue = techKeyList.get(pos);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }});

    }


    public void success(BayDetailsModel response) {

        // Status "0" means the lists are refilled; "1" only reads the message into m; any other
        // status changes nothing.
        String s=null, m=null, s_yes="0", s_no="1";

        try {

            s = response.getS();

            // A null status throws here; the exception is caught below and no list or spinner
            // changes.
            if (s.equalsIgnoreCase(s_yes)) {

                // Only the branch named by the current checker value runs for a response.
                if (checker.equalsIgnoreCase("bayDetail")) {

                    bayCodeList.clear();
                    bayDescList.clear();
                    bayTypeList.clear();

                    bayCodeDescList.clear();
                    // The prompt row and the "0" placeholders keep all four bay lists the same
                    // length; two bays in the response give size 3 each, and spinner row 1 is the
                    // first bay.
                    bayCodeDescList.add("SELECT BAY CODE");

                    bayCodeList.add("0");
                    bayDescList.add("0");
                    bayTypeList.add("0");

                    for (int i=0; i<response.getBAYDTL().size(); i++) {

                        BAYDTLType bay = response.getBAYDTL().get(i);
                        bayTypeList.add(bay.getBT());
                        bayDescList.add(bay.getBDSC());
                        bayCodeList.add(bay.getBCD());

                        // Label shown as the bay code, " - ", then the bay description.
                        bayCodeDescList.add(bay.getBCD() + " - " + bay.getBDSC());

                    }

                    mainHandler.sendEmptyMessage(0);

                }

                if (checker.equalsIgnoreCase("groupDetail")) {

                    groupKeyList.clear();
                    groupList.clear();

                    groupList.add("SELECT GROUP CODE");
                    groupKeyList.add("0");

                    // Each map in GRPDTL may hold several entries; every key becomes a group key
                    // and its value the label beside it, in the map's iteration order.
                    for (HashMap<String, String> spinnerMap : response.getGRPDTL()) {
                        for (String key : spinnerMap.keySet()) {

                            groupKeyList.add(key);
                            groupList.add(spinnerMap.get(key));

                        }
                    }

                    // Triggers showGroupDetails on the handler's thread.
                    mainHandler.sendEmptyMessage(1);

                }


                if (checker.equalsIgnoreCase("techDetail")) {

                    techKeyList.clear();
                    techList.clear();

                    techList.add("SELECT TECH CODE");
                    techKeyList.add("0");

                    // Same layout as the groups: every key becomes a technician key and its value
                    // the shown label.
                    for (HashMap<String, String> spinnerMap : response.getTCHDTL()) {
                        for (String key : spinnerMap.keySet()) {

                            techKeyList.add(key);
                            techList.add(spinnerMap.get(key));

                        }
                    }

                    // Triggers showTechDetail on the handler's thread.
                    mainHandler.sendEmptyMessage(2);

                }


            } else if (s.equalsIgnoreCase(s_no)) {

                // On status "1" the server's message is read into m.
                m = response.getM();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*****************************************************************************************/
    // Storing the Previous data in HashUtils
    /*****************************************************************************************/
    private void storePrevData() {

        try{
            // A new bean every time; only the three spinner positions are saved, while the chosen
            // codes stay in the static fields.
            vehicleAllocationbean=new VehicleAllocationBean();
            /**Storing the spinner previous position**/
            vehicleAllocationbean.setbayCodePosition(spBay.getSelectedItemPosition());
            vehicleAllocationbean.setGroupCodePosition(spGroup.getSelectedItemPosition());
            // Positions count the prompt as row 0, so 0 means nothing was chosen.
            vehicleAllocationbean.setTechCodePosition(spTech.getSelectedItemPosition());



            // Stored under "vehicleAllocation", the key onCreateView and the show methods look up
            // through HashUtils.vehicleAllocainMap.
            vehicleAllocainMap.put("vehicleAllocation",vehicleAllocationbean);
            HashUtils.setVehicleAllocation(vehicleAllocainMap);
        }catch (Exception e){
            // If the view was never created the spinners are null; the exception is logged and
            // nothing is saved.
            e.printStackTrace();
        }
    }

}
