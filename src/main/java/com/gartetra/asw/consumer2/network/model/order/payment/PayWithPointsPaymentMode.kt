/*
 * Describes one payment mode from JSON, with display strings, a logo, two Boolean flags, a list of
 * PayWithPointsEntry items and a list of Price values, and makes it Parcelable. writeToParcel
 * writes the ten fields in declaration order. Strings go through writeString as they are, while
 * Booleans, ints, the logo and both lists first write a 0 or 1 presence flag. Lists also write
 * their size before their items, and each item writes itself through its own writeToParcel.
 * createFromParcel must consume exactly the same sequence and pass the values to the constructor
 * by position, so adding or reordering a field means editing both sides in step.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.Price

data class PayWithPointsPaymentMode(
        @SerializedName("active")
        public val active: Boolean?,
        @SerializedName("code")
        public val code: String?,
        @SerializedName("description")
        public val description: String?,
        @SerializedName("entries")
        public val entries: List<PayWithPointsEntry>?,
        @SerializedName("integrationType")
        public val integrationType: String?,
        @SerializedName("logo")
        public val logo: ImageResource?,
        @SerializedName("name")
        public val name: String?,
        @SerializedName("onlinePayment")
        public val onlinePayment: Boolean?,
        @SerializedName("paymentModeValues")
        public val paymentModeValues: List<Price>?,
        @SerializedName("position")
        public val position: Int?): Parcelable {

    /**
     * A nullable Boolean takes two ints: true becomes 1, 1; false becomes 1, 0; and null becomes a
     * single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {   if (active== null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        parcel.writeInt(if (active) 1 else 0)
    }
        // Strings carry their own null marker through writeString, so they get no extra flag and
        // are read back with readString.
        parcel.writeString(code)
        parcel.writeString(description)
        if (entries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size lets the reader pre-size the list and loop; two entries write 1, 2, then
            // each entry's discount and points in turn.
            parcel.writeInt(entries.size)
            entries.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(integrationType)
        if (logo== null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            logo.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        if (onlinePayment== null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (onlinePayment) 1 else 0)
        }
        if (paymentModeValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentModeValues.size)
            paymentModeValues.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(position)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PayWithPointsPaymentMode> {
        override fun createFromParcel(parcel: Parcel): PayWithPointsPaymentMode {
            return PayWithPointsPaymentMode(
                    when (parcel.readInt()) {
                        // The presence flag is read first; a stored value of 0 then yields false,
                        // and anything else yields true.
                        0 -> null
                        else -> parcel.readInt() != 0
                    },
                    parcel.readString(),
                    parcel.readString(),
                    when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            // Reads the count, then that many PayWithPointsEntry objects through
                            // its CREATOR, which leaves the parcel positioned at integrationType.
                            val size = parcel.readInt()
                            ArrayList<PayWithPointsEntry>(size).apply {
                                repeat(size) {
                                    add(PayWithPointsEntry.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    parcel.readString(),
                    when (parcel.readInt()) {
                        0 -> null
                        else -> ImageResource.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString(),
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt() != 0
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            // The same count-then-items pattern applies to paymentModeValues, with
                            // each item decoded by Price's creator.
                            val size = parcel.readInt()
                            ArrayList<Price>(size).apply {
                                repeat(size) {
                                    add(Price.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    },
            )
        }

        /**
         * Parcelable.Creator requires this for typed arrays; the slots stay null until they are
         * filled.
         */
        override fun newArray(size: Int): Array<PayWithPointsPaymentMode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayWithPointsPaymentMode> = Creator()
    }
}
