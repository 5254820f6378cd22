/*
 * Holds one job card record as a mutable data class of string fields: the overridden ones satisfy
 * the JobCard interface, and the rest are carried only by this class.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Every parameter defaults to an empty string, so JobCardUpdate() builds a blank record that can
 * be filled in field by field. Six fields, such as USER_ID and DUE_PDI_TYPE, are nullable and may
 * still hold null despite that default. As a data class, equals, hashCode and copy cover all these
 * vars, so changing a field after the object is used as a map key or set element changes its hash.
 */
data class JobCardUpdate(
    override var VIN: String = "",
    override var SPARE_WHEEL:String = "",
    override var BATTERY_MAKE:String = "",
    override var BATTERY_NO:String = "",
    override var EMP_CD:String = "",
    override var GRP_CD:String = "",
    override var MK_LEFT_FRONT:String = "",
    override var MK_RIGHT_FRONT: String = "",
    override var MK_LEFT_REAR: String = "",
    override var MK_RIGHT_REAR: String = "",
    override var MK_SPARE_WHEEL: String = "",
    override var OMR: String = "",
    override var PDI_STATUS: String = "",
    override var REMARKS: String = "",
    override var TYRE_NO_FL: String = "",
    override var TYRE_NO_FR: String = "",
    override var TYRE_NO_RL: String = "",
    override var TYRE_NO_RR: String = "",
    override var TBR_FL: String = "",
    override var TBR_FR: String = "",
    override var TBR_RL: String = "",
    override var TBR_RR: String = "",
    override var TBR_SPARE_WHEEL: String = "",
    override var TAR_FL: String = "",
    override var TAR_FR: String = "",
    override var TAR_RL: String = "",
    override var TAR_RR: String = "",
    override var TAR_SPARE_WHEEL: String = "",
    var PMC: String = "",
    var USER_ID: String? = "",
    var DEALER_CD: String? = "",
    var LOC_CD: String? = "",
    var COMP_FA: String? = "",
    var PARENT: String? = "",
    var CHKST_INS_STR: String = "",
    var DEFECT_INS_STR: String = "",
    var FTIR_NO: String = "",
    var JC_NUM: String = "",
    var KM_OUT: String = "",
    var KM_IN: String = "",
    var CO: String = "",
    var HC: String = "",
    var DTC_YN: String = "",
    var DTC_REMARKS: String = "",
    var PROD_BATTERY_NUM: String = "",
    var BATTERY_SCAN_TYPE: String = "",
    var VIN_SCAN_TYPE: String = "",
    var DUE_PDI_TYPE: String? = ""
):JobCard
