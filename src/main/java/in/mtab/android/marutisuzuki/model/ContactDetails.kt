/*
 * Holds one contact record made of non-null strings.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Only PO_CONTACT_YN has no default, so every construction must pass it.
 */
data class ContactDetails(
    val PN_REG_NUM: String = "",
    val PN_USER_ID: String = "",
    val PN_VIN: String = "",
    val PO_CAR_USER_NUM: String = "",
    val PO_CONTACT_YN: String,
    val PO_CUST_MOBILE_NUM: String = "",
    val PO_DEALER_CD: String = "",
)
