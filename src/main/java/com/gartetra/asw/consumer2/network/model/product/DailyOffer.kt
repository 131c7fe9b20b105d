/*
 * Wraps a single end-date string from JSON and copies it to and from a Parcel as one string,
 * matched by a single read.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DailyOffer(

    @SerializedName("endDate")
    val endDate: String?

) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A null endDate is written as a null string and reads back as null.
    parcel.writeString(endDate)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<DailyOffer> {
    override fun createFromParcel(parcel: Parcel): DailyOffer {
      return DailyOffer(parcel.readString())
    }

    override fun newArray(size: Int): Array<DailyOffer?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DailyOffer> = Creator()
  }
}
