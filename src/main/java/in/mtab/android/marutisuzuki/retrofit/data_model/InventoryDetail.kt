/*
 * Pairs two strings with K, a list of string-to-string maps.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class InventoryDetail(
    var S: String = "",
    var M: String = "",
    var K: List<HashMap<String, String>>
)
