/*
 * Pairs code and message with a nullable result that stays reassignable.
 */
package `in`.mtab.android.marutisuzuki.model

data class NotificationsHistoryResponseModel(
    val code: String?,
    val message: String?,
    var result: ResultModel?
)
