package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

/**
 * Passes both ids straight to service and returns its Response result unchanged, with Unit as the
 * payload.
 */
suspend fun CartController.deletePaymentMode(
    userId: String,
    cartId: String
): Response<Unit> = service.deletePaymentMode(
    userId,
    cartId
)
