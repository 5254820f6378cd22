/*
 * Mutable request of five nullable identifier strings; any of them may stay null.
 */
package `in`.mtab.android.marutisuzuki.model

data class SensegizStagesRequest(
    var PN_USER_ID: String?,
    var pn_parent_group: String?,
    var pn_dealer_map_cd: String?,
    var pn_loc_Cd: String?,
    var PN_RO_NUM: String?

)
