/*
 * Bundles a nullable code and message with a CMItemPdi list; only the list can be reassigned.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class CounterMeasureListResponseModelPdi(
    val code: String?,
    val message: String?,
    var result: ArrayList<CMItemPdi>
)
