package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Forwards the payment details id unchanged and returns the service's y_2 result directly.
 */
suspend fun CartController.setPaymentDetailsRequest(
        userId: String,
        cartId: String,
        paymentDetailsId: String,
): y_2<Unit> =
        service.setPaymentDetails(
                userId,
                cartId,
                paymentDetailsId,
        )
