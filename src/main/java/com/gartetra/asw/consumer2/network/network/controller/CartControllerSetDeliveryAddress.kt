package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * countryIso and currency go to service.setDeliveryAddress alongside addressId, in this order.
 */
suspend fun CartController.setDeliveryAddress(
    userId: String,
    cartId: String,
    addressId: String,
    countryIso: String,
    currency: String,
): y_2<Unit> =
    service.setDeliveryAddress(
        userId,
        cartId,
        addressId,
        countryIso,
        currency,
    )
