/*
 * Holds nullable Answer, InquiryID and Question strings, compared by value.
 */
package `in`.mtab.android.marutisuzuki.model

data class AddinterviewList(
   val Answer:String?,
   val InquiryID:String?,
    val Question:String?
)
