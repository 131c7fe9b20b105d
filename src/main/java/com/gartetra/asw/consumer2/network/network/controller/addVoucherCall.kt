package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Returns an empty result on success; only the voucher id identifies what is applied.
 */
suspend fun CartController.addVoucherCall(
    userId: String,
    cartId: String,
    voucherId: String
): y_2<Unit> {
    return service.addVoucher(userId, cartId, voucherId)
}
