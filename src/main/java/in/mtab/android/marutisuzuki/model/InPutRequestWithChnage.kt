/*
 * Pairs a job id with user input, which stays reassignable.
 */
package `in`.mtab.android.marutisuzuki.model

data class InPutRequestWithChnage(
    val jobId: String?,
    var userInput: String?
)
