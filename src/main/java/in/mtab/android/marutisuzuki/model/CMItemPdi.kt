/*
 * Holds one checking point's fixed part and defect text alongside mutable Reference_No,
 * Checked_result and spinnerPosition.
 */
package `in`.mtab.android.marutisuzuki.model

data class CMItemPdi(
        val Checking_Point: String? = "",
        val Defect_Desc: String? = "",
        val Part_Desc: String? = "",
        val Part_No: String? = "",
        var Reference_No: String? = "",
        var Checked_result: String? = "",
        var spinnerPosition: Int = 0
)
