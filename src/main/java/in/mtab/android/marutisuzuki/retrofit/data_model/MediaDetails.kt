/*
 * Carries nine string fields for one media item and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and the Parcel constructor
 * reads them back in that same order, so the two lists must stay aligned.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class MediaDetails(var MediaId: String="", var MediaBase64String: String="", var FileName: String="", var MediaType: String="", var ServerFilePath: String="", var MediaFilePath: String="", var DisplayOrder: String="", var IsDeleted: String="", var IsShowCust: String=""
): Parcelable {
    /**
     * A null read becomes an empty string, so every field stays non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(MediaId)
        parcel.writeString(MediaBase64String)
        parcel.writeString(FileName)
        parcel.writeString(MediaType)
        parcel.writeString(ServerFilePath)
        parcel.writeString(MediaFilePath)
        parcel.writeString(DisplayOrder)
        parcel.writeString(IsDeleted)
        parcel.writeString(IsShowCust)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android's Parcelable machinery looks up a static field by that name.
     */
    companion object CREATOR : Parcelable.Creator<MediaDetails> {
        override fun createFromParcel(parcel: Parcel): MediaDetails {
            return MediaDetails(parcel)
        }

        override fun newArray(size: Int): Array<MediaDetails?> {
            return arrayOfNulls(size)
        }
    }

}
