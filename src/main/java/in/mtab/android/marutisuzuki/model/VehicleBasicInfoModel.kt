/*
 * Immutable record of a vehicle's basic details, with customer signatures, registration, service
 * data and damage totals.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * All thirteen fields are nullable strings, including the damage totals, so callers must parse the
 * counts themselves.
 */
data class VehicleBasicInfoModel(
    val Cust_Sign_Drop: String?,
    val Cust_Sign_Pickup: String?,
    val OMR: String?,
    val RegistrationNo: String?,
    val SAName: String?,
    val SCAddress: String?,
    val ServiceType: String?,
    val StageCode: String?,
    val ToalDent: String?,
    val TotalBroken: String?,
    val TotalNotFoud: String?,
    val TotalScartch: String?,
    val UniqueAppointmentNo: String?
)
