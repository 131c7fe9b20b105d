/*
 * Updates several cart entries in one call by wrapping the list in a MultipleUpdateCartRequest
 * before forwarding it to CartService.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.MultipleUpdateCartRequest
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.services.CartService
import retrofit2.Response

suspend fun CartService.updateMultipleEntries(
    userId: String,
    cartId: String,
    entries: List<OrderEntry>,
): Response<CartModification> {
    // The list is wrapped as given. Order and duplicates are kept, and an empty list is not
    // rejected here.
    return updateMultipleEntries(
        userId = userId,
        cartId = cartId,
        multipleUpdateCartRequest = MultipleUpdateCartRequest(entries)
    )
}
