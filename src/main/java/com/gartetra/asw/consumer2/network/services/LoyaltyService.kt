/*
 * Retrofit endpoints for loyalty accounts: reading points, history and vouchers, finding a card by
 * form data, search fields or phone number, and enrolling in or updating digital and physical
 * memberships. User-scoped calls put the id into the path, which Retrofit percent-encodes. The
 * enrolment calls return Response<Unit>, so the outcome is read only from the status code.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyCardHistory
import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyInformation
import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyPoints
import com.gartetra.asw.consumer2.network.model.loyalty.UpdateLoyaltyInfo
import com.gartetra.asw.consumer2.network.model.user.LoyaltyCardFromPhoneNumber
import com.gartetra.asw.consumer2.network.model.user.LoyaltyPhoneVerification
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.model.voucher.LoyaltyVoucherList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LoyaltyService {
    @POST("customers/loyalty/points")
    suspend fun getLoyaltyPoints(@Body entry: LoyaltyInformation): Response<LoyaltyPoints>

    @POST("forms/prefill")
    suspend fun getUserFromLoyalty(@Body user: User): Response<User>

    @POST("forms/pincode-required")
    suspend fun isCardPinRequired(@Body user: User): Response<LoyaltyInformation>

    @POST("customers/loyalty/search")
    suspend fun findLoyalty(@Body fields: Map<String, @JvmSuppressWildcards Any?>): Response<LoyaltyInformation>

    /**
     * Every filter is optional, and Retrofit leaves out any query parameter whose value is null;
     * for example, userId "u1" with only pageNumber 0 requests
     * users/u1/loyalty/history?pageNumber=0.
     */
    @GET("users/{userId}/loyalty/history")
    suspend fun getLoyaltyHistory(
        @Path("userId") userId: String,
        @Query("dateFrom") dateFrom: String?,
        @Query("dateTo") dateTo: String?,
        @Query("pageNumber") pageNumber: Int?,
        @Query("pageSize") pageSize: Int?
    ): Response<LoyaltyCardHistory>

    @POST("loyalty-card/phoneNumber")
    suspend fun getLoyaltyCardFromPhoneNumber(
        @Body loyaltyPhoneVerification: LoyaltyPhoneVerification
    ): Response<LoyaltyCardFromPhoneNumber>

    @GET("users/{userId}/loyalty/vouchers")
    suspend fun getLoyaltyVouchers(@Path("userId") userId: String): Response<LoyaltyVoucherList>

    /**
     * The body comes before the path argument here; Retrofit matches arguments by annotation, not
     * by position.
     */
    @POST("users/{userId}/loyalty/digital")
    suspend fun enrollAsDigitalLoyalty(
        @Body fields: Map<String, @JvmSuppressWildcards Any?>,
        @Path("userId") userId: String
    ): Response<Unit>

    @POST("users/{userId}/loyalty")
    suspend fun enrollAsPhysicalLoyalty(
        @Body entry: UpdateLoyaltyInfo,
        @Path("userId") userId: String
    ): Response<Unit>

    @POST("users/{userId}/loyalty/physical")
    suspend fun updatePhysicalLoyalty(
        @Body fields: Map<String, @JvmSuppressWildcards Any?>,
        @Path("userId") userId: String
    ): Response<Unit>
}
