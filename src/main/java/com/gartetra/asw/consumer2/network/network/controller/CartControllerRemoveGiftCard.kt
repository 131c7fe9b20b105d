package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Forwards the card number to service.removeGiftCard as given.
 */
suspend fun CartController.removeGiftCard(
    userId: String,
    cartId: String,
    cardNumber: String,
): y_2<Unit> =
    service.removeGiftCard(
        userId,
        cartId,
        cardNumber,
    )
