/*
 * Holds a single nullable, mutable string, PN_REG, with no default value.
 */
package `in`.mtab.android.marutisuzuki.model

data class MyGETQAINSRequestModel(
        var PN_REG :String?
)
