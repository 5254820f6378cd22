/*
 * Carries four immutable string fields and implements Parcelable, so instances can travel in an
 * Intent or Bundle. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class PartsDetails(
    val PN: String = "",
    val PD: String = "",
    val IQTY: String = "",
    val PA: String = ""
) : Parcelable {
    /**
     * A null read becomes an empty string, keeping every field non-null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PN)
        parcel.writeString(PD)
        parcel.writeString(IQTY)
        parcel.writeString(PA)
    }

    /**
     * Android locates this companion by the name CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<PartsDetails> {
        override fun createFromParcel(parcel: Parcel): PartsDetails {
            return PartsDetails(parcel)
        }

        override fun newArray(size: Int): Array<PartsDetails?> {
            return arrayOfNulls(size)
        }
    }
}
