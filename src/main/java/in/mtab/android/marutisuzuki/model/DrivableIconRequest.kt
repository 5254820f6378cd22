/*
 * Wraps one nullable string with no default, so callers must pass it, even if null.
 */
package `in`.mtab.android.marutisuzuki.model

data class DrivableIconRequest(
    val ImageUrl: String?,
)
