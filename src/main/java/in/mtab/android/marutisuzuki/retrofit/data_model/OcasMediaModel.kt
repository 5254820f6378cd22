/*
 * Holds one media record's fields and makes it Parcelable so it can be passed through a Parcel.
 * writeToParcel writes twelve fields in a fixed order, and the Parcel constructor reads them back
 * in that same order. CREATOR rebuilds instances through that constructor. imageRes is never
 * written, so a copy read from a Parcel always has imageRes 0.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class OcasMediaModel(
    var JobCardId: String = "",
    var MediaPath: String = "",
    var MediaId: String = "",
    var FileName: String = "",
    var DisplayOrder: Int = 0,
    var IsApproved: String = "",
    var IsDeleted: Int = 0,
    var IsType: Int = 1,
    var MediaType: String? = "",
    var thumb: Bitmap? = null,
    var fullMediaPath: String = "",
    var IsShowCust: Int = 0,
    var imageRes: Int = 0
) : Parcelable {

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields. A null
     * string read back becomes "", except MediaType, which keeps null because it is nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",  // JobCardId
        parcel.readString() ?: "",  // MediaPath
        parcel.readString() ?: "",  // MediaId
        parcel.readString() ?: "",  // FileName
        parcel.readInt(),           // DisplayOrder
        parcel.readString() ?: "",  // IsApproved
        parcel.readInt(),           // IsDeleted
        parcel.readInt(),           // IsType
        parcel.readString(),        // MediaType
        parcel.readParcelable(Bitmap::class.java.classLoader), // thumb
        parcel.readString() ?: "",  // fullMediaPath
        parcel.readInt(),            // IsShowCust
        0 // imageRes is not parcelled
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JobCardId)
        parcel.writeString(MediaPath)
        parcel.writeString(MediaId)
        parcel.writeString(FileName)
        parcel.writeInt(DisplayOrder)
        parcel.writeString(IsApproved)
        parcel.writeInt(IsDeleted)
        parcel.writeInt(IsType)
        parcel.writeString(MediaType)
        // A null thumb is written here and read back as null by the constructor.
        parcel.writeParcelable(thumb, flags)
        parcel.writeString(fullMediaPath)
        parcel.writeInt(IsShowCust)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable lookup needs;
     * newArray returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<OcasMediaModel> {
        override fun createFromParcel(parcel: Parcel): OcasMediaModel {
            return OcasMediaModel(parcel)
        }

        override fun newArray(size: Int): Array<OcasMediaModel?> {
            return arrayOfNulls(size)
        }
    }
}
