/*
 * Holds a nullable Int code, a nullable message and a non-null List of BatteryMakeResultResponse,
 * all reassignable.
 */
package `in`.mtab.android.marutisuzuki.model

data class BatrreyMakeResponse (
    var code:Int?,
    var message:String?,
    var result:List<BatteryMakeResultResponse>)
