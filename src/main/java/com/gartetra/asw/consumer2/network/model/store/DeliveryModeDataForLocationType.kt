/*
 * Pairs a key string with a DeliveryMode for Gson parsing, and writes both to a Parcel so Android
 * can rebuild the pair through CREATOR.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode

data class DeliveryModeDataForLocationType(
  @SerializedName("key") val key: String,
  @SerializedName("value") val value: DeliveryMode
) : Parcelable {
  /**
   * The !! holds because writeToParcel always writes the non-null key. The value follows with no
   * null flag and is read through DeliveryMode's parcelize creator.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcelableCreator<DeliveryMode>().createFromParcel(parcel)
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(key)
    value.writeToParcel(parcel, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    const val STANDARD = "STANDARD"
    const val EXPRESS = "EXPRESS"
    const val COLLECTION_POINT = "COLLECTIONPOINT"
    @JvmField
    val CREATOR = object : Parcelable.Creator<DeliveryModeDataForLocationType> {
      override fun createFromParcel(parcel: Parcel): DeliveryModeDataForLocationType {
        return DeliveryModeDataForLocationType(parcel)
      }

      override fun newArray(size: Int): Array<DeliveryModeDataForLocationType?> {
        return arrayOfNulls(size)
      }
    }
  }
}
