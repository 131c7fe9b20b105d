package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Package's Content information model.
 *
 */
@Parcelize
data class PackageContent(
    /**
     * SKU id of package content.
     */
    @SerializedName("skuId")
    val skuId: String? = null,
    /**
     * Shipped quantity of package content.
     */
    @SerializedName("shipQty")
    val shipQty: Int? = null
) : Parcelable
