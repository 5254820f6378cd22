/*
 * Update reply whose result is a plain string, empty when not set.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJobCardUpdateResponse(var code:Int?,var message:String?="",var result:String="")
