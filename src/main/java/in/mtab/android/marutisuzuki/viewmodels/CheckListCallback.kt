/*
 * Forwards the received ArrayList<CheckList> unchanged to onResult, so it can be passed where a
 * list-taking function is expected.
 */
package `in`.mtab.android.marutisuzuki.viewmodels

import `in`.mtab.android.marutisuzuki.model.CheckList

internal class CheckListCallback(private val onResult: (List<CheckList>) -> Unit) : (ArrayList<CheckList>) -> Unit {
    override fun invoke(it: ArrayList<CheckList>) {
        onResult(it)
    }
}
