/*
 * Makes the same service.getCart call as fetchCartFields, except that fields may be null here;
 * arguments pass in order and the Response returns unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.fetchCartStocks(
    userId: String,
    newGuid: String,
    stocks: Boolean?,
    fields: FieldsRequested?): Response<Cart> {
    return service.getCart(userId, newGuid, stocks, fields)
}
