/*
 * Carries a user's preference settings, mapped by Gson from the annotated JSON keys and parcelled
 * for passing between Android components. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order. An int flag, 0 for null and 1 for present, goes ahead of each nullable
 * Boolean, the interests list and receiveOffers. The generated data class equals compares the
 * interests List by its elements.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PreferencesInformation(
        @SerializedName("communicationMethod") val communicationMethod: String?,
        @SerializedName("dismissedBirthDatePopup") val dismissedBirthDatePopup: Boolean?,
        @SerializedName("interests") val interests: List<Interest>?,
        @SerializedName("newsletter") val newsletter: Boolean?,
        @SerializedName("receiveOffers") val receiveOffers: OfferFrequency?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PreferencesInformation> {
        override fun createFromParcel(parcel: Parcel): PreferencesInformation {
            // The interests count is read once when the range is built, and that many Interest
            // records follow. For example, flag 1 and count 3 read three Interests into an
            // ArrayList.
            return PreferencesInformation(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else ArrayList<Interest>().apply { for (i in 0 until parcel.readInt()) add(Interest.CREATOR.createFromParcel(parcel)) },
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else OfferFrequency.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PreferencesInformation?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(communicationMethod)

        if (dismissedBirthDatePopup == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (dismissedBirthDatePopup) 1 else 0)
        }
        if (interests == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(interests.size)
            interests.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (newsletter == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (newsletter) 1 else 0)
        }

        // After the flag, OfferFrequency writes its own fields, so the reader must hand the Parcel
        // to OfferFrequency.CREATOR at exactly this point.
        if (receiveOffers == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            receiveOffers.writeToParcel(parcel, flags)
        }
    }
}
