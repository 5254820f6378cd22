/*
 * Holds one nullable PN_USER_ID string, declared var so callers can reassign it.
 */
package `in`.mtab.android.marutisuzuki.model

data class ApprovalStatusRequestModel(
    var PN_USER_ID: String?
)
