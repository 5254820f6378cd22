/*
 * Drives the last step of closing a job card: one button sends a close request and the other asks
 * for pre-invoice details, both through JobCardCloseAsynctask with code 8. The checker field
 * records which request went out last, and success() uses it to decide how to read the JSON reply.
 * For a close it saves a per-job-card flag in preferences and shows the server message. For a
 * pre-invoice it fills the static placeholder maps in HashUtil_JobCardClose with escaped values
 * and ready-made HTML rows, then posts to mainHandler. The handler substitutes these into two
 * bundled templates, writes them to the vehicle's folder and opens JobCloseWebView.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardCloseActivity;
import in.mtab.android.marutisuzuki.activities.JobCloseWebView;
import in.mtab.android.marutisuzuki.model.JobCardCloseBean;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;
import in.mtab.android.marutisuzuki.utils.JobCardCloseAsynctask;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jobCardCloseGenerate extends Fragment {

	Button btPreInvoice, btJobClose;
	/**
	 * Holds the query string of the last request, built fresh by closeJobCard or
	 * generatePreInvoice.
	 */
	String url = "";
	/**
	 * Static, so the folder of the last written pre-invoice outlives this fragment instance; it is
	 * set in onSetHashCreateFile and handed to the web view.
	 */
	public static String dirPath="";
	Context context;
	/**
	 * checker is "close" or "generate" and must be set before a request is sent, because success()
	 * reads it to pick a branch; alertMsg is read by handler case 1 when the message is
	 * dispatched.
	 */
	String jobAppendString = "", delayReason = "", checker = "", alertMsg = "";
	String parentGroup, empCode, dealerMapCode, locationCode, CFA;
	SharedPreferences sclosepref;
	SharedPreferences.Editor eclosepref;
	String csiRemarks;
	int close;
	JobCardCloseBean jobCardCloseBean;
	String tag = getClass().getSimpleName();
	/**
	 * Classpath resource paths, loaded with getClass().getResourceAsStream, for the main and the
	 * email template.
	 */
	String fileold = "/assets/invoice.html";
	String fileemail = "/assets/invoice_email.html";

	/**
	 * Shared by both read methods; each replaces it with a new StringWriter before reading.
	 */
	Writer writer = null;
	/**
	 * Reset at the start of every file build and set true only after both files are written; case
	 * 2 of mainHandler checks it before showing the email button.
	 */
	boolean fileCreated = false;

	/**
	 * These lists are reused across replies: they are cleared and refilled, and the same list
	 * objects are stored in the placeholder maps, so the maps always see their current contents.
	 */
	ArrayList<String> serailNoDRF = new ArrayList<String>();
	ArrayList<String> demandDescDRF = new ArrayList<String>();
	ArrayList<String> faultDesc = new ArrayList<String>();
	ArrayList<String> actionDesc = new ArrayList<String>();
	ArrayList<String> hdrBrf = new ArrayList<String>();
	ArrayList<String> blchrBrf = new ArrayList<String>();

	/**
	 * Maps a job card number to 1 for each close confirmed while this fragment instance lives; all
	 * entries are written to preferences on every confirmed close.
	 */
	HashMap<String, Integer> hashclosesuccess = new HashMap<String, Integer>();

	// GET THE TOGGLING VALUE FOR HTML CREATION, IF THE RESPONSE IS GIVING ONLY
	// 0 THEN ITS A SUCCESS

	// CREATE A HANDLER TO DO THE TOGGLING FOR THE RESPONSE
	Handler mainHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			Log.i("", "mainHandler msg= " + msg.what);
			// MAIN OPERATION....
			switch (msg.what) {
				// alertMsg is read at dispatch time, so it shows the value success() stored just
				// before sending message 1.
				case 1: {
					// SHOW THE ALERT
					showAlertOk(alertMsg);
					break;
				}

				case 2: {
					// CREATE THE HTML FILE AND THEN START THE WEBVIEW
					onSetHashCreateFile();
					// The email button and the web view are used only when both files were
					// written.
					if (fileCreated) {
						// SHOW THE EMAIL BUTTON....
						JobCardCloseActivity.emailButton.setVisibility(View.VISIBLE);
						callWebView();
					}
					break;
				}
			}
		};
	};

	// START WEB VIEW
	protected void callWebView() {
		// Uses the application context taken in onCreateView; the bundle carries the folder path
		// under "data", not a file name.
		Intent j_intent = new Intent(jobCardCloseGenerate.this.context,
				JobCloseWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("data", dirPath);
		j_intent.putExtras(bundle);
		startActivity(j_intent);

	}

	/**
	 * Every key read here from screenMainHashUpdate and mainHashInsCloseUpdate must already be
	 * present: a missing key makes get(...).toString() throw NullPointerException before any
	 * request is sent, and nothing in this method catches it.
	 */
	protected void closeJobCard() {
		checker = "close";

		// CREATE THE PARAMS FOR THE CLOSE ASYN CALL
		url = "func=GetJobCardClose&UserID="
				+ URLEncoder.encode(JobCardCloseActivity.userId)
				+ "&parent_grp="
				+ URLEncoder.encode(parentGroup) + "&dealer_map_cd="
				+ URLEncoder.encode(dealerMapCode) + "&loc_cd="
				+ URLEncoder.encode(locationCode) + "&comp_fa="
				+ URLEncoder.encode(CFA) + "&jcno="
				+ URLEncoder.encode(JobCardCloseActivity.jobCardNo)
				+ "&srv_cat_cd="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("STC")
				.toString()) + "&sub_srv_type_cd="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("SSC")
				.toString()) + "&sa_adv="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("SAC")
				.toString()) + "&tech_adv="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("TAC")
				.toString()) + "&bay_cd="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("BC")
				.toString()) + "&group_cd="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("GC")
				.toString()) + "&tech_cd="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("TC")
				.toString()) + "&demand_ins_str="
				+ URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("demandIns")
				.toString()) + "&repair_ins_str="
				+ URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("repairIns")
				.toString()) + "&part_ins_str="
				+ URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("partIns")
				.toString()) + "&labor_ins_str="
				+ URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("labourIns")
				.toString()) + "&mcard_ins_str="
				+ URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("mCardIns")
				.toString()) + "&tcamp_ins_str="
				+ URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("tcampIns")
				.toString()) + "&pickup_type="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("PT")
				.toString()) + "&pickup_date="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("PDT")
				.toString()) + "&free_pikcup_flag="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate
				.get("FPYN").toString()) + "&pickup_loc_cd="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate
				.get("PL").toString()) + "&pickup_driver="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate
				.get("PDR").toString()) + "&pikcup_remarks="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate
				.get("PRM").toString()) + "&mms_num="
				+ URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate
				.get("MMSNUM").toString()) + "&rtest_startime="
				+ URLEncoder.encode(JobCardCloseActivity.rtestStartTime)
				+ "&rtest_startkm="
				+ URLEncoder.encode(JobCardCloseActivity.rtestStartKm)
				+ "&rtest_endtime="
				+ URLEncoder.encode(JobCardCloseActivity.rtestEndTime)
				+ "&rtest_endkm="
				+ URLEncoder.encode(JobCardCloseActivity.rtestEndKm)
				+ "&delay_reas_cd="
				+ URLEncoder.encode(VehicleDeatailsCloseFragment.spnrDelayReasonValue)
				+ "&delay_reas_rem="
				+ URLEncoder.encode(delayReason)
				+ "&csi_reas_cd="
				+ URLEncoder.encode(OthersCloseFragment.spnrCsiReasonValue)
				+ "&csi_reas_rem="
				+ URLEncoder.encode(csiRemarks);

		// The close request carries the screen codes, the inserted rows, the road test values from
		// JobCardCloseActivity and the delay and CSI codes and remarks prepared in onCreateView.
		Log.i("Closing URL=", url);
		close = 1;
		// CALL THE ASYN CALL
		new JobCardCloseAsynctask(this, url, 8)
				.execute();
	}

	/**
	 * Sends only the user, job card and dealer identity fields; the reply must carry the K, DRF,
	 * BRF, LRF and PRF arrays that success() turns into placeholders.
	 */
	protected void generatePreInvoice() {
		checker = "generate";
		// ITS A GENERATION, PREPARE FOR THE GENERATION OF PREINVOICE
		url = "func=GetPreinVoiceDetails&UserID="
				+ URLEncoder.encode(JobCardCloseActivity.userId)
				+ "&jcno=" + URLEncoder.encode(JobCardCloseActivity.jobCardNo)
				+ "&parent_group=" + URLEncoder.encode(parentGroup)
				+ "&dealer_map_cd=" + URLEncoder.encode(dealerMapCode)
				+ "&loc_cd=" + URLEncoder.encode(locationCode) + "&comp_fa="
				+ URLEncoder.encode(CFA);

		// Both requests use the same task and code 8, so checker, set at the top of each method,
		// is the only thing that tells their replies apart.
		Log.i("generate URL=", url);
		// CALL THE ASYN CALL
		new JobCardCloseAsynctask(this, url, 8)
				.execute();
	}

	/**
	 * Loads the dealer identity from preferences, restores the delay and CSI remarks from the
	 * shared maps, and wires both buttons.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// The application context is kept for preferences, file paths and the web view intent; it
		// outlives the hosting activity.
		context=getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.job_close_generate, container,
				false);

		btPreInvoice = (Button) view.findViewById(R.id.btPreInvoice);
		btJobClose = (Button) view.findViewById(R.id.btJobClose);

		jobCardCloseBean = new JobCardCloseBean();

		// Mode 0 is MODE_PRIVATE; the editor is kept so success() can record closed job cards.
		sclosepref = context.getSharedPreferences(
				"closesuccess", 0);
		eclosepref = sclosepref.edit();
		// GET THE COMMON SHARED PREF VALUES
		SharedPreferences mSharedPreferences = getActivity()
				.getSharedPreferences("MarutiSuzuki",
						Context.MODE_PRIVATE);

		// Missing preferences default to an empty string, so the query parts built from them are
		// empty rather than null.
		parentGroup = mSharedPreferences.getString("parentGroup", "");
		empCode = mSharedPreferences.getString("empcd", "");
		dealerMapCode = mSharedPreferences.getString("dealerMapCode", "");
		locationCode = mSharedPreferences.getString("locationCode", "");
		CFA = mSharedPreferences.getString("CFA", "");

		// GET THE DELAY REASON
		if (HashUtil_JobCardClose.delayReasonHash.get("vehivleDelayReasonValue") != null) {
			jobCardCloseBean = (JobCardCloseBean) HashUtil_JobCardClose.delayReasonHash
					.get("vehivleDelayReasonValue");
			delayReason = jobCardCloseBean.getDelayReason();
		} else {
			VehicleDeatailsCloseFragment.spnrDelayReasonValue = "";
			delayReason = "";
		}

		// Same rule for the CSI reason: no saved bean means both the code on OthersCloseFragment
		// and the remark are cleared.
		if (HashUtil_JobCardClose.csiReasonHash.get("othersCsiReasonValue") != null) {
			jobCardCloseBean = (JobCardCloseBean) HashUtil_JobCardClose.csiReasonHash
					.get("othersCsiReasonValue");
			csiRemarks = jobCardCloseBean.getCsiReason();
		} else {
			OthersCloseFragment.spnrCsiReasonValue = "";
			csiRemarks = "";
		}

		// CLICK LISTENERS

		btPreInvoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				generatePreInvoice();
			}
		});

		btJobClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A currentStep of 0 is the only state that allows a close; any other value shows
				// the alert and sends nothing.
				if (JobCardCloseActivity.currentStep == 0)
					closeJobCard();
				else
					// THERE ARE SOME VALUES WHICH ARE NOT FILLED...
					showAlertOk("Repair actions value should not be blank,Please fill value in each column");

			}
		});

		return view;

	}

	// START MAIN HASH

	public void onSetHashCreateFile() {
		// HERE ALL THE RESPONSE DATA SETTING IS DONE, AND THE HTML FILE IS
		// CREATED
		fileCreated = false;
		// Fills both templates from the same placeholder map and writes them as two files. A
		// template that cannot be read comes back null, and with a null template the replace or
		// write calls throw, so fileCreated stays false.
		try {
			Log.i(tag, "onSetHashCreateFile");

			// Read all the data for the html file string

			String pIt = readFile();
			// The email template is read here but written first below, so a failure on the main
			// file can leave a new email file with fileCreated still false.
			String pIt_email = readEmailFile();

			// START COLLECTION THE DATA FROM THE HASH AND SET IT

			Iterator it = HashUtil_JobCardClose.marutiHashHolder.keySet().iterator();
			Iterator it1 = HashUtil_JobCardClose.marutiBRFHashHolder.keySet().iterator();
			// Each key is a token such as "_2_" and String.replace swaps every literal occurrence;
			// tokens are closed by underscores, so "_10_" is never matched inside "_100_". A null
			// value makes the log line throw, and the catch then blanks that token.
			while (it.hasNext()) {

				String key = (String) it.next();

				try {
					Log.i(key + " = ", HashUtil_JobCardClose.marutiHashHolder.get(key)
							.toString());
					// replace the values.....

					pIt = pIt.replace(key, htmlValue(HashUtil_JobCardClose.marutiHashHolder.get(key)));

				} catch (Exception e) {

					pIt = pIt.replace(key, "");
				}
			}

			// The email template gets the same substitutions from the same map, so the two files
			// differ only in their layout.
			for (String key : HashUtil_JobCardClose.marutiHashHolder.keySet()) {
				try {
					Log.i(key + " = ", HashUtil_JobCardClose.marutiHashHolder.get(key)
							.toString());
					// replace the values.....

					pIt_email = pIt_email.replace(key,
							htmlValue(HashUtil_JobCardClose.marutiHashHolder.get(key)));

				} catch (Exception e) {

					pIt_email = pIt_email.replace(key, "");
				}
			}
			// Output goes under a per-vehicle directory keyed by the registration number held in
			// JobCardCloseActivity.
			String rootdir = Utils.getVehicleDirPath(context, JobCardCloseActivity.regNo, null); // get the files directory
			Utils.getdirPath(context, null);

			File folder = new File(rootdir + "/jobcards/preinvoice");

			// If the folder cannot be created, the FileWriter below throws and fileCreated stays
			// false.
			folder.mkdirs(); // create the folder

			// Files are named by job card number, for example 123.html and 123_1.html for the
			// email copy.
			File file = new File(folder, JobCardCloseActivity.jobCardNo + ".html");
			File file_email = new File(folder, JobCardCloseActivity.jobCardNo
					+ "_1.html");
			// Set before writing, so dirPath points at this folder even if a write below fails.
			dirPath=folder.getAbsolutePath();

			// Any earlier copy for the same job card is replaced.
			if (file_email.exists()) {
				Log.i("file.exists()", "true");
				file_email.delete();
			}

			FileWriter fr_email = new FileWriter(file_email);
			BufferedWriter br_email = new BufferedWriter(fr_email);
			br_email.write(pIt_email);
			br_email.close();

			if (file.exists()) {
				Log.i("file.exists()", "true");
				file.delete();
			}

			FileWriter fr = new FileWriter(file);
			BufferedWriter br = new BufferedWriter(fr);
			br.write(pIt);
			br.close();

			Log.i("JobCard", "after write");
			// Reached only after both writers closed without an exception.
			fileCreated = true;
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}

	}

	// END MAIN HASH

	private static String html(String s) {
		// Escapes <, >, &, ' and " for use inside HTML, for example "A&B" becomes "A&amp;B"; null
		// stays null.
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	private static String htmlValue(Object value) {
		// Strings pass through unchanged because success() stores them already escaped or as built
		// HTML rows; other values such as lists go through toString and are escaped, so a list of
		// "1" and "2" becomes "[1, 2]". A null value throws, and the callers catch that.
		return value instanceof String ? (String) value : TextUtils.htmlEncode(value.toString());
	}

	public String readEmailFile() {
		// Reads the whole email template as UTF-8 in 1024-char chunks. Any failure, including a
		// missing resource that yields a null stream, returns null instead of partial text.
		writer = new StringWriter();

		try {
			InputStream ins = getClass().getResourceAsStream(fileemail);

			char[] buffer = new char[1024];
			try (Reader r = new BufferedReader(new InputStreamReader(ins, "UTF-8"))) {
				int n;
				while ((n = r.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			}
		} catch (Exception e) {

			if (e.getMessage() != null) {
				Log.i("reader error", e.getMessage());
			}
			return null;
		}

		return writer.toString();

	};

	public String readFile() {
		// Same reading steps as readEmailFile, applied to the main template.
		writer = new StringWriter();

		try {
			InputStream ins = getClass().getResourceAsStream(fileold);

			char[] buffer = new char[1024];
			try (Reader r = new BufferedReader(new InputStreamReader(ins, "UTF-8"))) {
				int n;
				while ((n = r.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			}
		} catch (Exception e) {

			if (e.getMessage() != null) {
				Log.i("reader error", e.getMessage());
			}
			return null;
		}

		return writer.toString();

	};

	public void showAlertOk(String msg) {

		Log.i(msg, "showAlertOk");

		// An empty message shows nothing; the builder needs getActivity(), so the fragment must
		// still be attached.
		if (msg.isEmpty() == false) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			builder.setTitle("Alert");
			builder.setMessage(msg);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int which) {

							dialog.dismiss();
						}
					});

			builder.show();

		}

	}

	public void success(String result) {
		// Only an "S" of "0" or "1" is acted on; any other value ends silently.
		try {
			// START AN ERROR STRING, WHICH WILL HOLD THE ALERT RESPONSE
			JSONObject json = new JSONObject(result);

			// A missing "S" throws JSONException and is reported through the alert.
			String successResult = json.getString("S");

			if (successResult.equalsIgnoreCase("0")) {

				// All five arrays are required even for a close reply. If one is missing, a
				// JSONException is thrown and the catch at the end shows an alert in place of the
				// whole reply, including the close message.
				JSONArray K_arrayObj = json.getJSONArray("K"); // K ARRAY
				JSONArray DRF_arrayObj = json.getJSONArray("DRF");
				JSONArray BRF_arrayObj = json.getJSONArray("BRF");
				JSONArray LRF_arrayObj = json.getJSONArray("LRF");
				JSONArray PRF_arrayObj = json.getJSONArray("PRF");

				// For a close, only "M" is used from the reply; the arrays are read above but not
				// used in this branch.
				if (checker.equalsIgnoreCase("close")) {
					// IT ITS THE CLOSE CALL
					alertMsg = json.getString("M");

					// REMEMBER THAT THIS JOB CARD WAS CLOSED
					hashclosesuccess.put(JobCardCloseActivity.jobCardNo, 1);
					// The flag is saved only after the server has confirmed the close. Every entry
					// this fragment has put into the map is written again each time.
					for (Map.Entry<String, Integer> entry : hashclosesuccess.entrySet())

					{
						eclosepref.putInt(entry.getKey(), entry.getValue());
						eclosepref.commit();
					}

					showAlertOk(alertMsg);

				}

				if (checker.equalsIgnoreCase("generate")) {
					// PUT THE K ARRAY
					for (int i = 0; i < K_arrayObj.length(); i++) {
						JSONObject jsonObj = K_arrayObj.getJSONObject(i);

						// POPULATE THE HASH
						HashUtil_JobCardClose.marutiHashHolder.put("_1_", html(jsonObj.getString("CID")));
						HashUtil_JobCardClose.marutiHashHolder.put("_2_", html(JobCardCloseActivity.jobCardNo));
						HashUtil_JobCardClose.marutiHashHolder.put("_3_", html(jsonObj.getString("JD")));
						HashUtil_JobCardClose.marutiHashHolder.put("_4_", html(jsonObj.getString("RN")));
						HashUtil_JobCardClose.marutiHashHolder.put("_5_", html(jsonObj.getString("RDT")));
						HashUtil_JobCardClose.marutiHashHolder.put("_6_", html(jsonObj.getString("MODEL")));
						HashUtil_JobCardClose.marutiHashHolder.put("_7_", html(jsonObj.getString("SOLDT")));
						HashUtil_JobCardClose.marutiHashHolder.put("_8_", html(jsonObj.getString("CRP")));
						HashUtil_JobCardClose.marutiHashHolder.put("_9_", html(jsonObj.getString("COFP")));
						HashUtil_JobCardClose.marutiHashHolder.put("_10_", html(jsonObj.getString("CHNUM")));
						HashUtil_JobCardClose.marutiHashHolder.put("_11_", html(jsonObj.getString("EW")));
						HashUtil_JobCardClose.marutiHashHolder.put("_12_", html(jsonObj.getString("CMP")));
						HashUtil_JobCardClose.marutiHashHolder.put("_13_", html(jsonObj.getString("MLG")));
						HashUtil_JobCardClose.marutiHashHolder.put("_14_", html(jsonObj.getString("NSRVD")));
						HashUtil_JobCardClose.marutiHashHolder.put("_15_", "");
						HashUtil_JobCardClose.marutiHashHolder.put("_16_", html(jsonObj.getString("SANAME")));
						HashUtil_JobCardClose.marutiHashHolder.put("_17_", html(jsonObj.getString("LASTSRV")));
						HashUtil_JobCardClose.marutiHashHolder.put("_18_", html(jsonObj.getString("SRVTP")));
						HashUtil_JobCardClose.marutiHashHolder
								.put("_31_", html(jsonObj.getString("CNAME")));
						HashUtil_JobCardClose.marutiHashHolder.put("_30_", html(jsonObj.getString("BAMT")));
						HashUtil_JobCardClose.marutiHashHolder.put("_32_", html(jsonObj.getString("CADD")));
						HashUtil_JobCardClose.marutiHashHolder.put("_85_", html(jsonObj.getString("UAFT")));
						HashUtil_JobCardClose.marutiHashHolder.put("_90_", html(jsonObj.getString("BAMTW")));

					}

					// Cleared before refilling so the rows of an earlier reply are not repeated.
					serailNoDRF.clear();
					demandDescDRF.clear();
					faultDesc.clear();
					actionDesc.clear();
					// The map entries are set inside the loop, so with zero DRF rows no put
					// happens here.
					for (int i = 0; i < DRF_arrayObj.length(); i++) {
						JSONObject jsonObj = DRF_arrayObj.getJSONObject(i);

						// POPULATE THE ARRAYLIST
						serailNoDRF.add(jsonObj.getString("SN"));
						demandDescDRF.add(jsonObj.getString("DD"));
						faultDesc.add(jsonObj.getString("FD"));
						actionDesc.add(jsonObj.getString("AD"));

						HashUtil_JobCardClose.marutiHashHolder.put("_33_", serailNoDRF);
						HashUtil_JobCardClose.marutiHashHolder.put("_34_", demandDescDRF);
						HashUtil_JobCardClose.marutiHashHolder.put("_35_", faultDesc);
						HashUtil_JobCardClose.marutiHashHolder.put("_36_", actionDesc);

					}

					 // _100_ is set to empty first so it is blank when DRF has no rows; each row
					 // then adds one <tr> with four escaped cells, so 3 rows give 3 <tr>.
					 String sn = "";
					 HashUtil_JobCardClose.marutiHashHolder.put("_100_", sn);
					 for (int i = 0; i < DRF_arrayObj.length(); i++) {
						 JSONObject jsonObj = DRF_arrayObj.getJSONObject(i);
						 sn += "<tr>" + "<td style=\"width:5%\">"
								+ html(jsonObj.getString("SN")) + "</td>"
								+ "<td style=\"width:40%\" colspan=\"2\" align=\"left\">"
								+ html(jsonObj.getString("DD")) + "</td>"
								+ "<td style=\"width:30%\" colspan=\"2\" align=\"center\">"
								+ html(jsonObj.getString("FD")) + "</td>"
								+ "<td style=\"width:30%\" colspan=\"3\" align=\"center\">"
								+ html(jsonObj.getString("AD")) + "</td>" + "</tr>";

						 HashUtil_JobCardClose.marutiHashHolder.put("_100_", sn);
					 }

					// Each labour item adds two rows: a bold header with LSD, then SN, LC, LD,
					// four blank cells and the charge; 2 items give 4 <tr>.
					if (LRF_arrayObj.length() > 0) {
						String str = "";
						for (int i = 0; i < LRF_arrayObj.length(); i++) {
							JSONObject jsonObj = LRF_arrayObj.getJSONObject(i);

							str += "<tr id=\"p2\" style=\"border-bottom:0px\">"
									+ "<td style=\"width:100%\" colspan=\"8\"><b>"
									+ html(jsonObj.getString("LSD")) + "</b></td>"
									+ "</tr>"
									+ "<tr id=\"p3\" style=\"border-top:0px\">"
									+ "<td style=\"width:5%\">"
									+ html(jsonObj.getString("SN")) + "</td>"
									+ "<td style=\"width:10%\" align=\"left\">"
									+ html(jsonObj.getString("LC")) + "</td>"
									+ " <td style=\"width:25%\" align=\"left\">"
									+ html(jsonObj.getString("LD")) + "</td>"
									+ "<td></td><td></td><td></td><td></td>"
									+ "<td style=\"width:10%\">"
									+ html(jsonObj.getString("LCHRGS")) + "</td>"
									+ "</tr>";

							HashUtil_JobCardClose.marutiHashHolder.put("_101_", str);
						}
					} else {
						HashUtil_JobCardClose.marutiHashHolder.put("_101_", "");
					}

					//PRF ARRAY
					if (PRF_arrayObj.length() > 0) {
						String value = "";
						for (int j = 0; j < PRF_arrayObj.length(); j++) {
							JSONObject jsonPart = PRF_arrayObj.getJSONObject(j);

							value+="<tr id=\"p2\" style=\"border-bottom:0px\">"
									+ "<td style=\"width:100%\" colspan=\"8\"><b>"
									+ html(jsonPart.getString("SCHFLGDSC"))
									+ "</b></td>"
									+ "</tr>"
									+ "<tr id=\"p3\" style=\"border-top:0px\">"
									+ "<td style=\"width:5%\">"
									+ html(jsonPart.getString("SN"))
									+ "</td>"
									+ "<td style=\"width:10%\" align=\"left\">"
									+ html(jsonPart.getString("PN"))
									+ "</td>"
									+ " <td style=\"width:25%\" align=\"left\">"
									+ html(jsonPart.getString("PD"))
									+ "</td>"
									+ "<td style=\"width:25%\" align=\"center\">"
									+ html(jsonPart.getString("QTY"))
									+ "</td>"
									+ "<td>"
									+ html(jsonPart.getString("RATE"))
									+ "</td>"
									+ "<td>"
									+ html(jsonPart.getString("TAXAMT"))
									+ "</td><td>"
									+ html(jsonPart.getString("TAXPAMT"))
									+ "</td>"
									+ "<td style=\"width:10%\"></td>" + "</tr>";

							HashUtil_JobCardClose.marutiHashHolder.put("_102_", value);

						}
					} else {
						HashUtil_JobCardClose.marutiHashHolder.put("_102_", "");
					}

					// BRF ARRAY, ALL BUT THE LAST ROW
					if (BRF_arrayObj.length() > 0) {
						String value = "";
						HashUtil_JobCardClose.marutiHashHolder.put("_104_", value);
						// This stops one row short, so the last BRF row goes only to _105_. With 4
						// rows, rows 0 to 2 fill _104_ and row 3 fills _105_. With exactly 1 row
						// the loop body never runs, so _104_ keeps the empty value stored above.
						for (int j = 0; j < BRF_arrayObj.length() - 1; j++) {
							JSONObject jsonPart = BRF_arrayObj.getJSONObject(j);
							// An empty BLCHR is shown as 0 in these rows, while the last row below
							// shows it as received.
							String hdrVal=jsonPart.getString("BLCHR");
							if(hdrVal.isEmpty())
							{
								hdrVal="0";
							}
							value += "<tr>" + "<td>"
									+ html(jsonPart.getString("HDR")) + "</td>"
									+ "<td>:</td>"
									+ "<td align=\"center\">"
									+ html(jsonPart.getString("BTA")) + "</td>"
									+"<td align=\"center\">"
									+ html(jsonPart.getString("BTPA"))
									+ "</td>" + "<td align=\"right\">" + html(hdrVal)
									+ "</td>" + "</tr>";

							HashUtil_JobCardClose.marutiHashHolder.put("_104_", value);

						}
					} else {
						HashUtil_JobCardClose.marutiHashHolder.put("_104_", "");

					}
					// BRF ARRAY, ONLY THE LAST ROW
					if (BRF_arrayObj.length() > 0) {

						String value = "";

						// This loop runs once, with j equal to the last index, and adds &nbsp;
						// before the two amounts.
						for (int j = BRF_arrayObj.length() - 1; j < BRF_arrayObj
								.length(); j++) {

							JSONObject jsonPart = BRF_arrayObj.getJSONObject(j);

							value += "<tr>" + "<td>"
									+ html(jsonPart.getString("HDR")) + "</td>"
									+ "<td>:</td>"
									+ "<td align=\"center\">&nbsp;"
									+ html(jsonPart.getString("BTA")) + "</td>"
									+ "<td align=\"center\">&nbsp;"
									+ html(jsonPart.getString("BTPA")) + "</td>"
									+ "<td align=\"right\">"
									+ html(jsonPart.getString("BLCHR")) + "</td>"
									+ "</tr>";

							HashUtil_JobCardClose.marutiHashHolder.put("_105_", value);

						}
					} else {
						HashUtil_JobCardClose.marutiHashHolder.put("_105_", "");
					}

					// The second map gets HDR and BLCHR of every BRF row, the last one included.
					hdrBrf.clear();
					blchrBrf.clear();
					for (int i = 0; i < BRF_arrayObj.length(); i++) {
						JSONObject jsonObj = BRF_arrayObj.getJSONObject(i);

						// POPULATE THE ARRAYLIST
						hdrBrf.add(jsonObj.getString("HDR"));
						blchrBrf.add(jsonObj.getString("BLCHR"));
						HashUtil_JobCardClose.marutiBRFHashHolder.put("HDR", hdrBrf);
						HashUtil_JobCardClose.marutiBRFHashHolder.put("BLCHR", blchrBrf);
					}

					// The file build runs only after every placeholder for this reply is stored.
					mainHandler.sendEmptyMessage(2);

				}

			} else if (successResult.equalsIgnoreCase("1")) {
				// ALERT MESSAGE, SHOW THE ALERT

				alertMsg = json.getString("M");

				// An empty message is not shown.
				if (alertMsg.isEmpty() == false) {

					mainHandler.sendEmptyMessage(1);

				}

			}

		} catch (JSONException e) {
			// A REPLY THAT CANNOT BE READ (NONE, MALFORMED OR A KEY MISSING) IS SHOWN AS AN ALERT
			alertMsg = "Unable to read the server response";
			mainHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			// ANY OTHER ERROR IS IGNORED
		}
	}

}
