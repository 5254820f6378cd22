/*
 * Groups a BAYDTLType list and two lists of string-to-string maps with two strings that default to
 * empty; the three lists have no defaults and must be passed.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import java.util.HashMap

data class BayDetailsModel(
    val S: String = "",
    val M: String = "",
    var BAYDTL: List<BAYDTLType>,
    var GRPDTL: List<HashMap<String, String>>,
    var TCHDTL: List<HashMap<String, String>>
)
