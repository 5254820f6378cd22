/*
 * Holds two strings and a list of HistoryMasterDetails, and carries them through an Android
 * Parcel. The parcel constructor must read the fields in the same order that writeToParcel writes
 * them.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class HistoryMaster(
    val S: String = "",
    val M: String = "",
    var PS: ArrayList<HistoryMasterDetails>
) : Parcelable {

    /**
     * A null string read back becomes empty, so S and M are never null after a round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        ArrayList<HistoryMasterDetails>().apply {
            // readList fills the new list in place, using the HistoryMasterDetails class loader to
            // rebuild each element.
            parcel.readList(this, HistoryMasterDetails::class.java.classLoader)
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(S)
        parcel.writeString(M)
        parcel.writeList(PS)
    }

    companion object CREATOR : Parcelable.Creator<HistoryMaster> {
        override fun createFromParcel(parcel: Parcel): HistoryMaster {
            return HistoryMaster(parcel)
        }

        override fun newArray(size: Int): Array<HistoryMaster?> {
            return arrayOfNulls(size)
        }
    }
}
