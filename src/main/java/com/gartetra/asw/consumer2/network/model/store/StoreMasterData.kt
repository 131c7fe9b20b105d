/*
 * Describes a store (code, name, type, business unit, address and two fulfilment switches) as
 * parsed by Gson, and makes it Parcelable. writeToParcel lays fields down in declaration order and
 * nests the address through StoreAddress.writeToParcel. createFromParcel consumes them in that
 * same order, so both sides must stay aligned whenever a field is added or moved.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StoreMasterData(
    @SerializedName("address")
    val address: StoreAddress? = null,
    @SerializedName("businessUnit")
    val businessUnit: String? = null,
    @SerializedName("clickAndCollectExpressEnabled")
    val clickAndCollectExpressEnabled: Boolean? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("pickInStoreEnabled")
    val pickInStoreEnabled: Boolean? = null,
    @SerializedName("type")
    val type: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The address is written inline, so createFromParcel must hand the parcel to
            // StoreAddress.CREATOR at exactly this point.
            address.writeToParcel(parcel, flags)
        }
        parcel.writeString(businessUnit)
        if (clickAndCollectExpressEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean? takes two ints: false becomes 1 then 0, true becomes 1 then 1, and null
            // becomes a single 0.
            parcel.writeInt(if (clickAndCollectExpressEnabled) 1 else 0)
        }
        parcel.writeString(code)
        parcel.writeString(name)
        if (pickInStoreEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (pickInStoreEnabled) 1 else 0)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreMasterData> {
        override fun createFromParcel(parcel: Parcel): StoreMasterData {
            // Kotlin evaluates these arguments left to right, which keeps the reads in write
            // order. The second readInt in each Boolean branch runs only when the flag is not 0.
            return StoreMasterData(
                if (parcel.readInt() == 0) null else StoreAddress.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StoreMasterData?> {
            return arrayOfNulls(size)
        }
    }
}
