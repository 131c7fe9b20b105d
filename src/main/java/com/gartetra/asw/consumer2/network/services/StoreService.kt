/*
 * Retrofit calls for store data: the detail of one store, store lists by country or town, the
 * province and town name lists, and paged store searches. The two getStores overloads hit the same
 * endpoint; one searches by latitude, longitude, accuracy and radius, the other by a free-text
 * query. Any null argument is omitted from the URL.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.store.StoreStockFinder
import com.gartetra.asw.consumer2.network.model.store.StoreStockList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StoreService {

    /**
     * storeId is URL-encoded as a single path segment.
     */
    @GET("stores/{storeId}")
    suspend fun getStoreDetail(
        @Path("storeId") storeId: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<StoreStock>

    @GET("stores/country/{countryIso}")
    suspend fun getStoresByCountry(
        @Path("countryIso") countryIso: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<StoreStockList>

    /**
     * provinceName is nullable in the signature, but Retrofit rejects a null path value with an
     * IllegalArgumentException, so callers must pass a name.
     */
    @GET("stores/province/{provinceName}/towns")
    suspend fun getTownsByProvince(
        @Path("provinceName") provinceName: String?,
        @Query("fields") fields: FieldsRequested?
    ): Response<List<String>>

    /**
     * Returns province names as plain strings, a form that getTownsByProvince accepts as its path
     * value.
     */
    @GET("stores/provinces")
    suspend fun getProvinces(
        @Query("fields") fields: FieldsRequested?
    ): Response<List<String>>


    /**
     * townName is encoded as a path segment, so a name containing spaces is escaped.
     */
    @GET("stores/town/{townName}")
    suspend fun getStoresByTown(
        @Path("townName") townName: String,
        @Query("fields") fields: FieldsRequested?
    ): Response<StoreStockList>


    /**
     * Coordinate search. When latitude and longitude are null, only the remaining non-null filters
     * are sent.
     */
    @GET("stores")
    suspend fun getStores(
        @Query("accuracy") accuracy: Double?,
        @Query("radius") radius: Double?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("fields") fields: FieldsRequested?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("features") features: String?,
        @Query("country") country: String?,
        @Query("pickupAvailable") pickupAvailable: Boolean?,
        @Query("posType") posType: String?
    ): Response<StoreStockFinder>

    /**
     * Text search. This query uses Retrofit's normal encoding, unlike the encoded query parameters
     * in ProductService.
     */
    @GET("stores")
    suspend fun getStores(
        @Query("query") query: String?,
        @Query("radius") radius: Double?,
        @Query("fields") fields: FieldsRequested?,
        @Query("currentPage") currentPage: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sort") sort: String?,
        @Query("features") features: String?,
        @Query("country") country: String?,
        @Query("pickupAvailable") pickupAvailable: Boolean?,
        @Query("posType") posType: String?
    ): Response<StoreStockFinder>
}
