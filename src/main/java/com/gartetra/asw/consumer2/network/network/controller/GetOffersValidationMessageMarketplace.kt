package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.MarketplaceAdjustmentResponse
import gl.y_2

/**
 * The result maps String keys to adjustment lists; this function does no filtering or merging.
 */
suspend fun CartController.getOffersValidationMessageMarketplace(
    userId: String,
    cartId: String
): y_2<HashMap<String, List<MarketplaceAdjustmentResponse>>> = service.getOffersValidationMessageMarketplace(
    userId, cartId
)
