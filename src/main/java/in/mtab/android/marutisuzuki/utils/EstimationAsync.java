/*
 * Sends a query to the DMS server and passes the response text back to the fragment that started
 * the request. The constructor uses id to store the fragment in one typed field. doInBackground
 * fetches the response and flattens it into data, and onPostExecute closes the loading dialog and
 * calls success(data) on the field chosen by the same id. The ids used are 0, 1 and 3 to 7, and
 * each expects a matching fragment type.
 */
package in.mtab.android.marutisuzuki.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.activities.Estimation_details_fragmentActivity;
import in.mtab.android.marutisuzuki.fragments.CalculateChargesEstimationFragment;
import in.mtab.android.marutisuzuki.fragments.Estimation_details_fragment;
import in.mtab.android.marutisuzuki.fragments.Final_Amt_discount_fragment;
import in.mtab.android.marutisuzuki.fragments.Labour_final_amt_fragment;
import in.mtab.android.marutisuzuki.fragments.Menu_code_final_amt_fragment;
import in.mtab.android.marutisuzuki.fragments.Parts_final_amt_fragment;
import in.mtab.android.marutisuzuki.fragments.Vehicle_Customer_details_fragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class EstimationAsync extends AsyncTask<String, String, String> {

    ProgressDialog pdialog;

    /**
     * Written on the background thread and read in onPostExecute; the AsyncTask result itself is
     * always null.
     */
    private String data;

    private String tag = this.getClass().getName();
    /**
     * Chooses which fragment field is filled in the constructor and called in onPostExecute. At
     * most one of those fields is non-null per instance.
     */
    int id;
    Context context;
    private String url;

    Labour_final_amt_fragment labourFinalObj;
    Parts_final_amt_fragment partsFinalAmt;
    Final_Amt_discount_fragment finalAmountDis;
    Estimation_details_fragmentActivity estimation;

    Menu_code_final_amt_fragment menuCodeEst;
    Vehicle_Customer_details_fragment vehCusFrag;
    Estimation_details_fragment estimationDetail;
    CalculateChargesEstimationFragment calculateCharObj;

    static Writer writer;
    public EstimationAsync(Fragment fragment, String queryString, int id) {
        Log.i(tag, "INSIDE MY-THREAD");
        this.id = id;
        context = fragment.getActivity();

        // A fragment of the wrong type for its id throws ClassCastException here. An id outside 0,
        // 1 and 3 to 7 fills no field, and onPostExecute then only closes the dialog.
        switch (id) {
            case 0:
                estimationDetail = (Estimation_details_fragment) fragment;
                break;
            case 1:
                vehCusFrag = (Vehicle_Customer_details_fragment) fragment;
                break;
            case 3:
                menuCodeEst = (Menu_code_final_amt_fragment) fragment;
                break;
            case 4:
                partsFinalAmt = (Parts_final_amt_fragment) fragment;
                break;
            case 5:
                labourFinalObj = (Labour_final_amt_fragment) fragment;
                break;
            case 6:
                finalAmountDis = (Final_Amt_discount_fragment) fragment;
                break;
            case 7:
                calculateCharObj = (CalculateChargesEstimationFragment) fragment;
                break;
        }

        // queryString is appended as-is, e.g. base + "Method?x=1".
        url = Constants.getDMSPath() + queryString;
        Log.i(tag, "Acme[" + queryString + "]");
    }


    /**
     * Sends a POST with no body and reads the response as UTF-8 line by line. readLine drops the
     * line terminators, so lines are joined with no separator. Any exception is logged and ""
     * returned, and the connection manager is shut down in every case.
     */
    public String connectToUrlAndGetResponse(String url){
        String responseString;
        HttpClient httpClient = new DefaultHttpClient();
        try{
            HttpPost httppost = new HttpPost(url);
            HttpResponse response = httpClient.execute(httppost);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (String line = null; (line = reader.readLine()) != null;) {
                builder.append(line);
            }
            reader.close();
            responseString = builder.toString();
            return responseString;
        }  catch (  Exception e){
            Log.e(e.getClass().getName(),String.valueOf(e.getMessage()));
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return "";
    }

    @Override
    protected String doInBackground(String... params) {
        data = connectToUrlAndGetResponse(url);
        // These replacements make the text passed to success a single line, with tabs and any
        // remaining line-break characters turned into spaces.
        data = data.replace('\n',' ');
        data = data.replace('\t',' ');
        data = data.replace('\r',' ');
        android.util.Log.v(this.getClass().getName(), "Alex returning data:["+data+"]");
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        // The dialog is closed before success runs, so a fragment can start a new request from its
        // callback.
        pdialog.dismiss();
        switch (id) {
            case 0:
                estimationDetail.success(data);
                break;
            case 1:
                vehCusFrag.success(data);
                break;
            case 3:
                menuCodeEst.success(data);
                break;
            case 4:
                partsFinalAmt.success(data);
                break;
            case 5:
                labourFinalObj.success(data);
                break;
            case 6:
                finalAmountDis.success(data);
                break;
            case 7:
                calculateCharObj.success(data);
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog comes from the fragment's activity taken in the constructor.
        pdialog = ProgressDialog.show(context, null, "Loading, Please wait...");
    }

}
