/*
 * Applies a voucher to a user's cart; with a Unit body, only the response status carries
 * information.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.addVoucherCall(
    userId: String,
    cartId: String,
    voucherId: String
): Response<Unit> {
    return service.addVoucher(userId, cartId, voucherId)
}
