/*
 * Nullable DTC and INS_FROM_MANUF pair that Android can flatten to a Parcel and rebuild.
 */
package `in`.mtab.android.marutisuzuki.model

import android.os.Parcel
import android.os.Parcelable

data class PLISTList(
    var DTC: String?,
    var INS_FROM_MANUF: String?
) : Parcelable {
    /**
     * Must read in the order writeToParcel writes, DTC first, or the two values swap.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(DTC)
        parcel.writeString(INS_FROM_MANUF)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by its CREATOR name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PLISTList> {
        override fun createFromParcel(parcel: Parcel): PLISTList {
            return PLISTList(parcel)
        }

        override fun newArray(size: Int): Array<PLISTList?> {
            return arrayOfNulls(size)
        }
    }
}
