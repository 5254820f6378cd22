/*
 * Result and message default to empty, but the media list must be supplied.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class PDIMediaDetailsWithVinResponse(
    var result: String = "",
    var message: String = "",
    var media: ArrayList<MediaModel>
)
