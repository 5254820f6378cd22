/*
 * Same envelope shape as SensegizIDResponse, but its result holds SenseGizListItem entries.
 */
package `in`.mtab.android.marutisuzuki.model

data class SensegizListResponse(
    val code: String?,
    val message: String?,
    var result: ArrayList<SenseGizListItem>?
)
