/*
 * Pairs string S, empty by default, with a reassignable list of GGPDTLType entries.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class GroupPartDetails(
	val S: String = "",
	var GGPDTL: List<GGPDTLType>
)
