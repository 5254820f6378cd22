/*
 * Read-only result and message strings, each empty when built without arguments.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class UpdateDeviceResponse (val result:String="", val message:String="")
