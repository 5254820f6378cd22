/*
 * Holds one content entry as fifteen nullable strings, with its offer dates and file paths kept as
 * unparsed text.
 */
package `in`.mtab.android.marutisuzuki.model

data class DataItem(val Category: String?,
                    val CategoryCode: String?,
                    val CreationDate: String?,
                    val FilePath: String?,
                    val FileType: String?,
                    val LongDescription: String?,
                    val OfferEndDate: String?,
                    val OfferStartDate: String?,
                    val Region: String?,
                    val ServiceType: String?,
                    val ShortDescription: String?,
                    val ThumbnailPath: String?,
                    val Title: String?,
                    val UploadDate: String?,
                    val id: String?) {

    /**
     * Shows only ServiceType, so entries with the same service type print alike. A null
     * ServiceType prints as "null", while equals still compares all fields.
     */
    override fun toString(): String {
        return ServiceType.toString()
    }
}
