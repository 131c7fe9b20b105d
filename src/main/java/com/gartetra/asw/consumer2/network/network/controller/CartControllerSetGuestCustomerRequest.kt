package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.user.GuestUser
import retrofit2.Response

/**
 * Forwards the guest user data unchanged; the service call alone determines the resulting Response.
 */
suspend fun CartController.setGuestCustomerRequest(
        userId: String,
        cartId: String,
        userData: GuestUser,
): Response<Unit> =
        service.setGuestCustomer(
                userId,
                cartId,
                userData,
        )
