/*
 * Status reply like PdiStatus, but with rows typed as PdiStatusResultResponse.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiStatusResponse(
    var code: String = "",
    var message: String = "",
    var result: ArrayList<PdiStatusResultResponse>
)
