/*
 * Holds a nullable code and message around one required PdiJobCardDetails result.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiDetailsResponse(
    val code: Int?,
    val message: String?,
    val result: PdiJobCardDetails
)
