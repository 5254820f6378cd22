/*
 * Holds the details sent to save a job card: dealer identity with region and zone codes, staff
 * ids, job card number, VIN, remarks and a list of media entries. Every property is a mutable var
 * with a default, so an empty instance can be built and then filled field by field.
 */
package `in`.mtab.android.marutisuzuki.model

import android.annotation.SuppressLint
import `in`.mtab.android.marutisuzuki.retrofit.data_model.MediaDetails

/**
 * Each instance starts with its own empty MediaDetails list, and both media counts are kept as
 * strings.
 */
@SuppressLint("ParcelCreator")
data class SavePdiJCDetailsRequest(
    var CompFa: String = "",
    var DealerCode: String = "",
    var DealerMapCd: String = "",
    var DealerName: String = "",
    var DealerRegion: String = "",
    var DealerRegionCode: String = "",
    var DealerZone: String = "",
    var DealerZoneCode: String = "",
    var FloorManagerId: String = "",
    var JcModule: String = "",
    var JobCardNo: String = "",
    var LocCd: String = "",
    var MediaDetails: ArrayList<MediaDetails> = ArrayList(),
    var ParentGroup: String = "",
    var Remarks: String = "",
    var ServiceAdvisorId: String = "",
    var UpdatedBy: String = "",
    var DefectMediaCount: String = "",
    var MediaCount: String = "",
    var Vin: String = "",
    var VersionUsed: String = ""
)
