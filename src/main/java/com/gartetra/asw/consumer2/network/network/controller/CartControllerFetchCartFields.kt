package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.ApiError2

/**
 * Passes the arguments straight to service.getCart and returns its ApiError2 result unchanged;
 * fields here must be non-null.
 */
suspend fun CartController.fetchCartFields(
    userId: String,
    newGuid: String,
    stocks: Boolean?,
    fields: FieldsRequested): ApiError2<Cart> {
    return service.getCart(userId, newGuid, stocks, fields)
}
