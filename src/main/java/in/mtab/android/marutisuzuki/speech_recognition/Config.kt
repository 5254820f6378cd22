package `in`.mtab.android.marutisuzuki.speech_recognition

/*
"config": {"encoding":"LINEAR16",
"languageCode":"en-IN",
"sample_rate_hertz":16000,
"max_alternatives":5},
 */

data class Config(
    val encoding: String = "LINEAR16",
    val languageCode: String = "en-IN",
    val sample_rate_hertz: Int  = 16000,
    val max_alternatives:Int = 5
)
