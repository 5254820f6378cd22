/*
 * Shows one job card's service history for a vehicle. Header fields come from a HistoryBean passed
 * in the fragment arguments, and two network calls fill the rest. onCreateView binds the views,
 * fills the header and requests the job card's parts, labour and demand lines. success sorts that
 * reply into parallel string lists and a rejected-items list, then posts message 1 to
 * histDtlHandler. The handler builds the list adapters and starts a second request for customer
 * and vehicle details, marked by setting checker to "custVehicle" so that success routes its reply
 * to message 2.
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
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.DemandHistoryAdapter;
import in.mtab.android.marutisuzuki.adapters.PartHistoryAdapter;
import in.mtab.android.marutisuzuki.adapters.RejectedItemsAdapter;
import in.mtab.android.marutisuzuki.adapters.LabourHistoryAdapter;
import in.mtab.android.marutisuzuki.model.DemandHistory;
import in.mtab.android.marutisuzuki.model.HistoryBean;
import in.mtab.android.marutisuzuki.model.LaborHistory;
import in.mtab.android.marutisuzuki.model.PartHistory;
import in.mtab.android.marutisuzuki.model.RejectedItemList;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.FollowUp;
import in.mtab.android.marutisuzuki.retrofit.data_model.VehicleHistoryDetails;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Retained across configuration changes through setRetainInstance in onCreateView, so these fields
 * keep their values when the activity is recreated.
 */
public class VehicleHistoryFragment extends Fragment {

    /**
     * regNo starts empty and is replaced only when the arguments carry a HistoryBean. checker is
     * either empty or "custVehicle", which tells success that the pending reply is for the
     * customer-vehicle request rather than the job card history.
     */
    String userid, dealer, regNo = "", checker = "";
    /**
     * Holds the server message of the last status "1" reply. success sets it just before sending
     * message 0, and the handler reads it when that message runs.
     */
    String alertMsg;
    View rootView;
    Context context;
    View vehHisJCN;
    HistoryBean historyBean;
    /**
     * Customer-vehicle reply kept here for message 2, since the handler messages carry no payload.
     */
    VehicleHistoryDetails vehicleHistoryDetails;
    /**
     * Created in onCreateView with ProgressDialog.show before the first request. Both requests
     * reuse it: each sets its message and shows it on subscribe, then dismisses it on completion
     * or error.
     */
    ProgressDialog progressDialog;

    String url;

    /**
     * Five parallel lists in which index i of each describes the same billable part. They must be
     * added to and cleared together, or the adapter rows would mismatch.
     */
    ArrayList<String> partNo = new ArrayList<>();
    ArrayList<String> partDesc = new ArrayList<>();
    ArrayList<String> partQty = new ArrayList<>();
    ArrayList<String> partAmnt = new ArrayList<>();
    ArrayList<String> partBillableType = new ArrayList<>();

    /**
     * Parallel lists for billable labour rows, kept in step like the part lists; labour has no
     * quantity.
     */
    ArrayList<String> labourCode = new ArrayList<>();
    ArrayList<String> labourDesc = new ArrayList<>();
    ArrayList<String> labourAmnt = new ArrayList<>();
    ArrayList<String> labourBillableType = new ArrayList<>();

    /**
     * Parallel lists for demand rows. Unlike parts and labour, every demand entry is kept, with no
     * billable-type filter.
     */
    ArrayList<String> demandCode = new ArrayList<>();
    ArrayList<String> demandDesc = new ArrayList<>();
    ArrayList<String> demandCustomerVoice = new ArrayList<>();

    /**
     * After its adapter is set, each of these lists has its height fixed in code to fit all its
     * rows.
     */
    ListView partHistoryList, labourHistoryList, demandHistoryList, rejectedItemsList;

    TextView jcNumTV, jcDateTV, srvTypeTV, readyTV, promDateTV, saNameTV, mechNameTV, mileageTV, billDateTV, billNumTV;
    TextView nameTV, vehRegNumTV, modelTV, address2TV, chasisTV;
    TextView varTV, mobPhoneTV, engineTV, emailTV, soldDateTV;
    Button btnJCD, btnJcn;

    TextView tvPartAmt, tvLabourAmt, tvTotalAmt, tvEstPartAmt, tvEstLabourAmt, tvEstTotalAmt, tvTechAdvName, tvGroupName, tvPsfStatus,
            tvUnfitment, tvPickUpType, tvRemarks,tvSerDel,tvSerDelCode;

    private String tag = getClass().getSimpleName();
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. dispatchMessage handles each message directly: 0 shows the alert, 1
     * fills the lists and starts the customer request, and 2 fills the customer fields; any other
     * value is ignored. Because success already runs on the main thread, sending a message defers
     * this UI work until success has returned.
     */
    @SuppressLint("HandlerLeak")
    Handler histDtlHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i(tag, "Handler msg = " + msg.what);
            switch (msg.what) {
                case 0:
                    // The dialog takes its context from rootView, not from the context field,
                    // which holds the application context.
                    showAlertOk(alertMsg, rootView);
                    break;
                case 1:
                    onFillHistoryDetails();
                    break;
                case 2:
                    setCustomerVehicleInfo(vehicleHistoryDetails);
                    break;
            }
        }
    };

    /**
     * Fetches the history for the bean's job card number, the stored user id and regNo. The call
     * runs on an io thread and its reply is observed on the main thread, so success may touch
     * views directly. Errors are only printed, which leaves the screen showing just the header
     * fields.
     */
    @SuppressLint("CheckResult")
    private void getVehicleHistoryDetails() {

        ApiClients.getRetrofitClient().create(Post.class)
                .getVehicleHistoryDetails(historyBean.getJCN(), userid, regNo)
                .subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> {
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                })
                .doOnComplete(() -> progressDialog.dismiss())
                .doOnError(throwable -> progressDialog.dismiss())
                .subscribe(vehicleHistoryDetails -> success(vehicleHistoryDetails), Throwable::printStackTrace);

    }

    /**
     * Second request, started only from onFillHistoryDetails once the history lists are shown.
     * Setting checker first makes success treat the reply as customer-vehicle data. If the reply's
     * status is not "0", checker stays set and that reply falls through to the status "1" alert
     * branch instead.
     */
    @SuppressLint("CheckResult")
    private void onFillCustomerVehicle() {

        checker = "custVehicle";

        ApiClients.getRetrofitClient().create(Post.class)
                .getNewUserVehicleDetails(userid, regNo)
                .subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> {
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                })
                .doOnComplete(() -> progressDialog.dismiss())
                .doOnError(throwable -> progressDialog.dismiss())
                .subscribe(vehicleHistoryDetails -> success(vehicleHistoryDetails),
                        throwable -> Log.e(tag, String.valueOf(throwable.getMessage())));

    }

    /**
     * Builds a new demand adapter over the lists filled by success, then sets the list height to
     * the sum of its row heights plus 40 px per row. For example, three rows measured at 60 px
     * each give 180 + 3 × 40 = 300 px, and an empty list gets height 0.
     */
    private void onFillDemandDetails() {
        Log.v("demand Size=", "" + demandCode.size());
        DemandHistoryAdapter demandHistoryAdapter = new DemandHistoryAdapter(context, demandCode, demandDesc, demandCustomerVoice);
        demandHistoryList.setAdapter(demandHistoryAdapter);

        //calculate height on the basis of each item for Demand Adapter
        ListAdapter listAdapter = demandHistoryList.getAdapter();

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row view is built fresh, with no convertView, and measured with UNSPECIFIED
            // specs, so it reports its natural height whatever the list's current size.
            @SuppressLint("InflateParams") View listItem = listAdapter.getView(i, null, demandHistoryList);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));


        }

        ViewGroup.LayoutParams params = demandHistoryList.getLayoutParams();
        // Demand adds the 40 px gap for every row, while the part, labour and rejected lists add
        // it for one fewer than their row count.
        params.height = totalHeight + (listAdapter.getCount() * 40);
        demandHistoryList.setLayoutParams(params);
        // The new height takes effect on the next layout pass.
        demandHistoryList.requestLayout();
    }

    /**
     * Same steps as onFillDemandDetails for the labour lists, but the extra space is (count − 1) ×
     * 40 px. With three 60 px rows that gives 180 + 80 = 260 px.
     */
    private void onFillLabourDetails() {
        Log.v("labour Size=", "" + labourCode.size());
        LabourHistoryAdapter labourHistoryAdapter = new LabourHistoryAdapter(context, labourCode, labourDesc, labourAmnt, labourBillableType);
        labourHistoryList.setAdapter(labourHistoryAdapter);

        //calculate height on the basis of each item for Labour Adapter
        ListAdapter listAdapter = labourHistoryList.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            @SuppressLint("InflateParams") View listItem = listAdapter.getView(i, null, labourHistoryList);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));


        }

        ViewGroup.LayoutParams params = labourHistoryList.getLayoutParams();
        params.height = totalHeight + ((listAdapter.getCount() - 1) * 40);
        labourHistoryList.setLayoutParams(params);
        labourHistoryList.requestLayout();


    }

    /**
     * Fills the job card header from historyBean alone, with no network call, so it can run before
     * any reply arrives. Each value gets a ": " prefix and is shown as given, so a null getter
     * result appears as the text "null". Amounts are set only when present and non-empty,
     * formatted by Utils.getFormatted after the rupee symbol string; otherwise the view keeps its
     * layout text.
     */
    @SuppressLint("SetTextI18n")
    private void onFillMasterDetails() {

        try {
            if (historyBean != null) {

                jcNumTV.setText(": " + historyBean.getJCN());
                // setMaxWidth takes pixels, so these fields are capped at 180 px whatever the
                // screen density.
                jcNumTV.setMaxWidth(180);
                jcDateTV.setText(": " + historyBean.getJCDT());
                jcDateTV.setMaxWidth(180);
                srvTypeTV.setText(": " + historyBean.getSRVCATCD());
                srvTypeTV.setMaxWidth(180);
                billDateTV.setText(": " + historyBean.getBILLDATE());
                billNumTV.setText(": " + historyBean.getBILLNO());
                readyTV.setText(": " + historyBean.getREADYDATE());
                promDateTV.setText(": " + historyBean.getPROMISEDDATE());
                saNameTV.setText(": " + historyBean.getSANAME());
                mechNameTV.setText(": " + historyBean.getMECHNAME());
                mileageTV.setText(": " + historyBean.getOMR());
                mileageTV.setMaxWidth(180);

                tvTechAdvName.setText(": " + historyBean.getTECHADVNAME());
                tvGroupName.setText(": " + historyBean.getGROUPNAME());
                tvPsfStatus.setText(": " + historyBean.getPSFSTATUS());


                if (historyBean.getPARTAMT() != null && !historyBean.getPARTAMT().isEmpty()) {
                    tvPartAmt.setText(": " + context.getString(R.string.rupee_symbol) + Utils.getFormatted(historyBean.getPARTAMT()));
                }

                if (historyBean.getLABOURAMT() != null && !historyBean.getLABOURAMT().isEmpty()) {
                    tvLabourAmt.setText(": " + context.getString(R.string.rupee_symbol) + Utils.getFormatted(historyBean.getLABOURAMT()));
                }
                if (historyBean.getTOTAMT() != null && !historyBean.getTOTAMT().isEmpty()) {
                    tvTotalAmt.setText(": " + context.getString(R.string.rupee_symbol) + Utils.getFormatted(historyBean.getTOTAMT()));
                }
                if (historyBean.getESTPARTAMT() != null && !historyBean.getESTPARTAMT().isEmpty()) {
                    tvEstPartAmt.setText(": " + context.getString(R.string.rupee_symbol) + Utils.getFormatted(historyBean.getESTPARTAMT()));
                }
                if (historyBean.getESTLABOURAMTe() != null && !historyBean.getESTLABOURAMTe().isEmpty()) {
                    tvEstLabourAmt.setText(": " + context.getString(R.string.rupee_symbol) + Utils.getFormatted(historyBean.getESTLABOURAMTe()));
                }
                if (historyBean.getTOTESTAMT() != null && !historyBean.getTOTESTAMT().isEmpty()) {
                    tvEstTotalAmt.setText(": " + context.getString(R.string.rupee_symbol) + Utils.getFormatted(historyBean.getTOTESTAMT()));
                }

                tvUnfitment.setText(": " + historyBean.getUNFITMENTYN());
                tvPickUpType.setText(" : " + historyBean.getPICKUPTYPE());
                tvRemarks.setText(": " + historyBean.getREMARKS());
                tvSerDel.setText(": " +historyBean.getSRVDLRDSC());
                tvSerDelCode.setText(": " +historyBean.getSRVDLRCD());

            }
        } catch (Exception e) {
            // An exception here leaves every field after the failing one unfilled.
            e.printStackTrace();
        }
    }

    /**
     * Builds the part adapter from the five part lists, which success has already limited to rows
     * whose billable type is not REJ_PART. It then sizes the list like the labour list: row
     * heights plus (count − 1) × 40 px.
     */
    private void onFillPartDetails() {
        Log.v("part Size=", "" + partNo.size());
        PartHistoryAdapter partHistoryAdapter = new PartHistoryAdapter(context, partNo, partDesc, partQty, partAmnt, partBillableType);
        partHistoryList.setAdapter(partHistoryAdapter);

        //calculate height on the basis of each item for Part Adapter
        ListAdapter listAdapter = partHistoryList.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            @SuppressLint("InflateParams") View listItem = listAdapter.getView(i, null, partHistoryList);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));
        }

        ViewGroup.LayoutParams params = partHistoryList.getLayoutParams();
        params.height = totalHeight + ((listAdapter.getCount() - 1) * 40);
        partHistoryList.setLayoutParams(params);
        partHistoryList.requestLayout();

    }

    /**
     * Reads the user id from the "MarutiSuzuki" preferences and binds every view. Only when
     * arguments are present does it fill the header and start the history request. Without
     * arguments the screen keeps its layout defaults and no request is made.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The application context is used for adapters and string lookups; the dialogs take their
        // context from the activity or a view instead.
        context = getActivity().getApplicationContext();

        Log.i(tag, "Inside onCreate");

        rootView = inflater.inflate(R.layout.vehicle_history_fragment, container, false);
        // Retaining the instance keeps the fields, including the filled lists, across
        // configuration changes. onCreateView still runs again, and so repeats the request.
        setRetainInstance(true);

        // history_screen is inflated on its own and is not attached to rootView here; btnJcn is
        // looked up in it.
        vehHisJCN = inflater.inflate(R.layout.history_screen, container, false);

        SharedPreferences prefs = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);

        // If the preference is missing, an empty user id is passed as is to both requests.
        userid = prefs.getString("user_id", "");
        dealer = prefs.getString("dealer", "");

        nameTV = (TextView) rootView.findViewById(R.id.his_dtl_customer_name_tv2);
        vehRegNumTV = ((TextView) rootView.findViewById(R.id.his_dtl_veh_regno_tv2));
        modelTV = ((TextView) rootView.findViewById(R.id.his_dtl_model_tv2));
        address2TV = (TextView) rootView.findViewById(R.id.his_dtl_add2_tv2);
        chasisTV = (TextView) rootView.findViewById(R.id.his_dtl_chsis_tv2);

        varTV = (TextView) rootView.findViewById(R.id.his_dtl_var_tv2);
        mobPhoneTV = (TextView) rootView.findViewById(R.id.his_dtl_mob_pho_tv2);
        engineTV = (TextView) rootView.findViewById(R.id.his_dtl_engine_tv2);
        emailTV = (TextView) rootView.findViewById(R.id.his_dtl_email_tv2);
        soldDateTV = (TextView) rootView.findViewById(R.id.his_dtl_sold_date_tv2);

        jcNumTV = (rootView.findViewById(R.id.jobcard_number_tv2));
        jcDateTV = (rootView.findViewById(R.id.jobcard_date_tv2));
        srvTypeTV = (rootView.findViewById(R.id.service_type_tv2));
        promDateTV = (rootView.findViewById(R.id.promised_date_tv2));
        saNameTV = (rootView.findViewById(R.id.sa_name_tv2));
        readyTV = (rootView.findViewById(R.id.ready_date_tv2));
        mileageTV = (rootView.findViewById(R.id.his_dtl_mileage_tv2));
        billDateTV = (rootView.findViewById(R.id.his_dtl_bill_date_tv2));
        billNumTV = (rootView.findViewById(R.id.his_dtl_bill_num_tv2));
        mechNameTV = (rootView.findViewById(R.id.his_dtl_mec_name_tv2));

        btnJCD = (rootView.findViewById(R.id.btnJCD));
        btnJcn = (vehHisJCN.findViewById(R.id.btnJCN));

        tvPartAmt = (rootView.findViewById(R.id.tvPartAmt));
        tvLabourAmt = (rootView.findViewById(R.id.tvLabourAmt));
        tvTotalAmt = (rootView.findViewById(R.id.tvTotalAmt));
        tvEstPartAmt = (rootView.findViewById(R.id.tvEstPartAmt));
        tvEstLabourAmt = (rootView.findViewById(R.id.tvEstLabourAmt));
        tvEstTotalAmt = (rootView.findViewById(R.id.tvEstTotalAmt));

        tvTechAdvName = rootView.findViewById(R.id.tvTechAdvName);
        tvGroupName = rootView.findViewById(R.id.tvGroupName);
        tvPsfStatus = rootView.findViewById(R.id.tvPsfStatus);
        tvUnfitment = rootView.findViewById(R.id.tvUnfitment);
        tvPickUpType = rootView.findViewById(R.id.tvPickUpType);
        tvRemarks = rootView.findViewById(R.id.tvRemarks);

        tvSerDel = rootView.findViewById(R.id.tvSerDel);
        tvSerDelCode = rootView.findViewById(R.id.tvSerDelCode);



        demandHistoryList = (ListView) rootView.findViewById(R.id.demandHistoryList);
        labourHistoryList = (ListView) rootView.findViewById(R.id.labourHistoryList);
        partHistoryList = (ListView) rootView.findViewById(R.id.partHistoryList);
        rejectedItemsList = rootView.findViewById(R.id.rejectedItemsList);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // The bean is read under the key "history_Bean". If it is absent, regNo stays empty.
            historyBean = arguments.getParcelable("history_Bean");
            if (historyBean != null) {
                regNo = historyBean.getREGNO();
            }

            onFillMasterDetails();
            // The dialog is created and shown here so that it exists before
            // getVehicleHistoryDetails runs; that method's subscribe hook shows it again with its
            // own message.
            progressDialog = ProgressDialog.show(getActivity(), "Loading...", "");
            getVehicleHistoryDetails();
        }

        return rootView;
    }

    /**
     * Runs from handler message 1, after success has refilled the lists. It rebuilds all three
     * list adapters before starting the customer-vehicle request, so the history is visible while
     * that request runs. An exception in any step skips the remaining steps and is logged.
     */
    public void onFillHistoryDetails() {
        try {
            Log.i(tag, "onFillHistoryDeatails");

            onFillDemandDetails();
            onFillPartDetails();
            onFillLabourDetails();

            onFillCustomerVehicle();

        } catch (Exception ex) {
            // Log.e is called only with a non-null message; the stack trace is printed either way.
            if (ex.getMessage() != null)
                Log.e(tag, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Runs from handler message 2 with the stored customer-vehicle reply. The registration number
     * comes from regNo, taken from the bean, not from the reply. The three address parts are
     * joined with no separator, and the model shows the MC and MD values joined by a hyphen.
     */
    @SuppressLint("SetTextI18n")
    private void setCustomerVehicleInfo(VehicleHistoryDetails vehicleHistoryDetails) {

        nameTV.setText(": " + vehicleHistoryDetails.getCN());
        nameTV.setMaxWidth(180);
        vehRegNumTV.setText(": " + regNo);
        vehRegNumTV.setMaxWidth(180);
        address2TV.setText(": " + vehicleHistoryDetails.getA1() + vehicleHistoryDetails.getA2() + vehicleHistoryDetails.getA3());
        address2TV.setMaxWidth(180);
        modelTV.setText(": " + vehicleHistoryDetails.getMC() + "-" + vehicleHistoryDetails.getMD());
        modelTV.setMaxWidth(180);
        varTV.setText(": " + vehicleHistoryDetails.getVD());
        varTV.setMaxWidth(180);
        chasisTV.setText(": " + vehicleHistoryDetails.getCHSN());
        chasisTV.setMaxWidth(180);
        mobPhoneTV.setText(": " + vehicleHistoryDetails.getMO());
        mobPhoneTV.setMaxWidth(180);
        engineTV.setText(": " + vehicleHistoryDetails.getEN());
        engineTV.setMaxWidth(180);
        emailTV.setText(": " + vehicleHistoryDetails.getEM());
        emailTV.setMaxWidth(180);
        soldDateTV.setText(": " + vehicleHistoryDetails.getSD());
        soldDateTV.setMaxWidth(180);

    }


    /**
     * Shows a one-button alert for msg using the view's context; an empty msg shows nothing. msg
     * also serves as the log tag.
     */
    public void showAlertOk(String msg, View view) {

        Log.i(msg, "showAlertOk");
        if (!msg.isEmpty()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("Alert");
            builder.setMessage(msg);
            builder.setPositiveButton("Ok", (dialog, id) -> dialog.dismiss());

            builder.show();
        }

    }

    /**
     * Handles both request replies and tells them apart by checker. A customer-vehicle reply with
     * status "0" clears checker, is stored, and goes to message 2. Any other status "0" reply is
     * treated as job card history: the lists are refilled, rejected rows are collected, and
     * message 1 rebuilds the adapters. Status "1" raises the alert, and any other status is
     * ignored.
     */
    private void success(VehicleHistoryDetails vehicleHistoryDetails) {

//        If s=0 then full JSON else s=1 only m is send

        String status = vehicleHistoryDetails.getS();

        if (checker.equalsIgnoreCase("custVehicle") && status.equalsIgnoreCase("0")) {
            checker = "";
            this.vehicleHistoryDetails = vehicleHistoryDetails;
            histDtlHandler.sendEmptyMessage(2);
        } else {
            if (status.equalsIgnoreCase("0")) {
                Log.i("success", "0");

                Log.i("success PART DETAILS", "2");

                for (int i = 0; i < vehicleHistoryDetails.getFOLLOWUP().size(); i++) {

                    FollowUp followUp = vehicleHistoryDetails.getFOLLOWUP().get(i);

                }

                List<RejectedItemList> rejectedItems = new ArrayList<>();

                // Clearing first means a repeated reply replaces the rows instead of appending to
                // them. The adapters read these lists when message 1 runs.
                partNo.clear();
                partDesc.clear();
                partQty.clear();
                partAmnt.clear();
                partBillableType.clear();
                labourCode.clear();
                labourDesc.clear();
                labourAmnt.clear();
                labourBillableType.clear();
                demandCode.clear();
                demandDesc.clear();
                demandCustomerVoice.clear();

                // Parts with a null billable type are dropped entirely. REJ_PART, in any letter
                // case, goes to the rejected list, and the rest go to the part lists. For example,
                // types "A", null and "rej_part" give one part row, one skipped entry and one
                // rejected row.
                for (int i = 0; i < vehicleHistoryDetails.getP().size(); i++) {

                    PartHistory partHistoryJsonArray = vehicleHistoryDetails.getP().get(i);

                    if (partHistoryJsonArray.getPBILLABLETYPE() != null) {
                        if (!partHistoryJsonArray.getPBILLABLETYPE().equalsIgnoreCase("REJ_PART")) {
                            partNo.add(partHistoryJsonArray.getPN());
                            partDesc.add(partHistoryJsonArray.getPD());
                            partQty.add(partHistoryJsonArray.getIQTY());
                            partAmnt.add(partHistoryJsonArray.getPAMT());
                            partBillableType.add(partHistoryJsonArray.getPBILLABLETYPE());
                        } else {
                            RejectedItemList rejectedItem = new RejectedItemList();
                            rejectedItem.setCode(partHistoryJsonArray.getPN());
                            rejectedItem.setDescription(partHistoryJsonArray.getPD());
                            rejectedItem.setQty(partHistoryJsonArray.getIQTY());
                            rejectedItem.setAmount(partHistoryJsonArray.getPAMT());
                            // Rejected parts keep their quantity and are tagged PART.
                            rejectedItem.setType("PART");
                            rejectedItems.add(rejectedItem);
                        }
                    }
                }

                // Labour rows follow the same rule with REJ_LABOUR, and null types are again
                // dropped.
                for (int i = 0; i < vehicleHistoryDetails.getL().size(); i++) {

                    LaborHistory labourHistoryJsonArray = vehicleHistoryDetails.getL().get(i);

                    if (labourHistoryJsonArray.getLBILLABLETYPE() != null) {
                        if (!labourHistoryJsonArray.getLBILLABLETYPE().equalsIgnoreCase("REJ_LABOUR")) {
                            labourCode.add(labourHistoryJsonArray.getLCD());
                            labourDesc.add(labourHistoryJsonArray.getLDSC());
                            labourAmnt.add(labourHistoryJsonArray.getLAMT());
                            labourBillableType.add(labourHistoryJsonArray.getLBILLABLETYPE());
                        } else {
                            RejectedItemList rejectedItem = new RejectedItemList();
                            rejectedItem.setCode(labourHistoryJsonArray.getLCD());
                            rejectedItem.setDescription(labourHistoryJsonArray.getLDSC());
                            rejectedItem.setAmount(labourHistoryJsonArray.getLAMT());
                            // Labour has no quantity, so rejected labour shows "-" in that column
                            // and is tagged LABOUR.
                            rejectedItem.setQty("-");
                            rejectedItem.setType("LABOUR");
                            rejectedItems.add(rejectedItem);
                        }
                    }
                }

                // The rejected list is rebuilt from a local list on every history reply, while the
                // part, labour and demand fields are cleared and refilled.
                RejectedItemsAdapter rejectedItemsAdapter = new RejectedItemsAdapter(getActivity(), rejectedItems);
                // This adapter gets getActivity() as its context, unlike the other adapters, which
                // get the context field.
                rejectedItemsList.setAdapter(rejectedItemsAdapter);

                //calculate height on the basis of each item for Rejected Items Adapter
                ListAdapter listAdapter = rejectedItemsList.getAdapter();
                int totalHeight = 0;
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    @SuppressLint("InflateParams") View listItem = listAdapter.getView(i, null, rejectedItemsList);
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight();
                    Log.w("HEIGHT" + i, String.valueOf(totalHeight));
                }

                ViewGroup.LayoutParams params = rejectedItemsList.getLayoutParams();
                // Sized like the part and labour lists: row heights plus (count − 1) × 40 px. Two
                // 50 px rows give 100 + 40 = 140 px.
                params.height = totalHeight + ((listAdapter.getCount() - 1) * 40);
                rejectedItemsList.setLayoutParams(params);
                rejectedItemsList.requestLayout();


                // All demand rows are kept. They are added after the rejected list is sized but
                // before message 1 builds the demand adapter.
                for (int i = 0; i < vehicleHistoryDetails.getD().size(); i++) {

                    DemandHistory demandHistoryJsonArray = vehicleHistoryDetails.getD().get(i);

                    demandCode.add(demandHistoryJsonArray.getDC());
                    demandDesc.add(demandHistoryJsonArray.getDD());
                    demandCustomerVoice.add(demandHistoryJsonArray.getCV());

                }


                Log.i("success", "End");
                // Posting message 1 instead of filling the lists directly lets this method return
                // first; the handler then calls onFillHistoryDetails.
                histDtlHandler.sendEmptyMessage(1);
            } else if (status.equalsIgnoreCase("1")) {
                // alertMsg is reset and then replaced by the reply's message. A message that is
                // blank after trimming sends no alert.
                alertMsg = "";
                alertMsg = vehicleHistoryDetails.getM();
                if (!alertMsg.trim().isEmpty()) {
                    histDtlHandler.sendEmptyMessage(0);
                }
            }
        }
    }
}
