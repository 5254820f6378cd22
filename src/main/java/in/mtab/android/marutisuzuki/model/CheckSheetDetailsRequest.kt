/*
 * Carries two string fields for a details request, both empty by default.
 */
package `in`.mtab.android.marutisuzuki.model

data class CheckSheetDetailsRequest(

    var PN_PMC:String = "",
    var PN_PDI_CHKST_CD:String = ""

)
