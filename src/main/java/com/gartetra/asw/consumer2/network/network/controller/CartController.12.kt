package com.gartetra.asw.consumer2.network.network.controller

import android.content.Context
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.utils.StorageManager
import http.ApiError2

class CartController(
        private val service: CartService,
        private val context: Context,
        private val encryptedKey: String
) {
    // Logged users work on their "current" cart, guests on the cart guid stored on the device
    private suspend fun handleCartChoice(
            fetchOrCreateCart: Boolean = false,
            stocks: Boolean? = null,
            updateMiraklOffers: Boolean? = null,
            fields: String? = null,
            returnGuidForLoggedUser: Boolean = false
    ): Triple<CartUserId, CartGuId, ResponseApi<Cart, ApiError2<Cart>?>?> {
        return if (context.isLoggedUser()) {
            if (fetchOrCreateCart) {
                createOrFetchCart(
                        "current",
                        "current",
                        stocks,
                        updateMiraklOffers,
                        fields,
                        returnGuidForLoggedUser = returnGuidForLoggedUser
                )
            } else {
                // Without fetchOrCreateCart, no network call is made and the response slot is
                // null.
                Triple("current", "current", null)
            }
        } else {
            val cartId: String? = StorageManager.getData(
                    context,
                    "asw_consumer_key_cart_guid",
                    encryptedKey
            )
            if (cartId.isNullOrBlank()) {
                // With no stored guid, a guest cart is always created, even when fetchOrCreateCart
                // is false. The guid is "" if the create response carries no data.
                val createApiResponse = createOrFetchCart("anonymous", "", stocks, updateMiraklOffers, fields, false)
                val guid: String = createApiResponse.third.response?.data?.guid ?: ""
                return Triple("anonymous", guid, createApiResponse.third)
            } else {
                if (fetchOrCreateCart) {
                    createOrFetchCart(
                            "anonymous",
                            cartId,
                            stocks,
                            updateMiraklOffers,
                            fields
                    )
                } else {
                    Triple("anonymous", cartId, null)
                }
            }
        }
    }

    /**
     * Return cart userId to use and cart guid to use
     */
    private suspend fun createOrFetchCart(
            userId: String,
            guid: CartGuId,
            stocks: Boolean?,
            updateMiraklOffers: Boolean?,
            fields: String?,
            returnGuidForLoggedUser: Boolean = false
    ): Triple<CartUserId, CartGuId, ResponseApi<Cart, ApiError2<Cart>?>> {

        // A blank guid skips the GET and goes straight to creating a cart.
        val getResponse: ResponseApi<Cart, ApiError2<Cart>?>? = if (guid.isBlank())
            null
        else
            callNetwork {
                service.getCart(
                        userId,
                        guid,
                        stocks,
                        updateMiraklOffers,
                        fields
                )
            }

        // Only not-found, forbidden or broken-cart errors lead to a new cart. Any other GET
        // failure is returned unchanged.
        val apiResponse: ResponseApi<Cart, ApiError2<Cart>?> =
                if (
                        getResponse == null ||
                        isCartNotFound(getResponse) ||
                        isCartForbiddenError(getResponse) ||
                        isCartBrokenError(getResponse)
                ) {
                    // The stored guest guid is cleared before creating, so a failed create leaves
                    // no stale guid on the device.
                    StorageManager.removeData(context, "asw_consumer_key_cart_guid")
                    val createApiResponse: ResponseApi<Cart, ApiError2<Cart>?> =
                            createCart(userId, fields = fields)
                    createApiResponse
                } else {
                    // A usable GET result returns here with the caller's ids. No update call is
                    // made.
                    return Triple(userId, guid, getResponse)
                }

        val newGuid: CartGuId? =
                apiResponse.response?.data?.guid
        if (!apiResponse.isSuccessful() || newGuid == null) {
            // If creation fails, logged users keep "current", while guests get newGuid or "".
            val cartGuid: CartGuId =
                    if (context.isLoggedUser())
                        guid
                    else
                        newGuid ?: ""
            // The original GET error takes precedence over the create response when both exist.
            return Triple(userId, cartGuid, getResponse ?: apiResponse)
        } else {
            // Logged users keep addressing "current" unless the caller asks for the real guid.
            // Guests persist the new guid, encrypted, for later calls.
            val cartGuid: String = if (context.isLoggedUser()) {
                if (returnGuidForLoggedUser) newGuid else guid
            } else {
                StorageManager.saveData(context, "asw_consumer_key_cart_guid", newGuid, encryptedKey)
                newGuid
            }
            // A newly created cart is always followed by an update that sends updateMiraklOffers,
            // and the update's response is the one returned, not the create's.
            val updateResponse = callNetwork {
                service.updateCartById(
                        userId,
                        newGuid,
                        data = CartUpdateBody(
                                null,
                                updateMiraklOffers
                        ),
                        stocks,
                        fields
                )
            }
            return Triple(userId, cartGuid, updateResponse)
        }
    }

    // ----------------- ACTION DELIVERY METHOD
    /**
     * Pass the selected delivery method code
     *
     * @param deliveryModeCode the selected delivery mode code
     * @param deliverySlot the selected delivery slot
     * @param storeId the selected store
     */
    suspend fun setDeliveryMode(
            deliveryModeCode: String,
            deliverySlot: String? = null,
            storeId: String? = null,
            country: String? = null,
            currency: String? = null,
            lang: String? = null,
    ): ResponseApi<Unit, ApiError2<Unit>> {
        // Only a guest without a stored guid triggers a cart creation here. Otherwise the ids come
        // without any network call.
        val triple = handleCartChoice(returnGuidForLoggedUser = false)
        val userId = triple.first
        val cartGuId = triple.second
        return callNetwork {
            service.setDeliveryMode(
                    userId,
                    cartGuId,
                    SetDeliveryModeRequest(
                            deliveryModeCode,
                            null,
                            storeId,
                            deliverySlot
                    ),
                    null,
                    country.orEmpty(),
                    currency.orEmpty(),
                    lang.orEmpty()
            )
        }
    }

    /**
     * Pass the selected delivery method code
     *
     * @param deliveryModeCode the selected delivery mode code
     * @param extraDictionary map of extra parameters
     * @param storeId the selected store
     */
    suspend fun setDeliveryMode(
            deliveryModeCode: String,
            extraDictionary: Map<String, Any>,
            storeId: String? = null
    ): ResponseApi<Unit, ApiError2<Unit>> {
        // Ids are resolved the same way as in the other setDeliveryMode overload.
        val triple = handleCartChoice(returnGuidForLoggedUser = false)
        val userId = triple.first
        val cartGuId = triple.second
        return callNetwork {
            service.setDeliveryMode2(
                    userId,
                    cartGuId,
                    SetDeliveryModeRequest2(
                            deliveryModeCode,
                            null,
                            storeId,
                            extraDictionary = extraDictionary
                    )
            )
        }
    }
    // ----------------- END ACTION DELIVERY METHOD

    companion object

}
