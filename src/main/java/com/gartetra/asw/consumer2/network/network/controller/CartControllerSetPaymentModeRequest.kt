package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

/**
 * Forwards the payment mode code unchanged and returns the service's Response result directly.
 */
suspend fun CartController.setPaymentModeRequest(
        userId: String,
        cartId: String,
        paymentModeCode: String,
): Response<Unit> =
        service.setPaymentMode(
                userId,
                cartId,
                paymentModeCode,
        )
