/*
 * Pairs a nullable total string with a reassignable, nullable list of DataItem.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class Result(

	val total: String?,
	var data: ArrayList<DataItem>?
)
