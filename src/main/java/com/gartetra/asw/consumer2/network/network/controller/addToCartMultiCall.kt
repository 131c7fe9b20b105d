/*
 * Adds several entries in one request, using the same check as the single-entry call: the service
 * is reached only when the cart response is null or successful.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.order.CartModifications
import com.gartetra.asw.consumer2.network.model.order.OrderEntries
import com.gartetra.asw.consumer2.network.network.ResponseApi
import retrofit2.Response

suspend fun CartController.addToCartMultiCall(
    userId: String,
    cartId: String,
    cartResponse: ResponseApi<out Cart, out Response<out Cart>>?,
    entry: OrderEntries
): Response<CartModifications> {
    return when (cartResponse) {
        null -> {
            service.addToCartMulti(userId, cartId, entry = entry)
        }
        else -> {
            if (cartResponse.isSuccessful) {
                service.addToCartMulti(userId, cartId, entry = entry)
            } else {
                // Pass the failed cart response on as the error result
                Response.error(cartResponse.rawErrorBody, cartResponse.response?.raw())
            }
        }
    }
}
