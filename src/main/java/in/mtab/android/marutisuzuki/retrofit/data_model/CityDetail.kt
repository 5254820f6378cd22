/*
 * Pairs two strings that default to empty with CITYDTL, a list of string-to-string maps that must
 * always be passed.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import java.util.HashMap

data class CityDetail(
    var S: String="",
    var M: String="",
    var CITYDTL:List<HashMap<String, String>>)
