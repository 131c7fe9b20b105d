/*
 * Describes one delivery group in a cart: an order entry from a shop, its lead time, and the
 * shipping options offered and chosen, with Gson field names and Parcel support. Each nullable
 * non-String field is written after a 0/1 marker Int, so the reader knows whether a value follows.
 * Strings rely on the Parcel's own null handling. The private constructor must read fields in the
 * same order that writeToParcel writes them, or every later field shifts.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode

data class DeliveryOrderGroup(

    @SerializedName("quantity")
    val quantity: String? = null,

    @SerializedName("entry")
    val entry: OrderEntry? = null,

    @SerializedName("shopName")
    val shopName: String? = null,

    @SerializedName("shopId")
    val shopId: String? = null,

    @SerializedName("leadTimeToShip")
    val leadTimeToShip: Int? = null,

    @SerializedName("availableShippingOptions")
    val availableShippingOptions: List<DeliveryMode>? = null,

    @SerializedName("selectedShippingOption")
    val selectedShippingOption: DeliveryMode? = null,
) : Parcelable {
    /**
     * Each marker Int is read before deciding whether to read the value. A null entry takes one
     * Int, while a present entry takes the marker plus the entry's own fields.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { entryNull ->
            if(entryNull == 0) null else OrderEntry.CREATOR.createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { shipNull ->
            if(shipNull == 0) null else parcel.readInt()
        },
        parcel.readInt().let { optionsNull ->
            if(optionsNull == 0) null else mutableListOf<DeliveryMode>().also { optionsList ->
                val optionsSize = parcel.readInt()
                // Reads exactly the count written earlier. An empty but non-null list arrives as
                // marker 1 and size 0, which stays distinct from a null list.
                for(i in 0 until optionsSize) {
                    optionsList.add(parcelableCreator<DeliveryMode>().createFromParcel(parcel))
                }
            }
        },
        parcel.readInt().let { deliveryModeNull ->
            if(deliveryModeNull == 0) null else parcelableCreator<DeliveryMode>().createFromParcel(parcel)
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(quantity)
        if(entry == null) writeInt(0) else {
            writeInt(1)
            entry.writeToParcel(this, flags)
        }
        writeString(shopName)
        writeString(shopId)
        if(leadTimeToShip == null) writeInt(0) else {
            writeInt(1)
            writeInt(leadTimeToShip)
        }
        if(availableShippingOptions == null) writeInt(0) else {
            writeInt(1)
            writeInt(availableShippingOptions.size)
            // Items follow one another with no marker per item, and the reader rebuilds each one
            // with DeliveryMode's creator.
            availableShippingOptions.forEach { it.writeToParcel(parcel, flags) }
        }
        if(selectedShippingOption == null) writeInt(0) else {
            writeInt(1)
            selectedShippingOption.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DeliveryOrderGroup> {
        override fun createFromParcel(parcel: Parcel): DeliveryOrderGroup {
            return DeliveryOrderGroup(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryOrderGroup?> {
            return arrayOfNulls(size)
        }
    }
}
