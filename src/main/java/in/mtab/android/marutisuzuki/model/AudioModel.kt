/*
 * Holds six read-only nullable strings; implementing Serializable lets instances be written and
 * read through Java object serialization.
 */
package `in`.mtab.android.marutisuzuki.model

import java.io.Serializable

data class AudioModel(
    val AudioPath: String?,
    val AudioSequence: String?,
    val AudioText: String?,
    val RegistrationNo: String?,
    val StageCode: String?,
    val UniqueAppointmentNo: String?
): Serializable
