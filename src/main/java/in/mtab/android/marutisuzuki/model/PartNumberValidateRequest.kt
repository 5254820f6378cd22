/*
 * Carries the part number, PN_PMC, dealer code and location code, and only the dealer and location
 * codes may be null.
 */
package `in`.mtab.android.marutisuzuki.model

data class PartNumberValidateRequest(
    var PN_PART_NUM: String = "",
    var PN_PMC: String = "",
    var PN_DEALER_CD: String? = "",
    var PN_LOC_CD: String? = ""
)
