/*
 * Fills the estimate's first tab from two server lookups made one after the other: service
 * categories first, then sale types. Each lookup goes through EstimationAsync with this fragment
 * as the receiver of success. success parses the reply and posts a message to mainHandler, which
 * updates the spinners on the thread that created the fragment. Message 2 starts the sale-type
 * request, so the second lookup always follows the first. checker records which lookup is in
 * flight and picks the JSON key in success, so the two requests must not overlap. Spinner choices
 * update both the static codes and the EstimationDetailBean.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.Estimation_details_fragmentActivity;
import in.mtab.android.marutisuzuki.model.EstimationDetailBean;
import in.mtab.android.marutisuzuki.utils.EstimationAsync;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First tab of the estimate: estimation type, service category and sale type, with the estimation
 * number, date and supplement number. The chosen codes are kept in the public statics that the
 * other estimation fragments read; the spinner positions are saved to HashUtil_Estimation in
 * onDestroy and restored in onCreateView.
 */
public class Estimation_details_fragment extends Fragment {

    /**
     * Static, so they outlive the fragment; the activity empties them when an estimate starts.
     */
    public static String estimationNo = "", estimationDate = "", supplimentNo = "";
    /**
     * An empty string means no choice has been made yet. Choosing position 0 in either spinner
     * sets these back to empty.
     */
    public static String serviceType = "", saleTypeSelected = "";
    /**
     * The static views are reassigned on every onCreateView, so they always refer to the latest
     * inflated views.
     */
    public static Spinner spServiceType, spSaleType;
    public static TextView tvEstimationNo;

    Spinner spEstimationType;
    TextView tvEstimationDate;
    TextView tvSupplimentNo;
    EstimationDetailBean estimationDetailBean;
    /**
     * Holds only the bean, under the same "estimationDetailBean" key that onCreateView looks up in
     * HashUtil_Estimation.
     */
    HashMap<String, Object> estimationMap = new HashMap<String, Object>();
    /**
     * Parallel lists: keys hold the codes stored as the choice, and labels hold what the spinner
     * shows. Index 0 of each list is the prompt.
     */
    ArrayList<String> serviceKeys = new ArrayList<>(), serviceLabels = new ArrayList<>();
    ArrayList<String> saleKeys = new ArrayList<>(), saleLabels = new ArrayList<>();
    /**
     * Names the lookup whose reply success expects next. It is set just before each request.
     */
    String checker = "";
    String url = "";
    String alertMsg = "";

    /**
     * Message 1 shows alertMsg, 2 shows the service categories and asks for the sale types, 3
     * shows the sale types.
     */
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {

        // Overriding dispatchMessage instead of handleMessage routes every message, including
        // posted Runnables, into this switch. Unknown codes are ignored.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showAlertOk(alertMsg);
                    break;
                case 2:
                    showServiceTypes();
                    // Sale types are requested only after the categories are shown, so checker
                    // switches to "saleType" only once the first reply has been handled.
                    requestSaleTypes();
                    break;
                case 3:
                    showSaleTypes();
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_estimation_details, container, false);

        spEstimationType = (Spinner) rootView.findViewById(R.id.est_type_spnr);
        spServiceType = (Spinner) rootView.findViewById(R.id.serType_spnr);
        spSaleType = (Spinner) rootView.findViewById(R.id.sale_type_spnr);
        tvEstimationNo = (TextView) rootView.findViewById(R.id.estimation_number);
        tvEstimationDate = (TextView) rootView.findViewById(R.id.tvEstimationDate);
        tvSupplimentNo = (TextView) rootView.findViewById(R.id.tvSupplimentNo);

        tvEstimationNo.setText(estimationNo);
        tvEstimationDate.setText(estimationDate);
        tvSupplimentNo.setText(supplimentNo);

        // Only estimates are made here; the requests send estimation type E.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, new String[]{"ESTIMATE"});
        typeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        spEstimationType.setAdapter(typeAdapter);

        // A bean saved on an earlier visit restores the spinner positions. Without one, a new bean
        // is used.
        if (HashUtil_Estimation.estimationDetailHash.get("estimationDetailBean") != null) {
            estimationDetailBean = (EstimationDetailBean) HashUtil_Estimation.estimationDetailHash.get("estimationDetailBean");
        } else {
            estimationDetailBean = new EstimationDetailBean();
        }

        // checker is set before execute, so the reply is parsed as service categories.
        checker = "serviceCategory";
        // URLEncoder.encode without a charset uses the platform default charset, which on Android
        // is UTF-8.
        url = "func=GetServiceCategory&UserID=" + URLEncoder.encode(Estimation_details_fragmentActivity.userId);
        new EstimationAsync(this, url, 0).execute();

        return rootView;
    }

    private void requestSaleTypes() {
        // Mode 0 is MODE_PRIVATE. A missing preference is sent as an empty parameter value.
        SharedPreferences preferences = getActivity().getSharedPreferences("MarutiSuzuki", 0);
        checker = "saleType";
        url = "func=GetSaleTypeJB&UserID=" + URLEncoder.encode(Estimation_details_fragmentActivity.userId)
                + "&parent_grp=" + URLEncoder.encode(preferences.getString("parentGroup", ""))
                + "&dealer_map_cd=" + URLEncoder.encode(preferences.getString("dealerMapCode", ""))
                + "&loc_cd=" + URLEncoder.encode(preferences.getString("locationCode", ""))
                + "&comp_fa=" + URLEncoder.encode(preferences.getString("CFA", ""));
        new EstimationAsync(this, url, 0).execute();
    }

    /**
     * Position 0 is the prompt and selects nothing, so serviceType stays empty until a category
     * is chosen.
     */
    private void showServiceTypes() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, serviceLabels);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        spServiceType.setAdapter(adapter);
        // The saved position is applied only if the new list is long enough. For example, a saved
        // 5 with only 4 labels leaves the spinner on the prompt at position 0.
        if (estimationDetailBean.getServiceTypePos() < serviceLabels.size()) {
            spServiceType.setSelection(estimationDetailBean.getServiceTypePos());
        }
        spServiceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Because index 0 is the prompt, position 3 selects serviceKeys.get(3), the code
                // of the third category.
                serviceType = position != 0 ? serviceKeys.get(position) : "";
                estimationDetailBean.setServiceTypePos(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showSaleTypes() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, saleLabels);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        spSaleType.setAdapter(adapter);
        // Same bound check as for service types: a saved position past the end of the new list is
        // not applied.
        if (estimationDetailBean.getSaleTypePosition() < saleLabels.size()) {
            spSaleType.setSelection(estimationDetailBean.getSaleTypePosition());
        }
        spSaleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as service types: position 0 is the prompt and clears the code.
                saleTypeSelected = position != 0 ? saleKeys.get(position) : "";
                estimationDetailBean.setSaleTypePosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the estimation type position is read here. The listeners already store the other
        // two positions in the bean as they change.
        estimationDetailBean.setEstimationTypePos(spEstimationType.getSelectedItemPosition());
        estimationMap.put("estimationDetailBean", estimationDetailBean);
        HashUtil_Estimation.setScreenEstimationDetail(estimationMap);
        super.onDestroy();
    }

    public void showAlertOk(String alertMessage) {
        // Empty messages are skipped, so a reply with S "1" and an empty M shows nothing.
        if (!alertMessage.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage(alertMessage);
            builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }

    /**
     * S "0" fills the list the last request asked for: SRVCAT for service categories, GSTYBLL for
     * sale types, each a list of {code: description}. S "1" shows M.
     */
    public void success(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("S");
            // Any value of S other than "0" or "1" is ignored, and no message is shown.
            if (status.equalsIgnoreCase("0")) {
                // A reply that arrives when checker names neither lookup is dropped.
                if (checker.equalsIgnoreCase("serviceCategory")) {
                    fillList(json.getJSONArray("SRVCAT"), serviceKeys, serviceLabels, "SERVICE CATEGORY");
                    mainHandler.sendEmptyMessage(2);
                } else if (checker.equalsIgnoreCase("saleType")) {
                    fillList(json.getJSONArray("GSTYBLL"), saleKeys, saleLabels, "SALE TYPE");
                    mainHandler.sendEmptyMessage(3);
                }
            } else if (status.equalsIgnoreCase("1")) {
                alertMsg = json.getString("M");
                mainHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            // A parsing failure, such as a missing S or list key, is only printed, and no spinner
            // is filled or message sent.
            e.printStackTrace();
        }
    }

    private void fillList(JSONArray jsonArray, ArrayList<String> keys, ArrayList<String> labels, String prompt) throws Exception {
        keys.clear();
        labels.clear();
        // Code "0" and the prompt label at index 0 keep the two lists aligned with spinner
        // positions, so the first real code sits at 1.
        keys.add("0");
        labels.add(prompt);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            Iterator<String> it = jo.keys();
            // Every key of each object becomes one entry, in the order the object's key iterator
            // returns them. For example, {"A":"Alpha","B":"Beta"} adds two codes and two labels.
            while (it.hasNext()) {
                String key = it.next();
                keys.add(key);
                labels.add(jo.getString(key));
            }
        }
    }
}
