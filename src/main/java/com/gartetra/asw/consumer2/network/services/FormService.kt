/*
 * Fetches a form definition as a raw body. Submits form steps to URLs supplied by the caller,
 * either as a serialized field map or as multipart parts.
 */
package com.gartetra.asw.consumer2.network.services

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FormService {

    /**
     * format defaults to "json", so getFormById("f1") requests forms/f1?format=json. Passing null
     * drops the format parameter.
     */
    @GET("forms/{formId}")
    suspend fun getFormById(
        @Path("formId") formId: String, @Query("format") format: String? = "json"
    ): Response<ResponseBody>

    @POST
    suspend fun validateStep(
        @Body fields: Map<String, @JvmSuppressWildcards Any>, @Url url: String
    ): Response<Unit>

    @Multipart
    @POST
    suspend fun multipartValidate(
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>, @Url url: String
    ): Response<Unit>
}
