/*
 * Forwards userId, cartId and addressId unchanged to service.setBillingAddress; the returned
 * Response carries no body.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.setBillingAddress(
    userId: String,
    cartId: String,
    addressId: String,
): Response<Unit> =
    service.setBillingAddress(
        userId,
        cartId,
        addressId,
    )
