/*
 * Runs the sign-in screen. On launch it uses a stored login time to choose one of three paths:
 * route straight to a screen picked by the stored access flag, send device info and then show the
 * form, or ask for runtime permissions and then show the form. Submitting the form posts the
 * credentials with Retrofit on an RxJava io thread. The main-thread reply saves the user's profile
 * and session start into the main preferences file and routes by ACCESS_FLAG. A second preferences
 * file holds the Firebase token, which updateDeviceInfo reads. Errors go through errorMessage and
 * messageHandler, which shows a one-button dialog.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.database.DemandDatabaseHelper;
import in.mtab.android.marutisuzuki.dialogs.ConfirmDialog;
import in.mtab.android.marutisuzuki.dialogs.ExitConfirmDialog;
import in.mtab.android.marutisuzuki.dialogs.ReturnToMainDialog;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.model.AllConfigRequest;
import in.mtab.android.marutisuzuki.model.AllConfigsResponse;
import in.mtab.android.marutisuzuki.model.ConfigItem;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.LoginResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateDeviceRequest;
import in.mtab.android.marutisuzuki.utils.AESencrp;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.ConstantsPdi;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class LoginActivity extends Activity {
    public static HashMap<String, Object> sessionCache = new HashMap<>();
    TextView appVersionView;
    TextView deviceIdView;
    EditText loginIdField;
    LinearLayout loginFormLayout;
    EditText passwordField;
    /**
     * One shared slot reused by every network call. Each new show() replaces the reference, so the
     * dismiss checks only ever reach the most recent dialog.
     */
    ProgressDialog progressDialog;
    String tag = LoginActivity.class.getSimpleName();
    /**
     * Read by messageHandler, not carried in the Message. Callers must set it before sending what
     * 0, or a stale text is shown.
     */
    String errorMessage = "";
    /**
     * Filled in setupViews from the first non-empty of IMEI, ANDROID_ID and MAC address. It is
     * sent with a login unless the login id carries its own value after the separator.
     */
    String deviceImei = "";
    /**
     * 86400000 ms is 24 hours. isSessionExpired compares the time since loginTime against it.
     */
    long sessionDurationMillis = 86400000;
    /**
     * These and categoryId come from launch extras in onCreate. When notificationId is non-empty,
     * openDashboard forwards both in place of the flash flag.
     */
    String notificationId = "";
    String categoryId = "";

    //Alert one button with different text
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showOkDialog(errorMessage);
            }
        }
    };

    /**
     * Returns true when no loginTime is stored (missing reads as 0), or when more than
     * sessionDurationMillis has passed since it. Example: loginTime 1,000,000 and now 87,400,001
     * gives 86,400,001 > 86,400,000, so the session is expired. At exactly 86,400,000 ms it is
     * still live.
     */
    private boolean isSessionExpired() {
        SharedPreferences pref = this.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
        pref.edit().apply();

        if (pref.getLong("loginTime", 0) > 0) {
            boolean test = Calendar.getInstance().getTimeInMillis() - pref.getLong("loginTime", 0) > sessionDurationMillis;
            if (test) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Wipes the whole main preferences file, including loginTime, so the next launch sees an
     * expired session unless a new login stores one.
     */
    private void clearPreferences() {
        SharedPreferences pref = this.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    /**
     * The result arrives asynchronously. onFirebaseToken receives it on both success and failure.
     */
    private void fetchFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> onFirebaseToken(task));
    }

    @SuppressLint( {"CheckResult", "CheckResult"})
    private void fetchAllConfigs() {
        // Stays open until onConfigsResponse or onConfigsError runs, or until the catch below if
        // building the call throws.
        progressDialog = ProgressDialog.show(this, "", "Please wait...");
        try {
            // Constants.isProd selects the environment label the configuration service is asked
            // for.
            String env = Constants.isProd ?
                            "Liv" :
                            "Dev";
            AllConfigRequest request = new AllConfigRequest(env);
            // Network work runs on the io scheduler and the callbacks run on the main thread, so
            // the handlers can touch dialogs directly.
            ApiClients.instance.getConfigCmsRetrofitClient()
                            .create(Post.class)
                            .getPullAllConfiguration(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> onConfigsResponse(response),
                                            error -> onConfigsError(error));
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    @SuppressLint("HardwareIds")
    private void setupViews() {
        DemandDatabaseHelper.getInstance(getApplicationContext()).checkAndCopyDatabase();

        setContentView(R.layout.activity_login);
        Log.i(tag, "Inside onCreate");

        // Clears every stored session, profile and config value each time the form is shown. The
        // config fetch at the end of this method refills the URL keys once its reply arrives.
        clearPreferences();

        loginIdField = findViewById(R.id.edlogin);
        passwordField = findViewById(R.id.edpwd);
        deviceIdView = findViewById(R.id.tvDeviceId);
        appVersionView = findViewById(R.id.tvAppVer);

        // Each fallback below is tried only when the previous source gave null or an empty string.
        deviceImei = Constants.getDeviceIMEI(this);
        if (deviceImei == null || deviceImei.isEmpty()) {
            deviceImei = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
        }
        if (deviceImei == null || deviceImei.isEmpty()) {
            deviceImei = Constants.getMacAddress();
        }

        // Labelled "Imei" even when the id came from ANDROID_ID or the MAC address.
        deviceIdView.setText(new StringBuilder().append("Imei")
                        .append(" - ")
                        .append(deviceImei));
        // Example: with Constants.isProd false the label reads "Version: 5.9 DEV"; in production
        // it reads "Version: 5.9".
        StringBuilder versionName = new StringBuilder();
        versionName.append("Version: ")
                        .append("5.9")
                        .append(Constants.isProd ?
                                        "" :
                                        " DEV");
        appVersionView.setText(versionName);

        // Runs after clearPreferences so the configuration values are written back rather than
        // wiped.
        fetchAllConfigs();
    }

    /**
     * A failed task is only logged, and any token saved earlier stays in place. A success stores
     * the token under "token" in the second preferences file, where updateDeviceInfo reads it.
     */
    private void onFirebaseToken(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w(tag, "getInstanceId failed", task.getException());
            return;
        }
        if (task.getResult() != null) {
            String token = task.getResult()
                            .getToken();
            SharedPreferences preferences = getSharedPreferences("MarutiTAB", Activity.MODE_PRIVATE);
            preferences.edit()
                            .putString("token", token)
                            .apply();
        }
    }

    /**
     * Code "0" means success, and only the first ConfigItem in the result list is stored. Any
     * other code is logged and nothing is saved, so the config keys stay cleared.
     */
    private void onConfigsResponse(AllConfigsResponse response) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (response.getCode()
                        .equals("0")) {
            ConfigItem item = response.getResult()
                            .get(0);
            saveConfigPrefs(item);
        } else {
            Log.i("Error: ", response.toString());
        }
    }

    /**
     * Only logs and closes the dialog. The config keys cleared in setupViews stay empty.
     */
    private void onConfigsError(Throwable error) throws Exception {
        Log.e("Error DeviceInfo :", String.valueOf(error.getMessage()));
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void onUpdateDeviceError(Throwable error) throws Exception {
        Log.e("Error DeviceInfo :", String.valueOf(error.getMessage()));
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the same eight permissions and request code 200 as onCreate, so
     * onRequestPermissionsResult handles both in the same way.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this,
                        new String[] {"android.permission.INTERNET",
                                        "android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_PHONE_STATE",
                                        "android.permission.ACCESS_FINE_LOCATION",
                                        "android.permission.ACCESS_COARSE_LOCATION",
                                        "android.permission.ACCESS_WIFI_STATE",
                                        "android.permission.CAMERA"}, 200);
    }

    /**
     * getS() picks the branch. "0" saves the profile, then either routes at once when the message
     * is empty or shows the message in a dialog. "1" shows the server's message only when it is
     * non-empty. Any other status shows a connection error. An exception, such as a null status,
     * reaches the catch and shows the same connection error.
     */
    private void onLoginResponse(LoginResponse response) throws Exception {
        try {
            if (response.getS()
                            .equalsIgnoreCase("0")) {
                Log.i(tag, "login success");
                String infoMessage = response.getM();

                // Must run before routing, because navigateByAccessFlag reads ACCESS_FLAG back
                // from preferences rather than from the response.
                saveLoginPrefs(response);

                if (infoMessage.isEmpty()) {
                    // Passes true, which openDashboard forwards as the flash flag when no
                    // notification is pending.
                    navigateByAccessFlag(true);
                } else {
                    showInfoDialog(infoMessage);
                }
            } else if (response.getS()
                            .equalsIgnoreCase("1")) {
                Log.i(tag, "login fail");
                errorMessage = response.getM();
                if (!errorMessage.isEmpty()) {
                    messageHandler.sendEmptyMessage(0);
                }
            } else {
                Log.i(tag, "connection error");
                errorMessage = "Error in connection";
                messageHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "Error in connection";
            messageHandler.sendEmptyMessage(0);
        } finally {
            // Runs on every path, so the dialog opened in onSubmitBtnClick closes even after an
            // exception.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Transport or parsing failures show the throwable's message as a toast, not in the dialog
     * used for server replies.
     */
    private void onLoginError(Throwable error) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("CheckResult")
    private void updateDeviceInfo() {
        SharedPreferences pref = this.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
        String empcd = pref.getString("empcd", "");
        String user_id = pref.getString("user_id", "");
        String dealer_name = pref.getString("dealer", "");
        String designation = pref.getString("designation", "");
        String dealerMapCode = pref.getString("dealerMapCode", "");
        String dealer_code = pref.getString("dealerCode", "");
        String region_code = pref.getString("regionCode", "");
        String zone_code = pref.getString("zoneCode", "");
        String location_code = pref.getString("locationCode", "");
        SharedPreferences prefGcm = this.getSharedPreferences("MarutiTAB", Activity.MODE_PRIVATE);
        String deviceToken = prefGcm.getString("token", "");
        String userFullName;

        // A stored "empcd$name" value is sent as two parts; otherwise the whole value is sent as the name
        if (empcd != null && empcd.contains("$")) {
            // Example: a stored "123$Ann" sends empcd "123" and full name "Ann". A plain "123"
            // sends full name "123" and an empty empcd.
            String[] splitArray = empcd.split("\\$");
            userFullName = splitArray[1];
            empcd = splitArray[0];
        } else {
            userFullName = empcd;
            empcd = "";
        }
        // Keeps only the text after the first "$", so "X$Y" becomes "Y". The result goes into the
        // mobile field of the request.
        if (designation != null && designation.contains("$")) {
            designation = designation.split("\\$")[1];
        }

        progressDialog = ProgressDialog.show(this, "", "Please wait...");

        try {
            // Fixed values are encrypted too: device type "Android", version "5.9" and active flag
            // "False".
            AESencrp encry = new AESencrp();
            UpdateDeviceRequest request = new UpdateDeviceRequest();
            request.setDeviceToken(encry.encrypt(deviceToken));
            request.setDeviceType(encry.encrypt("Android"));
            request.setUsername(encry.encrypt(user_id));
            request.setUserFullName(encry.encrypt(userFullName));
            request.setDealer(encry.encrypt(dealer_name));
            request.setMobile(encry.encrypt(designation));
            request.setEmpCd(encry.encrypt(empcd));
            request.setDealerMapCd(encry.encrypt(dealerMapCode));
            request.setDealerCode(encry.encrypt(dealer_code));
            request.setDealerRegionCode(encry.encrypt(region_code));
            request.setDealerZoneCode(encry.encrypt(zone_code));
            request.setDeviceVersion(encry.encrypt("5.9"));
            request.setIsActive(encry.encrypt("False"));
            request.setLocCd(encry.encrypt(location_code));
            // Uses the CMS client, unlike validateLogin, which uses the default Retrofit client.
            ApiClients.instance.getCmsRetrofitClient()
                            .create(Post.class)
                            .updateDeviceInfo(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> Log.i("Response Data ::",
                                            response.toString()), error -> onUpdateDeviceError(error));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void saveLoginPrefs(LoginResponse loginData) {
        SharedPreferences prefs = this.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
        if (loginIdField
                        .getText()
                        .toString()
                        .trim()
                        .contains("@#$#@")) {
            // The "$" is escaped here because split takes a regex, while contains above takes a
            // literal.
            String[] userSplit = loginIdField
                            .getText()
                            .toString()
                            .trim()
                            .split("@#\\$#@");
            // The loginTime written here starts the 24-hour window that isSessionExpired checks on
            // the next launch.
            prefs.edit()
                            .putString("user_id", userSplit[0])
                            .putString("dealer", loginData.getDN())
                            .putString("dealerCode", loginData.getDEALER_CODE())
                            .putString("regionCode", loginData.getREGION_CD())
                            .putString("region", loginData.getREGION())
                            .putString("zoneCode", loginData.getZONE_CD())
                            .putString("zone", loginData.getZONE())
                            .putString("designation", loginData.getDESGCD())
                            .putString("dealerMapCode", loginData.getDMC())
                            .putString("empcd", loginData.getEMPCD())
                            .putString("empcd_duplicate", loginData.getEMPCD1())
                            .putString("parentGroup", loginData.getPG())
                            .putString("locationCode", loginData.getLC())
                            .putLong("loginTime", Calendar.getInstance()
                                            .getTimeInMillis())
                            .putString("CFA", loginData.getCFA())
                            .putString("ACCESS_FLAG", loginData.getACCESS_FLAG())
                            .putString("LDSC", loginData.getLDSC())
                            .apply();
        } else {
            prefs.edit()
                            .putString("user_id", this.loginIdField.getText()
                                            .toString()
                                            .trim())
                            .putString("dealer", loginData.getDN())
                            .putString("dealerCode", loginData.getDEALER_CODE())
                            .putString("regionCode", loginData.getREGION_CD())
                            .putString("region", loginData.getREGION())
                            .putString("zoneCode", loginData.getZONE_CD())
                            .putString("zone", loginData.getZONE())
                            .putString("designation", loginData.getDESGCD())
                            .putString("dealerMapCode", loginData.getDMC())
                            .putString("empcd", loginData.getEMPCD())
                            .putString("empcd_duplicate", loginData.getEMPCD1())
                            .putString("parentGroup", loginData.getPG())
                            .putString("locationCode", loginData.getLC())
                            .putLong("loginTime", Calendar.getInstance()
                                            .getTimeInMillis())
                            .putString("CFA", loginData.getCFA())
                            .putString("ACCESS_FLAG", loginData.getACCESS_FLAG())
                            .putString("LDSC", loginData.getLDSC())
                            .apply();
        }
    }

    /**
     * Stores the service URLs and keys from the first config item under fixed names. A null getter
     * result stored through putString acts as a removal of that key.
     */
    private void saveConfigPrefs(ConfigItem item) {
        SharedPreferences prefs = getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
        prefs.edit()
                        .putString("diy_cms", item.getDIYCMS())
                        .putString("diy_dms", item.getDIYDMS())
                        .putString("diy_jc_cms", item.getDIYJCCMS())
                        .putString("mtab_cms", item.getMTABCMS())
                        .putString("mtab_dms", item.getMTABDMS())
                        .putString("pdi_cms", item.getPDICMS())
                        .putString("pdi_dms", item.getPDIDMS())
                        .putString("scan", item.getSCAN())
                        .putString("bearer_token_scan", item.getBEARERTOKENSCAN())
                        .putString("google_speech_url", item.getGOOGLESPEECHURL())
                        .putString("google_key_speech", item.getGOOGLEKEYSPEECH())
                        .putString("smart_pick_cms", item.getSMARTPICKCMS())
                        .apply();
    }

    /**
     * Non-cancelable dialog with a transparent window background. messageHandler uses it to show
     * errorMessage.
     */
    public void showOkDialog(String message) {
        Log.i(message, "showAlertOk");
        SingleMessageDialog singleMessageDialog = new SingleMessageDialog(LoginActivity.this, message, "M TAB");
        if (singleMessageDialog.getWindow() != null) {
            singleMessageDialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(0));
        }
        singleMessageDialog.setCanceledOnTouchOutside(false);
        singleMessageDialog.setCancelable(false);
        singleMessageDialog.show();
    }

    /**
     * Shown instead of navigateByAccessFlag when a successful login reply carries a message.
     */
    public void showInfoDialog(String message) {
        Log.i(message, "showAlertOk");
        ReturnToMainDialog returnToMainDialog = new ReturnToMainDialog(LoginActivity.this, message, "M TAB");
        if (returnToMainDialog.getWindow() != null) {
            returnToMainDialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(0));
        }
        returnToMainDialog.setCanceledOnTouchOutside(false);
        returnToMainDialog.setCancelable(false);
        returnToMainDialog.show();
    }

    @SuppressLint("CheckResult")
    public void validateLogin(String userId, String password, String deviceImei) {
        ApiClients.instance.getRetrofitClient()
                        .create(Post.class)
                        .validateLogin(userId,
                                        password,
                                        deviceImei,
                                        Constants.versionName(),
                                        "1")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onLoginResponse(response), error -> onLoginError(error));
    }

    /**
     * Routes on the stored ACCESS_FLAG after upper-casing it. "PDI" opens the PDI screen, "JCO"
     * opens the dashboard and "JCP" shows a confirm dialog. An empty or unlisted flag does
     * nothing, so this screen stays open. Example: a stored "jco" matches "JCO".
     */
    public void navigateByAccessFlag(boolean isFirstLogin) {
        SharedPreferences pref = this.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
        pref.edit()
                        .apply();
        String ACCESS_FLAG = pref.getString("ACCESS_FLAG", "");
        // The raw flag is copied first. openDashboard and openPdi then overwrite it with their own
        // fixed value.
        Constants.activeApp = ACCESS_FLAG;
        if (!TextUtils.isEmpty(ACCESS_FLAG)) {
            switch (ACCESS_FLAG.toUpperCase(Locale.getDefault())) {
                case "PDI":
                    openPdi();
                    break;
                case "JCO":
                    openDashboard(isFirstLogin);
                    break;
                case "JCP":
                    ConfirmDialog confirmDialog = new ConfirmDialog(LoginActivity.this, "M TAB");
                    if (confirmDialog.getWindow() != null) {
                        confirmDialog.getWindow()
                                        .setBackgroundDrawable(new ColorDrawable(0));
                    }
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(LoginActivity.this);
        if (exitConfirmDialog.getWindow() != null) {
            exitConfirmDialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(0));
        }
        exitConfirmDialog.setCanceledOnTouchOutside(false);
        exitConfirmDialog.setCancelable(false);
        exitConfirmDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts before the session check, so the token refreshes on every launch, including
        // launches that route away at once.
        fetchFirebaseToken();
        loginFormLayout = (LinearLayout) findViewById( R.id.ll_id_pwd);

        try {
            // Resets static demand state. Any exception is only printed, so the login flow
            // continues.
            DemandAndRepairs.demandModels.clear();
            DemandAndRepairs.currentDemand = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Read before routing so that openDashboard can forward the notification ids. Missing keys
        // leave null, which TextUtils.isEmpty treats as empty.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            notificationId =  bundle.getString("notificationId");
            categoryId = bundle.getString("categoryID");
        }

        // Defaults to false when the "keyIsLogout" extra is absent.
        boolean isFirstLogin = getIntent().hasExtra("keyIsLogout") ?
                        getIntent().getBooleanExtra("keyIsLogout",
                                        false) : false;
        // A live session without the extra routes away and returns before any layout is set. A
        // live session with the extra sends device info and then shows the form. An expired
        // session shows the form, after a permission request when any permission is missing.
        boolean isSessionExpired = this.isSessionExpired();
        if (!isSessionExpired) {
            if (!isFirstLogin) {
                navigateByAccessFlag(false);
                return;
            } else {
                // Reads preferences synchronously, before setupViews below clears them, so the
                // request still carries the saved profile.
                updateDeviceInfo();
            }
        } else {
            // Request the runtime permissions when any of them is missing
            if (Build.VERSION.SDK_INT >= 23) {
                if (Utils.permissionNeeded( this)) {
                    ActivityCompat.requestPermissions(this,
                                    new String[] {"android.permission.INTERNET",
                                                    "android.permission.READ_EXTERNAL_STORAGE",
                                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                                    "android.permission.READ_PHONE_STATE",
                                                    "android.permission.ACCESS_FINE_LOCATION",
                                                    "android.permission.ACCESS_COARSE_LOCATION",
                                                    "android.permission.ACCESS_WIFI_STATE",
                                                    "android.permission.CAMERA"}, 200);
                    // Returning here leaves setupViews to onRequestPermissionsResult.
                    return;
                }
            }
        }
        setupViews();
    }


    /**
     * Opens the PDI screen without the flags or finish() used by openPdi, so this screen stays on
     * the back stack.
     */
    public void onPDIClick(View view) {
        Intent intent = new Intent(this, MainActivityPdi.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
            {
                if (grantResults.length > 0) {
                    boolean storage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean read_storage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean write_storage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean CALL_PHN = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean fine_loc = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean coarse_loc = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean wifi_loc = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    boolean cam_loc = grantResults[7] == PackageManager.PERMISSION_GRANTED;
                    if ((storage && read_storage && write_storage && CALL_PHN && fine_loc && coarse_loc && wifi_loc) && cam_loc) {
                        Log.e("All Permissions::", "Granted");
                        setupViews();
                    } else {
                        Toast.makeText(this, "Some of the features may not work , Please grant the required permissions",
                                        Toast.LENGTH_SHORT).show();
                        new Handler()
                                        .post(new Runnable() {
                                            public void run() {
                                                setupViews();
                                            }
                                        });
                    }
                }
            }
        }
    }

    /**
     * Clears only the two input fields. Stored preferences are not touched.
     */
    public void onResetBtnClick(View view) {
        loginIdField.setText("");
        passwordField.setText("");
    }

    public void onSubmitBtnClick(View view) {
        Log.i(this.tag, "onSubmitBtnClick");

        if (this.loginIdField.getText()
                        .toString()
                        .split("@#\\$#@").length > 1) {
            String[] accessFlagSplit = this.loginIdField.getText()
                            .toString()
                            .split("@#\\$#@");
            // Only the user part is checked for emptiness. The device part is sent untrimmed.
            if (accessFlagSplit[0].isEmpty() || this.passwordField.getText()
                            .toString()
                            .isEmpty()) {
                this.errorMessage = "Please enter Valid LoginId and Password";
            } else {
                if (ConstantsPdi.Companion.isNetworkAvailable(this)) {
                    progressDialog = ProgressDialog.show(this, "", "Please wait...");
                    validateLogin(accessFlagSplit[0].trim(),
                                    this.passwordField.getText()
                                                    .toString()
                                                    .trim(),
                                    accessFlagSplit[1]);
                    return;
                }
                this.errorMessage = getResources().getString(R.string.no_internet);
            }
        } else if (this.loginIdField.getText()
                        .toString()
                        .isEmpty() || this.passwordField.getText()
                        .toString()
                        .isEmpty()) {
            this.errorMessage = "Please enter Valid LoginId and Password";
        } else {
            if (ConstantsPdi.Companion.isNetworkAvailable(this)) {
                progressDialog = ProgressDialog.show(this, "", "Please wait...");
                validateLogin(this.loginIdField.getText()
                                .toString()
                                .trim(),
                                this.passwordField.getText()
                                                .toString()
                                                .trim(),
                                this.deviceImei);
                return;
            }
            this.errorMessage = getResources().getString(R.string.no_internet);
        }

        // Reached only after a validation or connectivity failure. Each path that starts a request
        // returns earlier.
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP together with finish() removes this screen. A pending notification's
     * ids replace the flash flag in the extras.
     */
    public void openDashboard(boolean isFirstLogin) {
        Constants.activeApp = "JCO";
        Intent intent = new Intent(this, MainDashActivity.class);

        if (!TextUtils.isEmpty(notificationId)){
            intent.putExtra("keyPostId", notificationId);
            intent.putExtra("keyCategoryId", categoryId);
        } else{
            intent.putExtra("keyDisplayFlash", isFirstLogin);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Same as openDashboard but sends no extras.
     */
    public void openPdi() {
        Constants.activeApp = "PDI";
        Intent intent = new Intent(this, MainActivityPdi.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


}
