package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Request model for use gift card
 *
 */
@Parcelize
data class PayWithGiftCardRequest(
    /**
     * Card type.
     */
    @SerializedName("cardType")
    val cardType: String? = null,
    /**
     * CVV code of gift card.
     */
    @SerializedName("cvv")
    val cvv: String? = null,
    /**
     * Gift card number.
     */
    @SerializedName("giftCardNumber")
    val giftCardNumber: String?,
    /**
     * Amount to pay.
     */
    @SerializedName("amountToPay")
    val amountToPay: Int? = null
) : Parcelable
