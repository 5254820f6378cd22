/*
 * Mutable request holder of five string fields.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Every field defaults to "", including the three nullable ones.
 */
data class VinDetailRequest(
    var pn_vin: String = "",
    var PN_PMC: String = "",
    var PN_PARENT: String?="",
    var PN_DEALER_CD: String?="",
    var PN_LOC_CD: String?=""
)
