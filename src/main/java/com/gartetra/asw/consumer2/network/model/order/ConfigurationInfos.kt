/*
 * Wraps the configurationInfos list from JSON and parcels it by handing each element to
 * ConfigurationInfo's own writeToParcel and CREATOR, so this class sets only the outer framing of
 * flag and count.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConfigurationInfos(
    @SerializedName("configurationInfos") val configurationInfos: List<ConfigurationInfo>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        // presence flag, then size, then each item without a per-item flag
        if (parcel.readInt() == 0) {
            null
        } else {
            // Example: two entries are written as 1, 2, and then the fields of each entry in turn.
            // The loop reads exactly two entries, and a count that disagrees with what follows
            // would misalign every later read.
            val size = parcel.readInt()
            val list = ArrayList<ConfigurationInfo>(size)
            for (i in 0 until size) {
                list.add(ConfigurationInfo.CREATOR.createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val configurationInfos = this.configurationInfos
        if (configurationInfos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(configurationInfos.size)
            for (info in configurationInfos) {
                info.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationInfos> {
        override fun createFromParcel(parcel: Parcel): ConfigurationInfos {
            return ConfigurationInfos(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationInfos?> {
            return arrayOfNulls(size)
        }
    }
}
