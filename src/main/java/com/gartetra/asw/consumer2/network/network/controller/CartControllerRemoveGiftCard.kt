/*
 * Forwards userId, cartId and cardNumber unchanged to service.removeGiftCard, returning its
 * Response without a body.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.removeGiftCard(
    userId: String,
    cartId: String,
    cardNumber: String,
): Response<Unit> =
    service.removeGiftCard(
        userId,
        cartId,
        cardNumber,
    )
