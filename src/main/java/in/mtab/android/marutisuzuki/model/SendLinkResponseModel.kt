package `in`.mtab.android.marutisuzuki.model

/**
 * Answer to sendCustomerLink; code "200" is success, message is shown either way.
 */
data class SendLinkResponseModel(
    val code: String?,
    val message: String
)
