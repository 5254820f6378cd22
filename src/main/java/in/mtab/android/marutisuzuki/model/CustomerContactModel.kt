/*
 * Bundles a nullable code and message with a reassignable list of ContactDetails records.
 */
package `in`.mtab.android.marutisuzuki.model

import java.util.ArrayList

data class CustomerContactModel(
    val code: String?,
    val message: String?,
    var result: ArrayList<ContactDetails>,
)
