/*
 * Adds a suspending CartController extension that creates a delivery address from a non-null
 * key-value map through the controller's service, mirroring the billing map variant.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

internal suspend fun CartController.createDeliveryAddressMapRequest(
    userId: String?,
    cartId: String?,
    data: Map<String, Any>,
    fields: FieldsRequested?
): Response<Address> {
    return this.service.createDeliveryAddress(
        userId,
        cartId,
        data,
        fields
    )
}
