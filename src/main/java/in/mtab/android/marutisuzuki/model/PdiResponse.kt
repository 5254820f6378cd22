/*
 * Result payload holding one nullable JC_NUM string, empty by default.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiResponse(
    var JC_NUM :String? = ""

)
