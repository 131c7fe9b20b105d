/*
 * Adds a suspending CartController extension that forwards cart lookup flags to the service's
 * getCart; here fields is a plain String rather than FieldsRequested.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import retrofit2.Response

internal suspend fun CartController.createOrFetchCartRequest(
    userId: String?,
    newGuid: String?,
    stocks: Boolean?,
    updateMiraklOffers: Boolean?,
    fields: String?
): Response<Cart> {
    return this.service.getCart(
        userId,
        newGuid,
        stocks,
        updateMiraklOffers,
        fields
    )
}
