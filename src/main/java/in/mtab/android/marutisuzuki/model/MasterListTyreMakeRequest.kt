/*
 * Same shape as the battery request, but defaults to TYRE_MAKE.
 */
package `in`.mtab.android.marutisuzuki.model

data class MasterListTyreMakeRequest(
    var PN_LIST_NAME: String = "TYRE_MAKE", var PN_PMC: String = "1"
)
