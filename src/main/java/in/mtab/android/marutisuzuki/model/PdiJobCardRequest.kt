/*
 * Three nullable strings fall back to fixed preset values when omitted.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJobCardRequest(
    var PN_USER_ID: String? = "demo.user",
    var PN_DEALER_CD: String? = "10037",
    var PN_LOC_CD: String? = "DAC",
)
