/*
 * Carries three strings, empty by default, and implements Parcelable so Android can flatten and
 * rebuild them.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class MenuDetails(
    val MC: String = "",
    val MD: String = "",
    val POPYN: String = ""
): Parcelable {
    /**
     * Reads in write order; a null read becomes an empty string, so no field holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes MC, MD, POPYN; reordering would break the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(MC)
        parcel.writeString(MD)
        parcel.writeString(POPYN)
    }

    companion object CREATOR : Parcelable.Creator<MenuDetails> {
        override fun createFromParcel(parcel: Parcel): MenuDetails {
            return MenuDetails(parcel)
        }

        override fun newArray(size: Int): Array<MenuDetails?> {
            return arrayOfNulls(size)
        }
    }
}
