/*
 * Pairs audio to recognize with a config that defaults to Config().
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

data class SpeechRequestModel(
    var audio: Audio,
    var config: Config= Config()
)
