/*
 * Gson serializes two nullable strings that hold fixed Kotlin defaults unless a caller overrides
 * them.
 */
package `in`.mtab.android.marutisuzuki.model

import com.google.gson.annotations.SerializedName

data class RePdiListRequest(
    @SerializedName("DealerMapCode")
    var DealerMapCode: String? = "10037",
    @SerializedName("LocCd")
    var LocCd: String? = "DAC"
)
