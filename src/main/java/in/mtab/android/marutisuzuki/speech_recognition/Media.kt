/*
 * Holds one job card's registration, customer contact, dates, audio count and email status as
 * strings, plus two lists of media details.
 */
package `in`.mtab.android.marutisuzuki.speech_recognition

/**
 * Only JCMediaDetails lacks a default, so callers must always supply it.
 */
data class Media(
    var RegNo: String ="",
    var CustomerName: String ="",
    var CustomerMobile: String ="",
    var CustomerEmailId: String ="",
    var JobCardNo: String ="",
    var OpenDate: String ="",
    var PromisedDate: String ="",
    var AudioCount: String ="",
    var EmailStatus: String ="",
    var JCMediaDetails: ArrayList<JcMediaDetails>,
    var mediaWithoutSa: ArrayList<JcMediaDetails> = java.util.ArrayList<JcMediaDetails>()
)
