package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.payment.PaymentTokenRequest
import gl.y_2
import jk.E_2

/**
 * The request object is passed through untouched, so building the token request stays with the
 * caller.
 */
suspend fun CartController.getPaymentForm(
    userId: String,
    cartId: String,
    paymentTokenRequest: PaymentTokenRequest
): y_2<E_2> {
return service.getPaymentForm(userId, cartId, paymentTokenRequest)
}
