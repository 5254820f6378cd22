/*
 * Describes one audio entry: its file paths, timestamp, demand code, transcribed text,
 * availability flag and list position.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

/**
 * Fields stay mutable, so changing demand_code on a model already in a set or map breaks lookups.
 */
data class SpeechModel(var timeStamp: Long = 0, var filePath: String = "", var fileName:String = "", var demand_code: String = "",
    var audioText: String = "", var isAudioAvailable: Boolean = false, var position: Int = 0, var tempFileName: String = "") {
    /**
     * Leaves timestamp 0, paths empty and isAudioAvailable false.
     */
    constructor(position: Int, audioText: String,demand_code: String) : this(0,"","",demand_code,audioText,false,position,"")


    // Two models are equal when they share the same demand code
    override fun equals(other: Any?): Boolean {
        return (demand_code == (other as SpeechModel).demand_code)
    }

    /**
     * Hashing only demand_code keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return demand_code.hashCode()
    }
}
