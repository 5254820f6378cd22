/*
 * Carries one inventory item record, linked to a registration number and an appointment number, as
 * plain data.
 */
package `in`.mtab.android.marutisuzuki.model

import java.io.Serializable

/**
 * Every field, including Quantity, is a nullable String, and Serializable allows whole instances
 * to be written with Java serialization.
 */
data class inventoryItemsModel(val Description_B:String?, val Description_I:String?, val ImageName:String?,
                    val ImagePath:String?, val InventoryID:String?, val Inventory_cd:String?,
                    val Inventory_desc:String?, val ItemName:String?, val ItemType:String?,
                    val Quantity:String?, val RegistrationNo:String?, val Remarks:String?,
                    val StageCode:String?, val UniqueAppointmentNo:String?): Serializable
