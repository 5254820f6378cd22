/*
 * Carries seven string fields, all empty by default and reassignable, so a caller can build an
 * empty instance and fill fields afterwards.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class JCOpenDetailsRequest(
    var jc_module: String = "",
    var UserID: String = "",
    var parent_group: String = "",
    var dealer_map_cd: String = "",
    var loc_cd: String = "",
    var comp_fa: String = "",
    var jcno: String = ""
)
