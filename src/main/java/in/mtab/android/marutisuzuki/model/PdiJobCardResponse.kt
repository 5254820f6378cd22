/*
 * Nullable code and message accompany a required, non-null list of result rows.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJobCardResponse(
    var code: Int?,
    var message: String?,
    var result : List<PdiJobCardResponseResult>
)
