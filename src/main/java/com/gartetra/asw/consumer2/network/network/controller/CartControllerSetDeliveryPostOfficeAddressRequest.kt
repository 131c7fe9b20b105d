package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import gl.y_2

/**
 * Forwards the address unchanged to the service; this function itself never validates it or
 * touches the cart.
 */
suspend fun CartController.setDeliveryPostOfficeAddressRequest(
        userId: String,
        cartId: String,
        address: Address,
): y_2<Unit> =
        service.setDeliveryPostOfficeAddress(
                userId,
                cartId,
                address,
        )
