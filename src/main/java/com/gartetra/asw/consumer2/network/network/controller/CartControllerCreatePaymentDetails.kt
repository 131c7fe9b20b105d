package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PaymentDetails
import gl.ApiError2

/**
 * Forwards a possibly null paymentDetails to the service unchanged; the result carries no body,
 * only Unit.
 */
suspend fun CartController.createPaymentDetails(
    userId: String, cartId: String, paymentDetails: PaymentDetails?
):
        ApiError2<Unit> {
    return service.createPaymentDetails(userId, cartId, paymentDetails)
}
