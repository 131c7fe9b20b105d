package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

/**
 * Forwards the billing data map unchanged and returns the service's Response result directly.
 */
suspend fun CartController.updateBillingAddressRequest(
        userId: String,
        cartId: String,
        data: Map<String, Any>,
): Response<Unit> =
        service.updateBillingAddress(
                userId,
                cartId,
                data,
        )
