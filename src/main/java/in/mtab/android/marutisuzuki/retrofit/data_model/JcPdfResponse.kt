/*
 * Result is required, message and serverFilePath are nullable, and serverFilePath can be
 * reassigned.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class JcPdfResponse(
    val result: String,
    val message: String?,
    var serverFilePath: String?,
)
