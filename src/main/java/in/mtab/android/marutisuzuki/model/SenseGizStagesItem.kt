/*
 * Immutable holder for one stage's name, time text and nullable position.
 */
package `in`.mtab.android.marutisuzuki.model

data class SenseGizStagesItem(
    val STAGE: String?,
    val STAGE_TIME: String?,
    val position: Int?
)
