package com.gartetra.asw.consumer2.network.network.controller

import gl.ApiError2

/**
 * Delegates directly to the service; the result carries only Unit.
 */
suspend fun CartController.deleteDeliveryAddress(userId: String, cartId: String): ApiError2<Unit> {
    return service.deleteDeliveryAddress(userId, cartId)
}
