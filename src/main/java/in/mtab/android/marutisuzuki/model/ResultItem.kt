package `in`.mtab.android.marutisuzuki.model

/**
 * One entry of DmdAudioResponseModel: the demands recorded for the vehicle.
 */
data class ResultItem(
    val DemandsDetail: List<DemandDetailItem>
)
