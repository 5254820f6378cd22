/*
 * Holds three read-only strings, S, M and REGNO, each empty unless given, so construction with no
 * arguments works.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class CustomerVehicleRFIDDetails(
    val S: String="",
    val M: String = "",
    val REGNO:String=""
)
