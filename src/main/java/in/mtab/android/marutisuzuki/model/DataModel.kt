/*
 * Holds one content entry as nullable strings, adding region code, dealer, category ID and status
 * fields to those in DataItem. Dates stay unparsed text.
 */
package `in`.mtab.android.marutisuzuki.model

data class DataModel(val ActiveInactive: String?,
                     val Category: String?,
                     val CategoryCode: String?,
                     val CategoryID: String?,
                     val CreationDate: String?,
                     val DealerName: String?,
                     val FilePath: String?,
                     val FileType: String?,
                     val LongDescription: String?,
                     val OfferEndDate: String?,
                     val OfferStartDate: String?,
                     val Region: String?,
                     val RegionCode: String?,
                     val ServiceType: String?,
                     val ShortDescription: String?,
                     val Status: String?,
                     val ThumbnailPath: String?,
                     val Title: String?,
                     val UploadDate: String?,
                     val id: String?) {

    /**
     * Shows only ServiceType, so entries that share a service type read the same. A null
     * ServiceType yields the text "null", while the generated equals and hashCode still use all
     * twenty fields.
     */
    override fun toString(): String {
        return ServiceType.toString()
    }
}
