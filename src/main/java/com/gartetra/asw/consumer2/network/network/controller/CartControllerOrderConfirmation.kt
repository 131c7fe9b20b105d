/*
 * Passes userId, cartId and a nullable orderId unchanged to service.orderConfirmation, returning
 * its bodiless Response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.orderConfirmation(
    userId: String,
    cartId: String,
    orderId: String?,
): Response<Unit> =
    service.orderConfirmation(
        userId,
        cartId,
        orderId,
    )
