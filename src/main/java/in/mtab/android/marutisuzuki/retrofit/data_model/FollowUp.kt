/*
 * Holds four string fields, each an empty string when not supplied.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class FollowUp(
	val FUD: String = "",
	val FUBY: String = "",
	val REMARKS: String = "",
	val SFLG: String = ""
)
