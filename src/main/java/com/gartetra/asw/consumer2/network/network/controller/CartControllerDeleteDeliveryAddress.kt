/*
 * Passes user and cart ids to service.deleteDeliveryAddress, returning its Response unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.deleteDeliveryAddress(userId: String, cartId: String): Response<Unit> {
    return service.deleteDeliveryAddress(userId, cartId)
}
