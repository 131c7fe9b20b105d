package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Forwards addressId to service.setBillingAddress unchanged.
 */
suspend fun CartController.setBillingAddress(
    userId: String,
    cartId: String,
    addressId: String,
): y_2<Unit> =
    service.setBillingAddress(
        userId,
        cartId,
        addressId,
    )
