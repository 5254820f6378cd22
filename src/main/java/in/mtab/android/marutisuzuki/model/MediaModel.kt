/*
 * Holds one media record whose fields default to empty strings and display order zero, so none is
 * null.
 */
package `in`.mtab.android.marutisuzuki.model

data class MediaModel(
    var JobCardId: String="",
    var MediaPath: String="",
    var MediaId: String="",
    var FileName: String="",
    var DisplayOrder: Int=0,
    var Vin: String="",
    var MediaType: String= "")
