/*
 * Holds seven string fields and carries them through an Android Parcel; HistoryMaster keeps lists
 * of these. The parcel constructor reads K1 through K7 in exactly the order writeToParcel writes
 * them.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class HistoryMasterDetails(
    val K1: String = "",
    val K2: String = "",
    val K3: String = "",
    val K4: String = "",
    val K5: String = "",
    val K6: String = "",
    val K7: String = ""
) : Parcelable {

    /**
     * Any null string read back becomes empty, which matches the defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int = 0

    /**
     * Any added or reordered field needs the same change in the parcel constructor, or values
     * shift into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(K1)
        parcel.writeString(K2)
        parcel.writeString(K3)
        parcel.writeString(K4)
        parcel.writeString(K5)
        parcel.writeString(K6)
        parcel.writeString(K7)
    }

    companion object CREATOR : Parcelable.Creator<HistoryMasterDetails> {
        override fun createFromParcel(parcel: Parcel): HistoryMasterDetails {
            return HistoryMasterDetails(parcel)
        }

        override fun newArray(size: Int): Array<HistoryMasterDetails?> {
            return arrayOfNulls(size)
        }
    }
}
