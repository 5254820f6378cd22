/*
 * Pairs nullable code and message with a reassignable, non-null ArrayList of DashboardItem.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class ApprovalStatusResponseModel(
    val code: String?,
    val message: String?,
    var result: ArrayList<DashboardItem>
)
