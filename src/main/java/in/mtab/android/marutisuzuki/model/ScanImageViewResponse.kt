/*
 * Holds a job id, message and response code, each nullable without defaults.
 */
package `in`.mtab.android.marutisuzuki.model

data class ScanImageViewResponse(
    val jobId: String?,
    val msg: String?,
    val responseCode: String?
)
