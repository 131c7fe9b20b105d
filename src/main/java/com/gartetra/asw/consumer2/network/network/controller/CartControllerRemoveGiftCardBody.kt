package com.gartetra.asw.consumer2.network.network.controller

import gl.y_2

/**
 * Same arguments as removeGiftCard but calls service.removeGiftCardBody.
 */
suspend fun CartController.removeGiftCardBody(
    userId: String,
    cartId: String,
    cardNumber: String,
): y_2<Unit> =
    service.removeGiftCardBody(
        userId,
        cartId,
        cardNumber,
    )
