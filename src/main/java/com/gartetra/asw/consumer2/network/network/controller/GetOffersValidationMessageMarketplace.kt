/*
 * Forwards both ids to service and returns its Response unchanged; the body, its map keys, values
 * and list entries may each be null.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.MarketplaceAdjustmentResponse
import retrofit2.Response

suspend fun CartController.getOffersValidationMessageMarketplace(
    userId: String,
    cartId: String
): Response<HashMap<String?, List<MarketplaceAdjustmentResponse?>?>?> = service.getOffersValidationMessageMarketplace(
    userId, cartId
)
