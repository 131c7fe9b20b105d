/*
 * Forwards five String arguments positionally to service.setDeliveryAddress; swapping countryIso
 * and currency would still compile. Returns a bodiless Response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.setDeliveryAddress(
    userId: String,
    cartId: String,
    addressId: String,
    countryIso: String,
    currency: String,
): Response<Unit> =
    service.setDeliveryAddress(
        userId,
        cartId,
        addressId,
        countryIso,
        currency,
    )
