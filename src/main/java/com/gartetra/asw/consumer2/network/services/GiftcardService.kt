/*
 * Retrofit endpoints for checking a gift card's balance and fetching e-gift card configurations.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.order.EGiftCardConfigurationDetails
import com.gartetra.asw.consumer2.network.model.order.GiftCard
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GiftcardService {

    /**
     * The same GiftCard type goes out as the body and comes back as the result; a null fields
     * value drops the query parameter.
     */
    @POST("giftcards")
    suspend fun checkBalance(
        @Body giftcard: GiftCard,
        @Query("fields") fields: FieldsRequested?
    ): Response<GiftCard>

    @GET("egiftcards/configurations")
    suspend fun getGiftCardsConfigurations(
        @Query("fields") fields: FieldsRequested?
    ): Response<List<EGiftCardConfigurationDetails>>
}
