/*
 * Holds two non-null strings that default to empty when omitted.
 */
package `in`.mtab.android.marutisuzuki.model

data class IQSResultResponse(
    var LIST_CODE: String = "",
    var LIST_DESC: String = ""
)
