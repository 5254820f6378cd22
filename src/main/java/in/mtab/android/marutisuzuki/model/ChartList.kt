/*
 * Immutable record of one request's status, decision and operation fields, all nullable and
 * without defaults.
 */
package `in`.mtab.android.marutisuzuki.model

data class ChartList(val CHARTSTATUS: String?, val DECISIONDATETIME: String?, val DECISIONRESULT: String?, val MEMO: String?, val OPERATIONRESULT: String?,
                     val REQUESTNO: String?)
