/*
 * Groups two strings with nine read-only typed lists, one holding DemandRepairModel entries; the
 * lists have no defaults, so each must be supplied whenever an instance is built in Kotlin.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import `in`.mtab.android.marutisuzuki.model.DemandRepairModel

data class JCOpenDetailsResponse(
    val S: String = "",
    val M: String = "",
    val PRF: MutableList<PRFType>,
    val LRF: MutableList<LRFType>,
    val K: MutableList<PickType>,
    val DRF: MutableList<DemandRepairModel>,
    val UFTRF: MutableList<UTRFType>,
    val IRF: MutableList<IRFType>,
    val SCRF: MutableList<SCRFType>,
    val TCRF: MutableList<TCRFType>,
    val RARF: MutableList<RARFType>
)
