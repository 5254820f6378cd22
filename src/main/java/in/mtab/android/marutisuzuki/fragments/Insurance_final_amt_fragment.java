/*
 * Shows a form for insurance, surveyor, accident, FIR and driving-licence details, and saves what
 * was entered into shared maps in HashUtil_Estimation when the fragment is destroyed. onCreateView
 * binds the fields, refills them from a previously saved InsuranceEstBean if one exists, and makes
 * each date TextView open a DatePickerFragment when touched. The static ...SetDate methods write a
 * chosen date into the matching TextView of the view held in viewTemp. storeInsuranceData, run
 * from onDestroy, writes the same fourteen values twice: as string entries in insuranceHash and as
 * one bean in insuranceMap, and hands each map to HashUtil_Estimation.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.InsuranceEstBean;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;
import in.mtab.android.marutisuzuki.utils.ValidationUtil;

import java.util.HashMap;

public class Insurance_final_amt_fragment extends Fragment {
    Context ctx;
    /**
     * Static copy of the application context, overwritten by each onCreateView and shared by every
     * instance.
     */
    public static Context ctxTemp;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    DrawerLayout drawerLayout;
    EditText etPlaceAccident, etFIRNumber, etInsPolicyNo, etBranch, etAddress, etSurveyorName, etDriverName, etDLNumber,
            etInsCompany, etDLExpDate, etDateAccident, etFIRDate, etPolicyExpDate, etSurveyorEstDate;
    TextView tvDateAccident, tvFIRDate, tvSurveyorEstDate, tvPolicyExpDate, tvDLExpDate;
    /**
     * Root view of the most recently created instance. The static date setters find their TextView
     * through it, so they need onCreateView to have run first, because it starts null.
     */
    static View viewTemp;

    String insCompany, insPolicyNo, branch, policyExpDate, address, surveyorName, surveyorEstDate, placeAccident, dateAccident, FIRNumber, FIRDate, driverName, DLNumber, DLExpDate;
    /**
     * Static, so it is shared by every instance and survives the fragment being recreated. Each
     * save overwrites the same fourteen keys, so it holds only the last values stored.
     */
    public static HashMap<String, Object> insuranceHash = new HashMap<String, Object>();

    InsuranceEstBean insuranceEstBeanObj;
    /**
     * Holds a single entry, "insurance", pointing at the bean built by the latest save.
     */
    public static HashMap<String, Object> insuranceMap = new HashMap<String, Object>();
    private int mYear;
    private int mMonth;
    private int mDay;

    private int mHour;
    private int mMinute;
        @SuppressLint("ClickableViewAccessibility")
        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false: the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.activity_insurance_final_amt_fragment,
                container, false);

        etInsCompany = (EditText) view.findViewById(R.id.etInsCompany);
        etInsPolicyNo = (EditText) view.findViewById(R.id.etInsPolicyNo);
        etBranch = (EditText) view.findViewById(R.id.etBranch);
        tvPolicyExpDate = (TextView) view.findViewById(R.id.tvPolicyExpDate);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etSurveyorName = (EditText) view.findViewById(R.id.etSurveyorName);
        tvSurveyorEstDate = (TextView) view.findViewById(R.id.tvSurveyorEstDate);
        etPlaceAccident = (EditText) view.findViewById(R.id.etPlaceAccident);
        tvDateAccident = (TextView) view.findViewById(R.id.tvDateAccident);
        etFIRNumber = (EditText) view.findViewById(R.id.etFIRNumber);
        tvFIRDate = (TextView) view.findViewById(R.id.tvFIRDate);
        etDriverName = (EditText) view.findViewById(R.id.etDriverName);
        etDLNumber = (EditText) view.findViewById(R.id.etDLNumber);
        tvDLExpDate = (TextView) view.findViewById(R.id.tvDLExpDate);

        // The application context outlives the activity. getActivity() is non-null only while the
        // fragment is attached, which holds during onCreateView.
        ctx = getActivity().getApplicationContext();
        ctxTemp = ctx;
        viewTemp = view;
        try
        {
            // The refill runs only when a company name was saved before, but the values are read
            // from the bean under "insurance" in a second map. Any exception here, including a
            // missing bean, is caught and shown as a toast. Fields filled before the failure keep
            // their text.
            if (HashUtil_Estimation.insuranceHash.get("insCompany") != null) {
                insuranceEstBeanObj = new InsuranceEstBean();
                insuranceEstBeanObj = (InsuranceEstBean) HashUtil_Estimation.insuranceMap.get("insurance");
                etInsCompany.setText(insuranceEstBeanObj.getinsCompany());
                etInsPolicyNo.setText(insuranceEstBeanObj.getinsPolicyNo());
                etBranch.setText(insuranceEstBeanObj.getbranch());
                tvPolicyExpDate.setText(insuranceEstBeanObj.getpolicyExpDate());
                etAddress.setText(insuranceEstBeanObj.getaddress());
                etSurveyorName.setText(insuranceEstBeanObj.getsurveyorName());
                tvSurveyorEstDate.setText(insuranceEstBeanObj.getsurveyorEstDate());
                etPlaceAccident.setText(insuranceEstBeanObj.getplaceAccident());
                tvDateAccident.setText(insuranceEstBeanObj.getdateAccident());
                etFIRNumber.setText(insuranceEstBeanObj.getFIRNumber());
                tvFIRDate.setText(insuranceEstBeanObj.getFIRDate());
                etDriverName.setText(insuranceEstBeanObj.getdriverName());
                etDLNumber.setText(insuranceEstBeanObj.getDLNumber());
                tvDLExpDate.setText(insuranceEstBeanObj.getDLExpDate());
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getActivity(), "Please Enter quantity in parts", Toast.LENGTH_LONG).show();
        }


            // Each date field opens a new DatePickerFragment in the child fragment manager, with a
            // tag naming the field it belongs to.
            try {


            // A touch listener runs for each touch event the view receives, not just on a
            // completed tap. Returning false leaves the event unconsumed, so the view's normal
            // handling still follows.
            tvPolicyExpDate.setOnTouchListener((v, event) -> {
                new DatePickerFragment().show(getChildFragmentManager(), "policyDatePicker");
                return false;
            });

            tvSurveyorEstDate.setOnTouchListener((v, event) -> {
                new DatePickerFragment().show(getChildFragmentManager(), "surveyorEstDatePicker");
                return false;
            });
            tvDateAccident.setOnTouchListener((v, event) -> {
                new DatePickerFragment().show(getChildFragmentManager(), "accidentDatePicker");
                return false;
            });
            tvFIRDate.setOnTouchListener((v, event) -> {
                new DatePickerFragment().show(getChildFragmentManager(), "firDatePicker");
                return false;
            });
            tvDLExpDate.setOnTouchListener((v, event) -> {
                new DatePickerFragment().show(getChildFragmentManager(), "dleDatePicker");
                return false;
            });
        }catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Builds the text as day, a dash, the month from ValidationUtil.getMonthOfYear, a dash and the
     * year. Day 5 gives text that starts with "5-", with no zero padding. The other four setters
     * use the same format on their own field.
     */
    public static void dlSetDate(int year, int month, int day) {
        TextView tvDLExpDate = (TextView) viewTemp.findViewById(R.id.tvDLExpDate);
        tvDLExpDate.setText(day + "-" + ValidationUtil.getMonthOfYear(month) + "-" + year);
    }
    public static void firSetDate(int year, int month, int day) {
        TextView tvFIRDate = (TextView) viewTemp.findViewById(R.id.tvFIRDate);
        tvFIRDate.setText(day + "-" + ValidationUtil.getMonthOfYear(month) + "-" + year);
    }
    public static void accidentSetDate(int year, int month, int day) {
        TextView tvDateAccident = (TextView) viewTemp.findViewById(R.id.tvDateAccident);
        tvDateAccident.setText(day + "-" + ValidationUtil.getMonthOfYear(month) + "-" + year);
    }
    public static void surveyorEstSetDate(int year, int month, int day) {
        TextView tvSurveyorEstDate = (TextView) viewTemp.findViewById(R.id.tvSurveyorEstDate);
        tvSurveyorEstDate.setText(day + "-" + ValidationUtil.getMonthOfYear(month) + "-" + year);
    }
    public static void policySetDate(int year, int month, int day) {
        TextView tvPolicyExpDate = (TextView) viewTemp.findViewById(R.id.tvPolicyExpDate);
        tvPolicyExpDate.setText(day + "-" + ValidationUtil.getMonthOfYear(month) + "-" + year);
    }





    /**
     * Reads every field as plain text, so an empty field is stored as "" and never as null. A date
     * field that was never picked stores whatever text the TextView shows.
     */
    private void storeInsuranceData() {
        insuranceEstBeanObj = new InsuranceEstBean();

        insCompany = etInsCompany.getText().toString();
        insPolicyNo = etInsPolicyNo.getText().toString();
        branch = etBranch.getText().toString();
        policyExpDate = tvPolicyExpDate.getText().toString();
        address = etAddress.getText().toString();
        surveyorName = etSurveyorName.getText().toString();
        surveyorEstDate = tvSurveyorEstDate.getText().toString();
        placeAccident = etPlaceAccident.getText().toString();
        dateAccident = tvDateAccident.getText().toString();
        FIRNumber = etFIRNumber.getText().toString();
        FIRDate = tvFIRDate.getText().toString();
        driverName = etDriverName.getText().toString();
        DLNumber = etDLNumber.getText().toString();
        DLExpDate = tvDLExpDate.getText().toString();

        // Keys match the field names. insuranceHash is static, so the next save replaces these
        // values for every instance.
        insuranceHash.put("insCompany", insCompany);
        insuranceHash.put("insPolicyNo", insPolicyNo);
        insuranceHash.put("branch", branch);
        insuranceHash.put("policyExpDate", policyExpDate);
        insuranceHash.put("address", address);
        insuranceHash.put("surveyorName", surveyorName);
        insuranceHash.put("surveyorEstDate", surveyorEstDate);
        insuranceHash.put("placeAccident", placeAccident);
        insuranceHash.put("dateAccident", dateAccident);
        insuranceHash.put("FIRNumber", FIRNumber);
        insuranceHash.put("FIRDate", FIRDate);
        insuranceHash.put("driverName", driverName);
        insuranceHash.put("DLNumber", DLNumber);
        insuranceHash.put("DLExpDate", DLExpDate);

        //store in main hash
        HashUtil_Estimation.setScreenMainHash(insuranceHash);

        // The bean gets the same values as the hash. The refill in onCreateView reads only this
        // bean, not the hash.
        insuranceEstBeanObj.setinsCompany(insCompany);
        insuranceEstBeanObj.setinsPolicyNo(insPolicyNo);
        insuranceEstBeanObj.setbranch(branch);
        insuranceEstBeanObj.setpolicyExpDate(policyExpDate);
        insuranceEstBeanObj.setaddress(address);
        insuranceEstBeanObj.setsurveyorName(surveyorName);
        insuranceEstBeanObj.setsurveyorEstDate(surveyorEstDate);
        insuranceEstBeanObj.setplaceAccident(placeAccident);
        insuranceEstBeanObj.setdateAccident(dateAccident);
        insuranceEstBeanObj.setFIRNumber(FIRNumber);
        insuranceEstBeanObj.setFIRDate(FIRDate);
        // Unlike the other setters, the driver-name setter also takes the key string.
        insuranceEstBeanObj.setdriverName("driverName", driverName);
        insuranceEstBeanObj.setDLNumber(DLNumber);
        insuranceEstBeanObj.setDLExpDate(DLExpDate);

        // Replaces any earlier bean under "insurance", then hands the whole map to
        // HashUtil_Estimation.
        insuranceMap.put("insurance", insuranceEstBeanObj);
        HashUtil_Estimation.setScreenInstimationHash(insuranceMap);


    }





    /**
     * Saves before calling super. The EditText and TextView fields still refer to the last
     * inflated widgets, so their text can be read here. Input is captured only when the fragment
     * itself is destroyed.
     */
    @Override
    public void onDestroy() {
        storeInsuranceData();
        super.onDestroy();
    }

        public void setDrawerLayout(DrawerLayout drawerLayout){
        this.drawerLayout = drawerLayout;
    }
}
