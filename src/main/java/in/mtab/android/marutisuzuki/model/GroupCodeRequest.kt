/*
 * Carries two mutable nullable strings, each defaulting to an empty string.
 */
package `in`.mtab.android.marutisuzuki.model

data class GroupCodeRequest(
    var PN_DEALER_CD: String? = "",
    var PN_LOC_CD: String? = ""
)
