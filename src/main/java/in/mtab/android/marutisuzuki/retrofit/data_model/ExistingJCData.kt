/*
 * Carries one record of fifteen nullable string fields and lets it travel through an Android
 * Parcel. writeToParcel writes the fields in declaration order, the Parcel constructor reads them
 * back in that same order, and CREATOR is what the framework calls to rebuild single instances and
 * arrays.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class ExistingJCData(
	var RegNum: String?,
	var JCOD: String?,
	var JCNO: String?,
	var CN: String?,
	var CONTNUM: String?,
	var MDL: String?,
	var SRVTYPE: String?,
	var JCS: String?,
	var SRVSDVNAME: String?,
	var FLG: String?,
	var PROMDT: String?,
	var APPROVALSTATUS: String?,
	var EMAIL: String?,
	var CCP_ELIGIBLE: String?,
	var FINAL_INSPECTION: String?
) : Parcelable {

	/**
	 * A null written for any field is read back as an empty string, so a round trip never restores
	 * null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "",
		parcel.readString() ?: "") {
	}

	/**
	 * Any field added, removed or reordered here needs the same change in the Parcel constructor,
	 * or every later field is read into the wrong property.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(RegNum)
		parcel.writeString(JCOD)
		parcel.writeString(JCNO)
		parcel.writeString(CN)
		parcel.writeString(CONTNUM)
		parcel.writeString(MDL)
		parcel.writeString(SRVTYPE)
		parcel.writeString(JCS)
		parcel.writeString(SRVSDVNAME)
		parcel.writeString(FLG)
		parcel.writeString(PROMDT)
		parcel.writeString(APPROVALSTATUS)
		parcel.writeString(EMAIL)
		parcel.writeString(CCP_ELIGIBLE)
		parcel.writeString(FINAL_INSPECTION)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ExistingJCData> {
		override fun createFromParcel(parcel: Parcel): ExistingJCData {
			return ExistingJCData(parcel)
		}

		override fun newArray(size: Int): Array<ExistingJCData?> {
			return arrayOfNulls(size)
		}
	}
}
