/*
 * Makes order delivery details Parcelable by hand. writeToParcel writes five nullable strings and
 * then a flagged stock list, and Creator reads them back in the same order. The parcel carries no
 * field names, so the two methods must stay in step.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.store.StoreStockCartEntry

/** Delivery details for an order: promise window, status, carbon footprint and available stock. */
data class DeliveryInfo(
  @SerializedName("carbonFootprint") val carbonFootprint: String?,
  @SerializedName("deliveryPromise") val deliveryPromise: String?,
  @SerializedName("deliveryPromiseStart") val deliveryPromiseStart: String?,
  @SerializedName("deliveryPromiseEnd") val deliveryPromiseEnd: String?,
  @SerializedName("status") val status: String?,
  @SerializedName("availableStock") val availableStock: List<StoreStockCartEntry>? = null
) : Parcelable {

  /**
   * Reads are by position only, so reordering or adding a write here without the matching read
   * shifts every later value.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(carbonFootprint)
    parcel.writeString(deliveryPromise)
    parcel.writeString(deliveryPromiseStart)
    parcel.writeString(deliveryPromiseEnd)
    parcel.writeString(status)
    // A null list writes just 0. Otherwise it writes 1, the size, then each entry, so an empty
    // list becomes 1, 0 and reads back empty, not null.
    if (availableStock == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(availableStock.size)
      // Each entry writes itself, and StoreStockCartEntry.CREATOR must read back exactly what it
      // writes.
      availableStock.forEach { it.writeToParcel(parcel, flags) }
    }
  }

  override fun describeContents(): Int = 0

  class Creator : Parcelable.Creator<DeliveryInfo> {
    override fun createFromParcel(parcel: Parcel): DeliveryInfo =
      DeliveryInfo(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.let { p ->
          // A leading 0 marks a null list; anything else is followed by the size and entries.
          if (p.readInt() == 0) null else {
            val size = p.readInt()
            ArrayList<StoreStockCartEntry>(size).also { list ->
              repeat(size) { list.add(StoreStockCartEntry.CREATOR.createFromParcel(p)) }
            }
          }
        }
      )

    override fun newArray(size: Int): Array<DeliveryInfo?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DeliveryInfo> = Creator()
  }
}
