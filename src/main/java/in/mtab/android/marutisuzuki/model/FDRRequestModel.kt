/*
 * Bundles twelve nullable, mutable string fields in a data class, so equality, hashing and copy
 * cover all twelve.
 */
package `in`.mtab.android.marutisuzuki.model

data class FDRRequestModel(
    var Zone: String?,
    var Region: String?,
    var DealerName: String?,
    var DealerCode: String?,
    var UserID: String?,
    var UserName: String?,
    var MSPIN: String?,
    var UserDesignation: String?,
    var EmpCode: String?,
    var AppType: String?,
    var ScanType: String?,
    var AppVersion: String?
)
