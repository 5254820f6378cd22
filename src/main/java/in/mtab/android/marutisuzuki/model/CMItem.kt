/*
 * Holds one checking point's read-only details plus two mutable user fields, user_remarks and
 * user_flag.
 */
package `in`.mtab.android.marutisuzuki.model

data class CMItem(
        val part_num: String? = "",
        val remarks: String? = "",
        val checking_points: String? = "",
        val reference_no: String? = "",
        var user_remarks: String? = "",
        var user_flag: String? = ""
)
