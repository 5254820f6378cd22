/*
 * Mutable holder of three empty-defaulted strings; not a data class, so equality compares
 * identity.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

class RFTScanTimeModel(
    var CDATETIME: String="",
    var M: String="",
    var S:String=""
)
