/*
 * Holds a nullable status code and message, plus a list of part number and description entries.
 */
package `in`.mtab.android.marutisuzuki.model

data class PartNumberResponse(
    var code: Int?,
    var message: String?,
    var result: ArrayList<PartNumberResultResponse>
)
