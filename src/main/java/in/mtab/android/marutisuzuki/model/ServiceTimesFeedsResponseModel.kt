/*
 * Response envelope whose reassignable, nullable result is a single Result object, not a list.
 */
package `in`.mtab.android.marutisuzuki.model

data class ServiceTimesFeedsResponseModel(
    val code: String?,
    val message: String?,
    var result: Result?
)
