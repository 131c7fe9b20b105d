package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import gl.ApiError2

/**
 * Uses the five-argument getCart overload; fields is a String here, not FieldsRequested.
 */
suspend fun CartController.fetchCartOffers(
    userId: String,
    newGuid: String,
    stocks: Boolean?,
    updateMiraklOffers: Boolean?,
    fields: String?): ApiError2<Cart> {
    return service.getCart(userId, newGuid, stocks, updateMiraklOffers, fields)
}
