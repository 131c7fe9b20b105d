/*
 * Holds the payment methods returned by the server, which Gson fills in through the SerializedName
 * keys, and lets them be passed between Android components as a Parcelable. The outer response
 * writes a count, then each Payment, then the subscription flag. Each Payment writes its fields in
 * a fixed order and puts a 0/1 marker before each nullable nested object. The parcel constructors
 * read everything back in exactly the write order, so adding, removing or reordering a field means
 * changing writeToParcel and the matching constructor together.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.order.payment.CardType

data class PaymentsDetailsResponse(
    @SerializedName("payments") val payments: List<Payment>,
    @SerializedName("savedSubscriptionsAvailable") val savedSubscriptionsAvailable: Boolean
) : Parcelable {
    /**
     * One payment method; cardNumber is the only string that can never be null, and when the
     * object is built in code the booleans default to false and most optional strings to null.
     */
    data class Payment(
        @SerializedName("accountHolderName") val accountHolderName: String? = null,
        @SerializedName("billingAddress") val billingAddress: Address? = null,
        @SerializedName("cardNumber") val cardNumber: String,
        @SerializedName("cardType") val cardType: CardType?,
        @SerializedName("defaultPayment") val defaultPayment: Boolean = false,
        @SerializedName("expired") val expired: Boolean = false,
        @SerializedName("expiryMonth") val expiryMonth: String?,
        @SerializedName("expiryYear") val expiryYear: String?,
        @SerializedName("id") val id: String? = null,
        @SerializedName("issueNumber") val issueNumber: String? = null,
        @SerializedName("saved") val saved: Boolean = false,
        @SerializedName("startMonth") val startMonth: String? = null,
        @SerializedName("startYear") val startYear: String? = null,
        @SerializedName("subscriptionId") val subscriptionId: String? = null
    ) : Parcelable {
        /**
         * Rebuilds a Payment by reading values by position, in the order writeToParcel writes
         * them; a 0 before billingAddress or cardType means null, and any other value means the
         * object's data follows. Booleans are read back from ints, so any non-zero value becomes
         * true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
            parcel.readString()!!,
            if (parcel.readInt() != 0) CardType.CREATOR.createFromParcel(parcel) else null,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * For example, a Payment with no billingAddress writes accountHolderName, then 0, then
         * cardNumber right away, and the reader skips the Address creator when it sees that 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(accountHolderName)
            // The presence marker tells the reader whether to call the nested creator; without it,
            // the reader could not tell a missing object from the start of the next field.
            if (billingAddress == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                billingAddress.writeToParcel(parcel, flags)
            }
            // cardNumber is non-null, so the reader can expect a string at this position.
            parcel.writeString(cardNumber)
            if (cardType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                cardType.writeToParcel(parcel, flags)
            }
            // Booleans are stored as 1 or 0 ints to match the readInt() != 0 checks in the
            // constructor.
            parcel.writeInt(if (defaultPayment) 1 else 0)
            parcel.writeInt(if (expired) 1 else 0)
            parcel.writeString(expiryMonth)
            parcel.writeString(expiryYear)
            parcel.writeString(id)
            parcel.writeString(issueNumber)
            parcel.writeInt(if (saved) 1 else 0)
            parcel.writeString(startMonth)
            parcel.writeString(startYear)
            parcel.writeString(subscriptionId)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The framework looks up this CREATOR to rebuild Payment objects, and the outer response's
         * parcel constructor calls it for each list element.
         */
        companion object CREATOR : Parcelable.Creator<Payment> {
            override fun createFromParcel(parcel: Parcel): Payment {
                return Payment(parcel)
            }

            override fun newArray(size: Int): Array<Payment?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the size written first, then exactly that many Payments, then the trailing flag; a
     * size of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<Payment>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(Payment.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0
    ) {
    }

    /**
     * The count has to come before the elements so the reader knows where the list ends and the
     * flag begins. For example, two payments write 2, then two Payment records, then 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(payments.size)
        payments.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (savedSubscriptionsAvailable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentsDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentsDetailsResponse {
            return PaymentsDetailsResponse(parcel)
        }

        override fun newArray(size: Int): Array<PaymentsDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
