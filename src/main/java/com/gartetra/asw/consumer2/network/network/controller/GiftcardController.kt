package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.EGiftCardConfigurationDetails
import com.gartetra.asw.consumer2.network.model.order.GiftCard
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.network.services.GiftcardService
import retrofit2.Response

class GiftcardController(
        private val service: GiftcardService
) {

    /**
     * The number is sent as given, with no blank or format check.
     */
    suspend fun checkBalance(giftcardNumber: String,
                             fieldsRequested: FieldsRequested = FieldsRequested.DEFAULT
    ): ResponseApi<GiftCard, Response<GiftCard>> {
        // Running the service call inside callNetwork means failures return as a ResponseApi
        // carrying Response, not as an exception to the caller.
        return callNetwork {
            // Only the card number is set; every other field keeps its default
            val giftCard = GiftCard(cardNumber = giftcardNumber)

            service.checkBalance(giftCard, fieldsRequested)
        }
    }

    /**
     * FieldsRequested defaults to FULL here, whereas checkBalance defaults to DEFAULT.
     */
    suspend fun getGiftCardsConfigurations(
            fieldsRequested: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<List<EGiftCardConfigurationDetails>, Response<List<EGiftCardConfigurationDetails>>> {
        return callNetwork {
            service.getGiftCardsConfigurations(fieldsRequested)
        }
    }
}
