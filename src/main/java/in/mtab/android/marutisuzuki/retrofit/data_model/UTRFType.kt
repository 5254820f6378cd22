/*
 * Three-field string record; every field defaults to an empty string.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class UTRFType(
    val FC: String= "",
    val FD: String= "",
    val USN: String= ""
)
