/*
 * Bundles six mutable request strings, among them a from date and a to date, all empty by default.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

data class JobDescriptionRequestModel(
    var ParentGroup : String = "",
    var LocCd : String = "",
    var DealerMapCd : String = "",
    var fromDate : String = "",
    var toDate : String = "",
    var UserID : String = ""
)
