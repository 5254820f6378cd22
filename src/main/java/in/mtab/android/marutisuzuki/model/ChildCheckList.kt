/*
 * Holds one mutable checklist entry for Check: codes and descriptions for the item, its type,
 * status, defect, part and action, plus three image references.
 */
package `in`.mtab.android.marutisuzuki.model

import android.net.Uri

data class ChildCheckList(
    override var CODE: String = "",
    override var DESC: String = "",
    override var TYPE_CD: String = "",
    override var TYPE_DESC: String = "",
    override var STATUS_CD: String = "",
    override var STATUS: String = "",
    override var imageUrl1: Uri?,
    override var imageUrl2: Uri?,
    override var imageUrl3: String?,
    override var ACTION_TAKEN: String = "",
    override var PART_NUM: String = "",
    override var BATCH: String="",
    override var REMARKS: String = "",
    override var SRL_NUM: String = "",
    override var DEFECT_CD: String = "",
    override var PART_NUM_DESC: String = "",
    override var DEFECT_DESC: String = "",
    override var ACTION_TAKEN_DESC: String = "",

    var IS_ENABLED: Boolean = false
) : Check
