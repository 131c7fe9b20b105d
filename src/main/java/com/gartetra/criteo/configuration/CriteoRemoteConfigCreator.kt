/*
 * Rebuilds a CriteoRemoteConfig from a Parcel by reading values in exactly the order writeToParcel
 * wrote them: seven strings, two boolean ints, then three optional maps.
 */
package com.gartetra.criteo.configuration

import android.os.Parcel
import android.os.Parcelable

class CriteoRemoteConfigCreator : Parcelable.Creator<CriteoRemoteConfig> {
    // Parcel entries are passed through as read, nulls included
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): CriteoRemoteConfig {
        // Each read advances the parcel's position, so reordering these lines would shift every
        // later value into the wrong field.
        val baseUrl = parcel.readString()
        val defaultProductRenderPositions = parcel.readString()
        val defaultProductRenderSearchPositions = parcel.readString()
        val defaultButterflyRenderLinePositions = parcel.readString()
        val defaultButterflyRenderSearchLinePositions = parcel.readString()
        val defaultMidBannerRenderPosition = parcel.readString()
        val defaultPartnerId = parcel.readString()
        // Any nonzero int counts as true, matching the 1 or 0 written for booleans.
        val shouldEnableNoLog = parcel.readInt().run { this != 0 }
        val enabled = parcel.readInt().run { this != 0 }

        val mapSGAP = parcel.run {
            // A flag of 0 means the map was null; any other flag means a size and that many
            // key-value pairs follow.
            when (readInt()) {
                0 -> null
                else -> {
                    buildMap<String?, String?> {
                        val mapSize = readInt()
                        repeat(mapSize) {
                            // Arguments are evaluated left to right, so the key is read before the
                            // value, and a repeated key keeps the last value read.
                            put(readString(), readString())
                        }
                    }
                }
            }
        }
        val mapSGPP = parcel.run {
            when (readInt()) {
                0 -> null
                else -> {
                    buildMap<String?, String?> {
                        val mapSize = readInt()
                        repeat(mapSize) {
                            put(readString(), readString())
                        }
                    }
                }
            }
        }
        val mapPI = parcel.run {
            when (readInt()) {
                0 -> null
                else -> {
                    buildMap<String?, String?> {
                        val mapSize = readInt()
                        repeat(mapSize) {
                            put(readString(), readString())
                        }
                    }
                }
            }
        }
        // baseUrl!! throws if the parcel held null there; writeToParcel never writes null because
        // baseUrl is non-null.
        return CriteoRemoteConfig(
            baseUrl!!,
            defaultProductRenderPositions,
            defaultProductRenderSearchPositions,
            defaultButterflyRenderLinePositions,
            defaultButterflyRenderSearchLinePositions,
            defaultMidBannerRenderPosition,
            defaultPartnerId,
            shouldEnableNoLog,
            enabled,
            mapSGAP as Map<String, String>?,
            mapSGPP as Map<String, String>?,
            mapPI as Map<String, String>?,
        )
    }

    /**
     * Returns an array of the requested size filled with nulls, as Parcelable.Creator expects for
     * typed arrays.
     */
    override fun newArray(size: Int): Array<CriteoRemoteConfig?> = arrayOfNulls(size)
}
