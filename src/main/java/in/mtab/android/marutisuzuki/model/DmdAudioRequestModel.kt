/*
 * Carries three nullable strings with no defaults, so every construction must supply all three,
 * even as null.
 */
package `in`.mtab.android.marutisuzuki.model

data class DmdAudioRequestModel(
    var DealerCode: String?,
    var UserId: String?,
    var RegNo: String?
)
