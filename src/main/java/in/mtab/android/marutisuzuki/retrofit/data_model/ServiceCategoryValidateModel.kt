/*
 * Four mutable strings, all defaulting to empty, so every argument is optional.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class ServiceCategoryValidateModel(
    var S: String ="",
    var M: String = "",
    var SSRVTCD: String = "",
    var SSRVTCDESC: String = ""
)
