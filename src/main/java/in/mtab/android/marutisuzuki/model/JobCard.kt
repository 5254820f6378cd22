/*
 * Declares the reassignable string properties that any job card implementer must expose: spare
 * wheel, battery, tyre and wheel groups, plus fields such as VIN and PDI_STATUS.
 */
package `in`.mtab.android.marutisuzuki.model

interface JobCard {
    /**
     * Every property is a non-null String var, as its implementers declare it.
     */
    var SPARE_WHEEL: String
    var MK_SPARE_WHEEL: String

    /**
     * The TBR_ and TAR_ groups each have four position suffixes plus a spare-wheel entry.
     */
    var BATTERY_MAKE: String
    var TBR_FL: String
    var TBR_FR: String
    var TBR_RL: String
    var TBR_RR: String
    var TBR_SPARE_WHEEL: String
    var TAR_FL: String
    var TAR_FR: String
    var TAR_RL: String
    var TAR_RR: String
    var TAR_SPARE_WHEEL: String

    /**
     * MK_ entries spell out positions, while TYRE_NO_ uses FL/FR/RL/RR suffixes.
     */
    var MK_LEFT_FRONT: String
    var MK_LEFT_REAR: String
    var MK_RIGHT_FRONT: String
    var MK_RIGHT_REAR: String

    var BATTERY_NO: String
    var REMARKS: String
    var GRP_CD: String
    var VIN: String
    var OMR: String
    var EMP_CD: String
    var PDI_STATUS: String
    var TYRE_NO_FL: String
    var TYRE_NO_FR: String
    var TYRE_NO_RL: String
    var TYRE_NO_RR: String
}
