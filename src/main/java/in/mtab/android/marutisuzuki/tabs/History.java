/*
 * Loads the service history of one vehicle from the server and lists it. onCreate reads the
 * registration number from the intent, prefers a non-empty "regNo" from shared preferences, and
 * either alerts when none is available or opens a progress dialog and calls requestHistory. The
 * response reaches handleHistory on the main thread. Status "0" rebuilds historyBeans and posts
 * message 1, which binds a new adapter. Statuses "100" and "1" with a non-blank message, and any
 * request error, post message 0, which shows an alert. onDestroy stops the request, closes the
 * dialog, drops pending handler messages and releases the static button.
 */
package in.mtab.android.marutisuzuki.tabs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.Disposable;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.adapters.VehicleHistoryAdapter;
import in.mtab.android.marutisuzuki.model.HistoryBean;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.VehicleHistoryHDR;
import in.mtab.android.marutisuzuki.utils.Constants;

import java.util.ArrayList;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class History extends AppCompatActivity {
    /**
     * One entry per history record is appended to each of these parallel lists in handleHistory.
     * They are not cleared there, unlike historyBeans, so their contents build up across responses
     * until onCreate recreates them.
     */
    ArrayList<String> jcnList;
    ArrayList<String> jcdtList;
    ArrayList<String> omrValues;
    ArrayList<String> serviceCategoryCodes;
    /**
     * This static field outlives the activity. onDestroy sets it to null only while it still
     * points at this instance's button, so a newer instance's button stays referenced.
     */
    public static Button  jcnButton;
    String userId;
    Disposable historyDisposable;

    String dealer, savedRegNo;
    TextView userNameText, dealerNameText, informationText;
    Button vehInfoButton, jobCardButton, probSheetButton;
    String tag = this.getClass().getName();
    VehicleHistoryAdapter adapter;
    ProgressDialog progressDialog;
    ListView historyList;
    String regNo = "";
    ArrayList<HistoryBean> historyBeans = new ArrayList<>();
    ArrayList<String> rodateList = new ArrayList<>();

    ArrayList<String> srvCatDescList = new ArrayList<>();
    ArrayList<String> srvDlrCodeList = new ArrayList<>();
    ArrayList<String> srvDlrDescList = new ArrayList<>();

    /**
     * This is shared between the response callbacks and handler case 0, and is set before every
     * sendEmptyMessage(0).
     */
    String message;
    FragmentManager fragmentManager;
    Context context;

    @SuppressLint("CheckResult")
    private void requestHistory() {

        // progressDialog must exist before this call, because doOnSubscribe calls show on it.
        // Completion and error both dismiss it. The returned subscription is kept and disposed
        // in onDestroy.
        historyDisposable = ApiClients.getRetrofitClient()
                .create(Post.class)
                .getVehicleHistoryHDR(regNo,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgress(disposable) )
                .doOnComplete(() -> dismissProgress())
                .doOnError(throwable -> dismissProgressOnError(throwable))
                .subscribe(this::handleHistory, throwable -> logError(throwable))
        ;

    }

    private void showProgress(Disposable disposable) throws Exception {

        // The dialog is already showing from onCreate, so this only replaces its empty message
        // text.
        progressDialog.setMessage("Please wait..");
        progressDialog.show();

    }

    private void dismissProgress() throws Exception {
        progressDialog.dismiss();
    }

    private void dismissProgressOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Worked case: status "0" with three records empties historyBeans, adds three beans, grows
     * each parallel list by three and posts message 1. Any status other than "0", "100" or "1"
     * leaves the screen unchanged, as does a blank message.
     */
    private void handleHistory(VehicleHistoryHDR vehicleHistory) throws Exception {
        String STATUS = vehicleHistory.getS();
        if (STATUS.equalsIgnoreCase("0")) {
            historyBeans.clear();

            for (int x = 0; x < vehicleHistory.getHHDR().size(); x++) {
                HistoryBean historyBean = vehicleHistory.getHHDR().get(x);
                // Each bean is stamped with the registration number that was requested, for the
                // adapter's use.
                historyBean.setREGNO(regNo);
                jcnList.add(historyBean.getJCN());
                jcdtList.add(historyBean.getJCDT());
                rodateList.add(historyBean.getRODATE());
                serviceCategoryCodes.add(historyBean.getSRVCATCD());
                srvCatDescList.add(historyBean.getSRVCATDSC());
                srvDlrCodeList.add(historyBean.getSRVDLRCD());
                srvDlrDescList.add(historyBean.getSRVDLRDSC());
                omrValues.add(historyBean.getOMR());
                historyBeans.add(historyBean);
            }
            // The handler belongs to the main looper. Although this callback already runs there,
            // the list is bound only after this method returns.
            handler.sendEmptyMessage(1);

        } else {
            // Statuses "100" and "1" are treated alike: the server message is shown only if it has
            // non-whitespace text.
            if (STATUS.equalsIgnoreCase("100")) {
                message = vehicleHistory.getM();
                if (!message.trim().isEmpty()) {
                    handler.sendEmptyMessage(0);
                }
            } else if (STATUS.equalsIgnoreCase("1")) {
                message = vehicleHistory.getM();
                if (!message.trim().isEmpty()) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * The dialog has already been dismissed by doOnError, so this replaces the message with a
     * fixed text and requests an alert.
     */
    private void logError(Throwable throwable) throws Exception {

        Log.e(tag, String.valueOf(throwable.getMessage()));
        message = "Unable to load vehicle history";
        handler.sendEmptyMessage(0);

    }

    public void logoutMe(View v) {
        Constants.callLogout(History.this);
    }

    public void onBackBtnClicked(View v) {
        Log.i(tag, "onBackBtnClick");
        super.onBackPressed();
    }

    // Message 0 shows the current message in an alert, message 1 fills the history list.
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case 0: {
                    showAlert(message);
                    break;
                }
                // Case 1 is last, so no break is needed. Any other message code is ignored.
                case 1:
                    updateList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_screen);
        context = getApplicationContext();

        jcnButton = findViewById(R.id.btnJCN);

jcnButton.setText("");

        Log.i(tag, "oncreate");
        fragmentManager = getSupportFragmentManager();

        regNo = getIntent().getStringExtra("regNo");

       findViewById(R.id.click_partsearch).setVisibility(View.GONE);

        historyList = findViewById(R.id.lvHistory);
        jobCardButton = findViewById(R.id.btnJobCardOpening);
        vehInfoButton = findViewById(R.id.vehInfo);
        probSheetButton = findViewById(R.id.btnProbSheet);
        jobCardButton.setVisibility(View.INVISIBLE);
        vehInfoButton.setVisibility(View.INVISIBLE);
        probSheetButton.setVisibility(View.INVISIBLE);

        SharedPreferences sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "");
        dealer = sharedPreferences.getString("dealer", "");
        savedRegNo = sharedPreferences.getString("regNo", "");

        userNameText = findViewById(R.id.txtUserName);
        dealerNameText = findViewById(R.id.txtDealerName);

        userNameText.setText(userId);
        dealerNameText.setText(dealer);

        informationText = findViewById(R.id.information);
        informationText.setText("VEHICLE HISTORY");
        jcnList = new ArrayList<>();
        jcdtList = new ArrayList<>();

        serviceCategoryCodes = new ArrayList<>();

        omrValues = new ArrayList<>();
        // A stored registration takes precedence over the intent extra. For example, intent "A"
        // with stored "B" requests "B", while stored "" falls back to "A". A null or empty result
        // reaches the alert branch.
        if (!savedRegNo.isEmpty()) {
            regNo = savedRegNo;
        }
        if (regNo == null || regNo.isEmpty()) {
            message = "Please enter registration number";
            showAlert(message);
        }
        else {
            // The dialog has to exist before requestHistory, because showProgress and both dismiss
            // paths use this field.
            progressDialog = ProgressDialog.show(this ,"Loading...","");

            requestHistory();
        }
    }

    @Override
    protected void onDestroy() {
        if (historyDisposable != null) {
            historyDisposable.dispose();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Removes queued 0 and 1 messages so that no alert or adapter is applied after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Compares references, so a button from another instance that has since replaced the field
        // is left alone.
        if (jcnButton == findViewById(R.id.btnJCN)) {
            jcnButton = null;
        }
        super.onDestroy();
    }

    public void onCustInfoClicked(View v) {
    }

    public void onHistoryClicked(View v) {
        Log.i(tag, "onHistoryClicked");

    }

    public void onHomeButton(View v) {
        Log.i("on Home", "onHomeBtnClicked");
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(History.this);
    }

    public void onVehInfoClicked(View v) {
    }

    public void onProSheetClicked(View v) {
        Log.i(tag, "onProSheetClicked");
        Intent I = new Intent(context, ProbingSheet.class);
        startActivity(I);
    }

    /**
     * A new adapter is created on each update over the shared historyBeans list, along with the
     * fragment manager and the registration number used for the request.
     */
    protected void updateList() {
        adapter = new VehicleHistoryAdapter(context, historyBeans, fragmentManager, regNo);
        historyList.setAdapter(adapter);
    }

    public void showAlert(String msg) {
        Log.i(msg, "showAlertOk");
        // The builder gets the activity rather than the application context, because showing a
        // dialog needs an activity window.
        AlertDialog alertDialog = new AlertDialog.Builder(History.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

}
