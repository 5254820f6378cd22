package `in`.mtab.android.marutisuzuki.model

import android.net.Uri

/**
 * Every property is mutable and, but for the three image fields, non-null, so implementers need a value for each.
 */
interface Check {
        var CODE: String
        var STATUS: String
        var STATUS_CD: String
        var DESC: String
        var REMARKS: String
        var DEFECT_DESC: String
        var DEFECT_CD: String
        var SRL_NUM: String
        var PART_NUM: String
        var PART_NUM_DESC: String
        var BATCH: String
        var TYPE_CD: String
        var TYPE_DESC: String
        var imageUrl1: Uri?
        var imageUrl2: Uri?
        /**
         * Unlike imageUrl1 and imageUrl2, this is a plain String, not a Uri.
         */
        var imageUrl3: String?
        var ACTION_TAKEN: String
        var ACTION_TAKEN_DESC: String
}
