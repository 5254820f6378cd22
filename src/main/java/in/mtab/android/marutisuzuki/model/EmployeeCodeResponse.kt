/*
 * Bundles a nullable code and message with a required, non-null mutable list of EmpResultResponse.
 */
package `in`.mtab.android.marutisuzuki.model

data class EmployeeCodeResponse(
    var code: Int?,
    var message :String?,
    var result : MutableList<EmpResultResponse>)
