/*
 * Plain holder of four strings with empty defaults; it is not Parcelable.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class DemandDetails(
   var Sno : String = "",
   var DemandCode : String = "",
   var Description : String = "",
   var CustomerVoice : String = ""
)
