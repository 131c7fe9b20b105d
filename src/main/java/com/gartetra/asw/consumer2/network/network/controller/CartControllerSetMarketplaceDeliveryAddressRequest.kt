package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import gl.y_2

/**
 * Calls the Address overload of setMarketplaceAddressDelivery; the map-based overload is used by
 * the WithData variant.
 */
suspend fun CartController.setMarketplaceDeliveryAddressRequest(
        userId: String,
        cartId: String,
        address: Address,
): y_2<Unit> =
        service.setMarketplaceAddressDelivery(
                userId,
                cartId,
                address,
        )
