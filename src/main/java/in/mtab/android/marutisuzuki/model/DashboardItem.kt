/*
 * Holds one dashboard record as nullable strings. Every field except REG_NUM defaults to an empty
 * string, so callers must always pass REG_NUM, even if only as null.
 */
package `in`.mtab.android.marutisuzuki.model

data class DashboardItem(val CUST_NAME: String? = "",
                         val ODOMETER_READING: String? = "",
                         val RCATEG_CD: String? = "",
                         val RECEIVE_DATE: String? = "",
                         val REG_NUM: String?,
                         val SA_NAME: String? = "",
                         val SENT_DATE: String? = "",
                         val STATUS: String? = "",
                         val VIN: String? = "")
