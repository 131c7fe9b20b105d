/*
 * Holds a payment card record mapped from JSON by Gson through the SerializedName keys, and lets
 * it cross Android Parcels. writeToParcel writes the thirteen fields in constructor order.
 * Creator.createFromParcel reads them back in that same order, so the two must always change
 * together. The shared CREATOR is what Android looks up to rebuild instances.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.address.Address

data class PaymentDetails(
    @SerializedName("accountHolderName")
    val accountHolderName: String? = null,
    @SerializedName("billingAddress")
    val billingAddress: Address? = null,
    @SerializedName("cardNumber")
    val cardNumber: String? = null,
    @SerializedName("cardType")
    val cardType: CardType? = null,
    @SerializedName("defaultPayment")
    val defaultPayment: Boolean? = null,
    @SerializedName("expiryMonth")
    val expiryMonth: String? = null,
    @SerializedName("expiryYear")
    val expiryYear: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("issueNumber")
    val issueNumber: String? = null,
    @SerializedName("saved")
    val saved: Boolean? = null,
    @SerializedName("startMonth")
    val startMonth: String? = null,
    @SerializedName("startYear")
    val startYear: String? = null,
    @SerializedName("subscriptionId")
    val subscriptionId: String? = null
) : Parcelable {

    // Nullable parcelable and boolean values are preceded by a flag: 0 for null, 1 for present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountHolderName)
        if (billingAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested Address writes its own fields inline. The reader hands the same parcel
            // position to Address's creator, so Address's own write and read must match as well.
            billingAddress.writeToParcel(parcel, flags)
        }
        parcel.writeString(cardNumber)
        if (cardType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cardType.writeToParcel(parcel, flags)
        }
        if (defaultPayment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean takes two ints: false writes 1 then 0, true writes 1 then 1, and null
            // writes only 0. The reader mirrors this by reading the second int only after a
            // nonzero flag.
            parcel.writeInt(if (defaultPayment) 1 else 0)
        }
        parcel.writeString(expiryMonth)
        parcel.writeString(expiryYear)
        parcel.writeString(id)
        parcel.writeString(issueNumber)
        if (saved == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (saved) 1 else 0)
        }
        parcel.writeString(startMonth)
        parcel.writeString(startYear)
        parcel.writeString(subscriptionId)
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PaymentDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentDetails {
            // Arguments are positional and read one after another, so a single out-of-order or
            // missing read shifts every later field. Strings need no flag because writeString and
            // readString carry null themselves.
            return PaymentDetails(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else CardType.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how Android's Parcelable mechanism
         * finds it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetails> = Creator()
    }
}
