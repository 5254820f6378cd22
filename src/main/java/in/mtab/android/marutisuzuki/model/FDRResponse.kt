/*
 * Carries three nullable, read-only strings; code is held as text, not a number.
 */
package `in`.mtab.android.marutisuzuki.model

data class FDRResponse(
        val code: String?,
        val message: String?,
        val result: String?
)
