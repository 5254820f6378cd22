/*
 * Pairs a nullable media path with a checked flag, which defaults to false.
 */
package `in`.mtab.android.marutisuzuki.model

data class MiscleWrapper (var mediaPath: String? = "",var isChecked:Boolean = false)
