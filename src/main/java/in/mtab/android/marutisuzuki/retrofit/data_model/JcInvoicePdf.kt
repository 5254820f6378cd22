/*
 * Pairs a job card number with user, dealer and location codes. Each field defaults to an empty
 * string, and each Gson key matches its property name.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import com.google.gson.annotations.SerializedName

data class JcInvoicePdf(
    @SerializedName("UserID")
    var UserID: String = "",
    @SerializedName("JobCardNo")
    var JobCardNo: String = "",
    @SerializedName("ParentGroup")
    var ParentGroup: String = "",
    @SerializedName("DealerMapCd")
    var DealerMapCd: String = "",
    @SerializedName("LocCd")
    var LocCd: String = "",
    @SerializedName("CompFa")
    var CompFa: String = "",
)
