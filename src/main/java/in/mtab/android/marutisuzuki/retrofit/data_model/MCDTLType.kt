/*
 * Holds seven string fields, each defaulting to empty when not supplied.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class MCDTLType (
    val STC: String="",
    val STDSC: String="",
    val SRVCD: String="",
    val SRVDSC: String="",
    val SRVQTY: String="",
    val GRPCD: String="",
    val RATE: String="",
)
