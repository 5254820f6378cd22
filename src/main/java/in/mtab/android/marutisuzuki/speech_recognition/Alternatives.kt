/*
 * Holds a mutable list of AudioFiles entries, each a transcript with its confidence.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

import java.util.ArrayList

data class Alternatives(
    var alternatives : ArrayList<AudioFiles>
)
