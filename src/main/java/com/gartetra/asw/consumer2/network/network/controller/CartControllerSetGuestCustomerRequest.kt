package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.user.GuestUser
import gl.y_2

/**
 * Forwards the guest user data unchanged; the service call alone determines the resulting y_2.
 */
suspend fun CartController.setGuestCustomerRequest(
        userId: String,
        cartId: String,
        userData: GuestUser,
): y_2<Unit> =
        service.setGuestCustomer(
                userId,
                cartId,
                userData,
        )
