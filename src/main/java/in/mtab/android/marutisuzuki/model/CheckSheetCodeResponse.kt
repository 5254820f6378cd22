/*
 * Holds a nullable status code and message, plus a list of result entries.
 */
package `in`.mtab.android.marutisuzuki.model

data class CheckSheetCodeResponse(var code:Int?,var message:String?,var result:ArrayList<ResultResponse>)
