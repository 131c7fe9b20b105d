/*
 * Manages a user's consents. Two GETs return the consent groups and the consent templates, and
 * both take an optional fields level that null leaves out. A POST sends a ConsentTemplatesWrapper
 * and receives the same wrapper type back. A DELETE withdraws the one consent whose code is in the
 * path.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplateGroupList
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplatesWrapper
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ConsentService {

    @GET("users/{userId}/consentgroups")
    suspend fun getConsentGroups(
        @Path("userId") userId: String, @Query("fields") fields: FieldsRequested?
    ): Response<ConsentTemplateGroupList>

    @GET("users/{userId}/consenttemplates")
    suspend fun getConsentTemplates(
        @Path("userId") userId: String, @Query("fields") fields: FieldsRequested?
    ): Response<ConsentTemplatesWrapper>

    @POST("users/{userId}/consents")
    suspend fun updateCustomerConsents(
        @Path("userId") userId: String, @Body consents: ConsentTemplatesWrapper
    ): Response<ConsentTemplatesWrapper>

    /**
     * The Unit body is discarded, so the status code is the only signal that the withdrawal
     * succeeded.
     */
    @DELETE("users/{userId}/consents/{consentCode}")
    suspend fun withdrawCustomerConsent(
        @Path("userId") userId: String,
        @Path("consentCode") consentCode: String
    ): Response<Unit>
}
