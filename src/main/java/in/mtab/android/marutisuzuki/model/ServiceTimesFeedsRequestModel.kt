/*
 * Mutable request of seven nullable strings: category, date range, key, id, dealer and location
 * codes.
 */
package `in`.mtab.android.marutisuzuki.model

data class ServiceTimesFeedsRequestModel(
    var category: String?,
    var fromDate: String?,
    var toDate: String?,
    var key: String?,
    var id: String?,
    var dealercode: String?,
    var loccode: String?
)
