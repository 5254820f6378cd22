/*
 * Read-only record of twenty-six string fields, each defaulting to an empty string, so it can be
 * built with no arguments.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

/**
 * Equality, hashCode and copy() cover all twenty-six values, and any field left unset holds an
 * empty string rather than null.
 */
data class LRFType(
    val LSN: String ="",
    val MYN: String ="",
    val FAMT: String ="",
    val FHRS: String ="",
    val LBTD: String ="",
    val LDID: String ="",
    val LSD: String ="",
    val TCHD: String ="",
    val TCH2D: String ="",
    val SCD: String ="",
    val LAMT: String ="",
    val LD: String ="",
    val LC: String ="",
    val LBT: String ="",
    val LDI: String ="",
    val LDV: String ="",
    val LSR: String ="",
    val LCP: String ="",
    val LIP: String ="",
    val LDP: String ="",
    val LOP: String ="",
    val TCH: String ="",
    val TCH2: String ="",
    val SYN: String ="",
    val SAMT: String ="",
    val SCC: String ="",
)
