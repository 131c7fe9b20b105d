/*
 * Holds a group of Gardetor items, reports totals over them, and can be passed in a Parcel. It is
 * written as the item count followed by each item in list order, and the Parcel constructor reads
 * it back in that same order.
 */
package com.gartetra.gardetor.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GardetorBundle(
        val items: MutableList<GardetorItem> = mutableListOf()
) : Parcelable {

    constructor(parcel: Parcel) : this(
            items = parcel.run {
                MutableList(readInt()) { GardetorItem.createFromParcel(parcel) }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    val totalItems: Int
        get() {
            var itemsCount = 0
            items.forEach {
                // Sums quantity over every item, selected or not.
                itemsCount += it.quantity
            }
            return itemsCount
        }

    val totalPrice: Double
        get() {
            var price = 0.0
            items.filter { it.isSelected }.forEach {
                // Only selected items add to the price. For example, a selected item priced 10.0
                // with quantity 2 plus an unselected one with quantity 1 gives 20.0 here, while
                // totalItems gives 3.
                price += it.product.priceValue * it.quantity
            }
            return price
        }

    companion object CREATOR : Parcelable.Creator<GardetorBundle> {
        override fun createFromParcel(parcel: Parcel): GardetorBundle {
            return GardetorBundle(parcel)
        }

        override fun newArray(size: Int): Array<GardetorBundle?> {
            return arrayOfNulls(size)
        }
    }
}
