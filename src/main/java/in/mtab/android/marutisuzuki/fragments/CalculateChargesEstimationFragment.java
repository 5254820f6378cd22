/*
 * Screen that submits a vehicle estimate. Its button gathers values from the HashUtil_Estimation
 * maps and from static fields of other screens, URL-encodes them into a form-style query, and
 * hands the query to EstimationAsync with the code 7. A server reply passed to success either
 * opens Estimate_Generate_fragment, tagged with the returned estimate number, or shows the server
 * message. showAlertOk shows the messages both for missing input and for server failures. Values
 * from the other screens must already be stored before the button is pressed.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.Estimation_details_fragmentActivity;
import in.mtab.android.marutisuzuki.utils.EstimationAsync;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CalculateChargesEstimationFragment extends Fragment {


    Button btnGenerate;
    public static int showCalculatedValue;
    Context context;
    String url = "", alertMsg = "";

    /**
     * Swaps the child container R.id.estimation_details_frag for a new
     * Final_Amt_discount_fragment; it uses the child fragment manager, so that container must sit
     * inside this fragment's view.
     */
    protected void callFinalEstimation(){
        FragmentTransaction ft;
        ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.estimation_details_frag, new Final_Amt_discount_fragment());
        ft.commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialogs below use getActivity instead of this application context.
        context=getActivity().getApplicationContext();
        View view;
        view = inflater.inflate(R.layout.calculate_charges_estimation, container, false);

        btnGenerate = (Button) view.findViewById(R.id.btnGenerate);
        // This static call runs each time the view is built, before the button can be pressed.
        Final_Amt_discount_fragment.showCalculateCharges();
        btnGenerate.setOnClickListener(v -> {
            String odometer,remark,estDays,estTime,insCompany,branch,address,driverName,
                    dlNo,dlExpDate,policyNo,policyExpDate,surveyorName,surveyorEstDate,placeOfAcc,
                    dateOfAcc,FIRNo,FIRDate;
            try {
                odometer = HashUtil_Estimation.getCustVehEstMainHash().get("odoMeterReading").toString();
                remark = HashUtil_Estimation.getCustVehEstMainHash().get("remarks").toString();
                estDays = HashUtil_Estimation.getCustVehEstMainHash().get("estdDays").toString();
                estTime = HashUtil_Estimation.getCustVehEstMainHash().get("estdTime").toString();
                // The insurance block depends on insCompany alone. If insCompany is present, all
                // thirteen other keys must be present too, or toString on a missing one throws
                // into the catch below.
                if(HashUtil_Estimation.getScreenMainHash().get("insCompany")!=null){
                    insCompany=HashUtil_Estimation.getScreenMainHash().get("insCompany").toString();
                    branch=HashUtil_Estimation.getScreenMainHash().get("branch").toString();
                    address=HashUtil_Estimation.getScreenMainHash().get("address").toString();
                    driverName=HashUtil_Estimation.getScreenMainHash().get("driverName").toString();
                    dlNo=HashUtil_Estimation.getScreenMainHash().get("DLNumber").toString();
                    dlExpDate=HashUtil_Estimation.getScreenMainHash().get("DLExpDate").toString();
                    policyNo=HashUtil_Estimation.getScreenMainHash().get("insPolicyNo").toString();
                    policyExpDate=HashUtil_Estimation.getScreenMainHash().get("policyExpDate").toString();
                    surveyorName=HashUtil_Estimation.getScreenMainHash().get("surveyorName").toString();
                    surveyorEstDate=HashUtil_Estimation.getScreenMainHash().get("surveyorEstDate").toString();
                    placeOfAcc=HashUtil_Estimation.getScreenMainHash().get("placeAccident").toString();
                    dateOfAcc=HashUtil_Estimation.getScreenMainHash().get("dateAccident").toString();
                    FIRNo=HashUtil_Estimation.getScreenMainHash().get("FIRNumber").toString();
                    FIRDate=HashUtil_Estimation.getScreenMainHash().get("FIRDate").toString();
                }
                else {
                    // Without insurance data, each of these fields is sent as an empty parameter,
                    // such as "&pn_insr_name=".
                    insCompany="";
                    branch="";
                    address="";
                    driverName="";
                    dlNo="";
                    dlExpDate="";
                    policyNo="";
                    policyExpDate="";
                    surveyorName="";
                    surveyorEstDate="";
                    placeOfAcc="";
                    dateOfAcc="";
                    FIRNo="";
                    FIRDate="";
                }
                // Each entered or stored value goes through URLEncoder.encode, so a remark "oil
                // leak & noise" is sent as "oil+leak+%26+noise" and cannot split the query.
                // est_type_cd, both discounts, pn_insr_add2 and pn_insr_add3 are fixed values.
                url= "func=InsertEstmDetails"+
                        "&UserID="+URLEncoder.encode(Estimation_details_fragmentActivity.userId)+
                        "&est_type_cd=E"+
                        "&srv_type_cd="+URLEncoder.encode(Estimation_details_fragment.serviceType)+
                        "&sale_type_cd="+URLEncoder.encode(Estimation_details_fragment.saleTypeSelected)+
                        "&RegNum="+URLEncoder.encode(Estimation_details_fragmentActivity.regNo)+
                        "&omr="+URLEncoder.encode(odometer)+
                        "&remarks="+URLEncoder.encode(remark)+
                        "&estm_days="+URLEncoder.encode(estDays)+
                        "&estm_hrs="+URLEncoder.encode(estTime)+
                        "&part_disc=0"+
                        "&labor_disc=0"+
                        "&part_ins_str="+URLEncoder.encode(Final_Amt_discount_fragment.partCurEst)+
                        "&labor_ins_str="+URLEncoder.encode(Final_Amt_discount_fragment.labourCurEst)+
                        "&pn_insr_name="+URLEncoder.encode(insCompany)+
                        "&pn_insr_branch="+URLEncoder.encode(branch)+
                        "&pn_insr_add1="+URLEncoder.encode(address)+
                        "&pn_insr_add2="+
                        "&pn_insr_add3="+
                        "&pn_driver_name="+URLEncoder.encode(driverName)+
                        "&pn_dl_num="+URLEncoder.encode(dlNo)+
                        "&pn_dl_exp_date="+URLEncoder.encode(dlExpDate)+
                        "&pn_policy_num="+URLEncoder.encode(policyNo)+
                        "&pn_policy_exp_date="+URLEncoder.encode(policyExpDate)+
                        "&pn_surveyor_name="+URLEncoder.encode(surveyorName)+
                        "&pn_surv_int_date="+URLEncoder.encode(surveyorEstDate)+
                        "&pn_accident_place="+URLEncoder.encode(placeOfAcc)+
                        "&pn_accident_date="+URLEncoder.encode(dateOfAcc)+
                        "&pn_fir_num="+URLEncoder.encode(FIRNo)+
                        "&pn_fir_date="+URLEncoder.encode(FIRDate);

                Log.v("estimation url=", url);
                new EstimationAsync(CalculateChargesEstimationFragment.this, url, 7).execute();
            } catch(Exception e){
                // Any missing key ends here. Nothing is sent and an alert is shown.
                e.printStackTrace();
                showAlertOk("Please fill all required details.");
            }
        });
        return view;
    }

    /*
     * Responsible for displaying alert with OK button only.
     *
     * */
    public void showAlertOk(String success){
        // The message itself is used as the log tag here.
        Log.i(success, "showAlertOk");
        // Empty messages are skipped, so a server reply with an empty "M" shows no dialog.
        if(!success.isEmpty())
        {
            // The dialog is built on the activity rather than the stored application context,
            // because a dialog needs an activity window.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage(success);
            builder.setPositiveButton("Ok",
                    (dialog, which) -> dialog.dismiss());

            builder.show();
        }
    }

    /**
     * Parses the server reply: an "S" of "0" means success and "1" means failure with message "M";
     * any other value does nothing.
     */
    public void success(String result){
        try {
            JSONObject json = new JSONObject(result);
            String  stage = json.getString("S");
            if (stage.equalsIgnoreCase("0")) {
                // getString throws when "M" is absent, so a success reply without a message goes
                // to the catch and the screen does not change.
                json.getString("M");
                String estmnumber=json.getString("ESTMNUM");
                FragmentTransaction ft;
                ft = getChildFragmentManager().beginTransaction();
                // The estimate number becomes the fragment tag, so the new fragment can be found
                // again by that tag.
                ft.replace(R.id.estimation_details_frag , new Estimate_Generate_fragment(),estmnumber);
                ft.commit();
            } else if (stage.equalsIgnoreCase("1")) {
                String mess =json.getString("M");
                showAlertOk(mess);
            }
        }

        catch (Exception e){
            // Malformed JSON or missing keys are only printed, and the user sees nothing.
            e.printStackTrace();
        }
    }
}
