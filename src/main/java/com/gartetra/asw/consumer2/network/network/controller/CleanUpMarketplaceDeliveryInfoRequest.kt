package com.gartetra.asw.consumer2.network.network.controller

import http.ApiError2

/**
 * Both identifiers are nullable and forwarded unchanged; success carries no payload.
 */
internal suspend fun CartController.cleanUpMarketplaceDeliveryInfoRequest(
    userId: String?,
    cartId: String?
): ApiError2<Unit> {
    return this.service.cleanupMarketplaceDeliveryInfo(
        userId,
        cartId
    )
}
