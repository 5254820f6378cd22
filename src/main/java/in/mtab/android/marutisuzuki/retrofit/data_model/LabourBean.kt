/*
 * Read-only record of six string fields, each empty by default, so a no-argument construction
 * works.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

data class LabourBean (
        val CD: String ="",
        val DESC: String ="",
        val AMT: String ="",
        val SYSDE: String ="",
        val SUBSYSDE: String ="",
        val FRMHRS: String =""
        )
