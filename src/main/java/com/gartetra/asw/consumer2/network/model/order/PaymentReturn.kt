/*
 * Carries a payment result whose nullable status Gson reads from the JSON "status" field into the
 * nested enum; parcelize lets it move between Android components.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Payment result model
 *
 */
@Parcelize
data class PaymentReturn(
    /**
     * Status
     */
    @SerializedName("status")
    val status: Status? = null
) : Parcelable {

    /**
     * Status enum
     */
    @Parcelize
    enum class Status : Parcelable {
        /**
         * Gson matches these constant names exactly against the JSON string.
         */
        SUCCESS,
        ERROR,
        FAILURE,
        ABORT,
        DECLINED
    }
}
