/*
 * Adds a gift card to a cart using only its number, wrapped in a single-entry request map under
 * the "giftCardNumber" key, and returns the service's transaction response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.addGiftCardByNumberCall(
    userId: String,
    cartId: String,
    cardNumber: String,
    fields: FieldsRequested
): Response<GiftCardTransaction> =
    service.addGiftCard(
        userId, cartId, mapOf("giftCardNumber" to cardNumber), fields)
