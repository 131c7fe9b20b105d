/*
 * Holds one delivery slot from the JSON response, with its time window, display strings and a
 * nested Price, and passes it between Android components as a Parcelable. writeToParcel writes
 * fields in constructor order and createFromParcel reads them back in that same order, so the two
 * must change together. Nullable Boolean, Long and Price values each get a presence int first. The
 * nested Price is written by its own writeToParcel and read by Price.createFromParcel, so its
 * layout sits inline inside this one.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class DeliverySlot(
        @SerializedName("date") val date: String?,
        @SerializedName("encodedValue") val encodedValue: String?,
        @SerializedName("from") val from: String?,
        @SerializedName("to") val to: String?,
        @SerializedName("fastlane") val fastlane: Boolean?,
        @SerializedName("deliveryPromise") val deliveryPromise: String?,
        @SerializedName("formattedDate") val formattedDate: String?,
        @SerializedName("formattedTimeSlot") val formattedTimeSlot: String?,
        @SerializedName("startTime") val startTime: Long?,
        @SerializedName("endTime") val endTime: Long?,
        @SerializedName("price") val price: Price?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(encodedValue)
        parcel.writeString(from)
        parcel.writeString(to)
        if (fastlane == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((if (fastlane) 1 else 0))
        }
        parcel.writeString(deliveryPromise)
        parcel.writeString(formattedDate)
        parcel.writeString(formattedTimeSlot)
        // A null startTime writes only 0. A value such as 1000 writes 1 and then the long 1000,
        // which keeps the reader in step with the writer.
        if (startTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        }
        if (endTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endTime)
        }
        // Price writes its fields straight into this parcel rather than as a separately tagged
        // Parcelable, so the reader must call Price's creator at exactly this position.
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            price.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliverySlot> {
        override fun createFromParcel(parcel: Parcel): DeliverySlot {
            return DeliverySlot(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt() != 0
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        Price.createFromParcel(parcel)
                    }
            )
        }

        override fun newArray(size: Int): Array<DeliverySlot?> {
            return arrayOfNulls(size)
        }
    }

}
