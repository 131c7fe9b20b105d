/*
 * Declares the Retrofit endpoints for user accounts: registration, profile, password and login
 * changes, consents, children, loyalty cards, offers, gift cards, VIP rewards, deactivation and
 * deletion. Each suspend method becomes one HTTP call whose path placeholders are filled from its
 * @Path arguments and whose body is serialized by the converter set on the Retrofit instance.
 * Every method returns Response, so callers must check the status and body themselves. The methods
 * share no state and need no call order.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.order.UserGiftCard
import com.gartetra.asw.consumer2.network.model.product.MasterBrand
import com.gartetra.asw.consumer2.network.model.user.AgeVerificationResponse
import com.gartetra.asw.consumer2.network.model.user.BuyBoxOffer
import com.gartetra.asw.consumer2.network.model.user.ChangePasswordWsDTO
import com.gartetra.asw.consumer2.network.model.user.ChildrenList
import com.gartetra.asw.consumer2.network.model.user.ClaimedPointsResponse
import com.gartetra.asw.consumer2.network.model.user.CustomerAgreements
import com.gartetra.asw.consumer2.network.model.user.DeactivateCustomerForm
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.model.user.UserOffer
import com.gartetra.asw.consumer2.network.model.user.VipReward

import retrofit2.Response

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface UserService {

    /**
     * The map is sent as the request body as is, so the keys must match what the server expects.
     */
    @POST("users")
    suspend fun registerUser(@Body fields: Map<String, Any>): Response<User>

    /**
     * Activates an offer by sending the MasterBrand as the PATCH body, unlike
     * activatePersonalOffer, which sends no body.
     */
    @PATCH("users/{userId}/offers/{offerId}/activate")
    suspend fun setUserOffer(
        @Path("userId") userId: String,
        @Path("offerId") offerId: String,
        @Body masterBrand: MasterBrand
    ): Response<Unit>

    /**
     * Posts extra registration fields for an existing userId and returns the updated User.
     */
    @POST("users/{userId}/registration-on-order-confirm")
    suspend fun registerOnOrderConfirm(@Path("userId") userId: String, @Body fields: Map<String, Any>): Response<User>

    /**
     * First of three changePassword overloads on the same PUT path; this one puts both passwords
     * in the query string, as "new" and "old".
     */
    @PUT("users/{userId}/password")
    suspend fun changePassword(
        @Path("userId") userId: String,
        @Query(value = "new") newPassword: String,
        @Query(value = "old") oldPassword: String
    ): Response<Unit>

    /**
     * Same endpoint, but the passwords travel in a typed JSON body instead of the URL.
     */
    @PUT("users/{userId}/password")
    suspend fun changePassword(@Path("userId") userId: String, @Body changePasswordWsDTO: ChangePasswordWsDTO): Response<Unit>

    /**
     * Same endpoint with a free-form map body, for callers that build the fields themselves.
     */
    @PUT("users/{userId}/password")
    suspend fun changePassword(@Path("userId") userId: String, @Body fields: Map<String, Any>): Response<Unit>

    /**
     * The PATCH sends only the given fields, while updateUserPut below sends the same map with
     * PUT.
     */
    @PATCH("users/{userId}")
    suspend fun updateUser(@Body fields: Map<String, Any>, @Path("userId") userId: String): Response<Unit>

    @PUT("users/{userId}")
    suspend fun updateUserPut(@Body fields: Map<String, Any>, @Path("userId") userId: String): Response<Unit>

    /**
     * isTorteNia is a non-null Boolean, so it is always sent as true or false, never omitted.
     */
    @PATCH("users/{userId}/with-give-consent")
    suspend fun updateUserPatch(
        @Path("userId") userId: String,
        @Query("isTorteNia") isTorteNia: Boolean?,
        @Body fields: Map<String, Any>
    ): Response<Unit>

    /**
     * The path has no "users/" prefix, so it resolves straight under the base URL as
     * "<userId>/claimpoints".
     */
    @POST("{userId}/claimpoints")
    suspend fun claimPoints(@Path("userId") userId: String, @Body fields: Map<String, Any>): Response<ClaimedPointsResponse>

    @GET("users/{userId}/offers")
    suspend fun getUserOffers(@Path("userId") userId: String): Response<UserOffer>

    /**
     * Every filter is nullable; Retrofit leaves a null query parameter out of the URL, so callers
     * can pass only the filters they need.
     */
    @GET("users/{userId}/buybox/offers")
    suspend fun getUserBuyBoxOffers(
        @Path("userId") userId: String,
        @Query("productCode") productCode: String?,
        @Query("cartId") cartId: String?,
        @Query("currentPage") currentPage: Int?,
        @Query("fields") fields: FieldsRequested?,
        @Query("pageSize") pageSize: Int?,
        @Query("sortOption") sortOption: String?,
    ): Response<BuyBoxOffer>

    @Headers("Content-Type: application/json")
    @PATCH("users/{userId}/offers/activate/{offerId}")
    suspend fun activatePersonalOffer(
        @Path("userId") userId: String,
        @Path("offerId") offerId: String
    ): Response<Unit>

    @PUT("users/{userId}/login")
    suspend fun changeLoginName(
        @Path("userId") userId: String,
        @Body fields: Map<String, Any>
    ): Response<Unit>

    /**
     * Older form of changeLoginName that sends the new login and the password as query parameters
     * instead of a body.
     */
    @Deprecated("")
    @PUT("users/{userId}/login")
    suspend fun changeLoginName(
        @Path("userId") userId: String,
        @Query("newLogin") newLoginName: String?,
        @Query("password") password: String?
    ): Response<Unit>

    /**
     * Posts the full CustomerAgreements object and returns the object the server sends back.
     */
    @POST("users/{userId}/agreements")
    suspend fun updateAgreements(
        @Body customerAgreements: CustomerAgreements,
        @Path("userId") userId: String
    ): Response<CustomerAgreements>

    @GET("users/{userId}/agreements")
    suspend fun getAgreements(@Path("userId") userId: String): Response<CustomerAgreements>

    /**
     * A null isTorteNia leaves the flag out of the query; the whole children list goes in the
     * body.
     */
    @POST("users/{userId}/children")
    suspend fun updateChildren(
        @Path("userId") userId: String,
        @Query("isTorteNia") isTorteNia: Boolean?,
        @Body childrenList: ChildrenList
    ): Response<ChildrenList>

    @POST("users/{userId}/loyalty")
    suspend fun attachLoyaltyCard(
        @Body fields: Map<String, Any>,
        @Path("userId") userId: String): Response<Unit>

    /**
     * Sends the whole User as the body; updateInCrm is added to the query only when it is not
     * null.
     */
    @PUT("users/{userId}/updatePhone")
    suspend fun updatePhone(
        @Path("userId") userId: String,
        @Query("updateInCrm") updateInCrm: Boolean?,
        @Body user: User
    ): Response<Unit>

    @POST("users/{userId}/loyalty/digital")
    suspend fun requestLoyaltyCard(@Body fields: Map<String, Any>, @Path("userId") userId: String): Response<Unit>

    /**
     * When no form is given, Kotlin's default argument sends a newly built DeactivateCustomerForm.
     */
    @POST("users/{userId}/deactivate")
    suspend fun deactivateUser(
        @Path("userId") userId: String,
        @Body deactivateCustomerForm: DeactivateCustomerForm = DeactivateCustomerForm()
    ): Response<Unit>

    /**
     * Deletes the account at the same path that getUser reads.
     */
    @DELETE("users/{userId}")
    suspend fun deleteUser(
        @Path(value = "userId") userId: String
    ): Response<Unit>

    @POST("users/{userId}/verifyDateOfBirth")
    suspend fun verifyDateOfBirth(@Path("userId") userId: String): Response<AgeVerificationResponse>

    /**
     * A null updateInCrm fetches the user without that query parameter.
     */
    @GET("users/{userId}")
    suspend fun getUser(@Path("userId") userId: String, @Query("updateInCrm") updateInCrm: Boolean?): Response<User>

    @GET("users/{userId}/giftcards")
    suspend fun getGiftCards(
        @Path("userId") userId: String,
        @Query("fields") fields: FieldsRequested?,
        @Query("giftCardStatusFilter") giftCardStatusFilter: GiftCardStatusFilter?
    ): Response<UserGiftCard>

    /**
     * The result maps string keys to VipReward; codes is left out when null, and fields defaults
     * to FieldsRequested.DEFAULT.
     */
    @GET("vipReward")
    suspend fun getVipRewards(
        @Query("codes") codes: String?,
        @Query("fields") fields: FieldsRequested? = FieldsRequested.DEFAULT
    ): Response<HashMap<String, VipReward>>
}
