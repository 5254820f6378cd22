/*
 * Pairs a nullable Int code and message with a list that cannot be null.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class FTIRResponse(
    var code: Int?,
    var message: String?,
    var result: ArrayList<String>

)
