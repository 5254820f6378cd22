/*
 * Holds a result and a message string, both defaulting to empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class EmailSuccessModelResponse(
    var result : String = "",
    var message :String = ""
)
