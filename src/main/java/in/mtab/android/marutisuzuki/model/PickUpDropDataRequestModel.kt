/*
 * Gson writes these four nullable strings under the JSON keys shown; only UniqueAppointmentNumber
 * has a default, an empty string, so the other three must be passed in.
 */
package `in`.mtab.android.marutisuzuki.model

import com.google.gson.annotations.SerializedName

data class PickUpDropDataRequestModel(
    @SerializedName("DealerCode")
    var DealerCode:String?,
    @SerializedName("UniqueAppointmentNumber")
    var UniqueAppointmentNumber: String? = "",
    @SerializedName("RegNo")
    var RegNo:String?,
    @SerializedName("StageCode")
    var StageCode:String?
)
