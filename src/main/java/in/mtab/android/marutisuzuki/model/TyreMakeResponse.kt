/*
 * Wraps a nullable code and message with a non-null list of BatteryMakeResultResponse, so result
 * must always be supplied.
 */
package `in`.mtab.android.marutisuzuki.model

data class TyreMakeResponse(var code: Int?,
                                    var message: String?,
                                    var result: ArrayList<BatteryMakeResultResponse>)
