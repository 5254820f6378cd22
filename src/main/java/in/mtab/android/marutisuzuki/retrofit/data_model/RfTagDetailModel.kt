/*
 * Holds five string fields, each defaulting to an empty string.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class RfTagDetailModel(

        var S: String ="",
        var M: String = "",
        var AVTS: String = "",
        var RFTNO: String =  "",
        var CDATETIME: String = ""
)
