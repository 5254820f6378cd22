/*
 * Holds an upload result and message, both nullable, plus a list of server file paths that has no
 * default.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class JcMediaUploadResponse(
    @SerializedName("result")
    val result: String? = "",
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("serverFilePath")
    val serverFilePath: ArrayList<String>
)
