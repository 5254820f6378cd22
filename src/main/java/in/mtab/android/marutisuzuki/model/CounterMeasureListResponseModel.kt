/*
 * Bundles two nullable strings with a CMItem list; only the list reference can be reassigned.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class CounterMeasureListResponseModel(
    val S: String?,
    val M: String?,
    var CounterMeasureDtl: ArrayList<CMItem>
)
