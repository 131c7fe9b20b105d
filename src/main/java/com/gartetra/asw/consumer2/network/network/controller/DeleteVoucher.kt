/*
 * Forwards user, cart and voucher ids unchanged to service, returning its Response with a Unit
 * payload.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.deleteVoucher(
    userId: String,
    cartId: String,
    voucherId: String
): Response<Unit> = service.deleteVoucher(
    userId,
    cartId,
    voucherId
)
