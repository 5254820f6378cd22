/*
 * Holds five read-only strings from one record, and every field is nullable, so callers must
 * handle null.
 */
package `in`.mtab.android.marutisuzuki.model

data class MiscleItemsModel(
        val MiscImageDesc: String?,
        val MiscImagesPath: String?,
        val RegistrationNo: String?,
        val StageCode: String?,
        val UniqueAppointmentNo: String?
)
