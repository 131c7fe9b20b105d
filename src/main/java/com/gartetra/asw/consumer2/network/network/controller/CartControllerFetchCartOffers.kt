/*
 * Hands all five arguments, nulls included, to service.getCart, which here also receives
 * updateMiraklOffers, and returns its Response unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import retrofit2.Response

suspend fun CartController.fetchCartOffers(
    userId: String,
    newGuid: String,
    stocks: Boolean?,
    updateMiraklOffers: Boolean?,
    fields: String?): Response<Cart> {
    return service.getCart(userId, newGuid, stocks, updateMiraklOffers, fields)
}
