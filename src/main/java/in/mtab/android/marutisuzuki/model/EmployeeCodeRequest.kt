/*
 * Carries three string codes, all defaulting to empty; only PN_GRP_CD rejects null.
 */
package `in`.mtab.android.marutisuzuki.model

data class EmployeeCodeRequest(
    var PN_GRP_CD: String = "",
    var PN_DEALER_CD: String? = "",
    var PN_LOC_CD: String? = ""
)
