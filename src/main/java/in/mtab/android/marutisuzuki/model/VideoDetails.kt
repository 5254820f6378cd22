/*
 * Immutable pairing of a video's URL with its name.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Both fields are non-null.
 */
data class VideoDetails(
    val VideoUrl: String,
    val VideoName: String
)
