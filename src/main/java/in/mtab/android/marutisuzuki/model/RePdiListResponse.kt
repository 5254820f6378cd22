/*
 * Gson maps an envelope with a nullable integer code, a nullable message and a non-null list of
 * RePdiListResponseResult items.
 */
package `in`.mtab.android.marutisuzuki.model

import com.google.gson.annotations.SerializedName

data class RePdiListResponse(
    @SerializedName("code")
    var code: Int?,
    @SerializedName("message")
    var message: String?,
    @SerializedName("result")
    var result: List<RePdiListResponseResult>
)
