package in.mtab.android.marutisuzuki.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.ComplementryDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.CustomerDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.DemandedRecommendedRepairCloseFragment;
import in.mtab.android.marutisuzuki.fragments.LabourBillingDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.LastFollowUpDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.OthersCloseFragment;
import in.mtab.android.marutisuzuki.fragments.PartBillingDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.PartLabourDescriptionCloseFragment;
import in.mtab.android.marutisuzuki.fragments.RepairActionsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.ServiceInfoJobCardCloseFragment;
import in.mtab.android.marutisuzuki.fragments.TechnicalCampaignCloseFragment;
import in.mtab.android.marutisuzuki.fragments.VehicleDeatailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.ViewInventoryCloseFragment;
import in.mtab.android.marutisuzuki.fragments.jobCardCloseGenerate;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;
import in.mtab.android.marutisuzuki.utils.JobCardCloseAsynctask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mixes two kinds of state: instance fields hold views and the per-section row lists, while the
 * public static fields outlive any single instance and can be read by other classes through the
 * class name. Because the static maps are shared this way, a second instance of this screen would
 * overwrite what the first one parsed.
 */
public class JobCardCloseActivity extends AppCompatActivity {

    public static int currentStep = 1;
    /**
     * View references bound in onCreate; fourteen of these TextViews form the tab strip that
     * setBackGround and resetTextColors recolour, and the others show the header values (job card
     * number, open date and time, registration number, user and dealer).
     */
    TextView jobCardNumberView,openTimeView,regNoView,userNameView,dealerNameView,headerTitleView,
    complementryDetailsView,serviceInfoView,customerDetailView,vehicleDetailsView,lastFollowUpView,othersView,jobCardNoLabel,openDateView,
    labourBillingView,partBillingView,inventoryView,technicalCampaignView,partLabourDescView,repairActionsView,demandRecomRepairView,jobCloseGenerateView;

    ImageView partSearchIcon;
    Context appContext;
    /**
     * requestMode records which request is in flight ("update", "jcUpdate" or "CustAndVeh"), and
     * parseCustomerVehicleResponse branches on it; responseMessage carries server text from the
     * parse methods to handler case 1, which reads it only when the message is dispatched.
     */
    String placeholderText ="", requestMode = "", responseMessage = "", dealerCode, employeeCode, parentGroup, dealerMapCode,
            locationCode, cfaCode, openDate, openTime;
    /**
     * Tag for the log lines in responseHandler and parseCustomerVehicleResponse;
     * getClass().getName() yields the fully qualified class name.
     */
    String logTag = this.getClass().getName();

    /**
     * Static so that code outside this instance can reach the email button; onCreate binds it from
     * the activity layout and hides it straight away.
     */
    public static Button emailButton;
    /**
     * Road-test start/end time and kilometre values, filled from the RST, RSKM, RSET and RSEK
     * fields of a K row with "0" or "-1" standing in for empty text, and appended unencoded to the
     * update query by buildUpdateQuery.
     */
    public static String rtestStartTime,rtestStartKm,rtestEndTime,rtestEndKm;
    Button saveButton;

    /**
     * Each request builder overwrites this single static string and then passes it to a new
     * JobCardCloseAsynctask, so it always holds the most recently built request, whether the
     * open-details call, the save call or the customer-and-vehicle call.
     */
    static String lastQueryString = "";//current query string

    // DRF rows
    ArrayList<String> drfSerialNos = new ArrayList<String>();
    /**
     * The DRF lists are parallel columns: index i of every list belongs to the i-th element of the
     * DRF array, which is why parseJobCardOpenResponse clears them all together and then adds
     * exactly one value to each per array element.
     */
    ArrayList<String> drfDefectCodes = new ArrayList<String>();
    ArrayList<String> drfDefectDescs = new ArrayList<String>();
    ArrayList<String> drfRelatedBy = new ArrayList<String>();
    ArrayList<String> drfRelatedByDescs = new ArrayList<String>();
    ArrayList<String> drfAttendYns = new ArrayList<String>();
    ArrayList<String> drfCarryYns = new ArrayList<String>();
    ArrayList<String> drfCarryYnDescs = new ArrayList<String>();
    ArrayList<String> drfWarrantyYns = new ArrayList<String>();

    // IRF rows
    ArrayList<String> invoiceCodes = new ArrayList<String>();
    /**
     * Parallel IRF columns filled one entry per element of the IRF array; unlike the other
     * sections, no insertion string is built from them.
     */
    ArrayList<String> invoiceDescs = new ArrayList<String>();
    ArrayList<String> invoiceCounts = new ArrayList<String>();
    ArrayList<String> invoiceYns = new ArrayList<String>();

    // SCRF rows
    ArrayList<String> scrfSerialRefs = new ArrayList<String>();
    /**
     * Parallel SCRF columns, one value per array element; parseJobCardOpenResponse reads ST, SC,
     * AYN, AQTY and RR from them by index to build the mCardIns string.
     */
    ArrayList<String> scrfStatuses = new ArrayList<String>();
    ArrayList<String> scrfStatusDescs = new ArrayList<String>();
    ArrayList<String> scrfCodes = new ArrayList<String>();
    ArrayList<String> scrfDescs = new ArrayList<String>();
    ArrayList<String> scrfPartNos = new ArrayList<String>();
    ArrayList<String> scrfReserved1 = new ArrayList<String>();
    ArrayList<String> scrfPartDescs = new ArrayList<String>();
    ArrayList<String> scrfSequences = new ArrayList<String>();
    ArrayList<String> scrfAyns = new ArrayList<String>();
    ArrayList<String> scrfAyndDescs = new ArrayList<String>();
    ArrayList<String> scrfRrs = new ArrayList<String>();
    ArrayList<String> scrfRrDescs = new ArrayList<String>();
    ArrayList<String> scrfAqtys = new ArrayList<String>();

    // UFTRF rows
    ArrayList<String> uftrfUsns = new ArrayList<String>();
    /**
     * Parallel UFTRF columns from the USN, FC and FD fields, exposed only through uftrfDataMap; no
     * insertion string is built from them.
     */
    ArrayList<String> uftrfFcs = new ArrayList<String>();
    ArrayList<String> uftrfFds = new ArrayList<String>();

    // TCRF rows
    ArrayList<String> tcSerialNos = new ArrayList<String>();
    /**
     * Parallel TCRF columns; the MSRE, JCSC and JCSD columns feed the tcampIns insertion string.
     */
    ArrayList<String> tcScns = new ArrayList<String>();
    ArrayList<String> tcSubs = new ArrayList<String>();
    ArrayList<String> tcMsres = new ArrayList<String>();
    ArrayList<String> tcFdts = new ArrayList<String>();
    ArrayList<String> tcTdts = new ArrayList<String>();
    ArrayList<String> tcRcns = new ArrayList<String>();
    ArrayList<String> tcJcscs = new ArrayList<String>();
    ArrayList<String> tcJcsds = new ArrayList<String>();

    // RARF rows
    ArrayList<String> rarfSerialNos = new ArrayList<String>();
    /**
     * Parallel RARF columns; the RDC, PC, FTC and AC columns feed the repairIns insertion string.
     */
    ArrayList<String> rarfRdcs = new ArrayList<String>();
    ArrayList<String> rarfRdds = new ArrayList<String>();
    ArrayList<String> rarfPcs = new ArrayList<String>();
    ArrayList<String> rarfPrds = new ArrayList<String>();
    ArrayList<String> rarfFtcs = new ArrayList<String>();
    ArrayList<String> rarfFtds = new ArrayList<String>();
    ArrayList<String> rarfAcs = new ArrayList<String>();
    ArrayList<String> rarfAds = new ArrayList<String>();

    // PRF rows
    ArrayList<String> prfSerialNos = new ArrayList<String>();
    /**
     * Parallel PRF columns, one per field of a part row; eleven of them are concatenated by index
     * into the partIns insertion string.
     */
    ArrayList<String> prfDocNos = new ArrayList<String>();
    ArrayList<String> prfPartNos = new ArrayList<String>();
    ArrayList<String> prfPartDescs = new ArrayList<String>();
    ArrayList<String> prfRequiredQtys = new ArrayList<String>();
    ArrayList<String> prfIssuedQtys = new ArrayList<String>();
    ArrayList<String> prfReturnQtys = new ArrayList<String>();
    ArrayList<String> prfBilledQtys = new ArrayList<String>();
    ArrayList<String> prfRates = new ArrayList<String>();
    ArrayList<String> prfTaxAmts = new ArrayList<String>();
    ArrayList<String> prfBillTypes = new ArrayList<String>();
    ArrayList<String> prfBillTypeDescs = new ArrayList<String>();
    ArrayList<String> prfAdvices = new ArrayList<String>();
    ArrayList<String> prfDemandIds = new ArrayList<String>();
    ArrayList<String> prfDemandIdDescs = new ArrayList<String>();
    ArrayList<String> prfDemandVals = new ArrayList<String>();
    ArrayList<String> prfSrs = new ArrayList<String>();
    ArrayList<String> prfSdPrfs = new ArrayList<String>();
    ArrayList<String> prfCps = new ArrayList<String>();
    ArrayList<String> prfIps = new ArrayList<String>();
    ArrayList<String> prfDps = new ArrayList<String>();
    ArrayList<String> prfOps = new ArrayList<String>();
    ArrayList<String> prfCss = new ArrayList<String>();

    // LRF rows
    ArrayList<String> lrfSerialNos = new ArrayList<String>();
    /**
     * Parallel LRF columns, one per field of a labour row; sixteen of them are concatenated by
     * index into the labourIns insertion string.
     */
    ArrayList<String> lrfCodes = new ArrayList<String>();
    ArrayList<String> lrfDescs = new ArrayList<String>();
    ArrayList<String> lrfMyns = new ArrayList<String>();
    ArrayList<String> lrfFamts = new ArrayList<String>();
    ArrayList<String> lrfLamts = new ArrayList<String>();
    ArrayList<String> lrfFhrs = new ArrayList<String>();
    ArrayList<String> lrfBillTypes = new ArrayList<String>();
    ArrayList<String> lrfBillTypeDescs = new ArrayList<String>();
    ArrayList<String> lrfDemandIds = new ArrayList<String>();
    ArrayList<String> lrfDemandIdDescs = new ArrayList<String>();
    ArrayList<String> lrfDemandVals = new ArrayList<String>();
    ArrayList<String> lrfSrs = new ArrayList<String>();
    ArrayList<String> lrfSds = new ArrayList<String>();
    ArrayList<String> lrfCps = new ArrayList<String>();
    ArrayList<String> lrfIps = new ArrayList<String>();
    ArrayList<String> lrfDps = new ArrayList<String>();
    ArrayList<String> lrfOps = new ArrayList<String>();
    ArrayList<String> lrfTchs = new ArrayList<String>();
    ArrayList<String> lrfTchDescs = new ArrayList<String>();
    ArrayList<String> lrfTch2s = new ArrayList<String>();
    ArrayList<String> lrfTch2Descs = new ArrayList<String>();
    ArrayList<String> lrfSyns = new ArrayList<String>();
    ArrayList<String> lrfSamts = new ArrayList<String>();
    ArrayList<String> lrfSccs = new ArrayList<String>();
    ArrayList<String> lrfScds = new ArrayList<String>();

    ArrayList<String> spareList1= new ArrayList<String>();
    ArrayList<String> spareList2= new ArrayList<String>();
    ArrayList<String> spareList3= new ArrayList<String>();
    ArrayList<String> spareList4= new ArrayList<String>();
    ArrayList<String> spareList5= new ArrayList<String>();
    ArrayList<String> spareList6= new ArrayList<String>();
    ArrayList<String> spareList7= new ArrayList<String>();
    ArrayList<String> spareList8= new ArrayList<String>();
    ArrayList<String> spareList9= new ArrayList<String>();
    ArrayList<String> spareList10= new ArrayList<String>();
    ArrayList<String> spareList11= new ArrayList<String>();
    ArrayList<String> spareList12= new ArrayList<String>();
    ArrayList<String> spareList13= new ArrayList<String>();
    ArrayList<String> spareList14= new ArrayList<String>();;
    ArrayList<String> spareList15= new ArrayList<String>();;
    ArrayList<String> spareList16= new ArrayList<String>();;
    ArrayList<String> spareList17= new ArrayList<String>();;
    ArrayList<String> spareList18= new ArrayList<String>();;
    ArrayList<String> spareList19= new ArrayList<String>();;
    ArrayList<String> spareList20= new ArrayList<String>();;
    ArrayList<String> spareList21= new ArrayList<String>();;
    ArrayList<String> spareList22= new ArrayList<String>();;
    ArrayList<String> spareList23= new ArrayList<String>();;
    ArrayList<String> spareList24= new ArrayList<String>();;
    ArrayList<String> spareList25= new ArrayList<String>();;
    ArrayList<String> spareList26= new ArrayList<String>();;

    ArrayList<String> cmplReserved1= new ArrayList<String>();
    ArrayList<String> cmplReserved2= new ArrayList<String>();
    ArrayList<String> cmplReserved3= new ArrayList<String>();
    ArrayList<String> cmplReserved4= new ArrayList<String>();
    ArrayList<String> cmplReserved5= new ArrayList<String>();
    ArrayList<String> cmplReserved6= new ArrayList<String>();
    ArrayList<String> cmplReserved7= new ArrayList<String>();

    // CMPLY rows
    ArrayList<String> complimentarySerialNos = new ArrayList<String>();
    /**
     * Complimentary columns filled from the SLN, PSFMUM, COMPDTL and ATTYN fields of each CMPLY
     * element and published through complimentaryDataMap.
     */
    ArrayList<String> complimentaryPsfNums = new ArrayList<String>();
    ArrayList<String> complimentaryDetails = new ArrayList<String>();
    ArrayList<String> complimentaryAttynYns = new ArrayList<String>();

    /**
     * Set in onCreate from the preferences and intent, and read through the class name by
     * responseHandler when it builds the customer-and-vehicle request.
     */
    public static String userId ="", jobCardNo="";
    public static String regNo="",openDateTime;
    /**
     * Filled by parseCustomerVehicleResponse (cleared first, then refilled) and passed to
     * HashUtil_JobCardClose.setScreenMainHash.
     */
    public static HashMap<String,Object> customerDetailsMap = new HashMap<String,Object>();
    /**
     * Holds the K-row fields of the open-details reply under their JSON field names; with several
     * K rows each put overwrites the same key, so the last row wins.
     */
    public static HashMap<String,Object> mainJobCardMap = new HashMap<String,Object>();
    /**
     * Each of these maps stores references to the instance ArrayLists, not copies, so clearing a
     * list at the start of the next parse also empties the list the map entry points to.
     */
    public static HashMap<String, ArrayList<String>> drfDataMap = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> prfDataMap = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> invoiceDataMap = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> scrfDataMap = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> uftrfDataMap = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> technicalCampaignDataMap = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> repairActionDataMap = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>> labourDataMap = new HashMap<String, ArrayList<String>>();
    public static HashMap<String, ArrayList<String>>  complimentaryDataMap = new HashMap<String, ArrayList<String>>();
    /**
     * Collects the six '$'-delimited insertion strings built during parsing under the keys
     * buildUpdateQuery later reads from HashUtil_JobCardClose.mainHashInsCloseUpdate.
     */
    public static HashMap<String, Object> insertionsMap = new HashMap<String, Object>();

    public static ArrayList<String> tempListC = new ArrayList<String>();
    public static ArrayList<String> tempListD = new ArrayList<String>();
    public static ArrayList<String> tempListE = new ArrayList<String>();
    public static ArrayList<String> tempListF = new ArrayList<String>();
    public static ArrayList<String> tempListG = new ArrayList<String>();
    public static ArrayList<String> tempListH = new ArrayList<String>();
    public static ArrayList<String> tempListI = new ArrayList<String>();
    public static ArrayList<String> tempListJ = new ArrayList<String>();
    public static ArrayList<String> tempListK = new ArrayList<String>();
    public static ArrayList<String> tempListL = new ArrayList<String>();
    public static ArrayList<String> tempListM = new ArrayList<String>();
    public static ArrayList<String> tempListN = new ArrayList<String>();

    /**
     * Empties four HashUtil_JobCardClose maps; it is run from onDestroy and onHomeButton. The
     * screenMain* maps filled during parsing are not touched here, so their values remain until
     * the next parse replaces them.
     */
    public static void clearCloseHashes(){
        HashUtil_JobCardClose.csiReasonHash.clear();
        HashUtil_JobCardClose.delayReasonHash.clear();
        HashUtil_JobCardClose.authByHash.clear();
        HashUtil_JobCardClose.repairMap.clear();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobcardclose);
        appContext = getApplicationContext();

        // inflate(layout, root) with a non-null root attaches the inflated layout to that root and
        // returns the root, so v1, v2 and v5 are the header containers and findViewById on them
        // searches the inflated children.
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = li.inflate(R.layout.title, (LinearLayout) findViewById(R.id.homebar_firstheader));
        View v2 = li.inflate(R.layout.user_dealer_id_layout, (LinearLayout) findViewById(R.id.second_header));
        LinearLayout v3 = findViewById(R.id.third_header);
        LinearLayout v4 = findViewById(R.id.fourth_header);
        View v5 = li.inflate(R.layout.jobcardclose_menubar, (LinearLayout) findViewById(R.id.fifth_header));
        // These four buttons live in the inflated user/dealer bar; they are looked up only to be
        // hidden below, so the bar shows just the user and dealer names on this screen.
        Button jobOpeningBtn = v2.findViewById(R.id.btnJobCardOpening);
        Button veInfoBtn = v2.findViewById(R.id.vehInfo);
        Button probSheetBtn = v2.findViewById(R.id.btnProbSheet);
        Button vechiHistoryBtn = v2.findViewById(R.id.btnVehichleHistory);
        // Looked up from the activity layout rather than an inflated header, and stored in the
        // static field.
        emailButton = (Button) findViewById(R.id.btnEmail);


        jobOpeningBtn.setVisibility(View.GONE);
        veInfoBtn.setVisibility(View.GONE);
        probSheetBtn.setVisibility(View.GONE);
        vechiHistoryBtn.setVisibility(View.GONE);
        emailButton.setVisibility(View.GONE);

        partSearchIcon = v1.findViewById(R.id.click_partsearch);
        headerTitleView = (TextView) v1.findViewById(R.id.header);
        complementryDetailsView = (TextView) v5.findViewById(R.id.tvCompDetails);
        serviceInfoView = (TextView) v5.findViewById(R.id.tvServiceInfo);
        customerDetailView = (TextView) v5.findViewById(R.id.customerDetail);
        vehicleDetailsView = (TextView) v5.findViewById(R.id.vehicle_details);
        lastFollowUpView = (TextView) v5.findViewById(R.id.lastfollowup);
        othersView = (TextView) v5.findViewById(R.id.others);
        jobCardNoLabel =(TextView) v5.findViewById(R.id.jobcrdno);
        labourBillingView = (TextView) v5.findViewById(R.id.labourBillingDetails);
        partBillingView = (TextView) v5.findViewById(R.id.partBillingDetails);
        inventoryView = (TextView) v5.findViewById(R.id.view_Inventory);
        technicalCampaignView = (TextView) v5.findViewById(R.id.technical_campaign);
        openDateView = (TextView) findViewById(R.id.tvOpenDate);
        openTimeView = (TextView) findViewById(R.id.tvOpenTime);
        jobCardNumberView = (TextView) findViewById(R.id.tvJCNum);
        regNoView = (TextView) findViewById(R.id.tvregNoVal);
        saveButton = (Button) v5.findViewById(R.id.btnSave);
        partLabourDescView = (TextView) v5.findViewById(R.id.partLabourDesc);
        repairActionsView = (TextView) v5.findViewById(R.id.repairActions);
        demandRecomRepairView = (TextView) v5.findViewById(R.id.demandRecomRepair);
        jobCloseGenerateView = (TextView) findViewById(R.id.tvJobCloseView) ;

        // Mode 0 is Context.MODE_PRIVATE. Missing user and dealer values default to "0" and the
        // other values to an empty string; these defaults are URL-encoded into every query string
        // unchanged.
        SharedPreferences prefs = getSharedPreferences("MarutiSuzuki", 0);
        userId = prefs.getString("user_id", "0");
        dealerCode = prefs.getString("dealer", "0");
        parentGroup = prefs.getString("parentGroup", "");
        employeeCode = prefs.getString("empcd", "");
        dealerMapCode = prefs.getString("dealerMapCode", "");
        locationCode = prefs.getString("locationCode", "");
        cfaCode = prefs.getString("CFA", "");
        userNameView = (TextView) v2.findViewById(R.id.txtUserName);
        dealerNameView = (TextView) v2.findViewById(R.id.txtDealerName);
        userNameView.setText(userId);
        dealerNameView.setText(dealerCode);
        headerTitleView.setText("JOB CARD CLOSING");

        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, in which case these calls
        // throw and the activity fails in onCreate; the three keys must be supplied by whoever
        // starts this screen.
        regNo = intent.getExtras().getString("regNo");
        jobCardNo = intent.getExtras().getString("jobCardNo");

        openDateTime= intent.getExtras().getString("openDateTime");

        jobCardNumberView.setText(jobCardNo);
        regNoView.setText(regNo);
        jobCardNoLabel.setText(jobCardNo);
        // Sets every tab's text colour to the dark default before the user has picked a tab;
        // backgrounds keep whatever the layout gives them.
        resetTextColors();

        // open date/time arrive as "date time", split at the first space
        openDate = openDateTime.substring(0, openDateTime.indexOf(' '));
        // The +1 skips the separating space. For a value whose first space is at index 10,
        // openDate is characters 0 to 9 and openTime is everything from index 11. With no space,
        // indexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
        openTime = openDateTime.substring(openDateTime.indexOf(' ')+1);
        openDateView.setText(openDate);
        openTimeView.setText(openTime);

        requestMode = "update";
        // Every value is passed through URLEncoder.encode so spaces and reserved characters in
        // codes cannot split the query; jc_module is the fixed value O.
        lastQueryString = "func=GetJCOpenDetails&jc_module=O&UserID="+URLEncoder.encode(userId)+"&parent_group="+URLEncoder.encode(parentGroup)+"&dealer_map_cd="+URLEncoder.encode(dealerMapCode)+"&loc_cd="+URLEncoder.encode(locationCode)+"&comp_fa="+URLEncoder.encode(cfaCode)+"&jcno="+URLEncoder.encode(jobCardNo);
        Log.v("JCOPen=",lastQueryString);
        // execute() returns at once; the reply is handled later, and parseJobCardOpenResponse is
        // what fills the maps the guarded tabs and the save button read.
        new JobCardCloseAsynctask(JobCardCloseActivity.this,lastQueryString,3).execute();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // requestMode is set to "jcUpdate" before sending, which is the mode
                // parseCustomerVehicleResponse checks before posting the server's M text as an
                // alert.
                requestMode = "jcUpdate";
                try {
                    // buildUpdateQuery reads many keys from HashUtil_JobCardClose; if one is
                    // missing its toString() throws, control jumps to the catch below, and neither
                    // the request nor the alert happens.
                    buildUpdateQuery();
                    Log.v("Close Update",lastQueryString);
                    new JobCardCloseAsynctask(JobCardCloseActivity.this,lastQueryString,4).execute();
                    // Shown in the same click, straight after execute() returns, so it appears
                    // before any reply to the save request has been parsed.
                    showAlertOk("Data saved successfully");
                }
                catch (Exception ex){

                }
            }
        });

        customerDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab's tag decides which view setBackGround highlights; replace() removes
                // whatever fragment is in R.id.jobcardclose_frag before adding the new one. This
                // tab has no guard, so it opens even before the open-details reply arrives.
                String tabCode = customerDetailView.getTag().toString();
                setBackGround(tabCode);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.jobcardclose_frag,new CustomerDetailsCloseFragment());
                transaction.commit();
            }
        });

        // Like the customer tab, the vehicle tab opens without checking any stored value.
        vehicleDetailsView.setOnClickListener(view -> showVehicleDetailsFragment(view));

        lastFollowUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The guarded tabs all read the BC, GC, SAC, STC and OMR entries of
                // HashUtil_JobCardClose.screenMainHashUpdate, which parseJobCardOpenResponse fills
                // from the K row; when the check does not pass, the tab stays unchanged and an
                // alert is shown instead.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = lastFollowUpView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new LastFollowUpDetailsCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }
            }
        });

        othersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same five-key guard as the follow-up tab; on success it recolours the strip from
                // this view's tag and swaps in OthersCloseFragment.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = othersView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new OthersCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }
            }
        });

        inventoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard; on success the inventory fragment replaces the current one in the
                // shared container.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = inventoryView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new ViewInventoryCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }
            }
        });

        technicalCampaignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard; this tab shows no alert when the check does not pass, so the tap
                // simply has no visible effect.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = technicalCampaignView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new TechnicalCampaignCloseFragment());
                    transaction.commit();
                }
            }
        });

        partLabourDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard before switching to the part/labour description fragment.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = partLabourDescView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new PartLabourDescriptionCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }
            }
        });

        demandRecomRepairView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard before switching to the demanded/recommended repair fragment.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = demandRecomRepairView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new DemandedRecommendedRepairCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }
            }
        });

        repairActionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard; the extra log line records the tag passed to setBackGround.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = repairActionsView.getTag().toString();
                    setBackGround(tabCode);
                    Log.e("tag","222"+tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new RepairActionsCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }
            }
        });

        labourBillingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tab checks only GC, and with isEmpty() rather than the five-key guard; GC
                // is the value sent as group_cd, and the alert tells the user to choose it on the
                // vehicle details tab first.
                if(!HashUtil_JobCardClose.screenMainHashUpdate.get("GC").toString().isEmpty()){
                    String tabCode = labourBillingView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new LabourBillingDetailsCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Please select group code from vehicle details Tab");
                }
            }
        });

        partBillingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two levels of checks: the five-key guard first, then a check on the repair
                // actions list before the part billing fragment may open.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != ""))
                {
                    // contains("") is true when any element equals the empty string. For ["A", ""]
                    // the tab is blocked with the repair-actions alert; for ["A", "B"] or an empty
                    // list it opens.
                    if(!RepairActionsCloseFragment.demandCodeDescLovBack.contains("")) {
                        String tabCode = partBillingView.getTag().toString();
                        setBackGround(tabCode);
                        Log.e("tag","222"+tabCode);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.jobcardclose_frag,new PartBillingDetailsCloseFragment());
                        transaction.commit();
                    }else{
                        Log.i("222","222"+RepairActionsCloseFragment.demandCodeDescLovBack.size());
                        showAlertOk("Repair Actions value should not be blank. Pls fill value in each column.”");
                    }
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }

                // These log lines run after every tap, whichever branch above was taken.
                Log.i("get hash map","222"+HashUtil_JobCardClose.screenMainHashUpdate.get("BC"));
                Log.i("get hash map","222"+HashUtil_JobCardClose.screenMainHashUpdate.get("GC"));
                Log.i("get hash map","222"+HashUtil_JobCardClose.screenMainHashUpdate.get("SAC"));
                Log.i("get hash map","222"+HashUtil_JobCardClose.screenMainHashUpdate.get("OMR"));
            }
        });

        complementryDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same five-key guard before the complimentary details fragment opens.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != ""))
                {
                    String tabCode = complementryDetailsView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new ComplementryDetailsCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }

            }
        });

        serviceInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same five-key guard before the service info fragment opens.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = serviceInfoView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new ServiceInfoJobCardCloseFragment());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }
            }
        });

        jobCloseGenerateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same five-key guard before the close-generation fragment opens.
                if((HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString() != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("GC") != "") && (HashUtil_JobCardClose.screenMainHashUpdate.get("SAC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("STC") != "")&& (HashUtil_JobCardClose.screenMainHashUpdate.get("OMR") != "")){
                    String tabCode = jobCloseGenerateView.getTag().toString();
                    setBackGround(tabCode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.jobcardclose_frag,new jobCardCloseGenerate());
                    transaction.commit();
                }else{
                    showAlertOk("Mandotry field should not be empty");
                }

            }
        });
    }

    /**
     * An empty message shows nothing, which lets callers pass through server text that may be
     * blank; a null message throws at isEmpty(). The single Ok button only dismisses the dialog.
     */
    public void showAlertOk(String message) {
        Log.i(message, "showAlertOk");
        if(!message.isEmpty()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(JobCardCloseActivity.this);
            alertDialogBuilder.setTitle("Alert");
            alertDialogBuilder.setMessage(message);

            alertDialogBuilder.setPositiveButton("Ok", (dialog, id) -> {
                //dismiss the dialog
                dialog.dismiss();
            });
            alertDialogBuilder.show();
        }
    }

    /**
     * Clears the four shared HashUtil_JobCardClose maps before the framework tears the activity
     * down, so the next screen that uses them starts without this job card's values.
     */
    @Override
    protected void onDestroy() {
        clearCloseHashes();
        super.onDestroy();
    }

    public void onJobEmailBtnClicked(View view) {

    }

    /**
     * Clears session data in both CustomerAndVehicle and the close hashes before
     * Constants.onHomePressClearAllActivity navigates away, so nothing from this job card remains
     * once the home screen shows.
     */
    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        CustomerAndVehicle.clearAllSessionData();
        clearCloseHashes();
        Constants.onHomePressClearAllActivity(this);
    }

    //to log out of active session
    public void logoutMe(View view){
        performLogout();
    }
    /**
     * Delegates the whole logout to Constants.callLogout with this activity as context.
     */
    private void performLogout(){
        Constants.callLogout(this);
    }

    /**
     * Builds the save request in lastQueryString. The service, advisor, bay, group and pickup
     * values come from HashUtil_JobCardClose.screenMainHashUpdate, and the six *_ins_str values
     * come from HashUtil_JobCardClose.mainHashInsCloseUpdate, whose key names match those
     * parseJobCardOpenResponse put into insertionsMap. All of those are URL-encoded; the four
     * road-test values are appended as they are, and a value never set by a parse is a null
     * String, which concatenation writes as the text null. A missing map key throws at toString(),
     * and the exception goes back to the save button's catch.
     */
    public void buildUpdateQuery(){
        lastQueryString = "func=UpdateJobCardClose&UserID="+URLEncoder.encode(userId)
                +"&parent_grp="+URLEncoder.encode(parentGroup)+"&dealer_map_cd="+URLEncoder.encode(dealerMapCode)
                +"&loc_cd="+URLEncoder.encode(locationCode)+"&comp_fa="+URLEncoder.encode(cfaCode)
                +"&jcno="+URLEncoder.encode(jobCardNo)
                +"&srv_cat_cd="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("STC").toString())
                +"&sub_srv_type_cd="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("SSC").toString())
                +"&sa_adv="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("SAC").toString())
                +"&tech_adv="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("TAC").toString())
                +"&bay_cd="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString())
                +"&group_cd="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("GC").toString())
                +"&tech_cd="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("TC").toString())
                +"&demand_ins_str="+URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("demandIns").toString())
                +"&repair_ins_str="+URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("repairIns").toString())
                +"&part_ins_str="+URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("partIns").toString())
                +"&labor_ins_str="+URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("labourIns").toString())
                +"&mcard_ins_str="+URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("mCardIns").toString())
                +"&tcamp_ins_str="+URLEncoder.encode(HashUtil_JobCardClose.mainHashInsCloseUpdate.get("tcampIns").toString())
                +"&pickup_type="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("PT").toString())
                +"&pickup_date="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("PDT").toString())
                +"&free_pikcup_flag="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("FPYN").toString())
                +"&pickup_loc_cd="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("PL").toString())
                +"&pickup_driver="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("PDR").toString())
                +"&pikcup_remarks="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("PRM").toString())
                +"&mms_num="+URLEncoder.encode(HashUtil_JobCardClose.screenMainHashUpdate.get("MMSNUM").toString())
                +"&rtest_startime="+rtestStartTime
                +"&rtest_startkm="+rtestStartKm
                +"&rtest_endtime="+rtestEndTime
                +"&rtest_endkm="+rtestEndKm;
                Log.i(lastQueryString,"url");
                Log.i(lastQueryString,"url");
    }

    /**
     * Highlights one tab and resets the others: the chosen view gets red text (#CC0000) on white,
     * every other tab dark text (#111111) on the amber fill (#fbc45b). The code comes from the
     * tapped view's tag, which is set outside this class. Codes "1" to "12" each map to one view,
     * and both "13" and any unmatched code put the highlight on serviceInfoView.
     */
    public void setBackGround(String tabCode){

        // Code "1" highlights customerDetailView.
        if(tabCode.equals("1")){
            customerDetailView.setTextColor(Color.parseColor("#CC0000")); //set red color selected
            customerDetailView.setBackgroundColor(Color.parseColor("#ffffff")); //set white color selected in background
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("2")){
            vehicleDetailsView.setTextColor(Color.parseColor("#CC0000"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("3")){
            lastFollowUpView.setTextColor(Color.parseColor("#CC0000"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("4")){
            othersView.setTextColor(Color.parseColor("#CC0000"));
            othersView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("5")){
            inventoryView.setTextColor(Color.parseColor("#CC0000"));
            inventoryView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("6")){
            technicalCampaignView.setTextColor(Color.parseColor("#CC0000"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("7")){
            demandRecomRepairView.setTextColor(Color.parseColor("#CC0000"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("8")){
            partLabourDescView.setTextColor(Color.parseColor("#CC0000"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("9")){
            repairActionsView.setTextColor(Color.parseColor("#CC0000"));
            repairActionsView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("10")){
            complementryDetailsView.setTextColor(Color.parseColor("#CC0000"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("11")){
            partBillingView.setTextColor(Color.parseColor("#CC0000"));
            partBillingView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("12")){
            labourBillingView.setTextColor(Color.parseColor("#CC0000"));
            labourBillingView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#111111"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#fbc45b"));
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }else if(tabCode.equals("13")){
            jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
            jobCloseGenerateView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            serviceInfoView.setTextColor(Color.parseColor("#CC0000"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            // Any other code, for example a tag that matches none of the strings above, also
            // highlights serviceInfoView.
            serviceInfoView.setTextColor(Color.parseColor("#CC0000"));
            serviceInfoView.setBackgroundColor(Color.parseColor("#ffffff"));
            customerDetailView.setTextColor(Color.parseColor("#111111"));
            customerDetailView.setBackgroundColor(Color.parseColor("#fbc45b"));
            vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
            vehicleDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            lastFollowUpView.setTextColor(Color.parseColor("#111111"));
            lastFollowUpView.setBackgroundColor(Color.parseColor("#fbc45b"));
            othersView.setTextColor(Color.parseColor("#111111"));
            othersView.setBackgroundColor(Color.parseColor("#fbc45b"));
            inventoryView.setTextColor(Color.parseColor("#111111"));
            inventoryView.setBackgroundColor(Color.parseColor("#fbc45b"));
            technicalCampaignView.setTextColor(Color.parseColor("#111111"));
            technicalCampaignView.setBackgroundColor(Color.parseColor("#fbc45b"));
            demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
            demandRecomRepairView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partLabourDescView.setTextColor(Color.parseColor("#111111"));
            partLabourDescView.setBackgroundColor(Color.parseColor("#fbc45b"));
            repairActionsView.setTextColor(Color.parseColor("#111111"));
            repairActionsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            complementryDetailsView.setTextColor(Color.parseColor("#111111"));
            complementryDetailsView.setBackgroundColor(Color.parseColor("#fbc45b"));
            partBillingView.setTextColor(Color.parseColor("#111111"));
            partBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
            labourBillingView.setTextColor(Color.parseColor("#111111"));
            labourBillingView.setBackgroundColor(Color.parseColor("#fbc45b"));
        }
    }

    /**
     * Resets only the text colour of the fourteen tabs; backgrounds are left as the layout defines
     * them, and setBackGround sets both colours from then on.
     */
    private void resetTextColors(){
        othersView.setTextColor(Color.parseColor("#111111"));
        customerDetailView.setTextColor(Color.parseColor("#111111"));
        lastFollowUpView.setTextColor(Color.parseColor("#111111"));
        vehicleDetailsView.setTextColor(Color.parseColor("#111111"));
        inventoryView.setTextColor(Color.parseColor("#111111"));
        technicalCampaignView.setTextColor(Color.parseColor("#111111"));
        demandRecomRepairView.setTextColor(Color.parseColor("#111111"));
        partLabourDescView.setTextColor(Color.parseColor("#111111"));
        repairActionsView.setTextColor(Color.parseColor("#111111"));
        complementryDetailsView.setTextColor(Color.parseColor("#111111"));
        partBillingView.setTextColor(Color.parseColor("#111111"));
        labourBillingView.setTextColor(Color.parseColor("#111111"));
        serviceInfoView.setTextColor(Color.parseColor("#111111"));
        jobCloseGenerateView.setTextColor(Color.parseColor("#111111"));
    }

    private void showVehicleDetailsFragment(View view) {

        // Does the same as the vehicle tab's click handler; the colour code is read from
        // vehicleDetailsView's own tag, not from the view passed in.
        String tabCode = vehicleDetailsView.getTag().toString();
        setBackGround(tabCode);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.jobcardclose_frag, new VehicleDeatailsCloseFragment());
        transaction.commit();
    }

    /**
     * Used by responseHandler case 3 so the customer tab opens on its own once customer data has
     * been parsed; it follows the same steps as a tap on that tab.
     */
    public void showCustomerDetailsFragment() {
        String tabCode = customerDetailView.getTag().toString();
        setBackGround(tabCode);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.jobcardclose_frag,new CustomerDetailsCloseFragment());
        transaction.commit();
    }

    /**
     * Public entry point that forwards the text to showAlertOk, so empty text produces no dialog.
     */
    public void showMessage(String tabCode){
        showAlertOk(tabCode);
    }

    /**
     * Created while the activity object is constructed, which the framework does on the main
     * thread, so messages sent here are handled there. dispatchMessage is overridden directly, so
     * the switch sees every message. Both parse methods post only empty messages with a code; data
     * goes through fields and static maps, and case 1 reads responseMessage when the message runs.
     */
    Handler responseHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i(logTag, "mainHandler msg= "+msg.what);
            switch (msg.what) {
                // Case 1 shows whatever server text was last stored in responseMessage;
                // showAlertOk ignores it when empty.
                case 1:
                        showAlertOk(responseMessage);
                    break;
                // Case 2 is posted after the open-details reply parses successfully; it chains the
                // customer-and-vehicle request, and setting requestMode to "CustAndVeh" first is
                // what makes parseCustomerVehicleResponse fill customerDetailsMap.
                case 2:
                    requestMode = "CustAndVeh";
                    lastQueryString="func=NewUserCustomerVehicleDetails&UserID="+ URLEncoder.encode(JobCardCloseActivity.userId)+"&RegNum="+URLEncoder.encode(JobCardCloseActivity.regNo);
                    new JobCardCloseAsynctask(JobCardCloseActivity.this,lastQueryString,4).execute();//datafetch call
                    break;
                // Case 3 is posted once customerDetailsMap is filled, so the customer fragment
                // opens with its data ready.
                case 3:
                  showCustomerDetailsFragment();
                    break;
                default:break;
            }
        }
    };

    /**
     * Every map and section list is cleared first, so a repeated reply replaces the earlier rows
     * rather than appending to them, and the by-index reads below line up with the current array.
     * Status S "0" parses the sections and posts message 2; "1" posts message 1 with the M text;
     * any other status does nothing. Any JSON error, for example a row without a field read by
     * getString, is caught after the clearing, leaving the maps partly filled and message 2
     * unsent.
     */
    public void parseJobCardOpenResponse(String result){
        Log.i("Success  Checker = ","existing JC ");
        try {
            mainJobCardMap.clear();
            drfDataMap.clear();
            prfDataMap.clear();
            invoiceDataMap.clear();
            scrfDataMap.clear();
            uftrfDataMap.clear();
            technicalCampaignDataMap.clear();
            repairActionDataMap.clear();
            labourDataMap.clear();

            drfSerialNos.clear();
            drfDefectCodes.clear();
            drfDefectDescs.clear();
            drfRelatedBy.clear();
            drfRelatedByDescs.clear();
            drfAttendYns.clear();
            drfCarryYnDescs.clear();
            drfCarryYns.clear();
            drfWarrantyYns.clear();

            prfSerialNos.clear();
            prfDocNos.clear();
            prfPartNos.clear();
            prfPartDescs.clear();
            prfRequiredQtys.clear();
            prfIssuedQtys.clear();
            prfReturnQtys.clear();
            prfBilledQtys.clear();
            prfRates.clear();
            prfTaxAmts.clear();
            prfBillTypes.clear();
            prfBillTypeDescs.clear();
            prfAdvices.clear();
            prfDemandIds.clear();
            prfDemandIdDescs.clear();
            prfDemandVals.clear();
            prfSrs.clear();
            prfSdPrfs.clear();
            prfCps.clear();
            prfIps.clear();
            prfDps.clear();
            prfOps.clear();
            prfCss.clear();

            lrfSerialNos.clear();
            lrfCodes.clear();
            lrfDescs.clear();
            lrfMyns.clear();
            lrfFamts.clear();
            lrfLamts.clear();
            lrfFhrs.clear();
            lrfBillTypes.clear();
            lrfBillTypeDescs.clear();
            lrfDemandIds.clear();
            lrfDemandIdDescs.clear();
            lrfDemandVals.clear();
            lrfSrs.clear();
            lrfSds.clear();
            lrfCps.clear();
            lrfIps.clear();
            lrfDps.clear();
            lrfOps.clear();
            lrfTchs.clear();
            lrfTchDescs.clear();
            lrfTch2s.clear();
            lrfTch2Descs.clear();
            lrfSyns.clear();
            lrfSamts.clear();
            lrfSccs.clear();
            lrfScds.clear();

            invoiceCodes.clear();
            invoiceDescs.clear();
            invoiceCounts.clear();
            invoiceYns.clear();

            scrfSerialRefs.clear();
            scrfStatuses.clear();
            scrfStatusDescs.clear();
            scrfCodes.clear();
            scrfDescs.clear();
            scrfPartNos.clear();
            scrfReserved1.clear();
            scrfPartDescs.clear();
            scrfSequences.clear();
            scrfAyns.clear();
            scrfAyndDescs.clear();
            scrfRrs.clear();
            scrfRrDescs.clear();
            scrfAqtys.clear();

            uftrfUsns.clear();
            uftrfFcs.clear();
            uftrfFds.clear();

            tcSerialNos.clear();
            tcScns.clear();
            tcSubs.clear();
            tcMsres.clear();
            tcFdts.clear();
            tcTdts.clear();
            tcRcns.clear();
            tcJcscs.clear();
            tcJcsds.clear();

            rarfSerialNos.clear();
            rarfRdcs.clear();
            rarfRdds.clear();
            rarfPcs.clear();
            rarfPrds.clear();
            rarfFtcs.clear();
            rarfFtds.clear();
            rarfAcs.clear();
            rarfAds.clear();

            JSONObject json = new JSONObject(result);

            String sInString = json.getString("S");
            if(sInString.equalsIgnoreCase("0")){
                //  success
                JSONArray K_Jobcard = json.getJSONArray("K");
                JSONArray DRF_Defect = json.getJSONArray("DRF");
                JSONArray PRF_Parts = json.getJSONArray("PRF");
                JSONArray LRF_Labour = json.getJSONArray("LRF");
                JSONArray IRF_Invoice = json.getJSONArray("IRF");
                JSONArray SCRF_MasterCard = json.getJSONArray("SCRF");
                JSONArray UFT_VehicleFound = json.getJSONArray("UFTRF");
                JSONArray TCRF_Technical = json.getJSONArray("TCRF");
                JSONArray RAF_RepairAction = json.getJSONArray("RARF");
                JSONArray CMPLY_Complimentry = json.getJSONArray("CMPLY");

                //for main job card data
                for (int i = 0; i < K_Jobcard.length(); i++) {
                    JSONObject jcOBj = K_Jobcard.getJSONObject(i);

                    mainJobCardMap.put("JS",jcOBj.getString("JS"));
                    mainJobCardMap.put("JSD",jcOBj.getString("JSD"));
                    mainJobCardMap.put("OMR",jcOBj.getString("OMR"));
                    mainJobCardMap.put("STC",jcOBj.getString("STC"));
                    mainJobCardMap.put("STD",jcOBj.getString("STD"));
                    mainJobCardMap.put("SSC",jcOBj.getString("SSC"));
                    mainJobCardMap.put("SSD",jcOBj.getString("SSD"));
                    mainJobCardMap.put("BC",jcOBj.getString("BC"));
                    mainJobCardMap.put("BD",jcOBj.getString("BD"));
                    mainJobCardMap.put("SAC",jcOBj.getString("SAC"));
                    mainJobCardMap.put("SAD",jcOBj.getString("SAD"));
                    mainJobCardMap.put("GC",jcOBj.getString("GC"));
                    mainJobCardMap.put("GD",jcOBj.getString("GD"));
                    mainJobCardMap.put("TC",jcOBj.getString("TC"));
                    mainJobCardMap.put("TD",jcOBj.getString("TD"));
                    mainJobCardMap.put("TAC",jcOBj.getString("TAC"));
                    mainJobCardMap.put("TAD",jcOBj.getString("TAD"));
                    mainJobCardMap.put("CEOA",jcOBj.getString("CEOA"));
                    mainJobCardMap.put("LFDT",jcOBj.getString("LFDT"));
                    mainJobCardMap.put("LFC",jcOBj.getString("LFC"));
                    mainJobCardMap.put("LFB",jcOBj.getString("LFB"));
                    mainJobCardMap.put("PT",jcOBj.getString("PT"));
                    mainJobCardMap.put("PTD",jcOBj.getString("PTD"));
                    mainJobCardMap.put("PDT",jcOBj.getString("PDT"));
                    mainJobCardMap.put("PL",jcOBj.getString("PL"));
                    mainJobCardMap.put("PLD",jcOBj.getString("PLD"));
                    mainJobCardMap.put("PDR",jcOBj.getString("PDR"));
                    mainJobCardMap.put("PDD",jcOBj.getString("PDD"));
                    mainJobCardMap.put("PRM",jcOBj.getString("PRM"));
                    mainJobCardMap.put("FPYN",jcOBj.getString("FPYN"));
                    mainJobCardMap.put("MMSNUM",jcOBj.getString("MMSNUM"));
                    mainJobCardMap.put("IPDT",jcOBj.getString("IPDT"));
                    mainJobCardMap.put("RPDT",jcOBj.getString("RPDT"));
                    mainJobCardMap.put("JCCDT",jcOBj.getString("JCCDT"));
                    mainJobCardMap.put("JCODT",jcOBj.getString("JCODT"));
                    mainJobCardMap.put("CCS",jcOBj.getString("CCS"));
                    mainJobCardMap.put("RST",jcOBj.getString("RST"));
                    mainJobCardMap.put("RSKM",jcOBj.getString("RSKM"));
                    mainJobCardMap.put("RSET",jcOBj.getString("RSET"));
                    mainJobCardMap.put("RSEK",jcOBj.getString("RSEK"));
                    mainJobCardMap.put("ESLA",jcOBj.getString("ESLA"));
                    mainJobCardMap.put("ESPA",jcOBj.getString("ESPA"));
                    mainJobCardMap.put("ELA",jcOBj.getString("ELA"));
                    mainJobCardMap.put("EPA",jcOBj.getString("EPA"));
                    mainJobCardMap.put("RELA",jcOBj.getString("RELA"));
                    mainJobCardMap.put("REPA",jcOBj.getString("REPA"));
                    mainJobCardMap.put("AMCYN",jcOBj.getString("AMCYN"));
                    mainJobCardMap.put("AMCN",jcOBj.getString("AMCN"));
                    mainJobCardMap.put("AMCDT",jcOBj.getString("AMCDT"));
                    mainJobCardMap.put("RCYN",jcOBj.getString("RCYN"));
                    mainJobCardMap.put("DRC",jcOBj.getString("DRC"));
                    mainJobCardMap.put("DRD",jcOBj.getString("DRD"));
                    mainJobCardMap.put("DRR",jcOBj.getString("DRR"));
                    mainJobCardMap.put("CRC",jcOBj.getString("CRC"));
                    mainJobCardMap.put("CRR",jcOBj.getString("CRR"));
                    mainJobCardMap.put("PDP",jcOBj.getString("PDP"));
                    mainJobCardMap.put("LDP",jcOBj.getString("LDP"));
                    mainJobCardMap.put("DABC",jcOBj.getString("DABC"));
                    mainJobCardMap.put("DABD",jcOBj.getString("DABD"));
                    mainJobCardMap.put("CHKDT",jcOBj.getString("CHKDT"));
                    mainJobCardMap.put("VTSN",jcOBj.getString("VTSN"));
                    mainJobCardMap.put("COAMT",jcOBj.getString("COAMT"));
                    mainJobCardMap.put("PFLOT",jcOBj.getString("PFLOT"));

                    HashUtil_JobCardClose.setScreenMainHashUpdate(mainJobCardMap);

                    rtestStartTime = jcOBj.getString("RST").toString();
                    if (rtestStartTime.isEmpty()) {
                        rtestStartTime ="0";
                    }

                    rtestStartKm = jcOBj.getString("RSKM").toString();
                    if (rtestStartKm.isEmpty()) {
                        rtestStartKm = "-1";
                    }

                    rtestEndTime = jcOBj.getString("RSET").toString();
                    if (rtestEndTime.isEmpty()) {
                        rtestEndTime = "0";
                    }

                    rtestEndKm = jcOBj.getString("RSEK").toString();
                    if (rtestEndKm.isEmpty()) {
                        rtestEndKm = "-1";
                    }
                }

                // Each defect row adds seven '$'-terminated fields separated by commas and ending
                // with ';', with the second and seventh left empty. A row with DC "D1", RBY "C",
                // ATTYN "Y", CRYYN "N", WYN "N" gives "D1$,$,C$,Y$,N$,N$,$;" and two rows are
                // simply joined.
                String drfString ="" ;
                //  for DRF data
                for (int i = 0; i < DRF_Defect.length(); i++) {
                    JSONObject drfOBj = DRF_Defect.getJSONObject(i);

                    drfSerialNos.add(drfOBj.getString("SN"));
                    drfDefectCodes.add(drfOBj.getString("DC"));
                    drfDefectDescs.add(drfOBj.getString("DD"));
                    drfRelatedBy.add(drfOBj.getString("RBY"));
                    drfRelatedByDescs.add(drfOBj.getString("RBYD"));
                    drfAttendYns.add(drfOBj.getString("ATTYN"));
                    drfCarryYns.add(drfOBj.getString("CRYYN"));
                    drfCarryYnDescs.add(drfOBj.getString("CRYYND"));
                    drfWarrantyYns.add(drfOBj.getString("WYN"));

                    // Putting the same list references again on every pass has no extra effect
                    // after the first pass; with an empty DRF array the map stays empty and
                    // setScreenMainHashDRFUpdate is never called, so HashUtil_JobCardClose keeps
                    // what it held before.
                    drfDataMap.put("SN",drfSerialNos);
                    drfDataMap.put("DC",drfDefectCodes);
                    drfDataMap.put("DD",drfDefectDescs);
                    drfDataMap.put("RBY",drfRelatedBy);
                    drfDataMap.put("RBYD",drfRelatedByDescs);
                    drfDataMap.put("ATTYN",drfAttendYns);
                    drfDataMap.put("CRYYN",drfCarryYns);
                    drfDataMap.put("CRYYND",drfCarryYnDescs);
                    drfDataMap.put("WYN",drfWarrantyYns);

                    // get(i) is valid because the lists were cleared at the top and this pass has
                    // just added the i-th element to each of them.
                    drfString=drfString+drfDefectCodes.get(i)+"$"+","+"$"+","+drfRelatedBy.get(i)+"$"+","+drfAttendYns.get(i)+"$"+","+drfCarryYns.get(i)+"$"+","+drfWarrantyYns.get(i)+"$"+","+"$"+";";
                    HashUtil_JobCardClose.setScreenMainHashDRFUpdate(drfDataMap);
                }

                // Each part row adds eleven fields in the order PN, BT, DI, DV, BQ, SR, AD, CP,
                // IP, DP, OP, each followed by '$', separated by commas and closed with ';'; this
                // string becomes partIns.
                String prfString="";
                //for P parts Data
                for (int i = 0; i < PRF_Parts.length(); i++) {
                    JSONObject prfOBj = PRF_Parts.getJSONObject(i);

                    prfSerialNos.add(prfOBj.getString("SN"));
                    prfDocNos.add(prfOBj.getString("DN"));
                    prfPartNos.add(prfOBj.getString("PN"));
                    prfPartDescs.add(prfOBj.getString("PD"));
                    prfRequiredQtys.add(prfOBj.getString("RQ"));
                    prfIssuedQtys.add(prfOBj.getString("IQ"));
                    prfReturnQtys.add(prfOBj.getString("RTNQ"));
                    prfBilledQtys.add(prfOBj.getString("BQ"));
                    prfRates.add(prfOBj.getString("R"));
                    prfTaxAmts.add(prfOBj.getString("TA"));
                    prfBillTypes.add(prfOBj.getString("BT"));
                    prfBillTypeDescs.add(prfOBj.getString("BTD"));
                    prfAdvices.add(prfOBj.getString("AD"));
                    prfDemandIds.add(prfOBj.getString("DI"));
                    prfDemandIdDescs.add(prfOBj.getString("DID"));
                    prfDemandVals.add(prfOBj.getString("DV"));
                    prfSrs.add(prfOBj.getString("SR"));
                    prfSdPrfs.add(prfOBj.getString("SDPRF"));
                    prfCps.add(prfOBj.getString("CP"));
                    prfIps.add(prfOBj.getString("IP"));
                    prfDps.add(prfOBj.getString("DP"));
                    prfOps.add(prfOBj.getString("OP"));
                    prfCss.add(prfOBj.getString("CS"));

                    // PRF keys are the JSON field names with PRF appended, except SDPRF, which
                    // matches its JSON field name already.
                    prfDataMap.put("SNPRF",prfSerialNos);
                    prfDataMap.put("DNPRF",prfDocNos);
                    prfDataMap.put("PNPRF",prfPartNos);
                    prfDataMap.put("PDPRF",prfPartDescs);
                    prfDataMap.put("RQPRF",prfRequiredQtys);
                    prfDataMap.put("IQPRF",prfIssuedQtys);
                    prfDataMap.put("RTNQPRF",prfReturnQtys);
                    prfDataMap.put("BQPRF",prfBilledQtys);
                    prfDataMap.put("RPRF",prfRates);
                    prfDataMap.put("TAPRF",prfTaxAmts);
                    prfDataMap.put("BTPRF",prfBillTypes);
                    prfDataMap.put("ADPRF",prfAdvices);
                    prfDataMap.put("DIPRF",prfDemandIds);
                    prfDataMap.put("DIDPRF",prfDemandIdDescs);
                    prfDataMap.put("DVPRF",prfDemandVals);
                    prfDataMap.put("SRPRF",prfSrs);
                    prfDataMap.put("SDPRF",prfSdPrfs);
                    prfDataMap.put("CPPRF",prfCps);
                    prfDataMap.put("IPPRF",prfIps);
                    prfDataMap.put("DPPRF",prfDps);
                    prfDataMap.put("OPPRF",prfOps);
                    prfDataMap.put("CSPRF",prfCss);

                    prfString=prfString+prfPartNos.get(i)+"$,"+prfBillTypes.get(i)+"$,"+prfDemandIds.get(i)+"$,"+prfDemandVals.get(i)+"$,"+prfBilledQtys.get(i)+"$,"+prfSrs.get(i)+"$,"+prfAdvices.get(i)+"$,"+prfCps.get(i)+"$,"+prfIps.get(i)+"$,"+prfDps.get(i)+"$,"+prfOps.get(i)+"$;";
                    HashUtil_JobCardClose.setScreenMainHashPRFUpdate(prfDataMap);
                }

                // Each labour row adds sixteen fields in the order LC, LD, LAMT, LBT, LDI, LDV,
                // LSR, TCH, TCH2, SYN, SAMT, SCC, LCP, LIP, LDP, LOP with the same '$', comma and
                // ';' layout; this string becomes labourIns.
                String lrfString="";
                //for Labour LRF
                for (int i = 0; i < LRF_Labour.length(); i++) {
                    JSONObject lrfOBj = LRF_Labour.getJSONObject(i);

                    lrfSerialNos.add(lrfOBj.getString("LSN"));
                    lrfCodes.add(lrfOBj.getString("LC"));
                    lrfDescs.add(lrfOBj.getString("LD"));
                    lrfMyns.add(lrfOBj.getString("MYN"));
                    lrfFamts.add(lrfOBj.getString("FAMT"));
                    lrfLamts.add(lrfOBj.getString("LAMT"));
                    lrfFhrs.add(lrfOBj.getString("FHRS"));
                    lrfBillTypes.add(lrfOBj.getString("LBT"));
                    lrfBillTypeDescs.add(lrfOBj.getString("LBTD"));
                    lrfDemandIds.add(lrfOBj.getString("LDI"));
                    lrfDemandIdDescs.add(lrfOBj.getString("LDID"));
                    lrfDemandVals.add(lrfOBj.getString("LDV"));
                    lrfSrs.add(lrfOBj.getString("LSR"));
                    lrfSds.add(lrfOBj.getString("LSD"));
                    lrfCps.add(lrfOBj.getString("LCP"));
                    lrfIps.add(lrfOBj.getString("LIP"));
                    lrfDps.add(lrfOBj.getString("LDP"));
                    lrfOps.add(lrfOBj.getString("LOP"));
                    lrfTchs.add(lrfOBj.getString("TCH"));
                    lrfTchDescs.add(lrfOBj.getString("TCHD"));
                    lrfTch2s.add(lrfOBj.getString("TCH2"));
                    lrfTch2Descs.add(lrfOBj.getString("TCH2D"));
                    lrfSyns.add(lrfOBj.getString("SYN"));
                    lrfSamts.add(lrfOBj.getString("SAMT"));
                    lrfSccs.add(lrfOBj.getString("SCC"));
                    lrfScds.add(lrfOBj.getString("SCD"));

                    // Labour map keys are the JSON field names with LRF appended; the values are
                    // the live lists, so every entry has the same length as the LRF array.
                    labourDataMap.put("LSNLRF",lrfSerialNos);
                    labourDataMap.put("LCLRF",lrfCodes);
                    labourDataMap.put("LDLRF",lrfDescs);
                    labourDataMap.put("MYNLRF",lrfMyns);
                    labourDataMap.put("FAMTLRF",lrfFamts);
                    labourDataMap.put("LAMTLRF",lrfLamts);
                    labourDataMap.put("FHRSLRF",lrfFhrs);
                    labourDataMap.put("LBTLRF",lrfBillTypes);
                    labourDataMap.put("LBTDLRF",lrfBillTypeDescs);
                    labourDataMap.put("LDILRF",lrfDemandIds);
                    labourDataMap.put("LDIDLRF",lrfDemandIdDescs);
                    labourDataMap.put("LDVLRF",lrfDemandVals);
                    labourDataMap.put("LSRLRF",lrfSrs);
                    labourDataMap.put("LSDLRF",lrfSds);
                    labourDataMap.put("LCPLRF",lrfCps);
                    labourDataMap.put("LIPLRF",lrfIps);
                    labourDataMap.put("LDPLRF",lrfDps);
                    labourDataMap.put("LOPLRF",lrfOps);
                    labourDataMap.put("TCHLRF",lrfTchs);
                    labourDataMap.put("TCHDLRF",lrfTchDescs);
                    labourDataMap.put("TCH2LRF",lrfTch2s);
                    labourDataMap.put("TCH2DLRF",lrfTch2Descs);
                    labourDataMap.put("SYNLRF",lrfSyns);
                    labourDataMap.put("SAMTLRF",lrfSamts);
                    labourDataMap.put("SCCLRF",lrfSccs);
                    labourDataMap.put("SCDLRF",lrfScds);

                    lrfString=lrfString+lrfCodes.get(i)+"$,"+lrfDescs.get(i)+"$,"+lrfLamts.get(i)+"$,"+lrfBillTypes.get(i)+"$,"+lrfDemandIds.get(i)+"$,"+lrfDemandVals.get(i)+"$,"+lrfSrs.get(i)+"$,"+lrfTchs.get(i)+"$,"+lrfTch2s.get(i)+"$,"+lrfSyns.get(i)+"$,"+lrfSamts.get(i)+"$,"+lrfSccs.get(i)+"$,"+lrfCps.get(i)+"$,"+lrfIps.get(i)+"$,"+lrfDps.get(i)+"$,"+lrfOps.get(i)+"$;";
                    HashUtil_JobCardClose.setScreenMainHashLRFUpdate(labourDataMap);
                }

                //for IRF data
                for (int i = 0; i < IRF_Invoice.length(); i++) {
                    JSONObject irfOBj = IRF_Invoice.getJSONObject(i);

                    invoiceCodes.add(irfOBj.getString("ICD"));
                    invoiceDescs.add(irfOBj.getString("IDSC"));
                    invoiceCounts.add(irfOBj.getString("ICNT"));
                    invoiceYns.add(irfOBj.getString("IYN"));

                    invoiceDataMap.put("ICDINV",invoiceCodes);
                    invoiceDataMap.put("IDSCINV",invoiceDescs);
                    invoiceDataMap.put("ICNTINV",invoiceCounts);
                    invoiceDataMap.put("IYNINV",invoiceYns);
                    HashUtil_JobCardClose.setScreenMainHashIRFTUpdate(invoiceDataMap);

                }
                Log.v("invCodeUpdate",invoiceCodes.toString());
                Log.v("invDesUpdate",invoiceDescs.toString());
                Log.v("invCNTUpdate",invoiceCounts.toString());
                Log.v("invYNUpdate",invoiceYns.toString());

                // Each SCRF row adds ST, SC, AYN, AQTY and RR in that order, each followed by '$'
                // with ';' after the row; for ST "1", SC "S1", AYN "Y", AQTY "2", RR "R" the row
                // is "1$,S1$,Y$,2$,R$;". This string becomes mCardIns.
                String scrfString="";
                //for Master Card Data
                for (int i = 0; i < SCRF_MasterCard.length(); i++) {
                    JSONObject scrfOBj = SCRF_MasterCard.getJSONObject(i);

                    scrfSerialRefs.add(scrfOBj.getString("SRLN"));
                    scrfStatuses.add(scrfOBj.getString("ST"));
                    scrfStatusDescs.add(scrfOBj.getString("STD1"));
                    scrfCodes.add(scrfOBj.getString("SC"));
                    scrfDescs.add(scrfOBj.getString("SD"));
                    scrfPartNos.add(scrfOBj.getString("PN"));
                    scrfPartDescs.add(scrfOBj.getString("PD"));
                    scrfSequences.add(scrfOBj.getString("SQ"));
                    scrfAyns.add(scrfOBj.getString("AYN"));
                    scrfAyndDescs.add(scrfOBj.getString("AYND"));
                    scrfRrs.add(scrfOBj.getString("RR"));
                    scrfRrDescs.add(scrfOBj.getString("RRD"));
                    scrfAqtys.add(scrfOBj.getString("AQTY"));

                    // SCRF keys are the JSON field names with SCRF appended, so STD1 is stored
                    // under STD1SCRF.
                    scrfDataMap.put("SRLNSCRF",scrfSerialRefs);
                    scrfDataMap.put("STSCRF",scrfStatuses);
                    scrfDataMap.put("STD1SCRF",scrfStatusDescs);
                    scrfDataMap.put("SCSCRF",scrfCodes);
                    scrfDataMap.put("SDSCRF",scrfDescs);
                    scrfDataMap.put("PNSCRF",scrfPartNos);
                    scrfDataMap.put("PDSCRF",scrfPartDescs);
                    scrfDataMap.put("SQSCRF",scrfSequences);
                    scrfDataMap.put("AYNSCRF",scrfAyns);
                    scrfDataMap.put("AYNDSCRF",scrfAyndDescs);
                    scrfDataMap.put("RRSCRF",scrfRrs);
                    scrfDataMap.put("RRDSCRF",scrfRrDescs);
                    scrfDataMap.put("AQTYSCRF",scrfAqtys);

                    scrfString=scrfString+scrfStatuses.get(i)+"$,"+scrfCodes.get(i)+"$,"+scrfAyns.get(i)+"$,"+scrfAqtys.get(i)+"$,"+scrfRrs.get(i)+"$;";
                    HashUtil_JobCardClose.setScreenMainHashSCRFUpdate(scrfDataMap);
                }

                //for UFTRF data
                for (int i = 0; i < UFT_VehicleFound.length(); i++) {
                    JSONObject uftOBj = UFT_VehicleFound.getJSONObject(i);

                    uftrfUsns.add(uftOBj.getString("USN"));
                    uftrfFcs.add(uftOBj.getString("FC"));
                    uftrfFds.add(uftOBj.getString("FD"));

                    uftrfDataMap.put("USNUFTRF",uftrfUsns);
                    uftrfDataMap.put("FCUFTRF",uftrfFcs);
                    uftrfDataMap.put("FDUFTRF",uftrfFds);


                    HashUtil_JobCardClose.setScreenMainHashUFTRFUpdate(uftrfDataMap);
                }

                // Each campaign row adds MSRE, JCSC and JCSD, each followed by '$' with ';' after
                // the row; this string becomes tcampIns.
                String tcrfString="";
                //for Technical Campaigns TCRF
                for (int i = 0; i < TCRF_Technical.length(); i++) {
                    JSONObject tcrfOBj = TCRF_Technical.getJSONObject(i);

                    tcSerialNos.add(tcrfOBj.getString("TCSN"));
                    tcScns.add(tcrfOBj.getString("SCN"));
                    tcSubs.add(tcrfOBj.getString("SUB"));
                    tcMsres.add(tcrfOBj.getString("MSRE"));
                    tcFdts.add(tcrfOBj.getString("FDT"));
                    tcTdts.add(tcrfOBj.getString("TDT"));
                    tcRcns.add(tcrfOBj.getString("RCN"));
                    tcJcscs.add(tcrfOBj.getString("JCSC"));
                    tcJcsds.add(tcrfOBj.getString("JCSD"));

                    technicalCampaignDataMap.put("TCSNTCRF",tcSerialNos);
                    technicalCampaignDataMap.put("SCNTCRF",tcScns);
                    technicalCampaignDataMap.put("SUBTCRF",tcSubs);
                    technicalCampaignDataMap.put("MSRETCRF",tcMsres);
                    technicalCampaignDataMap.put("FDTTCRF",tcFdts);
                    technicalCampaignDataMap.put("TDTTCRF",tcTdts);
                    technicalCampaignDataMap.put("RCNTCRF",tcRcns);
                    technicalCampaignDataMap.put("JCSCTCRF",tcJcscs);
                    technicalCampaignDataMap.put("JCSDTCRF",tcJcsds);

                    tcrfString=tcrfString+tcMsres.get(i)+"$,"+tcJcscs.get(i)+"$,"+tcJcsds.get(i)+"$;";
                    HashUtil_JobCardClose.setScreenMainHashTCRFUpdate(technicalCampaignDataMap);
                }

                // Each repair action row adds RDC, PC, FTC and AC, each followed by '$' with ';'
                // after the row; this string becomes repairIns.
                String rarfString="";
                //for repair actions RARF
                for (int i = 0; i < RAF_RepairAction.length(); i++) {
                    JSONObject rarfOBj = RAF_RepairAction.getJSONObject(i);

                    rarfSerialNos.add(rarfOBj.getString("RSN"));
                    rarfRdcs.add(rarfOBj.getString("RDC"));
                    rarfRdds.add(rarfOBj.getString("RDD"));
                    rarfPcs.add(rarfOBj.getString("PC"));
                    rarfPrds.add(rarfOBj.getString("PRD"));
                    rarfFtcs.add(rarfOBj.getString("FTC"));
                    rarfFtds.add(rarfOBj.getString("FTD"));
                    rarfAcs.add(rarfOBj.getString("AC"));
                    rarfAds.add(rarfOBj.getString("AD"));

                    repairActionDataMap.put("RSNRARF",rarfSerialNos);
                    repairActionDataMap.put("RDCRARF",rarfRdcs);
                    repairActionDataMap.put("RDDRARF",rarfRdds);
                    repairActionDataMap.put("PCRARF",rarfPcs);
                    repairActionDataMap.put("PRDRARF",rarfPrds);
                    repairActionDataMap.put("FTCRARF",rarfFtcs);
                    repairActionDataMap.put("FTDRARF",rarfFtds);
                    repairActionDataMap.put("ACRARF",rarfAcs);
                    repairActionDataMap.put("ADRARF",rarfAds);

                    rarfString=rarfString+rarfRdcs.get(i)+"$,"+rarfPcs.get(i)+"$,"+rarfFtcs.get(i)+"$,"+rarfAcs.get(i)+"$;";
                    HashUtil_JobCardClose.setScreenMainHashRARFUpdate(repairActionDataMap);
                }

                // Complimentary rows are added to their lists and published under the keys
                // snComplimentory, psfMum, comDtl and attynComp; they add nothing to
                // insertionsMap.
                for (int i = 0; i < CMPLY_Complimentry.length(); i++) {
                    JSONObject cmplyOBj = CMPLY_Complimentry.getJSONObject(i);

                    complimentarySerialNos.add(cmplyOBj.getString("SLN"));
                    complimentaryPsfNums.add(cmplyOBj.getString("PSFMUM"));
                    complimentaryDetails.add(cmplyOBj.getString("COMPDTL"));
                    complimentaryAttynYns.add(cmplyOBj.getString("ATTYN"));

                    complimentaryDataMap.put("snComplimentory",complimentarySerialNos);
                    complimentaryDataMap.put("psfMum",complimentaryPsfNums);
                    complimentaryDataMap.put("comDtl",complimentaryDetails);
                    complimentaryDataMap.put("attynComp",complimentaryAttynYns);
                    HashUtil_JobCardClose.setScreenMainHashCMPLUpdate(complimentaryDataMap);
                }

                // Sections with an empty array leave their string as "", so the matching *_ins_str
                // parameter is sent empty on save.
                insertionsMap.put("tcampIns",tcrfString);
                insertionsMap.put("mCardIns",scrfString);
                insertionsMap.put("labourIns",lrfString);
                insertionsMap.put("partIns",prfString);
                insertionsMap.put("demandIns",drfString);
                insertionsMap.put("repairIns",rarfString);

                HashUtil_JobCardClose.setScreenMainHashInsCloseUpdate(insertionsMap);

                // Posted only after every section has parsed without an exception, so the
                // customer-and-vehicle request never starts from a partly parsed reply.
                responseHandler.sendEmptyMessage(2);

            }else if(sInString.equalsIgnoreCase("1")) {
                //  fail
                responseMessage = json.getString("M");
                // An empty M text posts nothing, so a failure with no message is silent.
                if(!responseMessage.isEmpty()) {
                    responseHandler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            Log.e("Update JOb Card", e.getMessage());
        }
    }

    /**
     * One method serves two replies, told apart by requestMode. In "CustAndVeh" mode a success
     * fills customerDetailsMap and posts message 3, then returns at the jcUpdate check; in
     * "jcUpdate" mode a success posts message 1 with the M text. A status "1" reply posts its M
     * text in either mode.
     */
    public void parseCustomerVehicleResponse(String response){
        try{
            JSONObject json = new JSONObject(response);
            String sInString = json.getString("S");
            Log.i(logTag, json.toString());

            if(sInString.equalsIgnoreCase("0")){
                //  success
                if(requestMode.equalsIgnoreCase("CustAndVeh")){//if mode is CustAndVeh
                    // commit() writes regNo to the preferences synchronously before the map is
                    // built.
                    SharedPreferences prefs = getSharedPreferences("MarutiSuzuki", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("regNo", regNo);
                    editor.commit();
                    Log.i(logTag, "success pass");
                    // Cleared before refilling so that keys from a previous vehicle cannot survive
                    // when their field is missing from this reply; a missing field still throws at
                    // getString and ends the method in the catch below.
                    customerDetailsMap.clear();
                    customerDetailsMap.put("regNo",regNo);
                    customerDetailsMap.put("custId",json.getString("ID"));
                    customerDetailsMap.put("chasis",json.getString("CHSN"));
                    customerDetailsMap.put("custName",json.getString("CN"));
                    customerDetailsMap.put("add1",json.getString("A1"));
                    customerDetailsMap.put("add2",json.getString("A2"));
                    customerDetailsMap.put("add3",json.getString("A3"));
                    customerDetailsMap.put("eMail",json.getString("EM"));
                    customerDetailsMap.put("phone",json.getString("PH"));
                    customerDetailsMap.put("wPhone",json.getString("WP"));
                    customerDetailsMap.put("mob",json.getString("MO"));
                    customerDetailsMap.put("dob",json.getString("DB"));
                    customerDetailsMap.put("doa",json.getString("PD"));
                    customerDetailsMap.put("checkInDate",json.getString("VCDT"));
                    // carUserName and revStatus are always stored as empty text; revstatus, a
                    // separate key because HashMap keys are case-sensitive, holds the raw RVS
                    // value from json.get, which may be a non-String.
                    customerDetailsMap.put("carUserName","");//to be sent blank
                    // Combined fields join code and description with a hyphen: MC "M1" and MD
                    // "Alpha" give "M1-Alpha"; the parts are also stored separately under
                    // modelCode and modelVal, and variant and color follow the same pattern.
                    customerDetailsMap.put("model",json.getString("MC")+"-"+json.getString("MD"));
                    customerDetailsMap.put("modelCode",json.getString("MC"));
                    customerDetailsMap.put("modelVal",json.getString("MD"));
                    customerDetailsMap.put("variant",json.getString("VC")+"-"+json.getString("VD"));
                    customerDetailsMap.put("variantcd",json.getString("VC"));
                    customerDetailsMap.put("variantval",json.getString("VD"));
                    customerDetailsMap.put("color",json.getString("CO")+"-"+json.getString("DE"));
                    customerDetailsMap.put("colorcd",json.getString("CO"));
                    customerDetailsMap.put("colorval",json.getString("DE"));
                    customerDetailsMap.put("vin",json.getString("VI"));
                    customerDetailsMap.put("engine",json.getString("EN"));
                    customerDetailsMap.put("saleDate",json.getString("SD"));
                    customerDetailsMap.put("servAdv",json.getString("SACD"));
                    customerDetailsMap.put("techCamp",json.getString("TC"));
                    customerDetailsMap.put("revStatus","");
                    customerDetailsMap.put("custCat",json.getString("CCT"));
                    customerDetailsMap.put("tvys",json.getString("FG"));
                    customerDetailsMap.put("n2nyn",json.getString("PF"));
                    customerDetailsMap.put("ewtype",json.getString("WT"));
                    customerDetailsMap.put("miys",json.getString("MF"));
                    customerDetailsMap.put("revstatus",json.get("RVS"));
                    customerDetailsMap.put("tvcont",json.getString("TVCN"));
                    customerDetailsMap.put("n2ncont",json.getString("PN"));
                    customerDetailsMap.put("ewcont",json.getString("WC"));
                    customerDetailsMap.put("micont",json.getString("PM"));
                    customerDetailsMap.put("tvexpdt",json.getString("ED"));
                    customerDetailsMap.put("n2nexpdt",json.getString("PE"));
                    customerDetailsMap.put("ewexpdt",json.getString("EE"));
                    customerDetailsMap.put("miexpdt",json.getString("TA"));
                    customerDetailsMap.put("tvsaleDate",json.getString("TS"));
                    customerDetailsMap.put("citycode",json.getString("CC"));
                    customerDetailsMap.put("citydesc",json.getString("CD"));
                    customerDetailsMap.put("amcPacNam",json.getString("APN"));
                    customerDetailsMap.put("amcExpDat",json.getString("AEDT"));
                    customerDetailsMap.put("lomr",json.getString("LOMR"));
                    customerDetailsMap.put("checkInDate",json.getString("VCDT"));

                    // Published before message 3 is posted, so the customer fragment opened by
                    // that message can read the new values.
                    HashUtil_JobCardClose.setScreenMainHash(customerDetailsMap);
                    responseHandler.sendEmptyMessage(3);
                }
                // In "CustAndVeh" mode this return ends the method after the customer fragment has
                // been requested, so that flow shows no M alert.
                if(!requestMode.equalsIgnoreCase("jcUpdate")) return;
                String responseMess = json.getString("M");
                responseMessage = responseMess;
                responseHandler.sendEmptyMessage(1);

            }else if(sInString.equalsIgnoreCase("1")) {
                //  fail
                Log.i(logTag, "success fail");
                // A failure reply always shows its M text, whatever requestMode is.
                String responseMess = json.getString("M");
                responseMessage = responseMess;
                responseHandler.sendEmptyMessage(1);
            }
        }
        catch(Exception e){
            // A malformed reply or a missing field is only printed to the log; no alert is shown
            // and no handler message is posted.
            e.printStackTrace();
        }
    }

}
