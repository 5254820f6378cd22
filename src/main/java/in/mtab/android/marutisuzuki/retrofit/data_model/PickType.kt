/*
 * Holds one flat record of string values under short uppercase keys and has no logic of its own.
 * Every property is a read-only String that defaults to empty, so the type can be built from any
 * subset of named arguments, or from none.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

/**
 * As a data class, its equals, hashCode, toString, copy and componentN functions cover all
 * properties in their declared order. Reordering or inserting a property therefore shifts
 * componentN positions and changes what positional constructor calls mean. An omitted value and an
 * explicit empty string look the same.
 */
data class PickType(

    val JS: String = "",

    val OMR: String = "",

    val STD: String = "",

    val SSD: String = "",

    val BD: String = "",

    val GD: String = "",

    val TD: String = "",

    val TAD: String = "",

    val CEOA: String = "",

    val LFDT: String = "",

    val LFC: String = "",

    val LFB: String = "",

    val PTD: String = "",

    val PLD: String = "",

    val PDD: String = "",

    val RPDT: String = "",

    val JCCDT: String = "",

    val JCODT: String = "",

    val RELA: String = "",

    val REPA: String = "",

    val AMCYN: String = "",

    val AMCN: String = "",

    val AMCDT: String = "",

    val RCYN: String = "",

    val DRC: String = "",

    val DRD: String = "",

    val DRR: String = "",

    val CRC: String = "",

    val CRR: String = "",

    val PDP: String = "",

    val LDP: String = "",

    val DABC: String = "",

    val DABD: String = "",

    val CHKDT: String = "",

    val VTSN: String = "",

    val RST: String = "",

    val RSKM: String = "",

    val RSET: String = "",

    val RSEK: String = "",

    val STC: String = "",

    val SAD: String = "",

    val SSC: String = "",

    val SAC: String = "",

    val PDT: String = "",

    val TAC: String = "",

    val BC: String = "",

    val GC: String = "",

    val TC: String = "",

    val PT: String = "",

    val IPDT: String = "",

    val FPYN: String = "",

    val PL: String = "",

    val PDR: String = "",

    val PRM: String = "",

    val PROB: String = "",

    val MMSNUM: String = "",

    val JSD: String = "",

    val EPA: String = "",

    val ELA: String = "",

    val ESLA: String = "",

    val ESPA: String = "",

    val VIN: String = "",

    val FINAL_INSPECTION: String = "",

    val ADD_CHK: String = ""
)
