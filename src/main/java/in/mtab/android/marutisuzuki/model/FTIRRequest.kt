/*
 * Wraps a single nullable, mutable Vin string in a data class.
 */
package `in`.mtab.android.marutisuzuki.model

data class FTIRRequest(var Vin: String?)
