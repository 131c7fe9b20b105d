package com.gartetra.asw.consumer2.network.network.controller

import com.google.gson.JsonObject
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.store.PickupStoreResponse
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gl.ApiError2

// Each cart call resolves the current cart choice and then runs its network request.
class CartController(private val service: CartService) {

    suspend fun placeOrder(fields: FieldsRequested? = null): ResponseApi<OrderDetail, ApiError2<OrderDetail>> {
        // handleCartChoice yields cartId first and userId second, and the destructuring relies on
        // that order.
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.placeOrder(cartId, userId, fields) }
    }

    suspend fun removeGiftCard(cardNumber: String): ResponseApi<Unit, ApiError2<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.removeGiftCard(cartId, userId, cardNumber) }
    }

    suspend fun removeGiftCardBody(cardNumber: String): ResponseApi<Unit, ApiError2<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.removeGiftCardBody(cartId, userId, cardNumber) }
    }

    suspend fun searchStores(
        searchOption: String?,
        language: String?,
        query: String?
    ): ResponseApi<List<PickupStoreResponse>, ApiError2<List<PickupStoreResponse>>> =
        callNetwork {
            // Here the cart choice is resolved inside the block given to callNetwork, so a failure
            // from it happens within that block. In most other methods it is resolved first, and a
            // throw reaches the caller without callNetwork being called.
            val (cartId, userId) = handleCartChoice()
            // This service call takes userId before cartId, the reverse of most calls here.
            // Swapping them would put each id in the other's slot.
            service.searchStoresForPickup(userId, cartId, searchOption, language, query)
        }

    suspend fun setBillingAddress(addressId: String): ResponseApi<Unit, ApiError2<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.setBillingAddress(cartId, userId, addressId) }
    }

    suspend fun setDeliveryAddress(
        addressId: String?,
        countryIso: String?,
        currency: String?
    ): ResponseApi<Unit, ApiError2<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.setDeliveryAddress(cartId, userId, addressId, countryIso, currency) }
    }

    suspend fun setDeliveryMode(deliveryModeCode: String, deliverySlot: String?): ResponseApi<Unit, ApiError2<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.setDeliveryMode(cartId, userId, deliveryModeCode, deliverySlot) }
    }

    suspend fun setDeliveryPostOfficeAddress(address: Address): ResponseApi<Unit, ApiError2<Unit>> {
        val (cartId, userId) = handleCartChoice()
        return callNetwork { service.setDeliveryPostOfficeAddress(cartId, userId, address) }
    }

    suspend fun setDeliveryPromiseForPickup(
        storeId: String,
        language: String?,
        rawData: JsonObject
    ): ResponseApi<Unit, ApiError2<Unit>> =
        callNetwork {
            // As in searchStores, the cart choice is resolved inside the callNetwork block, and
            // userId goes before cartId.
            val (cartId, userId) = handleCartChoice()
            service.setDeliveryPromiseForPickup(userId, cartId, storeId, language, rawData)
        }
}
