/*
 * Holds a result and a message string, each defaulting to empty.
 */
package `in`.mtab.android.marutisuzuki.model

data class SavePdiJCDetailsResponse(
    var result: String = "",
    var message : String = ""
)
