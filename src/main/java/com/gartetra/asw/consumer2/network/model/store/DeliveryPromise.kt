/*
 * Holds one delivery promise, filled by Gson from the JSON keys named in @SerializedName, and
 * carries it across Android components through a Parcel. writeToParcel and
 * Creator.createFromParcel must stay exact mirrors. Each nullable non-string field is preceded by
 * an int presence flag: 0 for null, 1 for present. Strings go through writeString and readString,
 * which carry null themselves. Nested Info, ItemPromise and PromisedTimeslot values are written by
 * their own writeToParcel and read by their own CREATOR. Adding, removing or reordering a field on
 * one side only shifts every later read.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeliveryPromise(
  @SerializedName("deliveryCost")
  val deliveryCost: Double? = null,
  @SerializedName("deliveryOption")
  val deliveryOption: String? = null,
  @SerializedName("fallback")
  val fallback: Boolean? = null,
  @SerializedName("grayedOut")
  val grayedOut: Boolean? = null,
  @SerializedName("id")
  val id: String? = null,
  @SerializedName("infos")
  val infos: List<Info>? = null,
  @SerializedName("itemPromises")
  val itemPromises: List<ItemPromise>? = null,
  @SerializedName("promiseStatus")
  val promiseStatus: String? = null,
  @SerializedName("promisedTimeslot")
  val promisedTimeslot: PromisedTimeslot? = null
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (deliveryCost == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(deliveryCost)
    }
    parcel.writeString(deliveryOption)
    if (fallback == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // A present Boolean takes a second int, 1 for true and 0 for false, so fallback=false writes
      // 1 then 0 while null writes only 0.
      parcel.writeInt(if (fallback) 1 else 0)
    }
    if (grayedOut == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (grayedOut) 1 else 0)
    }
    parcel.writeString(id)
    if (infos == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The size follows the presence flag, so an empty list writes 1 then 0 and reads back as an
      // empty list, not null.
      parcel.writeInt(infos.size)
      for (i in infos) {
        // Elements sit back to back in this same parcel, so each Info must read exactly as many
        // values as it writes.
        i.writeToParcel(parcel, flags)
      }
    }
    if (itemPromises == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(itemPromises.size)
      for (i in itemPromises) {
        i.writeToParcel(parcel, flags)
      }
    }
    parcel.writeString(promiseStatus)
    if (promisedTimeslot == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      promisedTimeslot.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int = 0

  class Creator : Parcelable.Creator<DeliveryPromise> {
    override fun newArray(size: Int): Array<DeliveryPromise?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): DeliveryPromise {
      val deliveryCost: Double?
      val deliveryOption: String?
      val fallback: Boolean?
      val grayedOut: Boolean?
      val id: String?
      val infos: ArrayList<Info>?
      val itemPromises: ArrayList<ItemPromise>?
      val promiseStatus: String?
      val promisedTimeslot: PromisedTimeslot?
      deliveryCost = if (parcel.readInt() == 0) null else parcel.readDouble()
      deliveryOption = parcel.readString()
      // The flag is read before the value, so a null fallback consumes one int and a present one
      // consumes two.
      fallback = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      grayedOut = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      id = parcel.readString()
      // Lists are written as a size followed by the elements, without per-element markers
      infos = if (parcel.readInt() == 0) {
        null
      } else {
        val size = parcel.readInt()
        val list = ArrayList<Info>(size)
        repeat(size) { list.add(Info.CREATOR.createFromParcel(parcel)) }
        list
      }
      itemPromises = if (parcel.readInt() == 0) {
        null
      } else {
        val size = parcel.readInt()
        val list = ArrayList<ItemPromise>(size)
        repeat(size) { list.add(ItemPromise.CREATOR.createFromParcel(parcel)) }
        list
      }
      promiseStatus = parcel.readString()
      promisedTimeslot =
          if (parcel.readInt() == 0) null else PromisedTimeslot.CREATOR.createFromParcel(parcel)
      // Arguments are passed positionally in the constructor's declaration order, which matches
      // the write order.
      return DeliveryPromise(
          deliveryCost, deliveryOption, fallback, grayedOut, id, infos, itemPromises, promiseStatus,
          promisedTimeslot
      )
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<DeliveryPromise> = Creator()
  }
}
