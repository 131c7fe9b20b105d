/*
 * Group of a delivery mode, read by Gson from the code and position keys, and Parcelable.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeliveryModeGroup(
    @SerializedName("code")
    val code: String?,

    @SerializedName("position")
    val position:Int?
):Parcelable
