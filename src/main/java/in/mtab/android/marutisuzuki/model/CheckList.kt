/*
 * Holds one checklist entry and its nested child entries as a mutable data class that satisfies
 * the Check interface, adding distance, battery, DTC and enable-state fields of its own.
 */
package `in`.mtab.android.marutisuzuki.model

import android.net.Uri
import java.util.ArrayList

/**
 * SubCheckList and the three image fields have no defaults, so every caller must pass them; the
 * first two images are Uri values, the third is a String, and all three may be null.
 */
data class CheckList(
        var SubCheckList: ArrayList<ChildCheckList>,
        override var CODE: String = "",
        override var DESC: String = "",
        override var TYPE_DESC: String = "",
        override var TYPE_CD: String = "",
        override var STATUS_CD: String = "",
        override var STATUS: String = "",

        override var imageUrl1: Uri?,
        override var imageUrl2: Uri?,

        override var imageUrl3: String?,

        override var ACTION_TAKEN: String = "",
        override var PART_NUM: String = "",
        override var BATCH: String = "",
        override var REMARKS: String = "",
        override var SRL_NUM: String = "",
        override var DEFECT_CD: String = "",
        override var PART_NUM_DESC: String = "",
        override var DEFECT_DESC: String = "",
        override var ACTION_TAKEN_DESC: String = "",
        var KM_OUT: String = "",
        var KM_IN: String = "",
        var CO: String = "",
        var HC: String = "",
        var DTC_YN: String = "",
        var DTC_REMARKS: String = "",
        var PROD_BATTERY_NUM: String = "",
        var IS_ENABLED: Boolean = false //For enabling / disabling

) : Check
