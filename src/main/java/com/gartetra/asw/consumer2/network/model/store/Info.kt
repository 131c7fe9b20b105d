/*
 * Carries a code, level and message as three nullable strings, parcelled in that fixed order;
 * DeliveryPromise writes a list of these inline into its own parcel.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Info(
  @SerializedName("code")
  val code: String? = null,
  @SerializedName("level")
  val level: String? = null,
  @SerializedName("message")
  val message: String? = null
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(code)
    parcel.writeString(level)
    parcel.writeString(message)
  }

  override fun describeContents(): Int = 0

  class Creator : Parcelable.Creator<Info> {
    override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): Info {
      // Kotlin evaluates arguments left to right, so the three reads land on code, level and
      // message in write order.
      return Info(parcel.readString(), parcel.readString(), parcel.readString())
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Info> = Creator()
  }
}
