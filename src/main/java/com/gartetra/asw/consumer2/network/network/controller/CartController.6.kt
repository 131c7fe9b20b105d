package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryMode
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentTokenRequest
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested

/**
 * Every method wraps its service call in callNetwork, and each marketplace method calls
 * handleCartChoice again on each request, so its pair is never cached here.
 */
class CartController {

    /**
     * Built once per controller instance; all calls below share this one CartService.
     */
    private val service: CartService = MegaManager().apiClient().create(CartService::class.java)

    /**
     * Gets the estimated delivery date for delivery to a post office.
     */
    suspend fun getEstimatedDeliveryPostOffice(deliveryMode: DeliveryMode, postalCode: String, houseNumber: String, fields: FieldsRequested)
            = callNetwork { service.getEstimatedDeliveryPostOffice(deliveryMode.code, postalCode, houseNumber, fields) }

    /**
     * Gets the estimated delivery date for delivery to a store at the given position.
     */
    suspend fun getEstimatedDeliveryStore(deliveryMode: DeliveryMode, latitude: Double, longitude: Double, showTime: Boolean?, fields: FieldsRequested)
            = callNetwork { service.getEstimatedDeliveryStore(deliveryMode.code, latitude, longitude, showTime, fields) }

    ///marketplaces methods

    suspend fun getMarketplaceDeliveryModes(fields: FieldsRequested)
            = handleCartChoice().let { (cartCode, userId) -> callNetwork { service.marketplaceDeliveryModesRequest(cartCode, userId, fields) } }

    /**
     * Only the first element of the pair is sent, as the userId argument.
     */
    suspend fun getMostRecentCart(fields: FieldsRequested)
            = handleCartChoice().first.let { userId -> callNetwork { service.getMostRecentCart(userId, fields) } }

    /**
     * The pair is destructured by position, so its second element is passed where the service
     * takes the delivery mode.
     */
    suspend fun getPayWithPoints() = handleCartChoice().let { (cartCode, deliveryMode) ->
        callNetwork { service.getPointsPaymentOptions(cartCode, deliveryMode) }
    }

    suspend fun getPaymentForm(paymentTokenRequest: PaymentTokenRequest) = handleCartChoice().let { (cartCode, deliveryMode) ->
        callNetwork { service.getPaymentForm(cartCode, deliveryMode, paymentTokenRequest) }
    }

    suspend fun getOffersValidationMessageMarketplace()
            = handleCartChoice().let { (cartCode, userId) -> callNetwork { service.validateOffersMessage(cartCode, userId) } }

    suspend fun getOverlimitedBrands(fields: FieldsRequested) = handleCartChoice().let { (cartCode, userId) ->
        callNetwork { service.overlimitedBrandsRequest(cartCode, userId, fields) }
    }
}
