/*
 * Both strings default to empty, so the class can also be built with no arguments.
 */
package `in`.mtab.android.marutisuzuki.model

data class BatteryMakeResultResponse(
    var LIST_CODE: String = "",
    var LIST_DESC: String = ""
)
