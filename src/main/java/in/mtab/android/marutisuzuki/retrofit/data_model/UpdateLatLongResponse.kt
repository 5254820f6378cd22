/*
 * Holds two strings, result and message, each defaulting to empty when not passed.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class UpdateLatLongResponse(
    val result: String = "",
    val message: String = ""
)
