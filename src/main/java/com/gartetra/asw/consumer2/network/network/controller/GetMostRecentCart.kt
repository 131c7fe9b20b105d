/*
 * Takes no cart id, only userId and fields, and returns the Cart Response from
 * service.getMostRecentCart unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getMostRecentCart(
    userId: String,
    fields: FieldsRequested
): Response<Cart> = service.getMostRecentCart(
    userId, fields
)
