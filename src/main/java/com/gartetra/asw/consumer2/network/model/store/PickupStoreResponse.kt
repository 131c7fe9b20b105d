/*
 * Pairs a pickup location with its list of delivery promises, filled from JSON by Gson and made
 * Parcelable. Parceling is nested: each promise and the location write themselves into the same
 * parcel, so their own read and write orders must also agree for this stream to stay aligned.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PickupStoreResponse(
    @SerializedName("deliveryPromises")
    val deliveryPromises: List<DeliveryPromise>? = null,
    @SerializedName("pickupLocation")
    val pickupLocation: PickupLocation? = null
) : Parcelable {

    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // The list is written as a presence flag, then a count, then each element. For two
            // promises the stream holds 1, 2, promise, promise, and the count both sizes the
            // ArrayList and sets how many times repeat runs.
            val size = parcel.readInt()
            ArrayList<DeliveryPromise>(size).apply {
                repeat(size) {
                    add(DeliveryPromise.CREATOR.createFromParcel(parcel))
                }
            }
        },
        if (parcel.readInt() != 0) PickupLocation.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (deliveryPromises == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deliveryPromises.size)
            for (promise in deliveryPromises) {
                promise.writeToParcel(parcel, flags)
            }
        }
        // The location's flag is written after the list, so the reader finds it right after the
        // last promise.
        if (pickupLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pickupLocation.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickupStoreResponse> {
        override fun createFromParcel(parcel: Parcel): PickupStoreResponse {
            return PickupStoreResponse(parcel)
        }

        override fun newArray(size: Int): Array<PickupStoreResponse?> {
            return arrayOfNulls(size)
        }
    }
}
