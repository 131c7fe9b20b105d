/*
 * Flattens an order history response, made of nullable orders, pagination and sorts, into an
 * Android Parcel and rebuilds it from one. writeToParcel writes an int presence flag for each
 * field. After that flag, each list gets its size and then its elements, and pagination gets its
 * own parcel form. Creator.createFromParcel reads the same values in the same order, so the two
 * methods must change together.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.DeprecatedPagination
import com.gartetra.asw.consumer2.network.model.SortType

data class OrderHistory(
        @SerializedName("orders") val orders: List<Order>?,
        @SerializedName("pagination") val pagination: DeprecatedPagination?,
        @SerializedName("sorts") val sorts: List<SortType>?
): Parcelable {

    class Creator : Parcelable.Creator<OrderHistory> {

        override fun createFromParcel(parcel: Parcel): OrderHistory {
            // Any flag other than 0 counts as present, so only an explicit 0 gives null.
            val has = parcel.readInt().let {has ->
                when(has) {
                    0-> false
                    1-> true
                    else-> true
                }
            }
            val orders = if (has) {
                // The count comes before the elements: flag 1 followed by 2 means two Order
                // records come next.
                val count = parcel.readInt()
                val items: ArrayList<Order> = ArrayList(count)
                var n = 0
                while (n < count) {
                    items += Order.CREATOR.createFromParcel(parcel)
                    n++
                }
                items
            } else null

            val orderHasNext = parcel.readInt().let {next->
                when(next) {
                    0-> false
                    1-> true
                    else-> true
                }
            }
            // Pagination has no count because its creator reads its own fields.
            val pagination = if (orderHasNext) { parcelableCreator<DeprecatedPagination>().createFromParcel(parcel) } else null

            val sortHasNext = parcel.readInt().let {next->
                when(next) {
                    0-> false
                    1-> true
                    else-> true
                }
            }
            val sorts = if (sortHasNext) {
                val count = parcel.readInt()
                val items: ArrayList<SortType> = ArrayList(count)
                var n = 0
                while (n < count) {
                    items += SortType.CREATOR.createFromParcel(parcel)
                    n++
                }
                items
            } else null


            // An empty list comes back as an empty list, not null, since it was written as flag 1
            // with count 0.
            return OrderHistory(orders, pagination, sorts)
        }

        override fun newArray(size: Int): Array<OrderHistory?> {

            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderHistory> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // These writes go orders, pagination, then sorts, matching the reads in
            // createFromParcel.
            if (orders == null) {
                this.writeInt(0)
            } else {
                this.writeInt(1)
                this.writeInt(orders.size)
                orders.forEach { it.writeToParcel(this, flags) }
            }

            if (pagination == null) {
                this.writeInt(0)
            } else {
                this.writeInt(1)
                pagination.writeToParcel(this, flags)
            }

            if (sorts == null) {
                this.writeInt(0)
            } else {
                this.writeInt(1)
                this.writeInt(sorts.size)
                sorts.forEach { it.writeToParcel(this, flags) }
            }
        }
    }
}
