/*
 * Immutable holder of nine strings, all empty by default, so it can be built with no arguments.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class RARFType(
    val RSN:String="",
    val RDC:String="",
    val RDD:String="",
    val PC:String="",
    val PRD:String="",
    val FTC:String="",
    val FTD:String="",
    val AC:String="",
    val AD:String="",
)
