/*
 * Holds a subscriber record of thirteen string fields and makes it Parcelable, so Android can
 * flatten it into a Parcel and rebuild it; writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and CREATOR joins the two.
 */
package `in`.mtab.android.marutisuzuki.retrofit.data_model

import android.os.Parcel
import android.os.Parcelable

data class SubscriberDetails(
    val DMS_SUBSCRIBER_ID: String,
    val SUBS_NAME: String,
    val SUBS_EMAIL: String,
    val SUBS_DOB: String,
    val SUBS_ADD1: String,
    val SUBS_ADD2: String,
    val SUBS_ADD3: String,
    val SUBS_PIN: String,
    val SUBS_CITY_CD: String,
    val SUBS_CITY_DESC: String,
    val SUBS_STATE_CD: String,
    val SUBS_STATE_DESC: String,
    val SUBS_MOBILE: String
): Parcelable {
    /**
     * Reads the fields back in exactly the order writeToParcel writes them; any null read becomes
     * an empty string, so every field stays non-null.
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
        parcel.readString() ?: "") {
    }

    /**
     * Adding, removing or reordering a write here without the same change in the Parcel
     * constructor shifts every later field on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(DMS_SUBSCRIBER_ID)
        parcel.writeString(SUBS_NAME)
        parcel.writeString(SUBS_EMAIL)
        parcel.writeString(SUBS_DOB)
        parcel.writeString(SUBS_ADD1)
        parcel.writeString(SUBS_ADD2)
        parcel.writeString(SUBS_ADD3)
        parcel.writeString(SUBS_PIN)
        parcel.writeString(SUBS_CITY_CD)
        parcel.writeString(SUBS_CITY_DESC)
        parcel.writeString(SUBS_STATE_CD)
        parcel.writeString(SUBS_STATE_DESC)
        parcel.writeString(SUBS_MOBILE)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static CREATOR field on Parcelable classes, and naming the companion
     * CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<SubscriberDetails> {
        override fun createFromParcel(parcel: Parcel): SubscriberDetails {
            return SubscriberDetails(parcel)
        }

        override fun newArray(size: Int): Array<SubscriberDetails?> {
            return arrayOfNulls(size)
        }
    }
}
