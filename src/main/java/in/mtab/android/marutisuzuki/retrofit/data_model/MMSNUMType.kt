/*
 * Wraps one read-only string that every caller must supply.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class MMSNUMType(
    val M: String

)
