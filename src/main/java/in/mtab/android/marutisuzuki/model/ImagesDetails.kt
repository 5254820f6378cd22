/*
 * Holds two required non-null strings with no defaults, fixed after construction.
 */
package `in`.mtab.android.marutisuzuki.model

data class ImagesDetails(
    val ImageUrl : String, val ImageName: String
)
