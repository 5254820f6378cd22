/*
 * Request body wrapping one JobCardUpdate under the PDIInfo property.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJobCardUpdateRequest(var PDIInfo:JobCardUpdate)
