/*
 * Response holding a result, a message and an integer status code.
 */
package `in`.mtab.android.marutisuzuki.model

data class RecallFinalDataResponse(
        val result: String?,
        val message: String?,
        val code: Int
)
