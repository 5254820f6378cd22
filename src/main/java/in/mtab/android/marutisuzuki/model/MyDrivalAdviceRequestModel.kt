/*
 * Holds two nullable, mutable strings, P_REG_NUM and P_VIN, with no default values.
 */
package `in`.mtab.android.marutisuzuki.model

data class MyDrivalAdviceRequestModel(
        var P_REG_NUM :String?,
        var P_VIN : String?
)
