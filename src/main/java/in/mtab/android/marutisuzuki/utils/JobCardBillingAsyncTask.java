/*
 * Fetches a response from the path `Constants.getDMSPath()` plus a caller-supplied suffix on a
 * background thread, then hands the flattened text to one screen of the job card billing flow. The
 * integer id decides two things: which caller field the constructor fills, and which callback
 * `onPostExecute` invokes. The caller's type must therefore match what that id expects.
 * `onPreExecute` shows a progress dialog, and `onPostExecute` dismisses it before dispatching the
 * stored response.
 */
package in.mtab.android.marutisuzuki.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.activities.BillingPopUpActivity;
import in.mtab.android.marutisuzuki.activities.JobCardBillingActivity;
import in.mtab.android.marutisuzuki.fragments.FinalAmountJobCardBillingFragment;
import in.mtab.android.marutisuzuki.fragments.VehicleDetailsJobCardBillingFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This Class is called to fetch the information asynchronously
 * from the server. It has a constructor for fragment and activity.
 * It has been used in Job Cards Billing Module.
 */

public class JobCardBillingAsyncTask extends AsyncTask<String, String, String> {

	/**
	 * At most one of these caller references is set per task, chosen by id in a constructor; the
	 * others stay null.
	 */
	JobCardBillingActivity billingActivity = null;
	JobCardBillingActivity billingDetailsActivity = null;
	FinalAmountJobCardBillingFragment finalAmtBillingFragment = null;
	VehicleDetailsJobCardBillingFragment vehDetailsBillingFragment = null;
	FinalAmountJobCardBillingFragment finalAmtCalBillingFragment = null;
	FinalAmountJobCardBillingFragment finalAmtGenBillingFragment = null;
	BillingPopUpActivity billPopupActivity = null;
	
	ProgressDialog progressDialog;
	Context context;
	private String url = "";
	private String data = "";
	/**
	 * Routing key: 0, 3 and 6 arrive through the activity constructor, and 1, 2, 4 and 5 through
	 * the fragment constructor.
	 */
	private int id;

	/**
	 * The cast follows the id, so passing an activity of another type throws `ClassCastException`
	 * here. Any id other than 0, 3 or 6 stores no caller.
	 */
	public JobCardBillingAsyncTask(Activity activity, String urlVal, int id) {
		this.context = activity;
		this.id = id;
		switch (this.id) {
		case 0:
			billingActivity = (JobCardBillingActivity) activity;
			break;
		case 3:
			billingDetailsActivity = (JobCardBillingActivity) activity;
			break;

		case 6:
			billPopupActivity = (BillingPopUpActivity) activity;
			break;

		default:
			break;
		}
		// The suffix is appended as given, so it must already carry any query parameters the
		// server needs.
		url = Constants.getDMSPath() + urlVal;
		Log.i("URL", url);
	}

	/**
	 * The context is taken from `fragment.getActivity()`, so the fragment must be attached when
	 * the task is built.
	 */
	public JobCardBillingAsyncTask(Fragment fragment, String urlVal, int id) {
		this.context = fragment.getActivity();
		this.id = id;
		switch (this.id) {
		case 1:
			finalAmtBillingFragment = (FinalAmountJobCardBillingFragment) fragment;
			break;
		case 2:
			vehDetailsBillingFragment = (VehicleDetailsJobCardBillingFragment) fragment;
			break;
		case 4:
			finalAmtCalBillingFragment = (FinalAmountJobCardBillingFragment) fragment;
			break;
		case 5:
			finalAmtGenBillingFragment = (FinalAmountJobCardBillingFragment) fragment;
			break;
		}
		url = Constants.getDMSPath() + urlVal;
		Log.i("URL", urlVal);
	}

	/**
	 * Sends a POST with no body and reads the entity as UTF-8, line by line. `readLine` strips
	 * line terminators, so lines are joined with no separator. Any exception is logged and yields
	 * "" instead of null. The `finally` block shuts the connection manager down after both
	 * outcomes.
	 */
	public String connectToUrlAndGetResponse(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			HttpResponse response = httpClient.execute(httppost);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
			return "";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		data = connectToUrlAndGetResponse(url);
		// Line breaks are already gone after `readLine`, so in practice this turns tabs into
		// spaces.
		data = data.replace('\n', ' ').replace('\t', ' ').replace('\r', ' ');
		Log.v(getClass().getName(), "Arun returning data:[" + data + "]");
		// The response is passed on through the `data` field, not this return value;
		// `onPostExecute` ignores its parameter.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// `progressDialog` was assigned in `onPreExecute`, which runs on the UI thread before the
		// background work starts.
		progressDialog.dismiss();
		switch (this.id) {
		case 0:
			billingActivity.handleSpinnerData(data);
			break;
		case 1:
			finalAmtBillingFragment.success(data);
			break;
		case 2:
			vehDetailsBillingFragment.success(data);
			break;
		case 3:
			billingDetailsActivity.handleBillDetails(data);
			break;
		case 4:
			finalAmtCalBillingFragment.successCalBills(data);
			break;
		case 5:
			finalAmtGenBillingFragment.successGenBills(data);
			break;
		case 6:
			billPopupActivity.handleBillResponse(data);
			break;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown with no title; `context` must be an Activity for the dialog window to attach.
		progressDialog = ProgressDialog.show(context,
				null, "Loading, Please wait...");
	}
}
