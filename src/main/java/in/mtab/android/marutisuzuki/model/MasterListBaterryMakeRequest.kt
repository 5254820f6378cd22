/*
 * Defaults select the BATTERY_MAKE list with PN_PMC "1"; both stay overridable.
 */
package `in`.mtab.android.marutisuzuki.model

data class MasterListBaterryMakeRequest(
    var PN_LIST_NAME: String = "BATTERY_MAKE", var PN_PMC: String = "1"
)
