/*
 * Sends one HTTP POST to Constants.getDMSPath() with the query appended, and hands the whole
 * response body, as one string, to the success(String) method of the fragment given at
 * construction. The constructor casts the fragment into the field its id selects. onPreExecute
 * shows a progress dialog on context, doInBackground fetches into the data field, and
 * onPostExecute dismisses the dialog and dispatches on the same id, so both switches must agree.
 * An id outside the listed cases leaves every fragment field null, and the response goes nowhere.
 */
package in.mtab.android.marutisuzuki.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.fragments.Customer_details_workshop_fragment;
import in.mtab.android.marutisuzuki.fragments.Part_details;
import in.mtab.android.marutisuzuki.fragments.Part_details_workshop_fragment;
import in.mtab.android.marutisuzuki.fragments.Requisition_issue_detailsActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts one request to the DMS base path plus the query and passes the response to the workshop
 * fragment picked by id: 0 requisition/issue details, 1 customer details, 2 part details (either
 * part list), 3, 5, 6 and 7 workshop part details.
 */
public class WorkShopAsynctask extends AsyncTask<String, String, String> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute; AsyncTask runs these in that order,
     * so the dialog exists by the time it is dismissed.
     */
    ProgressDialog pdialog;

    /**
     * Carries the response from the background thread to onPostExecute; it is never null, because
     * the fetch returns "" on failure.
     */
    private String data;

    private String tag = this.getClass().getName();
    int id;
    Context context;
    private String url;

    Requisition_issue_detailsActivity requisitionIssue;
    Customer_details_workshop_fragment customerDetails;
    Part_details partDetails;
    Part_details_workshop_fragment partDetailsWorkshop;

    public WorkShopAsynctask(Fragment fragment, String queryString, int id) {
        Log.i(tag, "INSIDE MY-THREAD");
        this.id = id;
        // This is the default dialog host; the four-argument constructor replaces it afterwards.
        context = fragment.getActivity();

        // The fragment must match the type for its id, or the cast throws here.
        switch (id) {
            case 0:
                requisitionIssue = (Requisition_issue_detailsActivity) fragment;
                break;
            case 1:
                customerDetails = (Customer_details_workshop_fragment) fragment;
                break;
            case 2:
                // Case 2 serves two fragment types; onPostExecute tells them apart by which of the
                // two fields is non-null.
                if (fragment instanceof Part_details) {
                    partDetails = (Part_details) fragment;
                } else {
                    partDetailsWorkshop = (Part_details_workshop_fragment) fragment;
                }
                break;
            case 3:
            case 5:
            case 6:
            case 7:
                partDetailsWorkshop = (Part_details_workshop_fragment) fragment;
                break;
        }

        // The query is joined as it is, with no separator or encoding added.
        url = Constants.getDMSPath() + queryString;
        Log.i(tag, "Acme[" + queryString + "]");
    }

    /**
     * The progress dialog is shown on the given activity.
     */
    public WorkShopAsynctask(Fragment fragment, String queryString, int id, Activity activity) {
        this(fragment, queryString, id);
        context = activity;
    }

    /**
     * Returns "" on any failure.
     */
    public String connectToUrlAndGetResponse(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
            HttpResponse response = httpClient.execute(httppost);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            try {
                StringBuilder builder = new StringBuilder();
                // readLine drops line terminators, so lines are joined with nothing between them:
                // "a\nb" becomes "ab".
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line);
                }
                return builder.toString();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null".
            Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
        } finally {
            // This runs after the try's return as well, so the connection manager is shut down
            // whether the read succeeds or throws.
            httpClient.getConnectionManager().shutdown();
        }
        return "";
    }

    @Override
    protected String doInBackground(String... params) {
        // The result travels through the data field, so null is returned here and onPostExecute
        // ignores its argument.
        data = connectToUrlAndGetResponse(url);
        data = data.replace('\n', ' ');
        data = data.replace('\t', ' ');
        data = data.replace('\r', ' ');
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed before dispatch, so it is gone before the fragment's handler
        // runs.
        pdialog.dismiss();
        switch (id) {
            case 0:
                requisitionIssue.success(data);
                break;
            case 1:
                customerDetails.success(data);
                break;
            case 2:
                if (partDetails != null) {
                    partDetails.success(data);
                } else {
                    partDetailsWorkshop.success(data);
                }
                break;
            case 3:
            case 5:
            case 6:
            case 7:
                partDetailsWorkshop.success(data);
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdialog = ProgressDialog.show(context, null, "Loading, Please wait...");
    }
}
