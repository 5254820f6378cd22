/*
 * Response wrapper: nullable code, message defaulting to empty, and a PdiResponse result.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJobCardSaveResponse(var code:Int?,var message:String?="",var result:PdiResponse)
