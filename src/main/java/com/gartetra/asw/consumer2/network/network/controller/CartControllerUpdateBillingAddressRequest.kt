package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Forwards the billing data map unchanged and returns the service's y_2 result directly.
 */
suspend fun CartController.updateBillingAddressRequest(
        userId: String,
        cartId: String,
        data: Map<String, Any>,
): y_2<Unit> =
        service.updateBillingAddress(
                userId,
                cartId,
                data,
        )
