/*
 * Forwards a gift card update for one card number on a cart to CartService. The Response has a
 * Unit body, so only its status matters.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import com.gartetra.asw.consumer2.network.services.CartService
import retrofit2.Response

suspend fun CartService.updateGiftCard(
    userId: String,
    cartId: String,
    cardNumber: String,
    giftCard: GiftCardTransaction
): Response<Unit> {
    // cardNumber and giftCard are sent as separate arguments and are not cross-checked here.
    return updateGiftCard(
        userId = userId,
        cartId = cartId,
        cardNumber = cardNumber,
        giftCard = giftCard
    )
}
