/*
 * Pairs a code with its description, either of which may be null.
 */
package `in`.mtab.android.marutisuzuki.model

data class ConcernItem(
    val Code: String?,
    val Description: String?
)
