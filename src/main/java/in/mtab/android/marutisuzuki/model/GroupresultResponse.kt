/*
 * Holds two non-null strings that default to empty when omitted.
 */
package `in`.mtab.android.marutisuzuki.model

data class GroupresultResponse(
    var GROUP_CD: String = "",
    var GROUP_NAME: String = ""
)
