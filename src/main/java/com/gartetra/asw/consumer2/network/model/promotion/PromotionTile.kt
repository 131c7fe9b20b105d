/*
 * Carries one promotion tile, which Gson parses from the JSON keys named in each @SerializedName,
 * and lets Android pass it between components by writing it to a Parcel and rebuilding it through
 * CREATOR. The Parcel layout is spelled out twice, once in writeToParcel and once in the Parcel
 * constructor, so both must list the fields in the same order.
 */
package com.gartetra.asw.consumer2.network.model.promotion

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource

data class PromotionTile(
  @SerializedName("available")  val available: Boolean? = null,
  @SerializedName("code")  val code: String? = null,
  @SerializedName("dayWeekendDeal")  val dayWeekendDeal: Boolean? = null,
  @SerializedName("image")  val image: ImageResource? = null,
  @SerializedName("localizedURLLink")  val localizedUrlLink: String? = null,
  @SerializedName("storeOnly")  val storeOnly: Boolean? = null,
  @SerializedName("subTitle")  val subTitle: String? = null,
  @SerializedName("title")  val title: String? = null,
  @SerializedName("availabilityPopupText") val availabilityPopupText: String? = null,
  @SerializedName("availabilityText") val availabilityText: String? = null
) : Parcelable {
  /**
   * Reads the fields back in writeToParcel's order. A nullable Boolean takes one int when null and
   * two ints otherwise: for available = false the ints are 1 then 0, and reading 1 then 0 gives
   * false.
   */
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    if (parcel.readInt() == 0) null else ImageResource.CREATOR.createFromParcel(parcel),
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (available == null) {
      parcel.writeInt(0)
    } else{
      parcel.writeInt(1)
      parcel.writeInt(if (available) 1 else 0)
    }
    parcel.writeString(code)
    if (dayWeekendDeal == null) {
      parcel.writeInt(0)
    } else{
      parcel.writeInt(1)
      parcel.writeInt(if (dayWeekendDeal) 1 else 0)
    }
    // The image's own fields are written inline after a flag of 1, and the constructor hands that
    // same Parcel position to ImageResource.CREATOR.
    if (image == null) {
      parcel.writeInt(0)
    } else{
      parcel.writeInt(1)
      image.writeToParcel(parcel, flags)
    }
    // writeString records null Strings itself, so the String fields need no flag.
    parcel.writeString(localizedUrlLink)
    if (storeOnly == null) {
      parcel.writeInt(0)
    } else{
      parcel.writeInt(1)
      parcel.writeInt(if (storeOnly) 1 else 0)

    }
    parcel.writeString(subTitle)
    parcel.writeString(title)
    parcel.writeString(availabilityPopupText)
    parcel.writeString(availabilityText)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<PromotionTile> {
    override fun createFromParcel(parcel: Parcel): PromotionTile {
      return PromotionTile(parcel)
    }

    override fun newArray(size: Int): Array<PromotionTile?> {
      return arrayOfNulls(size)
    }
  }
}
