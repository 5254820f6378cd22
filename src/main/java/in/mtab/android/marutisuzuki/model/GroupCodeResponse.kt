/*
 * Pairs a nullable code and message with a non-null list of GroupresultResponse.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class GroupCodeResponse(
    var code: Int?,
    var message: String?,
    var result: ArrayList<GroupresultResponse>
)
