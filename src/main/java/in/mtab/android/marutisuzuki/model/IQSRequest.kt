/*
 * Defaults both fields, so a no-argument instance carries "IQS_FLAG" and "1".
 */
package `in`.mtab.android.marutisuzuki.model

data class IQSRequest(
    var PN_LIST_NAME: String = "IQS_FLAG",
    var PN_PMC: String = "1"
)
