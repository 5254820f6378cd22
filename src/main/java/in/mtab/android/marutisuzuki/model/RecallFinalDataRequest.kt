/*
 * Request pairing a VIN with a recall picture flag; both fields are nullable.
 */
package `in`.mtab.android.marutisuzuki.model

data class RecallFinalDataRequest(
        val PN_VIN: String?,
        val PN_RCAMP_PIC_FLAG: String?
)
