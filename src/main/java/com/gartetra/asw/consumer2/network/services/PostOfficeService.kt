/*
 * Declares a Retrofit lookup of post offices, filtered by an optional postal code, coordinates,
 * city and search type.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.postOffice.PostOffices
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PostOfficeService {

    /**
     * Every argument is nullable, and Retrofit leaves null values out of the query string.
     * postalCode is sent as given, without encoding, so the caller must already have escaped
     * characters such as spaces.
     */
    @GET("postoffice")
    suspend fun getPostOffices(
        @Query("pageSize") pageSize: Int?,
        @Query("searchType") searchType: String?,
        @Query(
            value = "postalCode",
            encoded = true
        ) postalCode: String?,
        @Query("fields") fields: FieldsRequested?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("city") city: String?
    ): Response<PostOffices>

}
