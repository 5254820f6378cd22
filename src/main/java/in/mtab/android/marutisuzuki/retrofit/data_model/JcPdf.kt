/*
 * Gathers job card, module, dealer, location and registration codes with two Base64-encoded
 * strings. Each Gson key matches its property name, and every field defaults to an empty string.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import com.google.gson.annotations.SerializedName

/**
 * A no-argument instance can be built because every parameter has a default.
 */
data class JcPdf(

    @SerializedName("UserID")
    var UserID: String = "",
    @SerializedName("JobCardNo")
    var JobCardNo: String = "",
    @SerializedName("JcModule")
    var JcModule: String = "",
    @SerializedName("ParentGroup")
    var ParentGroup: String = "",
    @SerializedName("DealerMapCd")
    var DealerMapCd: String = "",
    @SerializedName("LocCd")
    var LocCd: String = "",
    @SerializedName("CompFa")
    var CompFa: String = "",
    @SerializedName("RegNo")
    var RegNo: String = "",
    @SerializedName("FuelIndicatorBase64String")
    var FuelIndicatorBase64String: String = "",
    @SerializedName("ScrachBase64String")
    var ScrachBase64String: String = "",
)
