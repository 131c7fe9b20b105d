package com.gartetra.asw.consumer2.network.network.controller

import gl.ApiError2

/**
 * Passes the whole productCodes list in one service call, including an empty list.
 */
suspend fun CartController.deleteEntriesByProductCode(
    userId: String, cartId: String, productCodes: List<String>): ApiError2<Unit> {
    return service.deleteEntriesByProductCode(userId, cartId, productCodes)
}
