package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.voucher.VoucherList
import gl.y_2

/**
 * Plain delegation to the service with no extra handling.
 */
suspend fun CartController.getVouchers(
    userId: String,
    cartId: String
): y_2<VoucherList> {
    return service.getVouchers(userId, cartId)
}
