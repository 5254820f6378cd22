/*
 * Carries a result and message, both empty by default, plus a required mutable list of Media.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

import java.util.ArrayList

data class JobDescriptionModel(
    var result: String = "",
    var message: String = "",
    var media:ArrayList<Media>

)
