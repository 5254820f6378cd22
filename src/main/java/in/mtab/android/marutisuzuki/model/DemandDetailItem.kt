/*
 * Pairs a nullable path string with a nullable text string, and data-class equality compares both.
 */
package `in`.mtab.android.marutisuzuki.model

data class DemandDetailItem(
    val DmdPath: String?,
    val DmdText: String?
)
