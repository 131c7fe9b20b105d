/*
 * Exposes address operations as suspend functions: creating, reading, updating and deleting a
 * user's addresses, listing billing and shipping addresses, and looking up address, city, district
 * and neighborhood suggestions. Each function forwards its arguments in their declared order to
 * the injected service, except the district lookup, which swaps them. The functions share no state
 * beyond the service and need no particular call order. The country, city and district lookups
 * narrow only through the values the caller passes in.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.address.AddressList
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestion
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestionCitiesResponse
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestionDistrictsResponse
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestionNeighborhoodsResponse
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.AddressService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import retrofit2.Response

/**
 * Thin wrapper over AddressService: every call goes through callNetwork, which wraps the outcome
 * in a ResponseApi pairing the success type with Response of the same type.
 */
class AddressController(private val service: AddressService) {

    /**
     * fieldsBody is an untyped map, so nothing here checks its keys or value types before they are
     * sent. When fieldsRequested is omitted it falls back to FieldsRequested.DEFAULT.
     */
    suspend fun addAddress(
        fieldsBody: Map<String, Any>,
        userId: String = "current",
        fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<Address, Response<Address>> = callNetwork {
        service.addAddress(
            fieldsBody,
            userId,
            fieldsRequested
        )
    }

    /**
     * userId has a default but comes before the required addressId, so a call that leaves out
     * userId must name the id, as in deleteAddress(addressId = "a1"). On success the result
     * carries Unit.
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
     * The same ordering rule holds: without userId the call must name addressId.
     */
    suspend fun getAddress(
        userId: String = "current",
        addressId: String
    ): ResponseApi<Address, Response<Address>> = callNetwork {
        service.getAddress(
            userId,
            addressId
        )
    }

    /**
     * Unlike the other user-scoped calls, userId defaults to "anonymous" rather than "current".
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
    ): ResponseApi<AddressList, Response<AddressList>> = callNetwork {
        service.getBillingAddresses(
            userId,
            fieldsRequested
        )
    }

    suspend fun getCitiesSuggestion(
        country: String
    ): ResponseApi<AddressSuggestionCitiesResponse, Response<AddressSuggestionCitiesResponse>> =
        callNetwork {
            service.getCitiesSuggestion(country)
        }

    /**
     * The parameters arrive country first but are passed in the opposite order below. Changing one
     * order without the other would send the city as the country.
     */
    suspend fun getDistrictsSuggestion(
        country: String,
        city: String
    ): ResponseApi<AddressSuggestionDistrictsResponse, Response<AddressSuggestionDistrictsResponse>> =
        callNetwork {
            // the service takes the city first
            service.getDistrictsSuggestion(city, country)
        }

    /**
     * Unlike getDistrictsSuggestion's country-first signature, this one takes the city first and
     * passes all three values through unchanged. Positional callers must therefore follow each
     * function's own order.
     */
    suspend fun getNeighborhoodsSuggestion(
        city: String,
        country: String,
        district: String
    ): ResponseApi<AddressSuggestionNeighborhoodsResponse, Response<AddressSuggestionNeighborhoodsResponse>> =
        callNetwork {
            service.getNeighborhoodsSuggestion(
                city,
                country,
                district
            )
        }

    suspend fun getShippingAddresses(
        userId: String = "current",
        fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<AddressList, Response<AddressList>> = callNetwork {
        service.getShippingAddresses(
            userId,
            fieldsRequested
        )
    }

    /**
     * addressId is required after a defaulted userId, so leaving out userId means naming
     * addressId. Like delete, a successful update carries Unit rather than the changed address.
     */
    suspend fun updateAddress(
        fieldsBody: Map<String, Any>,
        userId: String = "current",
        addressId: String,
        fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<Unit, Response<Unit>> = callNetwork {
        service.updateAddress(
            fieldsBody,
            userId,
            addressId,
            fieldsRequested
        )
    }

}
