/*
 * Pairs a nullable status code and message with one non-null result object.
 */
package `in`.mtab.android.marutisuzuki.model

data class CheckSheetDetailsResponse(var code:Int?,var message:String?,var result :CheckSheetDetailsResultResponse)
