/*
 * Holds one configuration record whose values are all nullable strings.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * No property has a default, so callers must pass every value, with null allowed.
 */
data class ConfigItem(
    val ConfigType: String?,
    val DIYCMS: String?,
    val DIYDMS: String?,
    val DIYJCCMS: String?,
    val MTABCMS: String?,
    val MTABDMS: String?,
    val PDICMS: String?,
    val PDIDMS: String?,
    val SCAN: String?,
    val BEARERTOKENSCAN: String?,
    val GOOGLESPEECHURL: String?,
    val GOOGLEKEYSPEECH: String?,
    val SMARTPICKCMS: String?,
)
