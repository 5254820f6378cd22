/*
 * Runs one server request for the job card close screens and delivers the flattened reply to
 * whichever screen started it. The id chosen at construction both selects the caller field to fill
 * (3 and 4 from an activity; 0, 1, 2 and 5 to 8 from a fragment) and picks the callback in
 * `onPostExecute`. The request is a bodyless POST to `Constants.getDMSPath()` plus a suffix, run
 * in `doInBackground`. The response is parked in `data` and read back on the UI thread. A progress
 * dialog spans the request, from `onPreExecute` to `onPostExecute`.
 */
package in.mtab.android.marutisuzuki.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.activities.JobCardCloseActivity;
import in.mtab.android.marutisuzuki.fragments.LabourBillingDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.LastFollowUpDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.OthersCloseFragment;
import in.mtab.android.marutisuzuki.fragments.PartBillingDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.RepairActionsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.VehicleDeatailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.jobCardCloseGenerate;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class JobCardCloseAsynctask extends AsyncTask<String, String, String> {

	/**
	 * Public, so the dialog can be reached from outside the task.
	 */
	public ProgressDialog pdialog;

	private String tag = getClass().getName();

	OthersCloseFragment othersFragment = null;
	VehicleDeatailsCloseFragment vehicleFragment = null;
	LastFollowUpDetailsCloseFragment lastFollowFragment = null;
	RepairActionsCloseFragment repairCloseObj = null;
	/**
	 * Ids 3 and 4 both take a `JobCardCloseActivity` but keep it in separate fields, one per
	 * callback.
	 */
	JobCardCloseActivity closeActivity = null;
	JobCardCloseActivity custVehCloseActivity = null;
	PartBillingDetailsCloseFragment partBillingObj = null;
	LabourBillingDetailsCloseFragment labourBillingObj = null;
	jobCardCloseGenerate jobCloseGenObj = null;

	Context context;
	private String url = "";
	private String data = "";
	/**
	 * Must be the same value in the constructor switch and the `onPostExecute` switch. An id that
	 * the constructor did not handle leaves every caller field null.
	 */
	private int id;

	/**
	 * The cast follows the id, so a mismatched activity type throws `ClassCastException` during
	 * construction.
	 */
	public JobCardCloseAsynctask(Activity activity, String urlVal, int id) {
		this.context = activity;
		this.id = id;

		switch (this.id) {
		case 3:
			closeActivity = (JobCardCloseActivity) activity;
			break;
		case 4:
			custVehCloseActivity = (JobCardCloseActivity) activity;
			break;
		}

		url = Constants.getDMSPath() + urlVal;
		Log.i(tag, "Acme[" + url + "]");
	}

	/**
	 * `fragment.getActivity()` supplies the dialog context, so the fragment must already be
	 * attached.
	 */
	public JobCardCloseAsynctask(Fragment fragment, String urlVal, int id) {
		this.context = fragment.getActivity();
		this.id = id;

		switch (this.id) {
		case 0:
			othersFragment = (OthersCloseFragment) fragment;
			break;

		case 1:
			vehicleFragment = (VehicleDeatailsCloseFragment) fragment;
			break;

		case 2:
			lastFollowFragment = (LastFollowUpDetailsCloseFragment) fragment;
			break;

		case 5:
			repairCloseObj = (RepairActionsCloseFragment) fragment;
			break;

		case 6:
			partBillingObj = (PartBillingDetailsCloseFragment) fragment;
			break;

		case 7:
			labourBillingObj = (LabourBillingDetailsCloseFragment) fragment;
			break;
		case 8:
			jobCloseGenObj = (jobCardCloseGenerate) fragment;
			break;
		}

		url = Constants.getDMSPath() + urlVal;
		// Only the suffix is logged here, while the activity constructor logs the full URL.
		Log.i(tag, "Acme[" + urlVal + "]");
	}

	/**
	 * Reads the reply as UTF-8 and concatenates the lines without separators. On any exception it
	 * logs and returns "", never null. The `finally` block closes the reader first, ignoring close
	 * errors so they cannot replace the returned text, and then shuts down the connection manager.
	 */
	public String connectToUrlAndGetResponse(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		BufferedReader in = null;
		try {
			HttpPost httppost = new HttpPost(url);
			HttpResponse response = httpClient.execute(httppost);
			in = new BufferedReader(new InputStreamReader(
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
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		data = connectToUrlAndGetResponse(url);
		// `readLine` has already removed line breaks, so this mainly replaces tabs with spaces.
		data = data.replace('\n', ' ').replace('\t', ' ').replace('\r', ' ');
		Log.v(getClass().getName(), "Arun returning data:[" + data + "]");
		// The real result travels through `data`; the null return is ignored.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog may already be gone, so dismiss is only called while it is still showing.
		if (pdialog.isShowing()) {
			pdialog.dismiss();
		}
		// Example: a task built from a `RepairActionsCloseFragment` with id 5 ends in
		// `repairCloseObj.success(data)`.
		switch (id) {
		case 0:
			othersFragment.success(data);
			break;

		case 1:
			vehicleFragment.success(data);
			break;

		case 2:
			lastFollowFragment.success(data);
			break;

		case 3:
			closeActivity.parseJobCardOpenResponse(data);
			break;

		case 4:
			custVehCloseActivity.parseCustomerVehicleResponse(data);
			break;

		case 5:
			repairCloseObj.success(data);
			break;

		case 6:
			partBillingObj.success(data);

			break;
		case 7:
			labourBillingObj.success(data);
			break;

		case 8:
			jobCloseGenObj.success(data);
			break;
		}

	}

	@Override
	protected void onPreExecute() {

		// A failure while creating or showing the dialog is only printed; the request still goes
		// ahead.
		try {
			pdialog = new ProgressDialog(context);
			pdialog.setMessage("Loading, Please wait...");
			// A touch outside the dialog does not close it, keeping the loading state visible
			// until the reply arrives.
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
