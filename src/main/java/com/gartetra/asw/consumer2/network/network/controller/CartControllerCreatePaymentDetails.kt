/*
 * Forwards user, cart and payment details, possibly null, to service.createPaymentDetails and
 * returns its Response unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PaymentDetails
import retrofit2.Response

suspend fun CartController.createPaymentDetails(
    userId: String, cartId: String, paymentDetails: PaymentDetails?
):
        Response<Unit> {
    return service.createPaymentDetails(userId, cartId, paymentDetails)
}
