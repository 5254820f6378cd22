package `in`.mtab.android.marutisuzuki.model

/**
 * One check-sheet type of CheckSheetCodeResponse: its code and its description.
 */
data class ResultResponse(
    var TYPE_CD: String = "",
    var TYPE_DESC: String = ""
)
