/*
 * Loads the service history of one vehicle registration and shows it in a list. onCreateView takes
 * the registration number from the fragment's tag and the user id from preferences, opens a
 * progress dialog and starts an RxJava request on the io scheduler, with results delivered on the
 * main thread. A status "0" reply refills historyAL and the parallel per-field lists, and the
 * handler then installs a new adapter; status "100" or "1", or a failed request, becomes an alert
 * through the same handler. onDestroyView disposes the request and drops queued handler messages
 * so no result reaches the view after it is gone.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.VehicleHistory;
import in.mtab.android.marutisuzuki.adapters.VehicleHistoryAdapter;
import in.mtab.android.marutisuzuki.model.HistoryBean;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.VehicleHistoryHDR;

import java.util.ArrayList;
import java.util.Objects;

public class VehicleHistorySearchFragment extends Fragment {

    VehicleHistoryAdapter historyAdapter;

    ProgressDialog progressDialog;

    private Disposable historyDisposable;

    /**
     * Log tag for this fragment's messages; it stays empty.
     */
    String tag = "";
    String regNo = "";
    String url = "";
    String userid = "";
    /**
     * Text for the next alert. success or failure sets it before posting message 0, and the
     * handler reads it only when the message runs, so a later write before dispatch replaces the
     * text.
     */
    String alertMsg = "";

    ListView lvHistory;

    Context context;

    FragmentManager fm;

    /**
     * Rows for the adapter. Index i here matches index i in every list below, because success
     * appends to all of them in the same loop.
     */
    ArrayList<HistoryBean> historyAL = new ArrayList<>();

    /**
     * The first four lists are created in onCreateView and the rest at construction. success
     * clears every list before refilling, so a second reply never appends to old rows.
     */
    ArrayList<String> listJCN;
    ArrayList<String> listJCDate;
    ArrayList<String> listServiceCat;
    ArrayList<String> listServiceCatDes = new ArrayList<>();
    ArrayList<String> listOMR;
    ArrayList<String> listRODate = new ArrayList<>();
    ArrayList<String> listServiceDealerCode = new ArrayList<>();
    ArrayList<String> listServiceDealerDesc = new ArrayList<>();
    ArrayList<String> listBillDate = new ArrayList<>();
    ArrayList<String> listBillNo = new ArrayList<>();
    ArrayList<String> listReadyDate = new ArrayList<>();
    ArrayList<String> listPromisedDate = new ArrayList<>();
    ArrayList<String> listSerAdvName = new ArrayList<>();
    ArrayList<String> listMechName = new ArrayList<>();


    /**
     * What 0 shows alertMsg and what 1 binds historyAL to the list. Queuing this work here,
     * instead of running it in success, lets onDestroyView cancel pending UI updates with
     * removeCallbacksAndMessages.
     */
    @SuppressLint("HandlerLeak")
    Handler historyHandle = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            switch (what) {

                case 0:
                    showAlertOk(alertMsg);
                    break;

                case 1:
                    onHistoryFill();
                    break;

            }
        }
    };


    @SuppressLint("CheckResult")
    private void getVehicleHistoryHDR() {

        Post apiInterface = ApiClients.getRetrofitClient().create(Post.class);
        // The dialog is already showing from onCreateView, so doOnSubscribe only resets its text.
        // It closes on completion or error, and the Disposable is kept so onDestroyView can cancel
        // a call still in flight.
        historyDisposable = apiInterface.getVehicleHistoryHDR(regNo, userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                })
                .doOnComplete(() -> {
                    progressDialog.dismiss();

                })
                .doOnError(throwable -> {

                    progressDialog.dismiss();
                })
                .subscribe(this::success, this::failure);
    }

    private void success(VehicleHistoryHDR response) {


        // Status "0" carries rows in HHDR; "100" and "1" carry a message in M and clear the
        // activity's registration button. Any other status changes nothing and shows no alert.
        String status = response.getS();

        if (status.equalsIgnoreCase("0")) {
            historyAL.clear();
            listJCN.clear();
            listJCDate.clear();
            listRODate.clear();
            listServiceCat.clear();
            listServiceCatDes.clear();
            listServiceDealerCode.clear();
            listServiceDealerDesc.clear();
            listOMR.clear();
            listBillDate.clear();
            listBillNo.clear();
            listReadyDate.clear();
            listPromisedDate.clear();
            listSerAdvName.clear();
            listMechName.clear();

            // Each bean is stamped with the registration number that was searched before it is
            // stored. For example, three HHDR entries leave historyAL and every list with three
            // items, at indexes 0 to 2.
            for (int i = 0; i < response.getHHDR().size(); i++) {
                HistoryBean hb = response.getHHDR().get(i);
                hb.setREGNO(regNo);
                listJCN.add(hb.getJCN());
                listJCDate.add(hb.getJCDT());
                listRODate.add(hb.getRODATE());
                listServiceCat.add(hb.getSRVCATCD());
                listServiceCatDes.add(hb.getSRVCATDSC());
                listServiceDealerCode.add(hb.getSRVDLRCD());
                listServiceDealerDesc.add(hb.getSRVDLRDSC());
                listOMR.add(hb.getOMR());
                listBillDate.add(hb.getBILLDATE());
                listBillNo.add(hb.getBILLNO());
                listReadyDate.add(hb.getREADYDATE());
                listPromisedDate.add(hb.getPROMISEDDATE());
                listSerAdvName.add(hb.getSANAME());
                listMechName.add(hb.getMECHNAME());


                historyAL.add(hb);
            }

            // Binding is deferred through the handler so it can be dropped if the view is
            // destroyed first.
            historyHandle.sendEmptyMessage(1);

        } else if (status.equalsIgnoreCase("100")) {
            alertMsg = response.getM();
            // A blank or whitespace-only message shows no alert, but the button is still cleared
            // below.
            if (!alertMsg.trim().isEmpty())
                historyHandle.sendEmptyMessage(0);

            // requireActivity throws if the fragment is detached, and the cast requires the host
            // to be VehicleHistory.
            FragmentActivity activity = requireActivity();
            ((VehicleHistory) Objects.requireNonNull(activity)).regNoButton.setText("");
        } else if (status.equalsIgnoreCase("1")) {
            alertMsg = response.getM();
            if (!alertMsg.trim().isEmpty())
                historyHandle.sendEmptyMessage(0);

            FragmentActivity activity = requireActivity();
            ((VehicleHistory) Objects.requireNonNull(activity)).regNoButton.setText("");
        }

    }


    public void success(String response) {

    }

    /**
     * Errors are logged and reported to the user. doOnError has already dismissed the dialog.
     */
    private void failure(Throwable t) {
        Log.e(tag, "Vehicle history request failed", t);
        // A fixed message replaces any server text, so the user sees the same alert whatever the
        // cause of the error.
        alertMsg = "Unable to load vehicle history. Please try again.";
        historyHandle.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops any further success or failure call from posting messages.
        // Removing the queued messages then discards what was already posted, and the dialog is
        // closed here because doOnComplete and doOnError will no longer run.
        if (historyDisposable != null) historyDisposable.dispose();
        historyHandle.removeCallbacksAndMessages(null);
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The application context, not the activity, is what onHistoryFill later gives the
        // adapter.
        context = getActivity().getApplicationContext();

        Log.i(tag, "Inside onCreate");

        View rootView = inflater.inflate(R.layout.vehicle_history_search_fragment,
                container, false);

        listJCN = new ArrayList<>();
        listJCDate = new ArrayList<>();
        listServiceCat = new ArrayList<>();
        listOMR = new ArrayList<>();

        fm = getActivity().getSupportFragmentManager();

        // A retained fragment keeps its fields and lists across a configuration change, while
        // onCreateView runs again and sends a new request.
        setRetainInstance(true);

        // The fragment tag serves as the registration number that is sent to the server and
        // stamped on each row.
        regNo = getTag();

        // A missing user_id becomes "", which is still sent with the request.
        userid = getActivity().getSharedPreferences("MarutiSuzuki", 0).getString("user_id", "");


        lvHistory = (ListView) rootView.findViewById(R.id.lvHistory);
        // The dialog must exist before getVehicleHistoryHDR, because its subscribe and completion
        // callbacks call methods on it.
        progressDialog = ProgressDialog.show(getActivity(), "Please wait...", "");
        getVehicleHistoryHDR();

        return rootView;

    }

    protected void onHistoryFill() {

        // A new adapter is built on every fill, over the same historyAL, fm and regNo.
        historyAdapter = new VehicleHistoryAdapter(context, historyAL, fm, regNo);
        lvHistory.setAdapter(historyAdapter);
    }

    public void showAlertOk(String alertMessage) {

        Log.i(alertMessage, "showAlertOk");
        // An empty message produces no dialog.
        if (!alertMessage.isEmpty()) {
            AlertDialog.Builder aboutDailog = new AlertDialog.Builder(getActivity());

            aboutDailog.setTitle("Alert");
            aboutDailog.setMessage(alertMessage);
            aboutDailog.setPositiveButton("Ok",
                    (dialog, which) -> dialog.dismiss());
            aboutDailog.show();
        }
    }

}
