/*
 * Groups five non-null, replaceable lists of different record types with one nullable text value.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class DataModelDetails(
    var ADDINTERVIEWLIST: ArrayList<AddinterviewList>,
    var CHARTLIST: ArrayList<ChartList>,
    var DTCLIST: ArrayList<DTCList>,
    var EVENTLIST: ArrayList<EventList>,
    var NOTIFICATIONLIST: ArrayList<NotificationList>,
     val p_FAIL_SAFE: String?

)
