/*
 * Status reply whose result rows are each a loosely typed string-to-string map.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiStatus(
    var code: String = "",
    var message: String = "",
    var result: List<HashMap<String, String>>
)
