/*
 * Carries one image's metadata as nullable strings, including damage counts and fuel percentage as
 * text, keyed by registration, stage and appointment numbers; instances are Java-serializable.
 */
package `in`.mtab.android.marutisuzuki.model

import java.io.Serializable

data class ImagesModel(
    val BrokenCount: String?,
    val DentCount: String?,
    val FuelPercentage: String?,
    val ImageName: String?,
    val ImagePath: String?,
    val ImagePlace: String?,
    val ImageType: String?,
    val NotFoundCount: String?,
    val Pencil: String?,
    val RegistrationNo: String?,
    val ScratchCount: String?,
    val StageCode: String?,
    val UniqueAppointmentNo: String?
) : Serializable
