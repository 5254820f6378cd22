/*
 * Pairs a nullable code, an empty-default message and a non-null IQSResultResponse list.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class IQSResponse(
    var code: Int?,
    var message: String? = "",
    var result: ArrayList<IQSResultResponse>
)
