/*
 * Read-only record of one notification: message, three timestamp strings, warning code and name.
 */
package `in`.mtab.android.marutisuzuki.model

data class NotificationList(
    val NotificationDatetime: String?,
    val NotificationMessage: String?,
    val NotificationOccurDatetime: String?,
    val NotificationReceiveDatetime: String?,
    val NotificationWarningCode: String?,
    val NotificationWarningName: String?
)
