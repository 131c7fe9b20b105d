/*
 * Declares the Retrofit endpoints for a user's saved addresses and for address lookups. Retrofit
 * generates the implementation, so each suspend method makes one HTTP call and returns the raw
 * Response. HTTP error codes do not throw, so callers must check isSuccessful themselves. The
 * user-scoped methods use relative paths that are appended to the base URL. The three suggestion
 * methods start with a slash and so resolve from the host root. A null passed for any nullable
 * query argument leaves that parameter out of the URL.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.address.AddressList
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestion
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestionCitiesResponse
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestionDistrictsResponse
import com.gartetra.asw.consumer2.network.model.address.AddressSuggestionNeighborhoodsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressService {

    @GET("users/{userId}/addresses")
    suspend fun getShippingAddresses(
        @Path("userId") userId: String, @Query("fields") fields: FieldsRequested?
    ): Response<AddressList>

    @GET("users/{userId}/addresses/billing")
    suspend fun getBillingAddresses(
        @Path("userId") userId: String, @Query("fields") fields: FieldsRequested?
    ): Response<AddressList>

    @GET("users/{userId}/addresses/{addressId}")
    suspend fun getAddress(
        @Path("userId") userId: String,
        @Path("addressId") addressId: String
    ): Response<Address>

    @POST("users/{userId}/addresses")
    suspend fun addAddress(
        @Body fieldsBody: Map<String, @JvmSuppressWildcards Any>,
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<Address>

    /**
     * Response<Unit> discards the success body, so only the status code tells the caller whether
     * the patch was applied.
     */
    @PATCH("users/{userId}/addresses/{addressId}")
    suspend fun updateAddress(
        @Body fieldsBody: Map<String, @JvmSuppressWildcards Any>,
        @Path("userId") userId: String,
        @Path("addressId") addressId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<Unit>

    @DELETE("users/{userId}/addresses/{addressId}")
    suspend fun deleteAddress(
        @Path("userId") userId: String,
        @Path("addressId") addressId: String
    ): Response<Unit>

    /**
     * Verification is a POST that sends the whole Address as the body. The server's answer is
     * decoded into AddressSuggestion.
     */
    @POST("users/{userId}/addresses/verification")
    suspend fun getAddressSuggestion(
        @Body address: Address,
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<AddressSuggestion>

    /**
     * The leading slash drops the base URL's own path. With a base path of /rest/v2/, this request
     * goes to /api/addresses/suggestion/cities, not /rest/v2/api/addresses/suggestion/cities.
     */
    @GET("/api/addresses/suggestion/cities")
    suspend fun getCitiesSuggestion(@Query("country") country: String?): Response<AddressSuggestionCitiesResponse>

    @GET("/api/addresses/suggestion/districts")
    suspend fun getDistrictsSuggestion(@Query("city") city: String?, @Query("country") country: String?): Response<AddressSuggestionDistrictsResponse>

    /**
     * The three suggestion calls add one filter each: cities take a country, districts add a city,
     * and neighborhoods add a district. Any filter that is null is left out of the query.
     */
    @GET("/api/addresses/suggestion/neighborhoods")
    suspend fun getNeighborhoodsSuggestion(@Query("city") city: String?, @Query("country") country: String?, @Query("district") district: String?): Response<AddressSuggestionNeighborhoodsResponse>

}
