/*
 * Records, for one sku, a requested quantity, a promisable quantity and a restrictingActor string.
 * It parcels them with the same presence-flag scheme as DeliveryPromise: a 0 or 1 int before each
 * nullable Int, and strings written directly. DeliveryPromise places these records back to back in
 * its parcel. createFromParcel must therefore read exactly the values writeToParcel writes, in the
 * same order.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemPromise(
  @SerializedName("promisableQuantity")
  val promisableQuantity: Int? = null,
  @SerializedName("requestedQuantity")
  val requestedQuantity: Int? = null,
  @SerializedName("restrictingActor")
  val restrictingActor: String? = null,
  @SerializedName("sku")
  val sku: String? = null
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (promisableQuantity == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(promisableQuantity)
    }
    if (requestedQuantity == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(requestedQuantity)
    }
    parcel.writeString(restrictingActor)
    parcel.writeString(sku)
  }

  override fun describeContents(): Int = 0

  class Creator : Parcelable.Creator<ItemPromise> {
    override fun newArray(size: Int): Array<ItemPromise?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): ItemPromise {
      val promisableQuantity: Int?
      val requestedQuantity: Int?
      val restrictingActor: String?
      val sku: String?
      promisableQuantity = if (parcel.readInt() == 0) null else parcel.readInt()
      requestedQuantity = if (parcel.readInt() == 0) null else parcel.readInt()
      restrictingActor = parcel.readString()
      sku = parcel.readString()
      return ItemPromise(promisableQuantity, requestedQuantity, restrictingActor, sku)
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<ItemPromise> = Creator()
  }
}
