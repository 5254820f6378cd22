/*
 * Pairs a job card number with a file name, both defaulting empty.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class JcMediaIDRequest(
    var JobCardNo: String = "",
    var FileName: String = ""
)
