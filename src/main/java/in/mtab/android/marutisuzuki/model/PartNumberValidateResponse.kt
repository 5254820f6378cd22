/*
 * Holds a nullable code and message with a single non-null part entry instead of a list.
 */
package `in`.mtab.android.marutisuzuki.model

data class PartNumberValidateResponse(
    var code: Int?,
    var message: String?,
    var result: PartNumberResultResponse
)
