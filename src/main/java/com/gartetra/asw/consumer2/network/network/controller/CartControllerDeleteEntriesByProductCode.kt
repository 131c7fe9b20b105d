/*
 * Forwards user, cart and the product code list to service.deleteEntriesByProductCode; its
 * Response returns unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.deleteEntriesByProductCode(
    userId: String, cartId: String, productCodes: List<String>): Response<Unit> {
    return service.deleteEntriesByProductCode(userId, cartId, productCodes)
}
