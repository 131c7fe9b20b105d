/*
 * Adds a suspending CartController extension that forwards user and cart ids to the service's
 * marketplace delivery cleanup and returns a Unit-bodied response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

internal suspend fun CartController.cleanUpMarketplaceDeliveryInfoRequest(
    userId: String?,
    cartId: String?
): Response<Unit> {
    return this.service.cleanupMarketplaceDeliveryInfo(
        userId,
        cartId
    )
}
