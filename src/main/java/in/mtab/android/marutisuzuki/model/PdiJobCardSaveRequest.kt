/*
 * Wraps a single JobCardSave, which must be supplied because it has no default.
 */
package `in`.mtab.android.marutisuzuki.model

data class PdiJobCardSaveRequest(
    var PDIInfo: JobCardSave
)
