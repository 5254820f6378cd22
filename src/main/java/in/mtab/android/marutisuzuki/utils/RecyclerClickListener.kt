/*
 * Single-method callback taking a nullable index and untyped model; usable as a lambda.
 */
package `in`.mtab.android.marutisuzuki.utils

fun interface RecyclerClickListener {
    fun onRecyclerClicked(index:Int?, model: Any?)
}
