/*
 * Requests delivery slots for a cart, and delivery date estimates for a product. An estimate is
 * either general or for a location given by latitude and longitude. Null query arguments are left
 * out of the URL, including those that default to null.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryDateEstimation
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliverySlot
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DeliveryService {

    /**
     * The four path values are typed as nullable, but they must be non-null when called, because
     * Retrofit throws rather than build a URL with a null path value. Named arguments let a call
     * skip the defaulted queries. For example, getDeliverySlots(u, c, m, p, fields =
     * FieldsRequested.FULL) sends only fields.
     */
    @GET("users/{userId}/carts/{cartId}/deliverymodes/{deliveryMode}/deliveryslots/{postalCode}")
    suspend fun getDeliverySlots(
        @Path("userId") userId: String?,
        @Path("cartId") cartId: String?,
        @Path("deliveryMode") deliveryModeCode: String?,
        @Path("postalCode") postalCode: String?,
        @Query("address") address: String? = null,
        @Query("storeId") storeId: String? = null,
        @Query("curr") currency: String? = null,
        @Query("houseNumber") houseNumber: String? = null,
        @Query("lang") lang: String? = null,
        @Query("fields") fields: FieldsRequested?
    ): Response<List<DeliverySlot>>

    @GET("deliverymodes/{deliveryMode}/estimation/store")
    suspend fun getStoreEstimatedDelivery(
        @Path("deliveryMode") deliveryModeCode: String?,
        @Query("productCode") productCode: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("fields") fields: FieldsRequested?
    ): Response<DeliveryDateEstimation>

    @GET("deliverymodes/{deliveryMode}/estimation")
    suspend fun getEstimatedDelivery(
        @Path("deliveryMode") deliveryModeCode: String?,
        @Query("productCode") productCode: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<DeliveryDateEstimation>
}
