/*
 * Pairs an employee code with a name; both default to empty strings.
 */
package `in`.mtab.android.marutisuzuki.model

data class EmpResultResponse(
    var EMP_CD: String ="",
    var EMP_NAME: String ="")
