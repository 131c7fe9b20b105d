/*
 * Passes only the entry's number, not the whole entry, to service.deleteEntry and returns its
 * Response unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import retrofit2.Response

suspend fun CartController.deleteEntry(
    userId: String, cartId: String, entry: OrderEntry): Response<Unit> {
    val entryNumber = entry.entryNumber
    return service.deleteEntry(userId, cartId, entryNumber)
}
