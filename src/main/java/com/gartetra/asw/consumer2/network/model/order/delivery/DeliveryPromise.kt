/*
 * Holds a delivery promise parsed from JSON by its Gson field names and lets it move between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel are a matched
 * pair. The reader takes values in exactly the order the writer puts them out, so adding, removing
 * or reordering a field means changing both together.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeliveryPromise(
        @SerializedName("code") val code: String? = null,
        @SerializedName("uid") val uid: String? = null,
        @SerializedName("deliveryPromiseStart") val deliveryPromiseStart: String? = null,
        @SerializedName("deliveryPromiseEnd") val deliveryPromiseEnd: String? = null,
        @SerializedName("fallback") val fallback: Boolean? = null,
        @SerializedName("bypassMovAllowed") val bypassMovAllowed: Boolean? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(uid)
        parcel.writeString(deliveryPromiseStart)
        parcel.writeString(deliveryPromiseEnd)
        // A nullable Boolean is preceded by a presence int. Null writes only 0, false writes 1
        // then 0, and true writes 1 then 1, so null survives the round trip.
        if (fallback == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((if (fallback) 1 else 0))
        }
        if (bypassMovAllowed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((if (bypassMovAllowed) 1 else 0))
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<DeliveryPromise> {
        override fun createFromParcel(parcel: Parcel): DeliveryPromise {
            return DeliveryPromise(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt() != 0
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt() != 0
                    }
            )
        }

        override fun newArray(size: Int): Array<DeliveryPromise?> {
            return arrayOfNulls(size)
        }
    }

}
