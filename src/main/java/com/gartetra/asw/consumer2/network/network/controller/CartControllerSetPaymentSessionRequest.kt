/*
 * Asks the service for a payment session on a cart and returns its Response of
 * KlarnaPaymentSession.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.payment.KlarnaPaymentSession
import retrofit2.Response

/**
 * cartId comes before userId here, unlike the other cart calls, and that order is kept for the
 * service.
 */
suspend fun CartController.setPaymentSessionRequest(
        cartId: String,
        paymentMode: String,
        userId: String,
): Response<KlarnaPaymentSession> =
        service.setPaymentSession(
                cartId,
                paymentMode,
                userId,
        )
