/*
 * Holds eight read-only nullable strings ending in a suggested promise date; with no defaults,
 * construction must supply all eight.
 */
package `in`.mtab.android.marutisuzuki.model

data class EstimatedPromiseDateDataModel(
        val BILLABLE_TYPE: String?,
        val MI_NMI: String?,
        val PANEL: String?,
        val CUTTING_WELDING_YN: String?,
        val PART_REPLACE_YN: String?,
        val ENG_TRANS_YN: String?,
        val FOR_CD: String?,
        val SUGGESTED_PROMISE_DATE:String?
    )
