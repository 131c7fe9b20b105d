/*
 * Models a page component that wraps an optional Banner with its own link and slide title; Gson
 * fills it and it travels as a Parcelable. The parcel layout is uid, name, slideTitle, a 0/1
 * banner flag with the nested Banner data, then urlLink. createFromParcel reads in that same
 * order.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BannerComponent(@SerializedName("uid") val uid: String?,
                           @SerializedName("name") val name: String,
                           @SerializedName("slideTitle") val slideTitle: String?,
                           @SerializedName("banner") val banner: Banner?,
                           @SerializedName("urlLink") val urlLink: String?): Parcelable{

    companion object CREATOR : Parcelable.Creator<BannerComponent> {

        override fun createFromParcel(parcel: Parcel): BannerComponent {
            // name has a non-null type, so a parcel holding null in that slot makes !! throw
            // NullPointerException. The banner is read through Banner's creator only when its flag
            // is nonzero.
            return BannerComponent(
                    parcel.readString(),
                        parcel.readString()!!,parcel.readString(),
                            if (parcel.readInt() == 0) null else Banner.createFromParcel(parcel),
                                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BannerComponent?> {
           return arrayOfNulls(size)
        }
    }

    /**
     * urlLink comes after the nested banner, so the banner must consume exactly what
     * Banner.writeToParcel wrote for urlLink to be read from the right position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeString(slideTitle)
        if (banner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            banner.writeToParcel(parcel, flags)
        }
        parcel.writeString(urlLink)
    }

    override fun describeContents(): Int {
        return 0
    }
}
