/*
 * Read-only strings default to empty; the P and LDTL lists are reassignable.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class NJCOLabourDetails(
    val S: String = "",
    val M: String = "",
    val MC: String = "",
    var P:List<LabourPartDetails>,
    var LDTL:List<LDTLType>
)
