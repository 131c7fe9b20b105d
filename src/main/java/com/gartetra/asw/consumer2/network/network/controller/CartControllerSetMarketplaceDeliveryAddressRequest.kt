/*
 * Gives CartController a suspend call that sends a marketplace delivery Address for a cart to its
 * service.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import retrofit2.Response

/**
 * The arguments keep their order, and the Response comes back unchanged.
 */
suspend fun CartController.setMarketplaceDeliveryAddressRequest(
        userId: String,
        cartId: String,
        address: Address,
): Response<Unit> =
        service.setMarketplaceAddressDelivery(
                userId,
                cartId,
                address,
        )
