/*
 * Wraps one nullable Url string, which is empty unless set.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class ShortenedUrRequest(
    var Url: String? = ""
)
