package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.y_2

/**
 * Returns a Cart, not a mode list, and calls service.getMarketplaceDeliveryModels.
 */
suspend fun CartController.getMarketplaceDeliveryModes(
    userId: String,
    cartId: String,
    fields: FieldsRequested,
): y_2<Cart> = service.getMarketplaceDeliveryModels(
    userId, cartId, fields
)
