/*
 * Ignores the defects list passed in and runs the optional onDone action if one was given.
 */
package `in`.mtab.android.marutisuzuki.viewmodels

import `in`.mtab.android.marutisuzuki.model.DefectsResultResponse

internal class NestedDefectsCallback(private val onDone: (() -> Unit)?) :
    (ArrayList<DefectsResultResponse>) -> Unit {
    override fun invoke(it: ArrayList<DefectsResultResponse>) {
        onDone?.invoke()
    }
}
