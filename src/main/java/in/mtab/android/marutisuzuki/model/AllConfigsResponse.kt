/*
 * Carries nullable code and message, plus a reassignable, nullable ArrayList of ConfigItem.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class AllConfigsResponse(
    val code: String?,
    val message: String?,
    var result: ArrayList<ConfigItem>?
)
