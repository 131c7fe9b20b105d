package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.AddEGiftCardResponse
import gl.y_2

/**
 * Passes the fields map through unchanged as the request body for the e-gift card.
 */
suspend fun CartController.addEGiftCardCall(
    userId: String, cartId: String,
    fields: Map<String, Any>
): y_2<AddEGiftCardResponse> =
    service.addEGiftCard(userId, cartId, fields)
