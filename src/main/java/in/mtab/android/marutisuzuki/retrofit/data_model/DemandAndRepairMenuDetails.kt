/*
 * Bundles three strings and five lists into one Parcelable value that Android can pass through a
 * Parcel. writeToParcel writes the fields in declaration order, and the Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order. Lists go through
 * writeList, so every element must be a type a Parcel can hold.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

data class DemandAndRepairMenuDetails(
    val S: String = "",
    val RF: String = "",
    val M: String = "",
    val MCD: List<MenuDetails>,
    val DCD: List<DemandCodeModel>,
    val DC : List<HashMap<String,String>>,
    val P : List<PartsDetails>,
    val L : List<SubLabour>
) : Parcelable {
    /**
     * Any null string read back becomes ""; if this read order ever drifts from writeToParcel,
     * every later field gets shifted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        mutableListOf<MenuDetails>().apply {
            // readList fills this new empty list in place, using the given class loader to rebuild
            // each element.
            parcel.readList(this as MutableList<*>, MenuDetails::class.java.classLoader)
        },
        mutableListOf<DemandCodeModel>().apply {
            parcel.readList(this as MutableList<*>, DemandCodeModel::class.java.classLoader)
        },
        mutableListOf<HashMap<String,String>>().apply {
            parcel.readList(this as MutableList<*>, HashMap::class.java.classLoader)
        },
        mutableListOf<PartsDetails>().apply {
            parcel.readList(this as MutableList<*>, PartsDetails::class.java.classLoader)
        },
        mutableListOf<SubLabour>().apply {
            parcel.readList(this as MutableList<*>, SubLabour::class.java.classLoader)
        }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(S)
        parcel.writeString(RF)
        parcel.writeString(M)
        parcel.writeList(MCD)
        parcel.writeList(DCD)
        parcel.writeList(DC)
        parcel.writeList(P)
        parcel.writeList(L)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<DemandAndRepairMenuDetails> {
        override fun createFromParcel(parcel: Parcel): DemandAndRepairMenuDetails {
            return DemandAndRepairMenuDetails(parcel)
        }

        override fun newArray(size: Int): Array<DemandAndRepairMenuDetails?> {
            return arrayOfNulls(size)
        }
    }
}
