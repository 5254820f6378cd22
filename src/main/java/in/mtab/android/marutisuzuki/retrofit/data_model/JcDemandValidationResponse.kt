/*
 * Holds two reassignable strings, both empty by default, so no-argument construction works.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class JcDemandValidationResponse(
    var S: String = "",
    var M: String = ""
)
