/*
 * Holds one pickup location filled from JSON by Gson, with field names set by @SerializedName, and
 * makes it Parcelable so it can be passed between Android components. writeToParcel and the
 * private Parcel constructor must handle the same four fields in the same order, and the CREATOR
 * companion sends all unparceling through that constructor.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PickupLocation(
    @SerializedName("distance")
    val distance: Double? = null,
    @SerializedName("locationCode")
    val locationCode: String? = null,
    @SerializedName("locationType")
    val locationType: String? = null,
    @SerializedName("storeMasterData")
    val storeMasterData: StoreMasterData? = null
): Parcelable {

    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) StoreMasterData.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * The order is distance, locationCode, locationType, then storeMasterData. A null distance
     * writes only 0, while 2.5 writes 1 and then 2.5, so the reader must read the flag before it
     * decides whether to read a double.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(distance)
        }
        parcel.writeString(locationCode)
        parcel.writeString(locationType)
        if (storeMasterData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            storeMasterData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickupLocation> {
        override fun createFromParcel(parcel: Parcel): PickupLocation {
            return PickupLocation(parcel)
        }

        override fun newArray(size: Int): Array<PickupLocation?> {
            return arrayOfNulls(size)
        }
    }


}
