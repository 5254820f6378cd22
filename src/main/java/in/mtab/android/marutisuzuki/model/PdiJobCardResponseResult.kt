/*
 * Six string fields, all empty by default, describe one result row.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJobCardResponseResult(
    var EMP_NAME: String = "",
    var JC_NUM: String = "",
    var JC_OPEN_DATE: String = "",
    var PDI_STATUS: String = "",
    var SRV_MODEL: String = "",
    var VIN: String = "",
)
