/*
 * Pairs S, empty by default, with a reassignable MCDTL list.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class MenuCardDetails(
    val S : String = "",
    var MCDTL:List<MCDTLType>
)
