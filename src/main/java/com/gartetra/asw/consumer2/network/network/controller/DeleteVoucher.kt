package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Removes one voucher from the cart; all three ids are forwarded as given.
 */
suspend fun CartController.deleteVoucher(
    userId: String,
    cartId: String,
    voucherId: String
): y_2<Unit> = service.deleteVoucher(
    userId,
    cartId,
    voucherId
)
