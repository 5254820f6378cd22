/*
 * Shows the vehicle and customer details for an estimate and keeps the user's edits for the
 * estimation screens. onCreateView binds the views, builds a NewUserCustomerVehicleDetails query,
 * starts EstimationAsync with it, and refills the editable fields from a bean saved earlier in
 * HashUtil_Estimation. success keeps a status "0" reply in data and posts message 2, and the
 * handler then fills the views through showRegNoResult. onDestroy copies the five editable values
 * into the static maps and a bean, and hands both to HashUtil_Estimation.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.Estimation_details_fragmentActivity;
import in.mtab.android.marutisuzuki.model.VehicleAndCustomerEstBean;
import in.mtab.android.marutisuzuki.utils.EstimationAsync;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class Vehicle_Customer_details_fragment extends Fragment {
    /**
     * Static and public, so the model code from the last status "0" reply is still readable after
     * this fragment is gone.
     */
    public static String modelCode = "";
    /**
     * Shared by every instance. Each onDestroy overwrites its five keys with the current field
     * text.
     */
    public static HashMap<String, Object> cusVehHash = new HashMap<String, Object>();
    VehicleAndCustomerEstBean vehAndCustEstBean;
    /**
     * Holds the bean under the key "vehAndCustEstBean". Being static, the last saved bean stays
     * here until it is replaced.
     */
    public static HashMap<String, Object> vehicleMap = new HashMap<String, Object>();
    public String estno;
    EditText etRemarks;
    EditText etEstdDays;
    EditText etEstdTime;
    EditText etCustAprvd;
    EditText etOdoMeterReading;
    TextView tvColor;
    String regNo;
    /**
     * Chooses how success reads a reply. onCreateView sets it before the request starts.
     */
    String checker = "";
    String url = "";
    /**
     * Raw JSON of the last status "0" reply. success stores it and showRegNoResult parses it
     * again.
     */
    String data = "";
    String remarks;
    String custAprvd;
    /**
     * Read by handler case 1 when it shows an alert.
     */
    String alertMsg = "";
    String estdDays;
    String estdTime;
    String odoMeterReading;
    TextView tvRegNo;
    TextView tvVehModel;
    TextView tvVehicleVariant;
    TextView tvVehID;
    TextView tvChasisNo;
    TextView tvEngineNo;
    TextView tvCusCat;
    TextView tvCusID;
    TextView tvName;
    TextView tvConNo;
    TextView tvCity;
    TextView tvEmailId;
    TextView tvAddress;

    /**
     * Case 2 fills the views from data and case 1 shows alertMsg. Posting to this handler runs the
     * work on its looper instead of in the caller.
     */
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 2:
                    showRegNoResult();
                    break;

                case 1:
                    showAlertOk(alertMsg);
                    break;
            }
        }

    };

    /**
     * Publishes the five editable values twice: as string entries in cusVehHash through
     * setCustVehEstMainHash, and as a VehicleAndCustomerEstBean in vehicleMap through
     * setScreenCusVehHash. A fresh bean is built on each call, so the saved object is never the
     * one restored in onCreateView.
     */
    private void getAndSetVehicelData() {

        vehAndCustEstBean = new VehicleAndCustomerEstBean();

        //set data into bean
        remarks = etRemarks.getText().toString();
        estdDays = etEstdDays.getText().toString();
        estdTime = etEstdTime.getText().toString();
        custAprvd = etCustAprvd.getText().toString();
        odoMeterReading = etOdoMeterReading.getText().toString();


        cusVehHash.put("remarks", remarks);
        cusVehHash.put("estdDays", estdDays);
        cusVehHash.put("estdTime", estdTime);
        cusVehHash.put("custAprvd", custAprvd);
        cusVehHash.put("odoMeterReading", odoMeterReading);

        HashUtil_Estimation.setCustVehEstMainHash(cusVehHash);

        vehAndCustEstBean.setremarks(remarks);
        vehAndCustEstBean.setestdDays(estdDays);
        vehAndCustEstBean.setestdTime(estdTime);
        vehAndCustEstBean.setcustAprvd(custAprvd);
        vehAndCustEstBean.setodoMeterReading(odoMeterReading);

        vehicleMap.put("vehAndCustEstBean", vehAndCustEstBean);

        HashUtil_Estimation.setScreenCusVehHash(vehicleMap);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_estimation_veh_cust_details,
                container, false);

        tvRegNo = (TextView) rootView.findViewById(R.id.tvregNo);
        tvVehModel = (TextView) rootView.findViewById(R.id.tvVehModel);
        tvVehicleVariant = (TextView) rootView.findViewById(R.id.tvVehVariant);
        tvColor = (TextView) rootView.findViewById(R.id.tvColor);
        tvVehID = (TextView) rootView.findViewById(R.id.tvVehID);
        tvChasisNo = (TextView) rootView.findViewById(R.id.tvChassisNo);
        tvEngineNo = (TextView) rootView.findViewById(R.id.tvEngineNo);
        tvCusCat = (TextView) rootView.findViewById(R.id.tvCustCategory);
        // The odometer field is editable, but showRegNoResult also overwrites it with the reply's
        // LOMR value.
        etOdoMeterReading = (EditText) rootView.findViewById(R.id.etOMReading);
        tvCusID = (TextView) rootView.findViewById(R.id.tvCustID);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvConNo = (TextView) rootView.findViewById(R.id.tvContactNo);
        tvAddress = (TextView) rootView.findViewById(R.id.tvAddressVal);
        tvCity = (TextView) rootView.findViewById(R.id.tvCity);
        tvEmailId = (TextView) rootView.findViewById(R.id.tvEmailID);


        etRemarks = (EditText) rootView.findViewById(R.id.etRemarks);
        etEstdDays = (EditText) rootView.findViewById(R.id.etEstdDays);
        etEstdTime = (EditText) rootView.findViewById(R.id.etEstdTime);
        etCustAprvd = (EditText) rootView.findViewById(R.id.etCustAprvd);

        // An empty estimation number takes the registration number from the activity and
        // URL-encodes both values. Otherwise the registration number comes from the "regnum"
        // preferences, defaulting to "0", and both values are likewise URL-encoded.
        estno = Estimation_details_fragment.tvEstimationNo.getText().toString();
        if (estno.isEmpty()) {
            checker = "custAndVeh";
            url = "func=NewUserCustomerVehicleDetails&UserID=" + URLEncoder.encode(Estimation_details_fragmentActivity.userId) +
                    "&RegNum=" + URLEncoder.encode(Estimation_details_fragmentActivity.regNo);
        } else {
            regNo = getActivity().getSharedPreferences("regnum", 0).getString("RegNO", "0");
            checker = "custAndVeh";
            url = "func=NewUserCustomerVehicleDetails&UserID=" + URLEncoder.encode(Estimation_details_fragmentActivity.userId) +
                    "&RegNum=" + URLEncoder.encode(regNo);
        }
        // The request is started before the saved fields are restored below. Its reply is applied
        // later through the handler.
        new EstimationAsync(this, url, 1).execute();



		/*Retrieve estimation Screen data*/

        if (HashUtil_Estimation.vehicleMap.get("vehAndCustEstBean") != null) {
            // Refills the remarks, estimated days and time, approval and odometer fields from the
            // bean stored in HashUtil_Estimation.vehicleMap, so earlier entries reappear when the
            // view is rebuilt.
            vehAndCustEstBean = new VehicleAndCustomerEstBean();
            vehAndCustEstBean = (VehicleAndCustomerEstBean) HashUtil_Estimation.vehicleMap.get("vehAndCustEstBean");

            etRemarks.setText(vehAndCustEstBean.getremarks());
            etEstdDays.setText(vehAndCustEstBean.getestdDays());
            etEstdTime.setText(vehAndCustEstBean.getestdTime());
            etCustAprvd.setText(vehAndCustEstBean.getcustAprvd());
            // A later status "0" reply writes LOMR into this same field, replacing the restored
            // odometer text.
            etOdoMeterReading.setText(vehAndCustEstBean.getodoMeterReading());

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Saving happens before super.onDestroy. It reads the EditText references still held in
        // fields, so the edits made in this view are captured.
        getAndSetVehicelData();
        super.onDestroy();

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

    protected void showRegNoResult() {
        try {
            // data is parsed again here instead of reusing the object from success. A status other
            // than "0" leaves every view unchanged.
            JSONObject json = new JSONObject(data);

            // This local variable holds the status and hides the field of the same name, so the
            // registration number below must be read as this.regNo.
            String regNo = json.getString("S");

            if (regNo.equalsIgnoreCase("0")) {
                if (estno.isEmpty()) {
                    // An empty estimate number means the activity's regNo was sent in the request,
                    // so that same value is shown.
                    tvRegNo.setText(Estimation_details_fragmentActivity.regNo);
                } else {
                    tvRegNo.setText(this.regNo);
                }
                // getString throws for a missing key, and the catch below then skips the remaining
                // views. For example, if EN is absent, the model through the chassis number are
                // set, and the engine number and every field after it keep their old text.
                modelCode = json.getString("MC");
                tvVehModel.setText(json.getString("MD"));
                tvVehicleVariant.setText(json.getString("VD"));
                tvColor.setText(json.getString("DE"));
                tvVehID.setText(json.getString("VI"));
                tvChasisNo.setText(json.getString("CHSN"));
                tvEngineNo.setText(json.getString("EN"));
                tvCusCat.setText(json.getString("CCT"));
                etOdoMeterReading.setText(json.getString("LOMR"));
                tvCusID.setText(json.getString("ID"));
                tvName.setText(json.getString("CN"));
                tvConNo.setText(json.getString("MO"));
                // The parts are joined with one space and then two: A1 "Flat 4", A2 "Ring Road"
                // and A3 "Sector 9" give "Flat 4 Ring Road  Sector 9".
                tvAddress.setText(json.getString("A1") + " " + json.getString("A2") + "  " + json.getString("A3"));
                tvCity.setText(json.getString("CD"));
                tvEmailId.setText(json.getString("EM"));


            }


        } catch (Exception w) {
            w.printStackTrace();
        }

    }

    /**
     * Parses the reply once, to read S. In custAndVeh mode only a status "0" reply is kept and
     * forwarded, and other statuses give no alert. JSON errors are printed and the reply is
     * dropped.
     */
    public void success(String response) {

        JSONObject json = null;
        try {
            json = new JSONObject(response);

            String check = json.getString("S");

            if (checker.equalsIgnoreCase("custAndVeh")) {
                if (check.equalsIgnoreCase("0")) {
                    // The raw string is kept, not the parsed object, and showRegNoResult parses it
                    // again on the handler's looper.
                    data = response;
                    mainHandler.sendEmptyMessage(2);

                }
            } else {
                if (check.equalsIgnoreCase("1")) {
                    alertMsg = json.getString("M");

                    if (!alertMsg.isEmpty())
                        mainHandler.sendEmptyMessage(0);
                }
            }
        } catch (Exception w) {
            w.printStackTrace();
        }

    }

}
