/*
 * Response envelope: fixed code and message, with a reassignable, nullable result list.
 */
package `in`.mtab.android.marutisuzuki.model

data class SensegizIDResponse(
    val code: String?,
    val message: String?,
    var result: ArrayList<SenseGizItem>?
)
