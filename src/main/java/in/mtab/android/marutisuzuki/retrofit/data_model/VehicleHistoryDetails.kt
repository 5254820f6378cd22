/*
 * Groups fourteen short-coded string fields, each defaulting to empty, with four lists of
 * follow-up, part, labor and demand entries.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import `in`.mtab.android.marutisuzuki.model.DemandHistory
import `in`.mtab.android.marutisuzuki.model.LaborHistory
import `in`.mtab.android.marutisuzuki.model.PartHistory

/**
 * The lists have no defaults, so callers must always pass them, and being var they can be replaced
 * later.
 */
data class VehicleHistoryDetails(
    val S: String = "",
    val M: String = "",
    val CN: String = "",
    val A1: String = "",
    val A2: String = "",
    val A3: String = "",
    val MC: String = "",
    val MD: String = "",
    val VD: String = "",
    val CHSN: String = "",
    val MO: String = "",
    val EN: String = "",
    val EM: String = "",
    val SD: String = "",
    var FOLLOWUP: List<FollowUp>,
    var P: List<PartHistory>,
    var L: List<LaborHistory>,
    var D: List<DemandHistory>

)
