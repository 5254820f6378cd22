/*
 * Groups the parent group, dealer map, location and job card identifiers, all defaulting to empty,
 * and only MediaType may be null.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJCDetailsRequest(
    var ParentGroup: String = "",
    var DealerMapCd: String = "",
    var LocCd: String = "",
    var JobCardNo: String = "",
    var MediaType: String? = ""
)
