/*
 * Holds the LCD, LDSC and LAMT strings and implements Parcelable so an instance can be written to
 * and rebuilt from an Android Parcel.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class SubLabour(
    val LCD: String = "",
    val LDSC: String = "",
    val LAMT: String = ""
) : Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them; a null read becomes an
     * empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * The write order here must match the Parcel constructor, or the fields would swap when the
     * object is rebuilt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(LCD)
        parcel.writeString(LDSC)
        parcel.writeString(LAMT)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubLabour> {
        override fun createFromParcel(parcel: Parcel): SubLabour {
            return SubLabour(parcel)
        }

        override fun newArray(size: Int): Array<SubLabour?> {
            return arrayOfNulls(size)
        }
    }


}
