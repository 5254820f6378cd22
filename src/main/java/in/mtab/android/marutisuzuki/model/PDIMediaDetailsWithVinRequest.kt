/*
 * All five fields default to empty, so a no-argument instance is possible.
 */
package `in`.mtab.android.marutisuzuki.model

data class PDIMediaDetailsWithVinRequest(
    var Vin: String = "",
    var ParentGroup: String = "",
    var DealerMapCd: String = "",
    var MediaTypes: String = "",
    var LocCd: String = ""
)
