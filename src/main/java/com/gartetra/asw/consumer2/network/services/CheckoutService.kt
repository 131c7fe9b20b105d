/*
 * Declares the same address endpoints and model types as AddressService: shipping and billing
 * lists, create, patch, delete and verification, all under users/{userId}/addresses. The paths and
 * types are declared separately here, so a change in one interface does not carry over to the
 * other. Each call returns the raw Response, and callers must check the status code themselves.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.address.AddressList
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestion
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CheckoutService {

    @GET("users/{userId}/addresses")
    suspend fun getShippingAddresses(
        @Path("userId") userId: String, @Query("fields") fields: FieldsRequested?
    ): Response<AddressList>

    @GET("users/{userId}/addresses/billing")
    suspend fun getBillingAddresses(
        @Path("userId") userId: String, @Query("fields") fields: FieldsRequested?
    ): Response<AddressList>

    @POST("users/{userId}/addresses")
    suspend fun addAddress(
        @Body fieldsBody: Map<String, @JvmSuppressWildcards Any>,
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<Address>

    @PATCH("users/{userId}/addresses/{addressId}")
    suspend fun updateAddress(
        @Body fieldsBody: Map<String, @JvmSuppressWildcards Any>,
        @Path("userId") userId: String,
        @Path("addressId") addressId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<Unit>

    /**
     * Retrofit URL-encodes both ids as path values, including any slash. An id containing a slash
     * therefore stays a single path segment.
     */
    @DELETE("users/{userId}/addresses/{addressId}")
    suspend fun deleteAddress(
        @Path("userId") userId: String,
        @Path("addressId") addressId: String
    ): Response<Unit>

    /**
     * Sends the whole Address as a POST body and decodes the reply into AddressSuggestion. A null
     * fields argument is omitted.
     */
    @POST("users/{userId}/addresses/verification")
    suspend fun getAddressSuggestion(
        @Body address: Address,
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<AddressSuggestion>
}
