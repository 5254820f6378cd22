/*
 * Groups four mutable media string fields, each defaulting to empty, so the class can be built
 * with no arguments.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

data class JcMediaDetails(
    var MediaId : String = "",
    var MediaPath : String = "",
    var FileName : String = "",
    var DemandOrPartNumber : String = ""
)
