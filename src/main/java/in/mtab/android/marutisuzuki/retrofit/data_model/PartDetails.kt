/*
 * Holds seven mutable string fields, each defaulting to empty, so a blank instance can be created
 * and filled in later.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class PartDetails(
    var PartNumber: String = "",
    var PartDescription: String = "",
    var Quantity: String = "",
    var MRP: String = "",
    var IsDeleted: String = "",
    var PartId: String = "",
    var IsAdditional: String = ""
)
