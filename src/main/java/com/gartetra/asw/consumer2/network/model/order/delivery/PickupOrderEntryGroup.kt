/*
 * Holds one pickup group of an order, read from JSON by Gson under the key named on each field,
 * and makes it Parcelable so it can pass between Android components. writeToParcel writes the five
 * nullable fields in declaration order. Each field comes after an int flag: 0 for null, 1 for
 * present. Nested objects write themselves into the same parcel. Creator.createFromParcel reads
 * the flags and values back in exactly that order and passes them to the constructor by position,
 * so the two methods must always change together.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.store.StoreStock

data class PickupOrderEntryGroup(
        @SerializedName("deliveryPointOfService")
        public val deliveryPointOfService: StoreStock?,
        @SerializedName("distance")
        public val distance: Double?,
        @SerializedName("entries")
        public val entries: List<OrderEntry>?,
        @SerializedName("quantity")
        public val quantity: Int?,
        @SerializedName("totalPriceWithTax")
        public val totalPriceWithTax: Price?): Parcelable {

    /**
     * Field order here is the wire format: a distance of 2.5 is written as 1 then 2.5, and a null
     * distance as a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {   if (deliveryPointOfService== null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
        deliveryPointOfService.writeToParcel(parcel, flags)
    }
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(distance)
        }
        if (entries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the items so the reader knows how many entries to rebuild;
            // three entries produce 1, 3, then each entry's own data.
            parcel.writeInt(entries.size)
            entries.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (quantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(quantity)
        }
        if (totalPriceWithTax== null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalPriceWithTax.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PickupOrderEntryGroup> {
        override fun createFromParcel(parcel: Parcel): PickupOrderEntryGroup {
            return PickupOrderEntryGroup(
                    when (parcel.readInt()) {
                        // Any nonzero flag counts as present, and parcelableCreator looks up
                        // StoreStock's CREATOR to read the nested object from the current parcel
                        // position.
                        0 -> null
                        else -> parcelableCreator<StoreStock>().createFromParcel(parcel)
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readDouble()
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            val size = parcel.readInt()
                            // Pre-sizes the list from the stored count and reads exactly that many
                            // entries, consuming the parcel in step with the writer.
                            ArrayList<OrderEntry>(size).apply {
                                repeat(size) {
                                    add(OrderEntry.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> Price.CREATOR.createFromParcel(parcel)
                    },
            )
        }

        override fun newArray(size: Int): Array<PickupOrderEntryGroup?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickupOrderEntryGroup> = Creator()
    }
}
