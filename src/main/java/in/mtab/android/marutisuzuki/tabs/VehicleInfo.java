/*
 * Shows vehicle details taken from the shared HashUtils.screenMainHash map, where only the car
 * user name can be edited and saved. onCreate reads user, dealer and registration number from the
 * "MarutiSuzuki" preferences, copies the hash values into fields and views, enables Save only for
 * a "Y" tech-camp value, then loads details. Loading and saving each set requestType, open a
 * progress dialog and call fetchVehicleDetails. That call sends one request whose only difference
 * between the two cases is the car user name. handleVehicleDetails reads the result according to
 * requestType and status, writes the returned name back to the hash, and posts handler messages 0
 * (alert) or 1 (save confirmed).
 */
package in.mtab.android.marutisuzuki.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.VehicleHistory;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.ModifyVehicleDetails;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import io.reactivex.schedulers.Schedulers;

public class VehicleInfo extends Activity {
    EditText carUserNameEdit, regNoEdit, modelEdit, variantEdit, colorEdit, vinEdit, engineNoEdit, saleDateEdit, customerCatEdit;
    /**
     * regNumber comes from preferences or the workshop fallback and is what the request sends.
     * regNoFromHash is only displayed in the form.
     */
    String userId, dealer, carUserName, custId, regNoFromHash, regNumber, model, variant, color, vin, engine, saleDate, servAdv, techCamp, revStatus, custCat,
            tvys, n2nyn, ewType, miys, tvContract, n2nContract, ewContract, miContract,  tvExpiryDate, n2nExpiryDate, ewExpiryDate, miExpiryDate;
    Context context;
    TextView userNameText, dealerNameText, techCampText,
            informationText;
            String tag = this.getClass().getName();
    /**
     * requestType is either "requestDetail" or "saveDetail" and is set just before each fetch.
     * handleVehicleDetails reads this single field to decide how to interpret whichever response
     * arrives.
     */
    String requestType, responseMessage;
    ProgressDialog progressDialog;
    Button saveButton;
    private Disposable vehicleDetailsDisposable;

    /**
     * Callers must assign progressDialog first, since the subscribe, complete and error hooks all
     * use it. Both loadVehicleDetails and saveDetails create it just before calling this.
     */
    private void fetchVehicleDetails() {

        vehicleDetailsDisposable = ApiClients.getRetrofitClient()
                .create(Post.class)
                .getNewModifyVehicleDetails(userId, regNumber, carUserName, "out")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgress(disposable))
                .doOnComplete(() -> dismissProgress())
                .doOnError(throwable -> dismissProgressOnError(throwable))
                .subscribe(this::handleVehicleDetails, throwable -> logError(throwable));
    }

    private void showProgress(Disposable disposable) throws Exception {
        // Replaces the empty message of the dialog the caller has just shown.
        progressDialog.setMessage("Loading..");
        progressDialog.show();
    }

    private void dismissProgress() throws Exception {
        progressDialog.dismiss();
    }

    private void dismissProgressOnError(Throwable throwable) throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Errors are only logged here. Unlike on the history screen, the user sees no alert.
     */
    private void logError(Throwable throwable) throws Exception {
        Log.e(tag, String.valueOf(throwable.getMessage()));
    }

    public void loadVehicleDetails() {
        // A missing name is sent as an empty string rather than null.
        if (carUserName == null) {
            carUserName = "";
        }
        // When the stored registration is empty, the static workshop value from
        // JobCardOpeningFragment is used.
        if (regNumber == null || regNumber.isEmpty()) {
            regNumber = JobCardOpeningFragment.regNoForWrokShop;
        }

        requestType = "requestDetail";
        progressDialog = ProgressDialog.show(VehicleInfo.this, "Loading..", "");
        fetchVehicleDetails();
    }

    public void saveDetails() {
        requestType = "saveDetail";
        // Only a completely empty field is rejected. A value made of spaces passes the check and
        // is sent.
        if (!carUserNameEdit.getText().toString().isEmpty()) {
            carUserName = carUserNameEdit.getText().toString();
            progressDialog = ProgressDialog.show(VehicleInfo.this, "Loading..", "");
            fetchVehicleDetails();
        } else {
            showAlert("Car UserName should not be Blank");
        }
    }

    public void logoutMe(View v) {
        Constants.callLogout(VehicleInfo.this);
    }

    public void showAlert(String msg) {
        Log.i(msg, "showAlertOk");
        // Empty messages produce no dialog, which lets callers pass a server message without
        // checking it first.
        if (!msg.isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(VehicleInfo.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage(msg);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                    (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        }
    }

    // Message 0 shows the response message, message 1 reports a save and refreshes the car user name.
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    showAlert(responseMessage);
                    break;
                }
                case 1: {
                    if (!responseMessage.isEmpty()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(VehicleInfo.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage(responseMessage);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                                (dialog, which) -> dialog.dismiss());
                        alertDialog.show();
                    }
                    // handleVehicleDetails has just stored the server's returned name under
                    // "carUserName", so after a save the field shows the server's value, not the
                    // typed text.
                    carUserName = (String) HashUtils.screenMainHash.get("carUserName");
                    carUserNameEdit.setText(carUserName);
                    break;
                }

            }
        }
    };

    /**
     * Worked cases: for "requestDetail" with status "0", the returned name is stored in the hash
     * and shown directly, with no alert. For "saveDetail" with status "0", the name is stored and
     * message 1 is posted. Any other status shows the server message only when it is non-empty.
     */
    public void handleVehicleDetails(ModifyVehicleDetails mud) {
        try {
            // A requestType other than these two values skips all handling, and only the finally
            // block runs.
            if (!requestType.equalsIgnoreCase("saveDetail")) {
                if (requestType.equalsIgnoreCase("requestDetail")) {
                    String Status = mud.getS();
                    carUserName = mud.getUN();
                    if (Status.equalsIgnoreCase("0")) {
                        responseMessage = "";
                        responseMessage = mud.getM();
                        HashUtils.screenMainHash.put("carUserName", carUserName);
                        carUserNameEdit.setText(carUserName);
                    } else if (Status.equalsIgnoreCase("1")) {
                        // carUserName has already been overwritten with the returned name, but the
                        // edit field is left unchanged in this branch.
                        responseMessage = mud.getM();
                        if (!responseMessage.isEmpty()) {
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        responseMessage = mud.getM();
                        if (!responseMessage.isEmpty()) {
                            handler.sendEmptyMessage(0);
                            // The field is refreshed only when a message is present. With an empty
                            // message, this status changes nothing visible.
                            carUserNameEdit.setText(carUserName);
                        }
                    }
                }
            } else {
                String Status = mud.getS();
                // Only a successful save writes the returned name to the hash. Failed saves leave
                // both the hash and the field as they were.
                if (Status.equalsIgnoreCase("0")) {
                    Log.i("Success", "Details saved");
                    responseMessage = "";
                    responseMessage = mud.getM();
                    HashUtils.screenMainHash.put("carUserName", mud.getUN());
                    handler.sendEmptyMessage(1);
                } else if (Status.equalsIgnoreCase("1")) {
                    responseMessage = mud.getM();
                    if (!responseMessage.isEmpty()) {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    responseMessage = mud.getM();
                    if (!responseMessage.isEmpty()) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.i(tag, e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // Runs even if handling threw an exception. The isShowing check keeps the later
            // doOnComplete dismissal from acting on an already closed dialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void onBackBtnClicked(View v) {
        Log.i(tag, "onBackBtnClick");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_info_screen);
        context = getApplicationContext();
        Log.i(tag, "onCreate");
        informationText = findViewById(R.id.information);
        informationText.setText("VEHICLE INFORMATION");
        findViewById(R.id.click_partsearch).setVisibility(View.GONE);

        final SharedPreferences sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "");
        dealer = sharedPreferences.getString("dealer", "");
        // An empty default makes loadVehicleDetails fall back to the workshop registration number.
        regNumber = sharedPreferences.getString("regNo", "");

        custId = (String) HashUtils.screenMainHash.get("custId");
        carUserName = (String) HashUtils.screenMainHash.get("carUserName");
        regNoFromHash = (String) HashUtils.screenMainHash.get("regNo");
        model = (String) HashUtils.screenMainHash.get("model");
        variant = (String) HashUtils.screenMainHash.get("variant");
        color = (String) HashUtils.screenMainHash.get("color");
        vin = (String) HashUtils.screenMainHash.get("vin");
        engine = (String) HashUtils.screenMainHash.get("engine");
        saleDate = (String) HashUtils.screenMainHash.get("saleDate");
        servAdv = (String) HashUtils.screenMainHash.get("servAdv");
        techCamp = (String) HashUtils.screenMainHash.get("techCamp");
        revStatus = (String) HashUtils.screenMainHash.get("revStatus");
        custCat = (String) HashUtils.screenMainHash.get("custCat");
        tvys = (String) HashUtils.screenMainHash.get("tvys");
        n2nyn = (String) HashUtils.screenMainHash.get("n2nyn");
        ewType = (String) HashUtils.screenMainHash.get("ewtype");
        miys = (String) HashUtils.screenMainHash.get("miys");
        tvContract = (String) HashUtils.screenMainHash.get("tvcont");
        n2nContract = (String) HashUtils.screenMainHash.get("n2ncont");
        ewContract = (String) HashUtils.screenMainHash.get("ewcont");
        miContract = (String) HashUtils.screenMainHash.get("micont");
        tvExpiryDate = (String) HashUtils.screenMainHash.get("tvexpdt");
        n2nExpiryDate = (String) HashUtils.screenMainHash.get("n2nexpdt");
        ewExpiryDate = (String) HashUtils.screenMainHash.get("ewexpdt");
        miExpiryDate = (String) HashUtils.screenMainHash.get("miexpdt");

        userNameText = findViewById(R.id.txtUserName);
        dealerNameText = findViewById(R.id.txtDealerName);

        carUserNameEdit = findViewById(R.id.car_user_name_vehinfo);
        regNoEdit = findViewById(R.id.reg_no_et2);
        modelEdit = findViewById(R.id.model_et);
        variantEdit = findViewById(R.id.variant_et2);
        colorEdit = findViewById(R.id.color_et2);
        vinEdit = findViewById(R.id.vin_et2);
        engineNoEdit = findViewById(R.id.engine_no_et);
        saleDateEdit = findViewById(R.id.sale_date_et);
        customerCatEdit = findViewById(R.id.customer_cat_et2);
        techCampText = findViewById(R.id.tech_camp_tv);
        saveButton = findViewById(R.id.btnSave);
        userNameText.setText(userId);
        dealerNameText.setText(dealer);

        // Each field shows an empty string when its hash value is absent.
        try {
            if (carUserName == null) {
                carUserNameEdit.setText("");
            } else {
                carUserNameEdit.setText(carUserName);
            }
            if (regNoFromHash == null) {
                regNoEdit.setText("");
            } else {
                regNoEdit.setText(regNoFromHash);
            }
            if (model == null) {
                modelEdit.setText("");
            } else {
                modelEdit.setText(model);
            }
            if (variant == null) {
                variantEdit.setText("");
            } else {
                variantEdit.setText(variant);
            }
            if (color == null) {
                colorEdit.setText("");
            } else {
                colorEdit.setText(color);
            }
            if (vin == null) {
                vinEdit.setText("");
            } else {
                vinEdit.setText(vin);
            }
            if (engine == null) {
                engineNoEdit.setText("");
            } else {
                engineNoEdit.setText(engine);
            }
            if (saleDate == null) {
                saleDateEdit.setText("");
            } else {
                saleDateEdit.setText(saleDate);
            }
            // Save is enabled only when techCamp equals "Y" ignoring case. For example, "y"
            // enables it, while "N" or a missing value disables it. The text view shows the raw
            // value in both non-null cases.
            if (techCamp == null) {
                saveButton.setEnabled(false);
                techCampText.setText("");
            } else {
                if (techCamp.equalsIgnoreCase("Y")) {
                    saveButton.setEnabled(true);
                    techCampText.setText(techCamp);
                } else {
                    saveButton.setEnabled(false);
                    techCampText.setText(techCamp);
                }
            }
            if (custCat == null) {
                customerCatEdit.setText("");
            } else {
                customerCatEdit.setText(custCat);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(tag, e.getMessage());
            }
            e.printStackTrace();
        }
        // Runs after the form is filled, so a successful load can replace the car user name taken
        // from the hash.
        loadVehicleDetails();
    }

    public void onCustInfoClicked(View v) {
        Log.i(tag, "onCustInfoClicked");
        Intent I = new Intent(context, CustomerInfo.class);
        startActivity(I);
    }

    public void onHistoryClicked(View v) {
        Log.i(tag, "onHistoryClicked");
        Intent I = new Intent(context, VehicleHistory.class);
        startActivity(I);
    }

    public void onHomeButton(View v) {
        Log.i("on Home", "onHomeBtnClicked");
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(VehicleInfo.this);
    }

    public void onEstClicked(View v) {
        Log.i(tag, "onEstClicked");
        // The estimation screen opens only when screenestHash holds a non-null "Estimation" entry.
        // Otherwise the click does nothing.
        if (HashUtils.screenestHash.get("Estimation") != null) {
            Intent I = new Intent(context, Estimation.class);
            startActivity(I);
        }
    }

    public void onVehInfoClicked(View v) {
        Log.i(tag, "onVehInfoClicked");

    }

    public void onProSheetClicked(View v) {
        Log.i(tag, "onProSheetClicked");
        Intent I = new Intent(context, ProbingSheet.class);
        startActivity(I);
    }

    public void onSaveBtnClicked(View v) {
        Log.i(tag, "onSaveBtnClick");
        saveDetails();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending response from reaching handleVehicleDetails after destruction.
        // The dialog is then dismissed so it does not outlive its window.
        if (vehicleDetailsDisposable != null) {
            vehicleDetailsDisposable.dispose();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
