/*
 * Pairs one part number with its description, and both default to empty strings.
 */
package `in`.mtab.android.marutisuzuki.model

data class PartNumberResultResponse(
    var PART_NUM: String = "",
    var PART_DESC: String = ""
)
