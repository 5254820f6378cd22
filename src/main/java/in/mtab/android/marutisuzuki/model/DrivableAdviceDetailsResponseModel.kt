/*
 * Holds a nullable code and message plus a non-null, mutable list of DataModelDetails entries.
 */
package `in`.mtab.android.marutisuzuki.model

data class DrivableAdviceDetailsResponseModel(
    val code: String?,
    val message: String?,
    var result: ArrayList<DataModelDetails>
)
