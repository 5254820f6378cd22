/*
 * Holds a list code and its description as strings, both defaulting to empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class WashTypesDetails(
    val LIST_CODE: String = "",
    val LIST_DESC: String = ""
)
