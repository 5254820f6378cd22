/*
 * Declares every remote call as a Retrofit method. Most return an RxJava Observable, which is
 * cold: no request goes out until something subscribes, and each new subscription sends the
 * request again. One interface serves servers with different base paths, so a method works only on
 * a client whose base URL carries that endpoint; the section comments name the base for each
 * group. Methods taking @Url get their address on each call, and an absolute URL replaces the
 * base. savePdiJCMediaStream alone returns a Call, which the caller must execute or enqueue
 * itself.
 */
package in.mtab.android.marutisuzuki.retrofit;

import com.google.gson.JsonObject;

import in.mtab.android.marutisuzuki.model.AllConfigRequest;
import in.mtab.android.marutisuzuki.model.AllConfigsResponse;
import in.mtab.android.marutisuzuki.model.ApprovalStatusRequestModel;
import in.mtab.android.marutisuzuki.model.ApprovalStatusResponseModel;
import in.mtab.android.marutisuzuki.model.BatrreyMakeResponse;
import in.mtab.android.marutisuzuki.model.CheckSheetCodeRequest;
import in.mtab.android.marutisuzuki.model.CheckSheetCodeResponse;
import in.mtab.android.marutisuzuki.model.CheckSheetDetailsRequest;
import in.mtab.android.marutisuzuki.model.CheckSheetDetailsResponse;
import in.mtab.android.marutisuzuki.model.CounterMeasureListResponseModel;
import in.mtab.android.marutisuzuki.model.CounterMeasureListResponseModelPdi;
import in.mtab.android.marutisuzuki.model.CounterMeasurePdiRequest;
import in.mtab.android.marutisuzuki.model.CustomerContactModel;
import in.mtab.android.marutisuzuki.model.CustomerContactRequestModel;
import in.mtab.android.marutisuzuki.model.DefectsRequest;
import in.mtab.android.marutisuzuki.model.DefectsResponse;
import in.mtab.android.marutisuzuki.model.DmdAudioRequestModel;
import in.mtab.android.marutisuzuki.model.DmdAudioResponseModel;
import in.mtab.android.marutisuzuki.model.DrivableAdviceDetailsResponseModel;
import in.mtab.android.marutisuzuki.model.DrivableAdviceResponseModel;
import in.mtab.android.marutisuzuki.model.DrivableGETQAINSResponseModel;
import in.mtab.android.marutisuzuki.model.DrivableIconRequest;
import in.mtab.android.marutisuzuki.model.DrivableIconResponseModel;
import in.mtab.android.marutisuzuki.model.EWModel;
import in.mtab.android.marutisuzuki.model.EmployeeCodeRequest;
import in.mtab.android.marutisuzuki.model.EmployeeCodeResponse;
import in.mtab.android.marutisuzuki.model.EstimatedPromiseDateResponseModel;
import in.mtab.android.marutisuzuki.model.FDRRequestModel;
import in.mtab.android.marutisuzuki.model.FDRResponse;
import in.mtab.android.marutisuzuki.model.FTIRRequest;
import in.mtab.android.marutisuzuki.model.FTIRResponse;
import in.mtab.android.marutisuzuki.model.GetFindIdRequest;
import in.mtab.android.marutisuzuki.model.GetPredictionData;
import in.mtab.android.marutisuzuki.model.GroupCodeRequest;
import in.mtab.android.marutisuzuki.model.GroupCodeResponse;
import in.mtab.android.marutisuzuki.model.IQSRequest;
import in.mtab.android.marutisuzuki.model.IQSResponse;
import in.mtab.android.marutisuzuki.model.InPutRequestWithChnage;
import in.mtab.android.marutisuzuki.model.InPutRequestWithoutChnage;
import in.mtab.android.marutisuzuki.model.InPutSuccess;
import in.mtab.android.marutisuzuki.model.MCPModel;
import in.mtab.android.marutisuzuki.model.MasterListBaterryMakeRequest;
import in.mtab.android.marutisuzuki.model.MasterListTyreMakeRequest;
import in.mtab.android.marutisuzuki.model.MyDrivalAdviceDetailsRequestModel;
import in.mtab.android.marutisuzuki.model.MyDrivalAdviceRequestModel;
import in.mtab.android.marutisuzuki.model.MyGETQAINSRequestModel;
import in.mtab.android.marutisuzuki.model.MyNotificationsRequestModel;
import in.mtab.android.marutisuzuki.model.NotificationsHistoryResponseModel;
import in.mtab.android.marutisuzuki.model.PDIMediaDetailsWithVinRequest;
import in.mtab.android.marutisuzuki.model.PDIMediaDetailsWithVinResponse;
import in.mtab.android.marutisuzuki.model.PartNumberRequest;
import in.mtab.android.marutisuzuki.model.PartNumberResponse;
import in.mtab.android.marutisuzuki.model.PartNumberValidateRequest;
import in.mtab.android.marutisuzuki.model.PartNumberValidateResponse;
import in.mtab.android.marutisuzuki.model.PdiDetailsResponse;
import in.mtab.android.marutisuzuki.model.PdiJCDetailsRequest;
import in.mtab.android.marutisuzuki.model.PdiJCDetailsResponse;
import in.mtab.android.marutisuzuki.model.PdiJCInvoiceRequest;
import in.mtab.android.marutisuzuki.model.PdiJobCardDetailsRequest;
import in.mtab.android.marutisuzuki.model.PdiJobCardRequest;
import in.mtab.android.marutisuzuki.model.PdiJobCardResponse;
import in.mtab.android.marutisuzuki.model.PdiJobCardSaveRequest;
import in.mtab.android.marutisuzuki.model.PdiJobCardSaveResponse;
import in.mtab.android.marutisuzuki.model.PdiJobCardUpdateRequest;
import in.mtab.android.marutisuzuki.model.PdiJobCardUpdateResponse;
import in.mtab.android.marutisuzuki.model.PickUpAndDropResponseModel;
import in.mtab.android.marutisuzuki.model.PickUpDropDataRequestModel;
import in.mtab.android.marutisuzuki.model.RePdiListRequest;
import in.mtab.android.marutisuzuki.model.RePdiListResponse;
import in.mtab.android.marutisuzuki.model.RecallFinalDataRequest;
import in.mtab.android.marutisuzuki.model.RecallFinalDataResponse;
import in.mtab.android.marutisuzuki.model.RecallImageViewResponse;
import in.mtab.android.marutisuzuki.model.SavePdiJCDetailsRequest;
import in.mtab.android.marutisuzuki.model.SavePdiJCDetailsResponse;
import in.mtab.android.marutisuzuki.model.ScanImageViewResponse;
import in.mtab.android.marutisuzuki.model.SendLinkRequestModel;
import in.mtab.android.marutisuzuki.model.SendLinkResponseModel;
import in.mtab.android.marutisuzuki.model.SensegizIDResponse;
import in.mtab.android.marutisuzuki.model.SensegizListResponse;
import in.mtab.android.marutisuzuki.model.SensegizStagesRequest;
import in.mtab.android.marutisuzuki.model.ServiceTimesFeedsRequestModel;
import in.mtab.android.marutisuzuki.model.ServiceTimesFeedsResponseModel;
import in.mtab.android.marutisuzuki.model.SuzukiConnectConcernsResponse;
import in.mtab.android.marutisuzuki.model.SuzukiConnectRequestModel;
import in.mtab.android.marutisuzuki.model.TyreMakeResponse;
import in.mtab.android.marutisuzuki.model.UpdateNotifStatusRequestModel;
import in.mtab.android.marutisuzuki.model.UpdateNotifStatusResponseModel;
import in.mtab.android.marutisuzuki.model.VinDetailRequest;
import in.mtab.android.marutisuzuki.model.VinDetailsResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.AppointmentDetailsListModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.BayDetailsModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.CityDetail;
import in.mtab.android.marutisuzuki.retrofit.data_model.CitySavedDetail;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleRFIDDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandAndRepairMenuDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.EmailSuccessModelResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.EmailSuccessRequestModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.GroupPartDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.HistoryMaster;
import in.mtab.android.marutisuzuki.retrofit.data_model.InventoryDetail;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCAdditionalDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCDetailsInsertion;
import in.mtab.android.marutisuzuki.retrofit.data_model.JCOpenDetailsResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcDemandValidationResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcInvoicePdf;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcMediaIDRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcMediaIDResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcMediaUploadResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcPdf;
import in.mtab.android.marutisuzuki.retrofit.data_model.JcPdfResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.LabourFlowModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.LoginResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.MCardRejReason;
import in.mtab.android.marutisuzuki.retrofit.data_model.MenuCardDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.ModifyCustomerDetail;
import in.mtab.android.marutisuzuki.retrofit.data_model.ModifyVehicleDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.NJCOLabourDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.OdoMeterDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.PickUpDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.RFTScanTimeModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.RfTagDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.SaveJCDetailsRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.SavedAdvanceModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ServiceCategoryModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ServiceCategoryValidateModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ShortenedUrRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.ShortenedUrResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.TechAdvDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.UnApprovedFitmentDetail;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateDeviceRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateDeviceResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateLatLongRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateLatLongResponse;
import in.mtab.android.marutisuzuki.retrofit.data_model.VehicleHistoryDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.VehicleHistoryHDR;
import in.mtab.android.marutisuzuki.retrofit.data_model.WashTypesDetails;
import in.mtab.android.marutisuzuki.speech_recognition.JobDescriptionModel;
import in.mtab.android.marutisuzuki.speech_recognition.JobDescriptionRequestModel;
import in.mtab.android.marutisuzuki.speech_recognition.SpeechRecognitionModel;
import in.mtab.android.marutisuzuki.speech_recognition.SpeechRequestModel;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The one service interface of every server the app talks to; ApiClients picks the base URL.
 * Calls with plain string arguments go to the DMS as "?func=Name" queries, the way the older
 * DMS requests do; calls with a JSON body, multipart upload or full URL use one path segment
 * named after the method.
 */
public interface Post {

    // DMS, plain string arguments (base URL: Constants.getBaseUrl())

    @POST("?func=ValidateLogin")
    Observable<LoginResponse> validateLogin(@Query("UserID") String userId, @Query("Password") String password, @Query("IMEI") String imei, @Query("VersionName") String versionName, @Query("Flag") String flag);

    /**
     * Like every call in this block, the arguments travel as URL query parameters after the func
     * key, and the POST has no body of its own. Retrofit leaves out the key of any null argument,
     * while an empty string still sends the key with no value.
     */
    @POST("?func=GetSaAdv")
    Observable<SavedAdvanceModel> advanceList(@Query("UserID") String userId);

    /**
     * Same single-argument shape as advanceList; only the func name and the result type differ.
     */
    @POST("?func=GetServiceCategory")
    Observable<ServiceCategoryModel> getServiceCategory(@Query("UserID") String userId);

    /**
     * Keyed by registration number alone, with no user id, unlike the user-scoped lookups around
     * it.
     */
    @POST("?func=GetHistoryMasterDetail")
    Observable<HistoryMaster> getHistoryMasterDetail(@Query("RegNum") String regNo);

    /**
     * Carries no vehicle key, so the ExistingJCModel it returns depends only on the user id.
     */
    @POST("?func=GetExistingJC")
    Observable<ExistingJCModel> getExistingJC(@Query("UserID") String userId);

    /**
     * Sends the tag as rf_id and the dealer as dealer_map_cd. getRFTagScanTime sends the tag as
     * rf_tag_num and the dealer as dealer_cd, so the two requests cannot be built from the same
     * key names.
     */
    @POST("?func=GetVehicleRFID")
    Observable<CustomerVehicleRFIDDetails> getVehicleRFID(@Query("rf_id") String rfId, @Query("dealer_map_cd") String dealerMapCode, @Query("loc_cd") String locCode);

    /**
     * DMS counterpart of getCounterMeasureListPdi. This one sends only the vin as a query and
     * returns CounterMeasureListResponseModel; the PDI one posts a request object to the PDI DMS
     * and returns a different model.
     */
    @POST("?func=GetCounterMeasureList")
    Observable<CounterMeasureListResponseModel> getCounterMeasureList(@Query("vin") String vin);

    /**
     * Scoped by user, dealer map code and location code, the same location keys getVehicleRFID
     * uses, without the tag.
     */
    @POST("?func=GetAppointmentDetails")
    Observable<AppointmentDetailsListModel> getAppointmentDetails(@Query("UserID") String userId, @Query("dealer_map_cd") String dealerMapCode, @Query("loc_cd") String locCode);

    /**
     * All seven inputs are strings, and the check-in hour and minute go as separate keys. A
     * check-in at 09:05 reaches the server as check_in_hour=09 and check_in_min=05, or as 9 and 5,
     * exactly as the caller formats them; nothing here pads or validates.
     */
    @POST("?func=GetPromiseDateEstimated")
    Observable<EstimatedPromiseDateResponseModel> getPromiseDateEstimated(@Query("service_req_date") String serviceReqDate, @Query("service_req_time") String serviceReqTime, @Query("check_in_hour") String checkInHour, @Query("check_in_min") String checkInMin, @Query("srv_cd") String serviceCode, @Query("est_srv_time") String estimatedServiceTime, @Query("srv_interval") String serviceInterval);

    /**
     * Three calls share the CustomerVehicleDetailModel result: this one looks up by registration
     * number, the next by vin, and getNewBillPrint by job card number. A caller reads the same
     * model whichever key it used.
     */
    @POST("?func=NewUserCustomerVehicleDetails")
    Observable<CustomerVehicleDetailModel> getCustomerVehicleDetail(@Query("UserID") String userId, @Query("RegNum") String regNo);

    @POST("?func=NewUserCustomerVehicleDetailsUsingVin")
    Observable<CustomerVehicleDetailModel> getCustomerVehicleDetailUsingVin(@Query("UserID") String userId, @Query("vin") String vin);

    /**
     * Shares the vehicle lookups' result model but is keyed by job card number under jcno.
     */
    @POST("?func=GetNewBillPrint")
    Observable<CustomerVehicleDetailModel> getNewBillPrint(@Query("UserID") String userId, @Query("jcno") String jobCardNo);

    /**
     * serviceKey goes out as srv_cat_cd, the same key used by the category validation, OMR
     * validation and NJCO labour calls.
     */
    @POST("?func=LabourAutoFlow")
    Observable<LabourFlowModel> labourAutoFlow(@Query("UserID") String userId, @Query("vin") String vin, @Query("srv_cat_cd") String serviceKey);

    /**
     * Finds by tag number under rf_tag_num. getRFTagDetail, next, takes user id and vin instead,
     * with the same parent_grp, dealer_cd, loc_cd and sub_srv_type_cd keys.
     */
    @POST("?func=GetRFTagScanTime")
    Observable<RFTScanTimeModel> getRFTagScanTime(@Query("parent_grp") String parentGroup, @Query("dealer_cd") String dealerCode, @Query("loc_cd") String locCode, @Query("rf_tag_num") String rfTagNo, @Query("sub_srv_type_cd") String subServiceCode);

    @POST("?func=GetRFTagDetail")
    Observable<RfTagDetailModel> getRFTagDetail(@Query("parent_grp") String parentGroup, @Query("dealer_cd") String dealerCode, @Query("loc_cd") String locCode, @Query("UserID") String userId, @Query("vin") String vin, @Query("sub_srv_type_cd") String subServiceCode);

    /**
     * If jobCardNo is null, Retrofit leaves jcno out of the URL. An empty string still sends jcno=
     * with no value, so callers that mean "no job card" decide which form the server sees.
     */
    @POST("?func=GetNewServiceCategoryValidation")
    Observable<ServiceCategoryValidateModel> getNewServiceCategoryValidation(@Query("UserID") String userId, @Query("vin") String vin, @Query("srv_cat_cd") String serviceKey, @Query("omr") String omr, @Query("jcno") String jobCardNo);

    /**
     * Both the new reading and last_omr go as text, so any numeric comparison happens on the
     * server. For example, omr=12000 and last_omr=12500 reach it unchanged, with no check here
     * that the new value is larger.
     */
    @POST("?func=GetNewOmrValidation")
    Observable<OdoMeterDetailModel> getNewOmrValidation(@Query("UserID") String userId, @Query("omr") String omr, @Query("last_omr") String lastOmr, @Query("vin") String vin, @Query("srv_cat_cd") String serviceKey);

    @POST("?func=GetTechAdv")
    Observable<TechAdvDetailModel> getTechAdvDetail(@Query("UserID") String userId);

    /**
     * Returns the raw ResponseBody rather than a model, so the caller must read and parse the text
     * itself and close the body.
     */
    @POST("?func=GetNewVTSvalidation")
    Observable<ResponseBody> getNewVTSvalidation(@Query("UserID") String userId, @Query("vts_no") String vtsNo);

    /**
     * The result type is a List, so the converter expects the response to be a top-level JSON
     * array, not an object wrapping one.
     */
    @POST("?func=GetEwType")
    Observable<List<EWModel>> getEwType(@Query("vin") String vin);

    /**
     * Also a list result, with each array element becoming one MCPModel. RegNum and last_omr go
     * along with the dealer keys parent_grp, dealer_cd and loc_cd.
     */
    @POST("?func=GetMcpDetail")
    Observable<List<MCPModel>> getMcpDetail(@Query("parent_grp") String parentGroup, @Query("dealer_cd") String dealerCode, @Query("loc_cd") String locCode, @Query("RegNum") String regNo, @Query("last_omr") String lastOmr);

    /**
     * Three calls fill one model, DemandAndRepairMenuDetails: demand codes by user; menus by user
     * and svar_cd; and one menu's details by registration, menu_cd, srv_cat_cd and flag.
     */
    @POST("?func=GetNewDemandCodeDetails")
    Observable<DemandAndRepairMenuDetails> getNewDemandCodeDetails(@Query("UserID") String userId);

    @POST("?func=GetNewMenuDetails")
    Observable<DemandAndRepairMenuDetails> getNewMenuDetails(@Query("UserID") String userId, @Query("svar_cd") String modelCode);

    @POST("?func=GetMenuCodeDetails")
    Observable<DemandAndRepairMenuDetails> getMenuCodeDetails(@Query("UserID") String userId, @Query("RegNum") String regNo, @Query("menu_cd") String menuCode, @Query("srv_cat_cd") String serviceKey, @Query("flag") String flag);

    /**
     * Also sends svar_cd, here under the Java name modelVariant. The wire key decides what the
     * server reads, not the parameter name.
     */
    @POST("?func=GetMenuCardDetails")
    Observable<MenuCardDetails> getMenuCardDetails(@Query("UserID") String userId, @Query("RegNum") String regNo, @Query("srv_type_cd") String serviceTypeCode, @Query("svar_cd") String modelVariant);

    @POST("?func=GetGroupPartDetails")
    Observable<GroupPartDetails> getGroupPartDetails(@Query("UserID") String userId, @Query("srv_cd") String serviceCode, @Query("group_cd") String groupCode);

    /**
     * Four calls return NJCOLabourDetails. This one is scoped by parent group, dealer map code,
     * location, registration and category, while the three after it are scoped by user.
     */
    @POST("?func=GetNJCOLabourDetails")
    Observable<NJCOLabourDetails> getNJCOLabourDetails(@Query("parent_grp") String parentGroup, @Query("dealer_map_cd") String dealerMapCode, @Query("loc_cd") String locCode, @Query("RegNum") String regNo, @Query("srv_cat_cd") String serviceKey);

    @POST("?func=GetNewLaborDetails")
    Observable<NJCOLabourDetails> getNewLabourDetails(@Query("UserID") String userId, @Query("svar_cd") String modelCode, @Query("veh_sys_cd") String vehicleSystem, @Query("labour_cd") String labourCode);

    /**
     * The part number key is PartNum, the same spelling getJCpartValidation sends.
     */
    @POST("?func=NewGetPartDetails")
    Observable<NJCOLabourDetails> getNewPartDetails(@Query("UserID") String userId, @Query("PartNum") String partNo);

    /**
     * This call alone sends the user under the lower-case key userid. Query keys go on the wire
     * exactly as written, so its spelling differs from the UserID of the other calls.
     */
    @POST("?func=GetVehicleSubSystemDetail")
    Observable<NJCOLabourDetails> getVehicleSubSystemDetail(@Query("userid") String userId, @Query("veh_sys_cd") String vehicleSystemCode);

    /**
     * Takes no arguments, so the URL carries only the func key. The result is again a bare JSON
     * array.
     */
    @POST("?func=GetWashTypes")
    Observable<List<WashTypesDetails>> getWashTypes();

    /**
     * The demand and part validations share the flag and vin keys and the
     * JcDemandValidationResponse result. The demand check adds date, omr and demand_cd; the part
     * check adds srv_type_cd and PartNum.
     */
    @POST("?func=GetJCDemandValidation")
    Observable<JcDemandValidationResponse> getJCDemandValidation(@Query("flag") String flag, @Query("vin") String vin, @Query("date") String date, @Query("omr") String omr, @Query("demand_cd") String demandCode);

    @POST("?func=GetJCpartValidation")
    Observable<JcDemandValidationResponse> getJCpartValidation(@Query("flag") String flag, @Query("vin") String vin, @Query("srv_type_cd") String serviceTypeCode, @Query("PartNum") String partNo);

    /**
     * Bay, group and technician lists share BayDetailsModel. Only getTechDetails also needs a
     * group_cd.
     */
    @POST("?func=GetBayDetails")
    Observable<BayDetailsModel> getBayDetails(@Query("UserID") String userId);

    @POST("?func=GetGroupDetails")
    Observable<BayDetailsModel> getGroupDetails(@Query("UserID") String userId);

    @POST("?func=GetTechDetails")
    Observable<BayDetailsModel> getTechDetails(@Query("UserID") String userId, @Query("group_cd") String groupCode);

    /**
     * The Java name getPicUpDetail differs from the func name NewGetPickupDetails that the server
     * receives.
     */
    @POST("?func=NewGetPickupDetails")
    Observable<PickUpDetails> getPicUpDetail(@Query("UserID") String userId);

    /**
     * Sends 65 positional String arguments as query keys in one URL, including the insert strings
     * for demands, parts, labour, inventory, tyre depth, battery, service info, fitments and
     * problems. Retrofit URL-encodes each value, so long strings make the URL longer still.
     * Because every argument is a String, swapping two neighbours at a call site still compiles
     * and sends the values under each other's keys.
     */
    @POST("?func=NewInsertAllDetails")
    Observable<JCDetailsInsertion> newInsertAllDetails(@Query("RegNum") String regNo, @Query("UserID") String userId, @Query("srv_cat_cd") String serviceKey, @Query("sub_srv_type_cd") String subServiceTypeCode, @Query("omr") String omr, @Query("promised_date") String promisedDate, @Query("check_in_date") String checkInDate, @Query("sa_adv") String serviceAdvisor, @Query("tech_adv") String techAdvisor, @Query("bay_cd") String bayCode, @Query("group_cd") String groupCode, @Query("omr_change") String omrChange, @Query("vts_no") String vtsNo, @Query("tech_cd") String techCode, @Query("menu_cd") String menuCode,
                                                      @Query("demand_ins_str") String demandString, @Query("part_ins_str") String partString, @Query("labor_ins_str") String labourString, @Query("inv_ins_str") String inventoryString, @Query("tyre_depth_str") String tyreDepthString, @Query("battery_str") String batteryString, @Query("service_info_str") String serviceInfoString, @Query("unapprv_fit_str") String fitmentString, @Query("prob_str") String problemString,
                                                      @Query("Pick_Typ") String pickType, @Query("Pick_Dat") String pickDate, @Query("Pick_Flag") String pickFlag, @Query("Pick_Loc") String pickLocation, @Query("Pick_Drv") String pickDriver, @Query("Pick_Rem") String pickRemarks, @Query("mms_num") String mmsNumber, @Query("email") String email,
                                                      @Query("pn_opr_est_amt") String labourAmount, @Query("pn_part_est_amt") String partAmount, @Query("rf_tag_num") String rfTagNo, @Query("fcs_num") String fcsNo, @Query("qr_code") String qrCode, @Query("cust_Remarks") String customerRemarks, @Query("dlr_Remarks") String dealerRemarks, @Query("approval_Status") String approvalStatus,
                                                      @Query("ew_Flag") String ewFlag, @Query("ew_Type") String ewType, @Query("mcp_Flag") String mcpFlag, @Query("mcp_Pckg") String mcpPackage, @Query("wash_Type") String washType, @Query("audio_cnt") String audioCount, @Query("scan_type") String scanType,
                                                      @Query("mms_Address") String mmsAddress, @Query("mms_City") String mmsCity, @Query("mms_District") String mmsDistrict, @Query("mms_State") String mmsState, @Query("mms_Pin") String mmsPin,
                                                      @Query("save_cnt") String saveCount, @Query("sent_cnt") String sentCount, @Query("ocas_cnt") String ocasCount, @Query("final_Ins") String finalInspection, @Query("counter_measure") String counterMeasure, @Query("billable_type") String billableType, @Query("mi_nmi") String miNmi,
                                                      @Query("panel") String panel, @Query("cutting_welding") String cuttingWelding, @Query("part_replace") String partReplace, @Query("eng_trans") String engTrans, @Query("suggested_promise_date") String suggestedPromiseDate, @Query("find_id") String findId);

    /**
     * Same shape without the five keys mms_Address, mms_City, mms_District, mms_State and mms_Pin,
     * for 60 parameters in all; mms_num and email are still sent. A key added or renamed in one
     * insert call has to be matched in the other for both to stay in step.
     */
    @POST("?func=NewInsertAllDetailsWithoutMMS")
    Observable<JCDetailsInsertion> newInsertAllDetailsWithoutMMS(@Query("RegNum") String regNo, @Query("UserID") String userId, @Query("srv_cat_cd") String serviceKey, @Query("sub_srv_type_cd") String subServiceTypeCode, @Query("omr") String omr, @Query("promised_date") String promisedDate, @Query("check_in_date") String checkInDate, @Query("sa_adv") String serviceAdvisor, @Query("tech_adv") String techAdvisor, @Query("bay_cd") String bayCode, @Query("group_cd") String groupCode, @Query("omr_change") String omrChange, @Query("vts_no") String vtsNo, @Query("tech_cd") String techCode, @Query("menu_cd") String menuCode,
                                                                @Query("demand_ins_str") String demandString, @Query("part_ins_str") String partString, @Query("labor_ins_str") String labourString, @Query("inv_ins_str") String inventoryString, @Query("tyre_depth_str") String tyreDepthString, @Query("battery_str") String batteryString, @Query("service_info_str") String serviceInfoString, @Query("unapprv_fit_str") String fitmentString, @Query("prob_str") String problemString,
                                                                @Query("Pick_Typ") String pickType, @Query("Pick_Dat") String pickDate, @Query("Pick_Flag") String pickFlag, @Query("Pick_Loc") String pickLocation, @Query("Pick_Drv") String pickDriver, @Query("Pick_Rem") String pickRemarks, @Query("mms_num") String mmsNumber, @Query("email") String email,
                                                                @Query("pn_opr_est_amt") String labourAmount, @Query("pn_part_est_amt") String partAmount, @Query("rf_tag_num") String rfTagNo, @Query("fcs_num") String fcsNo, @Query("qr_code") String qrCode, @Query("cust_Remarks") String customerRemarks, @Query("dlr_Remarks") String dealerRemarks, @Query("approval_Status") String approvalStatus,
                                                                @Query("ew_Flag") String ewFlag, @Query("ew_Type") String ewType, @Query("mcp_Flag") String mcpFlag, @Query("mcp_Pckg") String mcpPackage, @Query("wash_Type") String washType, @Query("audio_cnt") String audioCount, @Query("scan_type") String scanType,
                                                                @Query("save_cnt") String saveCount, @Query("sent_cnt") String sentCount, @Query("ocas_cnt") String ocasCount, @Query("final_Ins") String finalInspection, @Query("counter_measure") String counterMeasure, @Query("billable_type") String billableType, @Query("mi_nmi") String miNmi,
                                                                @Query("panel") String panel, @Query("cutting_welding") String cuttingWelding, @Query("part_replace") String partReplace, @Query("eng_trans") String engTrans, @Query("suggested_promise_date") String suggestedPromiseDate, @Query("find_id") String findId);

    /**
     * Changes an existing card with 34 parameters. The card is keyed jcnum here, not jcno as
     * elsewhere. omr, check-in date and the inventory, tyre, battery, service-info and problem
     * strings are not sent, so this call cannot change them. addChk appears only in this call.
     */
    @POST("?func=UpdateJCDetails")
    Observable<JCDetailsInsertion> updateJCDetails(@Query("jcnum") String jobCardNo, @Query("UserID") String userId, @Query("srv_cat_cd") String serviceKey, @Query("sub_srv_type_cd") String subServiceTypeCode, @Query("promised_date") String promisedDate, @Query("sa_adv") String serviceAdvisor, @Query("tech_adv") String techAdvisor, @Query("bay_cd") String bayCode, @Query("group_cd") String groupCode, @Query("tech_cd") String techCode,
                                                   @Query("demand_ins_str") String demandString, @Query("part_ins_str") String partString, @Query("labor_ins_str") String labourString, @Query("unapprv_fit_str") String fitmentString,
                                                   @Query("Pick_Typ") String pickType, @Query("Pick_Dat") String pickDate, @Query("Pick_Flag") String pickFlag, @Query("Pick_Loc") String pickLocation, @Query("Pick_Drv") String pickDriver, @Query("Pick_Rem") String pickRemarks, @Query("mms_num") String mmsNumber,
                                                   @Query("cust_Remarks") String customerRemarks, @Query("dlr_Remarks") String dealerRemarks, @Query("approval_Status") String approvalStatus, @Query("ew_Flag") String ewFlag, @Query("ew_Type") String ewType, @Query("mcp_Flag") String mcpFlag, @Query("mcp_Pckg") String mcpPackage, @Query("wash_Type") String washType,
                                                   @Query("save_cnt") String saveCount, @Query("sent_cnt") String sentCount, @Query("ocas_cnt") String ocasCount, @Query("final_Ins") String finalInspection, @Query("addChk") String additionalCheck);

    /**
     * Sends parent_group where the other calls send parent_grp, with the key going out as written.
     * jc_module and comp_fa pass through unchanged.
     */
    @POST("?func=GetJCOpenDetails")
    Observable<JCOpenDetailsResponse> getJCOpenDetails(@Query("jc_module") String jcModule, @Query("UserID") String userId, @Query("parent_group") String parentGroup, @Query("dealer_map_cd") String dealerMapCode, @Query("loc_cd") String locCode, @Query("comp_fa") String compFa, @Query("jcno") String jobCardNo);

    /**
     * This lookup and the next three take only the user id and differ only in func name and result
     * model.
     */
    @POST("?func=GetUnApprovedFitmentDetail")
    Observable<UnApprovedFitmentDetail> getUnApprovedFitmentDetail(@Query("UserID") String userId);

    @POST("?func=GetInventoryDetails")
    Observable<InventoryDetail> getInventoryDetails(@Query("UserID") String userId);

    @POST("?func=GetMCardRejReason")
    Observable<MCardRejReason> getMCardRejReason(@Query("UserID") String userId);

    @POST("?func=GetCityDetails")
    Observable<CityDetail> getCityDetails(@Query("UserID") String userId);

    /**
     * This call and getNewModifyCustomerDetails send the same sixteen short keys in the same order
     * and differ only in func name and result type, so both can be built from one set of values.
     * Every value arrives as text.
     */
    @POST("?func=GetEditableSavedetail")
    Observable<CitySavedDetail> getEditableSavedetail(@Query("CustId") String custId, @Query("Emid") String emId, @Query("Flag") String flag, @Query("CN") String cn, @Query("A1") String a1, @Query("A2") String a2, @Query("A3") String a3, @Query("CC") String cc, @Query("CD") String cd, @Query("EM") String em, @Query("RM") String rm, @Query("PH") String ph, @Query("WP") String wp, @Query("MO") String mo, @Query("DB") String db, @Query("PD") String pd);

    @POST("?func=GetNewModifyCustomerDetails")
    Observable<ModifyCustomerDetail> getNewModifyCustomerDetails(@Query("CustId") String custId, @Query("Emid") String emId, @Query("Flag") String flag, @Query("CN") String cn, @Query("A1") String a1, @Query("A2") String a2, @Query("A3") String a3, @Query("CC") String cc, @Query("CD") String cd, @Query("EM") String em, @Query("RM") String rm, @Query("PH") String ph, @Query("WP") String wp, @Query("MO") String mo, @Query("DB") String db, @Query("PD") String pd);

    /**
     * car_user_name and flag go along with the registration number. The flag key is lower case
     * here, unlike the Flag of the customer calls.
     */
    @POST("?func=GetNewModifyVehicleDetails")
    Observable<ModifyVehicleDetails> getNewModifyVehicleDetails(@Query("UserID") String userId, @Query("RegNum") String regNo, @Query("car_user_name") String carUserName, @Query("flag") String flag);

    /**
     * The history header takes RegNum and UserID. getVehicleHistoryDetails adds jcno to pick one
     * job card, while getNewUserVehicleDetails returns the same details model with no job card
     * number.
     */
    @POST("?func=GetVehicleHistoryHDR")
    Observable<VehicleHistoryHDR> getVehicleHistoryHDR(@Query("RegNum") String regNo, @Query("UserID") String userId);

    @POST("?func=GetVehicleHistoryDetails")
    Observable<VehicleHistoryDetails> getVehicleHistoryDetails(@Query("jcno") String jobCardNo, @Query("UserID") String userId, @Query("RegNum") String regNo);

    @POST("?func=GetNewUserVehicleDetails")
    Observable<VehicleHistoryDetails> getNewUserVehicleDetails(@Query("UserID") String userId, @Query("RegNum") String regNo);

    // DMS, JSON body (base URL: Constants.getBaseUrl())

    @POST("getDrivableAdvice")
    Observable<DrivableAdviceResponseModel> getDrivableAdvice(@Body MyDrivalAdviceRequestModel request);

    /**
     * Like getDrivableAdvice, the request is one object that the configured converter serializes
     * as the body. The field names of the request model, not the Java parameter names, decide the
     * JSON keys.
     */
    @POST("getDrivableAdviceDetails")
    Observable<DrivableAdviceDetailsResponseModel> getDrivableAdviceDetails(@Body MyDrivalAdviceDetailsRequestModel request);

    /**
     * Same body-only pattern, with its own request and result models.
     */
    @POST("getGETQAINS")
    Observable<DrivableGETQAINSResponseModel> getGETQAINS(@Body MyGETQAINSRequestModel request);

    @POST("getJCMediaAudioList")
    Observable<JobDescriptionModel> getJCMediaAudioList(@Body JobDescriptionRequestModel request);

    @POST("getEmailSuccessRequest")
    Observable<EmailSuccessModelResponse> getEmailSuccessRequest(@Body EmailSuccessRequestModel request);

    // Full URL given by the caller
    @GET
    Observable<ResponseBody> getLocationAddress(@Url String url);

    // CMS (Constants.getCMSPath(); updateDeviceInfo also on the PDI DMS)

    @POST("updateDeviceInfo")
    Observable<UpdateDeviceResponse> updateDeviceInfo(@Body UpdateDeviceRequest request);

    @POST
    Observable<UpdateLatLongResponse> updateLatLong(@Url String url, @Body UpdateLatLongRequest request);

    /**
     * Returns a raw ResponseBody, so no model checks the answer. The caller parses the save result
     * itself and must close the body.
     */
    @POST("saveJCDetails")
    Observable<ResponseBody> saveJCDetails(@Body SaveJCDetailsRequest request);

    /**
     * The job card and invoice PDF calls both answer with JcPdfResponse, as getPdiJCInvoice does
     * on the PDI CMS, so one handler can read the answer from any of the three.
     */
    @POST("getJCPDFUrl")
    Observable<JcPdfResponse> getJCPDFUrl(@Body JcPdf request);

    @POST("getInvoicePDFUrl")
    Observable<JcPdfResponse> getInvoicePDFUrl(@Body JcInvoicePdf request);

    // path relative to the base URL, as the server returned it without its "~/"
    @Streaming
    @GET
    Observable<ResponseBody> downloadPdf(@Url String path);

    /**
     * Another raw ResponseBody result, which the caller reads and closes.
     */
    @POST("getJCAdditionalDetails")
    Observable<ResponseBody> getJCAdditionalDetails(@Body JCAdditionalDetails request);

    /**
     * Opens a media save with a JSON request and returns a JcMediaIDResponse.
     * saveJCMediaStreamNew, next, sends a single file part.
     */
    @POST("startSaveJCMediaStream")
    Observable<JcMediaIDResponse> startSaveJCMediaStream(@Body JcMediaIDRequest request);

    /**
     * The part is passed whole, so its form name, file name and content type come from how the
     * caller built the MultipartBody.Part, not from this annotation. A null part leaves the
     * multipart body with no parts, which OkHttp's builder rejects.
     */
    @Multipart
    @POST("saveJCMediaStreamNew")
    Observable<JcMediaUploadResponse> saveJCMediaStreamNew(@Part MultipartBody.Part file);

    @POST("getTinyUrl")
    Observable<ShortenedUrResponse> getTinyUrl(@Body ShortenedUrRequest request);

    @POST("getDrivableIcon")
    Observable<DrivableIconResponseModel> getDrivableIcon(@Body DrivableIconRequest request);

    // Config CMS and recall upload ("http://" + Constants.getCMSPathConfig())

    @POST("getPullAllConfiguration")
    Observable<AllConfigsResponse> getPullAllConfiguration(@Body AllConfigRequest request);

    /**
     * Sends two parts: the image as the caller built it, and a form field named fileName whose
     * RequestBody holds the name text.
     */
    @Multipart
    @POST("upLoadRecallImage")
    Observable<RecallImageViewResponse> upLoadRecallImage(@Part MultipartBody.Part image, @Part("fileName") RequestBody fileName);

    // Recall final DMS (Constants.getDMSPathConfig())

    @POST("saveFinalData")
    Observable<RecallFinalDataResponse> saveFinalData(@Body RecallFinalDataRequest request);

    // PDI DMS (ConstantsPdi.BASE_URL)

    @POST("getCheckSheetCode")
    Observable<CheckSheetCodeResponse> getCheckSheetCode(@Body CheckSheetCodeRequest request);

    /**
     * Each check-sheet call posts its own request model to the PDI DMS and gets back its own
     * response type.
     */
    @POST("getCheckSheetDetails")
    Observable<CheckSheetDetailsResponse> getCheckSheetDetails(@Body CheckSheetDetailsRequest request);

    @POST("getGroupCode")
    Observable<GroupCodeResponse> getGroupCode(@Body GroupCodeRequest request);

    @POST("getEmpCode")
    Observable<EmployeeCodeResponse> getEmpCode(@Body EmployeeCodeRequest request);

    /**
     * Lists PDI job cards. getPdiJobCardDetails, next, returns a PdiDetailsResponse for one card.
     */
    @POST("getPdiJobCardList")
    Observable<PdiJobCardResponse> getPdiJobCardList(@Body PdiJobCardRequest request);

    @POST("getPdiJobCardDetails")
    Observable<PdiDetailsResponse> getPdiJobCardDetails(@Body PdiJobCardDetailsRequest request);

    /**
     * A new card is saved with savePdiDetails and an existing one changed with updatePdiDetails.
     * Each has its own request and response model, so their payloads cannot be swapped.
     */
    @POST("savePdiDetails")
    Observable<PdiJobCardSaveResponse> savePdiDetails(@Body PdiJobCardSaveRequest request);

    @POST("updatePdiDetails")
    Observable<PdiJobCardUpdateResponse> updatePdiDetails(@Body PdiJobCardUpdateRequest request);

    @POST("getDefects")
    Observable<DefectsResponse> getDefects(@Body DefectsRequest request);

    @POST("getIQS")
    Observable<IQSResponse> getIQS(@Body IQSRequest request);

    @POST("getMasterListTyre")
    Observable<TyreMakeResponse> getMasterListTyre(@Body MasterListTyreMakeRequest request);

    /**
     * The battery make list comes from the general getMasterList endpoint, and the tyre list from
     * getMasterListTyre, each with its own request model.
     */
    @POST("getMasterList")
    Observable<BatrreyMakeResponse> getMasterList(@Body MasterListBaterryMakeRequest request);

    @POST("getCounterMeasureListPdi")
    Observable<CounterMeasureListResponseModelPdi> getCounterMeasureListPdi(@Body CounterMeasurePdiRequest request);

    @POST("getVinDetail")
    Observable<VinDetailsResponse> getVinDetail(@Body VinDetailRequest request);

    @POST("getDuePdiList")
    Observable<RePdiListResponse> getDuePdiList(@Body RePdiListRequest request);

    /**
     * The PDI part-number lookup and validation are separate from the DMS getJCpartValidation: a
     * different server, a JSON body instead of query keys, and different result models.
     */
    @POST("getPartNumber")
    Observable<PartNumberResponse> getPartNumber(@Body PartNumberRequest request);

    @POST("validatePartNumber")
    Observable<PartNumberValidateResponse> validatePartNumber(@Body PartNumberValidateRequest request);

    @POST("getFTIR")
    Observable<FTIRResponse> getFTIR(@Body FTIRRequest request);

    @POST("getSensegizStageDetails")
    Observable<SensegizListResponse> getSensegizStageDetails(@Body SensegizStagesRequest request);

    @POST("getSenseGizFindID")
    Observable<SensegizIDResponse> getSenseGizFindID(@Body GetFindIdRequest request);

    // PDI CMS (ConstantsPdi.CMS_SURL)

    @POST("getPdiJCMediaDetails")
    Observable<PdiJCDetailsResponse> getPdiJCMediaDetails(@Body PdiJCDetailsRequest request);

    /**
     * Looks up PDI media by VIN rather than by job card, with its own request and response models.
     */
    @POST("getPDIMediaDetailsWithVin")
    Observable<PDIMediaDetailsWithVinResponse> getPDIMediaDetailsWithVin(@Body PDIMediaDetailsWithVinRequest request);

    @POST("getPdiJCInvoice")
    Observable<JcPdfResponse> getPdiJCInvoice(@Body PdiJCInvoiceRequest request);

    /**
     * Returns a Call of a Gson JsonObject instead of an Observable, so nothing is sent until the
     * caller runs execute or enqueue, and the answer is read field by field. Each non-null array
     * element becomes one part. An empty array gives a multipart body with no parts, which OkHttp
     * rejects.
     */
    @Multipart
    @POST("savePdiJCMediaStream")
    Call<JsonObject> savePdiJCMediaStream(@Part MultipartBody.Part[] files);

    @POST("savePdiJCDetails")
    Observable<SavePdiJCDetailsResponse> savePdiJCDetails(@Body SavePdiJCDetailsRequest request);

    // DIY DMS (Constants.getDIY_DMS())

    @POST("getApprovalsStatusDashList")
    Observable<ApprovalStatusResponseModel> getApprovalsStatusDashList(@Body ApprovalStatusRequestModel request);

    @POST("getCustomerContacts")
    Observable<CustomerContactModel> getCustomerContacts(@Body CustomerContactRequestModel request);

    /**
     * SendLinkResponseModel carries a nullable code, and a null code is not equal to the success
     * value "200".
     */
    @POST("sendCustomerLink")
    Observable<SendLinkResponseModel> sendCustomerLink(@Body SendLinkRequestModel request);

    // DIY Azure (Constants.getDIY_Azure())

    @POST("getServiceTimesNewsFeeds")
    Observable<ServiceTimesFeedsResponseModel> getServiceTimesNewsFeeds(@Body ServiceTimesFeedsRequestModel request);

    /**
     * The result's ResultModel holds a nullable total string and a nullable list, so callers must
     * check both for null.
     */
    @POST("getNotificationHistory")
    Observable<NotificationsHistoryResponseModel> getNotificationHistory(@Body MyNotificationsRequestModel request);

    @POST("updateNotificationStatus")
    Observable<UpdateNotifStatusResponseModel> updateNotificationStatus(@Body UpdateNotifStatusRequestModel request);

    /**
     * A GET with no parameters, so the concerns list needs nothing from the caller.
     */
    @GET("getSuzukiConnectConcerns")
    Observable<SuzukiConnectConcernsResponse> getSuzukiConnectConcerns();

    /**
     * Shares UpdateNotifStatusResponseModel as its answer with updateNotificationStatus.
     */
    @POST("getSubmitSCReport")
    Observable<UpdateNotifStatusResponseModel> getSubmitSCReport(@Body SuzukiConnectRequestModel request);

    @POST("postFraudDetectionReport")
    Observable<FDRResponse> postFraudDetectionReport(@Body FDRRequestModel request);

    /**
     * The answer model holds ResultItem entries, each with a DemandsDetail list.
     */
    @POST("getDMDAudioList")
    Observable<DmdAudioResponseModel> getDMDAudioList(@Body DmdAudioRequestModel request);

    // Pick-up and drop (Constants.getPickDropUrl())

    @POST("getPickUpAndDropData")
    Observable<PickUpAndDropResponseModel> getPickUpAndDropData(@Body PickUpDropDataRequestModel request);

    // Scan (pref "scan", with the bearer token)

    @Multipart
    @POST("upLoadImage")
    Observable<ScanImageViewResponse> upLoadImage(@Part MultipartBody.Part file, @Part("fileName") RequestBody fileName, @Part("imageType") RequestBody imageType);

    /**
     * A GET, so jobId travels in the URL. A null jobId drops the key, and the server then receives
     * no id.
     */
    @GET("getPrediction")
    Observable<GetPredictionData> getPrediction(@Query("jobId") String jobId);

    /**
     * Two submit calls with different request models, one with changes and one without; both
     * answer with InPutSuccess.
     */
    @POST("submitRegistrationWithChange")
    Observable<InPutSuccess> submitRegistrationWithChange(@Body InPutRequestWithChnage request);

    @POST("submitRegistrationWithOutChange")
    Observable<InPutSuccess> submitRegistrationWithOutChange(@Body InPutRequestWithoutChnage request);

    // Speech (pref "google_speech_url")

    @POST("getSpeechRecognition")
    Observable<SpeechRecognitionModel> getSpeechRecognition(@Query("key") String key, @Body SpeechRequestModel request);
}
