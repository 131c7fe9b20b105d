package com.gartetra.asw.consumer2.network.network.controller

import android.content.Context
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.utils.StorageManager
import gl.y_2

class CartController(
    private val service: CartService,
    private val context: Context,
    private val encryptedKey: String
) {

    companion object {
        const val CART_GUID_KEY = "asw_consumer_key_cart_guid"
        const val LAST_MODIFIED = "current"
    }

    /**
     * Returns the userId, the guid the caller should keep, and the cart response to use.
     */
    private suspend fun createOrFetchCart(
        userId: String?,
        guid: String,
        stocks: Boolean?,
        fields: FieldsRequested,
        returnGuidForLoggedUser: Boolean = false
    ): Triple<String?, String?, ResponseApi<Cart, y_2<Cart>>?> {
        var resultGuid = guid
        // A blank guid skips the lookup and goes straight to creating a new cart
        val getCartResponse = if (guid.isBlank()) null else callNetwork { service.getCart(userId, guid, stocks, fields) }
        // A missing, not-found or forbidden cart is replaced by a new one. Any other response,
        // including other failures, goes on to the broken-cart check.
        if (getCartResponse == null || isCartNotFound(getCartResponse) || isCartForbiddenError(getCartResponse)) {
            val createResponse = createCart(userId, fieldsRequested = fields)
            // The stored guid is cleared before the create result is checked, so a failed creation
            // also leaves no guid saved.
            StorageManager.removeData(context, CART_GUID_KEY)
            val newGuid = createResponse.body?.guid
            if (!createResponse.isSuccessful || newGuid == null) {
                // On failure the input guid is kept, and the lookup error is returned if there was
                // one, otherwise the create error.
                return Triple(userId, resultGuid, getCartResponse ?: createResponse)
            }
            // A logged user's guid is never saved. It is returned only when
            // returnGuidForLoggedUser is set; otherwise the input guid comes back unchanged.
            if (isLoggedUser(context)) {
                if (returnGuidForLoggedUser) {
                    resultGuid = newGuid
                }
            } else {
                StorageManager.saveData(context, CART_GUID_KEY, newGuid, encryptedKey)
                resultGuid = newGuid
            }
            // Reload the newly created cart
            val cartResponse = callNetwork { service.getCart(userId, newGuid, stocks, fields) }
            return Triple(userId, resultGuid, cartResponse)
        }
        if (!isCartBrokenError(getCartResponse)) {
            val guidFromResponse = getCartResponse.body?.guid
            if (isLoggedUser(context)) {
                if (returnGuidForLoggedUser && guidFromResponse != null) {
                    resultGuid = guidFromResponse
                }
            } else {
                // A guest gets the guid from the response, or an empty string when the body has
                // none, which makes the next call skip the lookup.
                resultGuid = guidFromResponse ?: ""
            }
            return Triple(userId, resultGuid, getCartResponse)
        }
        // Broken cart: replace it with a new one
        val createResponse = createCart(userId, fieldsRequested = fields)
        StorageManager.removeData(context, CART_GUID_KEY)
        val newGuid = createResponse.body?.guid
        if (!createResponse.isSuccessful || newGuid == null) {
            // If the replacement cannot be created, the broken cart response is returned with the
            // input guid.
            return Triple(userId, resultGuid, getCartResponse)
        }
        if (isLoggedUser(context)) {
            if (returnGuidForLoggedUser) {
                resultGuid = newGuid
            }
        } else {
            StorageManager.saveData(context, CART_GUID_KEY, newGuid, encryptedKey)
            resultGuid = newGuid
        }
        // Reload the newly created cart
        val cartResponse = callNetwork { service.getCart(userId, newGuid, stocks, fields) }
        return Triple(userId, resultGuid, cartResponse)
    }

    private suspend fun getCart(
        userId: String?,
        cartId: String?,
        stocks: Boolean? = null,
        fieldsRequested: FieldsRequested = FieldsRequested.FULL
    ): ResponseApi<Cart, y_2<Cart>> =
        callNetwork {
            service.getCart(userId, cartId, stocks, fieldsRequested)
        }

}
