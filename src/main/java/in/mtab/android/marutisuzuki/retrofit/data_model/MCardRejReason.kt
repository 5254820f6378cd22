/*
 * Pairs a defaulted string with a required, reassignable list of string maps.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class MCardRejReason(
    val S: String="",
    var MCDRR: List<HashMap<String,String>>
)
