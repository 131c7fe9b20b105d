/*
 * Adds a suspending CartController extension that forwards a nullable typed Address, user, cart
 * and requested fields to the service's delivery-address creation, returning an Address response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

internal suspend fun CartController.createDeliveryAddressRequest(
    userId: String?,
    cartId: String?,
    address: Address?,
    fields: FieldsRequested?
): Response<Address> {
    return this.service.createDeliveryAddress(
        userId,
        cartId,
        address,
        fields
    )
}
