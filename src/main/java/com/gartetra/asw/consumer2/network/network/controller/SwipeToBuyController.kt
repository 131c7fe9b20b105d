/*
 * Exposes the cart and checkout operations of a CartService as suspend functions. These cover
 * creating, reading and deleting a cart, adding one or several entries, choosing the delivery
 * address and mode, choosing payment details and mode, and fetching a payment form. The only state
 * is the injected service, so nothing links one call to the next. The caller carries userId and
 * cartId between calls and decides their order, because no checkout sequence is enforced here.
 */
package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.order.CartModifications
import com.gartetra.asw.consumer2.network.model.order.OrderEntries
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentTokenRequest
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import okhttp3.ResponseBody as FormData
import retrofit2.Response

/**
 * Each method forwards one CartService call through callNetwork and returns its ResponseApi as is.
 * Callers read success or Response from that value, and no retry or caching happens here.
 */
class SwipeToBuyController(private val service: CartService) {

    /**
     * Adds a single OrderEntry and returns a CartModification, while addToCartMulti returns
     * CartModifications, so callers that handle both flows read two different result types.
     */
    suspend fun addToCart(
        userId: String,
        cartId: String,
        entry: OrderEntry
    ): ResponseApi<CartModification, Response<CartModification>> {
        return callNetwork { service.addToCart(userId, cartId, entry) }
    }

    suspend fun addToCartMulti(
        userId: String,
        cartId: String,
        entry: OrderEntries
    ): ResponseApi<CartModifications, Response<CartModifications>> {
        // The named argument keeps the OrderEntries bound to the service's entry parameter even
        // if that signature gains or reorders parameters.
        return callNetwork { service.addToCartMulti(userId, cartId, entry = entry) }
    }

    /**
     * If only userId is given, this forwards null for oldCartId, null for toMergeCartGuid, and
     * FieldsRequested.FULL to the service.
     */
    suspend fun createCart(
        userId: String,
        oldCartId: String? = null,
        toMergeCartGuid: String? = null,
        fieldsRequested: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<Cart, Response<Cart>> {
        return callNetwork {
            service.createCart(
                userId,
                oldCartId,
                toMergeCartGuid,
                fieldsRequested
            )
        }
    }

    suspend fun deleteCart(
        userId: String, cartId: String
    ): ResponseApi<Unit, Response<Unit>> {
        return callNetwork { service.deleteCart(cartId, userId) }
    }

    /**
     * Omitting stocks forwards null instead of true or false, and fieldsRequested defaults to FULL
     * as in createCart.
     */
    suspend fun getCart(
        userId: String, cartId: String,
        stocks: Boolean? = null,
        fieldsRequested: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<Cart, Response<Cart>> {
        return callNetwork { service.getCart(userId, cartId, stocks, fieldsRequested) }
    }

    /**
     * The body is an OkHttp ResponseBody imported under the alias FormData; it is a one-shot
     * stream, so a caller can read it only once and must close it.
     */
    suspend fun getPaymentForm(
        userId: String,
        cartId: String,
        paymentTokenRequest: PaymentTokenRequest? = null
    ): ResponseApi<FormData, Response<FormData>> {
        return callNetwork { service.getPaymentForm(userId, cartId, paymentTokenRequest) }
    }

    /**
     * The Unit result carries no cart data, so success must be read from the ResponseApi, and a
     * caller that needs the updated cart has to make a separate getCart call.
     */
    suspend fun setDeliveryAddress(
        userId: String,
        cartId: String,
        addressId: String,
        countryIso: String? = null,
        currency: String? = null
    ):
            ResponseApi<Unit, Response<Unit>> {
        return callNetwork {
            service.setDeliveryAddress(userId, cartId, addressId, countryIso, currency)
        }
    }

    /**
     * Only deliveryModeCode is required beyond the ids, and the other four are nullable Strings
     * forwarded by position, so reordering either signature would silently swap values of the same
     * type.
     */
    suspend fun setDeliveryMode(
        userId: String,
        cartId: String,
        deliveryModeCode: String,
        deliverySlot: String? = null,
        storeId: String? = null,
        country: String? = null,
        currency: String? = null
    ):
            ResponseApi<Unit, Response<Unit>> {
        return callNetwork {
            service.setDeliveryMode(
                userId,
                cartId,
                deliveryModeCode,
                deliverySlot,
                storeId,
                country,
                currency
            )
        }
    }

    /**
     * Selects stored payment details by id, whereas setPaymentMode selects a mode by code, and
     * neither returns the resulting cart.
     */
    suspend fun setPaymentDetails(
        userId: String, cartId: String, paymentDetailsId: String
    ):
            ResponseApi<Unit, Response<Unit>> {
        return callNetwork {
            service.setPaymentDetails(
                userId,
                cartId,
                paymentDetailsId
            )
        }
    }

    suspend fun setPaymentMode(
        userId: String, cartId: String, paymentModeCode: String
    ):
            ResponseApi<Unit, Response<Unit>> {
        return callNetwork { service.setPaymentMode(userId, cartId, paymentModeCode) }
    }


    // Variant that passes the requested fields as a raw string
    private suspend fun createCart(
        userId: String,
        oldCartId: String? = null,
        toMergeCartGuid: String? = null,
        fieldsRequested: String
    ): ResponseApi<Cart, Response<Cart>> {
        return callNetwork {
            service.createCart(
                userId,
                oldCartId,
                toMergeCartGuid,
                fieldsRequested
            )
        }
    }
}
