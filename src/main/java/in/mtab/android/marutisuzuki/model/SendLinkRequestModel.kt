/*
 * Holds four nullable, reassignable strings as one value with data-class equality and copy.
 */
package `in`.mtab.android.marutisuzuki.model

data class SendLinkRequestModel(
        var PN_USER_ID: String?,
        var PN_REG_NUM: String?,
        var PN_SMS_NUM: String?,
        var PN_SMS_LINK: String?
)
