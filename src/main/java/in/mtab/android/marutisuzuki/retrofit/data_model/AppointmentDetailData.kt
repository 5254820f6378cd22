/*
 * Holds one appointment detail row as mutable strings that callers can reassign.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

/**
 * Every field defaults to an empty string, so the class can be built with no arguments.
 */
data class AppointmentDetailData(
    var REGNUM: String = "",
    var CNAME: String = "",
    var CONTACTNO: String = "",
    var VMODEL: String = "",
    var SVRD: String = "",
    var TIME: String = "",
    var APTDT: String = "",
    var PICKTYPE: String = "",
    var REMARKS: String = "",
    var RMRK: String = "",
    var APPTYPE: String = "",
    var M: String = "",
)
