/*
 * Holds a nullable message and response code, both as strings.
 */
package `in`.mtab.android.marutisuzuki.model

data class InPutSuccess(
    val msg: String?, val responseCode: String?

)
