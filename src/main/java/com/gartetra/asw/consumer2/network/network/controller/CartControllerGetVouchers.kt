/*
 * Fetches the vouchers for a user's cart from the service and returns the response as is.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.voucher.VoucherList
import retrofit2.Response

suspend fun CartController.getVouchers(
    userId: String,
    cartId: String
): Response<VoucherList> {
    return service.getVouchers(userId, cartId)
}
