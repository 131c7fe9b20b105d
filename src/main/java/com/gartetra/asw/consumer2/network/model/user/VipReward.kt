/*
 * Holds one VIP reward entry (brand, codes, image, price and descriptive text) as read by Gson,
 * and parcels it for passing between Android components. Only the image and the price are nested
 * Parcelables, so only they carry a presence flag. The seven strings go straight through
 * writeString and are read back in the same sequence by Creator.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.Price

data class VipReward(
        val brandName: String? = null,
        val code: String? = null,
        @SerializedName("image") val vipRewardImage: ImageResource? = null,
        val name: String? = null,
        @SerializedName("price") val price: Price? = null,
        val rewardCode: String? = null,
        val size: String? = null,
        val text: String? = null,
        val type: String? = null) : Parcelable {

    override fun describeContents() = 0

    // Each nullable object is preceded by an int flag: 0 for null, 1 when the value follows.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(brandName)
        dest.writeString(code)
        if (vipRewardImage == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            vipRewardImage.writeToParcel(dest, flags)
        }
        dest.writeString(name)
        if (price == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            price.writeToParcel(dest, flags)
        }
        dest.writeString(rewardCode)
        dest.writeString(size)
        dest.writeString(text)
        dest.writeString(type)
    }

    class Creator : Parcelable.Creator<VipReward> {
        /**
         * Reads follow writeToParcel exactly: two strings, the image flag and body, the name, the
         * price flag and body, then four strings.
         */
        override fun createFromParcel(source: Parcel): VipReward = VipReward(
                source.readString(),
                source.readString(),
                source.readInt().let { if (0 == it) null else ImageResource.CREATOR.createFromParcel(source) },
                source.readString(),
                source.readInt().let { if (0 == it) null else Price.CREATOR.createFromParcel(source) },
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int): Array<VipReward?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipReward> = Creator()
    }
}
