/*
 * Single-method callback taking a nullable index and untyped model; usable as a lambda.
 */
package `in`.mtab.android.marutisuzuki.utils

fun interface OcasDeleteClickListener {
    fun onDeleteClicked(index:Int?, model: Any?)
}
