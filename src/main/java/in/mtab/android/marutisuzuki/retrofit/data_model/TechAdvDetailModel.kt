/*
 * Two defaulted strings plus a required list of string-to-string maps.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import java.util.HashMap

data class TechAdvDetailModel(
    val S: String="",
    val M: String="",
    val TECHADV: List<HashMap<String, String>>
)
