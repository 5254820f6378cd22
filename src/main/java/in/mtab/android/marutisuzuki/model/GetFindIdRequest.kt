/*
 * Groups four nullable, mutable strings, each named with a PN_ prefix, into one data class.
 */
package `in`.mtab.android.marutisuzuki.model

data class GetFindIdRequest(
        var PN_parent_group: String?,
        var PN_DEALER_MAP_CD: String?,
        var PN_LOC_CD: String?,
        var PN_find_id: String?
)
