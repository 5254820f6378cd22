/*
 * Holds four string fields, each empty unless a value is given.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class IRFType(
    val ICD: String = "",
    val IDSC: String = "",
    val ICNT: String = "",
    val IYN:String="",
)
