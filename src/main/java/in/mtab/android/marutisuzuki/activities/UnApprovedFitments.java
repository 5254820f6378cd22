/*
 * A screen for picking unapproved fitments for the current job card and then moving on to demand
 * and repairs. On creation it fetches the allowed fitments from the server. The response fills the
 * parallel fitmentCodes and fitmentDescriptions lists and posts message 1, which sets up the
 * autocomplete field and merges in the fitments already on the job card. The user's choices are
 * kept in two index-aligned lists, selectedFitmentNames and selectedFitmentCodes, which HashUtils'
 * static maps restore on creation and store on back. Next either asks for a bill print, whose
 * reply opens DemandAndRepairs with amounts, or opens DemandAndRepairs directly.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.FitmentAdapter;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.model.FitmentItemsModel;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.model.UnApprovedBean;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.UnApprovedFitmentDetail;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.Estimation;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import io.reactivex.schedulers.Schedulers;

public class UnApprovedFitments extends Activity {

    /**
     * Index-aligned with selectedFitmentCodes: entry i of the names is the description of code i.
     * Every add and remove must touch both lists at the same index.
     */
    private ArrayList<String> selectedFitmentNames = new ArrayList<String>();
    private ArrayList<String> selectedFitmentCodes = new ArrayList<String>();
    private ArrayList<String> addedFitmentNames = new ArrayList<String>();
    /**
     * sessionData holds the back-navigation snapshot for HashUtils.setScreenUnAppFitHash, and
     * screenData holds the fitment string for HashUtils.setScreenFitmentHash.
     */
    private HashMap<String, Object> sessionData = new HashMap<>(), screenData;
    private AutoCompleteTextView fitmentInput;
    private ListView fitmentListView;
    private FitmentAdapter fitmentAdapter;
    private UnApprovedBean unApprovedBean;
    /**
     * Server catalogue in parallel order, code i paired with description i; both are cleared and
     * refilled by handleFitmentDetailResponse.
     */
    public ArrayList<String> fitmentCodes, fitmentDescriptions;

    /**
     * Static lists that onCreate recreates as empty on every launch.
     */
    public static ArrayList<String> pendingFitmentNames, fitmentKeys, fitmentValues,
            fitmentItemsCache;
    public Dialog dialog;
    private ProgressDialog progressDialog;
    private TextView userNameView, dealerNameView;
    /**
     * serverMessage is set by handleFitmentDetailResponse before message 0 is posted, and the
     * handler shows it.
     */
    private String dealerId, regNo = " ", serverMessage = "";

    /*for storing the global userid value*/
    private String userId = "";
    OpeningJobCardDetails jobCardDetails;
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showAlert(serverMessage);

                    break;
                case 1:
                    setupAutoComplete();

                    break;
            }
        }
    };

    private void onClearClicked(View v) {
        fitmentInput.setText("");
    }

    private boolean onInputTouched(View v, MotionEvent m) {
        fitmentInput.showDropDown();
        return false;
    }

    private void onAddFitmentClicked(View v) {

        // The typed text must exactly match a server description; matching is case-sensitive
        // because it uses List.contains.
        String fitName = fitmentInput.getText().toString();
        String list = "";

        // Rebuilds addedFitmentNames as a copy of the current selection, and list becomes the
        // typed text only when something is already selected.
        if (selectedFitmentNames.size() > 0) {
            addedFitmentNames.clear();
            for (int i = 0; i < selectedFitmentNames.size(); i++) {
                list = fitmentInput.getText().toString();
                addedFitmentNames.add(selectedFitmentNames.get(i));

            }
        }


        // Duplicate check. If the typed text is already in the selection, nothing is added.
        if (!addedFitmentNames.contains(list)) {

            if (fitmentDescriptions.contains(fitName)) {
                // The description's position picks the matching code. With descriptions ["Mud
                // Flap","Seat Cover"] and codes ["A1","B2"], typing "Seat Cover" adds "Seat Cover"
                // and "B2". A repeated description resolves to its first index.
                int fitIndex = fitmentDescriptions.indexOf(fitName);
                selectedFitmentNames.add(fitName);
                selectedFitmentCodes.add(fitmentCodes.get(fitIndex));
                // The adapter is created on first use and updated afterwards.
                if (fitmentAdapter != null) {
                    fitmentAdapter.updateItems(selectedFitmentNames);
                } else {
                    fitmentAdapter = new FitmentAdapter(UnApprovedFitments.this, selectedFitmentNames);
                    fitmentListView.setAdapter(fitmentAdapter);
                }
            } else {
                Toast.makeText(UnApprovedFitments.this, "please Add valid UnapprovedFitment", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(UnApprovedFitments.this, "Already Added", Toast.LENGTH_LONG).show();
        }
        // The input is cleared whether the fitment was added or rejected.
        fitmentInput.setText("");
    }

    /**
     * YES on the empty-selection confirmation closes the dialog and continues as if fitments had
     * been chosen.
     */
    private void onDeleteYes(DialogInterface dialog, int which) {
        dialog.dismiss();
        proceedToDemandAndRepairs();
    }

    private void showMandatoryConfirmation() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(getString(R.string.mandatoryFitmentConfirmation));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                (dialog, which) -> onDeleteYes(dialog, which));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    private void saveUnApprovedState() {
        // Snapshot of the current selection that onCreate reads back under the "unAppFitBack" key.
        unApprovedBean = new UnApprovedBean();
        unApprovedBean.setUnApprovedFitName(selectedFitmentNames);
        unApprovedBean.setUnApprovedFitKey(selectedFitmentCodes);
        sessionData.put("unAppFitBack", unApprovedBean);
        HashUtils.setScreenUnAppFitHash(sessionData);
    }

    private void proceedToDemandAndRepairs() {
        StringBuilder fitments = new StringBuilder();
        for (int i = 0; i < selectedFitmentCodes.size(); i++) {

            // Joins codes with a "$;" terminator after each one, so ["A1","B2"] becomes
            // "A1$;B2$;", and an empty selection gives an empty builder.
            fitments.append(selectedFitmentCodes.get(i) + "$;");
        }
        screenData.put("fitments", fitments);
        HashUtils.setScreenFitmentHash(screenData);
        Intent in;
        // When a "JS" entry exists, JobCardOpeningFragment.mainHashUpdate must hold "STC", since
        // toString is called on it directly.
        if (HashUtils.screenMainHashUpdate.get("JS") != null) {
            if (CustomerAndVehicle.serviceCategoryKey.equals(JobCardOpeningFragment.mainHashUpdate.get("STC").toString())) {
                // A matching service category goes through the bill-print request, whose response
                // opens DemandAndRepairs with the amounts attached.
                requestBillPrint(userId, CustomerAndVehicle.jobCardNo);
            } else {
                in = new Intent(this, DemandAndRepairs.class);
                in.putExtra("arrQty", DemandAndRepairs.voiceTexts);
                in.putExtra("Details", jobCardDetails);
                startActivity(in);
            }
        } else {
            in = new Intent(this, DemandAndRepairs.class);
            in.putExtra("arrQty", DemandAndRepairs.voiceTexts);
            in.putExtra("Details", jobCardDetails);
            startActivity(in);
        }

    }

    /**
     * Must run after the server list is loaded, because only job-card fitments whose description
     * is in fitmentDescriptions are taken. It is reached from setupAutoComplete for this reason.
     * Duplicates are skipped by code.
     */
    private void populateFromJobCard() {
        for (FitmentItemsModel fitmentItem : jobCardDetails.fitmentItems) {
            String fitDesc = fitmentItem.getApprv_fit_desc();
            if (fitmentDescriptions.contains(fitDesc)) {

                if (!selectedFitmentCodes.contains(fitmentItem.getApprv_fit_code())) {
                    selectedFitmentNames.add(fitDesc);
                    selectedFitmentCodes.add(fitmentItem.getApprv_fit_code());
                }

                if (fitmentAdapter != null) {
                    fitmentAdapter.updateItems(selectedFitmentNames);
                } else {
                    fitmentAdapter = new FitmentAdapter(UnApprovedFitments.this, selectedFitmentNames);
                    fitmentListView.setAdapter(fitmentAdapter);
                }
            }
        }
    }


    private void confirmDeleteFitment(int fposition) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // fposition comes from the row's view tag and must be a valid index into the selection.
        alertDialog.setMessage("Do You Really Want To Delete Fitment Name : " + selectedFitmentNames.get(fposition).toString());
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Yes", (dialog, which) -> onDeleteConfirmed(fposition, dialog, which));
        alertDialog.setNegativeButton("No", (dialog, which) ->
                dialog.cancel());
        // Showing Alert Message
        alertDialog.create().show();
    }

    @SuppressLint("CheckResult")
    private void fetchUnApprovedFitments(String userId) {

        final Post postService = ApiClients.getRetrofitClient().create(Post.class);
        postService.getUnApprovedFitmentDetail(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> showFetchProgress(subscription))
                .doOnComplete(() -> hideFetchProgress())
                .doOnError(throwable ->
                        hideFetchProgressOnError(throwable))
                .subscribe(response -> handleFitmentDetailResponse(response),
                        error -> error.printStackTrace());

    }

    private void onDeleteConfirmed(int fposition, DialogInterface dialog, int which) {
        removeFitment(fposition);
        dialog.cancel();
    }

    /**
     * These progress helpers serve requestBillPrint; the Fetch variants below do the same for
     * fetchUnApprovedFitments.
     */
    private void showProgress(Disposable w) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideProgress() throws Exception {
        progressDialog.dismiss();
    }

    private void hideProgressOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void handleBillPrintResponse(CustomerVehicleDetailModel detailModel) throws Exception {
        // Only status "0" acts; any other status leaves the screen as is after the progress dialog
        // closes.
        try {

            if (detailModel.getS().equalsIgnoreCase("0")) {
                String jobCardInfo = detailModel.getRF();
                // Both "+" and "<br />" are treated as separators. For example, "1-Noise+2-Brake"
                // splits into "1-Noise" and "2-Brake".
                jobCardInfo = jobCardInfo.replace("+", "<br />");
                String[] customerVoices = jobCardInfo.split("<br />");
                for (int i = 0; i < customerVoices.length; i++) {
                    // Each piece keeps only the text after its last "-", so "1-Noise" becomes
                    // "Noise". DemandAndRepairs.voiceTexts needs a slot for every piece; an index
                    // past its end throws, the catch below takes it, and nothing opens.
                    DemandAndRepairs.voiceTexts[i] = customerVoices[i].substring((customerVoices[i].lastIndexOf("-") + 1)).toString();
                }

                float labouramount, partamount;

                String totalamount;
                // EPA gives the part amount and ELA the labour amount. An empty string counts as
                // 0, and a non-numeric one throws into the catch.
                if (detailModel.getEPA().isEmpty()) {
                    partamount = 0.00f;
                } else {
                    partamount = Float.parseFloat(detailModel.getEPA());

                }
                if (detailModel.getELA().isEmpty()) {
                    labouramount = 0.00f;
                } else {
                    labouramount = Float.parseFloat(detailModel.getELA());
                }

                String scheduledTotal;

                // The scheduled total is formatted only when EPA is non-empty. For example, EPA
                // "120.5" and an empty ELA give "120.50", while an empty EPA gives "" even if ELA
                // has a value.
                if (!detailModel.getEPA().isEmpty()) {

                    DecimalFormat scheduled1 = new DecimalFormat("0.00");
                    scheduled1.setMaximumFractionDigits(2);
                    scheduledTotal = scheduled1.format(labouramount + partamount);
                } else {
                    scheduledTotal = "";
                }

                float partamt, totalprice;
                // The same pattern for ESLT and ESPT: each is 0 when empty, and the total is
                // formatted only when ESLT is non-empty.
                if (detailModel.getESLT().isEmpty()) {

                    partamt = 0.00f;
                } else {

                    partamt = Float.parseFloat(detailModel.getESLT());

                }
                if (detailModel.getESPT().isEmpty()) {
                    totalprice = 0.00f;
                } else {
                    totalprice = Float.parseFloat(detailModel.getESPT());


                }
                if (!detailModel.getESLT().isEmpty()) {

                    DecimalFormat controllable1 = new DecimalFormat("0.00");
                    controllable1.setMaximumFractionDigits(2);
                    totalamount = controllable1.format(totalprice + partamt);
                } else {
                    totalamount = "";
                }
                Intent intent = new Intent(this, DemandAndRepairs.class);
                intent.putExtra("arrQty", DemandAndRepairs.voiceTexts);
                // The "labouramount" extra carries the ESPT value and "partamount" the ESLT value.
                // The "sch" extras carry the ELA and EPA values and their total.
                intent.putExtra("labouramount", totalprice);
                intent.putExtra("partamount", partamt);
                intent.putExtra("total", totalamount);
                intent.putExtra("schlabouramount", labouramount);
                intent.putExtra("schpartamount", partamount);
                intent.putExtra("schtotal", scheduledTotal);
                intent.putExtra("Details", jobCardDetails);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onBillPrintError(Throwable throwable) throws Exception {
        // Closes the progress dialog that doOnError already dismissed, and prints the error.
        throwable.printStackTrace();
        progressDialog.dismiss();
    }

    private void showFetchProgress(Disposable w) throws Exception {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
    }

    private void hideFetchProgress() throws Exception {
        progressDialog.dismiss();
    }

    private void hideFetchProgressOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    private void handleFitmentDetailResponse(UnApprovedFitmentDetail detailModel) throws Exception {
        try {
            // Clearing first makes a repeated response replace the catalogue instead of appending
            // to it.
            fitmentCodes.clear();
            fitmentDescriptions.clear();
            String status = detailModel.getS();
            if (status.equalsIgnoreCase("0")) {
                String msg = detailModel.getM();
                // A non-empty server message is shown as an alert even on success.
                if (!msg.isEmpty()) {
                    showAlert(msg);
                }

                // Each map entry becomes one code and description pair, appended to both lists
                // together so their indexes stay aligned.
                for (HashMap<String, String> nt : detailModel.getUAFT()) {

                    for (String key : nt.keySet()) {
                        fitmentCodes.add(key);
                        fitmentDescriptions.add(nt.get(key));

                    }
                }

                // The autocomplete is built through the handler, as a message queued on the main
                // thread.
                messageHandler.sendEmptyMessage(1);

            } else if (status.equalsIgnoreCase("1")) {
                // Status "1" is a server-side refusal. Its message is shown through the handler,
                // and the catalogue stays empty.
                serverMessage = detailModel.getM();
                messageHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlert(String msg) {
        // The message is used as the log tag and "showAlertOk" as the text.
        Log.i(msg, "showAlertOk");
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    protected void setupAutoComplete() {

        // Suggestions appear after one typed character.
        fitmentInput.setThreshold(1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                fitmentDescriptions);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        fitmentInput.setAdapter(adapter);
        // Runs only after the adapter holds the fresh catalogue, which populateFromJobCard's
        // membership check depends on.
        populateFromJobCard();
    }

    public void removeFitment(int position) {
        try {

            // Removes the same index from both lists to keep names and codes aligned, then rebinds
            // a new adapter. An out-of-range position is caught and printed.
            selectedFitmentNames.remove(position);
            selectedFitmentCodes.remove(position);
            fitmentAdapter = new FitmentAdapter(this, selectedFitmentNames);
            fitmentListView.setAdapter(fitmentAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public void requestBillPrint(String userId, String jobCardNo) {

        final Post postService = ApiClients.getRetrofitClient().create(Post.class);
        postService.getNewBillPrint(userId, jobCardNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> showProgress(subscription))
                .doOnComplete(() -> hideProgress())
                .doOnError(throwable ->
                        hideProgressOnError(throwable))
                .subscribe(response -> handleBillPrintResponse(response),
                        error -> onBillPrintError(error));

    }

    public void fitment_delete(View v) {
        // The row's tag must be the position's text; a non-numeric tag throws
        // NumberFormatException.
        int fPosition = Integer.parseInt(v.getTag().toString());
        confirmDeleteFitment(fPosition);
    }

    public void logoutMe(View v) {

        Constants.callLogout(this);
    }

    public void onBackBtnClicked(View v) {
        Log.i("UnApp", "onBackBtnClicked");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Saves the selection before the default handling finishes the activity, so a later launch
        // can restore it.
        saveUnApprovedState();
        super.onBackPressed();
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unapproved_fitments);

        screenData = new HashMap<>();
        Button addFitmentButton = (Button) findViewById(R.id.btn_add_fitment);
        fitmentListView = (ListView) findViewById(R.id.lvUnapproveFitment);

        // Missing preferences fall back to "0".
        SharedPreferences prefs = getSharedPreferences("MarutiSuzuki", 0);
        userId = prefs.getString("user_id", "0");
        dealerId = prefs.getString("dealer", "0");
        regNo = prefs.getString("regNo", "0");

        dialog = new Dialog(this);

        // Assigned before fetchUnApprovedFitments so the response always finds non-null lists to
        // clear and fill.
        pendingFitmentNames = new ArrayList<String>();
        fitmentKeys = new ArrayList<String>();
        fitmentValues = new ArrayList<String>();
        fitmentItemsCache = new ArrayList<String>();
        fitmentDescriptions = new ArrayList<String>();
        fitmentCodes = new ArrayList<String>();

        fitmentInput = (AutoCompleteTextView) findViewById(R.id.dialog_sp_name);
        Button clearButton = (Button) findViewById(R.id.btn_cancel_fitment);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Asynchronous: the response arrives on the main thread only after onCreate returns, so
        // the jobCardDetails assignment at the end is in place before populateFromJobCard runs.
        fetchUnApprovedFitments(userId);
        // When the "USNUFTRF" entry exists, the selection becomes the "FDUFTRF" names and
        // "FCUFTRF" codes. This replaces the bean restored just inside it.
        if ((HashUtils.screenmainHashUpdateUFTRF.get("USNUFTRF")) != null) {
            if (HashUtils.screenUnAppFitHash.get("unAppFitBack") != null) {
                Log.i("if", "not null");
                unApprovedBean = (UnApprovedBean) HashUtils.screenUnAppFitHash.get("unAppFitBack");
                selectedFitmentNames = unApprovedBean.getUnApprovedFitName();
                selectedFitmentCodes = unApprovedBean.getUnApprovedFitKey();
                fitmentAdapter = new FitmentAdapter(UnApprovedFitments.this, selectedFitmentNames);
                fitmentListView.setAdapter(fitmentAdapter);
            }
            selectedFitmentNames = HashUtils.screenmainHashUpdateUFTRF.get("FDUFTRF");
            selectedFitmentCodes = HashUtils.screenmainHashUpdateUFTRF.get("FCUFTRF");
            fitmentAdapter = new FitmentAdapter(UnApprovedFitments.this, selectedFitmentNames);
            fitmentListView.setAdapter(fitmentAdapter);
        }


        // A saved back-navigation snapshot is applied last, so it takes precedence over the
        // "UFTRF" values above.
        if (HashUtils.screenUnAppFitHash.get("unAppFitBack") != null) {
            Log.i("if", "not null");
            unApprovedBean = (UnApprovedBean) HashUtils.screenUnAppFitHash.get("unAppFitBack");
            selectedFitmentNames = unApprovedBean.getUnApprovedFitName();
            selectedFitmentCodes = unApprovedBean.getUnApprovedFitKey();
            fitmentAdapter = new FitmentAdapter(UnApprovedFitments.this, selectedFitmentNames);
            fitmentListView.setAdapter(fitmentAdapter);
        }

        TextView pickuptextView = (TextView) findViewById(R.id.tvPickupDetials);
        pickuptextView.setText(Html.fromHtml("PICKUP DATE & TIME"));
        TextView vehicleStatus = (TextView) findViewById(R.id.tvVehicleStatus);
        vehicleStatus.setBackgroundColor(Color.parseColor("#fbc45b"));
        vehicleStatus.setTextColor(Color.parseColor("#111111"));
        TextView unapprovedfitments = (TextView) findViewById(R.id.tvUnapprovedFitments);
        unapprovedfitments.setBackgroundColor(Color.parseColor("#ffffff"));
        unapprovedfitments.setTextColor(Color.parseColor("#CC0000"));

        userNameView = (TextView) findViewById(R.id.txtUserName);
        dealerNameView = (TextView) findViewById(R.id.txtDealerName);
        userNameView.setText(userId);
        dealerNameView.setText(dealerId);

        Button btnRegId = (Button) findViewById(R.id.btnRegId);

        btnRegId.setText(regNo);

        fitmentInput.setHint("Select UnApprovedFitment");

        clearButton.setOnClickListener(e -> onClearClicked(e));

        fitmentInput.setOnTouchListener((v, m) -> onInputTouched(v, m));

        addFitmentButton.setOnClickListener(e -> onAddFitmentClicked(e));
        if (getIntent() != null) {
            // The intent must carry a "Details" extra; its labour and part item lists are reset to
            // empty before any use.
            jobCardDetails = (OpeningJobCardDetails) getIntent().getSerializableExtra("Details");

            jobCardDetails.laborItems = new ArrayList<>();
            jobCardDetails.partItems = new ArrayList<>();
        }
    }

    public void onCustInfoClicked(View v) {
        Log.i("", "onCustInfoClicked");
        Intent intent = new Intent(this, CustomerInfo.class);
        startActivity(intent);
    }

    public void onEstClicked(View v) {
        Log.i("", "onEstClicked");
        // Opens only once an estimation has been stored in HashUtils.screenestHash; otherwise the
        // tap does nothing.
        if (HashUtils.screenestHash.get("Estimation") != null) {
            Intent intent = new Intent(this, Estimation.class);
            startActivity(intent);
        }
    }

    public void onHistoryClicked(View v) {
        Log.i("", "onHistoryClicked");
        Intent intent = new Intent(this, VehicleHistory.class);
        startActivity(intent);
    }

    public void onHomeButton(View v) {
        Log.i("on Home", "onHomeBtnClicked");
        // Clears the shared session data before the activity stack is cleared.
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(this);
    }

    public void onNextBtnClicked(View v) {

        // With no fitment selected, the user must confirm before continuing; otherwise the flow
        // proceeds directly.
        if (selectedFitmentCodes == null || selectedFitmentCodes.size() == 0) {
            showMandatoryConfirmation();
        } else {
            proceedToDemandAndRepairs();

        }
    }

    public void onProSheetClicked(View v) {
        Log.i("", "onProSheetClicked");
        Intent intent = new Intent(this, ProbingSheet.class);
        startActivity(intent);
    }

    public void onSaveBtnClicked(View v) {
        Log.i("UnApp", "onSaveBtnClicked");
    }

    public void onVehInfoClicked(View v) {
        Log.i("", "onVehInfoClicked");
        Intent intent = new Intent(this, VehicleInfo.class);
        startActivity(intent);
    }
}
