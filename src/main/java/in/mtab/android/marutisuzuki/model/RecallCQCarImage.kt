/*
 * Carries one recall image entry between Android components as a Parcelable, where the secondary
 * constructor reads fields back in the same order writeToParcel writes them.
 */
package `in`.mtab.android.marutisuzuki.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class RecallCQCarImage (
    var imagename: String = "" ,
    var thumb: String? = "" ,
    var displayno: Int = 0 ,
    var isDeleted: Int = 0 ,
    var isType: Int = 0 ,
    var thumburl: Bitmap? = null ,
    var uploadedurl: String? = "" ,
    var filename: String? = "",
    var mediaId: String? = ""
):Parcelable {
    /**
     * Null strings read back become empty strings, so the four nullable strings never come back
     * null, while thumburl still can.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(Bitmap::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "") {
    }

    /**
     * Field order here must match the constructor's reads, because changing one side alone shifts
     * every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagename)
        parcel.writeString(thumb)
        parcel.writeInt(displayno)
        parcel.writeInt(isDeleted)
        parcel.writeInt(isType)
        parcel.writeParcelable(thumburl, flags)
        parcel.writeString(uploadedurl)
        parcel.writeString(filename)
        parcel.writeString(mediaId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR lets the platform rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RecallCQCarImage> {
        override fun createFromParcel(parcel: Parcel): RecallCQCarImage {
            return RecallCQCarImage(parcel)
        }

        override fun newArray(size: Int): Array<RecallCQCarImage?> {
            return arrayOfNulls(size)
        }
    }

}
