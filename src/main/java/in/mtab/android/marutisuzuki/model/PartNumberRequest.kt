/*
 * Part-number request pairing PN_PART_NUM and PN_PMC, both defaulting to empty.
 */
package `in`.mtab.android.marutisuzuki.model

data class PartNumberRequest(
    var PN_PART_NUM: String = "",
    var PN_PMC: String = ""
)
