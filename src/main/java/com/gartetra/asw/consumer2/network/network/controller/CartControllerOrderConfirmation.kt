package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Delegates to service.orderConfirmation with all three ids in the same order.
 */
suspend fun CartController.orderConfirmation(
    userId: String,
    cartId: String,
    orderId: String,
): y_2<Unit> =
    service.orderConfirmation(
        userId,
        cartId,
        orderId,
    )
