/*
 * Gson reads an envelope made of a status code, a message and a nullable result of type
 * ResultWrapper into this class, which also implements java.io.Serializable.
 */
package `in`.mtab.android.marutisuzuki.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PickUpAndDropResponseModel(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("result")
    var result: ResultWrapper?

):Serializable
