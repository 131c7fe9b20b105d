/*
 * Describes one variant type of a product: the options offered, the one selected, and the
 * variantType string.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Every property defaults to null, so BaseOption() builds an empty instance.
 */
@Parcelize
data class BaseOption(
    @SerializedName("options")
    val options: List<VariantOption>? = null,
    @SerializedName("selected")
    val selected: VariantOption? = null,
    @SerializedName("variantType")
    val variantType: String? = null
) : Parcelable
