/*
 * Immutable holder of thirteen string fields. Each defaults to an empty string, and data-class
 * equality compares all of them.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class SCRFType(
    val SRLN: String = "",
    val ST: String = "",
    val STD1: String = "",
    val SC: String = "",
    val SD: String = "",
    val PN: String = "",
    val PD: String = "",
    val SQ: String = "",
    val AYN: String = "",
    val AYND: String = "",
    val RR: String = "",
    val RRD: String = "",
    val AQTY: String = ""
)
