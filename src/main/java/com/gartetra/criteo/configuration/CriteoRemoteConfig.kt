/*
 * Holds remote settings that Gson fills from capitalised JSON keys, and makes them Parcelable so
 * they can travel in a Parcel. writeToParcel writes the fields in a fixed order, and
 * CriteoRemoteConfigCreator reads them back in that same order, so the two must change together.
 * Booleans travel as ints, and each map travels as a presence flag, a size and then its key-value
 * pairs.
 */
package com.gartetra.criteo.configuration

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CriteoRemoteConfig(
    @SerializedName("BaseUrl")
    val baseUrl: String = "",

    @SerializedName("DefaultProductRenderPositions")
    val defaultProductRenderPositions: String? = null,

    @SerializedName("DefaultProductRenderSearchPositions")
    val defaultProductRenderSearchPositions: String? = null,

    @SerializedName("DefaultButterflyRenderLinePositions")
    val defaultButterflyRenderLinePositions: String? = null,

    @SerializedName("DefaultButterflyRenderSearchLinePositions")
    val defaultButterflyRenderSearchLinePositions: String? = null,

    @SerializedName("DefaultMidBannerRenderPosition")
    val defaultMidBannerRenderPosition: String? = null,

    @SerializedName("DefaultPartnerId")
    val defaultPartnerId: String? = null,

    @SerializedName("ShouldEnableNoLog")
    val shouldEnableNoLog: Boolean = false,
    @SerializedName("Enabled")
    val enabled: Boolean = true,
    @SerializedName("SponsoredGridAdPosition")
    val sponsoredGridAdPosition: Map<String, String>? = mapOf(),
    @SerializedName("SponsoredGridPrdPosition")
    val sponsoredGridPrdPosition: Map<String, String>? = mapOf(),
    @SerializedName("PartnerIdKeys")
    val partnerIdKeys: Map<String, String>? = mapOf(),
): Parcelable {
    /**
     * Android looks up CREATOR as a static field by name, and JvmField makes the companion
     * property a real static field.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CriteoRemoteConfig> = CriteoRemoteConfigCreator()
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel,
                               flags: Int
    ) {
        out.run {
            writeString(baseUrl)
            writeString(defaultProductRenderPositions)
            writeString(defaultProductRenderSearchPositions)
            writeString(defaultButterflyRenderLinePositions)
            writeString(defaultButterflyRenderSearchLinePositions)
            writeString(defaultMidBannerRenderPosition)
            writeString(defaultPartnerId)
            // Booleans are stored as 1 for true and 0 for false.
            writeInt(if (shouldEnableNoLog) 1 else 0)
            writeInt(if (enabled) 1 else 0)

            // A null map writes only the flag 0, while a present map writes 1, its size, then each
            // key and value. So mapOf("a" to "1") becomes 1, 1, "a", "1", and an empty map becomes
            // 1, 0.
            sponsoredGridAdPosition.run {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(size)
                    entries.forEach {
                        out.writeString(it.key)
                        out.writeString(it.value)
                    }
                }
            }
            sponsoredGridPrdPosition.run {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(size)
                    entries.forEach {
                        out.writeString(it.key)
                        out.writeString(it.value)
                    }
                }
            }
            // This map is written last, so it must also be read last, and a new field belongs
            // after this block on both sides.
            partnerIdKeys.run {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(size)
                    entries.forEach {
                        out.writeString(it.key)
                        out.writeString(it.value)
                    }
                }
            }
        }
    }
}
