/*
 * Gson maps accuracy and char as nullable strings; textColor is non-null and defaults to an empty
 * string when a Kotlin caller leaves it out.
 */
package `in`.mtab.android.marutisuzuki.model

import com.google.gson.annotations.SerializedName

data class PredictionValues(
    @SerializedName("accuracy")
    var accuracy: String?,
    @SerializedName("char")
    var char: String?,
    @SerializedName("textColor")
    var textColor: String = ""
)
