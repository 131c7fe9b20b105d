/*
 * Carries one stock count and its status text as read from JSON; either may be null.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StoreStockLevel(
    @SerializedName("stockLevel")
    val stockLevel: Int?,
    @SerializedName("stockLevelStatus")
    val stockLevelStatus: String?
) : Parcelable
