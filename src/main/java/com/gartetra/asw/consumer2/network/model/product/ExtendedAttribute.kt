/*
 * Holds a code/value pair of strings read from JSON, both defaulting to null, and carries them
 * through a Parcel.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExtendedAttribute(

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("value")
    val value: String? = null

) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(code)
    parcel.writeString(value)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<ExtendedAttribute> {
    override fun createFromParcel(parcel: Parcel): ExtendedAttribute {
      // Kotlin evaluates arguments left to right, so the first string read becomes code and the
      // second becomes value, matching the write order.
      return ExtendedAttribute(parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<ExtendedAttribute?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ExtendedAttribute> = Creator()
  }
}
