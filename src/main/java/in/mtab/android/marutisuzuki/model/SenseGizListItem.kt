/*
 * Holds one record of strings in IN and OUT pairs for each stage, along with registration, order,
 * advisor, model and customer fields and an optional list of stage items.
 */
package `in`.mtab.android.marutisuzuki.model

/**
 * Every property is nullable, so a record may lack any of them; the first 25 are read-only, the
 * last eight, including stages, are var and can be reassigned later, and data class equality and
 * copy cover all 33.
 */
data class SenseGizListItem(
    val FINAL_INSPECTION_IN: String?,
    val FINAL_INSPECTION_OUT: String?,
    val FIND_ID: String?,
    val GATE_IN: String?,
    val GATE_OUT: String?,
    val JC_IN: String?,
    val JC_OUT: String?,
    val REG_NUM: String?,
    val RO_DATE: String?,
    val RO_NUM: String?,
    val RO_STATUS: String?,
    val SHOP_FLOOR_2_IN: String?,
    val SHOP_FLOOR_2_OUT: String?,
    val SHOP_FLOOR_IN: String?,
    val SHOP_FLOOR_OUT: String?,
    val TESTER_LINE_IN: String?,
    val TESTER_LINE_OUT: String?,
    val UNDER_WASHING_IN: String?,
    val UNDER_WASHING_OUT: String?,
    val VEHICLE_READY_IN: String?,
    val VEHICLE_READY_OUT: String?,
    val WASHING_IN: String?,
    val WASHING_OUT: String?,
    val WASHING_ZONE_2_IN: String?,
    val WASHING_ZONE_2_OUT: String?,
    var ADVISOR_NAME: String?,
    var MSPIN: String?,
    var MODEL: String?,
    var REG_NO: String?,
    var JC_OPENING_DATE:String?,
    var JC_PROMISE_TIME:String?,
    var CUSTOMER_NAME:String?,
    var stages: ArrayList<SenseGizStagesItem>?
)
