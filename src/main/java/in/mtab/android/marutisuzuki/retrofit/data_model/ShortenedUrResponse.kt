/*
 * Pairs a shortenedUrl string with a message; both default to empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class ShortenedUrResponse(
    var shortenedUrl: String = "",
    var message: String = ""
)
