package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Takes no cartId; it returns whatever cart service picks for this user.
 */
suspend fun CartController.getMostRecentCart(
    userId: String,
    fields: FieldsRequested
): y_2<Cart> = service.getMostRecentCart(
    userId, fields
)
