/*
 * Groups nineteen mutable string fields into one record, each with a default, so an instance can
 * be built with no arguments and filled in later.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * SRL_NUM, DEFECT_NAME and REMARKS default to a single space, while the rest default to empty.
 * Only IMG_URL1, IMG_URL2, VIDEO_URL and FTIR may hold null.
 */
data class DEFECT_REFCUR(
        var SRL_NUM:String = " ",
        var DEFECT_NAME:String = " ",
        var REMARKS:String = " ",
        var PART_NUM:String = "",
        var PART_NUM_DESC:String = "",
        var MAKE:String = "",
        var DEFECT_CD:String = "",
        var DEFECT_DESC:String = "",
        var ACTION_TAKEN_DESC:String = "",
        var BATCH:String = "",
        var ACTION_TAKEN:String = "",
        var IMG_URL1: String? = "",
        var IMG_URL2: String? = "",
        var VIDEO_URL: String? = "",
        var CODE:String = "",
        var DESC:String = "",
        var TYPE_CD:String = "",
        var TYPE_DESC:String = "",
        var FTIR:String? = ""
)
