package `in`.mtab.android.marutisuzuki.model

import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel
import java.util.ArrayList

/**
 * One PDI job card as the PDI DMS sends it (result of getPdiJobCardDetails); property names are
 * the JSON keys. Every property has a default, so PdiJobCardDetails() is an empty card. The four
 * media lists are filled by the app from the PDI CMS media answer, not by the server.
 */
data class PdiJobCardDetails(
    var VIN: String = "",
    var JC_NUM: String = "",
    var JC_DATE: String = "",
    var DUE_PDI_TYPE: String = "",
    var EMP_CD: String = "",
    var GRP_CD: String = "",
    var OMR: String = "",
    var KM_IN: String = "",
    var KM_OUT: String = "",
    var CO: String = "",
    var HC: String = "",
    var DTC_YN: String = "",
    var DTC_REMARKS: String = "",
    var BATTERY_CHK_YN: String = "",
    var BATTERY_MAKE: String = "",
    var BATTERY_NO: String = "",
    var BATTERY_SCAN_TYPE: String = "",
    var VIN_SCAN_TYPE: String = "",
    var PROD_BATTERY_NUM: String = "",
    var REMARKS: String = "",
    var DEFECT_INS_STR: String = "",
    var PDI_COUNTERMEASURE_DTL: String = "",
    var VARIANT_DESC: String = "",
    var FTIR_NO: String = "",
    var MNF_INVOICE_DATE: String? = "",
    var SALE_DATE: String? = "",
    var TYRE_NO_FL: String = "",
    var TYRE_NO_FR: String = "",
    var TYRE_NO_RL: String = "",
    var TYRE_NO_RR: String = "",
    var SPARE_WHEEL: String = "",
    var TBR_FL: String = "",
    var TBR_FR: String = "",
    var TBR_RL: String = "",
    var TBR_RR: String = "",
    var TBR_SPARE_WHEEL: String = "",
    var TAR_FL: String = "",
    var TAR_FR: String = "",
    var TAR_RL: String = "",
    var TAR_RR: String = "",
    var TAR_SPARE_WHEEL: String = "",
    var MK_LEFT_FRONT: String = "",
    var MK_LEFT_FRONT_DESC: String = "",
    var MK_LEFT_REAR: String = "",
    var MK_LEFT_REAR_DESC: String = "",
    var MK_RIGHT_FRONT: String = "",
    var MK_RIGHT_FRONT_DESC: String = "",
    var MK_RIGHT_REAR: String = "",
    var MK_RIGHT_REAR_DESC: String = "",
    var MK_SPARE_WHEEL: String = "",
    var MK_SPARE_WHEEL_DESC: String = "",
    var CHKST_REFCUR: ArrayList<CheckList> = ArrayList(),
    var DEFECT_REFCUR: ArrayList<DEFECT_REFCUR> = ArrayList(),
    var MEDIA_LIST: ArrayList<OcasMediaModel> = ArrayList(),
    var DEFECT_LIST: ArrayList<OcasMediaModel> = ArrayList(),
    var SIGNATURE: ArrayList<OcasMediaModel> = ArrayList(),
    var DOCUMENT: ArrayList<OcasMediaModel> = ArrayList()
)
