/*
 * Wraps a single nullable Type string in a value-equality data class.
 */
package `in`.mtab.android.marutisuzuki.model

data class AllConfigRequest(
val Type:String?
)
