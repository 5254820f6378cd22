/*
 * Wraps one reassignable string that defaults to empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class MMSNUMBER(
    var  M: String=""
)
