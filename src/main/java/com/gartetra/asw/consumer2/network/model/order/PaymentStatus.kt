/*
 * Lists an order's payment states as a Parcelable enum, so a state can travel in an Intent.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Order's payment status model
 *
 */
@Parcelize
enum class PaymentStatus : Parcelable {
    NOTPAID,
    REJECTED,
    PARTPAID,
    REFUND_POSSIBLE,
    MANUAL_REFUND_PENDING,
    PAID
}
