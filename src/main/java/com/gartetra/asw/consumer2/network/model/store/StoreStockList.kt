/*
 * Wraps the JSON array under the key pointOfServices, which Kotlin code reads as stores.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StoreStockList(
        @SerializedName("pointOfServices")
        val stores: List<StoreStock>? = null
) : Parcelable
