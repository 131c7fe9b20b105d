/*
 * Wraps a map of string keys to VipReward objects and parcels it as a null flag, an entry count,
 * then each key followed by that reward's own fields. Creator reads the count first so it knows
 * how many key/reward pairs to consume.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class VipRewardTier(
        @SerializedName("")
        val rewards: HashMap<String, VipReward>? = null) : Parcelable {

    override fun describeContents() = 0

    // A leading int flag marks a null map; otherwise the entry count is followed by key/value pairs.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (rewards == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // The count must come before the entries, because the reader has no other way to know
            // where the map ends.
            dest.writeInt(rewards.size)
            rewards.let { map -> map.forEach { entry -> dest.writeString(entry.key); entry.value.writeToParcel(dest, flags) } }
        }
    }

    class Creator : Parcelable.Creator<VipRewardTier> {
        override fun createFromParcel(source: Parcel): VipRewardTier = VipRewardTier(
                if (0 == source.readInt()) null else source.readInt().let { size ->
                    HashMap<String, VipReward>(size).apply { for (i in 0 until size) put(source.readString().orEmpty(), VipReward.CREATOR.createFromParcel(source)) }
                }
        )

        override fun newArray(size: Int): Array<VipRewardTier?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipRewardTier> = Creator()
    }
}
