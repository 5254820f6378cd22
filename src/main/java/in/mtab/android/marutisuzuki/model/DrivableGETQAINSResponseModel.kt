/*
 * Holds a nullable code and message, and its GETQAINS list may itself be null, so readers must
 * check it before use.
 */
package `in`.mtab.android.marutisuzuki.model

data class DrivableGETQAINSResponseModel(
val code: String?,
val message: String?,
var result: ArrayList<GETQAINS>?
)
