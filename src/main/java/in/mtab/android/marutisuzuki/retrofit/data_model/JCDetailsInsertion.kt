/*
 * Bundles three read-only strings with four reassignable lists; only the strings have defaults, so
 * every list must be passed when constructing.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import java.util.HashMap

data class JCDetailsInsertion(
    val S: String = "",
    val M: String = "",
    val JB: String = "",
    var PT: MutableList<HashMap<String, String>>,
    var PL: MutableList<HashMap<String, String>>,
    var DN: MutableList<HashMap<String, String>>,
    var MMSNUM: MutableList<MMSNUMType>
)
