/*
 * Mutable holder for two strings that default to empty, three lists of string maps and an
 * MMSNUMBER list.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class PickUpDetails(
    var S:String="",
    var M:String="",
    var PT:List<HashMap<String,String>>,
    var PL:List<HashMap<String,String>>,
    var DN:List<HashMap<String,String>>,
    var MMSNUM:ArrayList<MMSNUMBER>
)
