/*
 * Forwards userId, cartId and points unchanged to service.payWithPoints; its Response has no body.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.payWithPoints(
    userId: String,
    cartId: String,
    points: Int
): Response<Unit> =
    service.payWithPoints(
        userId,
        cartId,
        points
    )
