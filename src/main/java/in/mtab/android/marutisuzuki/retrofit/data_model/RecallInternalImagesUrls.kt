/*
 * Carries one image entry (three strings, two ints) between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class RecallInternalImagesUrls(
    var url: String = "",
    var name: String = "",
    var cqName: String = "",
    var displayno: Int = 0,
    var isType: Int = 0
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; a null string read back becomes
     * empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeString(cqName)
        parcel.writeInt(displayno)
        parcel.writeInt(isType)
    }

    /**
     * Zero because the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through its CREATOR name when it rebuilds instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RecallInternalImagesUrls> {
        override fun createFromParcel(parcel: Parcel): RecallInternalImagesUrls {
            return RecallInternalImagesUrls(parcel)
        }

        override fun newArray(size: Int): Array<RecallInternalImagesUrls?> {
            // Returns an array of null slots for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
