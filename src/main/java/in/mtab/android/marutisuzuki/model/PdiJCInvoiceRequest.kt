/*
 * Groups five mutable string fields, each defaulting to empty, as one value.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJCInvoiceRequest(
    var ParentGroup: String = "",
    var DealerMapCd: String = "",
    var LocCd: String = "",
    var CompFa: String = "",
    var JobCardNo: String = "",
)
