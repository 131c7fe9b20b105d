package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

/**
 * Forwards the payment details id unchanged and returns the service's Response result directly.
 */
suspend fun CartController.setPaymentDetailsRequest(
        userId: String,
        cartId: String,
        paymentDetailsId: String,
): Response<Unit> =
        service.setPaymentDetails(
                userId,
                cartId,
                paymentDetailsId,
        )
