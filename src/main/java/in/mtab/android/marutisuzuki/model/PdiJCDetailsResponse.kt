/*
 * Holds a string result and a nullable message, both defaulting to empty, plus a required list of
 * OcasMediaModel entries.
 */
package `in`.mtab.android.marutisuzuki.model

import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel

data class PdiJCDetailsResponse(
    val result: String = "", val message: String? = "",
    val media: ArrayList<OcasMediaModel>
)
