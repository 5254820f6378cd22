/*
 * Mutable holder of region, date range, key and dealer fields, all nullable.
 */
package `in`.mtab.android.marutisuzuki.model

data class MyNotificationsRequestModel(
    var Region_cd: String?,
    var fromDate: String?,
    var toDate: String?,
    var key: String?,
    var DealerName: String?,
    var dealercode: String?,
    var loccode: String?
)
