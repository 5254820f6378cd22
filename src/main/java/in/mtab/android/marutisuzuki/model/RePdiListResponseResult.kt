/*
 * Holds one due PDI row; every field defaults to an empty string.
 */
package `in`.mtab.android.marutisuzuki.model

data class RePdiListResponseResult(

    var Due_Pdi_Date: String = "",

    var Due_Pdi_Type: String = "",

    var Receipt_Date: String = "",

    var Srv_Model: String = "",

    var Vin: String = ""

)
