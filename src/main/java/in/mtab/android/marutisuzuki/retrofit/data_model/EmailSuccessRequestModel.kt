/*
 * Holds three nullable strings and a non-null JobCardNo, all defaulting to empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class EmailSuccessRequestModel(
    var ParentGroup : String? = "",
    var LocCd : String? = "",
    var DealerMapCd : String? = "" ,
    var JobCardNo : String = ""
)
