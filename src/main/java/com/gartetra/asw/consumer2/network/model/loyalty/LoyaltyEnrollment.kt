/*
 * Carries the data of a loyalty enrollment as Gson reads it from JSON: a default address, privacy
 * and offer preferences, and pregnancy details. It also passes that data through an Android
 * Parcel. Each nested object writes itself into the same Parcel, so writeToParcel and the Parcel
 * constructor must list the fields in one shared order. Every nullable object, Int or Boolean is
 * preceded by a 0/1 int flag, while strings are written directly and privacyCommunicationChannels
 * is written without a flag.
 */
package com.gartetra.asw.consumer2.network.model.loyalty

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.PrivacyCommunicationChannels
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.order.OrderProceed
import com.gartetra.asw.consumer2.network.model.user.OfferFrequency
import com.gartetra.asw.consumer2.network.model.user.PreferencesInformation

data class LoyaltyEnrollment(@SerializedName("defaultAddress") val defaultAddress : Address?,
                             @SerializedName("cardNumber") val gdprServiceInformation: OrderProceed.GDPRInfo?,
                             @SerializedName("loyaltyOptions") val preferencesInformation: PreferencesInformation?,
                             @SerializedName("pregnancyDueDate") val pregnancyDueDate: String?,
                             @SerializedName("pregnant") val pregnant: Boolean?,
                             @SerializedName("privacyCommunicationChannels") val privacyCommunicationChannels: PrivacyCommunicationChannels,
                             @SerializedName("receiveOffers") val receiveOffers: OfferFrequency?):Parcelable {
    /**
     * The Address is rebuilt through the CREATOR that parcelableCreator looks up, while the other
     * nested types use their own CREATOR. Each one must consume exactly the bytes its
     * writeToParcel produced, or every later field would be misread.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else OrderProceed.GDPRInfo.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else PreferencesInformation.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() !=0,
            PrivacyCommunicationChannels.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) OfferFrequency.CREATOR.createFromParcel(parcel) else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (defaultAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            defaultAddress.writeToParcel(parcel, flags)
        }
        if (gdprServiceInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gdprServiceInformation.writeToParcel(parcel, flags)
        }
        if (preferencesInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            preferencesInformation.writeToParcel(parcel, flags)
        }
        parcel.writeString(pregnancyDueDate)
        if (pregnant == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // When present, pregnant takes two ints: true writes 1 then 1, false writes 1 then 0,
            // and null writes only 0.
            parcel.writeInt(if (pregnant) 1 else 0)
        }
        // Written unconditionally because the property is non-null, and the reader calls its
        // CREATOR without checking a flag.
        privacyCommunicationChannels.writeToParcel(parcel, flags)
        if (receiveOffers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiveOffers.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyEnrollment> {
        override fun createFromParcel(parcel: Parcel): LoyaltyEnrollment {
            return LoyaltyEnrollment(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyEnrollment?> {
            return arrayOfNulls(size)
        }
    }
}
