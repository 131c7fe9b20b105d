/*
 * Takes the same arguments as removeGiftCard but forwards them unchanged to the separate
 * service.removeGiftCardBody.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun CartController.removeGiftCardBody(
    userId: String,
    cartId: String,
    cardNumber: String,
): Response<Unit> =
    service.removeGiftCardBody(
        userId,
        cartId,
        cardNumber,
    )
