/*
 * Wraps a recognition response as a mutable list of Alternatives results.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

data class SpeechRecognitionModel(
    var results: ArrayList<Alternatives>
)
