/*
 * Holds three read-only string fields, each defaulting to empty, so no-argument construction
 * works.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class BAYDTLType(
    val BT: String = "",
    val BDSC: String = "",
    val BCD: String = "",
)
