/*
 * Adds a suspending CartController extension that submits a billing address as a non-null
 * key-value map, under the same service method name the Address-typed variant calls.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

internal suspend fun CartController.createBillingAddressMapRequest(
    userId: String?,
    cartId: String?,
    data: Map<String, Any>,
    fields: FieldsRequested?
): Response<Address> {
    return this.service.createBillingAddress(
        userId,
        cartId,
        data,
        fields
    )
}
