/*
 * Loads the masters, the job card, its check sheet and its media for one PDI job card flow, keeps
 * the edited state in memory, and sends that state back to the server as a save or an update. Each
 * request is an RxJava chain that runs on the io scheduler, is added to disposables, and reports
 * back on the main thread through plain callbacks and loadingListener. fetchPdiJobCardDetails
 * fills pdiJobCardDetails, checkListsByType, pendingCounts, defectList, vin and carImages, and
 * then opens a screen through a callback chosen by jobCardType. savePdiJobCard and updateJobCard
 * serialise those same fields, so they are only meaningful after the details have loaded and the
 * screens have edited them. uploadMediaAndSave sends files through MultiFileUploader, then posts
 * an encrypted description of them with savePdiJobCardDetails.
 */
package `in`.mtab.android.marutisuzuki.viewmodels

import android.annotation.SuppressLint
import android.app.Application
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.fragments.JobCardCloseSummaryFragment
import `in`.mtab.android.marutisuzuki.fragments.JobCardCreateSummaryFragment
import `in`.mtab.android.marutisuzuki.fragments.JobCardFragment
import `in`.mtab.android.marutisuzuki.fragments.JobCardOpenSummaryFragment
import `in`.mtab.android.marutisuzuki.model.BatteryMakeResultResponse
import `in`.mtab.android.marutisuzuki.model.CheckList
import `in`.mtab.android.marutisuzuki.model.CheckSheetDetailsResponse
import `in`.mtab.android.marutisuzuki.model.CounterMeasureListResponseModelPdi
import `in`.mtab.android.marutisuzuki.model.CounterMeasurePdiRequest
import `in`.mtab.android.marutisuzuki.model.DEFECT_REFCUR
import `in`.mtab.android.marutisuzuki.model.DefectsResultResponse
import `in`.mtab.android.marutisuzuki.model.EmpResultResponse
import `in`.mtab.android.marutisuzuki.model.GroupresultResponse
import `in`.mtab.android.marutisuzuki.model.IQSResultResponse
import `in`.mtab.android.marutisuzuki.model.JobCardSave
import `in`.mtab.android.marutisuzuki.model.JobCardUpdate
import `in`.mtab.android.marutisuzuki.model.MediaModel
import `in`.mtab.android.marutisuzuki.model.PartNumberResultResponse
import `in`.mtab.android.marutisuzuki.model.PartNumberValidateResponse
import `in`.mtab.android.marutisuzuki.model.PdiJCDetailsResponse
import `in`.mtab.android.marutisuzuki.model.PdiJobCardDetails
import `in`.mtab.android.marutisuzuki.model.PdiJobCardResponseResult
import `in`.mtab.android.marutisuzuki.model.PdiJobCardSaveRequest
import `in`.mtab.android.marutisuzuki.model.PdiJobCardSaveResponse
import `in`.mtab.android.marutisuzuki.model.PdiJobCardUpdateRequest
import `in`.mtab.android.marutisuzuki.model.PdiJobCardUpdateResponse
import `in`.mtab.android.marutisuzuki.model.PdiMediaModal
import `in`.mtab.android.marutisuzuki.model.RePdiListResponseResult
import `in`.mtab.android.marutisuzuki.model.RecallImageViewResponse
import `in`.mtab.android.marutisuzuki.model.ResultResponse
import `in`.mtab.android.marutisuzuki.model.SavePdiJCDetailsRequest
import `in`.mtab.android.marutisuzuki.model.UploadCarImage
import `in`.mtab.android.marutisuzuki.model.VinDetailsResponseResult
import `in`.mtab.android.marutisuzuki.retrofit.Post
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import `in`.mtab.android.marutisuzuki.retrofit.data_model.JcMediaUploadResponse
import `in`.mtab.android.marutisuzuki.retrofit.data_model.JcPdfResponse
import `in`.mtab.android.marutisuzuki.retrofit.data_model.MediaDetails
import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel
import `in`.mtab.android.marutisuzuki.utils.AESencrp
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.MultiFileUploader
import `in`.mtab.android.marutisuzuki.utils.SharedPreferenceHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The same activity-scoped view model, under the name some PDI screens use.
 */
typealias HomeViewModel = PdiJobCardViewModel

/**
 * Holds the state of one job card flow that its screens share. jobCardType selects the flow: 10
 * and 30 pick the screen opened after details load, and 20 loads every check list and allows
 * defect removal. All requests go through disposables.
 */
class PdiJobCardViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * Every subscription made by this class is added here. clear() in onCleared disposes all of
     * them, and the container stays usable afterwards, so later adds are still accepted.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set from the loaded card's VIN in fetchPdiJobCardDetails and read by fetchFtirList to build
     * its request. So the FTIR list belongs to whichever card loaded last, unless a caller assigns
     * the field directly. resetState blanks it.
     */
    var vin: String = ""
    /**
     * The save payload. populateJobCardSave replaces it with a new instance before every save, so
     * no field carries over from an earlier save, and it is read again after a successful save to
     * store the scan types.
     */
    private var jobCardSave = JobCardSave()
    /**
     * The update payload. populateJobCardUpdate replaces it with a new instance before every
     * update, so it only ever reflects pdiJobCardDetails and defectList at the moment
     * updateJobCard is called.
     */
    private var jobCardUpdate = JobCardUpdate()
    /**
     * Kept only for resource lookups in getDuePdiTitle.
     */
    private val application = context
    /**
     * Builds every request body used here and caches the master lists (groups, check codes,
     * defects, actions, tyre and battery makes). It is public, so screens read the same
     * preferences through it.
     */
    val preferenceHelper = SharedPreferenceHelper(context)
    var jobCardResult = PdiJobCardResponseResult()
    /**
     * The card being edited. fetchPdiJobCardDetails replaces it with the server result, its media
     * subscriber appends to its lists, and both populate methods copy their fields from it.
     * resetState swaps in an empty instance.
     */
    var pdiJobCardDetails = PdiJobCardDetails()
    /**
     * Number of pending ("0") checks per type code. It is rebuilt by fetchPdiJobCardDetails.
     */
    var pendingCounts = LinkedHashMap<String, Int>()
    /**
     * Defects of the current card. It is replaced by the server's DEFECT_REFCUR only when that is
     * non-null, so a card without defects keeps the previous list unless resetState ran first.
     * removeDefect shrinks it, and buildDefectString numbers it in order.
     */
    var defectList: MutableList<DEFECT_REFCUR> = mutableListOf()

    /**
     * Receives the whole media response from fetchPdiMedia, only on success, and from
     * fetchPdiJobCardDetails, whether or not the result reports success.
     */
    private val pdiJCDetailsLiveData = MutableLiveData<PdiJCDetailsResponse>()
    /**
     * Set only when the job card list request returns code 200 with at least one entry, so an
     * empty or failed fetch leaves the previous list in place.
     */
    val jobCardsLiveData = MutableLiveData<List<PdiJobCardResponseResult>>()
    /**
     * A single shared result holder for getPartNumber. The setter is private, so only resetState
     * can swap in a new instance.
     */
    var partNumberLiveData = MutableLiveData<ArrayList<PartNumberResultResponse>>()
        private set


    /**
     * The check type codes. fetchAllCheckLists sends one request per entry, so this has to be
     * filled first. fetchCheckCodes assigns it before it starts fetchAllCheckLists on both the
     * cached and the network path.
     */
    var checkCodes: List<ResultResponse> = mutableListOf()
    /**
     * The defect master list, assigned by fetchDefects from preferences or the network.
     * ensureActionAndDefectData treats a non-empty list as already loaded.
     */
    var defectMasters = ArrayList<DefectsResultResponse>()
    /**
     * The IQS action master list, assigned by fetchIqsActions or directly from preferences in
     * ensureActionAndDefectData.
     */
    var actionList = ArrayList<IQSResultResponse>()
    /**
     * The check descriptions to enable for the current due PDI. An empty list means every check is
     * enabled. fetchPdiJobCardDetails replaces it, and the three places that set IS_ENABLED read
     * it: fetchCheckSheetDetails, fetchAllCheckLists and the details grouping.
     */
    var checkedDescriptions = ArrayList<String>()
    /**
     * Check lists grouped by type code. Its insertion order is the order used when serialising the
     * check sheet.
     */
    var checkListsByType = LinkedHashMap<String, List<CheckList>>()
    /**
     * Shared by every uploadRecallImage call and set only when an upload succeeds.
     */
    private val recallImageLiveData = MutableLiveData<RecallImageViewResponse>()
    var batteryMakes: List<BatteryMakeResultResponse> = mutableListOf()
    /**
     * Replaced only by a 200 response that has at least one FTIR number. An empty or failed
     * response keeps the old list.
     */
    var ftirNumbers = ArrayList<String>()
    /**
     * Tiles for the car image grid: the loaded "M" media followed by the dummy placeholders not
     * yet covered. Outside code can change its contents but cannot replace the list. resetState
     * replaces it.
     */
    var carImages = ArrayList<UploadCarImage>()
        private set
    /**
     * Outside code can change its contents but not the reference. resetState is the only place
     * shown that replaces it.
     */
    var selectedImages = ArrayList<UploadCarImage>()
        private set
    /**
     * It is read inside asynchronous callbacks (fetchCheckCodes and the fetchPdiJobCardDetails
     * subscriber) and in removeDefect, so it must be set before those requests complete.
     */
    var jobCardType: Int = 0
    /**
     * Called with the new defectList size, but only when removeDefect actually removed an entry.
     */
    var defectCountListener: ((Int) -> Unit)? = null
    var finishCallback: (() -> Unit)? = null
    var refreshCallback: (() -> Unit)? = null
    /**
     * Reset to false by resetState. The shown code does not otherwise set it.
     */
    var loadingInProgress: Boolean = false
    var saved: Boolean = false
    /**
     * Receives true when a request subscribes, except where showProgress is false or a chain
     * passes false there, and false on completion or error. Several error handlers call it with
     * false a second time, so it must tolerate repeated false.
     */
    var loadingListener: ((Boolean) -> Unit)? = null
    /**
     * The progress dialog used by uploadMediaAndSave, which assigns it on every call. Reading it
     * before that throws, which showProgressDialog catches. The uploader callbacks only run after
     * the assignment.
     */
    @SuppressLint("CheckResult")
    lateinit var pDialog: ProgressDialog
    var currentImage: UploadCarImage? = null
    var uploadingCheck: (() -> Boolean)? = null
    var mediaListCallback: ((ArrayList<OcasMediaModel>) -> Unit)? = null
    var validationCheck: (() -> Boolean)? = null
    var saveCheck: (() -> Boolean)? = null
    var dmsCheck: (() -> Boolean)? = null
    var cancelCallback: (() -> Unit)? = null
    /**
     * Called by the fetchPdiJobCardDetails subscriber with a new close summary fragment when
     * jobCardType is 30.
     */
    var closeSummaryCallback: ((Fragment) -> Unit)? = null
    /**
     * Called by the fetchPdiJobCardDetails subscriber with a JobCardFragment when jobCardType is
     * 10.
     */
    var jobCardFragmentCallback: ((Fragment) -> Unit)? = null
    /**
     * Called by removeDefect with the type code and list position on every call, even when nothing
     * was removed from defectList.
     */
    var defectRemovedListener: ((String, Int) -> Unit)? = null
    var imageCaptureListener: ((Bitmap, String) -> Unit)? = null

    /**
     * Fetches the check list for one type code, rewrites the enabled flags and statuses from
     * checkedDescriptions on the io thread, and caches the list under typeCode. It is reached only
     * through fetchCheckListsForType on a cache miss. Because statuses are overwritten, any status
     * the server sent for these rows is lost here.
     */
    private fun fetchCheckSheetDetails(
        typeCode: String, success: ((ArrayList<CheckList>) -> Unit)?
    ) {
        disposables.add(
            ApiClients.getMasterDetail()
                .getCheckSheetDetails(preferenceHelper.getCheckSheetDetailRequest(typeCode))
                .subscribeOn(Schedulers.io())
                .map {
                    // Statuses returned by the server are overwritten here. With
                    // checkedDescriptions present, only checks whose DESC is listed are enabled
                    // and "CHECKED OK"/"1". All others become "CHECKED NA"/"2", and sub-checks
                    // copy their parent.
                    for (checkList in it.result.CheckList) {
                        if (checkedDescriptions.size > 0) {
                            checkList.IS_ENABLED =
                                checkedDescriptions.contains(checkList.DESC)
                            if (checkList.IS_ENABLED) {
                                checkList.STATUS = "CHECKED OK"
                                checkList.STATUS_CD = "1"
                            } else {
                                checkList.STATUS = "CHECKED NA"
                                checkList.STATUS_CD = "2"
                            }
                            for (child in checkList.SubCheckList) {
                                child.IS_ENABLED =
                                    checkList.IS_ENABLED
                                if (child.IS_ENABLED) {
                                    child.STATUS = "CHECKED OK"
                                    child.STATUS_CD = "1"
                                } else {
                                    child.STATUS = "CHECKED NA"
                                    child.STATUS_CD = "2"
                                }
                            }
                        } else {
                            checkList.STATUS = "CHECKED OK"
                            checkList.STATUS_CD = "1"
                            checkList.IS_ENABLED = true
                            for (child in checkList.SubCheckList) {
                                child.STATUS = "CHECKED OK"
                                child.STATUS_CD = "1"
                                child.IS_ENABLED = true
                            }
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(false) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    // The list is cached per type only on code 200. On any other code, or on a
                    // request error, success never runs.
                    if (it.code == 200) {
                        // The cached list is the same object handed to success, so a screen that
                        // edits statuses in it changes what buildCheckSheetString and
                        // hasPendingChecks later read from checkListsByType.
                        checkListsByType[typeCode] = it.result.CheckList
                        success?.invoke(it.result.CheckList)
                    }
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Gives callers one entry point for a type's check list. For example, a second call for the
     * same typeCode after a successful fetch returns the cached list with no request, while a type
     * whose fetch failed never calls back until it is asked for again.
     */
    fun fetchCheckListsForType(typeCode: String, success: (List<CheckList>) -> Unit) {
        // A cache hit calls success at once on the caller's thread. A miss calls it later on the
        // main thread, and only if the fetch succeeds.
        if (checkListsByType.containsKey(typeCode)) {
            // The !! cannot fail, because containsKey was checked on the line above and the map
            // holds non-null lists.
            success(checkListsByType[typeCode]!!)
        } else {
            fetchCheckSheetDetails(typeCode) { success(it) }
        }
    }


    /**
     * A new LiveData is returned on every call. On the cached path it already holds the stored
     * groups when the method returns. On the network path it is filled when a 200 arrives, even
     * with an empty list.
     */
    fun fetchGroupList(
        success: (List<GroupresultResponse>) -> Unit, onError: ((String) -> Unit)?
    ): MutableLiveData<List<GroupresultResponse>> {
        val groupResultResponse = MutableLiveData<List<GroupresultResponse>>()
        // The as cast throws if the stored value is not a List. An empty stored list sends the
        // call to the network.
        val storedGroup = preferenceHelper.getGroupList() as List<GroupresultResponse>
        if (storedGroup.size > 0) {
            groupResultResponse.value = storedGroup
            success(storedGroup)
        } else
            disposables.add(
                ApiClients.getMasterDetail()
                    .getGroupCode(preferenceHelper.getGroupCodeRequest())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { loadingListener?.invoke(true) }
                    .doOnError { loadingListener?.invoke(false) }
                    .doOnComplete { loadingListener?.invoke(false) }
                    .subscribe({
                        // Only code 200 updates the LiveData and the stored groups. Any other code
                        // reports the server message, or a fixed text when the message is null.
                        if (it.code == 200) {
                            groupResultResponse.value = it.result
                            // The list is stored even when empty. An empty stored list fails the
                            // size check above, so the next call fetches again.
                            preferenceHelper.setGroupList(it.result)
                            // success needs a non-empty list. An empty 200 result still overwrites
                            // the stored groups and the LiveData before onError runs.
                            if (it.result.size > 0) {
                                success(it.result)
                            } else onError?.invoke("No Groups Found")
                        } else onError?.invoke(it.message ?: "Unable to fetch group list")
                    }, {
                        it.printStackTrace()
                        onError?.invoke(it.message ?: "Something went wrong")
                    })
            )
        return groupResultResponse
    }

    /**
     * Fetches the job card list with the request that preferenceHelper supplies. An empty result
     * is reported through onError, the same way as a non-200 code, so callers cannot tell those
     * two cases apart from the callback alone.
     */
    fun fetchPdiJobCardList(success: (List<PdiJobCardResponseResult>) -> Unit, onError: ((String) -> Unit)?) {
        // observeOn comes before subscribeOn here. The subscription still happens on io, and
        // results are still delivered on the main thread, because subscribeOn affects where
        // subscribing happens wherever it sits in the chain.
        disposables.add(
            ApiClients.getMasterDetail()
                .getPdiJobCardList(preferenceHelper.pdiJobCardRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    if (it.code == 200) {
                        if (it.result.size > 0) {
                            jobCardsLiveData.value = it.result
                            success(it.result)
                        } else onError?.invoke(it.message ?: "No Data Found")
                    } else onError?.invoke(it.message ?: "No Data Found")
                }, {
                    it.printStackTrace()
                    onError?.invoke(it.message ?: "Something went wrong")
                })
        )
    }

    /**
     * Sends the edited card as an update. JC_NUM comes from pdiJobCardDetails, so
     * fetchPdiJobCardDetails, or a caller assignment, must have set it first. Building the payload
     * also writes the defect string into pdiJobCardDetails.DEFECT_INS_STR.
     */
    @SuppressLint("CheckResult")
    fun updateJobCard(
        success: (PdiJobCardUpdateResponse) -> Unit, publishError: (String) -> Unit
    ) {
        // The update payload is rebuilt from pdiJobCardDetails on every call, so edits must be
        // made there before calling.
        populateJobCardUpdate()
        // The update model is turned into the request body by preferenceHelper and wrapped in
        // PdiJobCardUpdateRequest before it is posted.
        disposables.add(
            ApiClients.getMasterDetail()
                .updatePdiDetails(
                    PdiJobCardUpdateRequest(
                        preferenceHelper.getPdiJobCardUpdateRequest(
                            jobCardUpdate
                        )
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    // Success is judged by the message text containing "SUCCESS", not by a status
                    // code.
                    if (it.message.orEmpty().contains("SUCCESS", ignoreCase = true)) {
                        // For example, a message of "Updated Successfully" passes because the
                        // contains check ignores case.
                        success(it)
                    } else publishError(it.message ?: "Something went wrong.")
                }, {
                    // doOnError has already reset the loading state. This second reset is
                    // harmless, since the listener only receives false again.
                    loadingListener?.invoke(false)
                    publishError(it.message ?: "Something went wrong.")
                    it.printStackTrace()
                })
        )
    }

    /**
     * Returns a new LiveData on every call. showProgress only controls whether loadingListener is
     * told about the network request. The cached path never touches the listener.
     */
    fun fetchCheckCodes(
        showProgress: Boolean,
        success: ((List<ResultResponse>) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ): MutableLiveData<List<ResultResponse>> {
        val checkSheetCode = MutableLiveData<List<ResultResponse>>()
        // The as cast throws if the stored value is not an ArrayList.
        val storedCodes = preferenceHelper.getCheckCodeMaster() as ArrayList<ResultResponse>
        // Cached codes make this synchronous: the returned LiveData is already set on return. With
        // jobCardType 20, the per-type check lists also load in the background.
        if (storedCodes.size > 0) {
            // Assigned before fetchAllCheckLists runs, because that method builds one request per
            // entry of checkCodes.
            checkCodes = storedCodes
            checkSheetCode.value = storedCodes
            if (jobCardType == 20) {
                // fetchAllCheckLists only starts its requests here. success below runs before they
                // finish, and the resulting map replaces checkListsByType later.
                fetchAllCheckLists()
            }
            success?.invoke(storedCodes)
        } else
            disposables.add(
                ApiClients.getMasterDetail()
                    .getCheckSheetCode(preferenceHelper.getCheckSheetCodeRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { if (showProgress) loadingListener?.invoke(true) }
                    .doOnError { if (showProgress) loadingListener?.invoke(false) }
                    .doOnComplete { if (showProgress) loadingListener?.invoke(false) }
                    .subscribe({
                        if (it.code == 200) {
                            // The LiveData is set for any 200, including an empty list, while
                            // checkCodes and the stored master only change when the list is
                            // non-empty.
                            checkSheetCode.value = it.result
                            if (it.result.size > 0) {
                                // Only a non-empty result is stored, so an empty one is fetched
                                // again next time.
                                preferenceHelper.setCheckCodeMaster(it.result)
                                checkCodes = it.result
                                // This repeats the cached path: with jobCardType 20, every type's
                                // check list is fetched once the codes are known.
                                if (jobCardType == 20) {
                                    fetchAllCheckLists()
                                }
                                success?.invoke(it.result)
                            } else onError?.invoke("No Data Found")
                        } else onError?.invoke(it.message ?: "Something went wrong.")
                    }, {
                        it.printStackTrace()
                        onError?.invoke(it.message ?: "Something went wrong.")
                    })
            )
        return checkSheetCode
    }

    /**
     * Makes sure defectMasters is filled. A cache hit calls success synchronously. A miss calls it
     * later on the main thread, and only for a non-empty 200 result.
     */
    fun fetchDefects(
        showProgress: Boolean,
        success: ((ArrayList<DefectsResultResponse>) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        // The as cast throws if the stored value is not an ArrayList.
        val storedDefects = preferenceHelper.getDefectMaster() as ArrayList<DefectsResultResponse>
        // Cached defects are returned without any network call. They are refreshed only when the
        // stored list is empty.
        if (storedDefects.size > 0) {
            defectMasters = storedDefects
            success?.invoke(storedDefects)
        } else
            disposables.add(
                ApiClients.getMasterDetail()
                    .getDefects(preferenceHelper.getDefectRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { if (showProgress) loadingListener?.invoke(true) }
                    .doOnError { if (showProgress) loadingListener?.invoke(false) }
                    .doOnComplete { if (showProgress) loadingListener?.invoke(false) }
                    .subscribe({
                        // A non-200 code and an empty list both report the server message, or "No
                        // Data Found" when it is null.
                        if (it.code == 200) {
                            if (it.result.size > 0) {
                                preferenceHelper.setDefectMaster(it.result)
                                defectMasters = it.result
                                success?.invoke(it.result)
                            } else onError?.invoke(it.message ?: "No Data Found")
                        } else onError?.invoke(it.message ?: "No Data Found")
                    }, {
                        // The reset only happens when showProgress is true, because with false the
                        // listener was never told that loading began.
                        if (showProgress) loadingListener?.invoke(false)
                        it.printStackTrace()
                        onError?.invoke(it.message ?: "Something went wrong")
                    })
            )
    }

    /**
     * Same caching rule as fetchDefects, applied to the IQS action list. For example, a stored
     * list of three actions is assigned and returned with no request at all.
     */
    @SuppressLint("CheckResult")
    fun fetchIqsActions(
        showProgress: Boolean,
        success: ((ArrayList<IQSResultResponse>) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        // The as cast throws if the stored value is not an ArrayList.
        val storedActions = preferenceHelper.getActionMaster() as ArrayList<IQSResultResponse>
        // Cached actions are returned without any network call. They are refreshed only when the
        // stored list is empty.
        if (storedActions.size > 0) {
            actionList = storedActions
            success?.invoke(storedActions)
        } else
            disposables.add(
                ApiClients.getMasterDetail()
                    .getIQS(preferenceHelper.getActionRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { if (showProgress) loadingListener?.invoke(true) }
                    .doOnError { if (showProgress) loadingListener?.invoke(false) }
                    .doOnComplete { if (showProgress) loadingListener?.invoke(false) }
                    .subscribe({
                        // Only a non-empty 200 result is stored and assigned. Any other response
                        // leaves actionList unchanged.
                        if (it.code == 200) {
                            if (it.result.size > 0) {
                                preferenceHelper.setActionMaster(it.result)
                                actionList = it.result
                                success?.invoke(it.result)
                            } else onError?.invoke(it.message ?: "No Data Found")
                        } else onError?.invoke(it.message ?: "No Data Found")
                    }, {
                        if (showProgress) loadingListener?.invoke(false)
                        it.printStackTrace()
                        onError?.invoke(it.message ?: "Something went wrong")
                    })
            )
    }

    /**
     * Chains the two master loads so that success runs only once both actionList and defectMasters
     * are usable. For example, with actions stored but no defects, only the defect request goes
     * out.
     */
    fun ensureActionAndDefectData(
        success: (() -> Unit)?
    ) {
        // Master lists already held in memory short-circuit the call. Otherwise actions come from
        // preferences or the network, then defects. No onError is passed, so a failure means
        // success never runs.
        if (actionList.size > 0 && defectMasters.size > 0) {
            success?.invoke()
        } else {
            // Stored actions are assigned directly here without calling fetchIqsActions. The cast
            // throws if the stored value is not an ArrayList.
            val storedActions = preferenceHelper.getActionMaster() as ArrayList<IQSResultResponse>
            if (storedActions.size > 0) {
                actionList = storedActions
                // fetchDefects checks its own stored list first, so this path can still finish
                // without any request.
                fetchDefects(
                    false, {
                        success?.invoke()
                    }
                )
            } else
                fetchIqsActions(
                    false, {
                        // Defects are only requested after the action fetch succeeded. If it
                        // fails, neither the defect fetch nor success runs.
                        fetchDefects(
                            false, {
                                success?.invoke()
                            }
                        )
                    }
                )
        }
    }


    /**
     * Looks up counter measures for a part number. The request is built directly from partNo
     * rather than through preferenceHelper, and a non-"200" code reports the server message or an
     * empty text.
     */
    fun fetchCounterMeasures(
        partNo: String,
        success: ((CounterMeasureListResponseModelPdi) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        // CounterMeasurePdiRequest is created from partNo alone.
        val requestBody = CounterMeasurePdiRequest(partNo)
        disposables.add(
            ApiClients.getMasterDetail()
                .getCounterMeasureListPdi(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    // This response carries its code as a string, unlike the others, which compare
                    // with the integer 200.
                    if (it.code == "200") {
                        success?.invoke(it)
                    } else
                        onError?.invoke(it.message ?: "")
                }, {
                    it.printStackTrace()
                    onError?.invoke(it.message ?: "Something went wrong")
                })
        )
    }
    /**
     * The vin parameter shadows the vin field, so looking up details for a VIN leaves the field,
     * and so fetchFtirList, unchanged.
     */
    fun fetchVinDetails(
        vin: String,
        success: (List<VinDetailsResponseResult>) -> Unit,
        publishError: (String) -> Unit
    ): MutableLiveData<List<VinDetailsResponseResult>> {
        // A new LiveData per call, filled only for a 200 response.
        val vinResponse = MutableLiveData<List<VinDetailsResponseResult>>()
        disposables.add(
            ApiClients.getMasterDetail()
                .getVinDetail(preferenceHelper.getVinDetailRequest(vin))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    // A 200 with an empty result still goes to success.
                    if (it.code == 200) {
                        vinResponse.value = it.result
                        success.invoke(it.result)
                    } else {
                        publishError(it.message ?: "No Data Found")
                    }
                }, {
                    it.printStackTrace()
                    // doOnError has already sent false, so the listener receives it twice on a
                    // failed request.
                    loadingListener?.invoke(false)
                    publishError(it.message ?: "Something went wrong")
                })
        )
        return vinResponse
    }

    /**
     * Asks the CMS client for the job card's PDF. success receives the whole response, so the
     * caller reads serverFilePath from it.
     */
    fun fetchPdiInvoice(
        JCNumber: String?,
        success: ((JcPdfResponse) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        disposables.add(
            ApiClients.instance.cms
                .getPdiJCInvoice(
                    preferenceHelper.getpdiJCInvoiceRequest(
                        JCNumber
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadingListener?.invoke(true)
                }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe(
                    {
                        // Success needs a "SUCCESS" result and a non-empty serverFilePath.
                        if (it.result.contains("SUCCESS", true)) {
                            // For example, a "SUCCESS" result with a null or empty serverFilePath
                            // goes to onError, with the server message or "No Data Found".
                            if (!it.serverFilePath.isNullOrEmpty())
                                success?.invoke(it) else onError?.invoke(it.message ?: "No Data Found")
                        } else onError?.invoke(it.message ?: "No Data Found")
                    },
                    {
                        it.printStackTrace()
                        onError?.invoke(it.message ?: "Something went wrong")
                    }
                )
        )
    }

    /**
     * Loads the vehicles due for PDI. An empty list is never passed to success: a 200 with no rows
     * goes to onError.
     */
    fun fetchDuePdiList(
        success: (List<RePdiListResponseResult>) -> Unit,
        onError: ((String) -> Unit)?
    ) {
        disposables.add(
            ApiClients.getMasterDetail()
                .getDuePdiList(preferenceHelper.getDuePDIRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    if (it.code == 200) {
                        if (it.result.isNotEmpty()) {
                            // Sorting is oldest receipt date first, with dates parsed as
                            // "dd-MM-yyyy HH:mm:ss". sortedBy is stable, so equal dates keep the
                            // server's order.
                            val df = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                            // success receives either the sorted copy or, after a parse failure,
                            // the server list unchanged. It is never called with a partial sort.
                            success(
                                try {
                                    // Oldest receipt date first
                                    it.result.sortedBy { result ->
                                        df.parse(
                                            (result.Receipt_Date as CharSequence).trim().toString()
                                        )
                                    }.toList()
                                } catch (exception: Exception) {
                                    // One unparseable or null receipt date makes the whole list
                                    // fall back to the server's order.
                                    exception.printStackTrace()
                                    // The original result list is passed through as it arrived
                                    // from the server.
                                    it.result
                                }
                            )
                        } else
                            onError?.invoke(it.message ?: "No Data Found")
                    } else
                        onError?.invoke(it.message ?: "No Data Found")
                }, {
                    it.printStackTrace()
                    onError?.invoke(it.message ?: "Something went wrong")
                })
        )
    }

    /**
     * Fetches the media of a job card for a given due PDI type. This shares pdiJCDetailsLiveData
     * with fetchPdiJobCardDetails, so the later of the two responses is what observers see.
     */
    fun fetchPdiMedia(
        jobCardNo: String,
        duePdiType: String?,
        success: ((ArrayList<OcasMediaModel>) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        // The media request goes to the CMS client with the card number and due type that
        // preferenceHelper supplies.
        disposables.add(
            ApiClients.instance.cms
                .getPdiJCMediaDetails(
                    preferenceHelper.getPdiJCDetailsRequest(
                        jobCardNo, duePdiType
                    )
                )
                .subscribeOn(Schedulers.io())
                .map {
                    // Paths are rewritten only when result equals "success", ignoring case. The
                    // subscriber accepts any result that contains it.
                    if (it.result.equals("success", true)) {
                        // Each media path is rewritten in place on the io thread before delivery.
                        // Running the map a second time on the same objects would add the prefix
                        // again.
                        for (model in it.media) {
                            // Every "~/" is removed and the CMS base URL is prefixed, e.g.
                            // "~/media/a.jpg" becomes CMS_SURL + "media/a.jpg".
                            model.MediaPath =
                                ConstantsPdi.CMS_SURL + model.MediaPath.replace(
                                    "~/".toRegex(), ""
                                )
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe(
                    {
                        // Unlike fetchPdiJobCardDetails, the LiveData here is only set when the
                        // result reports success.
                        if (it.result.contains("SUCCESS", true)) {
                            pdiJCDetailsLiveData.value = it
                            success?.invoke(it.media)
                        } else onError?.invoke(it.message ?: "No Media Details Found")
                    },
                    {
                        // doOnError has already sent false, so the listener receives it twice.
                        loadingListener?.invoke(false)
                        it.printStackTrace()
                        onError?.invoke(it.message ?: "Something went wrong.")
                    }
                )
        )
    }

    /**
     * Returns a new LiveData. On a cache hit both it and batteryMakes are filled before return,
     * and success runs synchronously.
     */
    fun fetchTyreMakes(
        success:
        (List<BatteryMakeResultResponse>) -> Unit, onError: ((String) -> Unit)?
    ): MutableLiveData<List<BatteryMakeResultResponse>> {
        val tempTyreMakeResponse = MutableLiveData<List<BatteryMakeResultResponse>>()
        // The as cast throws if the stored value is not an ArrayList.
        val storedTyres = preferenceHelper.getTyreMaster() as ArrayList<BatteryMakeResultResponse>
        if (storedTyres.size > 0) {
            // batteryMakes holds the tyre make list here.
            batteryMakes = storedTyres
            tempTyreMakeResponse.value = storedTyres
            success.invoke(storedTyres)
        } else
            disposables.add(
                ApiClients.getMasterDetail()
                    .getMasterListTyre(preferenceHelper.getMasterTyreMakeRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { loadingListener?.invoke(true) }
                    .doOnError { loadingListener?.invoke(false) }
                    .doOnComplete { loadingListener?.invoke(false) }
                    .subscribe({
                        if (it.code == 200) {
                            // batteryMakes is overwritten with the tyre list for any 200, even an
                            // empty one.
                            batteryMakes = it.result
                            tempTyreMakeResponse.value = it.result
                            // The tyre list is stored even when empty. An empty stored list fails
                            // the size check above, so the next call fetches again.
                            preferenceHelper.setTyreMaster(it.result)
                            if (it.result.size > 0) {
                                success(it.result)
                            } else onError?.invoke("No Tyres Data Found")
                        } else onError?.invoke(it.message ?: "Unable to fetch tyre list")
                    }, {
                        it.printStackTrace()
                        onError?.invoke(it.message ?: "Something went wrong")
                    })
            )
        return tempTyreMakeResponse
    }

    /**
     * Loads the battery make master from preferences or the network. It only fills the returned
     * LiveData and calls success; the caller must keep the list if it needs it.
     */
    fun fetchBatteryMakes(
        success:
        (List<BatteryMakeResultResponse>) -> Unit, publishError: (String) -> Unit
    ): MutableLiveData<List<BatteryMakeResultResponse>> {
        val batteryMakeResponse = MutableLiveData<List<BatteryMakeResultResponse>>()
        // The as cast throws if the stored value is not a List.
        val storedMakes = preferenceHelper.getBatteryMakeList() as List<BatteryMakeResultResponse>
        // Unlike the tyre fetch, this does not assign batteryMakes.
        if (storedMakes.size > 0) {
            batteryMakeResponse.value = storedMakes
            success.invoke(storedMakes)
        } else
            disposables.add(
                ApiClients.getMasterDetail()
                    .getMasterList(preferenceHelper.getBaterryMakeRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { loadingListener?.invoke(false) }
                    .doOnError { loadingListener?.invoke(false) }
                    .doOnComplete { loadingListener?.invoke(false) }
                    .subscribe({
                        if (it.code == 200) {
                            batteryMakeResponse.value = it.result
                            // As with the tyre and group masters, an empty list is stored too, and
                            // an empty stored list makes the next call fetch again.
                            preferenceHelper.setBatteryMakeList(it.result)
                            if (it.result.size > 0) {
                                success(it.result)
                            } else publishError("No Battery Make Found")
                        } else publishError(it.message ?: "Unable to fetch battery make")
                    }, {
                        it.printStackTrace()
                        publishError(it.message ?: "Unable to fetch battery make")
                    })
            )
        return batteryMakeResponse
    }

    /**
     * Searches part numbers for partNo. Results go both to success and to the shared
     * partNumberLiveData, and only when the list is non-empty.
     */
    fun getPartNumber(
        partNo: String,
        success: (partNumList: ArrayList<PartNumberResultResponse>) -> Unit,
        publishError: (String) -> Unit
    ): MutableLiveData<ArrayList<PartNumberResultResponse>> {
        disposables.add(
            ApiClients.getMasterDetail()
                .getPartNumber(preferenceHelper.getPartNumberRequest(partNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    if (it.code == 200) {
                        if (it.result.size > 0) {
                            // The shared LiveData is only updated for a non-empty 200 result, so
                            // an empty search leaves the previous parts visible to observers.
                            partNumberLiveData.value = it.result
                            success.invoke(it.result)
                        } else {
                            publishError(it.message ?: "No Data Found")
                        }
                    } else publishError(it.message ?: "No Part Found")
                }, {
                    // doOnError has already sent false, so the listener receives it twice.
                    loadingListener?.invoke(false)
                    it.printStackTrace()
                    publishError(it.message ?: "Something went wrong")
                })
        )
        // The same shared LiveData is returned on every call. resetState replaces it, and
        // observers of the old instance then stop receiving updates.
        return partNumberLiveData
    }

    /**
     * Uploads an image file as multipart data to the recall service. The response reaches both
     * success and the shared recallImageLiveData, with no code check on it.
     */
    @SuppressLint("CheckResult")
    fun uploadRecallImage(
        showProgress: Boolean,
        imgname: String,
        file: File,
        success: (RecallImageViewResponse) -> Unit,
        publishError: (String) -> Unit
    ): MutableLiveData<RecallImageViewResponse> {
        val requestFile: RequestBody = RequestBody.create("image/*".toMediaTypeOrNull(), file)
        // The form field name is imgname, and the part's file name is the file's own name.
        val multipartFileBody: MultipartBody.Part =
            MultipartBody.Part.createFormData(imgname, file.name, requestFile)
        // The file name is also sent as a separate plain-text part.
        val imageName: RequestBody = RequestBody.create("text/plain".toMediaTypeOrNull(), file.name)
        // Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread. The upload starts 500 ms later, after this method has already returned.
        Handler().postDelayed({
            // The disposable is added when the delayed runnable runs, not when this method is
            // called.
            disposables.add(
                ApiClients.getRecallInternalRetrofitClient().create(Post::class.java)
                    .upLoadRecallImage(multipartFileBody, imageName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { loadingListener?.invoke(showProgress) }
                    .doOnError { loadingListener?.invoke(false) }
                    .doOnComplete { loadingListener?.invoke(false) }
                    .subscribe({
                        // Any response that reaches onNext counts as success. There is no code or
                        // message check.
                        recallImageLiveData.value = it
                        success(it)
                    }, {
                        it.printStackTrace()
                        Log.e("Error", "4 some error")
                        publishError(it.message ?: "Something went wrong")
                    })
            )
        }, 500)
        // The same LiveData instance is shared by all calls and is returned before the upload has
        // even started.
        return recallImageLiveData
    }

    /**
     * Loads the media recorded for a VIN from the CMS client. The vin parameter shadows the field,
     * which is not changed here.
     */
    fun fetchVinMediaDetails(
        vin: String,
        success: (List<MediaModel>) -> Unit,
        publishError: (String) -> Unit
    ) {
        // The request body is built by preferenceHelper from the VIN alone.
        disposables.add(
            ApiClients.instance.cms
                .getPDIMediaDetailsWithVin(preferenceHelper.getMediaDetailsWithVinRequest(vin))
                .subscribeOn(Schedulers.io())
                .map {
                    // Keep only media and defect entries, with absolute paths
                    val list = ArrayList<MediaModel>()
                    // Each kept entry has its path rewritten as CMS_SURL plus the path with every
                    // "~/" removed, the same as in fetchPdiMedia.
                    for (m in it.media) {
                        // Only "M" and "D" entries are kept. If the filter leaves nothing, the
                        // subscriber reports "No Media Found" even when the result says success.
                        if (m.MediaType == "M" || m.MediaType == "D") {
                            m.MediaPath = ConstantsPdi.CMS_SURL + m.MediaPath.replace("~/".toRegex(), "")
                            list.add(m)
                        }
                    }
                    // The response's media list is replaced by the filtered copy, so success only
                    // ever sees "M" and "D" entries.
                    it.media = list
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    // The result is checked with contains and ignoring case, so "Success" and
                    // "SUCCESS" both pass.
                    if (it.result.contains("SUCCESS", true)) {
                        if (it.media.size > 0) {
                            success(it.media)
                        } else publishError("No Media Found")
                    } else publishError(it.message ?: "No Data Found")
                }, {
                    publishError(it.message ?: "Something went wrong")
                    loadingListener?.invoke(false)
                    it.printStackTrace()
                })
        )
    }

    /**
     * Asks the server whether partNo is valid. success takes no arguments, so a caller that needs
     * the response must observe the returned LiveData.
     */
    fun validatePartNumber(
        partNo: String,
        success: () -> Unit,
        publishError: (String) -> Unit
    ): MutableLiveData<PartNumberValidateResponse> {
        // A new LiveData per call. A non-200 response leaves it empty.
        val partNumberValidateResultResponse = MutableLiveData<PartNumberValidateResponse>()
        disposables.add(
            ApiClients.getMasterDetail()
                .validatePartNumber(preferenceHelper.getValidateRequest(partNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({ item: PartNumberValidateResponse ->
                    if (item.code == 200) {
                        // For example, code 200 with message "Invalid" sets the LiveData and then
                        // calls publishError with "Invalid".
                        partNumberValidateResultResponse.value = item
                        // success needs both code 200 and the message "SUCCESS". The LiveData is
                        // set for any 200 response.
                        if (item.message.equals("SUCCESS", true)) {
                            success.invoke()
                        } else
                            publishError(item.message ?: "Invalid Part No.")
                    } else publishError(item.message ?: "Something went wrong.")
                }, {
                    // On a request failure, the loading state is reset and publishError runs.
                    loadingListener?.invoke(false)
                    it.printStackTrace()
                    publishError(it.message ?: "Something went wrong.")
                })
        )
        return partNumberValidateResultResponse
    }

    /**
     * Fetches FTIR numbers for the vin field, not for a parameter, so the field must hold the
     * current card's VIN before this is called.
     */
    fun fetchFtirList(
        showProgress: Boolean,
        success: ((ArrayList<String>) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        disposables.add(
            ApiClients.getMasterDetail()
                .getFTIR(preferenceHelper.getFTIRRequest(vin))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (showProgress) loadingListener?.invoke(true) }
                .doOnError { if (showProgress) loadingListener?.invoke(false) }
                .doOnComplete { if (showProgress) loadingListener?.invoke(false) }
                .subscribe({
                    // A 200 with no entries takes the same onError path as a non-200 code.
                    if (it.code == 200 && it.result.size > 0) {
                        ftirNumbers = it.result
                        success?.invoke(it.result)
                    } else onError?.invoke(it.message ?: "No Data Found")
                }, {
                    it.printStackTrace()
                    onError?.invoke(it.message ?: "Something went wrong")
                })
        )
    }

    /**
     * Loads the battery make, tyre make and group masters into their stores. Results are kept
     * there only; nothing is reported back.
     */
    fun fetchMasters(showProgress: Boolean) {
        // The three loads start at the same time. Each checks its own store first, and the empty
        // callbacks discard their results, but the network paths still write the preferences and
        // fill the fields they set.
        fetchBatteryMakes({}, {})
        fetchTyreMakes({}, null)
        fetchGroupList({}, null)
    }

    /**
     * Loads the check sheet codes, IQS actions and defects into their stores.
     */
    fun fetchMasterDetails(showProgress: Boolean) {
        // The three loads are independent and may finish in any order. When jobCardType is 20,
        // fetchCheckCodes also starts fetchAllCheckLists once the codes are available.
        fetchCheckCodes(showProgress)
        fetchIqsActions(showProgress)
        fetchDefects(showProgress)
    }

    /**
     * Clearing cancels every pending request, so none of their callbacks fire after this.
     */
    override fun onCleared() {
        // After this, the disposables container is empty and every subscription added earlier is
        // disposed.
        super.onCleared()
        disposables.clear()
    }

    fun getStringPref(key: String): String {
        return preferenceHelper.getStringPref(key)
    }

    fun getUserName(): String {
        return preferenceHelper.userName
    }

    /**
     * Maps a due PDI type code to a title string. For example, "PDI21" gives the thirty-day title
     * and "PDI3" gives the sixty-day title. The result is nullable only because of the safe call
     * on resources.
     */
    fun getDuePdiTitle(type: String?): String? {
        // A null or unlisted type falls back to the new-due-PDI title.
        return when (type) {
            "PDI2", "PDI5", "PDI8", "PDI11", "PDI14", "PDI17", "PDI20", "PDI21", "PDI24", "PDI27", "PDI30", "PDI33" -> {
                application.resources?.getString(R.string.thirty_day_due_pdi)
            }
            "PDI3", "PDI6", "PDI9", "PDI12", "PDI15", "PDI18", "PDI22", "PDI25", "PDI28", "PDI31", "PDI34" -> {
                application.resources?.getString(R.string.sixty_day_due_pdi)
            }
            "PDI4", "PDI7", "PDI10", "PDI13", "PDI16", "PDI19", "PDI23", "PDI26", "PDI29", "PDI32", "PDI35" -> {
                application.resources?.getString(R.string.ninety_day_due_pdi)
            }
            else -> {
                application.resources?.getString(R.string.new_due_pdi)
            }
        }
    }

    /**
     * Loads a job card and then its media in one chain. Along the way it rebuilds
     * checkedDescriptions, checkListsByType and pendingCounts, replaces pdiJobCardDetails and vin,
     * fills carImages, and finally opens the next screen for jobCardType 10 or 30.
     */
    fun fetchPdiJobCardDetails(
        jobCardNo: String,
        jobCardDate: String,
        publishError: (String) -> Unit
    ) {
        // Local state shared between the flatMap, which assigns it, and the subscriber, which
        // reads it to build the JobCardFragment.
        var rePDIType: String? = ""
        disposables.add(
            ApiClients.getMasterDetail()
                .getPdiJobCardDetails(preferenceHelper.getPdiJobCardDetailsRequest(jobCardNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Because of the observeOn above, this flatMap runs on the main thread, so
                    // every grouping step below runs there too.
                    if (it.code != 200) {
                        val msg =
                            if (it.message.isNullOrEmpty()) "Something Went Wrong" else it.message
                        publishError(msg)
                        // A non-200 result ends the chain here: publishError runs on the main
                        // thread, and the empty result skips the media request and completes
                        // without reaching the subscriber below.
                        return@flatMap Observable.empty<PdiJCDetailsResponse>()
                    }
                    // The server's due PDI type is kept for the fragment arguments in the
                    // subscriber.
                    rePDIType = it.result.DUE_PDI_TYPE
                    val dueType = getDuePdiTitle(rePDIType)
                    checkedDescriptions.clear()
                    // checkedDescriptions is picked by the due-PDI title, not by the raw type
                    // code. When getChecklistItemsForType matches nothing it returns an empty
                    // list, and every check below is then enabled.
                    checkedDescriptions = getChecklistItemsForType(dueType)
                    // When DEFECT_REFCUR is null, the defectList from the previous card is kept.
                    if (it.result.DEFECT_REFCUR != null) {
                        defectList = it.result.DEFECT_REFCUR
                    }
                    // A fresh map, so any lists cached earlier by fetchCheckListsForType or
                    // fetchAllCheckLists are dropped for this card.
                    checkListsByType = LinkedHashMap()
                    // Sorting by TYPE_CD first makes the LinkedHashMap keep its groups in
                    // type-code order. That order is later the order of the serialised check
                    // sheet.
                    it.result.CHKST_REFCUR =
                        ArrayList(it.result.CHKST_REFCUR.sortedBy { list -> list.TYPE_CD })
                    // Group the check sheet rows by their type code
                    for (jcListGoup in it.result.CHKST_REFCUR) {
                        // A new list is created for each type code the first time it appears, and
                        // later rows with the same code are appended to it.
                        var codes: MutableList<CheckList> = ArrayList()
                        if (checkListsByType.containsKey(jcListGoup.TYPE_CD)) {
                            // The cast holds because every list in this freshly built map was
                            // created as an ArrayList a few lines above.
                            codes = checkListsByType[jcListGoup.TYPE_CD]!! as MutableList<CheckList>
                        }
                        codes.add(jcListGoup)
                        // The key keeps its first insertion position when it is reassigned, so the
                        // map order stays the order in which types first appeared.
                        checkListsByType[jcListGoup.TYPE_CD] = codes
                    }
                    pendingCounts = LinkedHashMap()
                    // Pending counting: a check with sub-checks counts only its children whose
                    // STATUS_CD is "0". A check without children counts itself. Example: check 1
                    // has children "0" and "1", and check 2 is "0", so the group's count is 2.
                    for (jcList in checkListsByType) {
                        var pendingCount = 0
                        for (cl in jcList.value) {
                            // Unlike fetchCheckSheetDetails, only IS_ENABLED is set here. STATUS
                            // and STATUS_CD stay as the server saved them, so a reopened card
                            // keeps its earlier answers.
                            if (checkedDescriptions.size > 0)
                                cl.IS_ENABLED =
                                    checkedDescriptions.contains(cl.DESC)
                            else
                                cl.IS_ENABLED = true
                            if (cl.SubCheckList.size > 0)
                                for (cl2 in cl.SubCheckList) {
                                    // Sub-checks always take their parent's enabled flag. The
                                    // statuses loaded from the server are left as they are here.
                                    cl2.IS_ENABLED =
                                        cl.IS_ENABLED
                                    if (cl2.STATUS_CD == "0")
                                        pendingCount++
                                }
                            else if (cl.STATUS_CD == "0")
                                pendingCount++
                        }
                        // One count per type, in the map's type-code order. For example, a type
                        // with no "0" statuses gets 0.
                        pendingCounts[jcList.key] = pendingCount
                    }
                    // The server result replaces the whole card, so any unsaved edits to the
                    // previous pdiJobCardDetails are lost.
                    pdiJobCardDetails = it.result
                    pdiJobCardDetails.JC_DATE = jobCardDate
                    pdiJobCardDetails.JC_NUM = jobCardNo
                    // This updates the vin field that fetchFtirList reads.
                    vin = pdiJobCardDetails.VIN
                    // The media request is built only after the job card details have been stored,
                    // so the subscriber below can attach media to pdiJobCardDetails.
                    ApiClients.instance.cms
                        .getPdiJCMediaDetails(
                            preferenceHelper.getPdiJCDetailsRequest(
                                jobCardNo,
                                ""
                            )
                        )
                        .subscribeOn(Schedulers.io())
                }
                .map {
                    // Unlike fetchPdiMedia, any result containing "success" gets its paths
                    // rewritten here, not only an exact match.
                    if (it.result.contains("success", true)) {
                        for (m in it.media) {
                            m.MediaPath =
                                ConstantsPdi.CMS_SURL + m.MediaPath.replace(
                                    "~/".toRegex(),
                                    ""
                                )
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    // On success, each media entry is sorted into the list for its type on
                    // pdiJobCardDetails.
                    if (it.result.contains("SUCCESS", true)) {
                        pdiJCDetailsLiveData.value = it
                        for (m in it.media) {
                            when (m.MediaType) {
                                "D" -> {
                                    pdiJobCardDetails.DEFECT_LIST.add(m)
                                }
                                "M" -> {
                                    pdiJobCardDetails.MEDIA_LIST.add(m)
                                    // Only "M" media become car image tiles. "D", "S" and "DOC" go
                                    // into their own lists, and any other type is dropped.
                                    carImages.add(
                                        UploadCarImage(
                                            ConstantsPdi.getMediaImageName(
                                                m.FileName
                                            ),
                                            m.FileName,
                                            m.MediaPath,
                                            null
                                        )
                                    )
                                }
                                "S" -> {
                                    pdiJobCardDetails.SIGNATURE.add(m)
                                }
                                "DOC" -> {
                                    pdiJobCardDetails.DOCUMENT.add(m)
                                }
                            }
                        }
                    } else {
                        // A result that does not report success still reaches the LiveData, but no
                        // media is attached to the card.
                        pdiJCDetailsLiveData.value = it
                    }
                    // This must run after the "M" images are added, so that placeholders already
                    // covered by a loaded image are left out. carImages is appended to here, never
                    // cleared.
                    carImages.addAll(getMissingDummyImages())
                    // Navigation depends on jobCardType: 10 opens JobCardFragment with the due-PDI
                    // type and title, 30 opens the close summary, and any other value opens
                    // nothing.
                    if (jobCardType == 10) {
                        // A null DUE_PDI_TYPE gives a null title, and both null values are passed
                        // on to the fragment.
                        val dueTitle = rePDIType?.let { this.getDuePdiTitle(it) }
                        // The callback receives a new fragment with an empty first argument, the
                        // due type and its title.
                        this.jobCardFragmentCallback?.invoke(
                            JobCardFragment.getInstance(
                                "",
                                rePDIType,
                                dueTitle
                            )
                        )
                    } else if (jobCardType == 30)
                        // The close summary fragment is created with no arguments; it reads what
                        // it needs from this shared view model state.
                        this.closeSummaryCallback?.invoke(
                            JobCardCloseSummaryFragment(
                            )
                        )
                }, {
                    // doOnError has already sent false. publishError here also covers errors
                    // raised by the media request.
                    loadingListener?.invoke(false)
                    it.printStackTrace()
                    publishError(it.message ?: "Something Went Wrong")
                })
        )
    }


    /**
     * Sends the edited card as a new job card. The status is derived from the checks and the
     * battery flag, and the response's JC_NUM is used afterwards to store the scan types.
     */
    fun savePdiJobCard(success: (PdiJobCardSaveResponse) -> Unit, publishError: (String) -> Unit) {
        // The save payload is rebuilt from pdiJobCardDetails on every call, including the check
        // and defect strings.
        populateJobCardSave()
        // The save model is turned into the request body by preferenceHelper and wrapped in
        // PdiJobCardSaveRequest before it is posted.
        disposables.add(
            ApiClients.getMasterDetail()
                .savePdiDetails(
                    PdiJobCardSaveRequest(
                        preferenceHelper.getPdiJobCardSaveRequest(
                            jobCardSave
                        )
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    // Success is judged by the message text containing "SUCCESS", not by a status
                    // code.
                    if (it.message.orEmpty().contains("SUCCESS", ignoreCase = true)) {
                        success(it)
                        preferenceHelper.apply {
                            // These scan types are keyed by the job card number the server
                            // returned. success has already run by now, so the callback cannot
                            // read them yet.
                            saveStringPref("vinScanType_${it.result.JC_NUM}", jobCardSave.VIN_SCAN_TYPE)
                            // jobCardSave is read here after success. It was replaced at the start
                            // of this call and is not touched by the callback, so it still holds
                            // the values that were sent.
                            saveStringPref("batteryScanType_${it.result.JC_NUM}", jobCardSave.BATTERY_SCAN_TYPE)
                        }
                    } else publishError(it.message ?: "Something went wrong.")
                }, {
                    // doOnError has already sent false, so the listener receives it twice.
                    loadingListener?.invoke(false)
                    publishError(it.message ?: "Something went wrong.")
                    it.printStackTrace()
                })
        )
    }

    /**
     * Loads the technicians of one group. The returned LiveData is set for any 200, but success
     * only runs for a non-empty list.
     */
    fun fetchEmployeeCodes(
        groupCode: String,
        success: (List<EmpResultResponse>) -> Unit,
        onError: ((String) -> Unit)?
    ): MutableLiveData<List<EmpResultResponse>> {
        val empCodeResponse = MutableLiveData<List<EmpResultResponse>>()
        disposables.add(
            ApiClients.getMasterDetail()
                .getEmpCode(preferenceHelper.getEmployeeCodeRequest(groupCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingListener?.invoke(true) }
                .doOnError { loadingListener?.invoke(false) }
                .doOnComplete { loadingListener?.invoke(false) }
                .subscribe({
                    if (it.code == 200) {
                        // For a 200 response the LiveData is set even when it is empty, before
                        // onError reports "No Technician Found".
                        empCodeResponse.value = it.result
                        if (it.result.size > 0) {
                            success(it.result)
                        } else onError?.invoke(it.message ?: "No Technician Found")
                    } else onError?.invoke(it.message ?: "Unable to fetch technician list")
                }, {
                    it.printStackTrace()
                    // doOnError has already sent false, so the listener receives it twice.
                    loadingListener?.invoke(false)
                    onError?.invoke(it.message ?: "Something went wrong.")
                })
        )
        return empCodeResponse
    }

    /**
     * Posts the media details of a card to the CMS client. fragment is used only to pick a retry
     * target when the request fails.
     */
    fun savePdiJobCardDetails(
        fragment: Fragment,
        savePdiJCDetailsRequest: SavePdiJCDetailsRequest,
        success: ((message:String) -> Unit)?
    ) {
        // This request goes to the CMS client, not to the master detail client used by the job
        // card save.
        disposables.add(
            ApiClients.instance.cms
                .savePdiJCDetails(
                    savePdiJCDetailsRequest
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadingListener?.invoke(true)
                }
                .doOnError {
                    loadingListener?.invoke(false)
                }
                .doOnComplete {
                    loadingListener?.invoke(false)
                }
                .subscribe(
                    {
                        // The success callback receives the server message without any check of a
                        // result code.
                        success?.invoke(it.message)
                    },
                    {

                            // doOnError has already sent false, so the listener receives it twice.
                            loadingListener?.invoke(false)
                            // On failure, only the two summary fragments get a retry with the same
                            // request. For any other fragment, the failure is just logged.
                            if (fragment is JobCardOpenSummaryFragment)fragment.retryUpdatingDms(savePdiJCDetailsRequest)
                        else if (fragment is JobCardCreateSummaryFragment)fragment.retryUpdatingDms(savePdiJCDetailsRequest)
                        // The stack trace is printed whether or not a retry was requested.
                        it.printStackTrace()
                    }
                )
        )
    }

    /**
     * Fetches the check list for every code in checkCodes in parallel and replaces
     * checkListsByType with the combined result. Statuses are rewritten the same way as in
     * fetchCheckSheetDetails.
     */
    private fun fetchAllCheckLists(success: (() -> Unit)? = null) {
        // One observable per check code, each subscribed on io. Nothing is sent until zip
        // subscribes to them.
        val checkObservables = ArrayList<Observable<CheckSheetDetailsResponse>>()
        for (code in checkCodes) {
            checkObservables.add(
                ApiClients.getMasterDetail()
                    .getCheckSheetDetails(preferenceHelper.getCheckSheetDetailRequest(code.TYPE_CD))
                    .subscribeOn(Schedulers.io())
            )
        }
        // zip waits for every request to emit once. A single failed request fails the whole zip,
        // so the map is not replaced and success does not run.
        disposables.add(
            Observable.zip(
                checkObservables
            ) {
                val mapByType = LinkedHashMap<String, List<CheckList>>()
                // zip hands over the results as an untyped array in the same order as checkCodes,
                // which is why each element is cast below.
                for (checkListDetails in it) {
                    // A response with a non-200 code is skipped, so its type is missing from the
                    // new map.
                    if ((checkListDetails as CheckSheetDetailsResponse).code == 200) {
                        // The key comes from the first row's TYPE_CD, not from the requested code.
                        // An empty list is stored under the empty-string key.
                        val typeCd =
                            if (checkListDetails.result.CheckList.size > 0) checkListDetails.result.CheckList[0].TYPE_CD else ""
                        val checkList = checkListDetails.result.CheckList
                        for (cl in checkList) {
                            // Same enabling rule as fetchCheckSheetDetails. With descriptions
                            // present, a check listed by DESC becomes "CHECKED OK"/"1", and the
                            // rest become "CHECKED NA"/"2" with their children following. With
                            // none, everything is enabled and OK.
                            if (checkedDescriptions.size > 0) {
                                cl.IS_ENABLED =
                                    checkedDescriptions.contains(cl.DESC)
                                if (cl.IS_ENABLED) {
                                    cl.STATUS = "CHECKED OK"
                                    cl.STATUS_CD = "1"
                                } else {
                                    cl.STATUS = "CHECKED NA"
                                    cl.STATUS_CD = "2"
                                }
                                for (child in cl.SubCheckList) {
                                    child.IS_ENABLED =
                                        cl.IS_ENABLED
                                    if (child.IS_ENABLED) {
                                        child.STATUS = "CHECKED OK"
                                        child.STATUS_CD = "1"
                                    } else {
                                        child.STATUS = "CHECKED NA"
                                        child.STATUS_CD = "2"
                                    }
                                }
                            } else {
                                cl.STATUS = "CHECKED OK"
                                cl.STATUS_CD = "1"
                                cl.IS_ENABLED = true
                                for (child in cl.SubCheckList) {
                                    child.STATUS = "CHECKED OK"
                                    child.STATUS_CD = "1"
                                    child.IS_ENABLED = true
                                }
                            }
                        }
                        // Keys go in the order of checkCodes. A second response with the same key
                        // would overwrite the first but keep the first position.
                        mapByType[typeCd] = checkList
                    }
                }
                return@zip mapByType
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The whole map is replaced, so groups cached earlier by
                    // fetchCheckSheetDetails are discarded.
                    checkListsByType = it
                    // success runs on the main thread, after the new map is in place.
                    success?.invoke()
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Entries are compared with CheckList.DESC as whole strings, so any difference in spacing or
     * quotes leaves that check disabled. Unlisted types give an empty list.
     */
    fun getChecklistItemsForType(jobCardType: String?): ArrayList<String> {
        // Returns a new list on every call, so callers can clear or keep it without affecting
        // later calls.
        val checkList = ArrayList<String>()
        when (jobCardType) {
            "PDI30", "PDI60" -> {
                checkList.add("Paint Finish and Exterior body Parts (Dent, scratch)")
                checkList.add("Door molding, Roof molding & Roof rail (If equipped)")
                checkList.add("Windshield Molding & Weatherstrips (Damage, detachment)")
                checkList.add("\"For Vehicles Equipped with Lithium-ion battery (# refer example below)  Check & Tick mark for Lithium-ion battery charge level bars in Speedometer (Before starting)\"")
                checkList.add("Run the Engine for minimum 30 minutes (Either Idling or driving). Ensure that battery charge level is at minimum 3 bar or more.")
                checkList.add("Check & Tick mark Lithium-ion battery charge level bars in Speedometer(After step(b)")
                checkList.add("\"\"\"\"Battery CheckVehicle should be kept in starting condition for 10 mins in order to maintain the battery in fully charged condition. \"\"\"\"\"")
                checkList.add("Inspect exterior. Paint finish/scratch/dents/lenses for scratches/Glasses for scratches")
                checkList.add("\"\"\"\"For vehicles equipped with Automatic Transmission or CVT: Let the engine idle for at least one minute in P range. \"\"\"\"\"")
                checkList.add("Then with engine in idling condition shift the gear selector into each gear position while depressing the brake pedal.")
                checkList.add("Let the engine idle in each gear for at least 10 seconds. This lets oil work its way through the transmission.  It also keeps the internal clutch piston from freezing up")
                checkList.add("Do not suddenly raise the engine rpm. Doing so before oil reaches all parts of the transmission may damage the several parts due to a lack of oil film.")
                checkList.add("Check tyre pressure and maintain to 40-45 psi to prevent tyre flat spotting. Vehicle to be moved so that there is change of tyre contact position in order to avoid damage to tyre.")
                checkList.add("All Switches & Lights/Warning Buzzer :- ")
                checkList.add("Parking light, Head light, Head light high beam, Head light aiming, Turn Signal operation")
                checkList.add("Font & Rear both side reading lamp(If equipped)")
                checkList.add("Rear Fog light operation(If equipped)")
                checkList.add("Wiper & washer (Front), Rear wiper & washer(If equipped)")
                checkList.add("Horn, Ignition switch, Interior light & switch,Hazard,Back up lights, Stop light, High mount stop lamp")
                checkList.add("Rear defogger.( If equipped)")
                checkList.add("Head light leveling switch.")
                checkList.add("Luggage room light/Trunk lid light (If equipped)")
                checkList.add("\"A/C operation Blower operation = Front / Rear (if equipped)Grill tempA/C Operation (check A/C Inlet & outlet temperature). Ensure to run engine for 10 minutes for checking A/C operation.\"\"\"\"\"")
                checkList.add("Check water level in reservoir tank & wiper blades for any damage on blades externally")
                checkList.add("Radio/ Stereo/Remote control/Steering wheel audio switch/USB/AUX port/Bluetooth hands free (Operation) with all speakers & Tweeter (if equipped)")
                checkList.add("Windows/ Power Windows (Operation)")
                checkList.add("Horn, Ignition switch, Interior light & switch,Hazard,Back up lights, Stop light, High mount stop lamp")
                checkList.add("Clock & temp. display ( operation) (if equipped)")
            }
            "PDI90" -> {
                // This list has its own entries. Several entries are shared with the list above,
                // with the same text.
                checkList.add("Bird droppings to be removed urgently to protect paint from damages")
                checkList.add("Lead acid battery terminal Condition any rust & sulphation on terminals")
                checkList.add("Check tyre pressure and maintain to 40-45 psi to prevent tyre flat spotting. Vehicle to be moved so that there is change of tyre contact position in order to avoid damage to tyre.")
                checkList.add("Doors (Locking / unlocking through remote controller/key less remote Greasing/ Oiling on all Hinges)")
                checkList.add("Door molding, Roof molding & Roof rail (If equipped)")
                checkList.add("Paint Finish and Exterior body Parts (Dent, scratch)")
                checkList.add("Body paint - Colour fading, chip off, peel off, yellow staining, etc.")
                checkList.add("Chrome rusting would appear as brownish color. Black spots in chrome plated parts are not rusting and may be cleaned by using chalk powder/water/colin soap solution.")
                checkList.add("Condition of coolant / brake hose clamps (Any rust found on clamps replace it)")
                checkList.add("Condition of Engine mounting.(Any rust found on Engine mounting replace it)")
                checkList.add("All Switches & Lights/Warning Buzzer :- ")
                checkList.add("\"A/C operation Blower operation = Front / Rear (if equipped)Grill tempA/C Operation (check A/C Inlet & outlet temperature). Ensure to run engine for 10 minutes for checking A/C operation.\"\"\"\"\"")
                checkList.add("Check water level in reservoir tank & wiper blades for any damage on blades externally")
                checkList.add("Pull the wiper arms off the windshield and leave them in the upright position to prevent the blade damages during parking")
                checkList.add("Wiper & washer (Front), Rear wiper & washer(If equipped)")
                checkList.add("Windows/ Power Windows (Operation)")
                checkList.add("\"Check Wiring harness for any external cut or rat bite. (Engine room wiring harness, rear floor/trunk lid wiring harness & under body wiring harness)\n\"\t")
                checkList.add("\"For Vehicles Equipped with Lithium-ion battery (# refer example below)  Check & Tick mark for Lithium-ion battery charge level bars in Speedometer (Before starting)\"")
                checkList.add("Run the Engine for minimum 30 minutes (Either Idling or driving). Ensure that battery charge level is at minimum 3 bar or more.")
                checkList.add("Check & Tick mark Lithium-ion battery charge level bars in Speedometer(After step(b)")
                checkList.add("Check all fuses")
                checkList.add("Horn, Ignition switch, Interior light & switch,Hazard,Back up lights, Stop light, High mount stop lamp")
                checkList.add("\"\"\"\"Battery CheckVehicle should be kept in starting condition for 10 mins in order to maintain the battery in fully charged condition. \"\"\"\"\"")
            }
        }
        // Empty when jobCardType is null or matches none of the codes above, which leaves every
        // check enabled.
        return checkList
    }


    /**
     * Removes a defect from the card and notifies the screens. typecode and code identify the
     * defectList entry, while position is only passed on to defectRemovedListener.
     */
    fun removeDefect(typecode: String, code: String, position: Int, jcType: Int) {
        // The entry is removed from defectList only when jobCardType is 20 and jcType is 2 or 3,
        // and then only the first match on TYPE_CD and CODE. The removal listener is notified in
        // every case.
        if (jobCardType == 20 && (jcType == 2 || jcType == 3)) {
            // find returns the first entry whose TYPE_CD and CODE both match, so any duplicates
            // after it stay in the list.
            val refCode = this.defectList.find { it.TYPE_CD == typecode && it.CODE == code }
            if (refCode != null) {
                (this.defectList as MutableList).remove(refCode)
                // Only called after a successful removal, with the remaining count. For example, 3
                // defects give 2.
                defectCountListener?.invoke(this.defectList.size)
            }
        }
        // Called even when the conditions above failed or no entry matched, so the screen removes
        // its row either way.
        defectRemovedListener?.invoke(typecode, position)
    }

    /**
     * Master lists, checkedDescriptions and the UI callbacks are kept. Only per-job-card state is
     * reset.
     */
    fun resetState() {
        // The fields below are replaced with new empty instances rather than cleared, so anyone
        // still holding the old objects keeps the old contents.
        vin = ""
        loadingInProgress = false
        saved = false
        checkListsByType = LinkedHashMap()
        carImages = ArrayList()
        selectedImages = ArrayList()
        currentImage = null
        ConstantsPdi.reset()
        // Observers of the old part number LiveData stop receiving results after this line.
        partNumberLiveData = MutableLiveData()
        pendingCounts = LinkedHashMap()
        defectList = mutableListOf()
        // defectList and pdiJobCardDetails are reset together, so a save made right after this
        // sends no checks and no defects.
        pdiJobCardDetails = PdiJobCardDetails()
    }

    // "10" when any check or sub-check is still pending, otherwise "20"
    private fun getPdiStatus(): String {
        // For example, one child with STATUS_CD "0" anywhere in any group gives "10". An empty
        // checkListsByType gives "20".
        return if (hasPendingChecks()) "10" else "20"
    }

    /**
     * Unlike pendingCounts, a parent's own STATUS_CD of "0" counts here even when it has
     * sub-checks.
     */
    fun hasPendingChecks(): Boolean {
        // Stops at the first pending item found, so the iteration order does not change the
        // result.
        for (entry in checkListsByType) {
            for (checkItem in entry.value) {
                if (checkItem.STATUS_CD == "0") {
                    return true
                }
                if (checkItem.SubCheckList.size > 0) {
                    for (child in checkItem.SubCheckList) {
                        if (child.STATUS_CD == "0") {
                            return true
                        }
                    }
                }
            }
        }
        // Reached only when no parent and no child has STATUS_CD "0".
        return false
    }

    // Serialises every check as "TYPE_CD$,CODE$,STATUS$;"
    private fun buildCheckSheetString(): String {
        // Groups are written in the insertion order of checkListsByType, and within a group in
        // list order. Each parent is followed by its children.
        var checkSheet = ""
        for (entry in checkListsByType) {
            for (checkItem in entry.value) {
                // A check that has sub-checks is always written with status 1, whatever its own
                // STATUS_CD is, and its children follow it. Any status other than "1" or "2", null
                // included, is written as 0. Example: TYPE_CD "A", CODE "3", STATUS_CD "2" gives
                // "A$,3$,2$;".
                checkSheet += when {
                    // For example, a parent with two children in type "A" gives "A$,1$,1$;"
                    // followed by the two child records.
                    checkItem.SubCheckList.size > 0 -> "${checkItem.TYPE_CD}$,${checkItem.CODE}$,1$;"
                    checkItem.STATUS_CD == "1" -> "${checkItem.TYPE_CD}$,${checkItem.CODE}$,1$;"
                    checkItem.STATUS_CD == "2" -> "${checkItem.TYPE_CD}$,${checkItem.CODE}$,2$;"
                    else -> "${checkItem.TYPE_CD}$,${checkItem.CODE}$,0$;"
                }
                // A child's status follows the same 1/2/else-0 rule as a parent without children.
                for (child in checkItem.SubCheckList) {
                    checkSheet += when (child.STATUS_CD) {
                        "1" -> "${child.TYPE_CD}$,${child.CODE}$,1$;"
                        "2" -> "${child.TYPE_CD}$,${child.CODE}$,2$;"
                        else -> "${child.TYPE_CD}$,${child.CODE}$,0$;"
                    }
                }
            }
        }
        // The whole check sheet string is logged under the CheckSheetDetails tag.
        Log.d("CheckSheetDetails", "Save : $checkSheet")
        return checkSheet
    }

    // Serialises the defects as numbered "$,"-separated records ending in "$;"
    private fun buildDefectString(): String {
        // Builds one record per defect. For example, with no defects the result is the empty
        // string, and DEFECT_INS_STR is set to it as well.
        var defects = ""
        var index = 1
        for (defect in defectList) {
            // Records are numbered from 1, in defectList order. Two defects give "1$,…$;2$,…$;". A
            // null field is written as the text null by the string template.
            val record = "$index$,${defect.DEFECT_CD}$,${defect.PART_NUM}$,${defect.MAKE}$," +
                    "${defect.BATCH}$,${defect.REMARKS}$,${defect.ACTION_TAKEN}$;"
            // The counter follows list order, so removing a defect renumbers every record after it
            // on the next build.
            index++
            defects += record
        }
        Log.d("defect", "defect list : $defects")
        // This is a side effect: pdiJobCardDetails also keeps the last built defect string.
        pdiJobCardDetails.DEFECT_INS_STR = defects
        // The same string is also written to pdiJobCardDetails.DEFECT_INS_STR above.
        return defects
    }

    /**
     * Copies the card fields into a new save payload, then adds the serialised checks, the defects
     * and the status. JC_NUM is not copied here; after a save it is read from the response.
     */
    private fun populateJobCardSave() {
        jobCardSave = JobCardSave()
        jobCardSave.VIN = pdiJobCardDetails.VIN
        jobCardSave.EMP_CD = pdiJobCardDetails.EMP_CD
        jobCardSave.GRP_CD = pdiJobCardDetails.GRP_CD
        jobCardSave.FTIR_NO = pdiJobCardDetails.FTIR_NO
        jobCardSave.OMR = pdiJobCardDetails.OMR
        jobCardSave.REMARKS = pdiJobCardDetails.REMARKS
        jobCardSave.BATTERY_MAKE = pdiJobCardDetails.BATTERY_MAKE
        jobCardSave.BATTERY_NO = pdiJobCardDetails.BATTERY_NO
        jobCardSave.KM_OUT = pdiJobCardDetails.KM_OUT
        jobCardSave.KM_IN = pdiJobCardDetails.KM_IN
        jobCardSave.DTC_YN = pdiJobCardDetails.DTC_YN
        jobCardSave.DTC_REMARKS = pdiJobCardDetails.DTC_REMARKS
        jobCardSave.CO = pdiJobCardDetails.CO
        jobCardSave.HC = pdiJobCardDetails.HC
        jobCardSave.PROD_BATTERY_NUM = pdiJobCardDetails.PROD_BATTERY_NUM
        jobCardSave.BATTERY_SCAN_TYPE = pdiJobCardDetails.BATTERY_SCAN_TYPE
        jobCardSave.VIN_SCAN_TYPE = pdiJobCardDetails.VIN_SCAN_TYPE
        jobCardSave.PDI_COUNTERMEASURE_DTL = pdiJobCardDetails.PDI_COUNTERMEASURE_DTL
        jobCardSave.BATTERY_CHK_YN = pdiJobCardDetails.BATTERY_CHK_YN
        jobCardSave.MK_LEFT_FRONT = pdiJobCardDetails.MK_LEFT_FRONT
        jobCardSave.MK_RIGHT_FRONT = pdiJobCardDetails.MK_RIGHT_FRONT
        jobCardSave.MK_LEFT_REAR = pdiJobCardDetails.MK_LEFT_REAR
        jobCardSave.MK_RIGHT_REAR = pdiJobCardDetails.MK_RIGHT_REAR
        jobCardSave.MK_SPARE_WHEEL = pdiJobCardDetails.MK_SPARE_WHEEL
        jobCardSave.TYRE_NO_FL = pdiJobCardDetails.TYRE_NO_FL
        jobCardSave.TYRE_NO_FR = pdiJobCardDetails.TYRE_NO_FR
        jobCardSave.TYRE_NO_RL = pdiJobCardDetails.TYRE_NO_RL
        jobCardSave.TYRE_NO_RR = pdiJobCardDetails.TYRE_NO_RR
        jobCardSave.SPARE_WHEEL = pdiJobCardDetails.SPARE_WHEEL
        jobCardSave.TBR_FL = pdiJobCardDetails.TBR_FL
        jobCardSave.TBR_FR = pdiJobCardDetails.TBR_FR
        jobCardSave.TBR_RL = pdiJobCardDetails.TBR_RL
        jobCardSave.TBR_RR = pdiJobCardDetails.TBR_RR
        jobCardSave.TBR_SPARE_WHEEL = pdiJobCardDetails.TBR_SPARE_WHEEL
        jobCardSave.TAR_FL = pdiJobCardDetails.TAR_FL
        jobCardSave.TAR_FR = pdiJobCardDetails.TAR_FR
        jobCardSave.TAR_RL = pdiJobCardDetails.TAR_RL
        jobCardSave.TAR_RR = pdiJobCardDetails.TAR_RR
        jobCardSave.TAR_SPARE_WHEEL = pdiJobCardDetails.TAR_SPARE_WHEEL
        jobCardSave.DUE_PDI_TYPE = pdiJobCardDetails.DUE_PDI_TYPE
        // The check sheet is built before the defect string. Only the defect builder writes back
        // to pdiJobCardDetails.
        jobCardSave.CHKST_INS_STR = buildCheckSheetString()
        jobCardSave.DEFECT_INS_STR = buildDefectString()
        // When the battery check is "N", the status is forced to "10" whatever the checks say. The
        // update path has no such rule.
        jobCardSave.PDI_STATUS = if (pdiJobCardDetails.BATTERY_CHK_YN == "N") "10" else getPdiStatus()
        // The whole payload is logged through Log.wtf, whose behaviour depends on the platform's
        // wtf handler.
        Log.wtf("pdiCardCreateSave", "pdiCardCreateSave : $jobCardSave")
    }

    /**
     * Same copy as populateJobCardSave, plus JC_NUM. FTIR_NO comes from the first defect when
     * there is one, and the status comes from the checks alone.
     */
    private fun populateJobCardUpdate() {
        jobCardUpdate = JobCardUpdate()
        jobCardUpdate.VIN = pdiJobCardDetails.VIN
        jobCardUpdate.OMR = pdiJobCardDetails.OMR
        jobCardUpdate.EMP_CD = pdiJobCardDetails.EMP_CD
        jobCardUpdate.GRP_CD = pdiJobCardDetails.GRP_CD
        // The card number identifies which job card the update applies to, so it must be set on
        // pdiJobCardDetails.
        jobCardUpdate.JC_NUM = pdiJobCardDetails.JC_NUM
        jobCardUpdate.BATTERY_MAKE = pdiJobCardDetails.BATTERY_MAKE
        jobCardUpdate.BATTERY_NO = pdiJobCardDetails.BATTERY_NO
        jobCardUpdate.REMARKS = pdiJobCardDetails.REMARKS
        jobCardUpdate.KM_OUT = pdiJobCardDetails.KM_OUT
        jobCardUpdate.KM_IN = pdiJobCardDetails.KM_IN
        jobCardUpdate.DTC_YN = pdiJobCardDetails.DTC_YN
        jobCardUpdate.DTC_REMARKS = pdiJobCardDetails.DTC_REMARKS
        jobCardUpdate.CO = pdiJobCardDetails.CO
        jobCardUpdate.HC = pdiJobCardDetails.HC
        jobCardUpdate.PROD_BATTERY_NUM = pdiJobCardDetails.PROD_BATTERY_NUM
        jobCardUpdate.BATTERY_SCAN_TYPE = pdiJobCardDetails.BATTERY_SCAN_TYPE
        jobCardUpdate.VIN_SCAN_TYPE = pdiJobCardDetails.VIN_SCAN_TYPE
        jobCardUpdate.MK_LEFT_FRONT = pdiJobCardDetails.MK_LEFT_FRONT
        jobCardUpdate.MK_RIGHT_FRONT = pdiJobCardDetails.MK_RIGHT_FRONT
        jobCardUpdate.MK_LEFT_REAR = pdiJobCardDetails.MK_LEFT_REAR
        jobCardUpdate.MK_RIGHT_REAR = pdiJobCardDetails.MK_RIGHT_REAR
        jobCardUpdate.MK_SPARE_WHEEL = pdiJobCardDetails.MK_SPARE_WHEEL
        jobCardUpdate.TYRE_NO_FL = pdiJobCardDetails.TYRE_NO_FL
        jobCardUpdate.TYRE_NO_FR = pdiJobCardDetails.TYRE_NO_FR
        jobCardUpdate.TYRE_NO_RL = pdiJobCardDetails.TYRE_NO_RL
        jobCardUpdate.TYRE_NO_RR = pdiJobCardDetails.TYRE_NO_RR
        jobCardUpdate.SPARE_WHEEL = pdiJobCardDetails.SPARE_WHEEL
        jobCardUpdate.TBR_FL = pdiJobCardDetails.TBR_FL
        jobCardUpdate.TBR_FR = pdiJobCardDetails.TBR_FR
        jobCardUpdate.TBR_RL = pdiJobCardDetails.TBR_RL
        jobCardUpdate.TBR_RR = pdiJobCardDetails.TBR_RR
        jobCardUpdate.TBR_SPARE_WHEEL = pdiJobCardDetails.TBR_SPARE_WHEEL
        jobCardUpdate.TAR_FL = pdiJobCardDetails.TAR_FL
        jobCardUpdate.TAR_FR = pdiJobCardDetails.TAR_FR
        jobCardUpdate.TAR_RL = pdiJobCardDetails.TAR_RL
        jobCardUpdate.TAR_RR = pdiJobCardDetails.TAR_RR
        jobCardUpdate.TAR_SPARE_WHEEL = pdiJobCardDetails.TAR_SPARE_WHEEL
        jobCardUpdate.DUE_PDI_TYPE = pdiJobCardDetails.DUE_PDI_TYPE
        // The FTIR number of the first defect takes precedence over the job card's own
        jobCardUpdate.FTIR_NO = if (defectList.size > 0) {
            // For example, a first defect with a null FTIR falls back to the card's own FTIR_NO.
            // Defects after the first are never consulted.
            defectList[0].FTIR ?: pdiJobCardDetails.FTIR_NO
        } else {
            pdiJobCardDetails.FTIR_NO
        }
        // Serialised the same way as for a save, from checkListsByType and defectList.
        jobCardUpdate.CHKST_INS_STR = buildCheckSheetString()
        jobCardUpdate.DEFECT_INS_STR = buildDefectString()
        // For example, with all checks answered "1" or "2" this gives "20", even when
        // BATTERY_CHK_YN is "N".
        jobCardUpdate.PDI_STATUS = getPdiStatus()
        Log.wtf("pdiCardOpenSave", "pdiCardOpenSave : $jobCardUpdate")
    }

    // Dummy image slots that are not yet covered by a loaded car image
    private fun getMissingDummyImages(): ArrayList<UploadCarImage> {
        // Returns placeholders in the order of ConstantsPdi.dummyImagesDetails, skipping any whose
        // imageName is already in carImages.
        val missingImages = ArrayList<UploadCarImage>()
        // A snapshot of the names, taken once before the loop. The returned images are only added
        // to carImages afterwards.
        val loadedNames = carImages.map { it.imageName }.toList()
        // For example, if carImages already has a tile named like the second dummy image, only the
        // other dummy images are returned.
        for (image in ConstantsPdi.dummyImagesDetails) {
            if (!loadedNames.contains(image.imageName)) {
                missingImages.add(image)
            }
        }
        // The placeholder objects themselves are returned, not copies, so the same instances can
        // end up in carImages.
        return missingImages
    }

    /**
     * Sets up pDialog as a non-cancelable horizontal progress bar with the given message and shows
     * it.
     */
    private fun showProgressDialog(message: String) {
        // Any failure while configuring or showing the dialog is ignored, including pDialog not
        // yet being assigned.
        try {
            pDialog.setCancelable(false)
            pDialog.setTitle("Please wait")
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // max is 100 so that the overall percentage passed to progress in onProgressUpdate
            // fills the bar.
            pDialog.max = 100
            pDialog.setMessage(message)
            // An already showing dialog is dismissed and shown again so that the new title and
            // message are applied.
            if (pDialog.isShowing) {
                pDialog.dismiss()
            }
            pDialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Uploads every file in mediaUploadFileList, writes each file's upload state and server path
     * back onto the list, and, once all succeed, saves the encrypted media description for vinNo
     * and jcNo.
     */
    @SuppressLint("CheckResult")
    fun uploadMediaAndSave(
        fragment: Fragment,
        mediaUploadFileList: ArrayList<UploadCarImage>,
        vinNo: String,
        jcNo: String,
        success: ((String) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        // A new uploader per call. All of its callbacks below close over this call's list and
        // fragment.
        val uploader = MultiFileUploader()
        // A new dialog is bound to the fragment's activity on each call, replacing any earlier
        // one.
        pDialog = ProgressDialog(fragment.requireActivity())
        // The dialog is shown before the upload starts, and it is dismissed in onError or
        // onFinish.
        showProgressDialog("Uploading media ...")
        Log.wtf("UploadMedia Create Jobcard", "File List - $mediaUploadFileList")
        // Every file is sent under the form field "file", as one batch.
        uploader.uploadFiles("file", mediaUploadFileList.toTypedArray(), object :
            MultiFileUploader.FileUploaderCallback {
            // Reports a failure of the upload request. None of the files are marked, and the save
            // is not attempted.
            override fun onError(call: Call<JsonObject>, t: Throwable) {
                if (pDialog.isShowing) {
                    pDialog.dismiss()
                }
                // The exception's localized message is used when it is non-empty; otherwise a
                // fixed text is shown.
                val message = if (t.localizedMessage.isNullOrEmpty()) "Something Went Wrong"
                else t.localizedMessage
                t.printStackTrace()
                onError?.invoke(message)
            }

            // Receives one response per file. A file is marked uploaded and gets its server path
            // from its own response.
            override fun onFinish(responsesJson: Array<JsonObject?>) {
                var i = 0
                var allUploaded = true
                // Responses are matched to files by position, so the uploader must return them in
                // the same order as mediaUploadFileList. A blank response marks that file as not
                // uploaded.
                for (response in responsesJson) {
                    Log.e("RESPONSE  ", "$i -> $response")
                    // A null response gives a null string here, so it is treated as blank and the
                    // file as not uploaded.
                    if (response?.toString().isNullOrBlank()) {
                        mediaUploadFileList[i].isUploaded = false
                        allUploaded = false
                    } else {
                        val jcMediaUploadResponse =
                            Gson().fromJson(response.toString(), JcMediaUploadResponse::class.java)
                        // Only the first path of each upload response is kept.
                        mediaUploadFileList[i].serverFilePath = jcMediaUploadResponse.serverFilePath[0]
                        // Files that failed stay marked false, so a retry with the same list can
                        // tell them apart.
                        mediaUploadFileList[i].isUploaded = true
                    }
                    // The index advances for every response, blank or not, which keeps it aligned
                    // with mediaUploadFileList.
                    ++i
                }
                // The dialog is closed before the save starts, and savePdiJobCardDetails reports
                // its own progress through loadingListener.
                if (pDialog.isShowing) {
                    pDialog.dismiss()
                }
                // The job card media details are saved only when every file uploaded. Otherwise
                // the caller gets an error and has to retry the whole list.
                if (allUploaded) {
                    // The save request is built from the encrypted media model of the whole list,
                    // including files uploaded in earlier attempts.
                    savePdiJobCardDetails(
                        fragment,
                        preferenceHelper.getSavePdiJCDetailsRequest(
                            createMediaModal(
                                mediaUploadFileList,
                                vinNo,
                                jcNo
                            )
                        ),
                        success
                    )
                } else {
                    // The loading state is reset here because no save request will follow.
                    loadingListener?.invoke(false)
                    onError?.invoke("Unable To upload Some file! Retry")
                }
            }

            override fun onProgressUpdate(
                currentPercent: Int,
                totalPercent: Int,
                fileSize: Int
            ) {
                // The three raw values are logged on every progress update.
                Log.e("Progress Status", "$currentPercent $totalPercent $fileSize")
                // The title shows the fileSize value reported by the uploader. progress is the
                // overall percentage against max 100.
                pDialog.setTitle("Uploading file $fileSize")
                pDialog.setMessage("")
                // totalPercent is taken as 0 to 100, matching the dialog's max.
                pDialog.progress = totalPercent
            }

        })
    }

    // Builds the encrypted media description sent along with the uploaded files
    private fun createMediaModal(
        mediaList: ArrayList<UploadCarImage>,
        vinNo: String,
        jcNo: String
    ): PdiMediaModal {
        // Builds the encrypted media description of the uploaded files. Each field is encrypted on
        // its own, and the counts record how many files were classified as defects and how many as
        // plain media.
        val mediaDetailsList = ArrayList<MediaDetails>()
        // A single AESencrp instance is used for every field of every file in this call.
        val aesEncrypt = AESencrp()
        var defectCount = 0
        var mediaCount = 0
        // The list order decides both the display order and the counts. For example, three files
        // give display orders 1, 2 and 3.
        mediaList.forEachIndexed { index, fileMedia ->
            val mediaDetails = MediaDetails()
            // The classification below is made from the server file name, not from the local path.
            val fileName = fileMedia.serverFileName
            // Every field is encrypted separately. mediaId is the file name without its last
            // extension, e.g. "front.jpg" becomes "front".
            mediaDetails.MediaId = aesEncrypt.encrypt(fileName.substringBeforeLast("."))
            // The local MediaPath is sent next to the encrypted server path.
            mediaDetails.MediaFilePath = aesEncrypt.encrypt(fileMedia.MediaPath)
            mediaDetails.MediaBase64String = aesEncrypt.encrypt("")
            mediaDetails.FileName = aesEncrypt.encrypt(fileName)
            // Display order is 1-based, following the list order.
            mediaDetails.DisplayOrder = aesEncrypt.encrypt((index + 1).toString())
            // Every entry is sent as not deleted.
            mediaDetails.IsDeleted = aesEncrypt.encrypt("0")
            mediaDetails.ServerFilePath = aesEncrypt.encrypt(fileMedia.serverFilePath)
            // The media type comes from the server file name. Checks run in order and the first
            // match wins, so "defects_CM.jpg" counts as a defect. Only DEFECT and MEDIA entries
            // are counted.
            if (fileName.contains("defects")) {
                // For example, a server file named "defects_2.jpg" is sent as DEFECT and adds one
                // to defectCount.
                mediaDetails.MediaType = aesEncrypt.encrypt(ConstantsPdi.DEFECT)
                defectCount++
            } else if (fileName.contains("Signature")) {
                mediaDetails.MediaType = aesEncrypt.encrypt(ConstantsPdi.SIGNATURE)
            } else if (fileName.contains("document")) {
                mediaDetails.MediaType = aesEncrypt.encrypt(ConstantsPdi.DOCUMENT)
            } else if (fileName.contains("CM")) {
                mediaDetails.MediaType = aesEncrypt.encrypt(ConstantsPdi.CM)
            } else {
                // Anything that matched none of the checks above is sent as MEDIA and adds one to
                // mediaCount.
                mediaDetails.MediaType = aesEncrypt.encrypt(ConstantsPdi.MEDIA)
                mediaCount++
            }
            // One entry per input file, in input order, so the list always has the same size as
            // mediaList.
            mediaDetailsList.add(mediaDetails)
            Log.wtf("setMediaPath", "filename :$fileName")
            Log.wtf("setMediaPath", "filename encrypt :${mediaDetails.FileName}")
        }
        Log.wtf("setMediaPath", "mediaDetailsList.size : ${mediaDetailsList.size}")
        Log.wtf("setMediaPath", "defect : $defectCount")
        Log.wtf("setMediaPath", "media : $mediaCount")
        Log.wtf("setMediaPath", "mediaDetailsList : $mediaDetailsList")
        // The counts are sent as decimal strings. For example, two defects and one plain image
        // give defectCount "2" and mediaCount "1".
        val pdiMediaModal = PdiMediaModal()
        pdiMediaModal.MediaDetails = mediaDetailsList
        pdiMediaModal.mediaCount = mediaCount.toString()
        pdiMediaModal.defectCount = defectCount.toString()
        // Unlike the per-file fields, vin and jobCardNo are sent without encryption.
        pdiMediaModal.vin = vinNo
        pdiMediaModal.jobCardNo = jcNo
        return pdiMediaModal
    }

}
