/*
 * Response envelope with fixed code and message and a reassignable, nullable ConcernItem list.
 */
package `in`.mtab.android.marutisuzuki.model

data class SuzukiConnectConcernsResponse(
    val code: String?,
    val message: String?,
    var result: ArrayList<ConcernItem>?
)
