/*
 * Wraps a list of bundles with a flag saying whether more bundles exist, and carries both through
 * a Parcel. The list goes first as a count and then its bundles, followed by the flag as an int,
 * so the constructor must read them in that order.
 */
package com.gartetra.gardetor.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GardetorBundleResponse(
        val bundles: List<GardetorBundle> = listOf(),
        val hasMoreBundles: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
            mutableListOf<GardetorBundle>().apply {
                parcel.readInt().let { size ->
                    repeat(size) { add(GardetorBundle.createFromParcel(parcel)) }
                }
            },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bundles.size)
        bundles.forEach { it.writeToParcel(parcel, flags) }
        // The flag is stored as 1 or 0, and the constructor maps any non-zero int back to true.
        parcel.writeInt(if (hasMoreBundles) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GardetorBundleResponse> {
        override fun createFromParcel(parcel: Parcel): GardetorBundleResponse {
            return GardetorBundleResponse(parcel)
        }

        override fun newArray(size: Int): Array<GardetorBundleResponse?> {
            return arrayOfNulls(size)
        }
    }

}
