/*
 * Passes a complete gift card payment request and the requested fields for a user's cart straight
 * to the service, returning its Retrofit response unchanged.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import com.gartetra.asw.consumer2.network.model.order.PayWithGiftCardRequest
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartController.addGiftCardCall(
    userId: String,
    cartId: String,
    giftCard: PayWithGiftCardRequest,
    fields: FieldsRequested
): Response<GiftCardTransaction> = service.addGiftCard(userId, cartId, giftCard, fields)
