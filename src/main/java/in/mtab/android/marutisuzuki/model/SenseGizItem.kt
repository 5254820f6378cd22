/*
 * Wraps one nullable, read-only string as an immutable data-class value.
 */
package `in`.mtab.android.marutisuzuki.model

data class SenseGizItem(
    val IN_DATE: String?
)
