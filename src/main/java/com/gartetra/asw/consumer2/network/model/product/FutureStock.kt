/*
 * Pairs a date string and its formatted form with a Stock value, all defaulting to null so any may
 * be omitted; @Parcelize generates the parcel code.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FutureStock(
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("formattedDate")
    val formattedDate: String? = null,
    @SerializedName("stock")
    val stock: Stock? = null
) : Parcelable
