/*
 * Three read-only strings S, M and UN, each empty by default.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class ModifyVehicleDetails(
    val S: String = "",
    val M: String = "",
    val UN: String = ""
)
