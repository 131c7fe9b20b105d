/*
 * Updates one cart entry through CartService, taking the entry id from the entry being sent.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.services.CartService
import retrofit2.Response

suspend fun CartService.updateEntry(
    userId: String,
    cartId: String,
    entry: OrderEntry,
): Response<CartModification> {
    // Taking entryId from entry.entryNumber keeps the id and the body sent pointing at the same
    // entry.
    return updateEntry(
        userId = userId,
        cartId = cartId,
        entryId = entry.entryNumber,
        entry = entry,
    )
}
