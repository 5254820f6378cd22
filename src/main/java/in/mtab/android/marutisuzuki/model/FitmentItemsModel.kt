/*
 * Holds five nullable, read-only strings; implementing Serializable lets instances be written with
 * Java serialization.
 */
package `in`.mtab.android.marutisuzuki.model

import java.io.Serializable

data class FitmentItemsModel(
    val Apprv_fit_code: String?,
    val Apprv_fit_desc: String?,
    val RegistrationNo: String?,
    val StageCode: String?,
    val UniqueAppointmentNo: String?
):Serializable
