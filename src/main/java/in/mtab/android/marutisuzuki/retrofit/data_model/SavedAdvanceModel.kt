/*
 * Carries S and M strings plus a reassignable SRVADV list of string-keyed maps.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class SavedAdvanceModel(
    val S: String = "",
    val M: String = "",
    var SRVADV: List<HashMap<String, String>>
)
