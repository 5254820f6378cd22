/*
 * Pairs a reassignable job id with a nullable prediction flag.
 */
package `in`.mtab.android.marutisuzuki.model

data class InPutRequestWithoutChnage(
    var jobId: String?, val predictionOk: Boolean?
)
