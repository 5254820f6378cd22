/*
 * Holds a code, message and result as nullable Strings; only result can be reassigned after
 * construction.
 */
package `in`.mtab.android.marutisuzuki.model

data class UpdateNotifStatusResponseModel(
    val code: String?,
    val message: String?,
    var result: String?

    )
