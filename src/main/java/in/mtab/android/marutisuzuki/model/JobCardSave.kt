/*
 * Holds one job card record as a set of mutable string fields, each defaulting to an empty string,
 * so an instance can be built with no arguments and filled in later. The first block of properties
 * overrides members declared by JobCard, so code that works through that interface reads and
 * writes them on this object. The remaining properties exist only on this class.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * As a data class, its equals, hashCode, toString and copy cover every constructor property. The
 * String? properties also start as an empty string, so they hold null only after an explicit null
 * assignment.
 */
data class JobCardSave(
        override var VIN: String = "",
        override var SPARE_WHEEL: String = "",
        override var BATTERY_MAKE: String = "",
        override var BATTERY_NO: String = "",
        override var EMP_CD: String = "",
        override var GRP_CD: String = "",
        override var MK_LEFT_FRONT: String = "",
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
        var KM_OUT: String = "",
        var KM_IN: String = "",
        var CO: String = "",
        var HC: String = "",

        var DTC_YN: String = "",
        var DTC_REMARKS: String = "",
        var PROD_BATTERY_NUM: String = "",
        var BATTERY_SCAN_TYPE: String = "",
        var VIN_SCAN_TYPE: String = "",
        var PDI_COUNTERMEASURE_DTL: String = "",
        var BATTERY_CHK_YN: String = "",
        var PMC: String = "",

        var USER_ID: String? = "",
        var FTIR_NO: String? = "",
        var DEALER_CD: String? = "",
        var LOC_CD: String? = "",
        var COMP_FA: String? = "",
        var PARENT: String? = "",
        var JC_NUM: String = "",
        var CHKST_INS_STR: String = "",
        var DEFECT_INS_STR: String = "",
        var DUE_PDI_TYPE: String? = ""
) : JobCard
