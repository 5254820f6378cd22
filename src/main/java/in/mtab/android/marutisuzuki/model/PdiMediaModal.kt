/*
 * Lets a media list plus vin, job card number, media count and defect count pass between Android
 * components as a Parcelable. The CREATOR companion hands each parcel to the secondary
 * constructor, which must read fields in the order writeToParcel writes them: the list first, then
 * the four strings.
 */
package `in`.mtab.android.marutisuzuki.model

import android.os.Parcel
import android.os.Parcelable
import `in`.mtab.android.marutisuzuki.retrofit.data_model.MediaDetails

data class PdiMediaModal(
    var MediaDetails: ArrayList<MediaDetails> = arrayListOf(),
    var vin: String = "",
    var jobCardNo: String = "",
    var mediaCount: String = "",
    var defectCount: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        ArrayList<MediaDetails>().apply {
            // Fills the new list in place, loading its elements with the MediaDetails class
            // loader.
            parcel.readList(this, `in`.mtab.android.marutisuzuki.retrofit.data_model.MediaDetails::class.java.classLoader)
        },
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(MediaDetails)
        parcel.writeString(vin)
        parcel.writeString(jobCardNo)
        parcel.writeString(mediaCount)
        parcel.writeString(defectCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PdiMediaModal> {
        override fun createFromParcel(parcel: Parcel): PdiMediaModal {
            return PdiMediaModal(parcel)
        }

        override fun newArray(size: Int): Array<PdiMediaModal?> {
            return arrayOfNulls(size)
        }
    }

}
