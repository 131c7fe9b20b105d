package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * points is passed as given; this function applies no range check, even to zero or negative
 * values.
 */
suspend fun CartController.payWithPoints(
    userId: String,
    cartId: String,
    points: Int
): y_2<Unit> =
    service.payWithPoints(
        userId,
        cartId,
        points
    )
