/*
 * Mutable record of seven text fields and one Boolean.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

/**
 * IS_DEL has no default value, so every construction must pass it explicitly.
 */
data class LDTLType(
        var OPR: String = "",
        var VSD: String = "",
        var VSSD: String = "",
        var FRMHRS: String = "",
        var FAMT: String = "",
        var OPRD: String = "",
        var NAME: String = "",
        var IS_DEL: Boolean)
