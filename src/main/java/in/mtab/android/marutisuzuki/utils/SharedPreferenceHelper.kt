/*
 * Keeps login-session values and cached master lists in one private SharedPreferences file, and
 * builds the request objects that are sent to the server. Lists are stored as JSON strings. Each
 * set method serializes with Gson using one of the TypeToken fields, and the matching get method
 * parses the same key with the same type. A get method falls back to an empty list when the key is
 * absent. The request builders read the dealer, location, parent group, CFA and user id values,
 * which must already be saved under fixed keys; a key that was never saved becomes an empty
 * string. Several builders pass every field through AESencrp before returning.
 */
package `in`.mtab.android.marutisuzuki.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.mtab.android.marutisuzuki.model.BatteryMakeResultResponse
import `in`.mtab.android.marutisuzuki.model.CheckSheetCodeRequest
import `in`.mtab.android.marutisuzuki.model.CheckSheetDetailsRequest
import `in`.mtab.android.marutisuzuki.model.DefectsRequest
import `in`.mtab.android.marutisuzuki.model.DefectsResultResponse
import `in`.mtab.android.marutisuzuki.model.EmployeeCodeRequest
import `in`.mtab.android.marutisuzuki.model.FTIRRequest
import `in`.mtab.android.marutisuzuki.model.GroupCodeRequest
import `in`.mtab.android.marutisuzuki.model.GroupresultResponse
import `in`.mtab.android.marutisuzuki.model.IQSRequest
import `in`.mtab.android.marutisuzuki.model.IQSResultResponse
import `in`.mtab.android.marutisuzuki.model.JobCardSave
import `in`.mtab.android.marutisuzuki.model.JobCardUpdate
import `in`.mtab.android.marutisuzuki.model.MasterListBaterryMakeRequest
import `in`.mtab.android.marutisuzuki.model.MasterListTyreMakeRequest
import `in`.mtab.android.marutisuzuki.model.PDIMediaDetailsWithVinRequest
import `in`.mtab.android.marutisuzuki.model.PartNumberRequest
import `in`.mtab.android.marutisuzuki.model.PartNumberValidateRequest
import `in`.mtab.android.marutisuzuki.model.PdiJCDetailsRequest
import `in`.mtab.android.marutisuzuki.model.PdiJCInvoiceRequest
import `in`.mtab.android.marutisuzuki.model.PdiJobCardDetailsRequest
import `in`.mtab.android.marutisuzuki.model.PdiJobCardRequest
import `in`.mtab.android.marutisuzuki.model.PdiMediaModal
import `in`.mtab.android.marutisuzuki.model.RePdiListRequest
import `in`.mtab.android.marutisuzuki.model.RecallCQCarImage
import `in`.mtab.android.marutisuzuki.model.ResultResponse
import `in`.mtab.android.marutisuzuki.model.SavePdiJCDetailsRequest
import `in`.mtab.android.marutisuzuki.model.VinDetailRequest
import `in`.mtab.android.marutisuzuki.retrofit.data_model.RecallInternalImagesUrls

import java.lang.reflect.Type
import java.util.ArrayList

/**
 * Every instance opens the preferences file with the same name, so values written through one
 * instance can be read through any other in the same process.
 */
class SharedPreferenceHelper(val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)

    /**
     * These fields capture generic list types through anonymous TypeToken subclasses, because type
     * arguments are erased at runtime. Without them Gson would fill the lists with LinkedTreeMap
     * objects instead of model instances. Each set method and its get method must use the same
     * field, so the stored JSON and the parse target match.
     */
    val checkCodeType: Type = object : TypeToken<ArrayList<ResultResponse?>?>() {}.type
    val defectType: Type = object : TypeToken<List<DefectsResultResponse?>?>() {}.type
    val ftirType: Type = object : TypeToken<List<String?>?>() {}.type
    val actionType: Type = object : TypeToken<List<IQSResultResponse?>?>() {}.type
    val groupType: Type = object : TypeToken<List<GroupresultResponse?>?>() {}.type
    val recallList: Type = object : TypeToken<java.util.ArrayList<RecallInternalImagesUrls?>?>() {}.type
    /**
     * batteryMakeType is used for both the "tyreMake" and "batteryMake" keys, so both lists are
     * written and read with the BatteryMakeResultResponse element type.
     */
    val batteryMakeType: Type = object : TypeToken<ArrayList<BatteryMakeResultResponse?>?>() {}.type
    val cqDetails: Type = object : TypeToken<java.util.ArrayList<RecallCQCarImage?>?>() {}.type

    /**
     * Returns an empty string both when the key was never written and when getString yields null,
     * so callers never receive null.
     */
    fun getStringPref(keyPref: String): String {
        return prefs.getString(keyPref, "") ?: ""
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a
     * getStringPref call right after this one already sees the new value.
     */
    fun saveStringPref(keyPref: String, value: String) {
        prefs.edit().putString(keyPref, value).apply()
    }

    /**
     * The stored "empcd" value holds parts joined by "$". split with a String delimiter matches it
     * literally, not as a regex. For "AB12$Name" the parts are ["AB12", "Name"] and the getter
     * returns "Name". For "AB12", which has no separator, or when the key is missing, it returns
     * an empty string. Any parts after the second are ignored.
     */
    val userName: String
        get() {
            var userName = ""
            val empcd = prefs.getString("empcd", "")
            if (!empcd.isNullOrEmpty()) {
                // the user name is the part after the "$" separator
                val arr = empcd.split("$")
                if (arr.size > 1) {
                    userName = arr[1]
                }
            }
            return userName
        }

    /**
     * Builds a new request on each call from the saved dealer map code and location code; either
     * field becomes an empty string if its key has not been saved.
     */
    fun getDuePDIRequest(): RePdiListRequest? {
        val request = RePdiListRequest()
        request.DealerMapCode = prefs.getString("dealerMapCode", "")
        request.LocCd = prefs.getString("locationCode", "")
        return request
    }

    /**
     * Reads the "tyreMake" key that setTyreMaster writes. A missing key, a stored JSON null, or a
     * parsed value that is not an ArrayList all end in a new empty list, so the result is not null
     * in practice. Malformed JSON is not caught here, and Gson's exception reaches the caller.
     */
    fun getTyreMaster(): ArrayList<BatteryMakeResultResponse?>? {
        val json = prefs.getString("tyreMake", null)
        var type: java.util.ArrayList<BatteryMakeResultResponse?>? = null
        if (json != null) {
            val parsed = Gson().fromJson<Any>(json, batteryMakeType)
            if (parsed is java.util.ArrayList<*>) {
                type = parsed as? java.util.ArrayList<BatteryMakeResultResponse?>
            }
        }
        if (type == null) {
            type = java.util.ArrayList()
        }
        return type
    }

    /**
     * Stored under "tyreMake" with batteryMakeType, the same type getTyreMaster parses with; the
     * whole earlier value is replaced.
     */
    fun setTyreMaster(it: java.util.ArrayList<BatteryMakeResultResponse>) {
        prefs.edit().putString("tyreMake", Gson().toJson(it, batteryMakeType)).apply()
    }

    /**
     * Returns a new request with no fields set here; nothing is read from preferences.
     */
    fun getBaterryMakeRequest(): MasterListBaterryMakeRequest? {
        return MasterListBaterryMakeRequest()
    }

    fun getMasterTyreMakeRequest(): MasterListTyreMakeRequest? {
        return MasterListTyreMakeRequest()
    }

    /**
     * Parses the "recallbeforedata" key that setRecallMaster writes. Like the other list getters,
     * it returns an empty list when the key is absent or the parsed value is not an ArrayList.
     */
    fun getRecallMaster(): java.util.ArrayList<RecallInternalImagesUrls?>? {
        val json = prefs.getString("recallbeforedata", null)
        var type: java.util.ArrayList<RecallInternalImagesUrls?>? = null
        if (json != null) {
            val parsed = Gson().fromJson<Any>(json, recallList)
            if (parsed is java.util.ArrayList<*>) {
                type = parsed as? java.util.ArrayList<RecallInternalImagesUrls?>
            }
        }
        if (type == null) {
            type = java.util.ArrayList()
        }
        return type
    }

    /**
     * Builds a fixed list of five entries on every call, with ids 27 to 31; nothing comes from
     * preferences. Each call returns a new mutable list, so changes a caller makes do not carry
     * over to later calls.
     */
    fun getbeforeRecallListData(): java.util.ArrayList<RecallInternalImagesUrls> {
        val beforelist = java.util.ArrayList<RecallInternalImagesUrls>()
        beforelist.add(RecallInternalImagesUrls("","Front Left","",27,1))
        beforelist.add(RecallInternalImagesUrls("","Front Right","",28,1))
        beforelist.add(RecallInternalImagesUrls("","Back Left","",29,1))
        beforelist.add(RecallInternalImagesUrls("","Back Right","",30,1))
        beforelist.add(RecallInternalImagesUrls("","Trunk","",31,1))
        return beforelist
    }

    /**
     * Follows the same pattern as getbeforeRecallListData, with ids 32 to 37. The sixth entry,
     * labelled Video, carries 2 in the last argument, where the other five carry 1.
     */
    fun getafterRecallListData(): java.util.ArrayList<RecallInternalImagesUrls> {
        val afterlist = java.util.ArrayList<RecallInternalImagesUrls>()
        afterlist.add(RecallInternalImagesUrls("","Front Left","",32,1))
        afterlist.add(RecallInternalImagesUrls("","Front Right","",33,1))
        afterlist.add(RecallInternalImagesUrls("","Back Left","",34,1))
        afterlist.add(RecallInternalImagesUrls("","Back Right","",35,1))
        afterlist.add(RecallInternalImagesUrls("","Trunk","",36,1))
        afterlist.add(RecallInternalImagesUrls("","Video","",37,2))

        return afterlist
    }


    /**
     * Overwrites the whole cached list under "checkCode"; nothing is merged with what was stored
     * before.
     */
    fun setCheckCodeMaster(it: List<ResultResponse?>) {
        prefs.edit().putString("checkCode", Gson().toJson(it, checkCodeType)).apply()
    }

    /**
     * Uses the same fallback as getTyreMaster: a missing key or a parse result that is not an
     * ArrayList gives an empty list. Parsing runs again on every call, so each call returns a new
     * list. Edits to that list are not kept until the list is passed back to setCheckCodeMaster.
     */
    fun getCheckCodeMaster(): ArrayList<ResultResponse?>? {
        var json = prefs.getString("checkCode", null)
        var tempcheckcode: java.util.ArrayList<ResultResponse?>? = null
        if (json != null) {
            var parsed: Any? = Gson().fromJson(json, checkCodeType)
            if (parsed is ArrayList<*>) {
                tempcheckcode = parsed as? java.util.ArrayList<ResultResponse?>
            }
        }
        if (tempcheckcode == null) {
            tempcheckcode = ArrayList()
        }
        return tempcheckcode
    }

    /**
     * Stored under "ftir" with ftirType, which getFTIRMaster uses to read the list back.
     */
    fun setFTIRMaster(it: ArrayList<String?>) {
        prefs.edit().putString("ftir", Gson().toJson(it, ftirType)).apply()
    }

    /**
     * Returns an empty list when "ftir" is absent or does not parse to an ArrayList; otherwise it
     * returns the parsed strings in their stored order.
     */
    fun getFTIRMaster(): ArrayList<String>? {
        var json = prefs.getString("ftir", null)
        var tempftirlist: java.util.ArrayList<String>? = null
        if (json != null) {
            var parsed: Any? = Gson().fromJson(json, ftirType)
            if (parsed is ArrayList<*>) {
                tempftirlist = parsed as? java.util.ArrayList<String>
            }
        }
        if (tempftirlist == null) {
            tempftirlist = ArrayList()
        }
        return tempftirlist
    }

    /**
     * Replaces the whole list under "action"; getActionMaster reads it back with the same
     * actionType.
     */
    fun setActionMaster(it: List<IQSResultResponse?>) {
        prefs.edit().putString("action", Gson().toJson(it, actionType)).apply()
    }

    /**
     * Parses "action" on every call and returns a new list. It returns an empty list when the key
     * is missing or the parse result is not an ArrayList.
     */
    fun getActionMaster(): ArrayList<IQSResultResponse?>? {
        var json = prefs.getString("action", null)
        var tempiqslist: java.util.ArrayList<IQSResultResponse?>? = null
        if (json != null) {
            var parsed: Any? = Gson().fromJson(json, actionType)
            if (parsed is ArrayList<*>) {
                tempiqslist = parsed as? java.util.ArrayList<IQSResultResponse?>
            }
        }
        if (tempiqslist == null) {
            tempiqslist = ArrayList()
        }
        return tempiqslist
    }

    /**
     * Replaces the whole list under "groupCode"; getGroupList reads it back with groupType.
     */
    fun setGroupList(it: List<GroupresultResponse?>) {
        prefs.edit().putString("groupCode", Gson().toJson(it, groupType)).apply()
    }

    /**
     * Unlike the getters that check for ArrayList, this one accepts any MutableList. Gson builds
     * an ArrayList for a List type, so the check passes for any JSON array that parses. Anything
     * else gives an empty list.
     */
    fun getGroupList(): List<GroupresultResponse?>? {
        var json = prefs.getString("groupCode", null)
        var type: List<GroupresultResponse?>? = null
        if (json != null) {
            var parsed: Any? = Gson().fromJson(json, groupType)
            if (parsed is MutableList<*>) {
                type = parsed as? List<GroupresultResponse?>
            }
        }
        if (type == null) {
            type = java.util.ArrayList()
        }
        return type
    }

    /**
     * The group code comes from the caller, while the dealer and location codes are read from
     * preferences at the time of the call.
     */
    fun getEmployeeCodeRequest(groupCode: String): EmployeeCodeRequest? {
        val request = EmployeeCodeRequest()
        request.PN_GRP_CD = groupCode
        request.PN_DEALER_CD = prefs.getString("dealerMapCode", "")
        request.PN_LOC_CD = prefs.getString("locationCode", "")
        return request
    }

    fun getGroupCodeRequest(): GroupCodeRequest? {
        val request = GroupCodeRequest()
        request.PN_DEALER_CD = prefs.getString("dealerMapCode", "")
        request.PN_LOC_CD = prefs.getString("locationCode", "")
        return request
    }

    /**
     * PN_PMC is set to the constant "1" here and in the other PN_ style builders; this request
     * reads nothing from preferences.
     */
    fun getCheckSheetCodeRequest(): CheckSheetCodeRequest? {
        val request = CheckSheetCodeRequest()
        request.PN_PMC = "1"
        return request
    }

    /**
     * The check sheet code comes from the caller; no saved value is used.
     */
    fun getCheckSheetDetailRequest(code: String): CheckSheetDetailsRequest? {
        val request = CheckSheetDetailsRequest()
        request.PN_PDI_CHKST_CD = code
        request.PN_PMC = "1"
        return request
    }

    /**
     * Only constants are set, so the request is the same on every call and does not depend on
     * login state.
     */
    fun getActionRequest(): IQSRequest? {
        val request = IQSRequest()
        request.PN_LIST_NAME = "IQS_FLAG"
        request.PN_PMC = "1"
        return request
    }

    fun getFTIRRequest(vin: String): FTIRRequest? {
        return FTIRRequest(vin)
    }

    /**
     * The part number is copied without change or encryption.
     */
    fun getPartNumberRequest(partNo: String): PartNumberRequest? {
        val request = PartNumberRequest()
        request.PN_PMC = "1"
        request.PN_PART_NUM = partNo
        return request
    }

    /**
     * Combines the caller's VIN with the saved parent group, dealer map code and location code. It
     * should be built only after those keys are saved; otherwise those fields are empty strings.
     */
    fun getVinDetailRequest(vin: String): VinDetailRequest? {
        val request = VinDetailRequest()
        request.pn_vin = vin
        request.PN_PARENT = prefs.getString("parentGroup", "")
        request.PN_DEALER_CD = prefs.getString("dealerMapCode", "")
        request.PN_LOC_CD = prefs.getString("locationCode", "")
        request.PN_PMC = "1"

        return request
    }

    /**
     * Only constants are set; the list name is "PDI_DEFECT".
     */
    fun getDefectRequest(): DefectsRequest? {
        val request = DefectsRequest()
        request.PN_PMC = "1"
        request.PN_LIST_NAME = "PDI_DEFECT"
        return request
    }

    /**
     * Parses "defect" with defectType, the same type setDefectMaster writes with. Like the other
     * list getters, it falls back to an empty list.
     */
    fun getDefectMaster(): ArrayList<DefectsResultResponse?>? {
        var json = prefs.getString("defect", null)
        var defectList: ArrayList<DefectsResultResponse?>? = null
        if (json != null) {
            var parsed: Any? = Gson().fromJson(json, defectType)
            if (parsed is ArrayList<*>) {
                defectList = parsed as? ArrayList<DefectsResultResponse?>
            }
        }
        if (defectList == null) {
            defectList = ArrayList()
        }
        return defectList
    }

    fun setDefectMaster(it: List<DefectsResultResponse?>) {
        prefs.edit().putString("defect", Gson().toJson(it, defectType)).apply()
    }

    /**
     * The getter creates a new request on every access, so each read picks up the current dealer,
     * location and user id values.
     */
    val pdiJobCardRequest: PdiJobCardRequest
        get() {
            val request = PdiJobCardRequest()
            request.PN_DEALER_CD = prefs.getString("dealerMapCode", "")
            request.PN_LOC_CD = prefs.getString("locationCode", "")
            request.PN_USER_ID = prefs.getString("user_id", "")
            return request
        }

    /**
     * Uses the same saved dealer and location values as the other job card builders, plus the
     * saved parent group and CFA and the caller's job card number.
     */
    fun getPdiJobCardDetailsRequest(jobCardNo: String): PdiJobCardDetailsRequest {
        val request = PdiJobCardDetailsRequest()
        request.PN_PARENT = prefs.getString("parentGroup", "")
        request.PN_DEALER_CD = prefs.getString("dealerMapCode", "")
        request.PN_LOC_CD = prefs.getString("locationCode", "")
        request.PN_COMP_FA = prefs.getString("CFA", "")
        request.PN_JC_NUM = jobCardNo
        return request
    }

    /**
     * Writes the "recallbeforedata" key that getRecallMaster reads, replacing any earlier list.
     */
    fun setRecallMaster(it: java.util.ArrayList<RecallInternalImagesUrls?>) {
        prefs.edit().putString("recallbeforedata", Gson().toJson(it, recallList)).apply()
    }

    /**
     * The caller chooses the key, so several image lists can be kept side by side; setCQMaster
     * must be called with the same key for this method to find the data. The return type is
     * non-null, and an absent key gives an empty list.
     */
    fun getCQMaster(keyPref: String): java.util.ArrayList<RecallCQCarImage?> {
        val json = prefs.getString(keyPref, null)
        var type: java.util.ArrayList<RecallCQCarImage?>? = null
        if (json != null) {
            var parsed: Any? = Gson().fromJson(json, cqDetails)
            if (parsed is ArrayList<*>) {
                type = parsed as? java.util.ArrayList<RecallCQCarImage?>
            }
        }
        if (type == null) {
            type = java.util.ArrayList()
        }
        return type
    }


    /**
     * Stored with cqDetails under the caller's key, replacing any earlier value held there.
     */
    fun setCQMaster(keyPref: String, it: java.util.ArrayList<RecallCQCarImage>) {
        prefs.edit().putString(keyPref, Gson().toJson(it, cqDetails)).apply()
    }

    /**
     * Uses the same batteryMakeType as the tyre list but a separate "batteryMake" key, so the two
     * lists do not overwrite each other.
     */
    fun setBatteryMakeList(it: List<BatteryMakeResultResponse?>) {
        prefs.edit().putString("batteryMake", Gson().toJson(it, batteryMakeType)).apply()
    }

    /**
     * Like getGroupList, it accepts any MutableList and falls back to an empty list.
     */
    fun getBatteryMakeList(): List<BatteryMakeResultResponse?>? {
        var json = prefs.getString("batteryMake", null)
        var type: List<BatteryMakeResultResponse?>? = null
        if (json != null) {
            var parsed: Any? = Gson().fromJson(json, batteryMakeType)
            if (parsed is MutableList<*>) {
                type = parsed as? List<BatteryMakeResultResponse?>
            }
        }
        if (type == null) {
            type = java.util.ArrayList()
        }
        return type
    }

    /**
     * Each field is passed through a new AESencrp instance. MediaType is assigned only when
     * mediaType is non-null and non-empty; otherwise the field keeps whatever value the
     * constructor gave it.
     */
    fun getPdiJCDetailsRequest(jobCardNo: String,mediaType:String?): PdiJCDetailsRequest? {
        val request = PdiJCDetailsRequest()
        request.JobCardNo = AESencrp().encrypt(jobCardNo)
        request.ParentGroup = AESencrp().encrypt(prefs.getString("parentGroup", ""))
        request.DealerMapCd = AESencrp().encrypt(prefs.getString("dealerMapCode", ""))
        request.LocCd = AESencrp().encrypt(prefs.getString("locationCode", ""))
        if (mediaType !=null && mediaType.isNotEmpty())
        {
            request.MediaType = AESencrp().encrypt(mediaType)
        }
        return request
    }

    /**
     * Writes the session fields into the caller's object and returns that same object, so the
     * argument itself is changed. Any values the caller had already set for these six properties
     * are overwritten.
     */
    fun getPdiJobCardSaveRequest(pdiCardCreateSave: JobCardSave): JobCardSave {
        pdiCardCreateSave.PMC = "1"
        pdiCardCreateSave.USER_ID = prefs.getString("user_id", "")
        pdiCardCreateSave.DEALER_CD = prefs.getString("dealerMapCode", "")
        pdiCardCreateSave.COMP_FA = prefs.getString("CFA", "")
        pdiCardCreateSave.LOC_CD = prefs.getString("locationCode", "")
        pdiCardCreateSave.PARENT = prefs.getString("parentGroup", "")
        return pdiCardCreateSave
    }

    /**
     * Makes the same six assignments as getPdiJobCardSaveRequest, applied in place to a
     * JobCardUpdate and returned.
     */
    fun getPdiJobCardUpdateRequest(pdiCardOpenSave: JobCardUpdate): JobCardUpdate {
        pdiCardOpenSave.PMC = "1"
        pdiCardOpenSave.USER_ID = prefs.getString("user_id", "")
        pdiCardOpenSave.DEALER_CD = prefs.getString("dealerMapCode", "")
        pdiCardOpenSave.COMP_FA = prefs.getString("CFA", "")
        pdiCardOpenSave.LOC_CD = prefs.getString("locationCode", "")
        pdiCardOpenSave.PARENT = prefs.getString("parentGroup", "")
        return pdiCardOpenSave
    }

    /**
     * One AESencrp instance encrypts every value except MediaDetails, which is copied from
     * mediaModal as it is. JcModule is always the encrypted constant "O". VersionUsed joins "App -
     * " with Constants.versionName() before encryption.
     */
    fun getSavePdiJCDetailsRequest(mediaModal: PdiMediaModal): SavePdiJCDetailsRequest {

        val aeSencrp = AESencrp()
        val request = SavePdiJCDetailsRequest()
        request.Vin = aeSencrp.encrypt(mediaModal.vin)
        request.MediaDetails = mediaModal.MediaDetails
        request.JobCardNo = aeSencrp.encrypt(mediaModal.jobCardNo)
        request.DefectMediaCount = aeSencrp.encrypt(mediaModal.defectCount)
        request.MediaCount = aeSencrp.encrypt(mediaModal.mediaCount)
        request.ParentGroup = aeSencrp.encrypt(prefs.getString("parentGroup", ""))
        request.DealerMapCd = aeSencrp.encrypt(prefs.getString("dealerMapCode", ""))
        request.LocCd = aeSencrp.encrypt(prefs.getString("locationCode", ""))
        request.JcModule = aeSencrp.encrypt("O")
        request.CompFa = aeSencrp.encrypt(prefs.getString("CFA", ""))
        request.DealerCode = aeSencrp.encrypt(prefs.getString("dealerCode", ""))
        request.DealerRegion = aeSencrp.encrypt(prefs.getString("region", ""))
        request.DealerZone = aeSencrp.encrypt(prefs.getString("zone", ""))
        request.DealerName = aeSencrp.encrypt(prefs.getString("dealer", ""))
        request.DealerRegionCode = aeSencrp.encrypt(prefs.getString("regionCode", ""))
        request.DealerZoneCode = aeSencrp.encrypt(prefs.getString("zoneCode", ""))
        // trim with this predicate removes leading and trailing characters at or below the space
        // character, so " u1 \n" becomes "u1". The same trimmed id fills both UpdatedBy and
        // FloorManagerId. If getString returns null, user_id stays null and null is passed to
        // encrypt.
        var user_id = prefs.getString("user_id", "")?.trim { it <= ' ' }
        request.UpdatedBy = aeSencrp.encrypt(user_id)
        request.FloorManagerId = aeSencrp.encrypt(user_id)
        request.VersionUsed = aeSencrp.encrypt("App - ${Constants.versionName()}")

        return request
    }

    /**
     * jobCardNo may be null and is passed to encrypt unchanged; the other four values come from
     * preferences.
     */
    fun getpdiJCInvoiceRequest(jobCardNo: String?): PdiJCInvoiceRequest? {
        val request = PdiJCInvoiceRequest()
        request.JobCardNo = AESencrp().encrypt(jobCardNo)
        request.ParentGroup = AESencrp().encrypt(prefs.getString("parentGroup", ""))
        request.DealerMapCd = AESencrp().encrypt(prefs.getString("dealerMapCode", ""))
        request.LocCd = AESencrp().encrypt(prefs.getString("locationCode", ""))
        request.CompFa = AESencrp().encrypt(prefs.getString("CFA", ""))

        return request
    }

    /**
     * One AESencrp instance encrypts every field. The VIN comes from the caller, MediaTypes gets a
     * fixed value, and the rest come from saved values.
     */
    fun getMediaDetailsWithVinRequest(vin: String): PDIMediaDetailsWithVinRequest? {
        val request = PDIMediaDetailsWithVinRequest()
        val ase = AESencrp()
        request.Vin = ase.encrypt(vin)
        request.ParentGroup = ase.encrypt(prefs.getString("parentGroup", ""))
        request.DealerMapCd = ase.encrypt(prefs.getString("dealerMapCode", ""))
        request.LocCd = ase.encrypt(prefs.getString("locationCode", ""))
        request.MediaTypes = ase.encrypt("")
        return request
    }

    /**
     * Like the other PN_ builders, this request is not encrypted. It adds the saved location and
     * dealer map code to the fields set by getPartNumberRequest.
     */
    fun getValidateRequest(partNo: String): PartNumberValidateRequest? {
        val request = PartNumberValidateRequest()
        request.PN_PMC = "1"
        request.PN_PART_NUM = partNo
        request.PN_LOC_CD = prefs.getString("locationCode", "")
        request.PN_DEALER_CD = prefs.getString("dealerMapCode", "")
        return request
    }

}
