/*
 * Pairs a nullable, replaceable list of DataModelD records with one nullable text value.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class DataModelDA(
    var FAILURE_HIST: ArrayList<DataModelD>?,
    val P_REG_NUM: String?
)
