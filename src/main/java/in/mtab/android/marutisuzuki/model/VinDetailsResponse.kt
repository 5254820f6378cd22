/*
 * Wraps a numeric code, a message and a result list.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Only result is non-null; code and message may be null.
 */
data class VinDetailsResponse(
    var code: Int?,
    var message: String?,
    var result: ArrayList<VinDetailsResponseResult>
)
