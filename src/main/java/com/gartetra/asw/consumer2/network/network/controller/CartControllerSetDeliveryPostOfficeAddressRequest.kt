/*
 * Gives CartController a suspend call that sends a post-office delivery address for a cart to its
 * service.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import retrofit2.Response

/**
 * The Address object is passed on unchanged, and the service's Response is returned as is.
 */
suspend fun CartController.setDeliveryPostOfficeAddressRequest(
        userId: String,
        cartId: String,
        address: Address,
): Response<Unit> =
        service.setDeliveryPostOfficeAddress(
                userId,
                cartId,
                address,
        )
