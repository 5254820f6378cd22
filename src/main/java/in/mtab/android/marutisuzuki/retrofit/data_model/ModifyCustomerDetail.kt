/*
 * Two reassignable strings: S defaults to empty, but M must be supplied.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class ModifyCustomerDetail(
    var S : String = "",
    var M : String
)
