/*
 * Holds a nested banner component's fields, which Gson fills from JSON through the SerializedName
 * keys, and moves them through an Android Parcel by hand. writeToParcel emits the fields in
 * constructor order, and Creator.createFromParcel reads them back in that same order, so the two
 * must always change together. Strings go through writeString and readString, which carry null
 * themselves. Each nullable Boolean and the media image instead get a leading presence int.
 */
package com.gartetra.aswgandalf.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GandalfNestedBannerComponent (

  @SerializedName("modifiedtime"              ) val modifiedtime              : String?  ,
  @SerializedName("container"                 ) val container                 : Boolean? ,
  @SerializedName("media"                     ) val media                     : GandalfImage? ,
  @SerializedName("ajax"                      ) val ajax                      : Boolean? ,
  @SerializedName("external"                  ) val external                  : Boolean? ,
  @SerializedName("synchronizationBlocked"    ) val synchronizationBlocked    : Boolean? ,
  @SerializedName("externalComponents"        ) val externalComponents        : String?  ,
  @SerializedName("urlLink"                   ) val urlLink                   : String?  ,
  @SerializedName("mediaLoadingStrategy"      ) val mediaLoadingStrategy      : String?

) : GandalfComponent() {
  /**
   * Each Boolean is a flag int followed by a value int. Null writes 0, true writes 1 then 1, and
   * false writes 1 then 0, so a field takes one or two ints.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(modifiedtime)
    if(container == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (container!!) 1 else 0)
    }
    if(media == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      // The image writes its own fields inline with no class name, so the reader calls the
      // GandalfImage creator directly once it sees flag 1.
      media!!.writeToParcel(parcel,flags)
    }
    if(ajax == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (ajax!!) 1 else 0)
    }
    if(external == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (external!!) 1 else 0)
    }
    if(synchronizationBlocked == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      parcel.writeInt(if (synchronizationBlocked!!) 1 else 0)
    }
    parcel.writeString(externalComponents)
    parcel.writeString(urlLink)
    parcel.writeString(mediaLoadingStrategy)
  }
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GandalfNestedBannerComponent> = Creator()
  }

  /**
   * Every readInt consumes one slot. The inner readInt in each Boolean argument runs only when the
   * flag was nonzero, which keeps later fields aligned.
   */
  class Creator : Parcelable.Creator<GandalfNestedBannerComponent> {
    override fun createFromParcel(parcel: Parcel): GandalfNestedBannerComponent {
      return GandalfNestedBannerComponent(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<GandalfImage>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<GandalfNestedBannerComponent?> {
      return arrayOfNulls(size)
    }
  }
}
