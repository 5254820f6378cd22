package `in`.mtab.android.marutisuzuki.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Result of PickUpAndDropResponseModel: the media captured at pick-up and the appointment.
 */
data class ResultWrapper(
    @SerializedName("MediaDetails")
    val mediaDetails: MediaDetails?,
    @SerializedName("AppointmentDetails")
    val appointmentDetails: AppointmentDetails?
) : Serializable
