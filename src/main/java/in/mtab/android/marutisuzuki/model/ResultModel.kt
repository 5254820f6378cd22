package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

/**
 * Result of NotificationsHistoryResponseModel. The total is a nullable String, as in Result.
 */
data class ResultModel(
    val total: String?,
    var data: ArrayList<NotificationList>?
)
