/*
 * Plain data class of five string fields, each defaulting to empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class OdoMeterDetailModel(
    var S: String = "",
    var M: String = "",
    var SSTC: String = "",
    var SSTD: String = "",
    var OMRCHNG: String = ""
)
