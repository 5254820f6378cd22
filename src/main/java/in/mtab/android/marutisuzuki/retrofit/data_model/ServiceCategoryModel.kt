/*
 * Carries S and M strings around a required SRVCAT list of string maps.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class ServiceCategoryModel(
    val S: String = "",
    val SRVCAT: List<HashMap<String, String>>,
    val M: String = ""
)
