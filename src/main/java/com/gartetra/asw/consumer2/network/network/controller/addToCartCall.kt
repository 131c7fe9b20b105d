/*
 * Adds one order entry to a cart only when the earlier cart response is absent or successful;
 * otherwise no request is sent and that failed response's error is returned instead.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.network.ResponseApi
import retrofit2.Response

suspend fun CartController.addToCartCall(
    userId: String,
    cartId: String,
    cartResponse: ResponseApi<out Cart, out Response<out Cart>>?,
    entry: OrderEntry): Response<CartModification> {
    return when (cartResponse) {
        null -> {
            // A missing cart response is not treated as a failure, so the entry is still added.
            service.addToCart(userId, cartId, entry)
        }
        else -> if (cartResponse.isSuccessful) {
            service.addToCart(userId, cartId, entry)
        } else {
            // Pass the failed cart response on as the error result
            Response.error(cartResponse.rawErrorBody, cartResponse.response?.raw())
        }
    }
}
