/*
 * Holds two read-only nullable strings and a PROMISE_DATE that stays writable after construction.
 */
package `in`.mtab.android.marutisuzuki.model

data class EstimatedPromiseDateResponseModel(
    val S :String?,
    val M :String?,
    var PROMISE_DATE:String?
)
