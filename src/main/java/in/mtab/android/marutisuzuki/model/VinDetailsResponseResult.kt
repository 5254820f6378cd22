/*
 * Holds one result record as a flat set of mutable string fields; dates, codes and yes/no flags
 * all stay as raw text, never parsed or checked.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Every property defaults to the empty string, so a no-argument construction works and unset
 * fields read as empty rather than null; equals, hashCode and copy span all fields.
 */
data class VinDetailsResponseResult(
    var PO_AC: String = "",
    var code: String  = "",
    var PO_ADDR1: String = "",
    var PO_ADDR2: String = "",
    var PO_ADDR3: String = "",
    var PO_CHASSIS_NUM: String  = "",
    var PO_CITY_CD: String = "",
    var PO_CITY_DESC: String = "",
    var PO_CUST_CD: String = "",
    var PO_CUST_NAME: String = "",
    var PO_ECOLOR_CD: String = "",
    var PO_ECOLOR_DESC: String = "",
    var PO_ENGINE_NUM: String = "",
    var PO_KEY_NUM: String = "",
    var PO_MNF_INVOICE_DATE: String = "",
    var PO_MOBILE: String = "",
    var PO_RES_PHONE: String = "",
    var PO_SALE_DATE: String = "",
    var PO_SVAR_CD: String = "",
    var PO_SVAR_DESC: String = "",
    var PO_TECH_YN: String = "",
    var PO_VARIANT_CD: String = "",
    var PO_VARIANT_DESC: String = "",
    var PO_WORK_PHONE: String = "",
    var PO_COMPULSORY_YN: String = "",
    var PO_PROD_BATTERY_NUM: String = "",
    var PO_DUE_PDI_TYPE: String = ""
)
