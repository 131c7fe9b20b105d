package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Passes both ids straight to service and returns its y_2 result unchanged, with Unit as the
 * payload.
 */
suspend fun CartController.deletePaymentMode(
    userId: String,
    cartId: String
): y_2<Unit> = service.deletePaymentMode(
    userId,
    cartId
)
