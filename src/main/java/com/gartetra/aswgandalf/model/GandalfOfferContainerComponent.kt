/*
 * Wraps a single offerCategories string for an offer container component, which Gson parses and
 * which is written to a Parcel as one string that Creator reads back.
 */
package com.gartetra.aswgandalf.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GandalfOfferContainerComponent (

  @SerializedName("offerCategories" ) val offerCategories : String?
) : GandalfComponent() {

  /**
   * A null offerCategories survives the round trip because writeString and readString encode null
   * themselves.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(offerCategories)
  }
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GandalfOfferContainerComponent> = Creator()
  }

  class Creator : Parcelable.Creator<GandalfOfferContainerComponent> {
    override fun createFromParcel(parcel: Parcel): GandalfOfferContainerComponent {
      return GandalfOfferContainerComponent(parcel.readString())
    }

    override fun newArray(size: Int): Array<GandalfOfferContainerComponent?> {
      return arrayOfNulls(size)
    }
  }
}
