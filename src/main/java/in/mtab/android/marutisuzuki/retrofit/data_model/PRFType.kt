/*
 * Holds twenty-three immutable string fields, each defaulting to an empty string, so an instance
 * can be built with no arguments and no field is ever null.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

/**
 * Being a data class, equality, hashing, toString and copy cover all twenty-three fields.
 */
data class PRFType(
    val SN: String = "",
    val DN: String = "",
    val RTNQ: String = "",
    val BTD: String = "",
    val DID: String = "",
    val SDPRF: String = "",
    val CS: String = "",
    val RQ: String = "",
    val R: String = "",
    val PD: String = "",
    val PN: String = "",
    val TA: String = "",
    val IQ: String = "",
    val BQ: String = "",
    val BT: String = "",
    val AD: String = "",
    val DI: String = "",
    val DV: String = "",
    val SR: String = "",
    val CP: String = "",
    val IP: String = "",
    val OP: String = "",
    val DP: String = ""
)
