/*
 * Holds four string fields, each an empty string when not supplied.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class GGPDTLType(
	val APC: String = "",
	val APD: String = "",
	val MRP: String = "",
	val PC: String = ""
)
