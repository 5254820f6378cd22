/*
 * Performs a single POST for many screens of the app and routes the flattened reply back to the
 * screen that started it. Two activity constructors exist. The one taking a JSON string posts that
 * body to `Constants.getCMSPath()` plus a suffix. The other posts no body to
 * `Constants.getDMSPath()` plus a suffix. Both store the caller through `validateId`. The fragment
 * constructor stores the caller by id itself and also records a `fragId` sub-selector.
 * `onPostExecute` acts only on a subset of ids; for every other id it just dismisses the progress
 * dialog.
 */
package in.mtab.android.marutisuzuki.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.CustomerApproval;
import in.mtab.android.marutisuzuki.activities.DRPopupActivity;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.activities.InventoryDetailsActivity;
import in.mtab.android.marutisuzuki.activities.JobCard;
import in.mtab.android.marutisuzuki.activities.LoginActivity;
import in.mtab.android.marutisuzuki.activities.MainActivity;
import in.mtab.android.marutisuzuki.activities.PickUpDetails;
import in.mtab.android.marutisuzuki.activities.UnApprovedFitments;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.fragments.VehicleHistoryFragment;
import in.mtab.android.marutisuzuki.fragments.VehicleHistorySearchFragment;
import in.mtab.android.marutisuzuki.fragments.Vehicle_allocation_fragment;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Silences the lint warning about an AsyncTask holding Context-typed fields, since the task keeps
 * references to its calling screens.
 */
@SuppressLint("StaticFieldLeak")
public class MyAsyncTask extends AsyncTask<String, String, String> {

    /**
     * Created at most once per task, in `onPreExecute`.
     */
    private ProgressDialog progressDialog;
    private MainActivity mainActivity = null;
    private LoginActivity loginActivity = null;
    private JobCardOpeningFragment jobCardFragment = null;
    private CustomerAndVehicle customerVehicleActivity = null;
    private CustomerApproval customerApprovalActivity = null;
    private DemandAndRepairs demandRepairsActivity = null;
    private UnApprovedFitments fitmentsBillActivity = null;
    private UnApprovedFitments unApprovedFitmentsActivity = null;
    private InventoryDetailsActivity inventoryActivity = null;
    private PickUpDetails pickUpActivity = null;
    private CustomerInfo customerInfoTab = null;
    private VehicleInfo vehicleInfoTab = null;
    private DemandAndRepairs demandPopupActivity = null;
    private DemandAndRepairs demandPartLabourActivity = null;
    private DemandAndRepairs demandAltPartActivity = null;
    private ProbingSheet probingSheet = null;
    private JobCard jobCardActivity = null;
    private VehicleHistorySearchFragment vehicleHistorySearchFragment = null;
    private VehicleHistoryFragment vehicleHistoryFragment = null;
    private JobCardOpeningFragment jobCardOpeningFragment = null;
    private Vehicle_allocation_fragment vehicleAllocationFragment = null;
    private DRPopupActivity drPopupActivity = null;
    private String tag = getClass().getName();
    /**
     * Read only when id is 1. A `fragId` of 3 delivers vehicle data to `jobCardFragment`, 2 and 4
     * only reset it to 0, and other values do nothing.
     */
    private int fragId = 0;
    /**
     * Stays "" if the request fails or returns nothing, and callbacks then receive the empty
     * string.
     */
    private String data = "";
    private int id;
    Context context;
    private String url;
    /**
     * Non-null only through the four-argument activity constructor, where it turns the request
     * into a JSON POST.
     */
    private String jsonBody = null;

    /**
     * Uses the CMS base path, unlike the other two constructors, which use the DMS base path.
     */
    public MyAsyncTask(Activity activity, String urlVal, String json, int id) {
        Log.i(tag, "INSIDE MY-THREAD");
        this.id = id;
        this.context = activity;
        this.jsonBody = json;
        url = Constants.getCMSPath() + urlVal;
        // Stores the activity in the field that matches this id.
        validateId(id, activity);
        Log.i("VF-" + tag, "Acme[" + url + "]");
    }

    public MyAsyncTask(Activity activity, String urlVal, int id) {
        Log.i(tag, "INSIDE MY-THREAD");
        this.id = id;
        this.context = activity;
        url = Constants.getDMSPath() + urlVal;
        validateId(id, activity);
        Log.i("VF-" + tag, "Acme[" + url + "]");
    }

    /**
     * Fragment ids bypass `validateId`. Id 1 fills `jobCardFragment`; 14, 19, 31 and 414 fill
     * `jobCardOpeningFragment`; 20 fills `vehicleAllocationFragment`; 12 and 13 fill the vehicle
     * history fields. Any other id stores no caller.
     */
    public MyAsyncTask(Fragment fragment, String urlVal, int id, int fragId) {
        this.fragId = fragId;
        this.context = fragment.getActivity();
        Log.i(tag, "INSIDE MY-THREAD");
        this.id = id;

        if (id == 1) {
            jobCardFragment = (JobCardOpeningFragment) fragment;
        } else if (id == 31 || id == 414 || id == 19) {
            jobCardOpeningFragment = (JobCardOpeningFragment) fragment;
        } else if (id == 20) {
            vehicleAllocationFragment = (Vehicle_allocation_fragment) fragment;
        } else {
            switch (id) {
                case 12:
                    vehicleHistorySearchFragment = (VehicleHistorySearchFragment) fragment;
                    break;
                case 13:
                    vehicleHistoryFragment = (VehicleHistoryFragment) fragment;
                    break;
                case 14:
                    jobCardOpeningFragment = (JobCardOpeningFragment) fragment;
                    break;
            }
        }

        url = Constants.getDMSPath() + urlVal;
        Log.i(tag, "Acme[" + url + "]");
    }

    /**
     * When a JSON body is set, it is attached with JSON Accept and Content-type headers; otherwise
     * the POST is empty. The inner `finally` closes the reader even if reading fails. Any
     * exception is printed and turns into "". The outer `finally` shuts down the connection
     * manager after both outcomes.
     */
    private String connectToUrlAndGetResponse(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
            if (jsonBody != null) {
                StringEntity entity = new StringEntity(jsonBody);
                httppost.setEntity(entity);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
            }
            HttpResponse response = httpClient.execute(httppost);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));
            try {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Several ids share a field. For example, 1, 33, 34, 333, 334 and 606 all store
     * `customerVehicleActivity`, and 200 to 204, 208 and 901 all store `customerApprovalActivity`.
     * An activity of the wrong type for its id throws `ClassCastException` from the constructor.
     * Unlisted ids store nothing.
     */
    private void validateId(int id, Activity activity) {
        switch (id) {
            case 0:
                loginActivity = (LoginActivity) activity;
                break;
            case 1:
                customerVehicleActivity = (CustomerAndVehicle) activity;
                break;
            case 2:
                demandRepairsActivity = (DemandAndRepairs) activity;
                break;
            case 4:
                inventoryActivity = (InventoryDetailsActivity) activity;
                break;
            case 5:
                pickUpActivity = (PickUpDetails) activity;
                break;
            case 6:
                customerInfoTab = (CustomerInfo) activity;
                break;
            case 7:
                vehicleInfoTab = (VehicleInfo) activity;
                break;
            case 10:
                unApprovedFitmentsActivity = (UnApprovedFitments) activity;
                break;
            case 11:
                jobCardActivity = (JobCard) activity;
                break;
            case 33:
            case 34:
                customerVehicleActivity = (CustomerAndVehicle) activity;
                break;
            case 901:
                customerApprovalActivity = (CustomerApproval) activity;
                break;
            case 999:
                mainActivity = (MainActivity) activity;
                break;
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 208:
                customerApprovalActivity = (CustomerApproval) activity;
                break;
            case 15:
                mainActivity = (MainActivity) activity;
                break;
            case 16:
                demandPopupActivity = (DemandAndRepairs) activity;
                break;
            case 17:
                drPopupActivity = (DRPopupActivity) activity;
                break;
            case 18:
                demandPartLabourActivity = (DemandAndRepairs) activity;
                break;
            case 21:
                demandAltPartActivity = (DemandAndRepairs) activity;
                break;
            case 22:
                probingSheet = (ProbingSheet) activity;
                break;
            case 23:
                fitmentsBillActivity = (UnApprovedFitments) activity;
                break;
            case 99:
                jobCardActivity = (JobCard) activity;
                break;
            case 333:
            case 334:
                customerVehicleActivity = (CustomerAndVehicle) activity;
                break;
            case 555:
                demandPopupActivity = (DemandAndRepairs) activity;
                break;
            case 606:
                customerVehicleActivity = (CustomerAndVehicle) activity;
                break;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String dataInner = connectToUrlAndGetResponse(url);
            System.out.println("dataInner : " + dataInner);

            // `data` is overwritten only when a non-empty reply arrives, so a failed request
            // leaves it as "".
            if (dataInner != null && !dataInner.isEmpty()) {
                // Line breaks are already removed by `readLine`, so this step mostly replaces
                // tabs.
                data = dataInner.replace('\n', ' ').replace('\t', ' ').replace('\r', ' ');
                System.out.println("data : " + data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callbacks read `data` directly; this return value is not used.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // The null check covers the case where `onPreExecute` created no dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only ids 1, 6, 12, 21, 203, 208, 333, 334, 606 and 999 are handled, and id 21 only logs
        // the URL and reply. Example: id 334 from a `CustomerAndVehicle` activity ends in
        // `parseMcpJson(data)`.
        switch (id) {
            case 1:
                // Nested dispatch on `fragId`; afterwards it is set back to 0 in the handled
                // cases.
                switch (this.fragId) {
                    case 3:
                        jobCardFragment.successVehData(data);
                        this.fragId = 0;//revert back
                        break;
                    case 2:
                        this.fragId = 0;//make it 0
                        break;
                    case 4:
                        this.fragId = 0;//make it 0
                        break;
                }
                break;
            case 6:
                customerInfoTab.handleResponse(data);
                break;
            case 12:
                vehicleHistorySearchFragment.success(data);
                break;
            case 21:
                Log.e("url : " + url, " output : " + data);
                break;
            case 203:
                customerApprovalActivity.handleSubmitResponse(data);
                break;
            case 208:
                customerApprovalActivity.handleDmsUpdateResponse(data);
                break;
            case 333:
                customerVehicleActivity.parseEwJson(data);
                break;
            case 334:
                customerVehicleActivity.parseMcpJson(data);
                break;
            case 606:
                customerVehicleActivity.parseLabourResponse(data);
                break;
            case 999:
                mainActivity.saveLastUserFromJson(data);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The guard means `show` is called only when this task has no dialog yet.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading, Please wait...");
            // With cancel disabled, the back button cannot dismiss the dialog while the request
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
