/*
 * Holds a nullable code and message plus a non-null, mutable list of ResultItem entries.
 */
package `in`.mtab.android.marutisuzuki.model

data class DmdAudioResponseModel(
    val code: String?,
    val message: String?,
    var result: ArrayList<ResultItem>
)
