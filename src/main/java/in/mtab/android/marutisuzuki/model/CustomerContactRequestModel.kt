/*
 * Holds three nullable, mutable strings as one value; nulls are allowed in each.
 */
package `in`.mtab.android.marutisuzuki.model

data class CustomerContactRequestModel(
    var PN_USER_ID: String?,
    var PN_REG_NUM: String?,
    var PN_VIN: String?
)
