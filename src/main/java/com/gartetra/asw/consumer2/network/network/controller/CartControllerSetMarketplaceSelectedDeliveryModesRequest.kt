/*
 * Selects a marketplace shipping option for one shop in a cart, and returns the service's Response
 * with a Cart body.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

/**
 * Unlike the Unit-returning calls nearby, the result carries a Cart; leadTimeToShip goes through
 * without checks.
 */
suspend fun CartController.setMarketplaceSelectedDeliveryModesRequest(
        userId: String,
        cartId: String,
        fields: FieldsRequested,
        selectedShippingOptionCode: String,
        leadTimeToShip: Int,
        shopId: String,
): Response<Cart> =
        service.setMarketplaceSelectedDeliveryModes(
                userId,
                cartId,
                fields,
                selectedShippingOptionCode,
                leadTimeToShip,
                shopId,
        )
