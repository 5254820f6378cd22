/*
 * Groups four nullable strings: PDType, PickAreaCode, PickDriver and PickUpDate.
 */
package `in`.mtab.android.marutisuzuki.model

data class AppointmentDetails(
val PDType:String?,
    val PickAreaCode:String?,
    val PickDriver:String?,
    val PickUpDate:String?
)
