/*
 * Exposes the delivery contact details update as a suspend call on CartService that returns the
 * Retrofit Response holding an Address.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

suspend fun CartService.updateDeliveryContactDetails(
    userId: String,
    cartId: String,
    data: Map<String, Any>,
    fields: FieldsRequested
): Response<Address> {
    // All four arguments are passed through by name, unchanged and unchecked.
    return updateDeliveryContactDetails(
        userId = userId,
        cartId = cartId,
        data = data,
        fields = fields
    )
}
