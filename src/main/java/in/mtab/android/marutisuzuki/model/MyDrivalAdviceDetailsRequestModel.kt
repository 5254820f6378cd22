/*
 * Holds two nullable, mutable strings, P_REG_NUM and P_FAILURE_ID, with no default values.
 */
package `in`.mtab.android.marutisuzuki.model

data class MyDrivalAdviceDetailsRequestModel(

        var P_REG_NUM :String?,
        var P_FAILURE_ID : String?
)
