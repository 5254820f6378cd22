/*
 * Holds seven reassignable strings, all empty by default, so instances can be filled field by
 * field.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class McpData(
    var code: String="",
    var desc: String="",
    var startDate1: String="",
    var expiryDate1: String="",
    var startDate: String="",
    var expiryDate: String="",
    var price: String=""
)
