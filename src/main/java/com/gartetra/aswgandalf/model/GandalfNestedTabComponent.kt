/*
 * Carries a nested tab component that Gson parses from JSON, and flattens it into an Android
 * Parcel by hand. Strings and flagged Booleans are interleaved in constructor order, and Creator
 * reads the same sequence. Reordering a field on one side shifts every later read.
 */
package com.gartetra.aswgandalf.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GandalfNestedTabComponent (

  @SerializedName("modifiedtime"                    ) val modifiedtime                    : String?  ,
  @SerializedName("container"                       ) val container                       : Boolean? ,
  @SerializedName("tabType"                         ) val tabType                         : String?  ,
  @SerializedName("forceNonAjaxWithRestriction"     ) val forceNonAjaxWithRestriction     : Boolean? ,
  @SerializedName("customCssClass"                  ) val customCssClass                  : String?  ,
  @SerializedName("ajax"                            ) val ajax                            : Boolean? ,
  @SerializedName("synchronizationBlocked"          ) val synchronizationBlocked          : Boolean? ,
  @SerializedName("nestedImages"                    ) val nestedImages                    : String? ,
  @SerializedName("nestedComponents"                ) val nestedComponents                : String?

) : GandalfComponent() {
  /**
   * The four Booleans each put a presence int before the value: forceNonAjaxWithRestriction as
   * null writes only 0, while false writes 1 then 0. Strings rely on writeString to carry null.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(modifiedtime)
    if(container == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (container!!) 1 else 0)
    }
    parcel.writeString(tabType)
    if(forceNonAjaxWithRestriction == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (forceNonAjaxWithRestriction!!) 1 else 0)
    }
    parcel.writeString(customCssClass)
    if(ajax == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (ajax!!) 1 else 0)
    }
    if(synchronizationBlocked == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (synchronizationBlocked!!) 1 else 0)
    }
    parcel.writeString(nestedImages)
    parcel.writeString(nestedComponents)
  }
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GandalfNestedTabComponent> = Creator()
  }

  class Creator : Parcelable.Creator<GandalfNestedTabComponent> {
    override fun createFromParcel(parcel: Parcel): GandalfNestedTabComponent {
      // Kotlin evaluates these arguments left to right, which is what makes this list match the
      // write order field by field. nestedImages and nestedComponents stay raw strings here.
      return GandalfNestedTabComponent(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
      )
    }

    /**
     * Gives the framework an all-null array of the requested size for typed Parcelable arrays.
     */
    override fun newArray(size: Int): Array<GandalfNestedTabComponent?> {
      return arrayOfNulls(size)
    }
  }
}
