package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Forwards the payment mode code unchanged and returns the service's y_2 result directly.
 */
suspend fun CartController.setPaymentModeRequest(
        userId: String,
        cartId: String,
        paymentModeCode: String,
): y_2<Unit> =
        service.setPaymentMode(
                userId,
                cartId,
                paymentModeCode,
        )
