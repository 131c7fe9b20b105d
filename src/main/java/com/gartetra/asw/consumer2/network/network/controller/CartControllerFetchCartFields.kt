package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

/**
 * Passes the arguments straight to service.getCart and returns its Response result unchanged;
 * fields here must be non-null.
 */
suspend fun CartController.fetchCartFields(
    userId: String,
    newGuid: String,
    stocks: Boolean?,
    fields: FieldsRequested): Response<Cart> {
    return service.getCart(userId, newGuid, stocks, fields)
}
