/*
 * Gson maps the JSON keys LIST_CODE and LIST_DESC onto one code and description pair.
 */
package `in`.mtab.android.marutisuzuki.model

import com.google.gson.annotations.SerializedName

data class PdiStatusResultResponse(
    @SerializedName("LIST_CODE")
    var LIST_CODE: String = "",

    @SerializedName("LIST_DESC")
    var LIST_DESC: String = ""
)
