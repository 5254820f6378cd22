/*
 * Carries an error's numeric code, message and status text as read-only values.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

data class SpeechError(
    val code: Int,
    val message: String,
    val status: String
)
