/*
 * Wraps the CheckList entries of a details result in one mutable list.
 */
package `in`.mtab.android.marutisuzuki.model

data class CheckSheetDetailsResultResponse(var CheckList:ArrayList<CheckList>)
