/*
 * Holds a nullable code and message, and its DataModelDA list may itself be null, so readers must
 * check it before iterating.
 */
package `in`.mtab.android.marutisuzuki.model

data class DrivableAdviceResponseModel(
    val code: String?,
    val  message: String?,
    var result: ArrayList<DataModelDA>?
)
