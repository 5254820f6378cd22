/*
 * Holds one tyre entry with three text values and a flag; code alone has a default, so callers may
 * omit it.
 */
package `in`.mtab.android.marutisuzuki.model

data class TyreMake(
        var code: String ="",
        var tyreNo: String,
        var tyrePBf: String,
        var tyrePAf: String,
        var flag: Boolean

)
