/*
 * Forwards user id, cart id and fields to service.getMarketplaceDeliveryModels and returns its
 * Response, whose payload is a whole Cart rather than a mode list.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.getMarketplaceDeliveryModes(
    userId: String,
    cartId: String,
    fields: FieldsRequested,
): Response<Cart> = service.getMarketplaceDeliveryModels(
    userId, cartId, fields
)
