/*
 * Gathers six nullable lists of record models into one data class, so each list may be null rather
 * than empty and callers must check before reading.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class MediaDetails (
        var Audios: ArrayList<AudioModel>?,
        var MiscleItems: ArrayList<MiscleItemsModel>?,
        var fitmentItems: ArrayList<FitmentItemsModel>?,
        var images: ArrayList<ImagesModel>?,
        var inventoryItems: ArrayList<inventoryItemsModel>?,
        var vehicleBasicInfo: ArrayList<VehicleBasicInfoModel>?
)
