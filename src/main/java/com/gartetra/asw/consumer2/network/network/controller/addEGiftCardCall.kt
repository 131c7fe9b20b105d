/*
 * Forwards an e-gift card payload for a user's cart to the service and returns the raw Retrofit
 * response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.AddEGiftCardResponse
import retrofit2.Response

suspend fun CartController.addEGiftCardCall(
    userId: String, cartId: String,
    fields: Map<String, Any>
): Response<AddEGiftCardResponse> =
    service.addEGiftCard(userId, cartId, fields.toMap<String?, Any?>())
