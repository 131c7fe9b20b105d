package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.AdditionalDeliveryInfo
import com.gartetra.asw.consumer2.network.model.offer.MarketplaceBuyBoxOffer
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested

class CartController(private val service: CartService) {

    /**
     * The cart is the third component of handleCartChoice's result. The !! throws a
     * NullPointerException when that component is null, instead of returning null to the caller.
     */
    suspend fun getCurrentCart(
        stocks: Boolean? = null,
        updateMiraklOffers: Boolean? = null,
        fieldsRequested: String? = null
    ) = handleCartChoice(refreshCurrentCart = true, stocks, updateMiraklOffers, fieldsRequested).third!!

    /**
     * Each call below first resolves user and cart IDs through handleCartChoice with its defaults,
     * then wraps the request in callNetwork.
     */
    suspend fun setMarketplaceDeliveryAddress(data: MutableMap<String, Any>, fields: FieldsRequested) =
        handleCartChoice().let { (userID, cartID) ->
            callNetwork {
                service.setMarketplaceDeliveryAddress(userID, cartID, data, fields.field)
            }
        }

    suspend fun createBillingAddress(data: Map<String, Any>, fields: FieldsRequested) =
        handleCartChoice().let { (userID, cartID) ->
            callNetwork {
                service.createBillingAddress(userID, cartID, data, fields.field)
            }
        }

    suspend fun createDeliveryAddress(data: Map<String, Any>, fields: FieldsRequested) =
        handleCartChoice().let { (userID, cartID) ->
            callNetwork {
                service.createDeliveryAddress(userID, cartID, data, fields.field)
            }
        }

    /**
     * marketplace is passed as isBooster, and the third destructured component is sent as the
     * first argument of service.addToCart.
     */
    suspend fun addToCart(entry: MarketplaceBuyBoxOffer, marketplace: Boolean) =
        handleCartChoice(isBooster = marketplace).let { (userID, cartID, choice) ->
            callNetwork {
                service.addToCart(choice, userID, cartID, entry)
            }
        }

    suspend fun getDeliveryModes(fields: String, countryIso: String) =
        handleCartChoice().let { (userID, cartID) ->
            callNetwork {
                service.getDeliveryModes(userID, cartID, fields, countryIso)
            }
        }

    suspend fun setDeliveryMode(
        deliveryModeCode: String,
        additionalDeliveryInfo: AdditionalDeliveryInfo
    ) = handleCartChoice().let { (userID, cartID) ->
        callNetwork {
            service.setDeliveryMode(userID, cartID, deliveryModeCode, additionalDeliveryInfo)
        }
    }

    /**
     * Unlike the other calls, this one takes the user and cart IDs from the caller and skips
     * handleCartChoice.
     */
    suspend fun deletePaymentMode(userId: String, cartId: String) = callNetwork {
        service.deletePaymentMode(userId, cartId)
    }
}
