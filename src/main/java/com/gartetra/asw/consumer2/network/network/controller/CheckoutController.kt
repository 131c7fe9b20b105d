/*
 * Wraps the address endpoints of CheckoutService as suspend calls that add, delete, update, list
 * and suggest addresses. Each method forwards its arguments unchanged inside callNetwork and
 * returns a ResponseApi pairing the body type with its Retrofit Response. The controller keeps no
 * state beyond the injected service, so the calls need no particular order.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.address.AddressList
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestion
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CheckoutService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

class CheckoutController(private val service: CheckoutService) {

    /**
     * fieldsBody is sent as given, and when no userId is passed the literal "current" is
     * forwarded.
     */
    suspend fun addAddress(
        fieldsBody: Map<String, Any>,
        userId: String = "current",
        fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<Address, Response<Address>> =
        callNetwork {
            service.addAddress(
                fieldsBody,
                userId,
                fieldsRequested
            )
        }

    /**
     * userId has a default but comes before the required addressId, so a caller relying on
     * "current" must pass addressId by name.
     */
    suspend fun deleteAddress(
        userId: String = "current",
        addressId: String
    ): ResponseApi<Unit, Response<Unit>> = callNetwork {
        service.deleteAddress(
            userId,
            addressId
        )
    }

    /**
     * Here userId defaults to "anonymous" instead of "current", and a whole Address object is sent
     * rather than a field map.
     */
    suspend fun getAddressSuggestion(
        address: Address,
        userId: String = "anonymous",
        fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<AddressSuggestion, Response<AddressSuggestion>> = callNetwork {
        service.getAddressSuggestion(
            address,
            userId,
            fieldsRequested
        )
    }

    suspend fun getBillingAddresses(
        userId: String = "current",
        fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<AddressList, Response<AddressList>> =
        callNetwork {
            service.getBillingAddresses(userId, fieldsRequested)
        }

    suspend fun getShippingAddresses(
        userId: String = "current",
        fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<AddressList, Response<AddressList>> =
        callNetwork {
            service.getShippingAddresses(userId, fieldsRequested)
        }

    /**
     * As with deleteAddress, addressId follows a defaulted userId and so needs a named argument.
     * The body type is Unit, not Address.
     */
    suspend fun updateAddress(
        fieldsBody: Map<String, Any>,
        userId: String = "current",
        addressId: String,
        fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            service.updateAddress(
                fieldsBody,
                userId,
                addressId,
                fieldsRequested
            )
        }
}
