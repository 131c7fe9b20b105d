/*
 * Wraps the list of DeliveryMode values that Gson maps from the "deliveryModes" field, and writes
 * its Parcelable form by hand. The parcel holds the list size followed by each mode's own parcel
 * data. The Parcel constructor reads these back in the same order through the parcelize creator
 * for DeliveryMode, so writeToParcel and the constructor must change together.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeliveryModeList(
    @SerializedName("deliveryModes") val deliveryModes: List<DeliveryMode>
) : Parcelable {
    /**
     * The count comes first and sizes the ArrayList. An empty list writes 0 and reads back as an
     * empty list. The list field is non-null, so no null marker is written.
     */
    constructor(source: Parcel) : this(
        source.readInt().let { size ->
            ArrayList<DeliveryMode>(size).apply {
                repeat(size) { add(parcelableCreator<DeliveryMode>().createFromParcel(source)) }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(deliveryModes.size)
        for (mode in deliveryModes) {
            mode.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryModeList> = object : Parcelable.Creator<DeliveryModeList> {
            override fun createFromParcel(source: Parcel): DeliveryModeList = DeliveryModeList(source)
            override fun newArray(size: Int): Array<DeliveryModeList?> = arrayOfNulls(size)
        }
    }
}
