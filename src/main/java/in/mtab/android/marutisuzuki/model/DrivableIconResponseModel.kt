/*
 * Holds three nullable strings, and here result is a single string, not a list as in the other
 * responses.
 */
package `in`.mtab.android.marutisuzuki.model

data class DrivableIconResponseModel(
    val result: String?,
    val  message: String?,
    var virtualimageurl: String?
)
