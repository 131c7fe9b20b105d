/*
 * Carries a promotion reward's display values, type, link and amount from JSON, and writes them to
 * a Parcel in a fixed order that the Parcel constructor reads back the same way. Strings go in
 * directly because Parcel strings can hold null, while the type and amount each need a presence
 * flag.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PromotionReward(
        @SerializedName("formattedRewardValue")
        val formattedRewardValue: String? = null,
        @SerializedName("customizedRewardValue")
        val customizedRewardValue: String? = null,
        @SerializedName("rewardType")
        val rewardType: RewardType? = null,
        @SerializedName("rewardUrl")
        val rewardUrl: String? = null,
        @SerializedName("promoAmount")
        val promoAmount: Double? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else RewardType.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formattedRewardValue)
        parcel.writeString(customizedRewardValue)
        if (rewardType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested type writes its own fields inline, so RewardType.CREATOR must read
            // exactly what this writes.
            rewardType.writeToParcel(parcel, flags)
        }
        parcel.writeString(rewardUrl)
        // A flag of 0 gives null without a double being read. A promoAmount of 2.5 is stored as 1
        // followed by 2.5.
        if (promoAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(promoAmount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionReward> {
        override fun createFromParcel(parcel: Parcel): PromotionReward {
            return PromotionReward(parcel)
        }

        override fun newArray(size: Int): Array<PromotionReward?> {
            return arrayOfNulls(size)
        }
    }
}
