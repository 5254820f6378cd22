/*
 * Carries fourteen mutable string fields, all empty by default except MO, which has no default;
 * since MO sits mid-list, CitySavedDetail(MO = x) is the shortest valid call, while positional
 * calls must fill every earlier field.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class CitySavedDetail(
    var S: String="",
    var M: String="",
    var CN: String="",
    var A1: String="",
    var A2: String="",
    var A3: String="",
    var CC:String="",
    var CD:String="",
    var EM:String="",
    var PH:String="",
    var WP:String="",
    var MO:String,
    var DB:String="",
    var PD:String=""
    )
