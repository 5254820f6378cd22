/*
 * Wraps one audio payload as a single immutable content string.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

data class Audio(
    val content: String
)
