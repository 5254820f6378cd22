/*
 * Pairs a transcript, empty by default, with a confidence that every caller must supply.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

data class AudioFiles(
    var transcript : String = "",
    var confidence : Float
)
