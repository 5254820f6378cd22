/*
 * Carries nine nullable, read-only strings as one value with data-class equality and copy.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * No field has a default, so every caller passes all nine. The date-time fields stay raw strings
 * and are never parsed here.
 */
data class DTCList(val ControllerName: String?,
                   val DrivableLevel: String?,
                   val Dtc: String?,
                   val DtcDescription: String?,
                   val DtcName: String?,
                   val OccurDatetime: String?,
                   val ReceiveDatetime: String?,
                   val WarningCode: String?,
                   val WarningName: String?)
