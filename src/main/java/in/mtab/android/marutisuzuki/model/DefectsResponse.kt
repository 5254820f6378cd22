/*
 * Wraps a nullable code and message around a non-null list of DefectsResultResponse entries.
 */
package `in`.mtab.android.marutisuzuki.model

data class DefectsResponse(
    var code: Int?,
    var message: String?,
    var result: ArrayList<DefectsResultResponse>
)
