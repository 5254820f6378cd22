package `in`.mtab.android.marutisuzuki.retrofit.data_model

/**
 * LC and DEALER_CODE are both marked Dealer Code; every field defaults to empty, so a missing
 * value reads as blank, never null.
 */
data class LoginResponse(
    val S: String = "", //Status
    val M: String = "", //Message
    val DN: String = "", //Name
    val PG: String = "", //Phone
    val EMPCD: String = "", //Manager Employee Code
    val EMPCD1: String = "", //Employee Code
    val DMC: String = "",
    val LC: String = "", //Dealer Code
    val CFA: String = "",
    val DESGCD: String = "", //Designation
    val DEALER_CODE: String = "", //Dealer Code
    val REGION_CD: String = "", //Region Code
    val REGION: String = "", //Region
    val ZONE_CD: String = "", //Zone Code
    val ZONE: String = "", //Zone
    val LDSC: String = "", //Branch Address Header
    val ACCESS_FLAG: String = "", //Labour Access Flag
)
