/*
 * Groups three string fields with a list of AppointmentDetailData rows.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import java.util.ArrayList

/**
 * GADTL has no default, so every construction must supply a list.
 */
data class AppointmentDetailsListModel(
    val S: String = "",
    val M: String = "",
    val ROWCNT: String = "",
    var GADTL: ArrayList<AppointmentDetailData>
)
