/*
 * Five nullable string fields start empty, not null, when left unset.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJobCardDetailsRequest(
    var PN_PARENT: String? = "",
    var PN_DEALER_CD: String? = "",
    var PN_LOC_CD: String? = "",
    var PN_COMP_FA: String? = "",
    var PN_JC_NUM: String? = "",
)
