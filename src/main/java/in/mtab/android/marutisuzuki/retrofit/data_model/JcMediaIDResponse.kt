/*
 * Carries a result, media ID and message, each defaulting empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class JcMediaIDResponse(
    val result: String = "",
    val mediaId: String = "",
    val message: String = ""
)
