/*
 * Holds six mutable text properties, amount and flags included, each defaulting to empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class LabourDetails(
    var LabourCode : String = "",
    var LabourDescription : String = "",
    var Amount : String = "",
    var IsDeleted : String = "",
    var LabourId : String = "",
    var IsAdditional : String = "",
)
