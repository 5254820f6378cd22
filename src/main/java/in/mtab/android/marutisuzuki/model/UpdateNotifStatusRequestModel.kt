/*
 * Carries six nullable String fields naming a notification, user, dealer and location; readStatus
 * is passed as text.
 */
package `in`.mtab.android.marutisuzuki.model

data class UpdateNotifStatusRequestModel(
    var id: String?,
    var userid: String?,
    var readStatus: String?,
    var DealerCode: String?,
    var LocationCode: String?,
    var key: String?


    )
