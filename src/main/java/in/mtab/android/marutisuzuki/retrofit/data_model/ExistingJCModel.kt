/*
 * Wraps a list of ExistingJCData records with strings S, empty by default, and M.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import java.util.ArrayList

data class ExistingJCModel(
	var S: String = "",
	var M: String,
	var EXJC: ArrayList<ExistingJCData>
)
