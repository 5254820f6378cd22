/*
 * Response with a result, an optional message and code, and nullable lists of recall images and
 * videos.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class RecallImageViewResponse(
        val result: String,
        val message: String?,
        val code: String?,
        val RecallImageDetails: ArrayList<ImagesDetails>?,
        val RecallVideoDetails: ArrayList<VideoDetails>?
)
