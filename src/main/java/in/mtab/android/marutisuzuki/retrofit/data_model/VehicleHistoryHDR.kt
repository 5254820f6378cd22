/*
 * Pairs two empty-defaulting strings with a replaceable, required list of HistoryBean entries.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import `in`.mtab.android.marutisuzuki.model.HistoryBean

data class VehicleHistoryHDR(
    val S: String = "",
    val M: String = "",
    var HHDR: List<HistoryBean>
)
