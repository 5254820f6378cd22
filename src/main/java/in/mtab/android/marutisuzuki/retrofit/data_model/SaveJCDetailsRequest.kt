/*
 * Holds the fields of a job card save request in one mutable data class. Every property has a
 * default, so an instance can be built empty and filled in step by step.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import java.util.ArrayList

/**
 * Strings start empty, AudioCount starts at zero and each of the four lists starts as a new empty
 * ArrayList, so no field is null unless it is set to null. The generated copy is shallow, so a
 * copy shares these list objects with the original.
 */
data class SaveJCDetailsRequest(
    var JobCardNo: String = "",
    var ApprovalStatus: String = "",
    var FloorManagerId: String = "",
    var ServiceAdvisorId: String = "",
    var Remarks: String = "",
    var CustomerName: String = "",
    var CustomerMobile: String = "",
    var CustomerEmailId: String = "",
    var ParentGroup: String = "",
    var DealerMapCd: String = "",
    var LocCd: String = "",
    var JcModule: String = "",
    var CompFa: String = "",
    var Model: String = "",
    var RegNo: String = "",
    var SaEmpCd: String = "",
    var RevisedPartsEst: String = "",
    var RevisedLabourEst: String = "",
    var PromisedDate: String = "",
    var PartsDetails: List<PartDetails> = ArrayList(),
    var LabourDetails: List<LabourDetails> = ArrayList(),
    var MediaDetails: List<MediaDetails> = ArrayList(),
    var UpdatedBy: String = "",
    var DemandPartsDetails: List<DemandDetails> = ArrayList(),
    var EwFlag: String = "",
    var EwType: String = "",
    var McpFlag: String = "",
    var McpPkg: String = "",
    var AudioCount: Int = 0,
    var DealerCode: String = "",
    var DealerRegion: String = "",
    var DealerZone: String = "",
    var DealerName: String = "",
    var Vin: String = "",
    var DealerRegionCode: String = "",
    var DealerZoneCode: String = "",
    var VersionUsed: String = "",
    var RecallType: String = "",
    var IsRecall: String = ""
)
