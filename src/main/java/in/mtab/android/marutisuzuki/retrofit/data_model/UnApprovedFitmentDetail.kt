/*
 * Holds two strings plus a required list of string maps.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class UnApprovedFitmentDetail(var S:String="", var M:String="", var UAFT:List<HashMap<String,String>>)
