/*
 * Hosts the three-tab estimate generation/revision screen, where one container swaps between the
 * estimation details, vehicle/customer details and final-amount-with-discount fragments. onCreate
 * wipes the static estimation state held in HashUtil_Estimation, Estimation_details_fragment and
 * MenuCodeDiscountAdapter. It then reads user and dealer ids from shared preferences and
 * regNo/jobCardNo from the launching intent, and opens the estimation details tab. The other two
 * tab handlers switch fragments only after checking static fields that the fragments fill in, and
 * which fields they check depends on whether the intent supplied a job card or registration
 * number. Back and home both reset JobCardOpeningFragment's static selection.
 */
package in.mtab.android.marutisuzuki.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.MenuCodeDiscountAdapter;
import in.mtab.android.marutisuzuki.fragments.Estimation_details_fragment;
import in.mtab.android.marutisuzuki.fragments.Final_Amt_discount_fragment;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.fragments.Menu_code_final_amt_fragment;
import in.mtab.android.marutisuzuki.fragments.Vehicle_Customer_details_fragment;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;

import java.util.Arrays;

public class Estimation_details_fragmentActivity extends AppCompatActivity {

    TextView userNameView, dealerNameView;

    Context appContext;

    EditText estimationNumberField;

    TextView saleDateView;
    TextView techComView;
    TextView bpMechanicalView;

    Spinner serviceTypeSpinner,saleTypeSpinner,estTypeSpinner;


    /**
     * Static, so every instance shares them and they outlive the activity. onCreate reassigns them
     * to the current layout's views, and onDestroy nulls them only when they still point at its
     * own views.
     */
    public static TextView estimationDetailsTab, vehicleCustomerTab, finalAmountTab;
    /**
     * userId and dealerId come from the "MarutiSuzuki" preferences and default to "0". regNo and
     * jobCardNo come from intent extras and are null when the extra is missing, and that null test
     * picks the validation branch in the tab handlers.
     */
    public static String userId="",dealerId="",regNo="",jobCardNo="";

    public static Button closeButton;




    /**
     * super.onBackPressed runs first and closes the screen. The job-card selection on
     * JobCardOpeningFragment is then reset in the same way as in onHomeButton, and its adapter is
     * refreshed so a highlighted row is redrawn.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(JobCardOpeningFragment.mAdapter != null){
            JobCardOpeningFragment.mAdapter.notifyDataSetChanged();
        }
        JobCardOpeningFragment.selectedPosForUpdate = -1;
        JobCardOpeningFragment.regNoForWrokShop = "";
        JobCardOpeningFragment.jobCardNoForWorkShop = "";
        JobCardOpeningFragment.openingDateTime = "";
    }

    @Override
    protected void onDestroy() {
        // Only drop the static views if they still belong to this instance.
        if(estimationDetailsTab != null && estimationDetailsTab == findViewById(R.id.tvEstDetails)){
            estimationDetailsTab = null;
            vehicleCustomerTab = null;
            finalAmountTab = null;
            closeButton = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimation_details_fragment);

        appContext = getApplicationContext();

        estimationNumberField = (EditText) findViewById(R.id.estimation_number);

        saleDateView = (TextView) findViewById(R.id.tvSaleDateValue);
        techComView = (TextView) findViewById(R.id.tvTechComValue);
        bpMechanicalView = (TextView) findViewById(R.id.tvBPMechanical);

        estTypeSpinner = (Spinner) findViewById(R.id.est_type_spnr);
        serviceTypeSpinner = (Spinner) findViewById(R.id.serType_spnr);
        saleTypeSpinner = (Spinner) findViewById(R.id.sale_type_spnr);


        TextView header = (TextView) findViewById(R.id.header);
        header.setText("ESTIMATE GENERATION / REVISION");


        Button jobCardOpeningButton=(Button)findViewById(R.id.btnJobCardOpening);
        Button vehInfoButton =(Button)findViewById(R.id.vehInfo);
        Button probSheetButton =(Button)findViewById(R.id.btnProbSheet);
        Button vehicleHistoryButton =(Button)findViewById(R.id.btnVehichleHistory);
        // These four header buttons are hidden because the shared header layout carries them but
        // this screen doesn't use them.
        jobCardOpeningButton.setVisibility(View.GONE);
        vehInfoButton.setVisibility(View.GONE);
        probSheetButton.setVisibility(View.GONE);
        vehicleHistoryButton.setVisibility(View.GONE);

        estimationDetailsTab = (TextView) findViewById(R.id.tvEstDetails);
        vehicleCustomerTab = (TextView) findViewById(R.id.tvVehCustDetails);
        finalAmountTab = (TextView) findViewById(R.id.tvFinalAmt);

        closeButton =(Button)findViewById(R.id.btnClose);

        estimationDetailsTab.setEnabled(true);
        vehicleCustomerTab.setEnabled(true);
        finalAmountTab.setEnabled(true);

        finalAmountTab.setText("FINAL AMOUNT WITH DISCOUNT");
        // The close button starts invisible, and nothing in this class makes it visible again.
        closeButton.setVisibility(View.INVISIBLE);

        // Menu-code selections are static, so without this reset the checkboxes and discount keys
        // from a previous estimate would reappear.
        Arrays.fill(Menu_code_final_amt_fragment.checkBoxArray,false);
        MenuCodeDiscountAdapter.selectedKeys.clear();
        MenuCodeDiscountAdapter.selectedValues.clear();


        try{
            // clearCalculationState is wrapped so a failure while clearing logs a stack trace
            // instead of aborting onCreate.
            clearCalculationState();
        } catch(Exception e) {
            e.printStackTrace();
        }


        if(HashUtil_Estimation.estimationMenuCodeHash.get("estimationMenuCode")!=null){
            HashUtil_Estimation.estimationMenuCodeHash.clear();
            MenuCodeDiscountAdapter.selectedKeys.clear();
            MenuCodeDiscountAdapter.selectedValues.clear();
            Arrays.fill(Menu_code_final_amt_fragment.checkBoxArray,false);
        }

        SharedPreferences preferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = preferences.getString("user_id", "0");
        dealerId = preferences.getString("dealer", "0");

        userNameView = (TextView) findViewById(R.id.txtUserName);
        dealerNameView = (TextView) findViewById(R.id.txtDealerName);
        userNameView.setText(getResources().getString(R.string.user_id, userId));
        dealerNameView.setText(getResources().getString(R.string.user_name, dealerId));


        Intent intent=getIntent();
        regNo=intent.getExtras().getString("regNo");
        jobCardNo=intent.getExtras().getString("jobCardNo");

       // This reset must run before the first fragment is shown, because the tab handlers treat an
       // empty serviceType or saleTypeSelected as "nothing selected yet".
       clearEstimationState();

        showEstimationDetailsFragment();

        estimationDetailsTab.setOnClickListener(view -> onEstimationDetailsClick(view));

        vehicleCustomerTab.setOnClickListener(view -> onVehicleCustomerClick(view));

        finalAmountTab.setOnClickListener(view -> onFinalAmountClick(view));

        closeButton.setOnClickListener(view -> onCloseClick(view));

    }//onCreate

    /**
     * Starts MainActivity on top of the stack without finishing this activity.
     */
    private void onCloseClick(View view) {
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    /**
     * Clears labour, part, calculation and insurance maps and blanks the estimation number, date
     * and supplement number. Because estimationNo is set back to "", a later tab click in the
     * job-card branch passes its estimation-number check.
     */
    private void clearCalculationState() {

        HashUtil_Estimation.screenLabourHash.clear();
        HashUtil_Estimation.screenPartHash.clear();
        HashUtil_Estimation.labourCalMap.clear();
        HashUtil_Estimation.partCalMap.clear();
        HashUtil_Estimation.calculateHash.clear();
        HashUtil_Estimation.insuranceHash.clear();
        Estimation_details_fragment.estimationNo = "";
        Estimation_details_fragment.estimationDate = "";
        Estimation_details_fragment.supplimentNo="";

    }

    /**
     * v_tag is the tag set on a tab view, as "0", "1" or "2". The matching tab gets #CC0000 text
     * on #ffffff, and the other two get #111111 on #fbc45b. Any other tag leaves all colours
     * unchanged.
     */
    private void highlightTab(String v_tag) {
        switch (v_tag) {
            case "0":
                estimationDetailsTab.setTextColor(Color.parseColor("#CC0000"));
                estimationDetailsTab.setBackgroundColor(Color.parseColor("#ffffff"));
                vehicleCustomerTab.setTextColor(Color.parseColor("#111111"));
                vehicleCustomerTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                finalAmountTab.setTextColor(Color.parseColor("#111111"));
                finalAmountTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                break;
            case "1":
                vehicleCustomerTab.setTextColor(Color.parseColor("#CC0000"));
                vehicleCustomerTab.setBackgroundColor(Color.parseColor("#ffffff"));
                estimationDetailsTab.setTextColor(Color.parseColor("#111111"));
                estimationDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                finalAmountTab.setTextColor(Color.parseColor("#111111"));
                finalAmountTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                break;
            case "2":
                finalAmountTab.setTextColor(Color.parseColor("#CC0000"));
                finalAmountTab.setBackgroundColor(Color.parseColor("#ffffff"));
                vehicleCustomerTab.setTextColor(Color.parseColor("#111111"));
                vehicleCustomerTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                estimationDetailsTab.setTextColor(Color.parseColor("#111111"));
                estimationDetailsTab.setBackgroundColor(Color.parseColor("#fbc45b"));
                break;
            default:
                break;
        }
    }

    private void clearEstimationState() {
        HashUtil_Estimation.estimationDetailHash.clear();
        Estimation_details_fragment.serviceType="";
        Estimation_details_fragment.saleTypeSelected="";
        HashUtil_Estimation.vehicleMap.clear();
        HashUtil_Estimation.insuranceMap.clear();

    }

    /**
     * Each call replaces the container's content with a newly created fragment rather than reusing
     * an earlier instance. The same holds for the other two show methods.
     */
    private void showEstimationDetailsFragment() {


        highlightTab(estimationDetailsTab.getTag().toString());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.estimation_details_frag, new Estimation_details_fragment());
        ft.commit();
    }

    /**
     * Guards the switch to the vehicle/customer tab. When regNo or jobCardNo is non-null, it
     * checks serviceType and saleTypeSelected. When both are null, it checks spServiceType,
     * spSaleType and the estimation-number field. For example, with jobCardNo "JC1" and
     * serviceType still "", the alert is shown and the fragment stays unchanged.
     */
    private void onVehicleCustomerClick(View v) {

        if(jobCardNo != null || regNo != null){

            if(Estimation_details_fragment.serviceType.equals("")
                    || Estimation_details_fragment.saleTypeSelected.equals("")){
                String msg="Please Select Service Category and Sale Type";
                showAlert(msg);
                return;
            }

            if(!Estimation_details_fragment.estimationNo.isEmpty()){
                estimationDetailsTab.setEnabled(false);
                vehicleCustomerTab.setEnabled(false);
                finalAmountTab.setEnabled(false);
                return;
            }

        }else if(jobCardNo == null && regNo == null){

            if(Estimation_details_fragment.spServiceType.equals("") || Estimation_details_fragment.spSaleType.equals("")){
                String msg="Please Select Service Category and Sale Type";
                showAlert(msg);
                return;
            }

            if(Estimation_details_fragment.tvEstimationNo.getText().toString().isEmpty()){
                estimationDetailsTab.setEnabled(true);
                vehicleCustomerTab.setEnabled(false);
                finalAmountTab.setEnabled(false);
                String msg="Please Enter estimation number";
                showAlert(msg);
                return;
            }

        }

        // This point is reached only when no guard returned. All tabs are re-enabled before the
        // swap because earlier failed checks may have disabled them.
        estimationDetailsTab.setEnabled(true);
        vehicleCustomerTab.setEnabled(true);
        finalAmountTab.setEnabled(true);

        showVehicleCustomerFragment();

    }

    /**
     * Follows the same two-branch checks as onVehicleCustomerClick. In the job-card branch it also
     * returns silently while Vehicle_Customer_details_fragment.modelCode is "", so the final
     * amount opens only after a model code is set.
     */
    private void onFinalAmountClick(View v) {

        if(jobCardNo != null || regNo != null){

            if(Estimation_details_fragment.serviceType.equals("")
                    || Estimation_details_fragment.saleTypeSelected.equals("")){
                String msg="Please Select Vehicle and Customer Tab";
                showAlert(msg);
                return;
            }

            if(Vehicle_Customer_details_fragment.modelCode.equals("")){
                return;
            }

            if(!Estimation_details_fragment.estimationNo.isEmpty()){
                estimationDetailsTab.setEnabled(false);
                vehicleCustomerTab.setEnabled(false);
                finalAmountTab.setEnabled(false);
                return;
            }

        }else if(jobCardNo == null && regNo == null){

            if(Estimation_details_fragment.spServiceType.equals("") || Estimation_details_fragment.spSaleType.equals("")){
                String msg="Please Select Service Category and Sale Type";
                showAlert(msg);
                return;
            }

            if(Estimation_details_fragment.tvEstimationNo.getText().toString().isEmpty()){
                estimationDetailsTab.setEnabled(true);
                vehicleCustomerTab.setEnabled(false);
                finalAmountTab.setEnabled(false);
                String msg="Please Enter estimation number";
                showAlert(msg);
                return;
            }

        }

        estimationDetailsTab.setEnabled(true);
        vehicleCustomerTab.setEnabled(true);
        finalAmountTab.setEnabled(true);

        showFinalAmountFragment();
    }

    private void onEstimationDetailsClick(View v) {
        showEstimationDetailsFragment();
    }

    /**
     * Protected rather than private, so a subclass can open this tab directly without going
     * through the click checks.
     */
    protected void showVehicleCustomerFragment() {

        highlightTab(vehicleCustomerTab.getTag().toString());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.estimation_details_frag, new Vehicle_Customer_details_fragment());
        ft.commit();
    }

    protected void showFinalAmountFragment() {

        highlightTab(finalAmountTab.getTag().toString());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The "beforeGenerate" tag lets the final-amount fragment be looked up later through
        // findFragmentByTag.
        ft.replace(R.id.estimation_details_frag, new Final_Amt_discount_fragment(), "beforeGenerate");
        ft.commit();
    }

    /**
     * The public (View) signature fits a layout android:onClick handler. Logging out is handled
     * entirely by Constants.callLogout.
     */
    public void logoutMe(View view) {
        Constants.callLogout(this);
    }


    /**
     * Like onBackPressed, this path allows JobCardOpeningFragment.mAdapter to be null.
     */
    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        // Session data for customer and vehicle is cleared before the job-card selection reset and
        // before the activity stack is cleared.
        CustomerAndVehicle.clearAllSessionData();


        if(JobCardOpeningFragment.mAdapter != null){
            JobCardOpeningFragment.mAdapter.notifyDataSetChanged();
        }
        JobCardOpeningFragment.selectedPosForUpdate = -1;
        JobCardOpeningFragment.regNoForWrokShop = "";
        JobCardOpeningFragment.jobCardNoForWorkShop = "";
        JobCardOpeningFragment.openingDateTime = "";


        Constants.onHomePressClearAllActivity(this);

    }
    /**
     * An empty message shows no dialog. The message is still logged, used as the log tag. The
     * single Ok button only dismisses the dialog.
     */
    public void showAlert(String messageStr) {

        Log.i(messageStr, "showAlertOk");

        if (!messageStr.isEmpty()) {

            AlertDialog alertDialog = new AlertDialog.Builder(Estimation_details_fragmentActivity.this).create();
            alertDialog.setTitle("Alert");

            alertDialog.setMessage(messageStr);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                    (dialog, which) -> dialog.dismiss());

            alertDialog.show();
        }
    }
}
