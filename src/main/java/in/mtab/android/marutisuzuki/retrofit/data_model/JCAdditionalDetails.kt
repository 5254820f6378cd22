/*
 * Groups a job card number with its group, dealer and location codes.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class JCAdditionalDetails(
    var JobCardNo: String = "",
    var ParentGroup: String = "",
    var DealerMapCd: String = "",
    var LocCd: String = ""
)
