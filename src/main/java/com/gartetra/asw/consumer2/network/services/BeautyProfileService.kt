/*
 * Reads and updates a user's beauty profile through the single users/{userId}/beautyinfo resource.
 * The GET returns the model and the PATCH sends the same model type back.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.beautyProfile.BeautyProfileInformation
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Path

interface BeautyProfileService {

    @Headers("Content-Type: application/json")
    @GET("users/{userId}/beautyinfo")
    suspend fun getBeautyProfileInformation(
        @Path("userId") userId: String,
    ): Response<BeautyProfileInformation>

    @Headers("Content-Type: application/json")
    @PATCH("users/{userId}/beautyinfo")
    suspend fun updateBeautyProfileInformation(
        @Path("userId") userId: String,
        @Body fieldsBody: BeautyProfileInformation
    ): Response<Unit>
}
