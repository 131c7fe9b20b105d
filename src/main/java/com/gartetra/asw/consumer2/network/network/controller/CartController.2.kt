package com.gartetra.asw.consumer2.network.network.controller

import android.content.Context
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.cart.CartModification
import com.gartetra.asw.consumer2.network.model.error.CartReasonError
import com.gartetra.asw.consumer2.network.model.error.CartTypeError
import com.gartetra.asw.consumer2.network.model.order.AddEGiftCardResponse
import com.gartetra.asw.consumer2.network.model.order.CartModifications
import com.gartetra.asw.consumer2.network.model.order.GiftCardTransaction
import com.gartetra.asw.consumer2.network.model.order.OrderEntries
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.network.ext.getErrorBody
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.utils.StorageManager
import retrofit2.Response

internal class CartController(
    private val context: Context,
    private val encryptedKey: String
) {

    private suspend fun handleCartChoice(
        fetchOrCreateCart: Boolean = false,
        stocks: Boolean? = null,
        fields: FieldsRequested = FieldsRequested.FULL,
        returnGuidForLoggedUser: Boolean = false
    ): Triple<String, String, ResponseApi<Cart, Response<Cart>>?> {
        // Logged users address their cart as "current" for both user id and cart id. Anonymous
        // users use "anonymous" plus a guid.
        return if (context.isLoggedUser()) {
            if (fetchOrCreateCart) createOrFetchCart(
                "current", "current", stocks, fields, returnGuidForLoggedUser
            )
            else {
                // No cart request is made here, so the third value is null and callers get no cart
                // response.
                Triple("current", "current", null)
            }
        } else {
            val cartGuid = StorageManager.getData(
                context, "asw_consumer_key_cart_guid", encryptedKey
            )
            // Anonymous users with no stored guid always get a cart created or fetched, even when
            // fetchOrCreateCart is false. The guid comes from the response body, or is empty when
            // the body has none.
            if (cartGuid.isNullOrBlank()) {
                createOrFetchCart("anonymous", "", stocks, fields, false).let {
                    Triple("anonymous", it.third.response?.body()?.guid ?: "", it.third)
                }
            } else {
                if (fetchOrCreateCart) createOrFetchCart(
                    "anonymous", cartGuid,
                    stocks, fields
                )
                else {
                    Triple("anonymous", cartGuid, null)
                }
            }
        }
    }

    // Returns true on 400 reponse.
    private fun <C> isCartBrokenError(apiResponseApi: ResponseApi<C, Response<C>>) =
        apiResponseApi.response?.code() == 400

    private fun <C> isCartForbiddenError(apiResponseApi: ResponseApi<C, Response<C>>) =
        if (apiResponseApi.error == null) {
            // Parses the error body once and stores it on the response, so later checks on the
            // same response reuse it instead of reading the body again.
            apiResponseApi.error = apiResponseApi.response?.getErrorBody()
            apiResponseApi.error
        } else {
            apiResponseApi.error
        }?.errors?.any {
            it.type == "ForbiddenError"
        } ?: false

    private fun <C> isCartNotFound(apiResponseApi: ResponseApi<C, Response<C>>): Boolean {
        if (apiResponseApi.error == null) {
            // Same caching as isCartForbiddenError: the parsed body is kept on
            // apiResponseApi.error for later checks.
            apiResponseApi.error = apiResponseApi.response?.getErrorBody()
        }
        return apiResponseApi.error?.errors?.any {
            it.type == CartTypeError.CART_ERROR.type && it.reason == CartReasonError.NOT_FOUND.reason
        } ?: false
    }

    //region ADD_E_GIFT_CARD
    suspend fun addEGiftCard(
        fields: Map<String, Any>, fetchOrCreateCart: Boolean = false
    ): ResponseApi<AddEGiftCardResponse, Response<AddEGiftCardResponse>> {
        val (userId, cartGuid) = handleCartChoice(fetchOrCreateCart)
        return callNetwork { addEGiftCardRequest(userId, cartGuid, fields) }
    }
    //endregion

    //region ADD_GIFT_CARD
    suspend fun addGiftCard(
        cardNumber: String, fields: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<GiftCardTransaction, Response<GiftCardTransaction>> {
        // No fetch is asked for here, but an anonymous user without a stored guid still triggers
        // cart creation in handleCartChoice.
        val (userId, cartGuid) = handleCartChoice()
        return callNetwork { addGiftCardRequest(userId, cartGuid, cardNumber, fields) }
    }
    //endregion

    //region ADD_ENTRY_TO_CART
    suspend fun addToCart(
        entry: OrderEntry, fetchOrCreateCart: Boolean = false
    ): ResponseApi<CartModification, Response<CartModification>> {
        // The cart response passed on is null unless handleCartChoice made a cart request.
        val (userId, cartGuid, cartResponse) = handleCartChoice(fetchOrCreateCart)
        return callNetwork { addToCartRequest(cartResponse, userId, cartGuid, entry) }
    }
    //endregion

    //region ADD_ENTRIES_TO_CART
    suspend fun addToCartMulti(
        entries: OrderEntries, fetchOrCreateCart: Boolean = false
    ): ResponseApi<CartModifications, Response<CartModifications>> {
        val (userId, cartGuid, cartResponse) = handleCartChoice(fetchOrCreateCart)
        return callNetwork { addToCartMultiRequest(cartResponse, userId, cartGuid, entries) }
    }
    //endregion

    //region ADD_VOUCHER
    suspend fun addVoucher(voucherId: String): ResponseApi<Unit, Response<Unit>> {
        val (userId, cartGuid) = handleCartChoice()
        return callNetwork { addVoucherRequest(userId, cartGuid, voucherId) }
    }
    //endregion

}
