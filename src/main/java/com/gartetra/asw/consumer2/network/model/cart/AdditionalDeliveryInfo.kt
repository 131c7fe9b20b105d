/*
 * Holds optional delivery details for a cart. Gson reads them from JSON under the keys named in
 * each SerializedName, and Android components can pass them to each other as a Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.cart

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.address.Address
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading for the constructor properties only. Every
 * property is nullable and defaults to null, so a missing JSON key or an omitted argument leaves
 * it null.
 */
@Parcelize
data class AdditionalDeliveryInfo(
    @SerializedName("selectedDeliveryDate")
    val selectedDeliveryDate: String? = null,

    @SerializedName("deliveryPromise")
    val deliveryPromise: String? = null,

    @SerializedName("estimatedDeliveryDate")
    val estimatedDeliveryDate: String? = null,

    @SerializedName("address")
    val address: Address? = null,

    @SerializedName("fallbackAddress")
    val fallbackAddress: Address? = null,

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("logoUrl")
    val logoUrl: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("deliveryPromiseEnd")
    val deliveryPromiseEnd: String? = null,

    @SerializedName("deliveryPromiseStart")
    val deliveryPromiseStart: String? = null,

    @SerializedName("phoneNumber")
    val phoneNumber: String? = null
) : Parcelable
