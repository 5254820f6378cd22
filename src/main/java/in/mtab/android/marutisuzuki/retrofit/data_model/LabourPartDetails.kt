/*
 * Holds five mutable string properties, each defaulting to empty text when not supplied.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class LabourPartDetails(
    var PN : String = "",
    var PD : String = "",
    var MRP : String = "",
    var STCKNUM : String = "",
    var NAME : String = "",
)
