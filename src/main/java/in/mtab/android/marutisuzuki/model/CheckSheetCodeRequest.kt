/*
 * Request model carrying a single PN_PMC value, which defaults to "1".
 */
package `in`.mtab.android.marutisuzuki.model

data class CheckSheetCodeRequest(
        var PN_PMC: String = "1"
)
