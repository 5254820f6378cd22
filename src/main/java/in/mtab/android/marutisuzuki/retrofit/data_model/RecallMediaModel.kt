/*
 * Carries one media entry's paths, flags, display order and optional thumbnail, and is Parcelable
 * so Android can pass it between components. writeToParcel and the Parcel constructor must keep
 * the same field order. imageRes is never written, so rebuilt copies always hold 0.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class RecallMediaModel(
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
     * Reads must match writeToParcel's order and types exactly. A null string becomes an empty
     * string, except MediaType, which keeps null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readParcelable(Bitmap::class.java.classLoader),
            parcel.readString() ?: "",
            parcel.readInt(), 0) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order, or any added field, needs the same change in the Parcel
     * constructor. Otherwise later values are read into the wrong fields.
     */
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
        parcel.writeParcelable(thumb, flags)
        parcel.writeString(fullMediaPath)
        parcel.writeInt(IsShowCust)
    }

    /**
     * Android finds this object by the name CREATOR to recreate instances. newArray returns an
     * array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<RecallMediaModel> {
        override fun createFromParcel(parcel: Parcel): RecallMediaModel {
            return RecallMediaModel(parcel)
        }

        override fun newArray(size: Int): Array<RecallMediaModel?> {
            return arrayOfNulls(size)
        }
    }
}
