/*
 * Both fields are defaulted, so the no-argument constructor gives a filled request.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiStatusRequest(

    var PN_LIST_NAME: String = "PDI_STATUS",
    var PN_PMC: String = "1"


)
