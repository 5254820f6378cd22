/*
 * Nine-field string record; every field defaults to an empty string, so partial data still builds.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class TCRFType(
    val TCSN: String= "",
    val SCN: String= "",
    val SUB: String= "",
    val MSRE: String= "",
    val FDT: String= "",
    val TDT: String= "",
    val RCN: String= "",
    val JCSC: String= "",
    val JCSD: String= ""
)
