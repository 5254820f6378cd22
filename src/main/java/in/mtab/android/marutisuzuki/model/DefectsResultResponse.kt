/*
 * Pairs a code string with a description string, and both fall back to fixed text when omitted.
 */
package `in`.mtab.android.marutisuzuki.model

data class DefectsResultResponse(
    var LIST_CODE: String = "CD",
    var LIST_DESC: String = "COMPONENT DEFECTS"
)
