/*
 * Holds a result, approval status, revised date and revised part and labour estimates as strings,
 * plus a list of CommonListItems.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import `in`.mtab.android.marutisuzuki.model.CommonListItems

data class JCAdditionalDetailsResponse(
    val result: String = "",
    val approvalStatus: String = "",
    val revisedDate: String = "",
    val RevisedPartsEst: String = "",
    val RevisedLabourEst: String = "",
    var parts: List<CommonListItems>
)
