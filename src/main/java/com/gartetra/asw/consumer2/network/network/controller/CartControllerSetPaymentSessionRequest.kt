package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.payment.KlarnaPaymentSession
import gl.y_2

/**
 * Unlike the other setters, cartId comes before userId here, matching this service call's
 * parameter order.
 */
suspend fun CartController.setPaymentSessionRequest(
        cartId: String,
        paymentMode: String,
        userId: String,
): y_2<KlarnaPaymentSession> =
        service.setPaymentSession(
                cartId,
                paymentMode,
                userId,
        )
