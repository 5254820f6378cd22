/*
 * Holds two mutable strings whose fixed defaults apply when the constructor gets no arguments.
 */
package `in`.mtab.android.marutisuzuki.model

data class DefectsRequest(
    var PN_LIST_NAME: String = "PDI_DEFECT",
    var PN_PMC: String = "1"
)
