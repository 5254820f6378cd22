/*
 * Holds a prediction result whose five fields are all nullable, including its list of
 * PredictionValues.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class GetPredictionData(
    val jobStatus: String?,
    val responseCode: String?,
    val prediction: ArrayList<PredictionValues>?,
    val imageCropUrl: String?,
    val msg: String?
)
