/*
 * Five string fields made Parcelable so the value can be carried in a Parcel, for instance inside
 * the lists of DemandAndRepairMenuDetails.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class DemandCodeModel(
    var DC: String = "",
    var DD: String = "",
    var POPYN: String = "",
    var SRVT: String = "",
    var NAME : String = ""
) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them; a null read becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(DC)
        parcel.writeString(DD)
        parcel.writeString(POPYN)
        parcel.writeString(SRVT)
        parcel.writeString(NAME)
    }

    /**
     * createFromParcel hands the Parcel to the secondary constructor above.
     */
    companion object CREATOR : Parcelable.Creator<DemandCodeModel> {
        override fun createFromParcel(parcel: Parcel): DemandCodeModel {
            return DemandCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<DemandCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
