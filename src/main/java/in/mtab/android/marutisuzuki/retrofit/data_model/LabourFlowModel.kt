/*
 * Pairs status and message text with a list of labour items that callers must always supply.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class LabourFlowModel(
    val S: String = "", //Status
    val M: String = "", //Message
    val FLAG: String = "",
    var LABOR: List<LabourBean>
)
